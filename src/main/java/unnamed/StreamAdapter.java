/*
 * Presents a BufferedSink as an OutputStream. Each write goes into the owner's buffer and then
 * emits complete segments, and writes after close throw IOException. Flush after close does
 * nothing, while close always goes to the owner.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class StreamAdapter extends OutputStream {
	final BufferedSink owner;

	StreamAdapter(BufferedSink owner) {
		this.owner = owner;
	}

	@Override public void write(int b) throws IOException {
		if (owner.closed) throw new IOException("closed");
		owner.buffer.writeByte((byte) b);
		owner.emitCompleteSegments();
	}

	@Override public void write(byte[] data, int offset, int byteCount) throws IOException {
		if (owner.closed) throw new IOException("closed");
		owner.buffer.write(data, offset, byteCount);
		owner.emitCompleteSegments();
	}

	@Override public void flush() {
		if (!owner.closed) owner.flush();
	}

	@Override public void close() {
		owner.close();
	}

	@Override public String toString() {
		return owner + ".outputStream()";
	}
}
