/*
 * Declares a closable source that reads up to a byte count into a Buffer and exposes a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface ByteSource extends Closeable {
	public long read(Buffer sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException;
	public Timeout timeout ();
	@Override
	public void close();
}
