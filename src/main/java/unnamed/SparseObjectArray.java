package unnamed;

/**
 * Maps int keys to objects; removed entries are marked and compacted lazily.
 */
public class SparseObjectArray<E> implements Cloneable
{
    /**
     * A private sentinel, distinct from every caller value including null, so a stored null
     * remains a live entry.
     */
    private static final Object DELETED_MARKER = new Object();

    private int[] keys;
    private Object[] values;
    private int size;
    /**
     * Set by remove. Index-based reads compact first so that indexes skip deleted slots; key
     * lookups don't need it.
     */
    private boolean needsCompaction = false;

    public SparseObjectArray()
    {
        this(10);
    }

    public SparseObjectArray(int gCount)
    {
        // Zero capacity uses the shared empty arrays; the first put allocates.
        if ( gCount == 0 )
        {
            keys = ArrayUtils.EMPTY_INTS;
            values = ArrayUtils.EMPTY_OBJECTS;
        }
        else
        {
            gCount = ArrayUtils.idealIntArraySize(gCount);
            keys = new int[gCount];
            values = new Object[gCount];
        }
        size = 0;
    }

    public E getOrDefault(int key, E defaultvalue)
    {
        int valIndex = ArrayUtils.binarySearchInts(keys, size, key);
        if ( valIndex >= 0 && values[valIndex] != DELETED_MARKER )
            return (E) values[valIndex];

        return defaultvalue;
    }

    @Override
    public SparseObjectArray<E> clone()
    {
        SparseObjectArray<E> clone = null;
        try
        {
            // The arrays are copied so the clone's inserts don't write into this map; the values
            // themselves are shared. The class is Cloneable, so the catch is never reached.
            clone = (SparseObjectArray<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
        }
        return clone;
    }

    public void clear()
    {
        // Only values are nulled, to drop references; stale keys beyond size are never read.
        final int s = size;
        final Object[] arr = values;
        for ( int i = 0; i < s; i++ )
            arr[i] = null;
        size = 0;
        needsCompaction = false;
    }

    public int size()
    {
        if ( needsCompaction )
            compact();
        return size;
    }

    public void put(int key, E value)
    {
        // A key above the current last key is appended without a search, and the keys stay sorted.
        if ( size == 0 || key > keys[size-1] )
        {
            if ( needsCompaction && size >= keys.length )
                compact();

            final int pos = size;
            if ( pos >= keys.length )
            {
                final int newSize = ArrayUtils.idealIntArraySize(pos + 1);
                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                System.arraycopy(values, 0, newValues, 0, values.length);
                keys = newKeys;
                values = newValues;
            }

            keys[pos] = key;
            values[pos] = value;
            size = pos + 1;
            return;
        }
        insertOrReplace(key, value);
    }

    public void insertOrReplace(int key, E value)
    {
        int valIndex = ArrayUtils.binarySearchInts(keys, size, key);
        // A found key reuses its slot even if it was deleted, so writing the value revives it.
        if ( valIndex >= 0 )
        {
            values[valIndex] = value;
        }
        else
        {
            // A negative search result complemented gives the insertion point.
            valIndex = ~valIndex;

            // A deleted slot at the insertion point lies between the smaller and larger
            // neighbours, so reusing it keeps the keys sorted without shifting.
            if ( valIndex < size && values[valIndex] == DELETED_MARKER )
            {
                keys[valIndex] = key;
                values[valIndex] = value;
                return;
            }
            if ( needsCompaction && size >= keys.length )
            {
                compact();
                // Compaction moves entries, so the insertion point is searched again.
                valIndex = ~ArrayUtils.binarySearchInts(keys, size, key);
            }

            if ( size >= keys.length )
            {
                final int pos = size + 1;
                final int newSize = ArrayUtils.idealIntArraySize(pos);

                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                System.arraycopy(values, 0, newValues, 0, values.length);
                keys = newKeys;
                values = newValues;
            }

            if ( size - valIndex != 0 )
            {
                System.arraycopy(keys, valIndex, keys, valIndex + 1, size - valIndex);
                System.arraycopy(values, valIndex, values, valIndex + 1, size - valIndex);
            }

            keys[valIndex] = key;
            values[valIndex] = value;
            size++;
        }
    }

    public int indexOfKey(int key)
    {
        if ( needsCompaction )
            compact();

        return ArrayUtils.binarySearchInts(keys, size, key);
    }

    public int keyAt(int index)
    {
        if ( needsCompaction )
            compact();

        return keys[index];
    }

    public void removeAt(int index)
    {
        remove(index);
    }

    public E valueAt(int index)
    {
        if (needsCompaction)
            compact();

        return (E) values[index];
    }
    
    /**
     * Only marks the slot. A missing or already deleted key changes nothing.
     */
    public void remove(int key)
    {
    	int i = ArrayUtils.binarySearchInts(keys, size, key);
    	if(i >= 0)
    	{
    		if(values[i] != DELETED_MARKER)
    		{
    			values[i] = DELETED_MARKER;
    			needsCompaction = true;
    		}
    	}
    }

    public E get(int key)
    {
        return getOrDefault(key, null);
    }

    @Override
    public String toString()
    {
        // size() compacts first, so the loop below meets no markers.
        if (size() <= 0)
            return "{}";

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i<size; i++)
        {
            if (i > 0)
                buffer.append(", ");

            buffer.append(keyAt(i));

            buffer.append('=');
            Object obj = valueAt(i);
            // A map holding itself prints a placeholder instead of recursing forever.
            if (obj != this)
                buffer.append(obj);
            else
                buffer.append("(this Map)");

        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Slides live entries down in order and nulls the vacated value slots. Example: keys 1, 3, 5
     * with 3 deleted become 1, 5 and size 2.
     */
    private void compact()
    {
        int slot = size;
        int[] keysToCompact = keys;
        Object[] valsToCompact = values;
        int end = 0;
        for (int i = 0; i < slot; i++)
        {
            Object val = valsToCompact[i];
            if (val != DELETED_MARKER)
            {
                if (i != end)
                {
                    keysToCompact[end] = keysToCompact[i];
                    valsToCompact[end] = val;
                    valsToCompact[i] = null;
                }
                end++;
            }
        }
        needsCompaction = false;
        size = end;
    }

}
