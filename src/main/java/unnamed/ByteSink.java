package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ProtocolException;

/**
 * Byte sink base interface extension to Sink
 */
public interface ByteSink extends Sink {
    /**  Returns this sink's internal buffer */
    Buffer buffer();

    /** Transfers bytes with the given source.  Returns the number of bytes transferred. */
    long read(ByteSource result) throws EOFException, InterruptedIOException, ProtocolException;

    /** Writes all bytes from 'source' to this sink */
    ByteSink writeFrom(ByteString source);

    /** Writes a string and returns itself */
    ByteSink writeUtf8(String string);

    /**
     * Encodes the decimal number b as a UTF-8 string and writes it into sink
     */
    ByteSink writeDecimal(long b);

    /**
     * Returns ByteSink like the write methods, so it can end a chain such as
     * writeUtf8("n=").writeDecimal(42).flush2().
     */
    ByteSink flush2();

    /* Writes complete segments to sink, leaving any partial segments in the buffer */
    ByteSink emitCompleteSegments();

    /* Returns an output stream that writes to this sink */
    OutputStream outputStream();

    /** Writes byteCount bytes of source starting at offset */
    ByteSink write(byte[] source, int offset, int byteCount);

    /** Writes source and returns itself */
    ByteSink write(byte[] source);

    /** Writes a single byte b to the sink */
    ByteSink writeByte(int b);

    /** Writes a 16 bit number to the sink */
    ByteSink writeShort(int s);

    /** Writes a 32 bit number to the sink */
    ByteSink writeInt(int i);
}
