/*
 * Declares integer constants named for compat button insets, paddings and corner size, and for
 * notification icon sizes, margins and paddings. As static final ints with constant initializers,
 * they are inlined into each class that reads them at compile time. A changed value therefore
 * reaches only code that is recompiled.
 */
package unnamed;

public final class DimensResources {
  public static final int compat_button_inset_horizontal_material = 2131165270;
  public static final int compat_button_inset_vertical_material = 2131165271;
  public static final int compat_button_padding_horizontal_material = 2131165272;
  public static final int compat_button_padding_vertical_material = 2131165273;
  public static final int compat_control_corner_material = 2131165274;
  /**
   * The notification constants form their own run of consecutive values, separate from the compat
   * run above.
   */
  public static final int notification_action_icon_size = 2131165373;
  public static final int notification_action_text_size = 2131165374;
  public static final int notification_big_circle_margin = 2131165375;
  public static final int notification_content_margin_start = 2131165376;
  public static final int notification_large_icon_height = 2131165377;
  public static final int notification_large_icon_width = 2131165378;
  public static final int notification_main_column_padding_top = 2131165379;
  public static final int notification_media_narrow_margin = 2131165380;
  public static final int notification_right_icon_size = 2131165381;
  public static final int notification_right_side_padding_top = 2131165382;
  public static final int notification_small_icon_background_padding = 2131165383;
  public static final int notification_small_icon_size_as_large = 2131165384;
  public static final int notification_subtext_size = 2131165385;
  public static final int notification_top_pad = 2131165386;
  public static final int notification_top_pad_large_text = 2131165387;
}
