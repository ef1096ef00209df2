package unnamed;

import java.util.Locale;

/**
 * Formats a byte count for display: below 1024 as whole bytes ("512 B"), above in the largest
 * binary unit that keeps the value at 1 or more, with one decimal ("1.5 KB", "2.0 MB").
 */
public class ByteFormatter {

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
