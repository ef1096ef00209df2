/*
 * Byte-level helpers for the package: range checks, comparison of array regions, byte-order swaps,
 * and rethrowing a checked exception without declaring it.
 */
package unnamed;

import java.nio.charset.Charset;

final class ByteUtil {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long length, long offset, long count) {
        // The OR is negative if offset or count is negative, and length - offset < count avoids
        // the overflow offset + count could hit; e.g. length 10, offset 8, count 3 throws.
        if ((offset | count) < 0 || offset > length || length - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", length, offset, count));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable tr) throws T {
        throw (T) tr;
    }

    public static void throwUnchecked(Throwable throwable) {
        ByteUtil.sneakyThrow(throwable);
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int count) {
        for (int i = 0; i < count; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static int reverseBytesInt(int i) {
        // For example 0x12345678 becomes 0x78563412.
        return ((i & 0xff000000) >>> 24)  |
                ((i & 0x00ff0000) >>>  8)  |
                ((i & 0x0000ff00) <<  8)  |
                ((i & 0x000000ff) << 24);
    }

    public static short reverseBytesShort(short s) {
        int unsignedShort = s & 0xffff;
        return (short) (((unsignedShort & 0x00ff) << 8) | ((unsignedShort & 0xff00) >>> 8));
    }

}
