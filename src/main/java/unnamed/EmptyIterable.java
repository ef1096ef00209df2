/*
 * Iterable that returns SmallSortedMap's shared empty iterator on every call.
 */
package unnamed;

import java.util.Iterator;

final class EmptyIterable implements Iterable<Object> {
  @Override
  public Iterator<Object> iterator() {
    return SmallSortedMap.EmptyIterators.EMPTY_ITERATOR;
  }
}
