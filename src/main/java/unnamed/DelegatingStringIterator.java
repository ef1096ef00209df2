/*
 * Read-only iterator over the outer list's strings. hasNext and next forward to an iterator taken
 * from that list's delegate at construction, and remove always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

class DelegatingStringIterator implements Iterator<String>
{
    final UnmodifiableStringList outer;

    Iterator<String> delegate;

    DelegatingStringIterator(UnmodifiableStringList unmodifiableStringList)
    {
        outer = unmodifiableStringList;
        delegate = outer.delegate.iterator();
    }

    @Override
    public boolean hasNext()
    {
        return delegate.hasNext();
    }

    @Override
    public String next()
    {
        return delegate.next();
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
