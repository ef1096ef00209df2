package unnamed;

/**
 * Integer resource identifiers, each named after one configuration setting.
 */
public final class ConfigIntegerIds {
   public static final int cell_info_filter_timestamp_timeout = com.zennovex.R.integer.cell_info_filter_timestamp_timeout;
}
