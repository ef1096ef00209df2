/*
 * Exposes a Buffer as an OutputStream, writing single bytes and byte ranges straight into the
 * sink. Flush and close do nothing, so the buffer stays usable after the stream is closed.
 */
package unnamed;

import java.io.OutputStream;

class OutputStreamAdapter extends OutputStream {
    final Buffer sink;

    OutputStreamAdapter(Buffer sink) {
        this.sink = sink;
    }

    @Override
    public String toString() {
        return sink + ".outputStream()";
    }

    @Override
    public void write(int indexInStream) {
        // The cast keeps only the low 8 bits of the int.
        sink.writeByte((byte) indexInStream);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        sink.write(bytes, offset, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
