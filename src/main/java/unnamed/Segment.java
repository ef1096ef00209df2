package unnamed;

/**
 * A piece of a buffer: a 2048-byte array with a read position and a write limit.
 * Segments are linked into a circular list through {@link #next} and {@link #prev}.
 */
final class Segment {

    /** The bytes of this segment, possibly shared with other segments. */
    final byte[] data;

    /** Next byte to read, and first byte free for writing. */
    int pos; int limit;

    /** Whether other segments use the same array. */
    boolean shared;
    /** Whether this segment owns the array and may write to it. */
    boolean owner;

    Segment next;
    Segment prev;

    Segment() {
        // The size 2048 must match the constant used in compact and writeTo.
        this.data = new byte[2048];
        this.owner = true;
        this.shared = false;
    }

    Segment(byte[] data, int position, int limit) {
        this.data = data;
        this.pos = position;
        this.limit = limit;
        this.owner = false;
        // Segments made over an existing array never own it, so they never write into it.
        this.shared = true;
    }

    /**
     * Inserts {@code data} after this segment in the list.
     *
     * @return the inserted segment
     */
    public Segment push(Segment data) {
        // This segment must already be in a circular list. A lone segment links to itself, so next
        // is never null.
        final Segment copy = next;
        data.prev = this;
        data.next = copy;
        next.prev = data;
        next = data;
        return data;
    }

    /**
     * Removes this segment from the list.
     *
     * @return the following segment, or {@code null} if this was the only one
     */
    public Segment pop() {
        // Only a lone segment has next equal to itself, so null means the list is now empty.
        Segment result = this.next != this ? this.next : null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    /**
     * Splits off the first {@code byteCount} readable bytes into a new segment that shares
     * this array and is placed before this one. No bytes are copied.
     *
     * @param byteCount   number of bytes to split off
     * @return the new prefix segment
     * @throws IllegalArgumentException when {@code byteCount} is not positive or
     *                                  greater than the readable bytes
     */
    public Segment split(int byteCount) {
        if (byteCount <= 0 || byteCount > limit - pos) {
            throw new IllegalArgumentException();
        }

        // The prefix shares the array. With pos 0 and limit 100, split(30) gives the prefix 0..30
        // and leaves this segment 30..100.
        Segment prefix = new Segment(this);

        prefix.limit = prefix.pos + byteCount;
        pos += byteCount;
        // Placing the prefix before this segment keeps the bytes in their original order.
        prev.push(prefix);
        return prefix;
    }

    /**
     * Creates a segment over the same bytes and marks the source as shared.
     */
    Segment(Segment shareFrom) {
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        // The source is marked shared so its owner will not shift bytes that the new segment still
        // reads.
        shareFrom.shared = true;
    }

    /**
     * Moves this segment's bytes into the previous segment and recycles this one,
     * if the previous segment is writable and has room.
     */
    public void compact() {
        // A lone segment has no previous segment to compact into.
        if (prev == this) throw new IllegalStateException();
        if (!prev.owner) return; // Cannot compact: prev isn't writable.
        int byteCount = limit - pos;
        // Free space is the room after limit, plus the room before pos if the bytes can be
        // shifted. For example, unshared prev with pos 100 and limit 2000 gives 48 + 100 = 148.
        int availableByteCount = 2048 - prev.limit + (prev.shared ? 0 : prev.pos);
        if (byteCount > availableByteCount) return; // Cannot compact: not enough writable space.
        writeTo(prev, byteCount);
        pop();
        BufferPool.recycle(this);
    }

    /** Moves {@code byteCount} bytes from this segment to {@code sink}. */
    public void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) throw new IllegalArgumentException();
        // A shared sink cannot be shifted, because other segments still read its bytes at their
        // current offsets.
        if (sink.limit + byteCount > 2048) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            // After shifting to offset 0, the bytes already held plus byteCount must fit in 2048.
            if (sink.limit + byteCount - sink.pos > 2048) throw new IllegalArgumentException();
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }
}
