package unnamed;

/**
 * Mutable pair of two values sharing one type, with public fields.
 */
public class Pair3<T> {
    public T first;
    public T second;

    public Pair3(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
