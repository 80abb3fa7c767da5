/*
 * Null-tolerant equality and ordering for objects, plus element-by-element conversion between
 * boxed and primitive int and long arrays.
 */
package com.garrolin.xunyoubao.utils;

public class ObjectUtils {

    /**
     * The identity check short-circuits the same instance, including the case where both are null.
     */
    public static boolean equalsNullSafe(Object left, Object right) {
      if (left == right) {
        return true;
      }
      return left == null ? right == null : left.equals(right);
    }
    
    public static int[] toIntArray(Integer[] a){
		int[] returnArray = new int[a.length];
		for ( int i = 0; i < a.length; i++ )
		{
			// Unboxing a null element throws NullPointerException here and in toLongArray, as does
			// passing a null array to any of the four converters.
			returnArray[i]= a[i];
		}
		return returnArray;
	}
    
    public static long[] toLongArray(Long[] a){
    	long[] returnArray = new long[a.length];
    	for ( int i = 0; i < a.length; i++ )
    	{
    		returnArray[i]= a[i];
    	}
    	return returnArray;
    }
    
    public static Integer[] toIntegerArray(int a[]){
    	Integer[] returnArray = new Integer[a.length];
    	for(int i = 0; i < a.length; i++)
    	{
    		returnArray[i] = a[i];
    	}
    	return returnArray;
    }
    
    public static Long[] toLongObjectArray(long a[]){
    	Long[] returnArray = new Long[a.length];
    	for(int i = 0; i < a.length; i++)
    	{
    		returnArray[i] = a[i];
    	}
    	return returnArray;
    }
    	
    /**
     * Compares two objects null safe; null sorts before any other value.
     * @param <V> the object type
     * @param left inputs
     * @param right inputs
     * @return the delta
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	public static <V> int compareNullSafe(V left, V right)
	{
		if (left == null) {
			return right == null ? 0 : -1;
		}
		if (right == null) {
			return 1;
		}
		// Both arguments are non-null here; left must implement Comparable or the cast throws
		// ClassCastException, so nulls sort first, for example (null, 5) gives -1.
		return ((Comparable) left).compareTo(right);
	}
}
