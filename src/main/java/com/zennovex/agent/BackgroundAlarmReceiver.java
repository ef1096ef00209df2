package com.zennovex.agent;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.zennovex.agent.background.BackgroundService;
import com.zennovex.transmit.TransmitControl;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.IntWrapper;
import unnamed.MainThreadHolder;

public class BackgroundAlarmReceiver extends BroadcastReceiver {

    // Instantiates the listener class named in this receiver's meta-data XML.
    private BackgroundService.AlarmScheduler loadScheduler(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName name = new ComponentName(context, BackgroundAlarmReceiver.class);

        XmlResourceParser parser = null;
        try {
            // 128 is GET_META_DATA; without it the receiver info carries no meta-data to load.
            parser = packageManager.getReceiverInfo(name, 128)
                    .loadXmlMetaData(packageManager, "com.zennovex.agent.trigger.listener");

            // Scans to END_DOCUMENT (1) for the first START_TAG (2) named BackgroundService; its
            // listener attribute names the class to instantiate.
            while(parser.getEventType() != 1) {
                if(parser.getEventType() == 2 && parser.getName().equals("BackgroundService")) {
                    return (BackgroundService.AlarmScheduler) Class.forName(parser.getAttributeValue(null, "listener")).newInstance();
                }

                parser.next();
            }
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException
                | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.w("BackgroundAlarmReceiver", "Failed to load alarm scheduler", e);
        } finally {
            if(parser != null) {
                parser.close();
            }
        }

        // Any lookup, parse or reflection failure ends here, and onReceive then ignores the
        // broadcast.
        return null;
    }

    private boolean isWorkerRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");

        // True if either worker service class appears among the running services.
        for(ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if(BackgroundWork.class.getName().equals(info.service.getClassName())) {
                return true;
            }

            if(BackgroundListenerWork.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundService.AlarmScheduler scheduler = loadScheduler(context.getApplicationContext());
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // Without a scheduler every broadcast, including boot, is ignored.
        if(scheduler != null) {
            String name;
            boolean hasName;
            BackgroundStatus status;
            if(extras != null) {
                name = extras.getString("name");
                // A missing name falls back to the default preferences file but still counts as no
                // name.
                if(name == null) {
                    name = "com.zennovex.agent.BackgroundService";
                    hasName = false;
                } else {
                    hasName = true;
                }
                status = new BackgroundStatus(context.getApplicationContext(), name);
            } else {
                status = new BackgroundStatus(context.getApplicationContext());
                name = null;
                hasName = false;
            }

            // A null action means the intent is an alarm. A named alarm requests a sample, and
            // only type 8 also passes that name's preferences. An unnamed alarm resets the alarm
            // and falls back to testing mode.
            if(action == null) {
                if(hasName) {
                    if(extras.getInt("type") == 8) {
                        scheduler.onSampleRequested(context.getApplicationContext(), extras, context.getSharedPreferences(name, 0));
                    } else {
                        scheduler.onSampleRequested(context.getApplicationContext(), extras, null);
                    }
                } else {
                    BackgroundService.resetAlarm(context.getApplicationContext());
                    status.setTestingMode();
                }
            } else if(action.equals("com.rootwireless.agent.DISABLE_BACKGROUND_TESTING")) {
                BackgroundService.resetAlarm(context.getApplicationContext());
                status.setTestingMode();
                TransmitControl.cancelTimeout();
                if(intent.getBooleanExtra("com.rootwireless.ui.extra.POST_RFN_STATUS_CHANGED", false)) {
                    this.sendStatus(context.getApplicationContext(), status.getStatus());
                }
            } else if(!action.equals("android.intent.action.BOOT_COMPLETED")
                    && !action.equals("android.intent.action.PACKAGE_REPLACED")) {
                if(action.equals("android.intent.action.SCREEN_ON")) {
                    // Restarts only when the saved status says running but neither worker service
                    // is alive. The old alarm is cancelled first so two schedules never coexist.
                    if(BackgroundStatus.isRunning(status.getStatus()) && !this.isWorkerRunning(context)) {
                        BackgroundService.cancelAlarm(context.getApplicationContext(), false);
                        TransmitControl.cancelTimeout();
                        BackgroundService.scheduleAlarm(scheduler, context.getApplicationContext(), 8, 500L,
                                SystemClock.elapsedRealtime(), 0);
                        status.setRunningMode();
                        TransmitControl.scheduleFiveDayTimeout();
                    }
                } else if(action.equals("com.rootwireless.agent.ENABLE_BACKGROUND_TESTING")) {
                    // Enabling always uses alarm type 2 and arms the five-day timeout; disabling
                    // cancels it.
                    BackgroundService.scheduleAlarm(scheduler, context.getApplicationContext(), 2, 500L,
                            SystemClock.elapsedRealtime(), 0);
                    status.setRunningMode();
                    TransmitControl.scheduleFiveDayTimeout();
                    if(intent.getBooleanExtra("com.rootwireless.ui.extra.POST_RFN_STATUS_CHANGED", false)) {
                        this.sendStatus(context.getApplicationContext(), status.getStatus());
                    }
                } else if(action.equals("com.rootwireless.ui.REQUEST_BACKGROUND_STATUS")) {
                    this.sendStatus(context.getApplicationContext(), status.getStatus());
                } else if(action.equals("com.rootwireless.ui.REQUEST_PAUSE_STATUS")) {
                    this.sendStatus(context.getApplicationContext(), status.getStatus());
                }
            } else if((!action.equals("android.intent.action.PACKAGE_REPLACED")
                    || intent.getDataString().contains("com.zennovex"))
                    && BackgroundStatus.isRunning(status.getStatus())) {
                // Boot or own package update: restart the background schedule.
                BackgroundService.clearSavedState(context.getApplicationContext());
                // The work-pending bit is set only for the status broadcast, so receivers see it.
                // It is cleared and saved before rescheduling.
                status.markWorkPending();
                this.sendStatus(context.getApplicationContext(), status.getStatus());
                status.clearWorkPending();
                BackgroundService.scheduleAlarm(scheduler, context.getApplicationContext(), 1, 500L,
                        SystemClock.elapsedRealtime(), 0);
                status.setRunningMode();
                TransmitControl.scheduleTwelveHourTimeout();
            }
        }
    }

    private void sendStatus(Context context, int status) {
        // Status goes both to the in-process holder and out as a broadcast with the int under
        // "status".
        MainThreadHolder.getInstance().dispatchResult(new IntWrapper(status));
        Intent intent = new Intent();
        intent.setAction("com.rootwireless.agent.SEND_BACKGROUND_STATUS");
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }
}
