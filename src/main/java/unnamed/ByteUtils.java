/*
 * Static byte and hashing helpers: shared empty byte constants, a UTF-8 decoder, and hash
 * functions for Numbered items, longs and booleans.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public class ByteUtils
{
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Wraps the shared zero-length array, so the buffer has capacity 0.
     */
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);

    public static boolean hasContent(byte[] byteStr)
    {
        return ByteValidator.isValid(byteStr);
    }

    public static String toUtf8String(byte[] byteStr)
    {
        try
        {
            return new String(byteStr, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("UTF-8 not supported?", e);
        }
    }

    public static interface Numbered
    {
        int getNumber();
    }

    public static interface NumberedItem <T extends Numbered> {}

    public static int hashOf(Numbered object)
    {
        return object.getNumber();
    }

    public static int hashList(List<? extends Numbered> list)
    {
        Iterator<? extends Numbered> iterator = list.iterator();
        // Uses the same 31-multiplier fold as List.hashCode. Numbers 2 and 3 give 31*1+2 = 33,
        // then 31*33+3 = 1026; an empty list gives 1.
        int code = 1;

        while (iterator.hasNext())
            code = 31 * code + hashOf(iterator.next());

        return code;
    }

    public static int hashLong(long value)
    {
        // XORs the high and low 32 bits, as Long.hashCode does.
        return (int)(value ^ (value >>> 32));
    }

    public static int hashBoolean(boolean f)
    {
        return (f) ? 1231 : 1237;
    }
}
