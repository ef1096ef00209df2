/*
 * Maps names to int constants, like CompatLayoutIds. Names present in both classes have identical
 * values. Explorer and media-notification entries exist only here. As compile-time constants,
 * these values are copied into the classes that use them, so changing one requires recompiling
 * those users. Within each run the values rise by one in name order.
 */
package unnamed;

public final class LayoutIds
{
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    public static final int abc_tooltip = 2131427354;
    /**
     * These two entries, 2131427448 and 2131427449, fall in the gap between abc_tooltip and
     * notification_action.
     */
    public static final int explorer_layout = 2131427448;
    public static final int explorer_row = 2131427449;
    public static final int notification_action = 2131427476;
    public static final int notification_action_tombstone = 2131427477;
    /**
     * The media entries from 2131427478 to 2131427483 fill the values between
     * notification_action_tombstone and notification_template_custom_big that CompatLayoutIds
     * skips.
     */
    public static final int notification_media_action = 2131427478;
    public static final int notification_media_cancel_action = 2131427479;
    public static final int notification_template_big_media = 2131427480;
    public static final int notification_template_big_media_custom = 2131427481;
    public static final int notification_template_big_media_narrow = 2131427482;
    public static final int notification_template_big_media_narrow_custom = 2131427483;
    public static final int notification_template_custom_big = 2131427484;
    public static final int notification_template_icon_group = 2131427485;
    /**
     * The values 2131427486 to 2131427488 fill the step between icon_group and part_chronometer,
     * so this class runs without gaps from 2131427476 to 2131427490.
     */
    public static final int notification_template_lines_media = 2131427486;
    public static final int notification_template_media = 2131427487;
    public static final int notification_template_media_custom = 2131427488;
    public static final int notification_template_part_chronometer = 2131427489;
    public static final int notification_template_part_time = 2131427490;
    public static final int select_dialog_item_material = 2131427499;
    public static final int select_dialog_multichoice_material = 2131427500;
    public static final int select_dialog_singlechoice_material = 2131427501;
    public static final int support_simple_spinner_dropdown_item = 2131427508;

}
