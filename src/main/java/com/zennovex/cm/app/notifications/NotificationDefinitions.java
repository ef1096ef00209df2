package com.zennovex.cm.app.notifications;

import com.zennovex.R;
import com.zennovex.cm.ui.launcher.LauncherActivity;

/**
 * The notifications the app posts, with the screen each one opens.
 */
public class NotificationDefinitions {

    /** The screen a triggered notification opens when its own target can't be loaded. */
    public static final Class<?> DEFAULT_TARGET = LauncherActivity.class;

    /**
     * A one-shot notification: its id (also the reason id of its TRIGGERED and CANCELED
     * broadcasts), its title and text, and the screen it opens.
     */
    public static class NotificationDefinition {

        /** Samples are waiting to be uploaded. Ids 512 and 768 are the pause notifications. */
        public static final NotificationDefinition SAMPLES_WAITING = new NotificationDefinition(256,
                R.string.notification_samples_waiting_title, R.string.notification_samples_waiting_text,
                DEFAULT_TARGET);

        private final int id;
        private final int titleId;
        private final int textId;
        private final Class<?> target;

        NotificationDefinition(int id, int titleId, int textId, Class<?> target) {
            this.id = id;
            this.titleId = titleId;
            this.textId = textId;
            this.target = target;
        }

        public int getId() {
            return id;
        }

        public int getTitleId() {
            return titleId;
        }

        public int getTextId() {
            return textId;
        }

        public Class<?> getTarget() {
            return target;
        }

        /**
         * Whether the definition may be posted over the notification last shown: when none is
         * shown (-1) or it is the same one.
         */
        public static boolean isEligible(NotificationDefinition definition, int lastShown) {
            return lastShown == -1 || lastShown == definition.getId();
        }
    }
}
