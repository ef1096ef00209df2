package com.zennovex.cm.app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.zennovex.cm.ui.launcher.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The notification receiver the manifest registers, driven by the broadcasts the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class RootNotificationReceiverTest {

    private Application context;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // the singleton keeps the first test's context; each test starts it on its own
        Field instance = NotificationState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent samplesWaiting(boolean post) {
        return new Intent("com.rootwireless.noti.SAMPLES_WAITING").putExtra("post_notification", post);
    }

    @Test
    public void samplesWaitingPostsTheNotificationAndClearsIt() {
        send(samplesWaiting(true));
        Notification shown = notifications.getNotification(NotificationDisplay.ONESHOT_ID);
        assertEquals("Data waiting to upload", shown.extras.getString(Notification.EXTRA_TITLE));

        send(samplesWaiting(false));
        assertNull(notifications.getNotification(NotificationDisplay.ONESHOT_ID));
    }

    @Test
    public void aDismissedNotificationIsNotPostedAgain() throws Exception {
        send(samplesWaiting(true));
        // the user swipes it away: it goes, and its delete intent broadcasts CANCELED
        Notification shown = notifications.getNotification(NotificationDisplay.ONESHOT_ID);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NotificationDisplay.ONESHOT_ID);
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        send(samplesWaiting(true));
        assertNull(notifications.getNotification(NotificationDisplay.ONESHOT_ID));
    }

    @Test
    public void samplesTransmitShowsTheOngoingUploadUntilItEnds() {
        send(new Intent("com.rootwireless.noti.SAMPLES_TRANSMIT").putExtra("post_notification", true)
                .putExtra("transmitting", true).putExtra("upload_bytes", 2048L).putExtra("upload_packages", 3));
        Notification upload = notifications.getNotification(NotificationDisplay.ONGOING_ID);
        assertTrue((upload.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(upload.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("3 packages"));

        send(new Intent("com.rootwireless.noti.SAMPLES_TRANSMIT").putExtra("post_notification", true)
                .putExtra("transmitting", false));
        assertNull(notifications.getNotification(NotificationDisplay.ONGOING_ID));
    }

    @Test
    public void tappingTheNotificationLaunchesItsTargetWhenInBackground() throws Exception {
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        send(samplesWaiting(true));

        // the broadcast the notification's content intent carries
        Notification shown = notifications.getNotification(NotificationDisplay.ONESHOT_ID);
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("com.rootwireless.intent.extra.RESTORE_BACK", false));
    }
}
