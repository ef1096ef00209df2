package unnamed;

/**
 * Shared joiner for comma-separated output.
 */
@SuppressWarnings("unused")
public final class Separators {
    /**
     * Parts are separated by comma and space; null parts print as null.
     */
    static final TextJoiner joiner = TextJoiner.withSeparator(", ").withNullText("null");
}
