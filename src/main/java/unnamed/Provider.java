/*
 * Supplies values of type T, either through get() or by an int index through getAt.
 */
package unnamed;

public interface Provider<T> {
    public T get();
    public T getAt(int i);
}
