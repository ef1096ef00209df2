/*
 * Presents a map kept as indexed rows of key and value as live java.util views: a key set, an
 * entry set and a values collection. Subclasses supply the storage through the abstract row
 * accessors, and every view method reads or changes that storage through them, so changes made
 * through a view reach the underlying rows at once and vice versa. The views are built on first
 * request and cached in the three fields. The iterators walk rows by index from zero and step
 * their counters back on removal so that no row is skipped. The static helpers carry out bulk key
 * operations on an ordinary Map.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.Set;

abstract class MapCollectionViews<K, V> {
    /**
     * Cached views, null until the matching getter first builds them.
     */
    MapCollectionViews<K, V>.KeySet keySet;
    MapCollectionViews<K, V>.EntrySet entrySet;
    MapCollectionViews<K, V>.ValuesCollection values;

    final class ColumnIterator<T> implements Iterator<T> {
        /**
         * 0 iterates keys, 1 iterates values, as passed to valueAt.
         */
        final int column;
        int position;
        /**
         * Row count captured at construction; only this iterator's own remove lowers it.
         */
        int size;
        /**
         * True only between a next and the following remove, so remove cannot run twice for one
         * element.
         */
        boolean canRemove = false;

        ColumnIterator(int column) {
            this.column = column;
            this.size = MapCollectionViews.this.size2();
        }

        public boolean hasNext() {
            return this.position < this.size;
        }

        public T next() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            } else {
                Object item = MapCollectionViews.this.valueAt(this.position, this.column);
                ++this.position;
                this.canRemove = true;
                return (T) item;
            }
        }

        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            } else {
                // Stepping position back makes the next call read the index just removed again,
                // and the lowered size keeps the end aligned with one row fewer.
                --this.position;
                --this.size;
                this.canRemove = false;
                MapCollectionViews.this.removeAt(this.position);
            }
        }
    }

    // Serves as both the iterator and the entry it currently points at.
    final class EntryIterator implements Iterator<Entry<K, V>>, Entry<K, V> {
        /**
         * Starts at -1 so the first advance lands on row 0.
         */
        int index;
        boolean canRemove = false;
        /**
         * Index of the last row; with 3 rows it is 2, so advance yields indexes 0, 1 and 2 before
         * hasNext turns false.
         */
        int limit = MapCollectionViews.this.size2() - 1;

        EntryIterator() {
            this.index = -1;
        }

        public final boolean equals(Object other) {
            // The entry is only valid while the iterator sits on a row, meaning after next and
            // before remove; any other time throws.
            if (!this.canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else if (!(other instanceof Entry)) {
                return false;
            } else {
                Entry otherEntry = (Entry) other;
                return ArrayUtils.equal(otherEntry.getKey(), MapCollectionViews.this.valueAt(this.index, 0)) && ArrayUtils.equal(otherEntry.getValue(), MapCollectionViews.this.valueAt(this.index, 1));
            }
        }

        public K getKey() {
            if (!this.canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                return (K) MapCollectionViews.this.valueAt(this.index, 0);
            }
        }

        public V getValue() {
            if (!this.canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                return (V) MapCollectionViews.this.valueAt(this.index, 1);
            }
        }

        public boolean hasNext() {
            return this.index < this.limit;
        }

        public final int hashCode() {
            if (!this.canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                Object key = MapCollectionViews.this.valueAt(this.index, 0);
                Object value = MapCollectionViews.this.valueAt(this.index, 1);
                // Matches the Map.Entry hash rule: key hash XOR value hash, with a null side
                // counting as 0.
                return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
        }

        public Entry<K, V> next() {
            return this.advance();
        }

        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            } else {
                // After removal index and limit both drop by one, so the next advance returns to
                // the same index and the end shrinks by one row.
                MapCollectionViews.this.removeAt(this.index);
                --this.index;
                --this.limit;
                this.canRemove = false;
            }
        }

        public V setValue(V value) {
            if (!this.canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                // Writes through to the stored row, returning whatever setValueAt returns.
                return MapCollectionViews.this.setValueAt(this.index, value);
            }
        }

        public final String toString() {
            return this.getKey() + "=" + this.getValue();
        }

        public Entry<K, V> advance() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            } else {
                ++this.index;
                this.canRemove = true;
                return this;
            }
        }
    }

    final class EntrySet implements Set {
        /**
         * Adding a single entry is not supported; add reaches this and throws before returning
         * true.
         */
        public boolean addEntry(Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        public boolean add(Object entry) {
            this.addEntry((Entry) entry);
            return true;
        }

        /**
         * Puts each entry through putEntry and reports only whether the row count changed, so an
         * addAll that merely replaces values of keys already present returns false.
         */
        public boolean addAll(Collection collection) {
            int oldSize = MapCollectionViews.this.size2();
            Iterator iterator = collection.iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                MapCollectionViews.this.putEntry((K) entry.getKey(), (V) entry.getValue());
            }

            return oldSize != MapCollectionViews.this.size2();
        }

        public void clear() {
            MapCollectionViews.this.clearEntries();
        }

        @SuppressWarnings("unchecked")
        public boolean contains(Object item) {
            if (!(item instanceof Entry)) {
                return false;
            } else {
                Entry entry = (Entry) item;
                // A negative index means the key is absent; otherwise the entry matches only if
                // its value equals the stored one.
                int index = MapCollectionViews.this.indexOfKey(entry.getKey());
                if (index < 0) {
                    return false;
                } else {
                    Object storedValue = MapCollectionViews.this.valueAt(index, 1);
                    Object entryValue = entry.getValue();
                    return ArrayUtils.equal(storedValue, entryValue);
                }
            }
        }

        /**
         * Returns false at the first item not contained and true once the iterator runs out, so an
         * empty collection gives true.
         */
        public boolean containsAll(Collection collection) {
            Iterator iterator = collection.iterator();

            Object item;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                item = iterator.next();
            } while (this.contains(item));

            return false;
        }

        public boolean equals(Object other) {
            return equalsSet(this, other);
        }

        /**
         * Sums per-entry hashes as the Set contract requires; an entry with key hash 3 and value
         * hash 5 adds 3 XOR 5, which is 6.
         */
        public int hashCode() {
            int result = 0;

            for (int i = MapCollectionViews.this.size2() - 1; i >= 0; --i) {
                Object key = MapCollectionViews.this.valueAt(i, 0);
                Object value = MapCollectionViews.this.valueAt(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }

            return result;
        }

        public boolean isEmpty() {
            return MapCollectionViews.this.size2() == 0;
        }

        public Iterator<Entry<K, V>> iterator() {
            return MapCollectionViews.this.new EntryIterator();
        }

        public boolean remove(Object item) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return MapCollectionViews.this.size2();
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public Object[] toArray(Object[] array) {
            throw new UnsupportedOperationException();
        }
    }

    final class KeySet implements Set<K> {
        public boolean add(K key) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            MapCollectionViews.this.clearEntries();
        }

        /**
         * Membership is found by key lookup rather than by scanning rows.
         */
        public boolean contains(Object key) {
            return MapCollectionViews.this.indexOfKey(key) >= 0;
        }

        /**
         * Bulk key operations go through the Map view from getMap instead of the row accessors.
         */
        public boolean containsAll(Collection<?> collection) {
            return MapCollectionViews.containsAllKeys(MapCollectionViews.this.getMap(), collection);
        }

        public boolean equals(Object other) {
            return equalsSet(this, other);
        }

        /**
         * Sum of the key hashes, a null key counting as 0.
         */
        public int hashCode() {
            int result = 0;

            for (int i = MapCollectionViews.this.size2() - 1; i >= 0; --i) {
                Object key = MapCollectionViews.this.valueAt(i, 0);
                result += key == null ? 0 : key.hashCode();
            }

            return result;
        }

        public boolean isEmpty() {
            return MapCollectionViews.this.size2() == 0;
        }

        public Iterator<K> iterator() {
            return MapCollectionViews.this.new ColumnIterator<K>(0);
        }

        /**
         * Removes the row found for the key and reports whether one was found.
         */
        public boolean remove(Object key) {
            int index = MapCollectionViews.this.indexOfKey(key);
            if (index >= 0) {
                MapCollectionViews.this.removeAt(index);
                return true;
            } else {
                return false;
            }
        }

        public boolean removeAll(Collection<?> collection) {
            return MapCollectionViews.removeAllKeys(MapCollectionViews.this.getMap(), collection);
        }

        public boolean retainAll(Collection<?> collection) {
            return MapCollectionViews.retainAllKeys(MapCollectionViews.this.getMap(), collection);
        }

        public int size() {
            return MapCollectionViews.this.size2();
        }

        public Object[] toArray() {
            return MapCollectionViews.this.toObjectArray(0);
        }

        public <T> T[] toArray(T[] array) {
            return MapCollectionViews.this.copyToArray(array, 0);
        }
    }

    final class ValuesCollection implements Collection<V> {
        public boolean add(V value) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            MapCollectionViews.this.clearEntries();
        }

        /**
         * Membership is decided by indexOfValue giving a non-negative index.
         */
        public boolean contains(Object value) {
            return MapCollectionViews.this.indexOfValue(value) >= 0;
        }

        public boolean containsAll(Collection<?> collection) {
            Iterator iterator = collection.iterator();

            Object item;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                item = iterator.next();
            } while (this.contains(item));

            return false;
        }

        public boolean isEmpty() {
            return MapCollectionViews.this.size2() == 0;
        }

        public Iterator<V> iterator() {
            return MapCollectionViews.this.new ColumnIterator<V>(1);
        }

        /**
         * Removes only the single row whose index indexOfValue returns, even if other rows hold an
         * equal value.
         */
        public boolean remove(Object value) {
            int index = MapCollectionViews.this.indexOfValue(value);
            if (index >= 0) {
                MapCollectionViews.this.removeAt(index);
                return true;
            } else {
                return false;
            }
        }

        /**
         * After a removal i and count both drop by one, so the same index is examined again on the
         * next pass and the loop ends one row earlier; rows whose value is in the collection are
         * removed.
         */
        public boolean removeAll(Collection<?> collection) {
            int i = 0;
            boolean changed = false;

            for (int count = MapCollectionViews.this.size2(); i < count; ++i) {
                if (collection.contains(MapCollectionViews.this.valueAt(i, 1))) {
                    MapCollectionViews.this.removeAt(i);
                    --i;
                    --count;
                    changed = true;
                }
            }

            return changed;
        }

        /**
         * Same stepping as removeAll, but removes rows whose value is not in the collection.
         */
        public boolean retainAll(Collection<?> collection) {
            int i = 0;
            boolean changed = false;

            for (int count = MapCollectionViews.this.size2(); i < count; ++i) {
                if (!collection.contains(MapCollectionViews.this.valueAt(i, 1))) {
                    MapCollectionViews.this.removeAt(i);
                    --i;
                    --count;
                    changed = true;
                }
            }

            return changed;
        }

        public int size() {
            return MapCollectionViews.this.size2();
        }

        public Object[] toArray() {
            return MapCollectionViews.this.toObjectArray(1);
        }

        public <T> T[] toArray(T[] array) {
            return MapCollectionViews.this.copyToArray(array, 1);
        }
    }

    /**
     * Returns a negative number when the key is absent; callers test for index >= 0.
     */
    protected abstract int indexOfKey(Object key);

    protected abstract int indexOfValue(Object value);

    // Column 0 is the key, column 1 the value.
    protected abstract Object valueAt(int index, int column);

    /**
     * Its return value is passed straight back from the entry iterator's setValue.
     */
    protected abstract V setValueAt(int index, V value);

    protected abstract void clearEntries();

    protected abstract void removeAt(int index);

    /**
     * Row count; all views use it as their size and as the bound for index loops.
     */
    protected abstract int size2();

    protected abstract void putEntry(K key, V value);

    /**
     * Map view used by the static key helpers for the key set's bulk operations.
     */
    protected abstract Map<K, V> getMap();

    /**
     * Stops at the first item the map lacks; an empty collection yields true.
     */
    public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> collection) {
        Iterator iterator = collection.iterator();

        Object item;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            item = iterator.next();
        } while (map.containsKey(item));

        return false;
    }

    /**
     * Removes every listed key and reports a change only if the map's size differs afterwards; a
     * key listed twice is removed once, and the second remove finds nothing.
     */
    public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            map.remove(item);
        }

        return oldSize != map.size();
    }

    /**
     * Walks the map's own key set and drops keys missing from the collection through the
     * iterator's remove, so that key set must support removal during iteration.
     */
    public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            if (!collection.contains(key)) {
                iterator.remove();
            }
        }

        return oldSize != map.size();
    }

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public Set<Entry<K, V>> getEntrySet() {
        if (this.entrySet == null) {
            this.entrySet = new EntrySet();
        }

        return this.entrySet;
    }

    public Set<K> getKeySet() {
        if (this.keySet == null) {
            this.keySet = new KeySet();
        }

        return this.keySet;
    }

    public Collection<V> getValues() {
        if (this.values == null) {
            this.values = new ValuesCollection();
        }

        return this.values;
    }

    /**
     * Follows the Collection.toArray(T[]) pattern: an array shorter than the row count is replaced
     * by a new one of the same component type and exact length, built by reflection.
     */
    public <T> T[] copyToArray(T[] array, int column) {
        int count = this.size2();
        if (array.length < count) {
            @SuppressWarnings("unchecked")
            T[] newArray = (T[]) Array.newInstance(array.getClass().getComponentType(), count);
            array = newArray;
        }

        for (int i = 0; i < count; ++i) {
            array[i] = (T) this.valueAt(i, column);
        }

        // When the array is longer, the slot right after the last element is set to null; with 2
        // rows and length 5, slots 0 and 1 are filled, slot 2 becomes null and slots 3 and 4 keep
        // their old contents.
        if (array.length > count) {
            array[count] = null;
        }

        return array;
    }

    /**
     * Always allocates a new array of exactly the row count, holding column 0 keys or column 1
     * values.
     */
    public Object[] toObjectArray(int column) {
        int count = this.size2();
        Object[] result = new Object[count];

        for (int i = 0; i < count; ++i) {
            result[i] = this.valueAt(i, column);
        }

        return result;
    }

    /**
     * Two sets are equal when they are the same object, or both are sets of equal size where this
     * one contains all of the other's elements.
     */
    public static <T> boolean equalsSet(Set<T> set, Object other) {
        if (set == other) {
            return true;
        } else if (!(other instanceof Set)) {
            return false;
        } else {
            Set otherSet = (Set) other;

            try {
                // A NullPointerException or ClassCastException raised by containsAll is treated as
                // not equal instead of being passed on.
                return set.size() == otherSet.size() && set.containsAll(otherSet);
            } catch (NullPointerException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }
        }
    }
}
