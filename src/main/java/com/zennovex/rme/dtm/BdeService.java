/*
 * Started service that runs sampling on its own handler thread. onStartCommand turns each intent's
 * action and extras into a message, and handleMessage, on that thread, maps the action to a
 * DtmMonitor event or to a device event for SamplingController. onCreate builds the thread, the
 * handler, the traffic recorder, the controller and the monitor, and registers the shared
 * device-event receiver; onDestroy takes these down. Starting and finishing post states 1 and 0 to
 * the main thread, and log text is posted there as SyncRequest objects. FINISH stops the monitor
 * and then the service itself, which leads to onDestroy.
 */
package com.zennovex.rme.dtm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.zennovex.rme.RmeServiceController;

import unnamed.IdentifiedItem;
import unnamed.MainThreadHolder;
import unnamed.MessageHandler;
import unnamed.RecordStore;
import unnamed.WeakHandler;

public class BdeService extends Service implements MessageHandler<BdeService> {

  /**
   * Wraps log text posted to the main thread, so receivers there can tell it apart from the state
   * items.
   */
  public static class SyncRequest {
    public SyncRequest(final String actionReason) {
      this.action = actionReason;
    }
    String action;
  }

  /**
   * Bound to the worker thread's looper, so handleMessage and every sampling method run on that
   * one thread, one message at a time.
   */
  WeakHandler<BdeService> handler;
  private ServiceThread worker;

  private DtmMonitor sampler;
  private SamplingController triggers;

  /**
   * Static, so one receiver instance serves every service instance; it is registered in onCreate
   * and unregistered in onDestroy.
   */
  private static final DtmEventReceiver eventReceiver = new DtmEventReceiver();

//region Constants

  protected static final String ACTION_START_SAMPLING = "com.zennovex.rme.dtm.START_SAMPLING";
  protected static final String ACTION_RESET_SAMPLING = "com.zennovex.rme.dtm.RESET_SAMPLING";
  protected static final String ACTION_SUSPEND_SAMPLING = "com.zennovex.rme.dtm.SUSPEND_SAMPLING";
  protected static final String ACTION_UPDATE_SAMPLING = "com.zennovex.rme.dtm.UPDATE_SAMPLING";
  protected static final String ACTION_STOP_SAMPLING = "com.zennovex.rme.dtm.STOP_SAMPLING";
  protected static final String ACTION_FINISH_SAMPLING = "com.zennovex.rme.dtm.FINISH_SAMPLING";

  protected static final String ACTION_NOTIFY_DEVICE_EVENT = "com.zennovex.rme.dtm.TRIGGER_EVENT";

  private static final String TAG = BdeService.class.getSimpleName();

//endregion

//region Sampling

  protected void startSampling(final boolean allowConnectivity) {
    // State 1 is posted before the monitor receives START.
    this.postState(1);
    this.sampler.dispatch(DtmMonitor.SamplingEvent.START);
    this.logEvent("BDE started");
  }

  protected void restartSampling() {
    this.logEvent("BDE (re)started");
    this.sampler.dispatch(DtmMonitor.SamplingEvent.RESET);
  }

  protected void stopSampling() {
    this.logEvent("BDE stopped");
    this.sampler.dispatch(DtmMonitor.SamplingEvent.STOP);
  }

  protected void suspendSampling() {
    this.sampler.dispatch(DtmMonitor.SamplingEvent.SUSPEND);
  }

  protected void updateSampling() {
    // The controller reloads its config before UPDATE is dispatched, so the monitor works from the
    // new settings.
    this.triggers.loadConfig();
    this.sampler.dispatch(DtmMonitor.SamplingEvent.UPDATE);
  }

//endregion

//region Service Lifecycle and Message Handling

  @Override
  public void onCreate() {
    super.onCreate();

    //prepare the service thread for everything that runs on a handler
    this.worker = new ServiceThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
    this.worker.setName("DTM_Svc");
    this.worker.start();

    // getLooper waits until the thread has created its looper, which is why the thread is started
    // first.
    final Looper mSvcLooper = this.worker.getLooper();
    this.handler = new WeakHandler<BdeService>(mSvcLooper, this);

    final TrafficRecorder recorder = new TrafficRecorder(getApplicationContext());
    this.triggers = new SamplingController(getApplicationContext());
    // The same controller is used by updateSampling and by device events, so config reloads and
    // triggers act on the state the monitor holds.
    this.sampler = new DtmMonitor(new UidTrafficTracker(), recorder, this.triggers);

    recorder.recordCurrentTraffic();

    Log.d(TAG, "reporting -DTM- is " + (RmeServiceController.getInstance().isSyncEnabled() ? "ALLOWED" : "RESTRICTED") +
        " --active? " + sampler.isRunning() );

    // register for device events
    eventReceiver.register(this.getApplicationContext());
  }

  @Override
  public void onDestroy() {
    // Receiver registration and the handler's pending messages are dropped first, so no new work
    // arrives. The worker then quits, and END is dispatched on the thread calling onDestroy.
    eventReceiver.unregister(this.getApplicationContext());
    this.handler.removeCallbacksAndMessages(null);

    this.worker.shutdown();
    this.sampler.dispatch(DtmMonitor.SamplingEvent.END);
    super.onDestroy();
  }

  @Override
  public void handleMessage(final Message msg) {
    // Holds the intent action set by onStartCommand, or null when the intent or its action is
    // null.
    final String action = (String) msg.obj;

    if( ACTION_FINISH_SAMPLING.equals(action) ) {
      logEvent("BDE terminated");
      this.finishSampling();
      return;

    } else if( action == null ) {
      // no action: start sampling only if it isn't running and sync is allowed
      if( !this.sampler.isRunning() &&
              RmeServiceController.getInstance().isSyncEnabled() ) {
        // A null action comes from a sticky restart with a null intent or from a connectivity
        // broadcast, which the receiver sends without an action.
        this.startSampling( true );
      }
      return;

    } else if( ACTION_START_SAMPLING.equals(action) ) {
      this.startSampling( false );
      return;

    } else if( ACTION_UPDATE_SAMPLING.equals(action) ) {
      this.updateSampling();
      return;

    } else if( ACTION_RESET_SAMPLING.equals(action) ) {
      this.restartSampling();
      return;

    } else if( ACTION_SUSPEND_SAMPLING.equals(action) ) {
      this.suspendSampling();
      return;

    } else if( ACTION_STOP_SAMPLING.equals(action) ) {
      this.stopSampling();
      return;

    } else if ( ACTION_NOTIFY_DEVICE_EVENT.equals(action)
      && msg.getData() != null ) {

        Bundle done = msg.getData();
        SamplingController.DeviceEvent eventCode = null;
        // Only the first matching key is used; the receiver puts exactly one key in each intent it
        // sends.
        if(done.containsKey(DtmEventReceiver.ScreenStateEvent)) {
          eventCode = SamplingController.DeviceEvent.Screen;
          // The flag is stored on the shared enum constant, so it holds until the next event of
          // that kind; onDeviceEvent reads it.
          eventCode.resetOnEvent = done.getBoolean(DtmEventReceiver.ScreenStateEvent,false);
        }
        else if(done.containsKey(DtmEventReceiver.PowerStateEvent)) {
          eventCode = SamplingController.DeviceEvent.Power;
          eventCode.resetOnEvent = done.getBoolean(DtmEventReceiver.PowerStateEvent,false);
        }
        else if(done.containsKey(DtmEventReceiver.BatteryStateEvent)) {
          eventCode = SamplingController.DeviceEvent.Battery;
          eventCode.resetOnEvent = done.getBoolean(DtmEventReceiver.BatteryStateEvent,false);
          // Battery events are also written to the test status as OKAY or LOW.
          RecordStore.getInstance(getApplicationContext())
            .updateTestStatus( eventCode.resetOnEvent ? "DtmEventReceiver-ACTION_BATTERY_OKAY" : "DtmEventReceiver-ACTION_BATTERY_LOW" );
        }
        else if(done.containsKey(DtmEventReceiver.AirplaneModeEvent)) {
          eventCode = SamplingController.DeviceEvent.Airplane;
          eventCode.resetOnEvent = done.getBoolean(DtmEventReceiver.AirplaneModeEvent,false);
        }
        // A bundle with none of the known keys is ignored.
        if( eventCode != null )
        this.triggers.onDeviceEvent(eventCode);
        return;
    }
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    final String action = intent != null ? intent.getAction() : null;
    // Extras are copied onto the message so that handleMessage can read device-event flags from
    // its data.
    final Bundle extras = intent != null ? intent.getExtras() : null;

    final Message request = this.handler.obtainMessage();
    // The start id is stored on the message, but handleMessage does not read it.
    request.arg1 = startId;
    request.obj = action;
    if( extras != null )
      request.setData(extras);

    this.handler.sendMessage(request);
    // START_STICKY asks the system to recreate the service after it is killed, which arrives as a
    // null intent and takes the null-action branch.
    return Service.START_STICKY;
  }

  @Override
  public IBinder onBind(final Intent intent) {
    // Binding is not supported; clients talk to the service only through start intents.
    return null;
  }

//endregion

//region Helpers

  protected void finishSampling() {
    // Stops the monitor and posts state 0 before stopSelf; the END event follows in onDestroy.
    this.sampler.dispatch(DtmMonitor.SamplingEvent.STOP);

    this.postState(0);
    this.stopSelf();
  }

  private void logEvent(final String data) {
    MainThreadHolder.getInstance().dispatchResult(new SyncRequest(data));
  }

  private void postState(final int state) {
    MainThreadHolder.getInstance().dispatchResult(new IdentifiedItem(state));
  }

//endregion

//region Service Threads

  private static class ServiceThread extends HandlerThread {
    public ServiceThread(final String name, final int priority) {
      super(name, priority);
    }
    public void shutdown() {
      // quitSafely lets messages already due run before the looper stops, but onDestroy has
      // already removed pending messages.
      quitSafely();
    }
  }

//endregion
}
