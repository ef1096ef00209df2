package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Random;

import sun.misc.Unsafe;

/**
 * One or more variables that together maintain a running {@code long}
 * value using {@link #applyOp(long, long)}.  When updates (method {@link #longAccumulate})
 * are contended across threads, the set of variables may grow dynamically
 * to reduce contention.
 */
abstract class StripedAccumulator extends Number
{
    /**
     * Combines the current value with an update.
     */
    abstract long applyOp(long v, long x);

    /**
     * ThreadLocal holding a single-slot int array holding hash code.
     */
    static final ThreadLocal<int[]> threadLocalProbe = new ThreadLocal<int[]>();

    /**
     * Generator of new random hash codes
     */
    static final Random random = new Random();

    /**
     * Number of CPUS, to place bound on table size
     */
    static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Unsafe handle and field offsets for the CAS operations on h and i. They are resolved once,
     * when the class loads.
     */
    private static final Unsafe unsafe;
    private static final long baseOffset;
    private static final long busyOffset;

    /**
     * Cell holding one part of the running value, updated via CAS.
     */
    static final class CounterCell
    {
        private static final Unsafe cellUnsafe;
        private static final long valueOffset;

        /**
         * The field is looked up by the name "c". Renaming it makes this initializer throw an
         * Error, which leaves the class unusable.
         */
        static
        {
            try
            {
                cellUnsafe = obtainUnsafe();
                valueOffset = cellUnsafe.objectFieldOffset
                        (CounterCell.class.getDeclaredField("c"));
            }
            catch (Exception ex)
            {
                throw new Error(ex);
            }
        }

        /**
         * Cell value; looked up by name for CAS.
         */
        volatile long c;

        CounterCell(long x)
        {
            c = x;
        }

        /**
         * Same CAS pattern as the outer casBase, but it acts on this cell's c.
         */
        final boolean casBase(long cmp, long val)
        {
            return cellUnsafe.compareAndSwapLong(this, valueOffset, cmp, val);
        }
    }

    /**
     * Table of cells. When non-null, size is a power of 2.
     */
    transient volatile CounterCell[] cells;

    /**
     * Base value, used mainly when there is no contention, but also as
     * a fallback during table initialization races. Updated via CAS;
     * looked up by name.
     */
    transient volatile long h;

    /**
     * Spinlock (locked via CAS) used when resizing and/or creating CounterCells;
     * looked up by name.
     */
    transient volatile int i;

    /**
     * The fields are looked up by the names "h" and "i", so renaming either one makes class
     * loading fail with an Error.
     */
    static
    {
        try
        {
            unsafe = obtainUnsafe();
            baseOffset = unsafe.objectFieldOffset
                    (StripedAccumulator.class.getDeclaredField("h"));
            busyOffset = unsafe.objectFieldOffset
                    (StripedAccumulator.class.getDeclaredField("i"));
        }
        catch (Exception ex)
        {
            throw new Error(ex);
        }
    }

    /**
     * Unsafe.getUnsafe throws SecurityException for callers not loaded by the bootstrap loader.
     * UnsafeAccessor is then run with privileges, and its checked failure is rethrown unchecked
     * with the original cause.
     */
    private static Unsafe obtainUnsafe()
    {
        try
        {
            return Unsafe.getUnsafe();
        }
        catch (SecurityException se)
        {
            try
            {
                return AccessController.doPrivileged
                        (new UnsafeAccessor());
            }
            catch (PrivilegedActionException pae)
            {
                throw new RuntimeException("Could not initialize intrinsics", pae.getCause());
            }
        }
    }

    /**
     * Compare and set base field.
     */
    final boolean casBase(long cmp, long val)
    {
        return unsafe.compareAndSwapLong(this, baseOffset, cmp, val);
    }

    /**
     * Tries once to acquire the spinlock.
     */
    final boolean casBusy()
    {
        // Only a 0 to 1 transition acquires the lock. Every holder releases it by writing 0 in a
        // finally block.
        return unsafe.compareAndSwapInt(this, busyOffset, 0, 1);
    }

    /**
     * Handles cases of updates involving initialization, resizing,
     * creating new Cells, and/or contention. Relies on rechecked sets of
     * reads, retrying until an update succeeds.
     *
     * @param x              the value to combine
     * @param hc             the hash code holder
     * @param wasUncontended false if CAS failed before call
     */
    final void longAccumulate(long x, int[] hc, boolean wasUncontended)
    {
        int h;
        // Each thread gets its probe on its first contended call. Zero is replaced by 1 because
        // the xorshift rehash below maps 0 to 0, so a zero probe could never move to another slot.
        if (hc == null)
        {               // initialize
            threadLocalProbe.set(hc = new int[1]);
            int r = random.nextInt(); // Avoid zero
            h = (r == 0) ? 1 : r;
            hc[0] = h;
        }
        else
        {
            h = hc[0];
        }
        // Set after one failed CAS on an occupied slot. A second failure while it is set triggers
        // table expansion.
        boolean collide = false;                // True if last slot nonempty
        for (; ; )
        {
            CounterCell[] as;
            CounterCell a;
            int n;
            long v;
            if ((as = cells) != null && (n = as.length) > 0)
            {
                // n is a power of two, so (n - 1) & h is always a valid index. For example, n = 4
                // and h = 13 give slot 1.
                if ((a = as[(n - 1) & h]) == null)
                {
                    // The lock is checked before allocating, and the slot is checked again under
                    // the lock, because another thread may have filled it or replaced the table in
                    // between.
                    if (this.i == 0)
                    {            // Try to attach new Cell
                        CounterCell r = new CounterCell(x); // Optimistically create
                        if (this.i == 0 && casBusy())
                        {
                            boolean created = false;
                            try
                            {               // Recheck under lock
                                CounterCell[] rs;
                                int m, j;
                                if ((rs = cells) != null &&
                                        (m = rs.length) > 0 &&
                                        rs[j = (m - 1) & h] == null)
                                {
                                    rs[j] = r;
                                    created = true;
                                }
                            }
                            finally
                            {
                                // Released in finally so that an exception cannot leave the lock
                                // held.
                                this.i = 0;
                            }
                            if (created)
                                break;
                            // Another thread took this slot first, so retry; the value x has not
                            // been added yet.
                            continue;           // Slot is now non-empty
                        }
                    }
                    collide = false;
                }
                else if (!wasUncontended)       // CAS already known to fail
                    wasUncontended = true;      // Continue after rehash
                else if (a.casBase(v = a.c, applyOp(v, x)))
                    break;
                else if (n >= cpuCount || cells != as)
                    collide = false;            // At max size or stale
                else if (!collide)
                    collide = true;
                else if (this.i == 0 && casBusy())
                {
                    // Growth doubles the table: 2, 4, 8. It stops once n reaches cpuCount; with 6
                    // CPUs, a table of 4 may still grow to 8 but never beyond.
                    try
                    {
                        if (cells == as)
                        { // Expand table unless stale
                            CounterCell[] rs = new CounterCell[n << 1];
                            // Existing cells keep their indices in the lower half. Threads that
                            // rehash into the upper half create new cells there.
                            for (int i = 0; i < n; ++i)
                                rs[i] = as[i];
                            cells = rs;
                        }
                    }
                    finally
                    {
                        this.i = 0;
                    }
                    collide = false;
                    continue;                   // Retry with expanded table
                }
                // Xorshift 13/17/5 is invertible, so a nonzero h never becomes 0.
                h ^= h << 13;                   // Rehash
                h ^= h >>> 17;
                h ^= h << 5;
                // Stored so that the thread's next call starts from the new slot instead of the
                // contended one.
                hc[0] = h;                         // Record index for next time
            }
            else if (this.i == 0 && cells == as && casBusy())
            {
                boolean init = false;
                try
                {                          // Initialize table
                    // Rechecked under the lock because another thread may have installed a table
                    // already. The first table has two slots, and the new cell goes to slot h & 1.
                    if (cells == as)
                    {
                        CounterCell[] rs = new CounterCell[2];
                        rs[h & 1] = new CounterCell(x);
                        cells = rs;
                        init = true;
                    }
                }
                finally
                {
                    this.i = 0;
                }
                if (init)
                    break;
            }
            else if (casBase(v = this.h, applyOp(v, x)))
                break;                          // Fall back on using base
        }
    }
}
