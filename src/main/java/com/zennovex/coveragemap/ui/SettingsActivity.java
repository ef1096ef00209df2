/*
 * Shows the settings screen: a background collection toggle, the upload-method choice, a
 * force-upload button with a pending-data caption, and about, legal and support entries. onResume
 * registers the two nested receivers and asks BackgroundAlarmReceiver for the agent status. The
 * background and upload controls stay disabled until BackgroundReceiver's reply reaches
 * updateBackgroundStatus, which re-enables them and, through updateForceUploadState, picks the
 * button text from the package count and the TransmitTask state. TransmitReceiver keeps the
 * caption and button current while uploads run. onPause unregisters both receivers and, unless a
 * transmission is in progress, clears the force-upload flag and stops the transmit monitor thread.
 */
package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.agent.BackgroundAlarmReceiver;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.coveragemap.InitializeActivity;
import com.zennovex.coveragemap.fragment.ConnectionErrorDialog;
import com.zennovex.coveragemap.view.ButtonFunction;
import com.zennovex.coveragemap.view.WhatsNewDialog;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.samples.SampleManager;
import com.zennovex.support.SupportActivity;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.transmit.TransmitSettings;
import com.zennovex.transmit.TransmitTask;
import com.zennovex.widget.SvgCheckButton;

import java.util.Locale;

import unnamed.MapConfig;
import unnamed.ByteFormatter;
import unnamed.RatingPrompt;

public class SettingsActivity extends RootActivity
{
	static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog. The
	 * framework builds each dialog once and then calls onPrepareDialog before every showing, so
	 * only DIALOG_WHATS_NEW and DIALOG_UPLOAD_INFO get refreshed content each time.
	 */
	private static final int DIALOG_UUID_COPY = 1;
	private static final int DIALOG_UPLOAD_METHOD = 2;
	private static final int DIALOG_UPLOAD_WARNING = 5;
	private static final int DIALOG_CONNECT_WITH_US = 3;
	private static final int DIALOG_APP_REVIEW_ERROR = 4;
	private static final int DIALOG_WHATS_NEW = 6;
	private static final int DIALOG_UPLOAD_INFO = 7;

    /**
     * Device UUID read once in onCreate from MapConfig; it is shown in the about section and in
     * the copy dialog, and it is what copyUuidToClipboard copies.
     */
    String uuid;

	/**
	 * Last status integer from SEND_BACKGROUND_STATUS, read through BackgroundStatus.isRunning. It
	 * is 0 until the first reply arrives.
	 */
	int backgroundStatus = 0;
	/**
	 * Last status integer from SEND_PAUSE_STATUS, stored by BackgroundReceiver; it is 0 until that
	 * broadcast arrives.
	 */
	int pauseStatus = 0;
	
	/**
	 * Created in onCreate. It holds the force-upload flag and the network type that isWifiOnly
	 * reads, and both receivers read and change it.
	 */
	TransmitSettings uploadControl;

	/**
	 * Connection checks for the legal links and for startForceUpload.
	 */
	private TelephonyInfo networkMonitor;
	
	// UI Settings
	LinearLayout backgroundContainer;
	/**
	 * Its checked state mirrors the last background status. It decides whether
	 * updateForceUploadLabel adds a suffix, and it is the value TransmitReceiver passes to
	 * updateForceUploadState.
	 */
	SvgCheckButton backgroundCheck;
	TextView forceUploadCaption;

	// UI Dialog Settings
	TextView uploadMethodLabel;
	TextView uploadMethod;
	LinearLayout uploadMethodContent;


	private LinearLayout forceUploadContainer;
	private Button forceUploadButton;
	
	/**
	 * Non-null exactly while registered: set in onResume, then unregistered and cleared in
	 * onPause, so onResume never registers a second instance.
	 */
	private SettingsActivity$BackgroundReceiver backgroundReceiver;
	private SettingsActivity$TransmitReceiver transmitReceiver;
	
	/**
	 * When true, leaving by back or through stopStatsHelper relaunches InitializeActivity as a new
	 * task. readArguments sets it and onSaveInstanceState saves it.
	 */
	private boolean m_restoreBack;

	/**
	 * Callers in this class pass filter bits 1, 2, 4 and 64. Each vararg message would be written
	 * as its own line with a thread-id prefix, and priorities other than error, warn, info and
	 * debug fall to verbose.
	 */
	static void log(int priority, int filter, String... messages) {
		// The filter mask is zero, so nothing is logged.
		if ((filter & 0) > 0) { String ii = "[" + android.os.Process.myTid() + "] ";
		switch (priority) { case Log.ERROR: for (String s : messages) { Log.e(TAG, ii + s); } break; case Log.WARN: for (String s : messages) { Log.w(TAG, ii + s); } break; case Log.INFO: for (String s : messages) { Log.i(TAG, ii + s); } break; case Log.DEBUG: for (String s : messages) { Log.d(TAG, ii + s); } break; default: for (String s : messages) { Log.v(TAG, ii + s); } } }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsActivity.log(Log.INFO, 2, "onCreate()");

		uuid = MapConfig.getInstance().getUuid();
		
		// UI references
		backgroundContainer = (LinearLayout) findViewById(R.id.background_collection);
		// These lookups return null unless the settings_activity layout that applyScreenSize sets
		// is already on the activity.
		backgroundCheck = (SvgCheckButton) findViewById(R.id.background_collection_check);
		backgroundCheck.refreshDrawableState();

		// UI Dialog Settings references

		uploadMethodContent = (LinearLayout) findViewById(R.id.upload_method_content_view);

		forceUploadContainer = (LinearLayout) findViewById(R.id.force_upload);
		forceUploadButton = (Button) findViewById(R.id.force_upload_button);
		forceUploadCaption = (TextView) findViewById(R.id.force_upload_caption);

		uploadMethodLabel = (TextView) findViewById(R.id.upload_method_label);
		uploadMethod = (TextView) findViewById(R.id.upload_method);

		// Set the margins for the main content holder from the spec percentage of the display width.
		Display display = getWindowManager().getDefaultDisplay();
		// The resource holds a fraction of the display width. For example, 0.05 on a
		// 1080-pixel-wide display gives (int)(0.05 * 1080) = 54 pixels, applied to all four sides.
		// A non-numeric resource throws NumberFormatException here.
		String fixedMarginString = getString(R.string.app_layout_margins_horizontal);
		double fixedMargin = Double.parseDouble(fixedMarginString);
		int sideMargins = (int) (fixedMargin * display.getWidth());
		SettingsActivity.log(Log.INFO, 1, "Display size: " + display.getHeight() + "H x " + display.getWidth() + "W.", "Spec margin %: " + fixedMargin + ", new margin value: " + sideMargins);
		ViewGroup contentHolder = (ViewGroup) findViewById(R.id.content_holder); 
		android.view.ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentHolder.getLayoutParams();
		params.setMargins(sideMargins, sideMargins, sideMargins, sideMargins);
		contentHolder.invalidate();

		// other references
		networkMonitor = TelephonyInfo.getInstance(getApplicationContext());
		// The upload-method text below and the upload-method dialog both take their starting
		// choice from this object through isWifiOnly.
		uploadControl = new TransmitSettings(getApplicationContext());
		if (isWifiOnly()) {
			((TextView) findViewById(R.id.upload_method)).setText(R.string.settings_upload_method_wifi_only);
		} else {
			((TextView) findViewById(R.id.upload_method)).setText(R.string.settings_upload_method_all_networks);
		}
		
		// Set some data for the about screen
		String appVersion = MapConfig.getInstance().getAppVersion();
		((TextView) findViewById(R.id.app_version)).setText(appVersion);
		((TextView) findViewById(R.id.uuid)).setText(uuid);
		// Registers the UUID row for a long-press context menu; a plain click on it opens
		// DIALOG_UUID_COPY through onClick.
		registerForContextMenu(findViewById(R.id.uuid_content_view));
	}	// End of onCreate()

	@Override
	public void onResume() {
		SettingsActivity.log(Log.INFO, 2, "onResume()");
		super.onResume();
		
		// Force-load the transmission manager.
		TransmitControl.startTransmitting(getApplicationContext(), true);
		
		// Latch the background service
		if (backgroundReceiver == null) {
			// Each receiver is created and registered only when its reference is null, and onPause
			// clears the references, so each resume holds one registration.
			IntentFilter backgroundFilter = new IntentFilter();
			backgroundFilter.addAction("com.rootwireless.agent.SEND_BACKGROUND_STATUS");
			backgroundFilter.addAction("com.rootwireless.agent.SEND_PAUSE_STATUS");
			backgroundReceiver = new SettingsActivity$BackgroundReceiver(this);
			registerReceiver(backgroundReceiver, backgroundFilter);
		}
		
		// Latch the transmission manager
		if (transmitReceiver == null) {
			// Both actions go to the same receiver, which reads the same extras for either one.
			IntentFilter transmitFilter = new IntentFilter("com.rootwireless.noti.SAMPLES_TRANSMIT");
			transmitFilter.addAction("com.rootwireless.noti.SAMPLES_PENDING");
			transmitReceiver = new SettingsActivity$TransmitReceiver(this);
			registerReceiver(transmitReceiver, transmitFilter);
		}
		
		// Force a background status request so the status of the background
		// agent is reported and our activity status is ready.
		requestBackgroundStatus();
		
	}
	
	@Override
	protected void onResumeFragments() {
		SettingsActivity.log(Log.INFO, 2, "onResumeFragments()");
		super.onResumeFragments();
		// Dismiss an error dialog that is still around after the activity was re-created.
		ConnectionErrorDialog dialog = (ConnectionErrorDialog)getSupportFragmentManager().findFragmentById(0);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		SettingsActivity.log(Log.INFO, 2, "onPause()");
		super.onPause();
		
		// Unregistering and nulling go together: the null checks stop a second unregister, which
		// would throw IllegalArgumentException, and let onResume register fresh instances.
		if (backgroundReceiver != null) {
			unregisterReceiver(backgroundReceiver);
			backgroundReceiver = null;
		}
		if (transmitReceiver != null) {
			unregisterReceiver(transmitReceiver);
			transmitReceiver = null;
		}
		
		// Don't release the transmission manager as long as we are still uploading.
		if (TransmitTask.isTransmitting()) {
			// An upload in progress is left running, and the current force-upload flag is handed
			// to TransmitTask.setPostNotification.
			TransmitTask.setPostNotification(uploadControl.isForceUploadSetting());
		} else {
			// Cancel upload - if enabled
			uploadControl.setForceUploadSetting(false);
			// Reached only when nothing is transmitting: the force flag is cleared and the
			// transmit monitor thread is stopped.
			TransmitControl slave = TransmitControl.getInstance(getApplicationContext());
			slave.stopMonitorThread();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SettingsActivity.log(Log.INFO, 2, "onSaveInstanceState()");
		// Saved under the same key that readArguments reads from savedInstanceState.
		outState.putBoolean("com.rootwireless.intent.extra.RESTORE_BACK", m_restoreBack);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void readArguments(Bundle extras, Bundle savedInstanceState)
	{
		// Intent extras win over saved state, so when both exist the saved value is ignored. A
		// missing key in either bundle reads as false.
		if (extras != null)
		{
			m_restoreBack = extras.getBoolean("com.rootwireless.intent.extra.RESTORE_BACK");
		}
		else if (savedInstanceState != null)
		{
			m_restoreBack = savedInstanceState.getBoolean("com.rootwireless.intent.extra.RESTORE_BACK");
		}
		else
		{
			m_restoreBack = false;
		}
	}

	@Override
	public final void applyScreenSize(int screenSize)
	{
		// Every screen size uses the same layout, and the findViewById calls in onCreate rely on
		// it.
		setContentView(R.layout.settings_activity);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.background_collection:
			case R.id.background_collection_check: {
				// Background Collection
				SettingsActivity.log(Log.DEBUG, 4, "onClick: background");
				
				// The toggle direction comes from the last reported status, not from the checkbox:
				// a running agent gets DISABLE and anything else gets ENABLE.
				boolean isEnabled = BackgroundStatus.isRunning(backgroundStatus);
				
				// While waiting for broadcast, disable all controls so the user can't
				// hit the background or force upload until all previous work has
				// completed.
				disableControls();
				
				// Send message to the alarm so it can start or stop background collection.
				Intent backgroundIntent = new Intent(getApplicationContext(), BackgroundAlarmReceiver.class);
				if (isEnabled) {
					backgroundIntent.setAction("com.rootwireless.agent.DISABLE_BACKGROUND_TESTING");
					logEventWithValue("Background", "Disable");
				} else {
					backgroundIntent.setAction("com.rootwireless.agent.ENABLE_BACKGROUND_TESTING");
					logEventWithValue("Background", "Enable");
				}
				sendBroadcast(backgroundIntent);

				// Update the status of the activity based on changes to the background
				requestBackgroundStatus();
				break;
			}
			case R.id.upload_method_content_view: {
				// Upload setting
				SettingsActivity.log(Log.DEBUG, 4, "onClick: upload method");
				logEvent("UploadMethodDialog");
				showDialog(DIALOG_UPLOAD_METHOD);
				break;
			}
			case R.id.force_upload_button:
			case R.id.force_upload: {
				// Force Upload
				SettingsActivity.log(Log.DEBUG, 4, "onClick: force upload control");
				
				// The button is enabled only when updateForceUploadState found pending packages,
				// so clicks while it is disabled do nothing. A running transmission is cancelled.
				// Otherwise Wi-Fi-only mode without a Wi-Fi link shows the warning dialog, and
				// every other case starts the upload.
				if (forceUploadButton.isEnabled()) {
					if (TransmitTask.isTransmitting()) {
						uploadControl.setForceUploadSetting(false);
						TransmitControl.releaseIfNotConnected(true);
						logEventWithValue("ForceUpload", "Pause");
					} else {
						// Only the Wi-Fi link matters here; whether any connection exists is
						// checked later in startForceUpload.
						if (isWifiOnly() && !TelephonyInfo.getInstance(getApplicationContext()).isWifiConnected()) {
							logEvent("UploadWarningDialog");
							showDialog(DIALOG_UPLOAD_WARNING);
						} else {
							startForceUpload();
						}
					}
				}
				break;
			}
			case R.id.uuid_content_view: {
				// UUID
				SettingsActivity.log(Log.DEBUG, 4, "onClick: copy uuid");
				logEvent("CopyUuidDialog");
				showDialog(DIALOG_UUID_COPY);
				break;
			}
			case R.id.settings_help_desk: {
				// Help Desk
				SettingsActivity.log(Log.DEBUG, 4, "onClick: help desk");
				logEvent("Help");
				startActivity(new Intent(this, SupportActivity.class));
				break;
			}
			case R.id.settings_review: {
				// Review the app in the market place
				SettingsActivity.log(Log.DEBUG, 4, "onClick: review app");
				logEvent("ReviewApp");
				// When openStoreListing returns false, the review error dialog is shown instead.
				if (!RatingPrompt.openStoreListing(this, true)) {
					logEvent("AppReviewErrorDialog");
					showDialog(DIALOG_APP_REVIEW_ERROR);
				}
				break;
			}
			case R.id.settings_connect: {
				SettingsActivity.log(Log.DEBUG, 4, "onClick: social links");
				logEvent("ConnectWithUsDialog");
				// Social Networks
				showDialog(DIALOG_CONNECT_WITH_US);
				break;
			}

			case R.id.settings_terms: {
				// Terms & Conditions
				SettingsActivity.log(Log.DEBUG, 4, "onClick: terms and conditions");
				logEvent("Terms");

				// Without a connection the web page is not opened; showLegalErrorDialog2 reports
				// this in a ConnectionErrorDialog instead.
				if (networkMonitor.isConnected()) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("titleId", R.string.terms_title);
					intent.putExtra("url", getResources().getString(R.string.terms_url));
					startActivity(intent);
				} else {
					showLegalErrorDialog2();
				}
				break;
			}

			case R.id.settings_privacy: {
				// Privacy Matters
				SettingsActivity.log(Log.DEBUG, 4, "onClick: privacy matters");
				logEvent("Privacy");
				
				if (networkMonitor.isConnected()) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("titleId", R.string.privacy_title);
					intent.putExtra("url", getResources().getString(R.string.privacy_url));
					startActivity(intent);
				} else {
					showLegalErrorDialog2();
				}
				break;
			}

			case R.id.settings_whats_new: {
				// What's New in This Version
				SettingsActivity.log(Log.DEBUG, 4, "onClick: what's new");
				logEvent("WhatsNewDialog");
				showDialog(DIALOG_WHATS_NEW);
				break;
			}

			default: {
				SettingsActivity.log(Log.DEBUG, 4, "onClick: id:" + v.getId());
				// Ids not handled here go to RootActivity's onClick.
				super.onClick(v);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back navigation runs first; InitializeActivity is then relaunched as a new task when
		// the screen was opened with RESTORE_BACK.
		if (m_restoreBack)
		{
			InitializeActivity.relaunchNewTask(this);
		}
	}

	@Override
	public final void stopStatsHelper()
	{
		// With RESTORE_BACK set, the relaunch replaces the inherited behaviour and
		// super.stopStatsHelper is not called.
		if (m_restoreBack)
		{
			InitializeActivity.relaunchNewTask(this);
		}
		else
		{
			super.stopStatsHelper();
		}
	}

	/**
	 * Creates dialogs upon request by the system. Data-bound content is not added here but rather in
	 * {@link #onPrepareDialog(int, Dialog, Bundle)}.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// An id not in the switch returns null.
		Dialog dialog = null;
		View view = null;
		switch (id) {
			case DIALOG_UUID_COPY:
				view = LayoutInflater.from(this).inflate(R.layout.warning_dialog_1, null);
				TextView title = (TextView) view.findViewById(android.R.id.title);
				TextView message = (TextView) view.findViewById(android.R.id.message);
				Button button1 = (Button) view.findViewById(android.R.id.button1);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				title.setText(R.string.settings_uuid_label);
				message.setText(uuid);
				button1.setText(R.string.settings_uuid_copy);
				button1.setOnClickListener(new CopyUuidClickListener(this, dialog));
				break;
			case DIALOG_UPLOAD_METHOD:
				view = LayoutInflater.from(this).inflate(R.layout.upload_method_dialog, null);
				final CheckBox wifiCheck = (CheckBox) view.findViewById(R.id.wifi_check);
				final CheckBox allNetworksCheck = (CheckBox) view.findViewById(R.id.all_networks_check);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				// One listener instance serves both option rows and receives both checkboxes and
				// the dialog; the dismiss listener receives only the Wi-Fi checkbox.
				View.OnClickListener listener = new UploadMethodClickListener(this, allNetworksCheck, wifiCheck, dialog);
				dialog.setOnDismissListener(new UploadMethodDismissListener(this, wifiCheck));
				view.findViewById(R.id.wifi_option).setOnClickListener(listener);
				view.findViewById(R.id.all_networks_option).setOnClickListener(listener);

				// The starting check is set only here, when the dialog is first built.
				// onPrepareDialog does not touch this dialog, so later showings keep the
				// checkboxes as they were left.
				if (isWifiOnly()) {
					wifiCheck.setChecked(true);
				} else {
					allNetworksCheck.setChecked(true);
				}

				break;
			case DIALOG_CONNECT_WITH_US:
				view = LayoutInflater.from(this).inflate(R.layout.social_network_dialog, null);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				View.OnClickListener brender = new SocialNetworkClickListener(this, dialog);
				view.findViewById(R.id.social_twitter_prompt).setOnClickListener(brender);
				view.findViewById(R.id.social_facebook_prompt).setOnClickListener(brender);
				break;
			case DIALOG_APP_REVIEW_ERROR:
				view = LayoutInflater.from(this).inflate(R.layout.warning_dialog_1, null);
				TextView rtitle = (TextView) view.findViewById(android.R.id.title);
				TextView rmessage = (TextView) view.findViewById(android.R.id.message);
				Button rbutton1 = (Button) view.findViewById(android.R.id.button1);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				rtitle.setText(R.string.warning);
				rmessage.setText(R.string.settings_review_error);
				rbutton1.setOnClickListener(new ReviewErrorClickListener(this, dialog));
				break;
			case DIALOG_UPLOAD_WARNING:
				view = LayoutInflater.from(this).inflate(R.layout.warning_dialog_2, null);
				TextView wtitle = (TextView) view.findViewById(android.R.id.title);
				TextView wmessage = (TextView) view.findViewById(android.R.id.message);
				Button wbutton2 = (Button) view.findViewById(android.R.id.button2);
				Button wbutton1 = (Button) view.findViewById(android.R.id.button1);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				wtitle.setText(R.string.settings_upload_warning_dlg_title);
				wmessage.setText(R.string.settings_upload_warning);
				UploadWarningClickListener warningListener = new UploadWarningClickListener(this, dialog);
				wbutton1.setOnClickListener(warningListener);
				wbutton2.setOnClickListener(warningListener);
				break;
			case DIALOG_WHATS_NEW:
				// The inflated root is itself the WhatsNewDialog view; its left button is set to
				// the BACK function before the buttons get listeners.
				final WhatsNewDialog whatsNewView = (WhatsNewDialog) LayoutInflater.from(this).inflate(R.layout.whats_new_dialog, null);
				whatsNewView.setLeftButtonFunction(ButtonFunction.BACK);
				Button leftButton = (Button) whatsNewView.findViewById(android.R.id.button2);
				Button rightButton = (Button) whatsNewView.findViewById(android.R.id.button1);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(whatsNewView);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnKeyListener(new WhatsNewKeyListener(this, whatsNewView));

				View.OnClickListener whatsNewListener = new WhatsNewClickListener(this, whatsNewView, dialog);
				leftButton.setOnClickListener(whatsNewListener);
				rightButton.setOnClickListener(whatsNewListener);
				break;
			case DIALOG_UPLOAD_INFO:
				view = LayoutInflater.from(this).inflate(R.layout.upload_info_dialog, null);
				dialog = new Dialog(this, R.style.RootDialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case DIALOG_WHATS_NEW:
				// Built dialogs are reused, so reset is called before each showing. The lookup can
				// return null, in which case nothing is reset.
				WhatsNewDialog whatsNewView = (WhatsNewDialog) dialog.findViewById(R.id.whats_new_dialog);
				if (whatsNewView != null) {
					whatsNewView.reset();
				}
				break;
			case DIALOG_UPLOAD_INFO:
				TextView packagesCountView = (TextView) dialog.findViewById(R.id.packages_count);
				TextView samplesCountView = (TextView) dialog.findViewById(R.id.samples_count);
				TextView compressedSizeView = (TextView) dialog.findViewById(R.id.compressed_size);
				TextView uncompressedSizeView = (TextView) dialog.findViewById(R.id.uncompressed_size);
				// Statistics are read fresh from SampleManager on every showing.
				SampleManager manager = SampleManager.getInstance(getApplicationContext());
				SamplePackager.PendingPackagesInfo stats = manager.getStats();
				packagesCountView.setText(String.valueOf(stats.getReadyPackageCount()));
				samplesCountView.setText(String.valueOf(stats.getSampleCount()));
				long compressed = stats.getPackagedBytes();
				compressedSizeView.setText(ByteFormatter.format(stats.getPackagedBytes()));
				// The last field shows the share of space saved, not a size. With 250 packaged
				// bytes and 1000 raw bytes, 250/1000 = 0.25 and 1 - 0.25 = 0.75, shown as 75.00 %.
				// It stays "--" unless both byte counts are positive, which also keeps the
				// division away from zero.
				String uncompressedValue = "--";
				if (compressed > 0) {
					long uncompressed = stats.getRawBytes();
					if (uncompressed > 0) {
						float savings = (float) compressed / uncompressed;
						savings = 1 - savings;
						uncompressedValue = String.format(Locale.getDefault(), "%1.2f %%", savings * 100);
					}
				}
				uncompressedSizeView.setText(uncompressedValue);
				break;
		}
	}

	final boolean isWifiOnly() {
		// True only for kWIFI_ONLY; any other network type counts as all networks.
		return uploadControl.getNetworkType() == TransmitSettings.NetworkType.kWIFI_ONLY;
	}

	/**
	 * Copies the device UUID to the clipboard.
	 */
	void copyUuidToClipboard() {
		// isHoneycomb chooses between the ClipData clipboard and the older text-only one. A
		// RuntimeException from the clipboard service is printed and swallowed rather than ending
		// the activity.
		try {
			if (InitializeActivity.isHoneycomb) {
				((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, uuid));
			} else {
				((android.text.ClipboardManager) getSystemService("clipboard")).setText(uuid);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

    private void showErrorDialog2(String title, String message, String button1) {
		SettingsActivity.log(Log.DEBUG, 4, "showErrorDialog():\n\ttitle: " + title + "\n\tmessage: " + message + "\n\tbutton1: " + button1);

		// An earlier dialog found under id 0 is removed in the same transaction that adds the new
		// one, so a repeated error replaces it rather than stacking. button1 may be null, as
		// startForceUpload passes.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		ConnectionErrorDialog connctionErrorDialog = (ConnectionErrorDialog) getSupportFragmentManager().findFragmentById(0);
		if (connctionErrorDialog != null) {
			fragmentTransaction.remove(connctionErrorDialog);
		}
		ConnectionErrorDialog dialog = ConnectionErrorDialog.newInstance(title, message, button1);
		fragmentTransaction.add(0, dialog).commit();
	}

	private void showLegalErrorDialog2() {
		SettingsActivity.log(Log.DEBUG, 4, "showLegalErrorDialog()");
		String title = getString(R.string.terms_link_error_dlg_title);
		String message = getString(R.string.settings_legal_error) + "\n\n" + getString(R.string.no_network_retry);
		String button1 = getString(android.R.string.ok);
		showErrorDialog2(title, message, button1);
	}

	/**
	 * Updates the controls after the background agent reported its status.
	 */
	void updateBackgroundStatus(boolean isEnabled) {
		// Called from BackgroundReceiver after each status reply. It is the only place in this
		// class that re-enables the background container and checkbox after disableControls.
		backgroundCheck.setChecked(isEnabled);
		logScreenWithValue("BackgroundStatus", isEnabled ? "Enabled" : "Disabled");
		backgroundContainer.setEnabled(true);
		backgroundCheck.setEnabled(true);
						
		// If background collection is enabled, then let the use decide
		// to force upload manually. When disabled, forcing the upload
		// should be disabled and the upload samples forced off.
		if (isEnabled) {
			
			// Get the sample count and update the UI label with "n samples"
			// append.
			SampleManager manager = SampleManager.getInstance(getApplicationContext());
			// The checkbox was set just above, so updateForceUploadLabel sees it checked and
			// appends this pending summary.
			updateForceUploadLabel(manager.getPendingSummary());
		
			uploadMethodLabel.setEnabled(true);
			uploadMethod.setEnabled(true);
			uploadMethodContent.setEnabled(true);
			forceUploadCaption.setEnabled(true);
			updateForceUploadState(true);
		} else {
			uploadMethodContent.setEnabled(false);
			uploadMethodLabel.setEnabled(false);
			uploadMethod.setEnabled(false);
			updateForceUploadState(false);
			forceUploadCaption.setEnabled(false);
			// Turning background collection off also drops any pending force request, and passing
			// null leaves the caption without a suffix.
			uploadControl.setForceUploadSetting(false);
			
			updateForceUploadLabel(null);
			
			// Force upload samples to be created in case the app was closed
			// before background turned off.
			SampleManager manager = SampleManager.getInstance(getApplicationContext());
			manager.createPackages(true, true);
		}
	}
	
	private void requestBackgroundStatus() {
		// Disable all controls while the activity is gathering the current
		// status. Once the service responds to the request, the activity
		// enables everything back.
		disableControls();
		
		// The reply returns as SEND_BACKGROUND_STATUS to BackgroundReceiver, registered in
		// onResume, which calls updateBackgroundStatus; until then the controls stay disabled.
		Intent intent = new Intent(getApplicationContext(), BackgroundAlarmReceiver.class);
		intent.setAction("com.rootwireless.ui.REQUEST_BACKGROUND_STATUS");
		sendBroadcast(intent);
	}
	
	private void disableControls() {
		// Only the background toggle, the upload-method row and the force-upload controls are
		// disabled; the upload-method texts and the caption keep their state.
		backgroundContainer.setEnabled(false);
		backgroundCheck.setEnabled(false);
		uploadMethodContent.setEnabled(false);
		
		updateForceUploadState(false);
	}

	final void startForceUpload() {
		
		// Check if we have a valid network connection. If we don't notify
		// the user and do nothing based on that - its a limitation in the
		// system.
		if (!networkMonitor.isConnected()) {
			logEvent("NoNetworkDialog");
			log(Log.DEBUG, 4, "showNetworkErrorDialog()");
			String title = getString(R.string.no_network);
			String message = getString(R.string.no_data_connection);
			showErrorDialog2(title, message, null);
		} else {
		
			// Indicate the user is now waiting for the upload to complete.
			uploadControl.setForceUploadSetting(true);
	
			// Initiate upload request by forcing the transmit manager to
			// begin processing waiting samples.
			TransmitControl.releaseWorkIfEligible(true);
	
			// Update UI to display "Cancel" button so the user can cancel without
			// having to wait for the upload to complete.
			updateForceUploadState(true);
			
			logEventWithValue("ForceUpload", "Start");
		}
	}
	
	final void updateForceUploadLabel(String uploadInfo) {
		
		// Append the upload info to the label when background collection is on.
		String settingsLabel = getString(R.string.settings_force_upload_label);
		String label = settingsLabel;
		// A null uploadInfo or an unchecked background box gives the bare label, so the byte count
		// from TransmitReceiver shows only while background collection is on.
		if ((uploadInfo != null) && backgroundCheck.isChecked()) {
			label = settingsLabel + " " + uploadInfo;
		} else {
			label = settingsLabel;
		}
		forceUploadCaption.setText(label);
	}
	
	void updateForceUploadState(boolean isEnabled) {
		// The container is enabled, but the button only when SampleManager reports at least one
		// package. Its text reads cancel only while that holds and TransmitTask is transmitting,
		// otherwise send. For example, 3 packages with no transmission give an enabled send
		// button, and 0 packages give a disabled send button.
		if (isEnabled) {
			forceUploadContainer.setEnabled(true);
			SampleManager manager = SampleManager.getInstance(null);
			int packagesCount = manager.getPackageCount();
			boolean forceUploadEnabled = (packagesCount > 0);
			forceUploadButton.setEnabled(forceUploadEnabled);
			int stringResId = (forceUploadEnabled && TransmitTask.isTransmitting()) ? R.string.settings_upload_cancel : R.string.settings_upload_send;
			forceUploadButton.setText(stringResId);
		} else {
			// The disabled state ignores the package count and shows the disabled text.
			forceUploadContainer.setEnabled(false);
			forceUploadButton.setEnabled(false);
			forceUploadButton.setText(R.string.settings_upload_disabled);
		}
	}
}
