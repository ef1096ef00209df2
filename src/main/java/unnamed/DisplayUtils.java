package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

import com.zennovex.R;
import com.zennovex.application.RootApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Screen-size helpers and a speed formatter. Resources come from RootApplication, so the
 * application instance must exist before any call.
 */
public class DisplayUtils {

    /**
     * Format a floating point number as a string with a set number of digits to display after
     * the decimal point 
     * 
     * @param value The floating point number to format
     * @param decimalPlaces The number of digits to display after the decimal point
     * @return A string representing the floating point number with the specified number of 
     *         decimal places
     */
    static public String formatFloat (float value, int decimalPlaces) {
        // For example, decimalPlaces 2 builds "%.2f", so 3.14159f gives "3.14". decimalPlaces must
        // be zero or more. String.format uses the default locale, so the separator may be a comma.
        String pattern = "%." + decimalPlaces + "f";
        return String.format(pattern, value);
    }

    /**
     * Height of the system status bar in pixels, or 0 if the platform defines none.
     */
    public static int getStatusBarHeight() {
        Resources resources = RootApplication.getInstance().getResources();
        int statusBarHeight;
        // getIdentifier returns 0 when the platform has no such dimension, which the check below
        // treats as a height of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            return statusBarHeight;
        }
        return 0;
    }

    /**
     * Display height without the navigation bar, plus the status bar height.
     */
    public static int getContentHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size); 
        // This subtracts the navigation bar and adds back the status bar. For example, 1920 - (96
        // - 63) = 1887.
        return size.y - (getNavigationBarHeight() - getStatusBarHeight());
    }

    /**
     * Height of the system navigation bar in pixels, or 0 if the platform defines none.
     */
    public static int getNavigationBarHeight() {
        Resources resources = RootApplication.getInstance().getResources();
        int navigationBarHeight = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    /**
     * Speed is divided by 1000 before display. At 10000 and above it shows whole units rounded
     * down (12345 gives "12"). From 100 up it shows one decimal rounded down (1550 gives "1.5").
     * Above 0 it rounds up, so 42 gives "0.1" and never "0.0". Zero and negatives show the
     * stats_no_speed text.
     */
    public static class SpeedFormatter {
        public static String format(float speed) {
            String result;
            if (Float.compare(speed, 10000) >= 0) {
                result = formatWhole(speed);
            } else if (Float.compare(speed, 100) >= 0) {
                result = formatDecimal(speed, RoundingMode.FLOOR);
            } else if (Float.compare(speed, 0) > 0) {
                result = formatDecimal(speed, RoundingMode.CEILING);
            } else {
                result = RootApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.stats_no_speed);
            }

            return result;
        }

        public static String formatWhole(float speed) {
            // DecimalFormat uses the default locale's symbols, so the decimal separator may differ
            // by device.
            DecimalFormat decimalFormatter = new DecimalFormat("#");
            decimalFormatter.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormatter.format(speed / 1000.0);
        }

        public static String formatDecimal(float speed, RoundingMode roundingMode) {
            DecimalFormat decimalFormatter = new DecimalFormat("0.0");
            decimalFormatter.setRoundingMode(roundingMode);
            return decimalFormatter.format(speed / 1000.0);
        }
    }
}
