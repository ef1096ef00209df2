/*
 * Groups fixed int identifiers for notification views, one static constant per view name, for code
 * that looks views up by number.
 */
package unnamed;

/**
 * These are compile-time constants, so callers copy the numbers in, and a change here reaches only
 * rebuilt callers.
 */
public final class NotificationViewIds {
    public static final int action_container = 2131296271;
    public static final int action_divider = 2131296273;
    public static final int action_image = 2131296274;
    public static final int action_text = 2131296281;
    public static final int actions = 2131296282;
    public static final int async = 2131296304;
    public static final int blocking = 2131296342;
    public static final int chronometer = 2131296365;
    public static final int forever = 2131296491;
    public static final int icon = 2131296506;
    public static final int icon_group = 2131296507;
    public static final int info = 2131296513;
    public static final int italic = 2131296515;
    /**
     * Values rise with the names in alphabetical order, and no two constants share a value.
     */
    public static final int line1 = 2131296529;
    public static final int line3 = 2131296530;
    public static final int normal = 2131296679;
    public static final int notification_background = 2131296680;
    public static final int notification_main_column = 2131296681;
    public static final int notification_main_column_container = 2131296682;
    public static final int right_icon = 2131296764;
    public static final int right_side = 2131296765;
    public static final int tag_transition_group = 2131296862;
    public static final int text = 2131296930;
    public static final int text2 = 2131296931;
    public static final int time = 2131296938;
    public static final int title = 2131296940;
}
