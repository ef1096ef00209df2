/*
 * Mutable pair of long start and end values; the default constructor uses -1 for both. Equality
 * and hashing compare both fields, so changing either field through a setter alters the hash of an
 * instance already held in a hash-based collection.
 */
package unnamed;

import java.util.Objects;

/**
 * Represents a start and end time.
 *
 */
public final class TimeRange {
    public TimeRange() {
        this(-1, -1);
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TimeRange)) {
            return false;
        }

        TimeRange other = (TimeRange) obj;
        return this.start == other.start && this.end == other.end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    private long start;
    private long end;
}
