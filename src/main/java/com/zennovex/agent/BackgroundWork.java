package com.zennovex.agent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.zennovex.agent.background.BackgroundChangeTracker;
import com.zennovex.agent.background.BackgroundCollector;
import com.zennovex.agent.background.BackgroundService;
import com.zennovex.agent.background.BatteryReceiver;
import com.zennovex.agent.background.NetworkSnapshot;
import com.zennovex.agent.background.PhoneStateReceiver;
import com.zennovex.agent.background.SamplingController;
import com.zennovex.agent.background.TelephonySnapshot;
import com.zennovex.agent.background.TelephonyStateMonitor;
import com.zennovex.data.provider.BackgroundContract;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.utilities.ReflectionUtils;

import unnamed.LabeledTimeSpan;
import unnamed.MainThreadHolder;
import unnamed.RecordStore;
import unnamed.ValueStore;

public class BackgroundWork extends BackgroundService {

   // Indexes into the phone listener counter array.
   public static int callForwardingIndex;
   /**
    * callForwardingIndex has no initializer, so it is 0. The ten indexes 0–9 must stay within
    * counts' length of 10.
    */
   public static int callStateIndex = 1;
   public static int cellLocationIndex = 2;
   public static int cellInfoIndex = 3;
   public static int dataActivityIndex = 4;
   public static int dataConnectionIndex = 5;
   public static int dataConnectionExIndex = 6;
   public static int messageWaitingIndex = 7;
   public static int serviceStateIndex = 8;
   public static int signalStrengthsIndex = 9;

   @Override
   protected long[] computeSchedule(Context context, Bundle bundle, SharedPreferences preferences, long now, boolean[] flags) {
      int type = bundle.getInt("type");
      long delta = bundle.getLong("delta");
      // Time since the alarm was stamped, e.g. now 10000 and time 9400 give 600.
      long elapsed = now - bundle.getLong("time");
      long alarmType;
      long alarmDelta;
      // Only type-8 alarms with preferences read the saved alarm. Otherwise both values are 0,
      // which the saved-alarm path would then reuse.
      if(preferences != null && type == 8) {
         alarmType = preferences.getLong("alarm_type", 0L);
         alarmDelta = preferences.getLong("alarm_delta", 0L);
         preferences.getLong("alarm_time", 0L);
         preferences.getInt("pause_status", 1);
      } else {
         alarmType = 0L;
         alarmDelta = 0L;
      }

      int[] counts = new int[10];
      SharedPreferences instance = context.getSharedPreferences("com.zennovex.agent.BackgroundService.INST", 0);
      counts[callForwardingIndex] = instance.getInt("phone_listener_call_forwarding", 0);
      counts[callStateIndex] = instance.getInt("phone_listener_call_state", 0);
      counts[cellLocationIndex] = instance.getInt("phone_listener_cell_location", 0);
      counts[cellInfoIndex] = instance.getInt("phone_listener_cellinfo", 0);
      counts[dataActivityIndex] = instance.getInt("phone_listener_data_activity", 0);
      counts[dataConnectionIndex] = instance.getInt("phone_listener_data_connection", 0);
      counts[dataConnectionExIndex] = instance.getInt("phone_listener_data_connection_ex", 0);
      counts[messageWaitingIndex] = instance.getInt("phone_listener_message_waiting", 0);
      counts[serviceStateIndex] = instance.getInt("phone_listener_service_state", 0);
      counts[signalStrengthsIndex] = instance.getInt("phone_listener_signal_strengths", 0);
      int receiverCount = instance.getInt("phone_receiver", 0);
      // -1 when no previous solution time was stored.
      long solutionTime = instance.getLong("solution_time", -1L);
      int teleportDistance = instance.getInt("teleport_distance", 0);
      SharedPreferences.Editor editor = instance.edit();
      // After commit below, the file holds only the five keys written later. All other listener
      // counters read back as 0 on the next run.
      editor.clear();
      // The reflective exemption runs only when the direct one returns false.
      if(!ReflectionUtils.exemptHiddenApis()) {
         ReflectionUtils.exemptHiddenApisReflective();
      }

      PhoneStateReceiver phoneReceiver = new PhoneStateReceiver(context, receiverCount);
      phoneReceiver.register();
      phoneReceiver.unregister();
      BatteryReceiver batteryReceiver = new BatteryReceiver(context);
      batteryReceiver.register();
      batteryReceiver.unregister();
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
      TelephonySnapshot snapshot = new TelephonySnapshot(telephonyManager);
      TelephonyStateMonitor monitor = new TelephonyStateMonitor(bundle, counts);
      NetworkSnapshot network = new NetworkSnapshot(context, snapshot.getNetworkType());
      // Needs the network snapshot built first, since its cell id feeds this refresh.
      snapshot.refreshCellIds(phoneReceiver.getGsm(), network.isConnected());
      context.sendBroadcast(new Intent("com.rootwireless.agent.BACKGROUND_WORK_STARTING"));
      BackgroundCollector collector = new BackgroundCollector(context);
      // Positions are fixed: 0 type, 1 delta, 2 elapsed, 3 solutionTime, 4 teleportDistance. Keep
      // this order when adding values.
      long[] inputs = new long[5];
      inputs[0] = type;
      inputs[1] = delta;
      inputs[2] = elapsed;
      inputs[3] = solutionTime;
      inputs[4] = teleportDistance;
      long sampleTime = collector.collect(inputs, phoneReceiver, monitor, batteryReceiver, snapshot, network);
      BackgroundChangeTracker tracker = new BackgroundChangeTracker(phoneReceiver, monitor, snapshot, network, collector, batteryReceiver);
      tracker.persistState(context);
      boolean changed = tracker.detectChanges(delta);
      RecordStore store = RecordStore.getInstance(context.getApplicationContext());
      ValueStore record = store.loadRecord(null, BackgroundContract.getContentUri());
      SamplingController controller = new SamplingController(tracker);
      String rule = controller.buildRule(changed, type, record);
      editor.putInt("phone_listener_signal_strengths", monitor.getSignalStrengthCount());
      editor.putInt("phone_listener_cellinfo", monitor.getCellInfoCount());
      editor.putInt("phone_receiver", phoneReceiver.getEventCount());
      editor.putLong("solution_time", collector.getGpsTime());
      editor.putInt("teleport_distance", tracker.getDistance());
      // Synchronous commit, so the next alarm run sees these counters even if this process dies
      // soon after.
      editor.commit();
      // Nothing changed while paused: reuse the alarm saved in the preferences.
      boolean useSavedAlarm = !changed && controller.getState() == 8;
      record.put(BackgroundContract.phoneStateListenerSignalCount, Integer.valueOf(monitor.getSignalStrengthCount()));
      record.put(BackgroundContract.phoneStateListenerCellInfoCount, Integer.valueOf(monitor.getCellInfoCount()));
      record.put(BackgroundContract.phoneStateIntentCount, Integer.valueOf(phoneReceiver.getEventCount()));
      // Records the distance read at start, which is the previous run's value; the new distance
      // goes only to preferences.
      record.put(BackgroundContract.teleportDistance, Integer.valueOf(teleportDistance));
      record.put(BackgroundContract.controllerWhat, Integer.valueOf(tracker.getChangeFlags()));
      // schedule[1] is the next delta written to the record, dispatched and broadcast. Both
      // branches must return at least two entries.
      long[] schedule = useSavedAlarm ? controller.toPair(alarmDelta, alarmType) : controller.toRange(delta);
      if(RootApplication.getInstance().isDebuggable()) {
         MainThreadHolder.getInstance().dispatchResult(new LabeledTimeSpan(rule, sampleTime, schedule[1]));
      }

      record.put(BackgroundContract.controllerNext, Long.valueOf(schedule[1]));
      // A non-positive sample time leaves SAMPLE_TIME unchanged in the record.
      if(sampleTime > 0L) {
         record.put(CommonColumns.sampleTime, Long.valueOf(sampleTime));
      }

      // Saved before the completion broadcast, so listeners reacting to it read the new record.
      store.updateRecord(BackgroundContract.getContentUri(), record);
      Intent intent = new Intent();
      intent.setAction("com.rootwireless.agent.BACKGROUND_WORK_COMPLETE");
      intent.putExtra("com.rootwireless.intent.extra.NEXT_SCHEDULED_DELTA", schedule[1]);
      context.sendBroadcast(intent);
      return schedule;
   }

}
