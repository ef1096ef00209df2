/*
 * Singleton that turns the BdeService component on and off, sends it sampling actions, and asks
 * the background-testing receiver to enable, disable or restart testing. Sampling counts as fully
 * allowed only when the service component is explicitly enabled in the package manager and the
 * client config reports the limit as active. broadcastSyncRequest uses that check to send either
 * the requested action or FINISH_SAMPLING. Enabling or starting sampling also schedules the config
 * poll, and disabling cancels it. All work goes through the application context captured when the
 * singleton is first used.
 */
package com.zennovex.rme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennovex.agent.BackgroundAlarmReceiver;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigFileProvider;
import com.zennovex.rme.dtm.BdeService;

import unnamed.IdentifiedItem;
import unnamed.MainThreadHolder;
import unnamed.RecordStore;

public class RmeServiceController {

  /**
   * The holder class is loaded on the first call, so the instance is built lazily and once, under
   * the class-loading lock.
   */
  public static RmeServiceController getInstance() {
    return SingletonHolder.instance;
  }

  protected RmeServiceController() {
    this.context = RootApplication.getInstance().getApplicationContext();
    this.context.getSharedPreferences("com.zennovex.rme.RmeService", Context.MODE_PRIVATE);
    this.serviceComponent = new ComponentName(context, BdeService.class);
  }

  /**
   * Needs both the user-level component switch and the config flag; either one off means sampling
   * is not allowed.
   */
  private boolean isFullyEnabled() {
    return this.isComponentEnabled(this.context, this.serviceComponent) &&
        ClientConfig.getInstance().isLimitActive();
  }

  /**
   * FINISH is sent while the component is still enabled, because a disabled service component can
   * no longer be started to receive it.
   */
  public void disableSampling() {
    this.sendServiceAction("com.zennovex.rme.dtm.FINISH_SAMPLING");
    this.setComponentState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    ConfigFileProvider.getInstance().cancelPoll();
  }

  public void disableBackgroundTesting() {
    this.sendBackgroundBroadcast("com.rootwireless.agent.DISABLE_BACKGROUND_TESTING", true);
  }

  /**
   * The component is enabled before the start action so that the service can be launched. When the
   * config limit is off, state 1 is posted to the main thread directly, the same value BdeService
   * posts when it starts sampling.
   */
  public void enableSampling() {
    this.setComponentState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    ConfigFileProvider.getInstance().schedulePoll();

    if (ClientConfig.getInstance().isLimitActive())
      this.sendServiceAction("com.zennovex.rme.dtm.START_SAMPLING");
    else
      MainThreadHolder.getInstance().dispatchResult(new IdentifiedItem(1));
  }

  public void enableBackgroundTesting() {
    this.sendBackgroundBroadcast("com.rootwireless.agent.ENABLE_BACKGROUND_TESTING", true);
  }

  public boolean isSyncEnabled() {
    return this.isFullyEnabled();
  }

  public boolean isServiceEnabled() {
    return this.isComponentEnabled(this.context, this.serviceComponent);
  }

  /**
   * A missing preference reads as status 0, and BackgroundStatus decides whether that status
   * counts as running.
   */
  public boolean isBackgroundActive() {
    final SharedPreferences preferencesBackground = this.context.getSharedPreferences("com.zennovex.agent.BackgroundService", Context.MODE_PRIVATE);
    final int backgroundStatus = preferencesBackground.getInt("background_status", 0);
    return BackgroundStatus.isRunning(backgroundStatus);
  }

  /**
   * Sends UPDATE when fully allowed and FINISH otherwise, but schedules the poll in both cases.
   */
  public void updateSampling() {
    this.broadcastSyncRequest("com.zennovex.rme.dtm.UPDATE_SAMPLING");
    ConfigFileProvider.getInstance().schedulePoll();
  }

  /**
   * Unlike updateSampling, this schedules the poll only when the component itself is enabled,
   * whatever the config flag says.
   */
  public void startSampling() {
    this.broadcastSyncRequest("com.zennovex.rme.dtm.START_SAMPLING");
    if( this.isComponentEnabled(this.context, this.serviceComponent) )
      ConfigFileProvider.getInstance().schedulePoll();
  }

  /**
   * On Android O and later, a running background test is restarted by sending a disable without
   * the status-change flag and then an enable with it.
   */
  public void refreshBackgroundTesting() {
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
      if( this.isBackgroundActive() ) {
        this.sendBackgroundBroadcast("com.rootwireless.agent.DISABLE_BACKGROUND_TESTING", false);
        this.sendBackgroundBroadcast("com.rootwireless.agent.ENABLE_BACKGROUND_TESTING", true);
      }
  }

  /**
   * From Android O on, startService throws IllegalStateException when the app may not start
   * background services. The exception is swallowed, so the action is simply not delivered.
   */
  private void sendServiceAction(final String action) {
    Intent intent = new Intent(this.context, BdeService.class).setAction(action);
    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
      context.startService(intent);
    else
      try { context.startService(intent); }
      catch (IllegalStateException ex) {}
  }

  /**
   * Logs the request and both enable flags first. For example, if the component is enabled but the
   * config limit is off, FINISH is sent instead of the requested action.
   */
  protected void broadcastSyncRequest(final String action) {
    RecordStore.getInstance(this.context).updateTestStatus("BDE sync -requested(" + action + ") " +
      "-userEnabled(" + this.isComponentEnabled(this.context,
      this.serviceComponent) + ") -configEnabled(" + ClientConfig.getInstance().isLimitActive() + ")");

    if (isFullyEnabled())
      this.sendServiceAction(action);
    else
      this.sendServiceAction("com.zennovex.rme.dtm.FINISH_SAMPLING");
  }

  /**
   * Only the explicit ENABLED state counts; the default state and disabled states all return
   * false.
   */
  private boolean isComponentEnabled(Context context, ComponentName component) {
    return context.getPackageManager().getComponentEnabledSetting(component) ==
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }

  private void setComponentState(final int state) {
    // DONT_KILL_APP keeps the app process running while the component state changes.
    this.context.getPackageManager().setComponentEnabledSetting(this.serviceComponent,
      state, PackageManager.DONT_KILL_APP);
  }

  private void sendBackgroundBroadcast(final String intentAction, final boolean postRfn) {
    // Uses an explicit intent to the background alarm receiver, and the boolean extra tells it
    // whether to post a status change.
    final Intent backgroundIntent = new Intent(this.context, BackgroundAlarmReceiver.class);
    backgroundIntent.setAction(intentAction);
    backgroundIntent.putExtra("com.rootwireless.ui.extra.POST_RFN_STATUS_CHANGED", postRfn);
    this.context.sendBroadcast(backgroundIntent);
  }

  private final ComponentName serviceComponent;
  private final Context context;

  private static class SingletonHolder {
    public static final RmeServiceController instance = new RmeServiceController();
  }
}
