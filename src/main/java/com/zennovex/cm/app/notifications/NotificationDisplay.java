package com.zennovex.cm.app.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;

import com.zennovex.R;
import com.zennovex.cm.app.notifications.NotificationDefinitions.NotificationDefinition;

/**
 * Puts a notification in the notification bar: a one-shot one from its definition, or the
 * ongoing one of an upload.
 */
public class NotificationDisplay {

    /** ONESHOT: a notification the user can dismiss; ONGOING: the upload in progress. */
    public enum NotificationMode {
        ONESHOT,
        ONGOING
    }

    /** Notification id of the one-shot notifications; each replaces the one before. */
    public static final int ONESHOT_ID = 1;
    /** Notification id of the ongoing upload notification. */
    public static final int ONGOING_ID = 2;
    private static final String CHANNEL_ID = "root_notifications";

    private final Context context;
    private final NotificationMode mode;
    private final Class<?> launchTarget;
    private final NotificationManager manager;

    /**
     * @param launchTarget the screen a triggered notification opens, or null for the
     *                     definition's own
     */
    public NotificationDisplay(Context context, NotificationMode mode, Class<?> launchTarget) {
        this.context = context;
        this.mode = mode;
        this.launchTarget = launchTarget;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Posts the definition's notification, or clears the one-shot notification when the
     * definition is null or not to be shown. Tapping it broadcasts TRIGGERED with the target to
     * launch; dismissing it broadcasts CANCELED; both carry the definition's id as reason_id.
     */
    public void showDefinition(NotificationDefinition definition, boolean show) {
        if (definition == null || !show) {
            manager.cancel(ONESHOT_ID);
            return;
        }
        Class<?> target = launchTarget != null ? launchTarget : definition.getTarget();
        Intent triggered = new Intent("com.rootwireless.noti.TRIGGERED").setPackage(context.getPackageName());
        triggered.putExtra("reason_id", definition.getId());
        triggered.putExtra("do_launch", true);
        triggered.putExtra("launch_target", target.getName());
        Intent canceled = new Intent("com.rootwireless.noti.CANCELED").setPackage(context.getPackageName());
        canceled.putExtra("reason_id", definition.getId());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_nav_logo)
                .setContentTitle(context.getString(definition.getTitleId()))
                .setContentText(context.getString(definition.getTextId()))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, 0, triggered,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 1, canceled,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(ONESHOT_ID, builder.build());
    }

    /**
     * Shows the ongoing notification of the upload of numSent packages of packageSizeInBytes;
     * none sent (the upload has ended) clears it.
     */
    public void showUpload(long packageSizeInBytes, int numSent) {
        if (numSent <= 0) {
            manager.cancel(ONGOING_ID);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_nav_logo)
                .setContentTitle(context.getString(R.string.notification_upload_title))
                .setContentText(context.getString(R.string.notification_upload_text, numSent,
                        Formatter.formatShortFileSize(context, packageSizeInBytes)))
                .setOngoing(mode == NotificationMode.ONGOING)
                .setProgress(0, 0, true);
        manager.notify(ONGOING_ID, builder.build());
    }
}
