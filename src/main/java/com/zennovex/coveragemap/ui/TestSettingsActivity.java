package com.zennovex.coveragemap.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.coveragemap.fragment.GpsDisabledDialog;
import com.zennovex.coveragemap.fragment.PreflightDialog;
import com.zennovex.coveragemap.fragment.PreflightListener;
import com.zennovex.coveragemap.view.TestNetworkHeader;
import com.zennovex.coveragemap.view.TestNetworkHeaderListener;
import com.zennovex.data.collection.TestType;
import com.zennovex.location.LocationTracker;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.utilities.DisplayMetricsHelper;
import com.zennovex.widget.SvgCheckButton;

import unnamed.ProviderChecker;

/**
 * TestSettingsActivity is the activity for choosing the test settings.
 */
public class TestSettingsActivity extends RootActivity
    implements PreflightListener, TestNetworkHeaderListener {

  private static final String className = TestSettingsActivity.class.getSimpleName();

  /**
   * Every test run requests signal, download and upload, in this order, as one array.
   */
  private static final String[] testTypes = new String[] {
      TestType.SIGNAL.getName(),
      TestType.DOWNLOAD.getName(),
      TestType.UPLOAD.getName()
  };

  /**
   * Sent as they stand when the test starts. They read 0.0 until assigned.
   */
  public double latitude;
  public double longitude;

  private LocationTracker locationTracker;

  private SvgCheckButton continuousCheck;
  private TextView continuousLabelNote;

  private LinearLayout durationLayout;
  private TextView durationLabel;
  private LinearLayout displaySettingLayout;
  private TextView displaySettingLabel;
  private SvgCheckButton displaySettingCheck;

  /**
   * testDuration is in minutes. It and durationChanged are package-visible because the dialog
   * listeners receive this activity and update them.
   */
  int testDuration;
  private boolean screenOn;
  boolean durationChanged;
  private Uri alarmUri;

  SharedPreferences prefs;

  /**
   * Implementation for receiving Connectivity Intents.
   */
  private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

  /**
   * Called when the activity is starting. Inflates the activity view.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The views are looked up right after super.onCreate, so the content view must be set by then.
    // applyScreenSize is where this class sets it.
    super.onCreate(savedInstanceState);

    // Store persistent settings from this controls page.
    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    // Look up the settings controls.
    continuousCheck = (SvgCheckButton) findViewById(R.id.test_mode_continuous_check);
    continuousLabelNote = (TextView) findViewById(R.id.test_mode_continous_label_note);
    durationLayout = (LinearLayout) findViewById(R.id.test_duration);
    durationLabel = (TextView) findViewById(R.id.test_duration_label);
    displaySettingLayout = (LinearLayout) findViewById(R.id.test_display_setting);
    displaySettingLabel = (TextView) findViewById(R.id.test_display_setting_label);
    displaySettingCheck = (SvgCheckButton) findViewById(R.id.test_display_setting_check);

    // A missing duration defaults to 5 minutes.
    testDuration = prefs.getInt("test_setting_duration", 5); // In minutes.
    screenOn = prefs.getBoolean("test_setting_screen_on", false);

    // The alarm is stored as a URI string. A null value means no alarm.
    String alarm = prefs.getString("test_setting_alarm", null);
    if (alarm != null)
      alarmUri = Uri.parse(alarm);
    else
      alarmUri = null;

    updateDurationText();
    // The checkbox is inverted: checked means the display goes off, so screenOn is false.
    displaySettingCheck.setChecked(!screenOn);
    // updateAlarmText may clear alarmUri when the stored sound no longer resolves.
    updateAlarmText();

    // UI needs to be set up here so it can be shown after an onBackPressed
    updateContinuousMode(true);
  }

  /**
   * Called when the activity is restarting from the stopped state.
   */
  @Override
  protected void onRestart() {
    // Returning from a stopped state re-reads connectivity, because continuous mode depends on it.
    super.onRestart();

    // UI needs to be set up here so it can be shown after an onBackPressed
    updateContinuousMode(true);
  }

  /**
   * Performs UI intitialization now the activity is ready to start.
   *
   * @see com.zennovex.activity.RootActivity#onStart()
   */
  @Override
  public void onStart() {
    super.onStart();

    // Set up the test header and start receiving test state changes
    TestNetworkHeader networkHeader = (TestNetworkHeader)findViewById(R.id.test_network_header);
    // Paired with networkHeader.stop() in onStop.
    networkHeader.start(this);

    // Start location services if not already started.
    if (locationTracker == null)
      locationTracker = new LocationTracker(this, this);

    // The tracker is created again on every start, because onStop stops it and nulls the field.
    locationTracker.startTracking();

    // Show dialog for deprecated Signal Strength mode.
    if (prefs.getBoolean("test_setting_mode", false))
      showDialog(1);
  }

  /**
   * Registers the connectivity receiver on resume.
   * @see com.zennovex.activity.RootActivity#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();

    // Receive network state changes going into the foreground.
    registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Unregisters the connectivity receiver on pause.
   * @see com.zennovex.activity.RootActivity#onPause()
   */
  @Override
  public void onPause() {
    super.onPause();

    // Stop receiving network state changes onto the background.
    unregisterReceiver(connectivityReceiver);
  }

  /**
   * Cleans up location services to ensure they do not continue running in the background.
   *
   * @see com.zennovex.activity.RootActivity#onStop()
   */
  @Override
  protected void onStop() {
    super.onStop();

    // Remove data and status listeners and stop the location service.
    if (locationTracker != null) {
      // Listeners are removed only while tracking, mirroring onServiceConnected, which adds them
      // only in that state.
      if (locationTracker.isTracking()) {
        locationTracker.getLocationSource().removeLocationListener(this);
        locationTracker.getLocationSource().removeSatelliteListener(this);
      }
      locationTracker.stopTracking();
      locationTracker = null;
    }

    // Remove all listeners
    TestNetworkHeader networkHeader = (TestNetworkHeader)findViewById(R.id.test_network_header);
    networkHeader.stop();
  }

  /**
   * Called when the activity is destroyed.
   *
   * @see com.zennovex.activity.RootActivity#onDestroy()
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Handles results from activities on a given request code.
   * @see com.zennovex.activity.RootActivity#onActivityResult(int, int, Intent)
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 5 comes from the ringtone picker and 6 from the location settings screen. Code 6 is
    // logged whatever its result code. A picked URI of null, the silent choice, is logged as
    // "None".
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 5)) {
      // Alarm setting.
      alarmUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      updateAlarmText();
      logEventWithValue("Alarm", (alarmUri == null) ? "None" : "Set");
    } else if (requestCode == 6) {
      logEventWithValue("LocationServices", isGpsEnabled()? "GPS enabled" : "GPS disabled");
    }
  }

  /**
   * Sets the content view of the activity.
   */
  @Override
  public final void applyScreenSize(int screen) {
    // The same layout is used whatever the screen value.
    setContentView(R.layout.test_settings_activity);
  }

  /*
   ** {@link View.OnClickListener} Implementation
   */

  /**
   * Handles button click events based on the view's identifier.
   * @see View.OnClickListener#onClick(View)
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.test_mode_continuous:
      case R.id.test_mode_continuous_check:
        // Determine whether to display the continuous mode for user settings or for the active test.
        boolean connected = TelephonyInfo.getInstance(getApplicationContext()).isWifiConnected();

        // Unchecking continuous mode is always allowed.
        if (continuousCheck.isChecked()) {
          // Unchecking is always allowed, and the unavailable note follows the current
          // connectivity.
          setContinuousUi(false, connected, false);
        } else if (connected) {
          // Pulse the note once to show that continuous mode is unavailable.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The text colours go from gray to red and back.
            int sourceRgbText = Color.rgb(170, 170, 170);
            int targetRgbText = Color.rgb(255, 68, 51);

            // Each animation repeats once in reverse, so the note grows and returns to normal
            // size. With the 500 ms set duration, the full pulse takes about 1 s.
            ObjectAnimator animScaleUp = ObjectAnimator.ofFloat(
                continuousLabelNote, "scaleX", 1f, 1.02f);
            animScaleUp.setRepeatCount(1);
            animScaleUp.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator animScaleRight = ObjectAnimator.ofFloat(
                continuousLabelNote, "scaleY", 1f, 1.2f);
            animScaleRight.setRepeatCount(1);
            animScaleRight.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator animFadeRed = ObjectAnimator.ofInt(continuousLabelNote,
                "textColor", sourceRgbText, targetRgbText);
            // Without ArgbEvaluator, ofInt would interpolate the packed colour int as a plain
            // number and produce unrelated intermediate colours.
            animFadeRed.setEvaluator(new ArgbEvaluator());
            animFadeRed.setRepeatCount(1);
            animFadeRed.setRepeatMode(ValueAnimator.REVERSE);

            AnimatorSet animSet = new AnimatorSet();
            animSet.play(animFadeRed).with(animScaleUp).with(animScaleRight);
            animSet.setDuration(500L);
            animSet.start();
          }
        } else {
          // Otherwise continuous mode can be turned on.
          setContinuousUi(true, connected, false);
        }
        break;
      case R.id.test_duration:
        // showDialog builds a dialog only the first time for an id and reuses it afterwards. The
        // picker setup in onCreateDialog therefore runs once per dialog instance.
        showDialog(2);
        break;
      case R.id.test_display_setting:
      case R.id.test_display_setting_check:
        // Turn this around, so that the label matches the text.
        displaySettingCheck.toggle();
        screenOn = !displaySettingCheck.isChecked();
        logEventWithValue("TestWithDisplayOff", screenOn ? "Off" : "On");
        break;
      case R.id.test_alarm: {
        Intent ringtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The picker offers notification and alarm sounds plus a silent entry, with the current
        // alarm preselected.
        ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
            RingtoneManager.TYPE_NOTIFICATION | RingtoneManager.TYPE_ALARM);
        ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, alarmUri);
        ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.test_option_alarm_dialog_title));
        startActivityForResult(ringtone, 5);
        break;
      }
      case R.id.start_button:
        logEvent("StartTest");

        // Save the user's settings for the future.
        SharedPreferences.Editor settings = prefs.edit();
        // Settings are saved before the test starts so the next onCreate restores them. commit()
        // writes synchronously.
        settings.putBoolean("test_setting_continuous", continuousCheck.isChecked());
        settings.putInt("test_setting_duration", testDuration);
        settings.putBoolean("test_setting_screen_on", screenOn);
        // Storing null clears the saved alarm.
        settings.putString("test_setting_alarm", (alarmUri != null) ? alarmUri.toString() : null);
        settings.commit();

        // Start right away unless GPS is off and the provider check fails.
        if (isGpsEnabled() || ProviderChecker.from(this).isAvailable()) {
          startTestStatus();
        } else {
          // Fragment support enables us to show different dialogs at run-time.
          FragmentManager fragmentManager = getSupportFragmentManager();
          // The "gps" tag keeps repeated start taps from stacking GPS dialogs.
          if (fragmentManager.findFragmentByTag("gps") == null) {
            logScreen("GpsDisabledDialog");
            GpsDisabledDialog gpsDialog = GpsDisabledDialog.newInstance();
            gpsDialog.show(fragmentManager, "gps");
          }
        }
        break;
      default:
        // Ids not handled here go to RootActivity.
        super.onClick(view);
        break;
    }
  }

  /**
   * Called to prepare a dialog to be shown.
   * @see android.app.Activity#onCreateDialog(int)
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    // Id 1 is the deprecated signal mode warning and id 2 is the duration picker. Any other id
    // yields no dialog.
    switch (id) {
      case 1: {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.warning_dialog_1, null);
        TextView title = (TextView)view.findViewById(android.R.id.title);
        TextView message = (TextView)view.findViewById(android.R.id.message);
        Button button = (Button)view.findViewById(android.R.id.button1);

        dialog = new Dialog(this, R.style.RootDialog);
        dialog.setContentView(view);
        // Tapping outside the dialog does not close it. Back still cancels it, and that cancel
        // goes to CancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new CancelListener(this));

        title.setText(getString(R.string.test_deprecated_signal_title));
        message.setText(getString(R.string.test_deprecated_signal_message));
        button.setText(getString(android.R.string.ok));
        button.setOnClickListener(new WarningButtonListener(this, dialog));
        break;
      }
      case 2: {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.duration_picker_view, null);
        final TimePicker picker = (TimePicker)view.findViewById(R.id.time_picker);
        // The 24-hour view lets the hour field hold hours of duration, 0 to 23, with no AM/PM.
        picker.setIs24HourView(true);
        // The flag is reset before the listener is attached, so only later user edits set it.
        durationChanged = false;
        picker.setOnTimeChangedListener(new TimeChangeListener(this));
        // A zero duration would open the picker at 00:00, so it is replaced with 5 minutes.
        if (testDuration == 0)
          testDuration = 5;
        // Minutes are split into hours and minutes, for example 95 becomes 1 h 35 min. The picker
        // cannot show more than 23:59.
        picker.setCurrentHour(testDuration / 60);
        picker.setCurrentMinute(testDuration % 60);
        DurationDialogListener listener = new DurationDialogListener(this, picker);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.test_option_duration_dialog_title));
        builder.setIcon(0);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.setCancelable(true);
        dialog = builder.create();
        break;
      }
      default:
        dialog = null;
        break;
    }

    return dialog;
  }

  /**
   * Starts the Test Status Activity.
   */
  private void startTestStatus() {
    Intent intent = new Intent(this, TestStatusActivity.class);
    intent.putExtra("com.rootwireless.intent.extra.TEST_LATITUDE", latitude);
    intent.putExtra("com.rootwireless.intent.extra.TEST_LONGITUDE", longitude);
    intent.putExtra("com.rootwireless.intent.extra.TEST_TYPE", testTypes);
    // Continuous signal mode is always off here.
    intent.putExtra("com.rootwireless.intent.extra.CONTINUOUS_SIGNAL_MODE", false);
    // The duration is sent only in continuous mode. Otherwise 0 is sent.
    intent.putExtra("com.rootwireless.intent.extra.TEST_DURATION", continuousCheck.isChecked() ? testDuration : 0);
    intent.putExtra("com.rootwireless.intent.extra.TEST_SCREEN_ON", screenOn);
    // May be null, meaning no end-of-test sound.
    intent.putExtra("com.rootwireless.intent.extra.TEST_END_NOTIFICATION", alarmUri);
    startActivity(intent);
  }

  /**
   * Performs user input UI updates based on connectivity changes.
   *
   * @param force   Forces an update even if the current UI matches the newest UI?
   */
  void updateContinuousMode(boolean force) {
    // Determine whether to display the continuous mode for user settings or for the active test.
    boolean connected = TelephonyInfo.getInstance(getApplicationContext()).isWifiConnected();

    // Continuous test mode is always off in this state.
    if (connected)
      setContinuousUi(false, true, force);
    else
      setContinuousUi(prefs.getBoolean("test_setting_continuous", false), false, force);
  }

  /**
   * Updates continuous mode UI elements to the proper state and value.
   *
   * @param mode    The current mode, continuous mode?
   * @param disable Show the note that continuous mode is unavailable?
   * @param always  Always process the input, even if it hasn't changed?
   */
  private void setContinuousUi(boolean mode, boolean disable, boolean always) {
    // Our UI span may have changed state, which affects its touch interaction
    if (((continuousCheck.isChecked() != mode) || always)) {
      // Only runs when the mode differs or a forced update is requested. The duration controls are
      // enabled only in continuous mode.
      continuousCheck.setChecked(mode);
      durationLayout.setEnabled(mode);
      durationLabel.setEnabled(mode);
    }

    // Use visibility on the label note so it can collapse out of the UI.
    boolean continuousLabelVisible = (continuousLabelNote.getVisibility() == View.VISIBLE);
    // Visibility is changed only when it differs from the wanted state.
    if (disable != continuousLabelVisible) {
      continuousLabelNote.setVisibility(disable ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Updates the duration text; global so it can be called from the listener.
   */
  final void updateDurationText() {
    // The format takes hours then minutes, for example 90 minutes gives 1 and 30.
    TextView durationText = (TextView) findViewById(R.id.duration);
    durationText.setText(String.format(getResources().getString(R.string.test_option_duration_format),
        testDuration / 60, testDuration % 60));
  }

  /**
   * Updates the alarm text
   */
  private void updateAlarmText() {
    TextView alarmText = (TextView) findViewById(R.id.alarm);
    // A URI whose ringtone can't be resolved is dropped, so the activity neither saves nor sends
    // it, and "none" is shown.
    Ringtone ringtone = (alarmUri != null) ? (RingtoneManager.getRingtone(
        getApplicationContext(), alarmUri)) : null;
    if (ringtone != null)
      alarmText.setText(ringtone.getTitle(getApplicationContext()));
    else
      alarmUri = null;
    if (alarmUri == null)
      alarmText.setText(R.string.test_option_alarm_none);
  }

  /**
   * Registers data and status listeners on the location tracker after connecting to the service.
   *
   * @see com.zennovex.activity.RootActivity#onServiceConnected(ComponentName, IBinder)
   */
  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    super.onServiceConnected(className, service);

    // Listeners are added only when a tracker exists and is tracking. onStop removes them under
    // the same condition.
    if ((locationTracker != null) && locationTracker.isTracking()) {
      locationTracker.getLocationSource().addLocationListener(this);
      locationTracker.getLocationSource().addSatelliteListener(this);
    }
  }

  /**
   * Displays the pre-flight dialog.
   *
   * @see com.zennovex.coveragemap.fragment.PreflightListener#showPreflightDialog()
   */
  @Override
  public final void showPreflightDialog() {
    logEvent("TestPreflightDialog");
    // The dialog is given the display height in pixels.
    PreflightDialog preflightDialog =
        PreflightDialog.newInstance(getResources().getDisplayMetrics().heightPixels);
    preflightDialog.show(getSupportFragmentManager(), "PreflightDialog");
  }

  /**
   * Handles the GPS dialog result: opens the location settings, or starts the test without GPS.
   *
   * @see com.zennovex.coveragemap.fragment.PreflightListener#onGpsDialogResult(boolean)
   */
  @Override
  public final void onGpsDialogResult(boolean enable) {
    if (enable) {
      logEventWithValue("GpsDisabledDialog", "EnableProvider");
      // The result for request 6 is only logged. The test is not started from there.
      startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 6);
    } else {
      logEventWithValue("GpsDisabledDialog", "Cancel");
      // Declining the GPS dialog starts the test without GPS.
      startTestStatus();
    }
  }

}
