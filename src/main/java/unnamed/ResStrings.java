/*
 * Holds int constants named after string resources, grouped by name prefix. Every field except
 * data_provider_authority is initialized with a constant expression, so code reading those fields
 * gets the number fixed at compile time and may use it as a switch case label.
 */
package unnamed;

/**
 * Final and holding only static fields; nothing here needs an instance.
 */
public final class ResStrings
{
    /**
     * The abc_ names run consecutively from 2131755010 to 2131755038, one number per name in the
     * order listed.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_font_family_body_1_material = 2131755018;
    public static final int abc_font_family_body_2_material = 2131755019;
    public static final int abc_font_family_button_material = 2131755020;
    public static final int abc_font_family_caption_material = 2131755021;
    public static final int abc_font_family_display_1_material = 2131755022;
    public static final int abc_font_family_display_2_material = 2131755023;
    public static final int abc_font_family_display_3_material = 2131755024;
    public static final int abc_font_family_display_4_material = 2131755025;
    public static final int abc_font_family_headline_material = 2131755026;
    public static final int abc_font_family_menu_material = 2131755027;
    public static final int abc_font_family_subhead_material = 2131755028;
    public static final int abc_font_family_title_material = 2131755029;
    public static final int abc_search_hint = 2131755030;
    public static final int abc_searchview_description_clear = 2131755031;
    public static final int abc_searchview_description_query = 2131755032;
    public static final int abc_searchview_description_search = 2131755033;
    public static final int abc_searchview_description_submit = 2131755034;
    public static final int abc_searchview_description_voice = 2131755035;
    public static final int abc_shareactionprovider_share_with = 2131755036;
    public static final int abc_shareactionprovider_share_with_application = 2131755037;
    public static final int abc_toolbar_collapse_description = 2131755038;
    /**
     * The numbers are not consecutive between groups: airplane_caps is 2131755082, well after the
     * last abc_ value of 2131755038.
     */
    public static final int airplane_caps = 2131755082;
    /**
     * The common_ names are consecutive from 2131755165 to 2131755181 and cover the enable,
     * install, update and sign-in texts.
     */
    public static final int common_google_play_services_enable_button = 2131755165;
    public static final int common_google_play_services_enable_text = 2131755166;
    public static final int common_google_play_services_enable_title = 2131755167;
    public static final int common_google_play_services_install_button = 2131755168;
    public static final int common_google_play_services_install_text = 2131755169;
    public static final int common_google_play_services_install_title = 2131755170;
    public static final int common_google_play_services_notification_ticker = 2131755171;
    public static final int common_google_play_services_unknown_issue = 2131755172;
    public static final int common_google_play_services_unsupported_text = 2131755173;
    public static final int common_google_play_services_update_button = 2131755174;
    public static final int common_google_play_services_update_text = 2131755175;
    public static final int common_google_play_services_update_title = 2131755176;
    public static final int common_google_play_services_updating_text = 2131755177;
    public static final int common_google_play_services_wear_update_text = 2131755178;
    public static final int common_open_on_phone = 2131755179;
    public static final int common_signin_button_text = 2131755180;
    public static final int common_signin_button_text_long = 2131755181;
    /**
     * Declared without a value and assigned exactly once in the static block below, as Java
     * requires for a blank static final. Because it is not a constant variable, code that reads it
     * fetches the value from this class at run time rather than having the number built in, and it
     * cannot serve as a switch case label.
     */
    public static final int data_provider_authority;
    /**
     * data_provider_label is 2131755230, one above the value the static block gives
     * data_provider_authority.
     */
    public static final int data_provider_label = 2131755230;
    public static final int go_to_settings = 2131755283;
    public static final int no_service_caps = 2131755481;
    /**
     * Each permission pair places its _desc value directly before its _label value; for example,
     * modify_data uses 2131755515 and 2131755516.
     */
    public static final int permission_modify_data_desc = 2131755515;
    public static final int permission_modify_data_label = 2131755516;
    public static final int permission_read_kpi_desc = 2131755517;
    public static final int permission_read_kpi_label = 2131755518;
    public static final int permission_read_network_desc = 2131755519;
    public static final int permission_read_network_label = 2131755520;
    public static final int permission_read_test_desc = 2131755521;
    public static final int permission_read_test_label = 2131755522;
    public static final int search_menu_title = 2131755564;
    public static final int status_bar_notification_info_overflow = 2131755645;
    /**
     * unknown and unknown_caps hold adjacent values, 2131755796 and 2131755797.
     */
    public static final int unknown = 2131755796;
    public static final int unknown_caps = 2131755797;
    public static final int wifi = 2131755837;

    static {
        // Runs once when the class is initialized, and is the only place data_provider_authority
        // is set.
        data_provider_authority = 2131755229;
    }
}
