/*
 * Declares integer constants named for card view background and shadow colors, for code that takes
 * a color identifier.
 */
package unnamed;

public final class CardViewColors {
  public static final int cardview_dark_background = 2131099702;
  public static final int cardview_light_background = 2131099703;
  public static final int cardview_shadow_end_color = 2131099704;
  public static final int cardview_shadow_start_color = 2131099705;
}
