/*
 * Holds six int constants: three are assigned inline and three in the static initializer. Only the
 * inline ones are compile-time constants that get copied into the classes using them.
 */
package unnamed;

public final class NotificationResources {

    public NotificationResources() {
    }

    public static final int notification_action;
    public static final int notification_action_tombstone;
    public static final int notification_template_custom_big;
    public static final int notification_template_icon_group = 0x7f0b009d;
    public static final int notification_template_part_chronometer = 0x7f0b00a1;
    public static final int notification_template_part_time = 0x7f0b00a2;

    static {
        notification_action = 0x7f0b0094;
        notification_action_tombstone = 0x7f0b0095;
        notification_template_custom_big = 0x7f0b009c;
    }

}
