/*
 * Dialog fragment that shows the client config's source URL, version, last-modified value and last
 * update time, all read from the ClientConfig singleton. Pressing check-now starts a poll on the
 * main thread through MetaDataRefreshTask and then calls ConfigLoader.requestUpdate. The poll
 * redraws once any of the three snapshot values held here changes. The checkScheduled flag stops a
 * second poll from being posted while one is pending, and onDestroyView cancels any pending poll.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigLoader;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class MetaDataView extends CmDialogFragment {

  @BindView(R.id.meta_config_version_value)
  protected TextView mConfigFileVersion;

  @BindView(R.id.meta_config_file_source_value)
  protected TextView mConfigFileSource;

  @BindView(R.id.meta_config_last_modified_value)
  protected TextView mConfigLastModified;

  @BindView(R.id.meta_config_last_updated_value)
  protected TextView mConfigLastUpdated;

  /**
   * Read in onViewCreated; refreshDisplay needs it before it can format the version.
   */
  private String configVersionFormat;

  Runnable refreshRunnable = new MetaDataRefreshTask(this);

  Handler handler;
  /**
   * Set by scheduleRefresh when it posts a poll, and cleared when the config changes or the view
   * is destroyed.
   */
  AtomicBoolean checkScheduled;
  /**
   * configVersion, configLastModified and configLastUpdated hold the config values seen at
   * construction or at the last detected change; MetaDataRefreshTask compares the current values
   * against them.
   */
  String configVersion;
  String configLastModified;
  long configLastUpdated;

  public MetaDataView() {
    this.layoutRes = R.layout.cm_metadata_dialog;
    handler = new Handler(Looper.getMainLooper());
    checkScheduled = new AtomicBoolean(false);
    configVersion = ClientConfig.getInstance().getConfigVersion();
    configLastModified = ClientConfig.getInstance().getConfigLastModified();
    configLastUpdated = ClientConfig.getInstance().getConfigUpdateTime();
  }

  /**
   * Stores the title and message strings in the arguments, and onCreate reads them back into the
   * base class fields.
   */
  public static MetaDataView newInstance() {
    MetaDataView view = new MetaDataView();
    Context context = RootApplication.getInstance().getApplicationContext();
    Bundle args = new Bundle();
    args.putString("title_key", context.getString(R.string.metadata_view_title));
    args.putString("message_key", context.getString(R.string.contact_action_control_label));
    view.setArguments(args);
    return view;
  }

  @OnClick(R.id.meta_config_check_now_button)
  public void onClick(View v) {
    // Arms the poll before requesting an update, passing true. The first check comes 5 seconds
    // later and repeats until one of the values changes.
    if (v.getId() == R.id.meta_config_check_now_button) {
      scheduleRefresh();
      ConfigLoader.requestUpdate(true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // A missing title key gives a null title, and a missing message key gives an empty message.
    if (args != null) {
      title = args.containsKey("title_key") ? args.getString("title_key") : null;
      message = args.containsKey("message_key") ? args.getString("message_key") : "";
    } else {
      // With no arguments, the defaults are stored only as arguments, so title and message keep
      // whatever values they already had.
      Bundle defaults = new Bundle();
      defaults.putString("title_key", getString(R.string.metadata_view_title));
      defaults.putString("message_key", "");
      this.setArguments(defaults);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Removes any pending poll and resets the flag, so no poll runs after the view is torn down
    // and a new view can start polling again.
    handler.removeCallbacks(refreshRunnable);
    checkScheduled.set(false);
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();

    // When the version reads "0", it is shown in the red color and polling starts without a press;
    // MetaDataRefreshTask restores the normal color once the config changes.
    if (ClientConfig.getInstance().getConfigVersion().equalsIgnoreCase("0")) {
      mConfigFileVersion.setTextColor(ContextCompat.getColor(RootApplication.getInstance().getApplicationContext(),
              R.color.red_gradient_activated_end));
      scheduleRefresh();
    }
  }


  @Override
  public void onStart() {
    super.onStart();
    // getDialog can be null, for example when the fragment is not shown as a dialog, so there is
    // no window to animate.
    if (this.getDialog() == null) {
      return;
    }
    Objects.requireNonNull(this.getDialog().getWindow()).setWindowAnimations(R.style.AnimatedRootDialog);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must be loaded before refreshDisplay runs, since the version text is formatted with it.
    this.configVersionFormat = this.getString(R.string.config_version_format);
    refreshDisplay();
  }

  /**
   * Reads every value afresh from ClientConfig rather than from the snapshot fields. When no
   * config URL is set, it shows a fixed fallback source instead. The stored update time is in
   * seconds, so it is multiplied by 1000; for example, 90 becomes 90000 ms.
   */
  final void refreshDisplay() {
    // config file source
    mConfigFileSource.setText(ClientConfig.getInstance().getNdpConfigUrl() != null ? ClientConfig.getInstance().getNdpConfigUrl() : "http://config-host.example/configs/android-config-v2.xml");

    // config version
    mConfigFileVersion.setText(String.format(configVersionFormat, ClientConfig.getInstance().getConfigVersion()));

    // config last modified
    mConfigLastModified.setText(ClientConfig.getInstance().getConfigLastModified());

    // config last updated
    long millis = ClientConfig.getInstance().getConfigUpdateTime() * 1000L;
    // Locale.US keeps month abbreviations in English. Z adds the device's zone offset, such as
    // +0100.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy @HH:mm:ssZ", Locale.US);
    mConfigLastUpdated.setText(dateFormat.format(new Date(millis)));
  }

  private void scheduleRefresh() {
    // Only the caller that changes the flag from false to true posts the task, so repeated presses
    // during a poll never stack up extra runnables.
    boolean swap = checkScheduled.compareAndSet(false, true);
    if (swap) {
      // check for an update in 5 secs
      handler.postDelayed(refreshRunnable, 5000);
    }
  }
}
