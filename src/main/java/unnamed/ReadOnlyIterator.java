/*
 * Base iterator whose remove always throws and is final, so subclasses cannot permit removal.
 */
package unnamed;

import java.util.Iterator;

public abstract class ReadOnlyIterator<E> implements Iterator<E> {

    protected ReadOnlyIterator() {}

    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }

}
