/*
 * Wraps a Buffer as an InputStream, sending single-byte and bulk reads to the buffer, while close
 * leaves it alone.
 */
package unnamed;

import java.io.InputStream;

class BufferInputStream extends InputStream {
  final Buffer source;

  BufferInputStream(Buffer source) {
    this.source = source;
  }

  @Override public int available() {
    return (int) Math.min(source.size, Integer.MAX_VALUE);
  }

  @Override public int read() {
    // Masks to 0..255, so a stored byte of -1 returns 255 rather than end of stream.
    if (source.size > 0) return source.readByte() & 0xff;
    return -1;
  }

  @Override public String toString() {
    return source + ".inputStream()";
  }

  @Override public int read(byte[] sink, int offset, int byteCount) {
    return source.read(sink, offset, byteCount);
  }

  @Override public void close() {
    // Closing leaves the buffer untouched.
  }
}
