/*
 * Static list helpers that treat a null list as empty rather than failing: comparing,
 * de-duplicating, reversing, joining strings and adding only absent elements. Equality goes
 * through equals, with null matching null. The methods that change a list edit it in place and
 * return how many elements they added or removed.
 */
package com.garrolin.xunyoubao.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

  public static final String SEPARATOR = ",";
  
  public ListUtils() {
    super();
  }

  /**
   * Two null lists are equal; otherwise the sizes and every index must match null-safely.
   */
  public static <V> boolean equalsList(ArrayList<V> left, ArrayList<V> right) {
    if (left == null) return right == null;

    if (right == null || left.size() != right.size()) return false;

    for (int i = 0; i < left.size(); i++) {
      if (!ObjectUtils.equalsNullSafe(left.get(i), right.get(i))) return false;
    }

    return true;
  }

  public static <V> boolean isEmpty(List<V> list) {
    return list == null || list.size() == 0;
  }

  /**
   * Adds the obj only if list and obj are not null
   * 
   * @param list
   * @param obj
   * @return true if collection changed
   */
  public static <V> boolean addNonNull(List<V> list, V obj) {
    if (list != null && obj != null) {
      return list.add(obj);
    }
    return false;
  }

  /**
   * Keeps the first occurrence of each value in place, so [a, b, a, c, b] becomes [a, b, c] and 2
   * is returned.
   */
  public static <V> int removeDuplicates(List<V> list) {
    if (isEmpty(list)) {
      return 0;
    }
    int initialSize = list.size();
    int maxIter = list.size();
    for (int i = 0; i < maxIter; i++) {
      V obj = list.get(i);
      int iter = i + 1;
      // After a removal the next element sits at iter, so iter stays put and maxIter is re-read to
      // match the shorter list.
      while (iter < maxIter) {
        V c = list.get(iter);
        if (obj == null ? c == null : obj.equals(c)) {
          list.remove(iter);
          maxIter = list.size();
        } else {
          iter++;
        }
      }
    }
    return initialSize - list.size();
  }

  /**
   * Return the size or 0 if the collection is null. 
   * @param <V>
   * @param list
   * @return the size of the Collection
   */
  public static <V> int sizeOf(List<V> list) {
	  if(list == null)
		  return 0;
	  return list.size();
  }

  /**
   * Looks up the element next to floor in the candidates via ArrayUtils.
   * @param <V>
   * @param candidates an array of objects/floors
   * @param floor the target floor
   */
  public static <V> V findFloor(List<V> candidates, V floor) {
	  if(candidates == null)
		  return null;
	  return ArrayUtils.getNext(candidates.toArray(),floor, true);
  }
  
	public static <V> V findCeiling(List<V> candidates, V ceiling){
		if(candidates == null)
			return null;
		return ArrayUtils.getPrevious(candidates.toArray(), ceiling, true);
	}
  
  public static <V> boolean addIfAbsent(List<V> list, V obj) {
    if (list == null || list.contains(obj)) { return false; }
    return list.add(obj);
  }
  
	public static <V> List<V> reversedCopy(List<V> list) {
		// Null or empty input comes back as the same instance, not a copy.
		if (isEmpty(list)) {
			return list;
		}
		List<V> copy = new ArrayList<V>(list.size());
		for (int i = list.size() - 1; i >= 0; i--) {
			copy.add(list.get(i));
		}
		return copy;
	}
  
  public static String joinWithComma(List<String> list) {
    return joinWithSeparator(list, SEPARATOR);
  }

  public static String joinWithChar(List<String> list, char sep) {
    return joinWithSeparator(list, new String(new char[]{sep}));
  }

  /**
   * A null separator falls back to a comma; ["a", "b", "c"] with "; " gives "a; b; c", and a null
   * or empty list gives "".
   */
  public static String joinWithSeparator(List<String> list, String sep) {
    if (isEmpty(list)) {
      return "";
    }

    if (sep == null) {
      sep = SEPARATOR;
    }

    StringBuilder result = new StringBuilder();

    for (int i = 0; i < list.size(); i++) {
      result.append(list.get(i));

      if (i != list.size() - 1) {
        result.append(sep);
      }
    }

    return result.toString();
  }
  
	/**
	 * Each contains check sees the growing target, so a value repeated in addFrom is added only
	 * once; the result is the count actually added.
	 */
	public static <V> int addAllMissing(List<V> addTo, List<V> addFrom)
	{
		if (addTo == null || ListUtils.isEmpty(addFrom)) return 0;
		int origSize = addTo.size();
		for (V obj : addFrom) {
			if (addTo.contains(obj) == false) {
				addTo.add(obj);
			}
		}
		return addTo.size() - origSize;
	}
}
