/*
 * Formats chart axis values with digit grouping and a fixed count of fraction digits, using one
 * DecimalFormat that is built up front.
 */
package unnamed;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements AxisValueFormatter {
    private DecimalFormat format;

    public DecimalValueFormatter(int fractionDigits) {
        StringBuffer b = new StringBuffer();
        // For 2 the pattern becomes "###,###,###,##0.00"; a count of 0 or less adds no decimal
        // point.
        for (int j = 0; j < fractionDigits; j++) {
            if (j == 0) {
                b.append(".");
            }
            b.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value, com.github.mikephil.charting.components.g axis) {
        return format.format(value);
    }
}
