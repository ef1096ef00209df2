/*
 * Integer resource ids for four colors, kept as named constants so code refers to them by name.
 */
package unnamed;

public final class ColorResources {
    public static final int secondary_text_default_material_light = 2131099886;
    public static final int ripple_material_light = 2131099855;
    public static final int notification_icon_bg_color = 2131099826;
    public static final int notification_action_color_filter = 2131099825;
}
