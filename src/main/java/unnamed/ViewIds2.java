/*
 * Holds thirty-four int constants named for view ids, each written as a literal and each distinct
 * from the others, so any one can serve as a lookup key without clashing. They appear in ascending
 * value order apart from italic.
 */
package unnamed;

public final class ViewIds2 {
    public static final int action_container = 0x7f09000f;
    public static final int action_divider = 0x7f090011;
    public static final int action_image = 0x7f090012;
    public static final int action_text = 0x7f090019;
    public static final int actions = 0x7f09001a;
    public static final int async = 0x7f090030;
    public static final int blocking = 0x7f090056;
    public static final int bottom = 0x7f090057;
    public static final int chronometer = 0x7f09006d;
    public static final int end = 0x7f0900cf;
    public static final int forever = 0x7f0900eb;
    public static final int icon = 0x7f0900fa;
    public static final int icon_group = 0x7f0900fb;
    public static final int info = 0x7f090101;
    public static final int item_touch_helper_previous_elevation = 0x7f090104;
    /**
     * Listed after item_touch_helper_previous_elevation though its value is one lower, the only
     * break in ascending order.
     */
    public static final int italic = 0x7f090103;
    public static final int left = 0x7f090108;
    public static final int line1 = 0x7f090111;
    public static final int line3 = 0x7f090112;
    public static final int none = 0x7f0901a6;
    public static final int normal = 0x7f0901a7;
    public static final int notification_background = 0x7f0901a8;
    public static final int notification_main_column = 0x7f0901a9;
    public static final int notification_main_column_container = 0x7f0901aa;
    public static final int right = 0x7f0901fb;
    public static final int right_icon = 0x7f0901fc;
    public static final int right_side = 0x7f0901fd;
    public static final int start = 0x7f090243;
    public static final int tag_transition_group = 0x7f09025e;
    public static final int text = 0x7f0902a2;
    public static final int text2 = 0x7f0902a3;
    public static final int time = 0x7f0902aa;
    public static final int title = 0x7f0902ac;
    public static final int top = 0x7f0902b1;
}
