package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterator whose elements are each computed from the previous one, starting with a
 * given first element. Iteration ends when the computed element is null.
 */
public abstract class ProgressiveIterator<T> extends ReadOnlyIterator<T> {

    private T current;

    /**
     * A null first element gives an iterator with no elements.
     */
    protected ProgressiveIterator(T item) {
        this.current = item;
    }

    /**
     * Returns the element that follows {@code previous}, or null when there are
     * no more elements.
     */
    protected abstract T computeNext(T previous);

    @Override public final boolean hasNext() {
        return current != null;
    }

    /**
     * Returns the current element and computes the one after it.
     *
     * @throws NoSuchElementException if no elements are left
     */
    @Override public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        // The finally block runs after the return value is taken. If computeNext throws, that
        // exception replaces the return and current keeps its old value.
        try {
            return current;
        } finally {
            // Compute the following element after handing out the current one.
            current = computeNext(current);
        }
    }
}
