package unnamed;

import com.zennovex.R;

/**
 * The problem report's categories and, per category, its reports: the icon, colour and label each
 * button shows, and the name a report is stored under. Index i of a category's arrays is report i.
 */
public final class ReportCategories {

    public static final int[] CATEGORY_ICONS = { R.drawable.ic_report_call, R.drawable.ic_report_data,
            R.drawable.ic_report_text, R.drawable.ic_report_device, R.drawable.ic_report_app };
    public static final int[] CATEGORY_COLORS = { R.color.report_call, R.color.report_data,
            R.color.report_text, R.color.report_device, R.color.report_app };
    public static final int[] CATEGORY_LABELS = { R.string.report_category_call, R.string.report_category_data,
            R.string.report_category_text, R.string.report_category_device, R.string.report_category_app };

    public static final int[] CALL_ICONS = { R.drawable.ic_report_call, R.drawable.ic_report_call,
            R.drawable.ic_report_call, R.drawable.ic_report_call };
    public static final int[] CALL_LABELS = { R.string.report_call_dropped, R.string.report_call_failed,
            R.string.report_call_quality, R.string.report_call_no_service };
    public static final String[] CALL_NAMES = { "DroppedCall", "FailedCall", "PoorCallQuality", "NoService" };

    public static final int[] DATA_ICONS = { R.drawable.ic_report_data, R.drawable.ic_report_data,
            R.drawable.ic_report_data };
    public static final int[] DATA_LABELS = { R.string.report_data_slow, R.string.report_data_none,
            R.string.report_data_drops };
    public static final String[] DATA_NAMES = { "SlowData", "NoData", "DataDrops" };

    public static final int[] TEXT_ICONS = { R.drawable.ic_report_text, R.drawable.ic_report_text };
    public static final int[] TEXT_LABELS = { R.string.report_text_not_sent, R.string.report_text_late };
    public static final String[] TEXT_NAMES = { "TextNotSent", "TextLate" };

    public static final int[] DEVICE_ICONS = { R.drawable.ic_report_device, R.drawable.ic_report_device };
    public static final int[] DEVICE_LABELS = { R.string.report_device_battery, R.string.report_device_other };
    public static final String[] DEVICE_NAMES = { "BatteryDrain", "DeviceOther" };

    public static final int[] APP_ICONS = { R.drawable.ic_report_app, R.drawable.ic_report_app };
    public static final int[] APP_LABELS = { R.string.report_app_no_connection, R.string.report_app_slow };
    public static final String[] APP_NAMES = { "AppNoConnection", "AppSlow" };

    private ReportCategories() {
    }
}
