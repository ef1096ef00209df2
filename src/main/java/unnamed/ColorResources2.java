/*
 * Declares integer identifiers for named colors, each a public static final int, listed in name
 * order. Every dark variant sits directly before its light twin. Because these are compile-time
 * constants, their values are copied into any class that reads them, so a class compiled against
 * an old value keeps it until it is recompiled.
 */
package unnamed;

public final class ColorResources2 {
    /**
     * From here through accent_material_light the ids form one unbroken run, each one greater than
     * the one before: twenty-six names take 2131099648 up to 2131099673.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    public static final int accent_material_dark = 2131099672;
    public static final int accent_material_light = 2131099673;
    /**
     * The sequence jumps here from 2131099673 to 2131099682, a step of nine, so ids are unique and
     * ascending but not contiguous across groups; one id must not be derived by adding an offset
     * to another.
     */
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    /**
     * Another jump, from 2131099685 to 2131099693; the eight names through button_material_light
     * then take consecutive values up to 2131099700.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099693;
    public static final int bright_foreground_disabled_material_light = 2131099694;
    public static final int bright_foreground_inverse_material_dark = 2131099695;
    public static final int bright_foreground_inverse_material_light = 2131099696;
    public static final int bright_foreground_material_dark = 2131099697;
    public static final int bright_foreground_material_light = 2131099698;
    public static final int button_material_dark = 2131099699;
    public static final int button_material_light = 2131099700;
    /**
     * The step from 2131099700 to 2131099768 is the widest here, sixty-eight; the seven names
     * through foreground_material_light are consecutive.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099768;
    public static final int dim_foreground_disabled_material_light = 2131099769;
    public static final int dim_foreground_material_dark = 2131099770;
    public static final int dim_foreground_material_light = 2131099771;
    public static final int error_color_material = 2131099772;
    public static final int foreground_material_dark = 2131099773;
    public static final int foreground_material_light = 2131099774;
    /**
     * A dark and light pair at 2131099786 and 2131099787; as in every dark and light pair in this
     * class, the light id is one above the dark id.
     */
    public static final int highlighted_text_material_dark = 2131099786;
    public static final int highlighted_text_material_light = 2131099787;
    /**
     * The twelve material_ palette names take 2131099809 to 2131099820 and sort as text, so
     * material_grey_50 comes after material_grey_300 rather than first.
     */
    public static final int material_blue_grey_800 = 2131099809;
    public static final int material_blue_grey_900 = 2131099810;
    public static final int material_blue_grey_950 = 2131099811;
    public static final int material_deep_teal_200 = 2131099812;
    public static final int material_deep_teal_500 = 2131099813;
    public static final int material_grey_100 = 2131099814;
    public static final int material_grey_300 = 2131099815;
    public static final int material_grey_50 = 2131099816;
    public static final int material_grey_600 = 2131099817;
    public static final int material_grey_800 = 2131099818;
    public static final int material_grey_850 = 2131099819;
    public static final int material_grey_900 = 2131099820;
    /**
     * Two notification ids at 2131099825 and 2131099826 stand alone between the palette and the
     * primary group.
     */
    public static final int notification_action_color_filter = 2131099825;
    public static final int notification_icon_bg_color = 2131099826;
    /**
     * Four consecutive ids, 2131099829 to 2131099832, for the primary dark and primary colors.
     */
    public static final int primary_dark_material_dark = 2131099829;
    public static final int primary_dark_material_light = 2131099830;
    public static final int primary_material_dark = 2131099831;
    public static final int primary_material_light = 2131099832;
    public static final int primary_text_default_material_dark = 2131099836;
    public static final int primary_text_default_material_light = 2131099837;
    public static final int primary_text_disabled_material_dark = 2131099838;
    public static final int primary_text_disabled_material_light = 2131099839;
    /**
     * A ripple pair, then a jump of thirty to the secondary text ids that start at 2131099885.
     */
    public static final int ripple_material_dark = 2131099854;
    public static final int ripple_material_light = 2131099855;
    public static final int secondary_text_default_material_dark = 2131099885;
    public static final int secondary_text_default_material_light = 2131099886;
    public static final int secondary_text_disabled_material_dark = 2131099887;
    public static final int secondary_text_disabled_material_light = 2131099888;
    /**
     * The six switch thumb ids run consecutively from 2131099905 to 2131099910.
     */
    public static final int switch_thumb_disabled_material_dark = 2131099905;
    public static final int switch_thumb_disabled_material_light = 2131099906;
    public static final int switch_thumb_material_dark = 2131099907;
    public static final int switch_thumb_material_light = 2131099908;
    public static final int switch_thumb_normal_material_dark = 2131099909;
    public static final int switch_thumb_normal_material_light = 2131099910;
    /**
     * This is the last and highest pair; every id in the class lies between 2131099648 and
     * 2131099921.
     */
    public static final int tooltip_background_dark = 2131099920;
    public static final int tooltip_background_light = 2131099921;
}
