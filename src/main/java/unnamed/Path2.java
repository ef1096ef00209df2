package unnamed;

/**
 * A string identifier from which child paths and parts can be derived.
 */
public class Path2
{
    /**
     * The value of this path.
     */
    private final String value;

    public static Path2 of(String value)
    {
        return new Path2(value);
    }

    public Path2 child(String value)
    {
        Preconditions.checkNotNull(value);
        return new ChildPath(this, this, value);
    }

    /**
     * target is null-checked in Part's constructor, not here.
     */
    public Part segment(String target)
    {
        return new Part(this, target);
    }

    /**
     * null is rejected; an empty string is accepted.
     */
    private Path2(String value)
    {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    /**
     * Copies only the value; no null check is needed since other.value was already checked.
     */
    private Path2(Path2 other)
    {
        this.value = other.value;
    }

    /**
     * Instances of this class are obtained from a {@link Path2}.
     */
    public static final class Part
    {
        /**
         * The path this part was obtained from.
         */
        private final Path2 owner;
        /**
         * The name of this part.
         */
        private final String name;

        /**
         * Only name is null-checked; owner is stored as given.
         */
        private Part(Path2 owner, String name)
        {
            this.owner = owner;
            Preconditions.checkNotNull(name);
            this.name = name;
        }
    }
}
