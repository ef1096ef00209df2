package unnamed;

/**
 * Simple implementation of the {@link StringFilter} interface which returns the string provided.
 */
public class IdentityStringFilter implements StringFilter {

    /**
     * Returns the provided string unchanged.
     *
     * @param original      The original string.
     * @param index         Not used.
     * @param viewPortHandler Not used.
     * @return The original string.
     */
    @Override
    public String transform(String original, int index, ViewPortHandler viewPortHandler) {
        // Returns the same reference, so a null original gives null.
        return original;
    }
}
