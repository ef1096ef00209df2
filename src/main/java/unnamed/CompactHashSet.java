package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A compact Set that keeps its elements in an array sorted by hash code, with a
 * parallel array of hashes searched by binary search. Backing arrays of size 4 and 8
 * are pooled for reuse.
 */
public final class CompactHashSet<E> implements Collection<E>, Set<E>
{
    /**
     * Shared zero-length arrays for empty sets. recycle never pools them, because only lengths 4
     * and 8 are pooled.
     */
    private static final int[] EMPTY_HASHES = new int[0];
    private static final Object[] EMPTY_VALUES = new Object[0];
    /**
     * Each pool is a linked stack of freed value arrays. Slot 0 holds the next pooled array and
     * slot 1 the matching hashes array. recycle caps each pool at 10 arrays.
     */
    private static Object[] smallPool;
    private static int smallPoolSize;
    private static Object[] largePool;
    private static int largePoolSize;

    /**
     * The first count entries are sorted ascending, and hashes[i] is the hash of values[i]. A null
     * element is stored with hash 0. The array length is the capacity.
     */
    private int[] hashes;
    int count;
    Object[] values;
    private MapCollections<E, E> mapView;

    /**
     * Create a new empty set with no particular capacity. Capacity
     * grows dynamically.
     */
    public CompactHashSet()
    {
        this(0);
    }

    /**
     * Replaces hashes and values with arrays of exactly size, without copying. A pooled pair is
     * taken when size is 4 or 8 and one is available. Callers must keep references to the old
     * arrays first.
     */
    private void allocate(int size)
    {
        if (size == 8)
        {
            // The pools are static and shared by every instance, so they are guarded by the class
            // lock.
            synchronized (CompactHashSet.class)
            {
                if (largePool != null)
                {
                    Object[] array = largePool;
                    values = array;
                    largePool = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    // Clear the link slots so the reused array holds no pool references. recycle
                    // has already nulled the other slots.
                    array[1] = null;
                    array[0] = null;
                    largePoolSize--;
                    return;
                }
            }
        }
        else if (size == 4)
        {
            synchronized (CompactHashSet.class)
            {
                if (smallPool != null)
                {
                    Object[] array = smallPool;
                    values = array;
                    smallPool = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    smallPoolSize--;
                    return;
                }
            }
        }

        hashes = new int[size];
        values = new Object[size];
    }

    /**
     * Create a new set with a given initial capacity.
     *
     * @param capacity The initial capacity; 0 uses the shared empty arrays.
     */
    public CompactHashSet(int capacity)
    {
        if (capacity == 0)
        {
            hashes = EMPTY_HASHES;
            values = EMPTY_VALUES;
        }
        else
        {
            allocate(capacity);
        }
        count = 0;
    }

    /**
     * Returns the index of value, or the complement of its insertion point when it is absent. add
     * relies on that complement to keep hashes sorted.
     */
    private int findIndex(Object value, int hash)
    {
        final int collision = count;
        if (collision == 0)
            return -1;

        final int index = ArrayUtils.binarySearchInts(hashes, collision, hash);
        //If hash doesn't exist, exit.
        if (index < 0)
        {
            return index;
        }
        //if the value is equal (the first one checked just above) exit.
        if (value.equals(values[index]))
            return index;

        //if the values didn't match the hashes above and that hash exists, we should be colliding; search
        //in both directions.

        //The above binary search should have found some element with that hash, if one exists.
        //Because we're in a sorted array, elements with that hash will be in a sequential block before/after
        //this one as we iterate to the right and left.
        //On the right side first:
        int end;
        for (end = index + 1; end < collision && hashes[end] == hash; end++)
        {
            //once again, test for the value itself 
            if (value.equals(values[end]))
            {
                return end;
            }
        }
        //On the left side second:
        //index - 1 is the first element before the current index.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--)
        {
            //once again, test for the value itself 
            if (value.equals(values[i]))
            {
                return i;
            }
        }
        //Not found: the insertion point is just past the run of equal hashes.
        return ~end;
    }

    /**
     * Add the specified item to the set. Returns true if the item was added, false if it
     * was already in the set.
     *
     * @param value The object to add.
     *
     * @return Returns true if the set was modified, false otherwise (the given object
     * is already in the set).
     */
    @Override
    public boolean add(E value)
    {
        final int hash;
        int index;
        // null is stored with hash 0 and matched by identity rather than equals. Non-null elements
        // whose hashCode is 0 share its block.
        if (value == null)
        {
            hash = 0;
            index = indexOfNull();
        }
        else
        {
            hash = value.hashCode();
            index = findIndex(value, hash);
        }
        if (index >= 0)
        {
            return false;
        }

        index = ~index;
        if (count >= hashes.length)
        {
            // Growth: below 4 grows to 4, 4 to 7 grows to 8, then by 1.5 times. For example, count
            // 8 gives 12 and count 12 gives 18.
            final int n = count >= 8 ? (count + (count >> 1)) : (count >= 4 ? 8 : 4);

            final int[] ohashes = hashes;
            final Object[] ovalues = values;
            allocate(n);
            final int[] hashes = this.hashes;
            if (hashes.length > 0)
            {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(ovalues, 0, values, 0, ovalues.length);
            }
            // This must come after the copies. When the old arrays are pooled, recycle overwrites
            // slots 0 and 1 with links and nulls the rest.
            recycle(ohashes, ovalues, count);
        }

        // Shift the tail right by one to open the insertion slot and keep the hashes sorted.
        if (index < count)
        {
            System.arraycopy(hashes, index, hashes, index + 1, count - index);
            System.arraycopy(values, index, values, index + 1, count - index);
        }

        hashes[index] = hash;
        values[index] = value;
        count++;
        return true;
    }

    /**
     * index must be below count; slots from count upward are spare capacity.
     */
    public E valueAt(int index)
    {
        return (E) values[index];
    }

    /**
     * Add the items from the given container to this one.
     */
    @Override
    public boolean addAll(Collection<? extends E> collection)
    {
        // Room is reserved once up front so the adds do not grow the arrays step by step.
        // Duplicates leave the extra capacity unused.
        ensureCapacity(count + collection.size());
        boolean changed = false;
        for (E elem : collection)
            changed |= add(elem);
        return changed;
    }

    /**
     * Removes everything from the set.
     */
    @Override
    public void clear()
    {
        // An empty set keeps its current arrays.
        if (count != 0)
        {
            recycle(hashes, values, count);
            hashes = EMPTY_HASHES;
            values = EMPTY_VALUES;
            count = 0;
        }
    }

    /**
     * Determine if the set contains the specified element.
     *
     * @param value The value to search for.
     *
     * @return Returns true if the value is contained in the set, else false.
     */
    @Override
    public boolean contains(Object value)
    {
        return indexOf(value) >= 0;
    }

    /**
     * Determine if the set contains all of the elements in the specified collection.
     *
     * @param collection The collection whose contents are to be checked against.
     *
     * @return Returns true if this set contains all elements of the given collection, else false.
     */
    @Override
    public boolean containsAll(Collection<?> collection)
    {
        for (Object o : collection)
        {
            if (!contains(o))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hash code value for this set. The hash code of a set is
     * defined to be the sum of the hash codes of the elements in the set.
     * I.e., {@code e1.hashCode() + e2.hashCode() +...+ en.hashCode()}.
     * This ensures that {@code s1.equals(s2)} implies that
     * {@code s1.hashCode()==s2.hashCode()} for any two sets {@code s1}
     * and {@code s2}, as required by the general contract of
     * {@link Object#hashCode}.
     * <p>
     * <p>This implementation adds up the stored hash codes of the elements.
     *
     * @return the hash code value for this set
     *
     * @see Object#equals(Object)
     * @see Set#equals(Object)
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        int[] hashes = this.hashes;
        final int count = this.count;
        for (int i = 0; i < count; i++)
        {
            // Sum of the stored hashes. int overflow wraps like the Set contract's sum, and null
            // adds 0.
            result += hashes[i];
        }
        return result;
    }

    /**
     * Compares the specified object with this set for equality.  Returns
     * {@code true} if the specified object is also a set, the two sets
     * have the same size, and every member of this set is
     * contained in the specified set.  This definition ensures that the
     * equals method works properly across different implementations of the
     * set interface.
     *
     * @param object the object to be compared for equality with this set
     *
     * @return {@code true} if the specified object is equal to this set
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (object instanceof Set)
        {
            Set<?> set = (Set<?>) object;
            if (size() != set.size())
            {
                return false;
            }
            // The other set may reject null or foreign element types in contains. Both cases count
            // as not equal.
            try
            {
                for (int i = 0; i < count; i++)
                {
                    E mine = valueAt(i);
                    if (!set.contains(mine))
                    {
                        return false;
                    }
                }
            }
            catch (NullPointerException ignored)
            {
                return false;
            }
            catch (ClassCastException ignored)
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Return the index in {@link #values} of the specified item, or a negative number if
     * not present.
     *
     * @param object The item being searched for.
     *
     * @return Returns the index in {@link #values} of the item, or less than 0 if not present.
     */
    public int indexOf(Object object)
    {
        return object == null ? indexOfNull() : findIndex(object, object.hashCode());
    }

    /**
     * Same search as findIndex, but within the block of hash 0 it matches only a null slot,
     * because non-null elements can also hash to 0.
     */
    private int indexOfNull()
    {
        final int collision = count;
        if (collision == 0)
            return -1;
        final int index = ArrayUtils.binarySearchInts(hashes, collision, 0);
        if (index < 0)
            return index;

        // null is present at that index
        if (values[index] == null)
            return index;

        // left-right scan for more matches
        int end;
        for (end = index + 1; end < collision && hashes[end] == 0; end++)
        {
            if (values[end] == null)
                return end;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--)
        {
            if (values[i] == null)
                return i;
        }
        return ~end;
    }

    /**
     * Determine if the set is empty.
     *
     * @return Returns true if the set is empty.
     */
    @Override
    public boolean isEmpty()
    {
        return count <= 0;
    }

    /**
     * Returns an iterator over the elements of this set.
     *
     * @return an iterator over the elements of this set.
     */
    @Override
    public Iterator<E> iterator()
    {
        // Iteration goes through a map view over this set, created on first use.
        return getMapView().getKeySet().iterator();
    }

    /**
     * Remove the specified object from the set. Returns whether the set was
     * changed (whether it actually contained the object).
     *
     * @param object The object to remove.
     *
     * @return Returns true if the set was changed, else false.
     */
    @Override
    public boolean remove(Object object)
    {
        int index = indexOf(object);
        if (index >= 0)
        {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Removes all items in this Set which are:
     * Contained in the passed collection.
     *
     * @param collection {@inheritDoc}
     */
    @Override
    public boolean removeAll(Collection<?> collection)
    {
        boolean changed = false;
        for (Object elem : collection)
            changed |= remove(elem);

        return changed;
    }

    /**
     * retainAll - Filters items from the current list which aren't contained in
     * the passed collection
     *
     * @param collection {@inheritDoc}
     */
    @Override
    public boolean retainAll(Collection<?> collection)
    {
        boolean changed = false;
        // Runs from the end so the left shift in removeAt never moves an unchecked element into an
        // index already passed.
        for (int i = count - 1; i >= 0; i--)
        {
            if (!collection.contains(values[i]))
            {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Return the number of items in this set.
     */
    @Override
    public int size()
    {
        return count;
    }

    /**
     * Return an array containing all of the elements in this set.
     */
    @Override
    public Object[] toArray()
    {
        Object[] result = new Object[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }

    /**
     * Copies the elements of this set into the given array, or into a new array of the same
     * component type if the given one is too small.
     *
     * @param array The array to fill.
     *
     * @return The passed array, or an array created via a call to {@link Array#newInstance(Class, int)}.
     *
     * @throws ArrayStoreException If the runtime type is not a valid parent class of the items in the collection.
     * @throws NullPointerException If the passed array is {@code null}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] toArray(T[] array)
    {
        if (array.length < count)
        {
            @SuppressWarnings("unchecked") T[] newArray = (T[]) Array.newInstance(array.getClass()
                                                                                       .getComponentType(), count);
            array = newArray;
        }
        System.arraycopy(values, 0, array, 0, count);
        // Per the Collection contract, the slot after the last element is set to null when the
        // array is larger.
        if (array.length > count)
        {
            array[count] = null;
        }
        return array;
    }

    /**
     * toString is used just like AbstractList, so they're somewhat interpretable
     *
     * @return a string encoding of this Set of the form {X, Y, Z, ...}
     */
    @Override
    public String toString()
    {
        if (isEmpty())
        {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(count * 14);
        buffer.append('{');
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
            {
                buffer.append(", ");
            }
            Object value = valueAt(i);
            // A set that contains itself prints a marker instead of recursing without end.
            if (value != this)
            {
                buffer.append(value);
            }
            else
            {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Pools arrays of length 4 or 8 while that pool holds fewer than 10; other arrays are left to
     * garbage collection. size is the number of used slots to clear.
     */
    private static void recycle(int[] hashes, Object[] array, int size)
    {
        if (hashes.length == 8)
        {
            synchronized (CompactHashSet.class)
            {
                if (largePoolSize < 10)
                {
                    array[0] = largePool;
                    array[1] = hashes;
                    // Slots 0 and 1 now hold the links, so only indexes 2 to size-1 need clearing.
                    for (int i = size - 1; i >= 2; i--)
                    {
                        array[i] = null;
                    }
                    largePool = array;
                    largePoolSize++;
                }
            }
        }
        else if (hashes.length == 4)
        {
            synchronized (CompactHashSet.class)
            {
                if (smallPoolSize < 10)
                {
                    array[0] = smallPool;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--)
                    {
                        array[i] = null;
                    }
                    smallPool = array;
                    smallPoolSize++;
                }
            }
        }
    }

    /**
     * Removes the value at the given index.
     *
     * @param index Index of value to be removed.
     *
     * @return Returns the removed value.
     */
    public E removeAt(int index)
    {
        final Object old = values[index];
        // Removing the last element returns the arrays to the pool and switches to the shared
        // empty arrays.
        if (count <= 1)
        {
            // Now empty.
            recycle(hashes, values, count);
            hashes = EMPTY_HASHES;
            values = EMPTY_VALUES;
            count = 0;
        }
        else if (hashes.length > 8 && count < hashes.length / 3)
        {
            // Shrunk enough to reduce size of arrays, but never below 8.
            final int n = count > 8 ? count + (count >> 1) : 8;
            // Shrinking happens only when capacity exceeds 8 and count before removal is under a
            // third of it. For example, capacity 30 with count 9 moves to 13 slots.
            final int[] ohashes = hashes;
            final Object[] ovalues = values;
            allocate(n);

            // Copy the entries on both sides of index from the old arrays, closing the gap left by
            // the removed element.
            count--;
            if (index > 0)
            {
                System.arraycopy(ohashes, 0, hashes, 0, index);
                System.arraycopy(ovalues, 0, values, 0, index);
            }
            if (index < count)
            {
                System.arraycopy(ohashes, index + 1, hashes, index, count - index);
                System.arraycopy(ovalues, index + 1, values, index, count - index);
            }
        }
        else
        {
            count--;
            if (index < count)
            {
                System.arraycopy(hashes, index + 1, hashes, index, count - index);
                System.arraycopy(values, index + 1, values, index, count - index);
            }
            // Clear the vacated last slot so the removed reference is not kept.
            values[count] = null;
        }
        return (E) old;
    }

    /**
     * Grows to exactly minimumCapacity and never shrinks. Only the count live entries are copied.
     */
    public void ensureCapacity(int minimumCapacity)
    {
        final int oldSize = hashes.length;

        if (oldSize < minimumCapacity)
        {
            final int[] ohashes = hashes;
            final Object[] ovalues = values;
            allocate(minimumCapacity);

            if (count > 0)
            {
                System.arraycopy(ohashes, 0, hashes, 0, count);
                System.arraycopy(ovalues, 0, values, 0, count);
            }
            recycle(ohashes, ovalues, count);
        }
    }

    private MapCollections<E, E> getMapView()
    {
        if (mapView == null)
        {
            mapView = new SetMapCollections(this);
        }
        return mapView;
    }
}
