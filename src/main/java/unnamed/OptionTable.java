package unnamed;

import com.zennovex.R;

/**
 * The problem report's options: transport, location (one set when not moving, the alternative set
 * when moving) and time. Index i of a group's arrays is the option of its button i; the codes are
 * what a report stores.
 */
public final class OptionTable {

    /** Transport 0 is not moving; any other transport shows the alternative locations. */
    public static final int[] transportIcons = { R.drawable.ic_report_transport_still,
            R.drawable.ic_report_transport_moving };
    public static final int[] transportLabels = { R.string.report_transport_still, R.string.report_transport_moving };
    public static final String[] transportCodes = { "Stationary", "Moving" };

    public static final int[] locationIcons = { 0, 0, 0 };
    public static final int[] locationLabels = { R.string.report_location_indoors, R.string.report_location_outdoors,
            R.string.report_location_basement };
    public static final String[] locationCodes = { "Indoors", "Outdoors", "Basement" };

    public static final int[] altLocationIcons = { 0, 0, 0, 0 };
    public static final int[] altLocationLabels = { R.string.report_location_car, R.string.report_location_train,
            R.string.report_location_bus, R.string.report_location_walking };
    public static final String[] altLocationCodes = { "Car", "Train", "Bus", "Walking" };

    /** Time 0 is now, 1 an hour ago; the last opens the date and time picker. */
    public static final int[] timeIcons = { R.drawable.ic_report_time, R.drawable.ic_report_time,
            R.drawable.ic_report_time };
    public static final int[] timeLabels = { R.string.report_time_now, R.string.report_time_last_hour,
            R.string.report_time_pick };
    public static final String[] timeCodes = { "Now", "LastHour", "Pick" };

    private OptionTable() {
    }
}
