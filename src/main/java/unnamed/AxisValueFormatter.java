package unnamed;

/**
 * Formats axis values into labels.
 */
public interface AxisValueFormatter {

    /**
     * @param value the value to be formatted
     * @param axis the axis the value belongs to
     * @return formatted string label
     */
    String format(float value, com.github.mikephil.charting.components.g axis);
}
