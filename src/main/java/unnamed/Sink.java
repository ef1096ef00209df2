/*
 * Destination for bytes taken from a DataBuffer, with a timeout, and with flush and close that
 * declare no checked exceptions.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Receives a stream of bytes.
 *
 */
public interface Sink extends Closeable, Flushable {

    public void write(DataBuffer source, long byteCount);

    @Override
    public void flush();

    public IoTimeout timeout();

    @Override
    public void close();
}
