package unnamed;

class ArrayUtils {

    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the smallest 2^i - 12 for i from 4 that holds need. For example, need 20 gives 20
     * and need 21 gives 52. A need larger than every candidate is returned unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }
    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal.
        return a == b || (a != null && a.equals(b));
    }
    public static int idealIntArraySize(int need) {
        // The size is computed in bytes and then converted back to elements. For example, 3 ints
        // means 12 bytes, rounded to 20, which is 5 ints.
        return idealByteArraySize(need * 4) / 4;
    }
    public static int idealLongArraySize(int need) {
        // For example, 3 longs means 24 bytes, rounded to 52, which is 6 longs.
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Binary search to find an int value in the specified array.
     *
     * @param array the array to be searched
     * @param size the number of elements in the array
     * @param value the element to be searched for
     * @return index of the search key, if it is contained in the array;
     *         otherwise, <code>(-(insertion point) - 1)</code>.
     */
    static int binarySearchInts(int[] array, int size, int value) {
        // Only the first size elements are searched, and they must be sorted ascending. With
        // duplicates, any matching index may be returned.
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps mid correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        // ~lo equals -(lo) - 1. For example, searching {1, 3, 5} for 4 gives lo 2 and returns -3.
        // For size 0 it returns -1.
        return ~lo;  // value not present
    }

    /**
     * Binary search to find a long value in the specified array.
     *
     * @param array the array to be searched
     * @param size the number of elements in the array
     * @param value the element to be searched for
     * @return index of the search key, if it is contained in the array;
     *         otherwise, <code>(-(insertion point) - 1)</code>. The
     *         insertion point is defined as the point at which the key
     *         would be inserted into the array: the index of the first
     *         element greater than the key, or <code>size</code> if all
     *         elements in the array are less than the specified key.
     *         Note that this guarantees that the return value will be >= 0 if
     *         and only if the key is found.
     */
    static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift avoids overflow, as in binarySearchInts.
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }
}
