/*
 * Turns screen, power, battery, airplane-mode and connectivity broadcasts into start intents for
 * BdeService. Device events carry the NOTIFY action and one boolean extra naming the event. A
 * connectivity change sends an intent with no action, which the service treats as a request to
 * start sampling if it is idle and allowed. register and unregister bind one instance to a
 * context's broadcasts.
 */
package com.zennovex.rme.dtm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zennovex.rme.RmeBroadcastReceiver;

public class DtmEventReceiver extends RmeBroadcastReceiver {

  /**
   * Extra keys read back by BdeService.handleMessage, and each sent intent carries only one of
   * them.
   */
  protected static final String PowerStateEvent = "power_event";
  protected static final String BatteryStateEvent = "battery_event";
  protected static final String ScreenStateEvent = "screen_event";
  protected static final String AirplaneModeEvent = "airplane_mode_event";

  public void register( final Context context ) {

    IntentFilter filter = new IntentFilter();

    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_POWER_CONNECTED);
    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    filter.addAction(Intent.ACTION_BATTERY_LOW);
    filter.addAction(Intent.ACTION_BATTERY_OKAY);

    filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

    // Registered at runtime because several of these broadcasts, such as the screen events, are
    // delivered only to dynamically registered receivers.
    context.registerReceiver(this, filter);
  }

  public void unregister( final Context context ) {
    // unregisterReceiver throws IllegalArgumentException if this instance is not registered with
    // that context.
    context.unregisterReceiver( this );
  }

  @Override
  public void onReceive( final Context context, final Intent intent ) {
    if( context == null || intent == null )
      return;

    final String action = intent.getAction();
    // The intent has no action until a branch below sets one, so any unmatched broadcast starts
    // the service with a null action.
    final Intent service = new Intent( context, BdeService.class );

    // The flag is true for power connected, screen on and battery okay, and false for their
    // opposites. Airplane mode passes on the broadcast's "state" extra, which defaults to false.
    if( Intent.ACTION_POWER_CONNECTED.equals(action) ) { service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(PowerStateEvent,true); }
    else if( Intent.ACTION_POWER_DISCONNECTED.equals(action) ) { service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(PowerStateEvent,false); }
    else if( Intent.ACTION_SCREEN_ON.equals(action) ) { service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(ScreenStateEvent,true); }
    else if( Intent.ACTION_SCREEN_OFF.equals(action) ) { service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(ScreenStateEvent,false); }
    else if( Intent.ACTION_BATTERY_OKAY.equals(action) ) { service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(BatteryStateEvent,true); }
    else if( Intent.ACTION_BATTERY_LOW.equals(action) ) { service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(BatteryStateEvent,false); }
    else if( Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action) ) { boolean mode = intent.getBooleanExtra("state", false); service.setAction(BdeService.ACTION_NOTIFY_DEVICE_EVENT).putExtra(AirplaneModeEvent,mode); }

    else if( ConnectivityManager.CONNECTIVITY_ACTION.equals(action) ) {

      // This branch leaves the service intent without an action, so the service takes its
      // start-if-idle path.
      final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = null;
      if (connectivityManager != null)
        activeNetwork = connectivityManager.getNetworkInfo(intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1));

      // Describes the network's type, subtype, state and reason, or "none" when no network info
      // was found.
      final StringBuilder sb = new StringBuilder("ActiveNetwork: ");
      if (activeNetwork != null) {
        String type = activeNetwork.getTypeName();
        String subtype = activeNetwork.getSubtypeName();
        NetworkInfo.State state = activeNetwork.getState();
        String reason = activeNetwork.getReason();

        sb.append("type: ").append(type)
          .append(", subtype: ").append(subtype)
          .append(", state: ").append(state)
          .append(", reason: ").append(reason);
      } else {
        sb.append("none");
      }

    }

    // As in the controller, from Android O a background start may throw IllegalStateException; it
    // is swallowed and the event is lost.
    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
      context.startService(service);
    else
      try { context.startService(service); }
      catch (IllegalStateException ex) {}
  }
}
