package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes varints, little-endian integers and byte strings to an {@link OutputStream}
 * through a fixed-size buffer.
 */
public final class CodedOutputStream {

    /**
     * The buffer size used in {@link #newInstance(java.io.OutputStream)}.
     */
    public static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Thrown when a flat byte[] buffer is full and it is impossible
     * to write to the buffer.
     */
    public static class OutOfSpaceException extends IOException {
        private static final long serialVersionUID = -6947486886997889499L;

        OutOfSpaceException() {
            super("CodedOutputStream was writing to a flat byte array and ran " +
                    "out of space.");
        }
    }

    /**
     * Bytes accumulate here and are written to output only when the buffer is full or flush is
     * called.
     */
    private final byte[] buffer;

    private final int limit;
    private int position;
    /**
     * Counts every byte accepted, including those already flushed; position alone resets on each
     * flush.
     */
    private int totalBytesWritten = 0;

    /**
     * The wrapped {@link java.io.OutputStream} implementation of this {@link CodedOutputStream}.
     */
    private final OutputStream output;

    private CodedOutputStream(final OutputStream output, final byte[] buffer) {
        this.output = output;
        this.buffer = buffer;
        position = 0;
        limit = buffer.length;
    }

    public static CodedOutputStream newInstance(final OutputStream output, final int bufferSize) {
        return new CodedOutputStream(output, new byte[bufferSize]);
    }

    public static CodedOutputStream newInstance(final OutputStream output) {
        return newInstance(output, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Writes buffer[0..position) and restarts at 0. With no output stream, a full buffer throws
     * OutOfSpaceException instead.
     */
    private void refreshBuffer() {
        try {
            if (output == null) {
                // We're writing to a single buffer.
                throw new OutOfSpaceException();
            }
            output.write(buffer, 0, position);
            position = 0;
        } catch (Throwable t) {
            // The checked IOException is rethrown unwrapped through the generic cast, even though
            // no write method declares it.
            throw rethrow(t);
        }
    }

    public void writeRawByte(final byte value) {
        // The buffer is flushed only when full, so the byte is always stored afterwards.
        if (position == limit) {
            refreshBuffer();
        }
        buffer[position++] = value;
        ++totalBytesWritten;
    }

    public void writeRawByte(final int value) {
        writeRawByte((byte) value);
    }

    public void writeRawVarint32(int value) {
        while (true) {
            // Seven bits per byte, low group first, high bit set while more follow. Example: 300
            // gives 0xAC then 0x02.
            if ((value & ~0x7F) == 0) {
                writeRawByte(value);
                return;
            } else {
                writeRawByte((value & 0x7F) | 0x80);
                // The unsigned shift makes negative values terminate; a negative int takes 5
                // bytes.
                value >>>= 7;
            }
        }
    }

    public void writeRawVarint64(long value) {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            } else {
                writeRawByte(((int) value & 0x7F) | 0x80);
                // A negative long takes 10 bytes.
                value >>>= 7;
            }
        }
    }

    public void writeRawLittleEndian32(final int value) {
        // Low byte first. Example: 0x12345678 gives 78 56 34 12.
        writeRawByte((value) & 0xFF);
        writeRawByte((value >> 8) & 0xFF);
        writeRawByte((value >> 16) & 0xFF);
        writeRawByte((value >> 24) & 0xFF);
    }

    public void writeRawLittleEndian64(final long value) {
        writeRawByte((int) value & 0xFF);
        writeRawByte((int) (value >> 8) & 0xFF);
        writeRawByte((int) (value >> 16) & 0xFF);
        writeRawByte((int) (value >> 24) & 0xFF);
        writeRawByte((int) (value >> 32) & 0xFF);
        writeRawByte((int) (value >> 40) & 0xFF);
        writeRawByte((int) (value >> 48) & 0xFF);
        writeRawByte((int) (value >> 56) & 0xFF);
    }

    public void a(final int value) {
        writeRawLittleEndian32(value);
    }

    public void a(final long value) {
        writeRawLittleEndian64(value);
    }

    public void d(final long value) {
        writeRawVarint64(value);
    }

    public void writeRawBytes(final ByteString value) {
        writeRawBytes(value, 0, value.size());
    }

    public void writeRawBytes(ByteString value, final int offset, final int length) {
        // Example: limit 4096, position 4000, length 500. 96 bytes fill the buffer, it is flushed,
        // and the remaining 404 start the new buffer.
        if (limit - position >= length) {
            // We have room in the current buffer.
            value.a(buffer, offset, position, length);
            position += length;
            totalBytesWritten += length;
        } else {
            // Write extends past current buffer.  Fill the rest of this buffer and
            // flush.
            final int bytesWritten = limit - position;
            value.a(buffer, offset, position, bytesWritten);
            int offset2 = offset + bytesWritten;
            int length2 = length - bytesWritten;
            // refreshBuffer writes up to position, so position must mark the full buffer before
            // the flush.
            position = limit;
            totalBytesWritten += bytesWritten;
            refreshBuffer();

            // Now deal with the rest.
            // Since we have an output stream, this is our buffer
            // and buffer offset == 0
            if (length2 <= limit) {
                // Fits in new buffer.
                value.a(buffer, offset2, 0, length2);
                // Remainders longer than the whole buffer skip the buffer and go straight to
                // output.
                position = length2;
            } else {
                // Write is very big.  Let's do it all at once.
                value.a(output, offset2, length2);
            }
            totalBytesWritten += length2;
        }
    }

    public void writeBytesNoTag(final ByteString value) {
        // Length prefix as a varint, then the raw bytes.
        writeRawVarint32(value.size());
        writeRawBytes(value);
    }

    public void flush() {
        if (output != null) {
            refreshBuffer();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t; // rely on vacuous cast
    }
}
