package unnamed;

/**
 * Builds an object through a {@link Provider}, passing the collected flags to it when any
 *  are set.
 *
 */


public final class FlagBuilder<T extends JsonSerializable> {

    private int flags;

    private FlagBuilder() {
    }

    /**
     * Create and return a FlagBuilder instance with no flags set.
     *
     * @param <T> the referenced class for the built object
     * @return a flag builder of this type
     */
    public static <T extends JsonSerializable> FlagBuilder<T> create() {
        return new FlagBuilder<>();
    }

    public FlagBuilder<T> withFlagFour(boolean setVisible) {
        if (setVisible) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
        return this;
    }

    public FlagBuilder<T> withFlagTwo(boolean setVisible) {
        if (setVisible) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
        return this;
    }

    /**
     * Only bits 2 and 4 can be set. Any set bit calls getAt(flags); with none set, get() is used.
     * For WimaxSignalFactory, 2 means sub-fields and 4 means no nulls.
     */
    public <R extends T> R build(Provider<R> provider) {
        if (flags > 0) {
            return provider.getAt(flags);
        } else {
            return provider.get();
        }
    }
}
