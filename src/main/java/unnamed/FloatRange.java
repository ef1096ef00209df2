package unnamed;

public final class FloatRange
{
    /**
     * Minimum
     */
    public float min;

    /**
     * Maximum
     */
    public float max;

    /**
     * Initializes a float range object
     *
     * @param startPoint Low end
     * @param endPoint High end
     */
    public FloatRange(float startPoint, float endPoint)
    {
        min = startPoint;
        max = endPoint;
    }

    /**
     * Test if value is contained in this range (is greater than {@link #min}
     * and is less than or equal to {@link #max}).
     *
     * @param value Value to test.
     *
     * @return True if in range, false otherwise
     */
    public boolean contains(float value)
    {
        // The range is half-open, (min, max]: with 0 and 1, 0 is excluded and 1 is included. NaN
        // is never contained, and min is not checked against max.
        return value > min && value <= max;
    }
}
