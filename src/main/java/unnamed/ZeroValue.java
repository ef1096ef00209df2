package unnamed;

/**
 * A value provider that always returns 0.
 */
final class ZeroValue extends ValueProvider {
    /**
     * Reads no state, so every call returns 0.
     */
    @Override
    public long getValue() {
        return 0;
    }
}
