package com.garrolin.xunyoubao.utils;

/**
 * Steps from one element of an array to its neighbour.
 */
public class ArrayUtils {

	/**
	 * The element after value, or null when value is absent or last and isCircle is false; with
	 * isCircle the last element is followed by the first.
	 */
	@SuppressWarnings("unchecked")
	public static <V> V getNext(Object[] array, V value, boolean isCircle) {
		int i = indexOf(array, value);
		if (i < 0 || (i == array.length - 1 && !isCircle)) {
			return null;
		}
		return (V) array[(i + 1) % array.length];
	}

	/**
	 * The element before value, or null when value is absent or first and isCircle is false; with
	 * isCircle the first element is preceded by the last.
	 */
	@SuppressWarnings("unchecked")
	public static <V> V getPrevious(Object[] array, V value, boolean isCircle) {
		int i = indexOf(array, value);
		if (i < 0 || (i == 0 && !isCircle)) {
			return null;
		}
		return (V) array[(i - 1 + array.length) % array.length];
	}

	private static int indexOf(Object[] array, Object value) {
		for (int i = 0; i < array.length; i++) {
			if (ObjectUtils.equalsNullSafe(array[i], value)) {
				return i;
			}
		}
		return -1;
	}
}
