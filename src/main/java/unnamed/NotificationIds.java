/*
 * Holds a single named int constant for code to reference by name.
 */
package unnamed;

public final class NotificationIds {
    public static final int status_bar_notification_info_overflow = 2131755645;
    }
