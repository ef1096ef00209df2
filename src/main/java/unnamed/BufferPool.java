package unnamed;

/**
 * Provides a pool of reusable buffer objects
 *
 */
final class BufferPool {

    /** limit memory usage to 64 KB **/
    private static final long MAX_BYTE_COUNT = 64*1024;

    /** size accounted for each pooled segment **/
    private static final long SEGMENT_SIZE = 2048;

    /** the waiting segments **/
    static BufferSegment head;

    /** current waiting segments size **/
    static long poolSize;

    /**
     * Disabled construction
     **/
    private BufferPool() {
    }

    /**
     * Retrieves a re-usable {@link BufferSegment} if available, or creates
     * a new segment if the pool is exhausted.
     *
     * @return BufferSegment the segment
     **/
    static BufferSegment obtain() {
        // Pops under the class lock. Clearing next lets the segment pass the link check in
        // recycle() later.
        synchronized (BufferPool.class) {
            if (head != null) {
                BufferSegment result = head;
                head = result.next;
                result.next = null;
                poolSize -= SEGMENT_SIZE;
                return result;
            }
        }
        // Created outside the lock, only when the pool is empty.
        return new BufferSegment();
    }

    /**
     * Adds a used {@link BufferSegment} to the pool of available segments
     * for future use.
     *
     * @param segment the used segment
     **/
    static void recycle(BufferSegment segment) {
        // The segment must be unlinked first; a linked segment throws.
        if (segment.next != null || segment.prev != null)
            throw new IllegalArgumentException();
        if (segment.shared)
            return; // This segment cannot be recycled.
        synchronized (BufferPool.class) {
            // Each segment counts as 2048 bytes, so the pool holds at most 64*1024/2048 = 32
            // segments. A 33rd is dropped.
            if (poolSize + SEGMENT_SIZE > MAX_BYTE_COUNT)
                return; // Pool is full. Let GC take this segment.
            poolSize += SEGMENT_SIZE;
            segment.next = head;
            // Reset so the next obtain() returns an empty segment.
            segment.pos = segment.limit = 0;
            head = segment;
        }
    }

}
