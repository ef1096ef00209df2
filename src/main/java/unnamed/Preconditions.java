package unnamed;

/**
 * Static checks on arguments, state and references. Each method throws when its condition
 * does not hold.
 */
public final class Preconditions {

    /**
     * Ensures the truth of an expression involving an argument.
     *
     * @param expression the condition to check
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @param expression the condition to check
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @param expression the condition to check
     * @param errorMessage the exception message, converted with {@link String#valueOf(Object)}
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @param expression the condition to check
     * @param errorMessageTemplate a template in which each {@code %s} is replaced by an argument
     * @param errorMessageArgs the arguments for the template
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression, String errorMessageTemplate,
                                  Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Ensures that a reference is not null.
     *
     * @param reference the reference to check
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Ensures that a reference is not null.
     *
     * @param reference the reference to check
     * @param errorMessage the exception message, converted with {@link String#valueOf(Object)}
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Replaces each {@code %s} in the template with the next argument, in order. Arguments
     * left over are appended in square brackets.
     *
     * @param errorMessageTemplate the template, converted with {@link String#valueOf(Object)}
     * @param errorMessageArgs the arguments to insert
     * @return the formatted message
     */
    static String format(String errorMessageTemplate, Object... errorMessageArgs) {
        // A null template becomes the text "null", so building the message never throws on it.
        errorMessageTemplate = String.valueOf(errorMessageTemplate);
        // The initial size allows about 16 characters per argument; a 20-character template with 2
        // arguments reserves 52.
        StringBuilder builder = new StringBuilder(
                errorMessageTemplate.length() + 16 * errorMessageArgs.length);
        int templateStart = 0;
        int i = 0;
        while (i < errorMessageArgs.length) {
            // The search starts after the last placeholder, so a "%s" inside an inserted argument
            // is never replaced.
            int placeholderStart = errorMessageTemplate.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                // There are fewer placeholders than arguments; the rest of the arguments are
                // appended below.
                break;
            }
            builder.append(errorMessageTemplate.substring(templateStart, placeholderStart));
            // A null argument is written as "null".
            builder.append(errorMessageArgs[i++]);
            // Skips the two characters of "%s".
            templateStart = placeholderStart + 2;
        }
        builder.append(errorMessageTemplate.substring(templateStart));
        // Leftover arguments are appended after the template, so format("a %s", 1, 2) gives "a 1
        // [2]". Placeholders with no argument left stay as "%s".
        if (i < errorMessageArgs.length) {
            builder.append(" [").append(errorMessageArgs[i++]);
            while (i < errorMessageArgs.length) {
                builder.append(", ").append(errorMessageArgs[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
