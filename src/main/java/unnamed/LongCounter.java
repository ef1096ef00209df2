/*
 * Striped long counter. add first tries a CAS on base while no cells exist, then a CAS on the cell
 * chosen by the thread's probe, and hands off to longAccumulate when both fail or cells are not
 * yet set up. The current value is the sum of base and every non-null cell, which the number
 * accessors and toString all reuse.
 */
package unnamed;

import java.io.Serializable;

@SuppressWarnings("serial")
final class LongCounter extends StripedAccumulator implements Serializable, Counter {
    public LongCounter() {
    }

    @Override
    public void increment() {
        this.add(1L);
    }

    @Override
    public void add(long x) {
        Cell[] as = this.cells;
        if (as == null) {
            long b = this.base;
            if (this.casBase(b, b + x)) {
                return;
            }
        }
        // Reaching this line means cells exist or the base CAS failed. uncontended stays true
        // unless a cell CAS fails, and longAccumulate receives that flag.
        int[] hc = threadLocalProbe.get();
        boolean uncontended = true;
        if (hc != null && as != null) {
            int n = as.length;
            if (n >= 1) {
                // This parses as (n - 1) & hc[0]; for n = 4 and a probe of 13 the slot is 3 & 13 =
                // 1.
                Cell a = as[n - 1 & hc[0]];
                if (a != null) {
                    long v = a.value;
                    uncontended = a.cas(v, v + x);
                    if (uncontended) {
                        return;
                    }
                }
            }
        }
        this.longAccumulate(x, hc, uncontended);
    }

    /**
     * Sums without locking, so adds that race with the loop may or may not be counted. intValue
     * truncates this sum to 32 bits.
     */
    public long obtainUnsafe() {
        long sum = this.base;
        Cell[] as = this.cells;
        if (as != null) {
            for (Cell a : as) {
                if (a != null) {
                    sum += a.value;
                }
            }
        }

        return sum;
    }


    @Override
    public double doubleValue() {
        return obtainUnsafe();
    }

    @Override
    public float floatValue() {
        return obtainUnsafe();
    }

    @Override
    public int intValue() {
        return (int) obtainUnsafe();
    }

    @Override
    public long longValue() {
        return obtainUnsafe();
    }


    @Override
    public String toString() {
        return Long.toString(this.obtainUnsafe());
    }

    @Override
    final long applyOp(long x, long y) {
        return x + y;
    }

    private static final long serialVersionUID = 7249069246863182397L;
}
