/*
 * Static assertion helpers that throw NullSafeAssertionError when a check fails. assertTrue,
 * assertNotNull and every assertEquals overload end in fail, which uses the no-argument error
 * constructor when the message is null; formatMismatch builds the text for equality failures.
 */
package unnamed;

@Deprecated
public class Assertions {
    public static void assertTrue(String msg, boolean condition) {
        if (!condition) {
            fail(msg);
        }
    }

    public static void failNotEquals(String message, Object expected, Object actual) {
        fail(formatMismatch(message, expected, actual));
    }

    /**
     * With message "sum", expected 3 and actual 4 this returns "sum expected:<3> but was:<4>"; a
     * null or empty message adds no prefix and no space.
     */
    public static String formatMismatch(String message, Object expected, Object actual) {
        String formatted = "";
        if (message != null && message.length() > 0) {
            formatted = message + " ";
        }
        return formatted + "expected:<" + expected + "> but was:<" + actual + ">";
    }

    public static void fail(String message) {
        if (message == null) {
            throw new NullSafeAssertionError();
        }
        throw new NullSafeAssertionError(message);
    }

    /**
     * Two nulls count as equal; a null expected with a non-null actual fails, otherwise
     * expected.equals(actual) decides.
     */
    public static void assertEquals(String message, Object expected, Object actual) {
        if (expected == null && actual == null) return;
        if (expected != null && expected.equals(actual)) return;
        failNotEquals(message, expected, actual);
    }

    public static void assertEquals(String message, int expected, int actual) {
        assertEquals(message, Integer.valueOf(expected), Integer.valueOf(actual));
    }

    public static void assertEquals(int expected, int actual) {
        assertEquals(null, expected, actual);
    }

    public static void assertNotNull(String message, Object obj) {
        assertTrue(message, obj != null);
    }

}
