/*
 * Read-only List view over an ElementList. size, get and getUnderlyingElements pass straight to
 * the wrapped list, so later changes to it show through, while AbstractList's defaults reject add,
 * set and remove.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class UnmodifiableStringList extends AbstractList<String>
    implements ElementList, RandomAccess {

    
    final ElementList delegate;
    public UnmodifiableStringList(ElementList underlying) {
        delegate = underlying;
    }
    /**
     * Adding a listener is refused, like every other change made through this view.
     */
    @Override
    public void addListener(ByteString listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<?> getUnderlyingElements() {
        return delegate.getUnderlyingElements();
    }

    @Override
    public Iterator<String> iterator() {
        return new DelegatingStringIterator(this);
    }

    @Override
    public ListIterator<String> listIterator(int index) {
        return new StringListIterator(this, index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public String get(int index) {
        return delegate.get(index);
    }
}
