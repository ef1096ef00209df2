/*
 * Holds fixed integer resource ids for the Google Play services common drawables: the sign-in
 * button icon and text variants in dark, light, focused, normal, background and disabled forms,
 * plus two googleg images.
 */
package unnamed;

public final class PlayServicesIds {
   /**
    * These are compile-time constants, so Java copies their values into every class that uses
    * them; changing a value needs those classes rebuilt.
    */
   public static final int common_full_open_on_phone = 2131230863;
   public static final int common_google_signin_btn_icon_dark = 2131230864;
   public static final int common_google_signin_btn_icon_dark_focused = 2131230865;
   public static final int common_google_signin_btn_icon_dark_normal = 2131230866;
   public static final int common_google_signin_btn_icon_dark_normal_background = 2131230867;
   public static final int common_google_signin_btn_icon_disabled = 2131230868;
   public static final int common_google_signin_btn_icon_light = 2131230869;
   public static final int common_google_signin_btn_icon_light_focused = 2131230870;
   public static final int common_google_signin_btn_icon_light_normal = 2131230871;
   public static final int common_google_signin_btn_icon_light_normal_background = 2131230872;
   public static final int common_google_signin_btn_text_dark = 2131230873;
   public static final int common_google_signin_btn_text_dark_focused = 2131230874;
   public static final int common_google_signin_btn_text_dark_normal = 2131230875;
   public static final int common_google_signin_btn_text_dark_normal_background = 2131230876;
   public static final int common_google_signin_btn_text_disabled = 2131230877;
   public static final int common_google_signin_btn_text_light = 2131230878;
   public static final int common_google_signin_btn_text_light_focused = 2131230879;
   public static final int common_google_signin_btn_text_light_normal = 2131230880;
   public static final int common_google_signin_btn_text_light_normal_background = 2131230881;
   /**
    * The ids skip a range here, so the set is not one unbroken sequence.
    */
   public static final int googleg_disabled_color_18 = 2131230900;
   public static final int googleg_standard_color_18 = 2131230901;
}
