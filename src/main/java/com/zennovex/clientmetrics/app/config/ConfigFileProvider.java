/*
 * Runs a repeating config poll out of one-shot alarms. schedulePoll() arms a broadcast of the poll
 * action, and ConfigFileReceiver, on each such broadcast, asks ConfigLoader for an update and arms
 * the next one. The POLL_FREQ_CFG extra decides the next delay: when true it is re-read from the
 * client config each time, otherwise the interval carried in POLL_FREQ_MS is reused. All alarms
 * share request code 0 and one action, so at most one poll is pending.
 */
package com.zennovex.clientmetrics.app.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zennovex.application.RootApplication;

public class ConfigFileProvider {

    Context appContext = RootApplication.getInstance().getApplicationContext();

    public static ConfigFileProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stores the delay in the intent so a later broadcast can reuse it; ELAPSED_REALTIME counts
     * from boot and does not wake a sleeping device, so a poll due during sleep fires on the next
     * wake.
     */
    void scheduleAlarm(Intent intent, long poll_freq_ms) {

        intent.putExtra("com.zennovex.cm.config.extra.POLL_FREQ_MS", poll_freq_ms);
        AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                + poll_freq_ms, pendingIntent);

    }

    /**
     * Schedule a config file poll using the configured poll interval.
     */
    public void schedulePoll() {

        Intent intent = new Intent("com.zennovex.cm.config.POLL_CONFIG");
        intent.putExtra("com.zennovex.cm.config.extra.POLL_FREQ_CFG", true);  // force it to schedule using the latest poll freq from the file
        scheduleAlarm(intent, getPollIntervalMs());

    }

    /**
     * Poll interval in milliseconds taken from the client config.
     */
    long getPollIntervalMs() {
        // The config timeout is in seconds, so 900 becomes 900000 ms.
        return ClientConfig.getInstance().getConfigTimeout() * 1000L;
    }

    /**
     * Cancel an alarm scheduled for the config poll.
     */
    void cancelAlarm(Intent intent) {

        AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        // The intent need only carry the same action, since extras take no part in PendingIntent
        // matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        manager.cancel(pendingIntent);

    }

    /**
     * Cancel the config poll.
     */
    public void cancelPoll() {

        Intent intent = new Intent("com.zennovex.cm.config.POLL_CONFIG");
        cancelAlarm(intent);

    }

    /**
     * Broadcast receiver to handle the client config poll.
     */
    public static class ConfigFileReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (context != null && intent != null) {

                if ("com.zennovex.cm.config.POLL_CONFIG".equals(intent.getAction())) {

                    ConfigLoader.requestUpdate();
                    Intent nextIntent = new Intent("com.zennovex.cm.config.POLL_CONFIG");
                    nextIntent.putExtra("com.zennovex.cm.config.extra.POLL_FREQ_CFG",
                            intent.getBooleanExtra("com.zennovex.cm.config.extra.POLL_FREQ_CFG", false));

                    long poll_freq_ms = ConfigFileProvider.getInstance().getPollIntervalMs();

                    // Without the config flag the previous interval is kept, falling back to the
                    // config value if the extra is missing.
                    if (!intent.getBooleanExtra("com.zennovex.cm.config.extra.POLL_FREQ_CFG", false)) {
                        poll_freq_ms = intent.getLongExtra("com.zennovex.cm.config.extra.POLL_FREQ_MS", poll_freq_ms);
                    }

                    ConfigFileProvider.getInstance().scheduleAlarm(nextIntent, poll_freq_ms);

                }

            }
        }
    }

    private static class InstanceHolder {
        static final ConfigFileProvider INSTANCE = new ConfigFileProvider();
    }

    private ConfigFileProvider() {
    }

}
