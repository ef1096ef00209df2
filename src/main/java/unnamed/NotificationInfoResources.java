/*
 * Holds one int constant, assigned in a static initializer rather than inline.
 */
package unnamed;

public final class NotificationInfoResources {

    public NotificationInfoResources() {
    }

    public static final int status_bar_notification_info_maxnum;

    static {
        status_bar_notification_info_maxnum = 0x7f0a000d;
    }

}
