/*
 * Delegates generic array resizing to ArrayUtils.resize and holds a shared empty Object array.
 */
package unnamed;

public final class ArrayUtils3 {
  static final Object[] EMPTY = new Object[0];

  public static <T> T[] resizeArray(T[] oldElements, int newLength) {
    return ArrayUtils.resize(oldElements, newLength);
  }
}
