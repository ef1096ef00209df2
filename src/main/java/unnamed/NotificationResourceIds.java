/*
 * Holds int constants named after notification resources, one per name, read by name from other
 * code.
 */
package unnamed;

public final class NotificationResourceIds {
    /**
     * The values run consecutively from this one to notify_panel_notification_icon_bg, with no
     * gaps.
     */
    public static final int notification_action_background = 2131230945;

    public static final int notification_bg = 2131230946;
    public static final int notification_bg_low = 2131230947;
    public static final int notification_bg_low_normal = 2131230948;
    public static final int notification_bg_low_pressed = 2131230949;
    public static final int notification_bg_normal = 2131230950;
    public static final int notification_bg_normal_pressed = 2131230951;
    public static final int notification_icon_background = 2131230952;
    public static final int notification_template_icon_bg = 2131230953;
    public static final int notification_template_icon_low_bg = 2131230954;
    public static final int notification_tile_bg = 2131230955;
    public static final int notify_panel_notification_icon_bg = 2131230956;
}
