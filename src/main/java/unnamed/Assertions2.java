package unnamed;

public class Assertions2 {
    /**
     * Ensures the truth of an expression, with an error message.
     *
     * @param expression a boolean expression
     * @param errorMessage the message to use if the check fails
     * @throws AssertionError if {@code expression} is false
     */
    public static void checkWithMessage(String errorMessage, boolean expression) {
        // The message comes first, then the condition.
        if (!expression) {
            fail(errorMessage);
            throw null;
        }
    }

    /**
     * Ensures the truth of an expression.
     *
     * @param expression a boolean expression
     * @throws AssertionError if {@code expression} is false
     */
    public static void check(boolean expression) {
        // A null message means a failure carries no detail text.
        checkWithMessage(null, expression);
    }

    /**
     * Always throws; a null message gives an AssertionError with no detail message.
     */
    public static void fail(String errorMessage) {
        if (errorMessage == null) {
            throw new AssertionError();
        }
        throw new AssertionError(errorMessage);
    }
}
