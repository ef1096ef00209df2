/*
 * Sorted map that keeps its lowest keys, at most maxArraySize of them, in a sorted list and all
 * larger keys in a TreeMap overflow; lookups binary-search the list first and then consult the
 * overflow. put, remove and the entry iterator keep every overflow key greater than every list
 * key, and keep the overflow empty unless the list is full. After makeImmutable, every mutating
 * path, including Entry2.setValue and iterator removal, goes through checkMutable and throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Map that keeps up to maxArraySize entries in a sorted list and the rest in an overflow map.
 */
class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    private final int maxArraySize;
    /**
     * Sorted ascending by key; starts as an empty immutable list and is replaced by an ArrayList
     * on the first put of a new key.
     */
    private List<Entry2> arrayEntries;
    /**
     * Starts as an empty immutable map, becomes a TreeMap once an entry overflows, and becomes an
     * unmodifiable view after makeImmutable if it is non-empty.
     */
    private Map<K, V> overflowEntries;
    /**
     * Created lazily by entrySet; it is a live view over this map.
     */
    private volatile EntrySet entrySet;

    private boolean isImmutable;

    private void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Swaps the empty placeholder list for an ArrayList sized to maxArraySize, so later adds up to
     * the limit do not grow it.
     */
    private void prepareArrayList() {
        checkMutable();
        if (arrayEntries.isEmpty() && !(arrayEntries instanceof ArrayList)) {
            arrayEntries = new ArrayList<Entry2>(maxArraySize);
        }
    }

    /**
     * The cast holds because, while mutable, a non-empty overflow is always the TreeMap created
     * here.
     */
    private SortedMap<K, V> ensureOverflowTreeMap() {
        checkMutable();
        if (overflowEntries.isEmpty() && !(overflowEntries instanceof TreeMap)) {
            overflowEntries = new TreeMap<K, V>();
        }
        return (SortedMap<K, V>) overflowEntries;
    }

    @Override
    public void clear() {
        checkMutable();
        if (!arrayEntries.isEmpty()) {
            arrayEntries.clear();
        }
        if (!overflowEntries.isEmpty()) {
            overflowEntries.clear();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        final Comparable<K> k = (Comparable<K>) key;
        return binarySearch((K) k) >= 0 || overflowEntries.containsKey(k);
    }

    /**
     * Wraps a non-empty overflow in an unmodifiable view, or replaces it with the shared empty
     * map, then sets the flag. The list itself stays modifiable, so immutability rests on every
     * mutator calling checkMutable. A second call does nothing.
     */
    public void makeImmutable() {
        if (!isImmutable) {
            overflowEntries = overflowEntries.isEmpty() ?
                    Collections.<K, V>emptyMap() :
                    Collections.unmodifiableMap(overflowEntries);
            isImmutable = true;
        }
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }

    @Override
    public V get(Object key) {
        final Comparable<K> k = (Comparable<K>) key;
        int index = binarySearch((K) k);
        if (index >= 0) {
            return arrayEntries.get(index).getValue();
        }
        return overflowEntries.get(k);
    }

    /**
     * A key found in the list is removed there and the smallest overflow entry moves up; otherwise
     * the overflow is consulted, and null is returned when it is empty.
     */
    @Override
    public V remove(Object key) {
        checkMutable();
        final Comparable<K> k = (Comparable<K>) key;
        int index = binarySearch((K) k);
        if (index >= 0) {
            return removeArrayEntryAt(index);
        } else if (overflowEntries.isEmpty()) {
            return null;
        } else {
            return overflowEntries.remove(k);
        }
    }

    @Override
    public int size() {
        return arrayEntries.size() + overflowEntries.size();
    }

    SmallSortedMap(int arraySize) {
        maxArraySize = arraySize;
        arrayEntries = Collections.emptyList();
        overflowEntries = Collections.emptyMap();
    }

    static <FieldDescriptorType extends FieldSet.FieldDescriptor<FieldDescriptorType>> SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new EnumKeyedMap(arraySize);
    }

    public boolean isImmutable() {
        return isImmutable;
    }

    /**
     * Refills the freed slot by appending the first, smallest overflow entry at the end of the
     * list, which keeps the list sorted because every overflow key exceeds every list key. E.g.
     * list [3,5] with overflow {9}: removing index 0 gives [5,9] and an empty overflow.
     */
    private V removeArrayEntryAt(int index) {
        checkMutable();
        V removed = arrayEntries.remove(index).getValue();
        if (!overflowEntries.isEmpty()) {
            Iterator<Entry<K, V>> iterator = ensureOverflowTreeMap()
                    .entrySet().iterator();
            arrayEntries.add(new Entry2(iterator.next()));
            iterator.remove();
        }
        return removed;
    }

    public int getArrayEntryCount() {
        return arrayEntries.size();
    }

    public Iterable<Entry<K, V>> iterateOverflowEntries() {
        return overflowEntries.isEmpty() ? EmptyIterators.<Entry<K, V>>emptyIterable() : overflowEntries.entrySet();
    }

    public Map.Entry<K, V> getArrayEntry(int index) {
        return arrayEntries.get(index);
    }

    /**
     * A key already in the list has its value replaced in place. Otherwise, with maxArraySize 2
     * and list [3,5]: put(4) has insertion point 1, so the full list evicts 5 to the overflow and
     * becomes [3,4]; put(9) has insertion point 2, which is not below 2, so 9 goes straight to the
     * overflow. A key already in the overflow also takes that path, and TreeMap.put returns its
     * old value.
     */
    public V put(K key, V value) {
        checkMutable();
        int index = binarySearch(key);
        if (index >= 0) {
            return arrayEntries.get(index).setValue(value);
        }
        prepareArrayList();

        int insertionPoint = -(index + 1);
        if (insertionPoint >= maxArraySize) {
            return ensureOverflowTreeMap().put(key, value);
        }
        if (arrayEntries.size() == maxArraySize) {
            Entry2 lastArrayEntry = arrayEntries.remove(maxArraySize - 1);
            ensureOverflowTreeMap().put(lastArrayEntry.getKey(), lastArrayEntry.getValue());
        }
        arrayEntries.add(insertionPoint, new Entry2(key, value));
        return null;
    }

    // Returns the index of the key in the array, or -(insertion point + 1) when it is absent.
    private int binarySearch(K key) {
        int left = 0;
        int right = arrayEntries.size() - 1;

        // Checks the last entry first, so keys added in ascending order are placed after one
        // comparison; a larger key returns -(size+1), i.e. insertion point size.
        if (right >= 0) {
            int cmp = key.compareTo(arrayEntries.get(right).getKey());

            if (cmp > 0) {
                return -(right + 2);
            } else if (cmp == 0) {
                return right;
            }
        }

        while (left <= right) {
            int mid = (left + right) / 2;
            int cmp = key.compareTo(arrayEntries.get(mid).getKey());

            if (cmp < 0) {
                right = mid - 1;
            } else if (cmp > 0) {
                left = mid + 1;
            } else {
                return mid;
            }
        }
        return -(left + 1);
    }

    private static class EmptyIterators {
        static final Iterator<Object> EMPTY_ITERATOR = new EmptyIterator();

        private static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();

        /**
         * Returns one shared instance, cast to the requested element type.
         */
        static <T> Iterable<T> emptyIterable() {
            return (Iterable<T>) EMPTY_ITERABLE;
        }
    }

    /**
     * Live view: every operation delegates to the enclosing map, so changes show through both.
     */
    private class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public boolean add(Map.Entry<K, V> entry) {
            if (!contains(entry)) {
                put(entry.getKey(), entry.getValue());
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            SmallSortedMap.this.clear();
        }

        @Override
        public boolean contains(Object o) {
            // Values are compared by identity first and then with equals, so two null values also
            // count as a match.
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            V existing = get(entry.getKey());
            Object value = entry.getValue();
            return existing == value || (existing != null && existing.equals(value));
        }

        @Override
        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public boolean remove(Object o) {
            final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            if (contains(entry)) {
                SmallSortedMap.this.remove(entry.getKey());
                return true;
            }
            return false;
        }

        @Override
        public int size() {
            return SmallSortedMap.this.size();
        }
    }

    /**
     * List entry with a final key; the value changes only through setValue, which checks
     * mutability first.
     */
    private class Entry2 implements Map.Entry<K, V>, Comparable<Entry2> {
        private final K key;
        private V value;

        Entry2(Entry<K, V> copy) {
            this(copy.getKey(), copy.getValue());
        }

        Entry2(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public int compareTo(Entry2 o) {
            return getKey().compareTo(o.getKey());
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
            return objectsEqual(key, other.getKey()) && objectsEqual(value, other.getValue());
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Key hash XOR value hash, with null counted as 0, as the Map.Entry contract requires, so
         * it agrees with equals against any Map.Entry.
         */
        @Override
        public int hashCode() {
            return ((key == null) ? 0 : key.hashCode()) ^ ((value == null) ? 0 : value.hashCode());
        }

        @Override
        public V setValue(V newValue) {
            checkMutable();
            V oldValue = value;
            value = newValue;
            return oldValue;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        private boolean objectsEqual(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    /**
     * Walks the list by position and then the overflow's iterator, yielding keys in ascending
     * order across both.
     */
    private class EntryIterator implements Iterator<Map.Entry<K, V>> {
        private int position = -1;
        private boolean canRemove;
        private Iterator<Map.Entry<K, V>> overflowIterator;

        /**
         * Created on first need and reused, so overflow iteration continues from where it stopped.
         */
        private Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (overflowIterator == null) {
                overflowIterator = overflowEntries.entrySet().iterator();
            }
            return overflowIterator;
        }

        @Override
        public boolean hasNext() {
            return (position + 1) < arrayEntries.size() || getOverflowIterator().hasNext();
        }

        @Override
        public void remove() {
            // Allows one remove per next call.
            if (!canRemove) {
                throw new IllegalStateException("remove() was called before next()");
            }
            canRemove = false;
            checkMutable();

            if (position < arrayEntries.size()) {
                // Post-decrement: the following entries shift left into this index, so the next
                // call to next reads the entry that moved there.
                removeArrayEntryAt(position--);
            } else {
                getOverflowIterator().remove();
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            canRemove = true;
            if (++position < arrayEntries.size()) {
                return arrayEntries.get(position);
            }
            return getOverflowIterator().next();
        }
    }
}
