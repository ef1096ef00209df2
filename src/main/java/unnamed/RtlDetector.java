package unnamed;

/**
 * Decides whether a range of text is right-to-left.
 */
public interface RtlDetector {
    /**
     * Checks count characters of text, beginning at index start.
     */
    boolean isRtl(CharSequence text, int start, int count);
}
