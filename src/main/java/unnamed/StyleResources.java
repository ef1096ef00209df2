/*
 * Eight public int constants keyed by style names; their values are fixed literals, so they are
 * compile-time constants copied into any code that reads them.
 */
package unnamed;

public final class StyleResources {
    public static final int TextAppearance_Compat_Notification = 2131820919;
    public static final int TextAppearance_Compat_Notification_Info = 2131820920;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820922;
    public static final int TextAppearance_Compat_Notification_Time = 2131820925;
    public static final int TextAppearance_Compat_Notification_Title = 2131820927;
    public static final int Widget_Compat_NotificationActionContainer = 2131821081;
    public static final int Widget_Compat_NotificationActionText = 2131821082;
    public static final int Widget_Support_CoordinatorLayout = 2131821097;
}
