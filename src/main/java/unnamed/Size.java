package unnamed;

/**
 * An unmodifiable holder of width and height {@code float} data. Instances of this class are
 * immutable. As a convenience, hashCode and equals methods are provided.
 */
public final class Size {
    /**
     * Constructs a new instance.
     *
     * @param width  the width
     * @param height the height
     */
    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The width.
     */
    public final float width;

    /**
     * The height.
     */
    public final float height;

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (object instanceof Size) {
            Size other = (Size) object;
            // Float == treats 0.0f and -0.0f as equal, and NaN as unequal to itself. A Size
            // holding NaN therefore equals only itself, by the identity check.
            return width == other.width && height == other.height;
        }
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The two bit patterns are XORed, so Size(a, b) and Size(b, a) have the same hash.
        long w = Float.floatToIntBits(width + 0.0f);
        long h = Float.floatToIntBits(height + 0.0f);
        return (int) (w ^ h);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
