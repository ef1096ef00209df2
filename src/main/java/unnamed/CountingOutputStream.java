/*
 * Buffers writes to an underlying stream and counts every byte passed to write. takeByteCount
 * returns the count and resets it under the same lock that guards each increment.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class CountingOutputStream extends BufferedOutputStream
{
    private int byteCount = 0;

    private ArrayList<Integer> history = new ArrayList<>();

    private Object lock= new Object();

    public CountingOutputStream(OutputStream stream, int bufferSize)
    {
        super(stream, bufferSize);
    }

    /**
     * Returns the bytes counted since the last call and resets the count.
     */
    public int takeByteCount()
    {
        synchronized (lock)
        {
            int result = byteCount;
            byteCount = 0;
            return result;
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException
    {
        synchronized (lock)
        {
            // The count grows before the data is written, so bytes from a write that throws are
            // still counted.
            byteCount += buffer.length;
        }
        // Calls the three-argument super method directly, because the inherited one-argument write
        // would dispatch back to the overridden three-argument write and count the bytes twice.
        super.write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException
    {
        synchronized (lock)
        {
            byteCount += count;
        }
        super.write(buffer, offset, count);
    }

    @Override
    public void write(int buffer) throws IOException
    {
        synchronized (lock)
        {
            byteCount += 1;
        }
        super.write(buffer);
    }
}
