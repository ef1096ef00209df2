/*
 * Combines ARGB colors held as packed ints: blend layers one color over another, and withAlpha
 * replaces a color's alpha.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {

    private static final ThreadLocal<double[]> tempBuffer = new ThreadLocal();

    public static int blend(int src, int dst) {
        int srcAlpha = Color.alpha(dst);
        int dstAlpha = Color.alpha(src);
        // The result alpha is 255 minus the product of both transparencies over 255; two alphas of
        // 128 give 255 - 16129/255 = 255 - 63 = 192.
        int resultAlpha = combineAlpha(dstAlpha, srcAlpha);
        return Color.argb(resultAlpha, blendChannel(Color.red(src), dstAlpha, Color.red(dst), srcAlpha, resultAlpha), blendChannel(Color.green(src), dstAlpha, Color.green(dst), srcAlpha, resultAlpha), blendChannel(Color.blue(src), dstAlpha, Color.blue(dst), srcAlpha, resultAlpha));
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Masks off the old alpha byte and ORs the new one into bits 24-31; withAlpha(0xFF112233,
        // 0x80) gives 0x80112233.
        return (color & 16777215) | (alpha << 24);
    }

    private static int combineAlpha(int alpha1, int alpha2) {
        return 255 - (((255 - alpha2) * (255 - alpha1)) / 255);
    }

    private static int blendChannel(int src, int srcAlpha, int dst, int dstAlpha, int resultAlpha) {
        // A zero result alpha returns 0 and avoids a division by zero below.
        if (resultAlpha == 0) {
            return 0;
        }
        return ((((src * 255) * srcAlpha) + ((dst * dstAlpha) * (255 - srcAlpha))) / (resultAlpha * 255));
    }

}
