/*
 * Appends into a caller-managed array whose logical size is tracked separately, and moves to a
 * larger array when the current one is full. Callers must keep the returned array, because it may
 * be a new one.
 */
package unnamed;

import java.lang.reflect.Array;

final class ArrayUtils2 {

    /** Stores the element at the given index, growing the array first if it is too small. */
    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            // Creating the new array reflectively keeps the runtime component type, so a String[]
            // grows into a String[] rather than an Object[].
            Object[] newArray = (Object[]) Array.newInstance(array.getClass().getComponentType(),
                    growSize(currentSize));
            // Only the first currentSize elements are carried over; slots past them start as null
            // or zero.
            System.arraycopy(array, 0, newArray, 0, currentSize);
            array = (T[]) newArray;
        }
        array[currentSize] = element;
        return array;
    }

    public static int[] append(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] newArray = new int[growSize(currentSize)];
            System.arraycopy(array, 0, newArray, 0, currentSize);
            array = newArray;
        }
        array[currentSize] = element;
        return array;
    }

    /**
     * Up to size 4 the new capacity is 8; beyond that it doubles, so a full array of size 10 grows
     * to 20.
     */
    public static int growSize(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }

}
