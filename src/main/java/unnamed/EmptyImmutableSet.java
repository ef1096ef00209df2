/*
 * Shared singleton for the empty immutable set. Every query answers as a set with no elements
 * would, and iteration uses the empty provider's iterator.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

final class EmptyImmutableSet extends ImmutableSetBase<Object> {

    static final EmptyImmutableSet INSTANCE = new EmptyImmutableSet();
    private static final long serialVersionUID = 0L;

    private EmptyImmutableSet() {
    }

    @Override
    public boolean contains(Object target) {
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> targets) {
        // The empty set contains only the empty collection, so this is true just for empty
        // targets.
        return targets.isEmpty();
    }

    @Override
    public boolean equals(Object object) {
        // Equal to any empty Set, whatever its implementation, as the Set contract requires.
        if (object instanceof Set) {
            return ((Set) object).isEmpty();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Zero matches the Set hash rule, the sum of element hashes, for no elements.
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Iterator iterator() {
        return readOnlyIterator();
    }

    @Override
    public ReadOnlyIterator<Object> readOnlyIterator() {
        return Providers.emptyProvider();
    }

    @Override
    int copyIntoArray(Object[] dst, int offset) {
        // Nothing is copied, so the next free offset is the one passed in.
        return offset;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
