package unnamed;

/**
 * Scrambles the values of the provider's tables with a key and restores them. A null or empty key
 * leaves every value as it is. Each conversion keeps the value's type, so a stored value has the
 * column's type whichever key wrote it: text is shifted within printable ASCII, blobs are XORed,
 * integers are XORed with a number drawn from the key and floating point values keep their sign
 * and exponent while their mantissa is XORed.
 */
public class ProviderHandle {

    /** Key bytes; null when nothing is scrambled. */
    private final byte[] key;

    /** The key folded into one 64-bit number for the integer and floating point types. */
    private final long mask;

    public ProviderHandle(String key) {
        this(key != null ? key.getBytes() : (byte[]) null);
    }

    public ProviderHandle(byte[] key) {
        this.key = (key != null && key.length > 0) ? key.clone() : null;
        long m = 1125899906842597L;
        if (this.key != null) {
            for (byte b : this.key) {
                m = 31 * m + b;
            }
        }
        mask = m;
    }

    /** Shift of printable ASCII characters at the given position: 1 to 94, never 0. */
    private int shift(int index) {
        return 1 + (key[index % key.length] & 0xff) % 94;
    }

    private char shiftChar(char c, int index, int direction) {
        if (c < 0x20 || c > 0x7e) {
            return c;
        }
        return (char) (0x20 + ((c - 0x20 + direction * shift(index)) % 95 + 95) % 95);
    }

    private String shiftString(String value, int direction) {
        if (key == null || value == null) {
            return value;
        }
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = shiftChar(chars[i], i, direction);
        }
        return new String(chars);
    }

    public String encode(String value) {
        return shiftString(value, 1);
    }

    public String decode(String value) {
        return shiftString(value, -1);
    }

    /** Restores the first length characters of a stored string in place. */
    public void decodeChars(char[] chars, int length) {
        if (key == null || chars == null) {
            return;
        }
        for (int i = 0; i < length && i < chars.length; i++) {
            chars[i] = shiftChar(chars[i], i, -1);
        }
    }

    /** XOR is its own inverse, so blobs encode and decode alike. */
    private byte[] xor(byte[] value) {
        if (key == null || value == null) {
            return value;
        }
        byte[] result = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = (byte) (value[i] ^ key[i % key.length]);
        }
        return result;
    }

    public byte[] encode(byte[] value) {
        return xor(value);
    }

    public byte[] decode(byte[] value) {
        return xor(value);
    }

    public Long encode(Long value) {
        return (key == null || value == null) ? value : Long.valueOf(value.longValue() ^ mask);
    }

    public Long decode(Long value) {
        return encode(value);
    }

    public Integer encode(Integer value) {
        return (key == null || value == null) ? value : Integer.valueOf(value.intValue() ^ (int) mask);
    }

    public Integer decode(Integer value) {
        return encode(value);
    }

    public Short encode(Short value) {
        return (key == null || value == null) ? value : Short.valueOf((short) (value.shortValue() ^ (short) mask));
    }

    public Short decode(Short value) {
        return encode(value);
    }

    /** Infinities and NaN are left alone; every finite value stays finite. */
    public Double encode(Double value) {
        if (key == null || value == null || value.isNaN() || value.isInfinite()) {
            return value;
        }
        return Double.valueOf(Double.longBitsToDouble(Double.doubleToRawLongBits(value.doubleValue()) ^ (mask & 0xfffffffffffffL)));
    }

    public Double decode(Double value) {
        return encode(value);
    }

    public Float encode(Float value) {
        if (key == null || value == null || value.isNaN() || value.isInfinite()) {
            return value;
        }
        return Float.valueOf(Float.intBitsToFloat(Float.floatToRawIntBits(value.floatValue()) ^ ((int) mask & 0x7fffff)));
    }

    public Float decode(Float value) {
        return encode(value);
    }
}
