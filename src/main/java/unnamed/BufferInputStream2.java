/*
 * Adapts a BufferedSource to java.io.InputStream, serving bytes from the source's buffer. It
 * refills that buffer from the underlying source, up to 2048 bytes at a time, only when the buffer
 * is empty. Reads and available throw IOException once the source is closed, and close closes the
 * source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class BufferInputStream2 extends InputStream {
    final BufferedSource source;

    BufferInputStream2(BufferedSource source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        if (source.closed) {
            throw new IOException("closed");
        }
        Buffer buffer = source.buffer;
        // Returns -1 only when the buffer is empty and the underlying source reports end of
        // stream. The & 255 maps the signed byte to 0..255, as InputStream requires.
        if (buffer.size == 0L && source.source.read(buffer, 2048L) == -1L) {
            return -1;
        }
        return source.buffer.readByte() & 255;
    }

    @Override
    public int read(byte[] data, int offset, int byteCount) throws IOException {
        if (source.closed) {
            throw new IOException("closed");
        }
        Util.checkOffsetAndCount(data.length, offset, byteCount);

        Buffer buffer = source.buffer;
        if (buffer.size == 0L && source.source.read(buffer, 2048L) == -1L) {
            return -1;
        }
        return source.buffer.read(data, offset, byteCount);
    }

    @Override
    public int available() throws IOException {
        if (source.closed) {
            throw new IOException("closed");
        }
        // Counts only bytes already buffered, capped at Integer.MAX_VALUE, and reads nothing from
        // the underlying source.
        return (int) Math.min(source.buffer.size, Integer.MAX_VALUE);
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public String toString() {
        return source + ".inputStream()";
    }
}
