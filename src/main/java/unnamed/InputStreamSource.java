/*
 * Adapts an InputStream into a ByteSource. Each read checks the timeout, copies bytes into the
 * buffer's writable segment, and then advances both the segment limit and the buffer size. Every
 * Throwable, including checked IOExceptions, is passed on unchanged through rethrow.
 */
package unnamed;

import java.io.InputStream;
import java.io.InterruptedIOException;

final class InputStreamSource implements ByteSource
{
    final Timeout timeoutPolicy;
    final InputStream input;

    InputStreamSource(Timeout timeoutPolicy, InputStream input)
    {
        this.timeoutPolicy = timeoutPolicy;
        this.input = input;
    }

    @Override
    public void close()
    {
        try {
            input.close();
        } catch(Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public long read(Buffer buffer, long byteCount) throws InterruptedIOException
    {
        try
        {
            if (byteCount < 0)
            {
                // This exception is thrown inside the try, so it also goes through rethrow and
                // leaves as the same IllegalArgumentException.
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            if (byteCount == 0)
            {
                return 0;
            }
            timeoutPolicy.throwIfReached();
            Segment segment = buffer.writableSegment(1);
            // The copy is capped by both byteCount and the room left before offset 2048. Example:
            // limit 1500 and byteCount 8192 give min(8192, 548) = 548.
            int maxToCopy = (int) Math.min(byteCount, 2048 - segment.limit);
            int bytesRead = input.read(segment.data, segment.limit, maxToCopy);
            // At end of stream the buffer and segment stay unchanged and -1 is returned to the
            // caller.
            if (bytesRead == -1)
            {
                return -1;
            }

            // Both counters must grow together so that the buffer size matches the bytes held in
            // its segments.
            segment.limit += bytesRead;
            buffer.size += bytesRead;
            return bytesRead;
        }
        catch(Throwable e)
        {
            throw rethrow(e);
        }
    }

    @Override
    public Timeout timeout()
    {
        return timeoutPolicy;
    }

    @Override
    public String toString()
    {
        return "source(" + input + ")";
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as it is. This lets
     * checked exceptions escape without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
