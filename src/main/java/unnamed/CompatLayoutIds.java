/*
 * Maps names to fixed int constants. Because they are compile-time constants, Java copies their
 * values into the classes that use them, so changing a value means recompiling those callers.
 * Every name here also appears in LayoutIds with the same value, so either class gives the same
 * number for a shared name. Within each run the values go up by one in name order.
 */
package unnamed;

public final class CompatLayoutIds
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
     * The numbering is not contiguous. After abc_tooltip at 2131427354 the next value is
     * 2131427476, and more gaps follow, so a value cannot be worked out from its place in the
     * list.
     */
    public static final int notification_action = 2131427476;
    public static final int notification_action_tombstone = 2131427477;
    public static final int notification_template_custom_big = 2131427484;
    public static final int notification_template_icon_group = 2131427485;
    public static final int notification_template_part_chronometer = 2131427489;
    public static final int notification_template_part_time = 2131427490;
    public static final int select_dialog_item_material = 2131427499;
    public static final int select_dialog_multichoice_material = 2131427500;
    public static final int select_dialog_singlechoice_material = 2131427501;
    public static final int support_simple_spinner_dropdown_item = 2131427508;
}
