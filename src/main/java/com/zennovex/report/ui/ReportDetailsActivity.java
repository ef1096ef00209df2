package com.zennovex.report.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.coveragemap.InitializeActivity;
import com.zennovex.coveragemap.fragment.AppPickerDialog;
import com.zennovex.coveragemap.fragment.LocationSelectionListener;
import com.zennovex.coveragemap.ui.AppSelectionListener;
import com.zennovex.coveragemap.ui.LocationSelectionDialog;
import com.zennovex.data.collection.LocationMode;
import com.zennovex.data.provider.ReportsContract;
import com.zennovex.location.LocationTracker;
import com.zennovex.location.RootLocation;
import com.zennovex.widget.AppInfo;
import com.zennovex.widget.RootToggleButton;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.OptionTable;
import unnamed.RecordStore;
import unnamed.ValueStore;

/**
 * Screen for filling in the details of one report: transport, location and time options, an
 * optional app and map point, and free comments. Send stores everything in the Reports table
 * through RecordStore and then shows a confirmation dialog that closes the activity.
 */
public class ReportDetailsActivity extends RootActivity implements
		DialogInterface.OnDismissListener, LocationSelectionListener, AppSelectionListener
{
	private static final String TAG = ReportDetailsActivity.class
			.getSimpleName();

	// The views that make up the user interface
	UserDetailsView userDetailsView;

	/** Flag indicating whether a picker dialog is open */
	private boolean pickerOpen;

	// The report category and report, set in readArguments()
	private int reportCategory;
	private int reportIndex;
	private String report;

	// The currently selected options
	private String currentTrans;
	private String currentLocation;
	String currentTime;
	private AppInfo selectedApp;
	private LatLng selectedLatLng;
	private LocationTracker locationTracker;

	// Values for the custom time picker
	Calendar calendar;
	boolean timeChanged;
	boolean dateChanged;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// findViewById only finds this view once one of the applyScreenSize layouts has been set
		// as the content view.
		userDetailsView = (UserDetailsView) findViewById(R.id.user_details_view);
		userDetailsView.setReportType(reportCategory, reportIndex);

		// Selections are re-applied and the picker calendar is initialised only when reportIndex
		// is non-negative, so calendar stays null otherwise.
		if (reportIndex >= 0)
		{
			// Handle restored instance state
			userDetailsView.selectTransport(currentTrans);
			// Location options depend on the transport, so a saved location is applied only when a
			// transport was saved with it.
			if (currentTrans != null && currentLocation != null)
			{
				userDetailsView.selectLocation(currentLocation);
			}
			userDetailsView.selectTime(currentTime);

			// The calendar starts at the current minute, with seconds and milliseconds zeroed.
			calendar = Calendar.getInstance(Locale.getDefault());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}

		// Created per instance so the fade-out in onBackPressed can start only once.
		backPressed = new AtomicBoolean(false);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Start data collection
		if (isDataCollecting())
		{
			// Switches to network and GPS while the screen is visible; onStop switches back to
			// NONE.
			getDataCollectionService().setLocationMode(this, LocationMode.NETWORK_AND_GPS);
		}

		// Start the location trackers
		if (locationTracker == null)
		{
			locationTracker = new LocationTracker(this);
		}

		locationTracker.startTracking();

		// If a location is already selected, change the map summary
		if (selectedLatLng != null && !pickerOpen)
		{
			userDetailsView
					.setMapInfo(getString(R.string.report_details_map_location_set));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		// Stop data collection
		if (isDataCollecting())
		{
			getDataCollectionService().setLocationMode(this, LocationMode.NONE);
		}

		// Unregister the location listeners
		if (locationTracker != null && locationTracker.isTracking())
		{
			// Unregister the satellite and location listeners
			locationTracker.getLocationSource().removeSatelliteListener(this);
			locationTracker.getLocationSource().removeLocationListener(this);

			// Stop the location updates
			locationTracker.stopTracking();
		}
		// A null tracker makes onClickSend skip the GPS fix and makes the next onStart create a
		// new tracker.
		locationTracker = null;
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		// These keys must match the ones read back in readArguments.
		outState.putString("current_trans", currentTrans);
		outState.putString("current_location", currentLocation);
		outState.putString("current_time", currentTime);
		outState.putParcelable("current_lat_lng", selectedLatLng);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the arguments for the activity.
	 * 
	 * @param extras
	 *            The extras passed to the activity
	 * @param savedInstanceState
	 *            The Bundle saved from the last invocation of this activity
	 */
	@Override
	public final void readArguments(final Bundle extras,
			final Bundle savedInstanceState)
	{
		// Find the category and index of our report
		reportCategory = extras.getInt("report_category");
		reportIndex = extras.getInt("report_index");
		report = extras.getString("report");

		// Without saved state, all option selections start empty and selectedLatLng keeps its
		// default null.
		if (savedInstanceState != null)
		{
			currentTrans = savedInstanceState.getString("current_trans");
			currentLocation = savedInstanceState.getString("current_location");
			currentTime = savedInstanceState.getString("current_time");
			selectedLatLng = savedInstanceState.getParcelable("current_lat_lng");
		}
		else
		{
			// Initialize the selections
			currentTrans = null;
			currentLocation = null;
			currentTime = null;
		}
	}

	/**
	 * Sets the layout of the activity for the given screen size.
	 * 
	 * @param screenSize
	 *            The current screen size
	 */
	@Override
	public final void applyScreenSize(final int screenSize)
	{
		// Layout management based on screen size
		if (screenSize >= 5)
		{
			setContentView(R.layout.report_details_view_xxlarge);
		}
		else if (screenSize >= 4)
		{
			setContentView(R.layout.report_details_view_xlarge);
		}
		else if (screenSize >= 3)
		{
			setContentView(R.layout.report_details_view_large);
		}
		else if (screenSize >= 2)
		{
			setContentView(R.layout.report_details_view);
		}
		else
		{
			setContentView(R.layout.report_details_view_small);
		}
	}

	@Override
	public final boolean shouldCollectOnAllActivities()
	{
		return true;
	}

	private AtomicBoolean backPressed;

	@Override
	public void onBackPressed()
	{
		// compareAndSet lets repeated presses start the fade-out and its listener only once; no
		// shown code resets the flag.
		if (backPressed.compareAndSet(false, true))
		{
			Animation anim = AnimationUtils
					.loadAnimation(this, R.anim.fade_out);

			anim.setAnimationListener(new BackPressedAnimationListener(this));
			// fillAfter keeps the views faded after the animation ends.
			anim.setFillAfter(true);

			userDetailsView.startAnimation(anim);
			View v = findViewById(R.id.send_button);

			v.startAnimation(anim);
		}
	}

	// ----- Report Details Button Listener Methods -----

	/**
	 * Called when the transport button is pressed. This function selects the
	 * pressed button and highlights the location and time buttons that are
	 * valid options for the pressed button.
	 * 
	 * @param v
	 *            The View that was pressed
	 */
	public void onClickTrans(final View v)
	{
		// Change the transport button and update the time and location options
		// and labels
		String transStr = userDetailsView
				.selectTransportButton((RootToggleButton) v);

		// Log the transport button pressed
		logEventWithValue("Transportation", transStr);

		// Unselect any location button that is not valid for the new transport
		// option
		if (!transStr.equals(currentTrans))
		{
			currentTrans = transStr;
			currentLocation = null;
		}

		// Select an option from the set of location buttons that is appropriate
		// for the transport mode (if we have changed transport modes), then
		// update the time buttons with options appropriate for the selected
		// location
		currentLocation = userDetailsView.selectLocation(currentLocation);
	}

	/**
	 * Called when the location button is pressed. This function selects the
	 * pressed button and highlights any time button that is a valid option for
	 * the pressed button.
	 * 
	 * @param v
	 *            The View that was pressed
	 */
	public void onClickLocation(final View v)
	{
		// Update the location button and the time labels
		String locationStr = userDetailsView
				.updateLocationButtons((RootToggleButton) v);
		logEventWithValue("Location", locationStr);

		if (!locationStr.equals(currentLocation))
		{
			currentLocation = locationStr;
		}

		// Update the time buttons with options appropriate for the selected
		// location
		userDetailsView.selectTime(currentTime);
	}

	/**
	 * Called when the time button is pressed. This function highlights the
	 * pressed button.
	 * 
	 * @param v
	 *            The View that was pressed
	 */
	public void onClickTime(final View v)
	{
		// Select the time button the was pressed
		String timeStr = userDetailsView.updateTimeButtons((RootToggleButton) v);

		// Option 0 means now and option 1 means one hour ago, both truncated to the minute. For
		// example, 14:37:52 becomes 14:37:00 or 13:37:00. Any other option opens the picker.
		if (timeStr.equals(OptionTable.timeCodes[0]))
		{
			logEventWithValue("Time", "Now");
			calendar = Calendar.getInstance(Locale.getDefault());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else if (timeStr.equals(OptionTable.timeCodes[1]))
		{
			logEventWithValue("Time", "LastHour");
			calendar = Calendar.getInstance(Locale.getDefault());
			calendar.add(Calendar.HOUR_OF_DAY, -1);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else
		{
			logEventWithValue("Time", "Pick");
			logEvent("DateTimePickerDialog");
			// Open the date and time picker dialog
			showDialog(1);
		}

		// The report stores this option label, not the calendar value.
		if (!timeStr.equals(currentTime))
		{
			currentTime = timeStr;
		}
	}

	/**
	 * Opens the dialog for specifying the app this report is about.
	 * 
	 * @param v
	 *            The view that received the button click
	 */
	public void onClickApp(final View v)
	{
		// pickerOpen stops a second picker from stacking; onAppSelected and onLocationSelected
		// clear it.
		if (!pickerOpen)
		{
			AppPickerDialog.newInstance().show(getSupportFragmentManager(),
					"AppPickerDialog");
			logEvent("AppPickerDialog");
			pickerOpen = true;
		}
	}

	/**
	 * Opens the dialog for specifying the location, and change the text on the
	 * button if a location is chosen. The location is optional, but if a
	 * location is saved, it will be uploaded along with the location from GPS.
	 * 
	 * @param v
	 *            The view that received the button click
	 */
	public void onClickMap(final View v)
	{
		if (!pickerOpen)
		{
			LocationSelectionDialog.newInstance(selectedLatLng).show(
					getSupportFragmentManager(), "LocationSelectionDialog");
			logEvent("LocationSelectionDialog");
			pickerOpen = true;
		}
	}

	/**
	 * Called when the send button is pressed. This function saves all the
	 * values from the buttons, then uploads the report.
	 * 
	 * @param v
	 *            The View that was pressed
	 */
	public void onClickSend(final View v)
	{
		// A note (negative index) has no time row; any other report is sent only once its time
		// has been chosen
		if (reportIndex < 0 || userDetailsView.isTimeSelected())
		{
			// Send success
			showDialog(2);

			logEvent("SendReport");
			logEvent("ReportSentDialog");

			// Save this report for later
			RecordStore reportSubmitter = RecordStore
					.getInstance(getApplicationContext());
			ValueStore rootReport = reportSubmitter.loadRecord(ReportsContract.getContentUri());

			rootReport.put(ReportsContract.reportType, report);

			// Every column is written explicitly, as null when absent, so each stored row carries
			// the full set of fields.
			if (currentTrans != null)
			{
				rootReport.put(ReportsContract.transportation, currentTrans);
			}
			else
			{
				rootReport.setNull(ReportsContract.transportation);
			}

			if (currentLocation != null)
			{
				rootReport.put(ReportsContract.location, currentLocation);
			}
			else
			{
				rootReport.setNull(ReportsContract.location);
			}

			if (currentTime != null)
			{
				rootReport.put(ReportsContract.time, currentTime);
			}
			else
			{
				rootReport.setNull(ReportsContract.time);
			}

			if (selectedApp != null)
			{
				rootReport.put(ReportsContract.appPackage,
						selectedApp.getAppId());
				rootReport.put(ReportsContract.appVersion, selectedApp.getAppName());
			}
			else
			{
				rootReport.setNull(ReportsContract.appPackage);
				rootReport.setNull(ReportsContract.appVersion);
			}

			if (selectedLatLng != null)
			{
				rootReport.put(ReportsContract.userLatitude, Double.valueOf(selectedLatLng.latitude));
				rootReport.put(ReportsContract.userLongitude,
						Double.valueOf(selectedLatLng.longitude));
			}
			else
			{
				rootReport.setNull(ReportsContract.userLatitude);
				rootReport.setNull(ReportsContract.userLongitude);
			}

			RootLocation location = null;

			// A GPS fix is read only while the tracker is active. Otherwise all GPS columns are
			// null and the quality is 2.
			if (locationTracker != null && locationTracker.isTracking())
			{
				location = locationTracker.getLocationSource().getLastLocation(LocationManager.GPS_PROVIDER,
						true);
			}

			if (location != null)
			{
				rootReport.put(ReportsContract.locSource, location.getProvider());
				rootReport.put(ReportsContract.solutionTime, Long.valueOf(location.getTime()));
				rootReport.put(ReportsContract.longitude,
						Double.valueOf(location.getLongitude()));
				rootReport.put(ReportsContract.latitude, Double.valueOf(location.getLatitude()));

				if (location.hasAccuracy())
				{
					rootReport.put(ReportsContract.accuracy, Float.valueOf(location.getAccuracy()));
				}
				else
				{
					rootReport.setNull(ReportsContract.accuracy);
				}

				if (location.hasSatelliteCount())
				{
					rootReport.put(ReportsContract.satelliteCount,
							Integer.valueOf(location.getSatelliteCount()));
				}
				else
				{
					rootReport.setNull(ReportsContract.satelliteCount);
				}

				if (location.hasSpeed())
				{
					rootReport.put(ReportsContract.speed,
							Float.valueOf(location.getSpeed()));
				}
				else
				{
					rootReport.setNull(ReportsContract.speed);
				}

				if (location.hasBearing())
				{
					rootReport.put(ReportsContract.bearing,
							Float.valueOf(location.getBearing()));
				}
				else
				{
					rootReport.setNull(ReportsContract.bearing);
				}

				if (location.hasAltitude())
				{
					rootReport.put(ReportsContract.altitude,
							Double.valueOf(location.getAltitude()));
				}
				else
				{
					rootReport.setNull(ReportsContract.altitude);
				}

				// This local shadows the currentTime field, whose value was already stored above.
				long currentTime = System.currentTimeMillis();

				// The fix is recent if it is no older than 5 seconds
				boolean accurate = Math.abs(currentTime - location.getTime()) <= 5000L;

				rootReport.put(ReportsContract.fixQuality,
						Integer.valueOf(accurate ? 0 : 1));
			}
			else
			{
				rootReport.setNull(ReportsContract.locSource);
				rootReport.setNull(ReportsContract.solutionTime);
				rootReport.setNull(ReportsContract.longitude);
				rootReport.setNull(ReportsContract.latitude);
				rootReport.setNull(ReportsContract.accuracy);
				rootReport.setNull(ReportsContract.speed);
				rootReport.setNull(ReportsContract.bearing);
				rootReport.setNull(ReportsContract.altitude);
				rootReport.setNull(ReportsContract.satelliteCount);

				rootReport.put(ReportsContract.fixQuality, Integer.valueOf(2));
			}

			// Comments are always stored, with no null branch.
			rootReport.put(ReportsContract.comments, userDetailsView.getComments());

			// Add it to the database
			reportSubmitter.updateRecord(ReportsContract.getContentUri(), rootReport);
		}
	}

	/**
	 * Called when the report sent dialog is closed, we want to just finish the
	 * Activity.
	 */
	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		// Only the sent dialog registers this listener in the shown code. Closing it returns
		// RESULT_OK with result 1 and ends the screen.
		Intent intent = new Intent();

		intent.putExtra("result", 1);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		Dialog dialog;

		// Id 1 is the date and time picker; id 2 is the sent confirmation.
		switch (id)
		{
		// Date and time picker dialog
		case 1:
		{
			View pickerView = LayoutInflater.from(this).inflate(
					R.layout.date_time_picker_view, null);
			Calendar pickerCalendar = Calendar.getInstance(Locale.getDefault());

			final int currentMonth = pickerCalendar.get(Calendar.MONTH);
			final int currentDate = pickerCalendar.get(Calendar.DATE);
			final int currentYear = pickerCalendar.get(Calendar.YEAR);
			final int currentHour = pickerCalendar.get(Calendar.HOUR_OF_DAY);
			final int currentMinute = pickerCalendar.get(Calendar.MINUTE);

			pickerCalendar.set(0, 0, 0, 0, 0, 0);

			// Read back after set(), these are the calendar's normalised values for an all-zero
			// date and time. They may differ from the zeros passed in, since a day of 0 rolls back
			// into the previous month.
			final int currentMonth0 = pickerCalendar.get(Calendar.MONTH);
			final int currentDate0 = pickerCalendar.get(Calendar.DATE);
			final int currentYear0 = pickerCalendar.get(Calendar.YEAR);
			final int currentHour0 = pickerCalendar.get(Calendar.HOUR_OF_DAY);
			final int currentMinute0 = pickerCalendar.get(Calendar.MINUTE);

			/*
			 * Time Picker
			 */
			final TimePicker timePicker = (TimePicker) pickerView
					.findViewById(R.id.time_picker);

			// Both change flags are reset each time the picker dialog is built.
			timeChanged = false;
			timePicker
					.setOnTimeChangedListener(new TimeChangedListener(this,

							currentYear, currentMonth, currentDate,

							currentYear0, currentMonth0, currentDate0,

							currentHour, currentMinute,

							currentHour0, currentMinute0));

			// In 12-hour mode, the AM/PM control is taken to be the last child of the picker's
			// first child. A listener is attached only when it is a NumberPicker and isHoneycomb
			// is set.
			if (!timePicker.is24HourView())
			{
				ViewGroup vg = (ViewGroup) timePicker.getChildAt(0);
				View numberView = vg.getChildAt(vg.getChildCount() - 1);

				if (InitializeActivity.isHoneycomb
						&& numberView instanceof NumberPicker)
				{
					NumberPicker numberPicker = (NumberPicker) numberView;

					numberPicker.setOnValueChangedListener(new AmPmChangedListener(this,
							timePicker));
				}
			}

			/*
			 * Date Picker
			 */
			DatePicker datePicker = (DatePicker) pickerView
					.findViewById(R.id.date_picker);

			dateChanged = false;
			datePicker.init(currentYear, currentMonth, currentDate,
					new DateChangedListener(this,

					currentYear0, currentMonth0, currentDate0,

					currentYear, currentMonth, currentDate,

					timePicker,

					currentHour, currentMinute));

			/*
			 * Button listener
			 */
			DateTimeButtonListener clickyListener = new DateTimeButtonListener(this,

			timePicker);

			/*
			 * Set up the dialog
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getResources().getString(
					R.string.date_time_picker_title));
			builder.setIcon(0);
			builder.setView(pickerView);
			builder.setPositiveButton(
					R.string.date_time_picker_positive_button, clickyListener);
			builder.setNegativeButton(
					R.string.date_time_picker_negative_button, clickyListener);
			// The dialog cannot be cancelled, so it is closed through its buttons and the key
			// listener.
			builder.setCancelable(false);
			builder.setOnKeyListener(new DateTimeKeyListener(this));

			dialog = builder.create();

			break;
		}

		// Sent Report Dialog
		case 2:
		{
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.warning_dialog_1, null);
			TextView title = (TextView) dialogView
					.findViewById(android.R.id.title);
			TextView message = (TextView) dialogView
					.findViewById(android.R.id.message);
			Button okButton = (Button) dialogView
					.findViewById(android.R.id.button1);

			// Not cancellable, so only the OK button listener closes it, which in turn triggers
			// onDismiss.
			dialog = new Dialog(this, R.style.RootDialog);
			dialog.setContentView(dialogView);
			dialog.setOnDismissListener(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			title.setText(R.string.report_details_sent_dlg_title);
			message.setText(R.string.report_details_sent);
			okButton.setOnClickListener(new SentDialogButtonListener(this, dialog));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog)
	{
		switch (id)
		{
		// Date and time picker dialog
		case 1:
		{
			TimePicker timePicker = (TimePicker) dialog
					.findViewById(R.id.time_picker);

			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));

			int minute = calendar.get(Calendar.MINUTE);
			// Rounds the minute down to a multiple of 5; 37 becomes 35.
			int minuteBy5 = minute - (minute % 5);

			timePicker.setCurrentMinute(minuteBy5);

			DatePicker datePicker = (DatePicker) dialog
					.findViewById(R.id.date_picker);

			datePicker.updateDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

			// calendar is read back from the pickers so it matches what is displayed, including
			// the rounded minute. For example, 13:37 becomes 13:35.
			calendar.set(Calendar.YEAR, datePicker.getYear());
			calendar.set(Calendar.MONTH, datePicker.getMonth());
			calendar.set(Calendar.DATE, datePicker.getDayOfMonth());
			calendar.set(Calendar.HOUR_OF_DAY,
					timePicker.getCurrentHour().intValue());
			calendar.set(Calendar.MINUTE,
					timePicker.getCurrentMinute().intValue());
			break;
		}
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	/**
	 * Called after the user selects a new location to report the problem at, or
	 * if the location selection dialog is cancelled.
	 */
	@Override
	public final void onLocationSelected(boolean cancelled, LatLng location)
	{
		int buttonText = R.string.report_details_map_button_prompt;

		// Cancelling also clears any earlier selection, which resets the button text to the
		// prompt.
		if (cancelled || location == null)
		{
			this.selectedLatLng = null;
		}
		else
		{
			this.selectedLatLng = location;
			buttonText = R.string.report_details_map_location_set;
		}

		userDetailsView.setMapInfo(getString(buttonText));
		// Re-enables the map and app buttons.
		pickerOpen = false;
	}

	/**
	 * Called after the user selects a new app from {@link AppPickerDialog},
	 * or if the app selection dialog is cancelled.
	 */
	@Override
	public final void onAppSelected(boolean cancelled, AppInfo app)
	{
		// As with the location, cancelling clears the earlier app choice.
		if (cancelled || app == null)
		{
			this.selectedApp = null;
		}
		else
		{
			this.selectedApp = app;
		}

		userDetailsView
				.setAppInfo(selectedApp != null ? selectedApp.getLabel() : null);
		pickerOpen = false;
	}

	/**
	 * Starts the collection of data.
	 * 
	 * @param name
	 *            The component name of the service that has been connected
	 * @param service
	 *            The IBinder of the Service's communication channel
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// Start the data collection
		getDataCollectionService().setLocationMode(this, LocationMode.NETWORK_AND_GPS);
	}
}
