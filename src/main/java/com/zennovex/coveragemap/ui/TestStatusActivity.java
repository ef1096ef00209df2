/*
 * Shows a running speed test and its results. readArguments builds a TestConfig from the launching
 * intent, and onCreate hands that config, with a shared TestSemaphores, to a SpeedTestTask. After
 * that, progress reaches the screen as integer-coded messages on the static handler, which
 * handleMessage turns into icon, summary and dialog updates. Start, pause, network-type changes
 * and data loss are signalled to the background work only by draining or releasing particular
 * permits in that shared TestSemaphores. The starting flag pairs receiver registration in onStart
 * with unregistration in stopTesting, so each of the two runs once per session.
 */
package com.zennovex.coveragemap.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.application.RootApplication;
import com.zennovex.coveragemap.SpeedTestTask;
import com.zennovex.coveragemap.TestSemaphores;
import com.zennovex.coveragemap.fragment.PreflightDialog;
import com.zennovex.coveragemap.view.TestNetworkHeader;
import com.zennovex.coveragemap.view.TestNetworkHeaderListener;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;
import com.zennovex.utilities.DisplayMetricsHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import unnamed.TestConfig;

/**
 * The user interface responsible for handling speed test progress and statistics.
 */
public class TestStatusActivity extends RootActivity implements Handler.Callback, TestNetworkHeaderListener {

    /**
     * Used as the log tag and as the key passed to setInitialized. onStop also looks for it inside
     * the top activity's class name to decide whether this screen is still in front.
     */
    private static final String TAG = TestStatusActivity.class.getSimpleName();
    
    /**
     * The handler is static and public so code holding no reference to this activity can post
     * status messages to it. It is null after onDestroy of the instance that last set it.
     */
    public static Handler handler;
    /**
     * The handler this instance created. onDestroy clears its queue through this field and nulls
     * the static field only while it still points here, so a newer instance's handler survives.
     */
    private Handler ownHandler;
    /**
     * Turns forced upload testing on when a session starts in onStart and off again in
     * stopTesting.
     */
    private TransmitSettings transmitControl;
    
    /**
     * Despite its name, it is set only in applyScreenSize, to the screen-size value passed there.
     */
    public int networkType;
    private boolean continuousSignalMode;
    /**
     * Read from the intent. It controls FLAG_KEEP_SCREEN_ON across pause, resume and stop. In
     * onStop it forces testing to stop even when this activity is still on top.
     */
    boolean keepScreenOn;
    /**
     * Only when this is above zero does message 257 switch the icons into their pausing or reset
     * state.
     */
    private int testDuration;
    private double latitude, longitude;
    private String[] testTypes;
    private Ringtone endNotificationRingtone;
    /**
     * True between onCreate and the first onStart, and again after stopTesting. While it is true,
     * onStart registers the receivers, stopTesting skips its teardown, and message 769 shows no
     * dialogs.
     */
    private boolean starting;
    
    private TestView testView;
    private TestSummaryView summaryView;
    /**
     * speedFormat receives each formatted speed figure. noSpeedTestText fills that format when no
     * speed is known.
     */
    private String speedFormat, noSpeedTestText;
    
    private TestConfig testConfig;
    TestSemaphores semaphores;
    private SpeedTestTask speedTestTask;
    
    /**
     * Registered together in onStart when starting is true, and unregistered together in
     * stopTesting. Keeping the two steps paired avoids unregistering a receiver that was never
     * registered.
     */
    private BroadcastReceiver
    	airplaneModeReceiver = new AirplaneModeReceiver(this),
    	screenStateReceiver = new ScreenStateReceiver(this),
    	connectivityReceiver = new ConnectivityReceiver2(this);
    
	/**
	 * Posted on the pause/start button after a timed pause (message 260). It is removed before
	 * each repost and in onDestroy, so at most one is pending.
	 */
	private Runnable resumeRunnable = new ResumeRunnable(this);
    
	/**
	 * False on Wi-Fi, so the signal icon shows its symbol only on other connections.
	 */
	private boolean signalSymbolVisible = true;

	ConnectionListener connectionListener; 

    /**
     * The last connected type recorded by processConnectionStateChange. Starting at INIT means the
     * WIFI-specific checks cannot match until a Wi-Fi connection has been seen.
     */
    ConnectionType dataConnectionType = ConnectionType.INIT;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Checked after super.onCreate, so it only takes effect if readArguments has already set
    	// keepScreenOn by this point.
    	if (keepScreenOn) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}

    	// The static handler is set before the task starts, so messages posted by the task have
    	// somewhere to land.
    	handler = new Handler(this);
    	ownHandler = handler;
        transmitControl = new TransmitSettings(getApplicationContext());
        semaphores = new TestSemaphores(getApplicationContext());

        // Leaves both semaphores at zero permits. A start permit then exists only once
        // onClickPauseStart or a connection-change path releases one.
        semaphores.startSemaphore().drainPermits();
        semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
        
        TransmitControl.startTransmitting(getApplicationContext(), false);
        
        // Precondition: testConfig must already have been built by readArguments, otherwise this
        // line fails.
        testConfig.semaphores = semaphores;
        speedTestTask = new SpeedTestTask(getApplicationContext(),eventLogger);
        // The task receives the config, including the semaphores shared with this activity.
        speedTestTask.execute(new TestConfig[]{testConfig});
        
        connectionListener = new ConnectionListener(this);

        // Ensures the following onStart performs the one-time registration of receivers and
        // session state.
        starting = true;
        
        logScreen("TestStarted");
    }

	
    @Override
    public void onStart() {
		
    	logMessage(Log.VERBOSE, 1, "onStart()");
		super.onStart();
                
        ((TestNetworkHeader)findViewById(R.id.test_network_header)).start(this);
        
        // After the first onStart clears the flag, later returns from the background skip this
        // block. Receivers are therefore registered once per session.
        if ( starting ) {
        
        	logMessage( Log.DEBUG, 3, "Registering test listeners...");
            
            startDataCollection();
            
            IntentFilter filter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
            registerReceiver( airplaneModeReceiver, filter );
            
            filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver( connectivityReceiver, filter );

            filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver( screenStateReceiver, filter );
            
            // Marks the application as running a test and forces upload testing on until
            // stopTesting reverses both.
            TransmitControl.releaseIfNotConnected(true);
            setAppTestRunning(true);
            transmitControl.setForceUploadTesting(true);
        } 

        // Cleared so stopTesting will later do its full teardown and so message 769 may show
        // dialogs.
        starting = false;
    }
    

    @Override
    public void onResume() {
        logMessage(Log.VERBOSE, 1, "onResume()");
        super.onResume();
        // Evaluated on each resume, so the icon follows the current connection type.
        signalSymbolVisible = !TelephonyInfo.getInstance(getApplicationContext()).isWifi();
        ((SignalStrengthIcon) findViewById(R.id.signal_strength_icon)).setSymbol(signalSymbolVisible );
	}
	
	
    @Override
	public void onPause() {
        
    	logMessage(Log.VERBOSE, 1, "onPause()");
		// Lets the screen sleep while the activity is not in front. onCreate and message 261 add
		// the flag back.
		if (keepScreenOn) {
			getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
		super.onPause();
	}


    @Override
	protected void onStop() {
        
    	logMessage(Log.VERBOSE, 1, "onStop()");
        ((TestNetworkHeader)findViewById(R.id.test_network_header)).stop();
        
    	// Checks whether this activity is still on top of its task (e.g. the screen was locked);
    	// testing is only stopped when it is not, or when the screen is kept on.
    	boolean applicationIsInBackground=true;
    	// getRunningTasks(1) returns the top task. Any exception, including an empty list, leaves
    	// applicationIsInBackground true, so testing stops.
    	try {
    	ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
    	List< ActivityManager.RunningTaskInfo > taskInfo = null;
    	if (am != null)
    	taskInfo = am.getRunningTasks(1);
    	// A null list, null first entry, or a top class name not containing TAG all count as being
    	// in the background.
    	applicationIsInBackground=taskInfo == null || taskInfo.get(0) == null || !taskInfo.get(0).topActivity.getClassName().contains(TAG);
    	
    	}
    	catch (Throwable t) {
    		// ignored
    	}
    	
    	// Stops when another screen is on top. With keepScreenOn it stops even when this activity
    	// is still on top.
    	if ( applicationIsInBackground || keepScreenOn ) {
	    	stopTesting();
	        stopDataCollection();
    	}
        super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		logMessage( Log.VERBOSE, 1, "onDestroy()" );
		// If the session is already stopped (starting is true), this call only clears the
		// keep-screen-on flag.
		stopTesting();

	        logMessage(Log.VERBOSE, 1, "onActivityCleanup()");
	        
			// Empties the pause-related semaphores, then releases one testing permit and (below)
			// one start permit. Any thread blocked acquiring either of those can then continue.
			semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
			semaphores.pauseRequestSemaphore().drainPermits();
			semaphores.pausedSemaphore().drainPermits();
			semaphores.testingSemaphore().release();
			
			Button button = (Button)findViewById( R.id.pause_start_button );
			if ( button != null) {
				// Stops a scheduled auto-resume from firing after the activity is gone.
				button.removeCallbacks(resumeRunnable);
			}
	
			semaphores.startSemaphore().release();
		
		// handler is static and becomes null here unless a newer instance has replaced it, so
		// nothing may post to this activity's handler after it is destroyed.
		ownHandler.removeCallbacksAndMessages((Object)null);
		if (handler == ownHandler) {
			handler = null;
		}
		
		try {
			// Blocks the main thread for 250 ms between releasing the permits and cancelling the
			// task. An interrupt only ends the wait early.
			Thread.sleep(250);
		} catch (InterruptedException exc) {
		}
		
		if ( speedTestTask != null )
		{
			// Nulling the field makes a repeated pass through this block skip the cancel.
			speedTestTask.cancel(true);
			speedTestTask = null;
		}
		
        // make sure we catch everything before shutting down completely
        stopDataCollection();

	        super.onDestroy();
	}
	
	
	@Override
	public final void readArguments(Bundle bundleFromIntent, Bundle bundleFromState) {
	
		// Absent extras fall back to Bundle defaults: null, false, 0 or 0.0. testDuration of 0
		// therefore disables the pausing display in message 257.
		Uri notify = bundleFromIntent.getParcelable("com.rootwireless.intent.extra.TEST_END_NOTIFICATION");
		keepScreenOn = bundleFromIntent.getBoolean("com.rootwireless.intent.extra.TEST_SCREEN_ON");
		continuousSignalMode = bundleFromIntent.getBoolean("com.rootwireless.intent.extra.CONTINUOUS_SIGNAL_MODE");
		testDuration = bundleFromIntent.getInt("com.rootwireless.intent.extra.TEST_DURATION");
		latitude = bundleFromIntent.getDouble("com.rootwireless.intent.extra.TEST_LATITUDE");
		longitude = bundleFromIntent.getDouble("com.rootwireless.intent.extra.TEST_LONGITUDE");
		testTypes = bundleFromIntent.getStringArray("com.rootwireless.intent.extra.TEST_TYPE");
		
		// Without a notification URI there is no ringtone, and stopRingtone does nothing.
		if ( notify == null ) {
			endNotificationRingtone = null;
		}
		else {
			endNotificationRingtone = RingtoneManager.getRingtone(getApplicationContext(), notify);
		}
		
		// Every setting is copied into a fresh TestConfig. onCreate later attaches the semaphores
		// to it and passes it to SpeedTestTask.
		testConfig = new TestConfig();
		testConfig.context = getApplicationContext();
		testConfig.latitude = latitude;
		testConfig.longitude = longitude;
		testConfig.testTypes = testTypes;
		testConfig.continuousSignalMode = continuousSignalMode;
		testConfig.testDuration = testDuration;
		testConfig.keepScreenOn = keepScreenOn;
		testConfig.endNotificationRingtone = endNotificationRingtone;

	}
	
	
	@Override
	public final void applyScreenSize(int screenSize) {
		
		// Picks the first threshold the size reaches. For example, 4 selects the xlarge layout and
		// 1 or below selects the small one.
		if ( screenSize >= 5 )
			setContentView( R.layout.test_status_activity_xxlarge );
		else if ( screenSize >= 4 )
			setContentView( R.layout.test_status_activity_xlarge );
		else if ( screenSize >= 3 )
			setContentView( R.layout.test_status_activity );
		else if ( screenSize >= 2 )
			setContentView( R.layout.test_status_activity_medium );
		else
			setContentView( R.layout.test_status_activity_small );
	
		// Looked up only after setContentView, because each layout supplies these views.
		testView = (TestView)findViewById(R.id.testing);
		summaryView = (TestSummaryView)findViewById(R.id.summary);
		speedFormat = getResources().getString(R.string.xs_mbps);
		noSpeedTestText = getResources().getString(R.string.stats_no_speed_test);
		
		networkType = screenSize;
	}
	

	/**
	 * Restarts the activity with the new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		logMessage(Log.VERBOSE, 1, "onNewIntent()");
		super.onNewIntent(intent);
		logMessage(Log.WARN, 1, "Resetting activity...");
		// The activity finishes and restarts itself with the new intent. Whichever of the old
		// onDestroy and the new onCreate runs first, the ownHandler check in onDestroy leaves the
		// new instance's handler in place.
		finish();
		startActivity(intent);
  
	}
	
	
	@Override
	public final boolean shouldCollectOnAllActivities() {
		return false;
	}
	

	@Override
	public final boolean shouldFlushOnStop() {
		return false;
	}
	

	@Override
	protected void onUserLeaveHint() {
		logMessage(Log.VERBOSE, 1, "onUserLeaveHint()" );
		super.onUserLeaveHint();
		// Leaving through the home key ends the session. The later onStop or onDestroy then finds
		// starting true and skips the teardown.
		stopTesting();
	}
	
	
	/**
	 * Pause Testing/Start Testing button click handler
	 */
	public void onClickPauseStart(View button) {
		
		// Any press silences the end-of-test notification first.
		stopRingtone();
		
        // Both drained means no pause is in effect or requested, so the press starts testing: the
        // testing permits are emptied and one start permit is released. Otherwise the press
        // requests a pause.
        if ( ( TestSemaphores.isDrained(semaphores.pausedSemaphore()) )
        		&& ( TestSemaphores.isDrained(semaphores.pauseRequestSemaphore())) ) {
        
        	setAppTestRunning(true);
        	semaphores.testingSemaphore().drainPermits();
        	semaphores.startSemaphore().release();
        	logEvent("Start");
        }
		else {
			
  		  	semaphores.pauseRequestSemaphore().release();

        	// Drops any queued what-0 messages so none is handled after the pause.
        	handler.removeMessages(0);
        	
        	semaphores.testingSemaphore().release();
        	
        	setAppTestRunning(false);
			
			logEvent("Pause");
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Any touch on the screen also silences the end-of-test ringtone.
		stopRingtone();
		
		return super.onTouchEvent(ev);
	}

	
	public void onClickQuit(View button) {
		logEvent("Quit");
		finish();
	}
	
	
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		
		// Ids 1 to 5 select continuous Wi-Fi, low memory, low power, data change and data loss.
		// Any other id returns null.
		switch ( dialogId ) {
		
			case 1: {
				View content = LayoutInflater.from(this).inflate(R.layout.warning_dialog_1, null);
				TextView title = (TextView)content.findViewById(android.R.id.title);
				TextView message = (TextView)content.findViewById(android.R.id.message);
				Button button = (Button)content.findViewById(android.R.id.button1);
				
				dialog = new Dialog( this, R.style.RootDialog );
				dialog.setContentView(content);
				// Each dialog closes on an outside tap, as well as through its button listener.
				dialog.setCanceledOnTouchOutside(true);
				
				title.setText(R.string.test_cont_wifi_dlg_title);
				message.setText(R.string.test_cont_wifi_dlg_message);
				
				button.setOnClickListener( 
					new ContinuousWifiClickListener(this, dialog) );
			}
			break;
				
			case 2: {
				View content = LayoutInflater.from(this).inflate(R.layout.warning_dialog_1, null);
				TextView title = (TextView)content.findViewById(android.R.id.title);
				TextView message = (TextView)content.findViewById(android.R.id.message);
				Button button = (Button)content.findViewById(android.R.id.button1);
				
				dialog = new Dialog( this, R.style.RootDialog );
				dialog.setContentView(content);
				dialog.setCanceledOnTouchOutside(true);
				
				title.setText(R.string.test_low_memory_dlg_title);
				message.setText(R.string.test_low_memory_dlg_message);
				
				button.setOnClickListener(
					new LowMemoryClickListener(this, dialog) );
			}
			break;
			 
			case 3: {
				View content = LayoutInflater.from(this).inflate(R.layout.warning_dialog_1, null);
				TextView title = (TextView)content.findViewById(android.R.id.title);
				TextView message = (TextView)content.findViewById(android.R.id.message);
				Button button = (Button)content.findViewById(android.R.id.button1);
				
				dialog = new Dialog( this, R.style.RootDialog );
				dialog.setContentView(content);
				dialog.setCanceledOnTouchOutside(true);
				
				title.setText(R.string.test_low_power_dlg_title);
				message.setText(R.string.test_low_power_dlg_message);
				
				button.setOnClickListener(
					new LowPowerClickListener(this, dialog) );
			}
			break;
			  
			case 4: {
				
				// No title or message is set here, because onPrepareDialog fills them in each time
				// the dialog is shown, depending on the direction of the change.
				View content = LayoutInflater.from(this).inflate(R.layout.warning_dialog_2, null);
				Button yesButton = (Button)content.findViewById(android.R.id.button2);
				Button noButton = (Button)content.findViewById(android.R.id.button1);

				dialog = new Dialog( this, R.style.RootDialog );
				dialog.setContentView(content);
				dialog.setCanceledOnTouchOutside(true);
				
				yesButton.setText(android.R.string.yes);
				noButton.setText(android.R.string.no);
				// One listener instance handles both the yes and the no buttons.
				ChangeDataClickListener listener = new ChangeDataClickListener(this, dialog);
				yesButton.setOnClickListener(listener);
				noButton.setOnClickListener(listener);
				
			}  
			break;

			case 5: {
				
				View content = LayoutInflater.from(this).inflate(R.layout.warning_dialog_2, null);
				TextView title = (TextView)content.findViewById(android.R.id.title);
				TextView message = (TextView)content.findViewById(android.R.id.message);
				Button yesButton = (Button)content.findViewById(android.R.id.button2);
				Button noButton = (Button)content.findViewById(android.R.id.button1);

				dialog = new Dialog( this, R.style.RootDialog );
				dialog.setContentView(content);
				dialog.setCanceledOnTouchOutside(true);
				
				title.setText(R.string.test_data_loss_dlg_title);
				message.setText(R.string.test_data_loss_dlg_message);
				yesButton.setText(android.R.string.yes);
				noButton.setText(android.R.string.no);
				DataLossClickListener listener = new DataLossClickListener( this, dialog );
				yesButton.setOnClickListener(listener);
				noButton.setOnClickListener(listener);
			}
			break;
			
		}
		
		return dialog;
	}
	
	
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog, Bundle bundle) {
		
		switch ( dialogId ) {
		
			case 4: {
			
				TextView title = (TextView)dialog.findViewById(android.R.id.title);
				TextView message = (TextView)dialog.findViewById(android.R.id.message);
				
				// When the key is missing, the default of true chooses the change-to-cellular
				// wording.
				if ( bundle.getBoolean("wifi-to-cell", true) ) {
					title.setText(R.string.test_change_to_cell_dlg_title);
					message.setText(R.string.test_change_to_cell_dlg_message);
				}
				else {
					title.setText(R.string.test_change_to_wifi_dlg_title);
					message.setText(R.string.test_change_to_wifi_dlg_message);
				}
			}
			break;
		}
	}
	

	@Override
	public final void showPreflightDialog() {
		logEvent("TestInfoDialog");
		Button caller = (Button)findViewById(R.id.pause_start_button);
		
		int[] position = new int[2];
		// Only the button's vertical screen position is handed to the dialog.
		caller.getLocationOnScreen(position);
		
		PreflightDialog.newInstance(position[1]).show(getSupportFragmentManager(), "PreflightDialog");
	}
	
	
	@Override
	public boolean handleMessage( Message msg ) {
		
		// The what value selects the update, and many cases switch further on a "Status" int. Most
		// read their numbers from the int array stored under "Value".
		switch ( msg.what ) {
		
			// Releases one testing permit for the background work.
			case 4: {
				semaphores.testingSemaphore().release();
			}
			break;
			
			case 256: {
				summaryView.setVisibility(View.VISIBLE);
			}
			break;
			
			// When Value[0] is 1, the screen shows the pausing text and greys the icons. Otherwise
			// both speed dials reset to indicator 0 and angle 0 on a 400 scale.
			case 257: {
				
				if ( testDuration > 0 ) {
					Bundle b = msg.getData();
					
					if ( b.containsKey("Value") && b.getIntArray("Value")[0] == 1 ) {
						this.setTestMessage(getString(R.string.test_status_pausing));
						((SignalStrengthIcon)findViewById(R.id.signal_strength_icon)).setBackground(1);
						((DataSpeedIcon)findViewById(R.id.download_speed_icon)).setBackground(1, true);
						((DataSpeedIcon)findViewById(R.id.upload_speed_icon)).setBackground(1, true);
					}
					else {
						((DataSpeedIcon)findViewById(R.id.download_speed_icon)).setIndicator(0, false);
						((DataSpeedIcon)findViewById(R.id.upload_speed_icon)).setIndicator(0, false);
						((DataSpeedIcon)findViewById(R.id.download_speed_icon)).setDegree(0, 400, 0, true);
						((DataSpeedIcon)findViewById(R.id.upload_speed_icon)).setDegree(0, 400, 0, true);
					}
				}
			}
			break;
			
			case 258: {
				
				Bundle b = msg.getData();
				
				if ( b.containsKey("Value") ) {
					// Value[0] is the data used and Value[2] the plan, fed to formatDataUsage.
					this.setPlanBytesUsed(this.formatDataUsage(
							b.getIntArray("Value")[0],
							b.getIntArray("Value")[2]));
				}
			}
			break;
			
			case 259: {
				
				Bundle b = msg.getData();
				
				if ( b.containsKey("Value") ) {
					
					int[] value = b.getIntArray("Value");
					// high 16 bits select the kind of update, low 16 bits the test it belongs to
					int resultGroup = value[0] & ~0xffff;
					int resultType = value[0] & 0xffff;
					
					if ( resultGroup == 16777216 ) {
						
						// reset the summary
						switch ( resultType ) {
						
							case 2:
								this.setDownloadSpeed(formatDataSpeed(null), 0);
								break;
								
							case 4:
								this.setUploadSpeed(formatDataSpeed(null), 0);
								break;
								
							case 8:
								this.setPlanBytesUsed("0 KB");
								break;
								
							case 16:
								this.setDataSuccess(0, 0);
								break;
								
							case 32:
								this.setTextCycles("0");
								break;
								
							// Any other type in a reset message, such as 0, clears both speeds.
							default:
								this.setDownloadSpeed(formatDataSpeed(null), 0);
								this.setUploadSpeed(formatDataSpeed(null), 0);
								break;
						}
					}
					else {
						
						if ( resultType == 1 && resultGroup != 33554432 && value[0] == 11 ) {
							((SignalStrengthIcon)findViewById(R.id.signal_strength_icon))
									.setAnimationText(getString(R.string.canceled));
						}
						
						if ( resultType == 2 ) {
							if ( resultGroup == 33554432 ) {
								if ( (value[0] & 2) == 2 ) {
									// Value[1] of 1 selects the speed and ball in Value[3] and
									// Value[4], otherwise those in Value[5] and Value[6]. A ball
									// of 0 is shown as 1.
									if ( value[1] == 1 ) {
										int testBall = value[4];
										this.setDownloadSpeed(formatDataSpeed(value[3]), testBall == 0 ? 1 : testBall);
									}
									else {
										int testBall = value[6];
										this.setDownloadSpeed(formatDataSpeed(value[5]), testBall == 0 ? 1 : testBall);
									}
								}
							}
							else if ( !continuousSignalMode ) {
								((DataSpeedIcon)findViewById(R.id.download_speed_icon))
										.setAnimationText(getString(R.string.disabled), true);
							}
							else if ( value[1] == 11 ) {
								((DataSpeedIcon)findViewById(R.id.download_speed_icon))
										.setAnimationText(getString(R.string.canceled), true);
							}
						}
						
						if ( resultType == 4 ) {
							if ( resultGroup == 33554432 ) {
								// Follows the same layout as download, except that the cancel
								// check outside group 33554432 reads Value[2].
								if ( value[1] == 1 ) {
									int testBall = value[4];
									this.setUploadSpeed(formatDataSpeed(value[3]), testBall == 0 ? 1 : testBall);
								}
								else {
									int testBall = value[6];
									this.setUploadSpeed(formatDataSpeed(value[5]), testBall == 0 ? 1 : testBall);
								}
							}
							else if ( !continuousSignalMode ) {
								((DataSpeedIcon)findViewById(R.id.upload_speed_icon))
										.setAnimationText(getString(R.string.disabled), true);
							}
							else if ( value[2] == 11 ) {
								((DataSpeedIcon)findViewById(R.id.upload_speed_icon))
										.setAnimationText(getString(R.string.canceled), true);
							}
						}
						
						if ( resultType == 8 ) {
							// Value[2] is the data used and Value[4] the plan here, unlike message
							// 258.
							this.setPlanBytesUsed(this.formatDataUsage(value[2], value[4]));
						}
						
						if ( resultType == 32 ) {
							this.setTextCycles(Integer.toString(value[1]));
						}
						
						if ( resultType == 16 ) {
							// The success rate is given in tenths. Value[1] of 1 uses Value[2] and
							// Value[3], otherwise Value[4] and Value[5].
							if ( value[1] == 1 ) {
								this.setDataSuccess(value[2], value[3]);
							}
							else {
								this.setDataSuccess(value[4], value[5]);
							}
						}
					}
				}
			}
			break;
			
			case 260: {
				// paused
				
				Bundle b = msg.getData();
				// The duration is in milliseconds because it goes straight to postDelayed. A
				// missing value or one at or below zero means an untimed pause labelled Start.
				int pauseDuration = 0;
				
				if ( b.containsKey("Value") ) {
					pauseDuration = b.getIntArray("Value")[0];
				}
				
			    Button button = (Button)findViewById( R.id.pause_start_button );
				if ( pauseDuration <= 0 ) {
					button.setText(R.string.test_action_start);
				}
				else {
					button.setText(R.string.test_action_resume);
			        // Removing first means that repeated pause messages keep a single auto-resume
			        // pending.
			        button.removeCallbacks(resumeRunnable);
			        button.postDelayed(resumeRunnable, pauseDuration);
				}
				
				setAppTestRunning(false);
				
				if (keepScreenOn) {
					getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
				}
			}
			break;
			
			case 261: {
				// running
		        ((Button)findViewById( R.id.pause_start_button )).setText(R.string.test_action_pause);
		        
		        if (keepScreenOn) {
		    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    	}
				
				setAppTestRunning(true);
			}
			break;
			
			case 262: {
				// cycle complete
				
				Bundle b = msg.getData();
				
				// A positive cycle number is formatted into the text, for example cycle 3. Zero or
				// a missing value uses the plain cycle-complete text.
				if ( b.containsKey("Value") && b.getIntArray("Value")[0] > 0 ) {
					this.setTestMessage(
							String.format( getString(R.string.test_status_cycle_n_complete), b.getIntArray("Value")[0]) );
				}
				else {
					this.setTestMessage(
							getString(R.string.test_status_cycle_complete));
				}
				this.setProgressIndicator(0);
			}
			break;
			
			case 513: {

				Bundle b = msg.getData();
				
				if ( b.containsKey("Status") ) {
				
					switch ( b.getInt("Status") ) {
					
						// Status 61441 resets both percent and segment, 61442 sets the percent,
						// and 61443 sets the segment, each from Value[0].
						case 61441: {
							
							this.setPercent(0);
							this.setProgressIndicator(0);
						}
						break;
								
						case 61442: {
							
							if ( b.containsKey("Value") ) {
								this.setPercent(b.getIntArray("Value")[0]);
							}
						}
						break;
						
						case 61443: {
							
							if ( b.containsKey("Value") ) {
								this.setProgressIndicator(b.getIntArray("Value")[0]);
							}
						}
						break;
						
						default: {
							
							// NOOP
						}
						break;
					}
				}
			
			}
			break;
			
			// Updates the signal icon with its symbol shown and levels applied with a true flag.
			// Message 517 drives the same icon with the symbol hidden.
			case 514: {
				
				SignalStrengthIcon icon = (SignalStrengthIcon)findViewById(R.id.signal_strength_icon);
				Bundle b = msg.getData();
				
				if ( b.containsKey("Status") ) {
					
					switch ( b.getInt("Status") ) {
					
						case 4097: {
							
							icon.setBackground(0);
							icon.setAnimationText("0 dBm");
							this.setTestMessage("");
						}
						break;	
						
						case 4098: {
						
							icon.setBackground(0);
							this.setTestMessage("");
						}
						break;
						
						case 4099: {
							
							icon.setSymbol(true);
							icon.setBackground(0);
							icon.setLevel(0, true);
							this.setTestMessage(getString(R.string.test_status_measuring));
						}
						break;
							
						case 4100: {
						
							if ( b.containsKey("Value") ) {

								// The level is one below the reported value and never below zero.
								// For example, 3 becomes 2 and 0 stays 0.
								icon.setLevel(Math.max(b.getIntArray("Value")[0] - 1, 0), true);
							}
						}
						break;
						
						case 4101: {
							
							if ( b.containsKey("Value") ) {
								
								// The values -990 and -991 show the unknown text. Anything else is
								// shown as a number, for example "-85 dBm".
								if ( ( b.getIntArray("Value")[0] == -990)	||			
									 ( b.getIntArray("Value")[0] == -991) ) {
									icon.setAnimationText(getString(R.string.unknown));
								}
								else {
									icon.setAnimationText(b.getIntArray("Value")[0] + " dBm");
								}
							}
						}
						break;
				
						case 4102: {
							
							icon.setBackground(1);
							this.setTestMessage("");
						}
						break;
						
						case 4103: { 
						
							icon.setBackground(1);
							icon.setLevel(0, true);
							icon.setAnimationText(getString(R.string.failed));
							this.setTestMessage(getString(R.string.no_network));
						}
						break;
						
						case 4104: {
						
							icon.setBackground(1);
							icon.setLevel(0, true);
							icon.setAnimationText(getString(R.string.canceled));
							this.setTestMessage("");
						}
						break;
						
						case 4105: {
							
							icon.setBackground(1);
							icon.setLevel(0, true);
							icon.setAnimationText("");
							this.setTestMessage("");
						}
						break;
							
						default: {
							
							// NOOP
						}
						break;
					}
				}
			}
			break;
			
			// Uses the same status sequence as message 514, offset by 16, but the reported level
			// is passed without adjustment.
			case 517: {
				
				SignalStrengthIcon icon = (SignalStrengthIcon)findViewById(R.id.signal_strength_icon);
				Bundle b = msg.getData();
				
				if ( b.containsKey("Status") ) {
				
					switch ( b.getInt("Status") ) {
				
						case 4113: {
							
							icon.setBackground(0);
							icon.setAnimationText("0 dBm");
							this.setTestMessage("");
						}
						break;	
						
						case 4114: {
						
							icon.setBackground(0);
							this.setTestMessage("");
						}
						break;
						
						case 4115: {
							
							icon.setSymbol(false);
							icon.setBackground(0);
							icon.setLevel(0, false);
							icon.setAnimationText("0 dBm");
							this.setTestMessage(getString(R.string.test_status_measuring));
						}
						break;
							
						case 4116: {
						
							if ( b.containsKey("Value") ) {
								icon.setLevel(b.getIntArray("Value")[0], false);
							}
						}
						break;
						
						case 4117: {
							
							if ( b.containsKey("Value") ) {
								
								// check for failure
								if ( b.getIntArray("Value")[0] == -999) {
									icon.setAnimationText(getString(R.string.unknown));
								}
								else {
									icon.setAnimationText(b.getIntArray("Value")[0] + " dBm");
								}
							}
						}
						break;
				
						case 4118: {
							
							icon.setBackground(1);
							this.setTestMessage("");
						}
						break;
						
						case 4119: { 
						
							icon.setBackground(1);
							icon.setLevel(0, true);
							icon.setAnimationText(getString(R.string.failed));
							this.setTestMessage(getString(R.string.no_network));
						}
						break;
						
						case 4120: {
						
							icon.setBackground(1);
							icon.setLevel(0, false);
							icon.setAnimationText(getString(R.string.canceled));
							this.setTestMessage("");
						}
						break;
						 
						case 4121: {
							
							icon.setBackground(1);
							icon.setLevel(0, false);
							icon.setAnimationText("");
							this.setTestMessage("");
						}
						break;
						
						default: {
							
							// NOOP
						}
						break;
					}				
				}
			}
			break;
			
			
			// Status codes 4353 to 4362 drive the download dial through reset, live speed, angle,
			// result, failure, cancel and clear.
			case 515: {
			
				DataSpeedIcon icon = (DataSpeedIcon)findViewById(R.id.download_speed_icon);
				Bundle b = msg.getData();
				
				if ( b.containsKey("Status") ) {
				
					switch ( b.getInt("Status") ) {
					
						case 4353: {
							
							// reset ticker icon, speed
							icon.setBackground(0, false);
							icon.setAnimationText(formatDataSpeed(0), false);
							icon.setLevel(7, false);
							icon.setIndicator(0, true);
						}
						break;
						
						case 4354: {
							
							icon.setBackground(1, true);
						}
						break;
							
						case 4355: {
							
							// reset ticker icon, angle, speed
							icon.setBackground(0, false);
							icon.setDegree(0, 750, 0, false);
							icon.setLevel(7, false);
							icon.setIndicator(0, true);
							this.setTestMessage(getString(R.string.test_status_connections));
						}
						break;
						
						case 4356: {
							
							if ( b.containsKey("Value") ) {
								icon.setAnimationText(this.formatDataSpeed(b.getIntArray("Value")[0]), true);
							}
						}
						break;
						
						case 4357: { 
						
							if ( b.containsKey("Value") ) {
								// Value[0] and Value[1] are passed as the first two setDegree
								// arguments. The resets elsewhere pass 0 with 750, and the final
								// result passes Value[1] with 100.
								icon.setDegree(b.getIntArray("Value")[0], b.getIntArray("Value")[1], 0, true);
							}
						}
						break;
						
						case 4358: {
							
							if ( b.containsKey("Text") ) {
								this.setTestMessage(b.getString("Text"));
							}
						}
						break;
						
						case 4359: {
						
							icon.setBackground(1, true);
							
							if ( b.containsKey("Value") ) {
								
								// Value[0] is the speed in kbps, Value[1] the dial angle on a 100
								// scale, and Value[2] the segment. The indicator is placed one
								// segment behind that.
								int[] value = b.getIntArray("Value");
								icon.setDegree(value[1], 100, 0, false);
								icon.setAnimationText(this.formatDataSpeed(value[0]), false);
								this.setProgressIndicator(value[2]);
								icon.setIndicator(value[2] - 1, false);
								icon.setLevel(value[2], true);
								this.setTestMessage(getString(R.string.test_status_complete));
							}
						}
						break;
						
						case 4360: {
							
							// clear ticker bg, angle, speed
							icon.setBackground(1, false);
							icon.setDegree(0, 750, 0, false);
							icon.setAnimationText(getString(R.string.failed), true);
							this.setProgressIndicator(0);
						}
						break;
						
						case 4361: {
							
							// clear ticker, angle, speed, pg bars
							icon.setBackground(1, false);
							icon.setDegree(0, 750, 0, false);
							icon.setLevel(0, false);
							icon.setIndicator(0, false);
							icon.setAnimationText(getString(R.string.canceled), true);
							this.setTestMessage("");
						}
						break;
						
						case 4362: {
							
							// clear ticker, angle, speed, pg bars
							icon.setBackground(1, false);
							icon.setDegree(0, 750, 0, false);
							icon.setLevel(0, false);
							icon.setIndicator(0, false);
							icon.setAnimationText("", true);
							this.setTestMessage("");
						}
						break;
						
						default: {
							
							// NOOP
						}
						break;
					}
				}
			}
			break;
				
			// Mirrors download over status codes 4609 to 4618 for the upload dial. Its final
			// result does not set the complete message.
			case 516: {
			
				DataSpeedIcon icon = (DataSpeedIcon)findViewById(R.id.upload_speed_icon);
				Bundle b = msg.getData();
				
				if ( b.containsKey("Status") ) {
				
					switch ( b.getInt("Status") ) {
					
						case 4609: {
							
							// reset ticker icon, angle, speed
							icon.setBackground(0, false);
							icon.setDegree(0, 750, 0, false);
							icon.setAnimationText(formatDataSpeed(0), false);
							icon.setLevel(7, false);
							icon.setIndicator(0, true);
						}
						break;
						
						case 4610: {
							
							icon.setBackground(1, true);
						}
						break;
							
						case 4611: {
							
							// reset ticker icon, angle, speed
							icon.setBackground(0, false);
							icon.setDegree(0, 750, 0, false);
							icon.setLevel(7, false);
							icon.setIndicator(0, true);
							this.setTestMessage(getString(R.string.test_status_connections));
						}
						break;
						
						case 4612: {
							
							if ( b.containsKey("Value") ) {
								icon.setAnimationText(this.formatDataSpeed(b.getIntArray("Value")[0]), true);
									
							}
						}
						break;
						
						case 4613: {
						
							if ( b.containsKey("Value") ) {
								icon.setDegree(b.getIntArray("Value")[0], b.getIntArray("Value")[1], 0, true);
							}
						}
						break;
						
						case 4614: {
							
							if ( b.containsKey("Text") ) {
								this.setTestMessage(b.getString("Text"));
							}
						}
						break;
						
						case 4615: {
						
							icon.setBackground(1, true);
							
							if ( b.containsKey("Value") ) {
								
								int[] value = b.getIntArray("Value");
								icon.setDegree(value[1], 100, 0, false);
								icon.setAnimationText(this.formatDataSpeed(value[0]), false);
								this.setProgressIndicator(value[2]);
								icon.setIndicator(value[2] - 1, false);
								icon.setLevel(value[2], true);
							}
						}
						break;
					
						case 4616: {
							
							// clear ticker bg, angle, speed
							icon.setBackground(1, false);
							icon.setDegree(0, 750, 0, false);
							icon.setAnimationText(getString(R.string.failed), true);
							this.setProgressIndicator(0);
						}
						break;
						
						case 4617: {
							
							// clear ticker, angle, speed, pg bars
							icon.setBackground(1, false);
							icon.setDegree(0, 750, 0, false);
							icon.setLevel(0, false);
							icon.setIndicator(0, false);
							icon.setAnimationText(getString(R.string.canceled), true);
							this.setTestMessage("");
						}
						break;
						
						case 4618: {
							
							// clear ticker, angle, speed, pg bars
							icon.setBackground(1, false);
							icon.setDegree(0, 750, 0, false);
							icon.setLevel(0, false);
							icon.setIndicator(0, false);
							icon.setAnimationText("", true);
							this.setTestMessage("");
						}
						break;
						
						default: {
							
							// NOOP
						}
						break;
					}
				}
			}
			break;
			
			// Each status opens one dialog, except 4870, which removes the data-loss dialog. All
			// openings are suppressed while starting is true, that is, before onStart or after
			// stopTesting.
			case 769: {
				
				Bundle b = msg.getData();
				
				if ( b.containsKey("Status") ) {
				
					switch ( b.getInt("Status") ) {
					
						case 4865: {
							
							if (!starting) {
								showDialog(2);
								logScreen("LowMemoryDialog");
							}
						}
						break;
						
						case 4866: {
							
							if (!starting) {
								showDialog(3);
								logScreen("LowPowerDialog");
							}
						}
						break;
						
						case 4867: {
							
							if (!starting) {
								Bundle bundle = new Bundle();
								// The flag is passed on to onPrepareDialog, which uses it to
								// choose the dialog text.
								bundle.putBoolean("wifi-to-cell", true);
								showDialog(4, bundle);
								logScreenWithValue("DataChangeDialog", "WifiToCell");
							}
						}
						break;
						
						case 4868: {
							
							if (!starting) {
								Bundle bundle = new Bundle();
								bundle.putBoolean("wifi-to-cell", false);
								showDialog(4, bundle);
								logScreenWithValue("DataChangeDialog", "CellToWifi");
							}
						}
						break;
						
						case 4869: {
							
							if (!starting) {
								showDialog(5);
								logScreen("DataLossDialog");
							}
						}
						break;
						
						case 4870: {
							
							// removeDialog is used because dismissDialog throws for an id never
							// shown through showDialog.
							removeDialog(5);
							logScreenWithValue("DataLossDialog", "Dismiss");
						}
						break;
						
						case 4871: {
							
							if (!starting) {
								showDialog(1);
								logScreen("ContinuousWifiDialog");
							}
						}
						break;
						
						default: {
							
							// NOOP
						}
						break;
					}
				}
			}
			break;
			
			default: {
				logMessage(Log.INFO, 1, "default:");
			}
			break;
		}
	
		// Returning false lets Handler also call its own handleMessage. Handler(this) is a plain
		// Handler whose handleMessage does nothing.
		return false;
	}
	
	private String formatDataSpeed(Integer kbps) {
		
		String retval = null;
		
		// Null shows the no-test text. Speeds of 5000 kbps and above are floored to whole units:
		// 7654 gives "7". From 1000 the value keeps two floored decimals: 1234 gives "1.23".
		if ( kbps == null )
			retval = String.format(speedFormat, noSpeedTestText);
		else {
			if ( kbps >= 5000 ) {
				DecimalFormat df = new DecimalFormat("#");
				df.setRoundingMode(RoundingMode.FLOOR);
				retval = String.format(speedFormat, df.format((double)kbps / (1000.0)));
			}
			else {
				if ( kbps >= 1000 ) {
					DecimalFormat df = new DecimalFormat("0.00");
					df.setRoundingMode(RoundingMode.FLOOR);
					retval = String.format(speedFormat, df.format((double)kbps / (1000.0)));
				}
				else {
					// Below 1000 the value uses three decimals with no leading zero: 850 gives
					// ".850". Zero or negative input gives ".000".
					if ( kbps > 0 ) {
						retval = String.format(speedFormat, 
								formatKbpsToMbps(kbps, RoundingMode.FLOOR));
					}
					else {
						retval = String.format(speedFormat, formatKbpsToMbps(0, RoundingMode.FLOOR));
					}
				}
			}
		}
		
		// Category 2 is filtered out by logMessage, so this line is never written to the log.
		logMessage( Log.DEBUG, 2, TAG,
		  "dataSpeedText(" + kbps + ")- kbps converts to (" + (kbps != null ? kbps / 1000 + " mbps)" : "") 
		  + ", and ends all pretty-like: " + retval );
		
		return retval;
		
	}
	
	
	private static String formatKbpsToMbps(int kbps, RoundingMode rm) {
		
		// The pattern has no integer digit, so for example 5 kbps formats as ".005".
		DecimalFormat df = new DecimalFormat(".000");
		df.setRoundingMode(rm);
		return df.format((double)kbps / (1000.0));
	}
	
	
	private String formatDataUsage(int dataUsedKB, int plan) {
		
		String retval = null;
		
		// A positive plan adds dataUsedKB / 2^30 to the plan and prints one decimal. For example,
		// plan 2 with 536870912 gives "2.5 GB".
		if ( plan > 0 )
			retval = String.format("%3.1f GB", (float)plan + (float)((float)dataUsedKB / (float)1073741824L));
		else if ( dataUsedKB > 20971520 )
			retval = String.format("%3.0f MB", (float)dataUsedKB / (float)1048576);
		else if ( dataUsedKB > 512000 )
			retval = String.format("%2.1f MB", (float)dataUsedKB / (float)1048576);
		else if ( dataUsedKB > 0)
			retval = String.format("%3.0f KB", (float)dataUsedKB / (float)1024);
		else
			retval = String.format(getString(R.string.x_bytes), 0);
		
		return retval;
	}
	
	
	private void setTestMessage(String text) {
		testView.setTestMessage(text);
		// Every new message also clears the warning state.
		testView.setTestWarning(false);
	}
	
	
	private void setProgressIndicator(int segment) {
		testView.setIndicator(segment);
	}
	
	
	private void setPercent(int percent) {
		testView.setPercent(percent);
	}
	
	
	private void setPlanBytesUsed(String text) {
		summaryView.setPlanBytesUsed(text);
	}
	
	
	private void setDownloadSpeed(String text, int testBall) {
		summaryView.setAvgDownloadSpeed(text);
		summaryView.setAvgDownloadSpeedTestBall(testBall);
	}
	
	
	private void setUploadSpeed(String text, int testBall) {
		summaryView.setAvgUploadSpeed(text);
		summaryView.setAvgUploadSpeedTestBall(testBall);
	}
	
	
	private void setTextCycles(String text) {
		summaryView.setTextCycles(text);
	}
	
	
	private void setDataSuccess(int tenths, int testBall) {			                	
    	// Tenths become a percentage with one decimal, for example 975 becomes "97.5%".
    	summaryView.setDataSuccess(String.format("%3.1f", (float)tenths / (float)10) + "%");
    	summaryView.setDataSuccessTestBall(testBall);
	}
	
	
	private static void setAppTestRunning(boolean running) {
		
		// Passes TAG alongside the flag so the application can tell which screen set it.
		RootApplication.getInstance().setInitialized(running, TAG);
	}
	
	
	public final void onConnectionStateChanged(ConnectionState state) {
		// Always passes the NONE type. A CONNECTED state from here therefore falls through to the
		// final else, and only a NONE state does any work.
		processConnectionStateChange(state, ConnectionType.NONE);
	}


	public final void processConnectionStateChange(ConnectionState connectionState, ConnectionType intConnType) {
	
		logMessage( Log.ERROR, 1, "processInternalConnectionStateChange"
				+ " State:" + connectionState + " Type:" + intConnType);
		
		boolean dataTypeChange = false;

		TelephonyInfo networkMonitor = TelephonyInfo.getInstance(this.getApplicationContext());
		
		// 1 while the device reports an active data connection, otherwise 0. It is only consulted
		// in the NONE branch.
		int state = networkMonitor.isDataConnected() ? 1 : 0;

		// For MOBILE, WIMAX and WIFI, the test restarts only when no change is already detected,
		// the direction semaphore is empty and no simulated pause is pending. A restart removes
		// dialog 4, drains the state and releases one start permit.
		if (connectionState == ConnectionState.CONNECTED) {
			logMessage( Log.WARN, 5, "eInternalConnectionState.CONNECTED");

			if (intConnType == ConnectionType.MOBILE) {
				logMessage( Log.ERROR, 5, "dataTypeChangeFromWifiToCellular:MOBILE");
				dataConnectionType = ConnectionType.MOBILE;
				logMessage( Log.INFO, 4, "DataTypeChangeDetectedSemaphore:" + semaphores.dataTypeChangeDetectedSemaphore().availablePermits() + "  DataTypeChangeFromCellularToWifiSemaphore:" + semaphores.dataTypeChangeFromCellularToWifiSemaphore().availablePermits());
				if (TestSemaphores.isDrained(semaphores.dataTypeChangeDetectedSemaphore())
						&& TestSemaphores.isDrained(semaphores.dataTypeChangeFromCellularToWifiSemaphore())) {
					logMessage( Log.INFO, 4, "SimulatedPausePushSemaphore:" + semaphores.simulatedPausePushSemaphore().availablePermits());

					if (TestSemaphores.isDrained(semaphores.simulatedPausePushSemaphore())) {
					
						removeDialog(4);
						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
						
						semaphores.simulatedPausePushSemaphore().drainPermits();
						semaphores.pauseRequestSemaphore().drainPermits();
						
						
						semaphores.testingSemaphore().drainPermits();

						semaphores.dataTypeChangeFromCellularToWifiSemaphore().drainPermits();
						
						semaphores.startSemaphore().release();
					} 
					else {

						// A pending simulated pause blocks the restart, so only the
						// detected-change permits are cleared.
						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
					}

					dataTypeChange = false;
				} 
				else {

					dataTypeChange = false;
				}
			} 
			else if (intConnType == ConnectionType.WIMAX) { 
				logMessage( Log.ERROR, 5, "dataTypeChangeFromWifiToCellular:WIMAX");
				ConnectionType previousType = dataConnectionType;
				dataConnectionType = ConnectionType.WIMAX;
				
				logMessage( Log.INFO, 5, "DataTypeChangeDetectedSemaphore:" + semaphores.dataTypeChangeDetectedSemaphore().availablePermits() + "  DataTypeChangeFromCellularToWifiSemaphore:" + semaphores.dataTypeChangeFromCellularToWifiSemaphore().availablePermits());

				if (TestSemaphores.isDrained(semaphores.dataTypeChangeDetectedSemaphore())
						&& TestSemaphores.isDrained(semaphores.dataTypeChangeFromCellularToWifiSemaphore())) {
					logMessage( Log.INFO, 5, "SimulatedPausePushSemaphore:" + semaphores.simulatedPausePushSemaphore().availablePermits());

					if (TestSemaphores.isDrained(semaphores.simulatedPausePushSemaphore())) {

						removeDialog(4);
						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
						
						semaphores.simulatedPausePushSemaphore().drainPermits();
						semaphores.pauseRequestSemaphore().drainPermits();
						
						semaphores.testingSemaphore().drainPermits();

						semaphores.dataTypeChangeFromCellularToWifiSemaphore().drainPermits();
						
						semaphores.startSemaphore().release();
					} 
					else {

						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
					}

					dataTypeChange = false;
				} else if (previousType == ConnectionType.WIFI) {
					removeDialog(5);
					dataTypeChange = false;
				}
			} 
			else if (intConnType == ConnectionType.WIFI) {
				logMessage( Log.ERROR, 5, "dataTypeChangeFromCellularToWifi");
				dataConnectionType = ConnectionType.WIFI;
				logMessage( Log.INFO, 4, "DataTypeChangeDetectedSemaphore:" + semaphores.dataTypeChangeDetectedSemaphore().availablePermits() + "  DataTypeChangeFromCellularToWifiSemaphore:" + semaphores.dataTypeChangeFromCellularToWifiSemaphore().availablePermits());
				
				// Unlike the other branches, this one checks and drains
				// dataTypeChangeToWifiSemaphore.
				if (TestSemaphores.isDrained(semaphores.dataTypeChangeDetectedSemaphore())
						&& TestSemaphores.isDrained(semaphores.dataTypeChangeToWifiSemaphore())) {
					logMessage( Log.INFO, 4, "SimulatedPausePushSemaphore:" + semaphores.simulatedPausePushSemaphore().availablePermits());

					if (TestSemaphores.isDrained(semaphores.simulatedPausePushSemaphore())) {

						removeDialog(4);
						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
						
						semaphores.simulatedPausePushSemaphore().drainPermits();
						semaphores.pauseRequestSemaphore().drainPermits();
						semaphores.testingSemaphore().drainPermits();

						semaphores.dataTypeChangeToWifiSemaphore().drainPermits();

						semaphores.startSemaphore().release();
						
					} 
					else {

						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
					}

					dataTypeChange = false;
				} else {
					// If a change is still pending when Wi-Fi returns, only the data-loss dialog
					// is removed.
					removeDialog(5);
					
					dataTypeChange = false;
				}
			} else {

				dataTypeChange = false;
			}
		} 
		else if (connectionState == ConnectionState.NONE) {
			
			logMessage( Log.WARN, 5, "eInternalConnectionState.NONE");

			// Losing the tracked connection while data is still up after a Wi-Fi period takes the
			// same restart path as a new connection.
			if ( state != 0 && dataConnectionType == ConnectionType.WIFI ) {
				logMessage( Log.INFO, 1, "DataTypeChangeDetectedSemaphore:" + semaphores.dataTypeChangeDetectedSemaphore().availablePermits() + "  DataTypeChangeFromCellularToWifiSemaphore:" + semaphores.dataTypeChangeFromCellularToWifiSemaphore().availablePermits());
				
				if (TestSemaphores.isDrained(semaphores.dataTypeChangeDetectedSemaphore())
						&& TestSemaphores.isDrained(semaphores.dataTypeChangeFromCellularToWifiSemaphore())) {
					logMessage( Log.ERROR, 4, "SimulatedPausePushSemaphore:" + semaphores.simulatedPausePushSemaphore().availablePermits());

					if (TestSemaphores.isDrained(semaphores.simulatedPausePushSemaphore())) {
					
						removeDialog(4);
						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
						
						semaphores.simulatedPausePushSemaphore().drainPermits();
						semaphores.pauseRequestSemaphore().drainPermits();
						
						semaphores.testingSemaphore().drainPermits();

						semaphores.dataTypeChangeFromCellularToWifiSemaphore().drainPermits();
						
						semaphores.startSemaphore().release();
					} 
					else {

						semaphores.dataTypeChangeDetectedSemaphore().drainPermits();
					}
				}
			}

			// Every NONE state releases one data-loss permit below, whether or not the restart
			// ran.
			dataTypeChange = true;
		}

		logMessage( Log.DEBUG, 4, "dataTypeChangeFromWifiToCellular:false  dataTypeChangeFromCellularToWifi:false");
		
		if (dataTypeChange == true) {
			semaphores.dataLossSemaphore().release();
			// Yields so that a thread waiting on the data-loss semaphore can take the permit just
			// released.
			Thread.yield();
			
			// If another thread took the permit released just above before this check, the
			// data-loss semaphore shows zero permits and this is logged once.
			if (semaphores.dataLossSemaphore().availablePermits() == 0) {
				logMessage( Log.ERROR, 1, "waiting for DATA LOSS Semaphore");
			}
		}
	}
	
	private void pauseTesting() {
		// Runs under the same condition as the pause branch of onClickPauseStart: a pause is
		// already in effect or requested.
		if ((!TestSemaphores.isDrained( semaphores.pausedSemaphore() ))
    			|| (!TestSemaphores.isDrained( semaphores.pauseRequestSemaphore() ))) {

		  	logMessage( Log.VERBOSE, 3, "onPauseTesting()");

        	
			semaphores.pauseRequestSemaphore().release();
        	handler.removeMessages(0);
        	
        	semaphores.testingSemaphore().release();
        	logScreen("TestStopped");
        }
		if (keepScreenOn) {
			getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
	}
	
	private void stopTesting() {
		// The teardown runs only after onStart has registered the receivers. Unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		if (starting == false) {
			pauseTesting();
		
			logMessage( Log.VERBOSE, 3, "onStopTesting()");

		    //Dispose of any remaining notification sound.
		    stopRingtone();
		    
        	
			logMessage( Log.DEBUG, 3, "Unregistering test listeners...");
	        
	        unregisterReceiver( screenStateReceiver );
			unregisterReceiver( connectivityReceiver );
			unregisterReceiver(	airplaneModeReceiver );
			
            // Queued events are flushed before the application is marked idle and completion is
            // broadcast.
            flushEvents();

	        setAppTestRunning(false);
	        transmitControl.setForceUploadTesting(false);
	        
	        // setPackage restricts the completion broadcast to receivers in this app.
	        TestStatusActivity.this.sendBroadcast(new Intent("com.rootwireless.test.TEST_SESSION_COMPLETE").setPackage(getPackageName()));
		} 
		if (keepScreenOn) {
			getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
		// Set in every case, so later calls skip the teardown, dialogs are suppressed, and the
		// next onStart registers everything again.
		starting = true;
	}


	private void stopRingtone() {
		if (endNotificationRingtone != null) {
			endNotificationRingtone.stop();
		}
	}
	
	
	/**
	 * Every call in this class passes a category from 1 to 5, so none of them is written to the
	 * log. Each string in msg goes out as a separate log line at the given level.
	 */
	private static void logMessage(int level, int category, String... msg) {
		
		// the category mask is zero, so only category -1 is ever logged
		if ( ((category & 0) > 0) || category == -1 ) {
			
			switch (level) {
				
				case Log.DEBUG: {
					for ( String i : msg) {
						Log.d(TAG, i);
					}
				}
				break;
				
				case Log.INFO: {
					for ( String i : msg) {
						Log.i(TAG, i);
					}
				}
				break;
				
				case Log.VERBOSE: {
					for ( String i : msg) {
						Log.v(TAG, i);
					}
				}
				break;

				case Log.WARN: {
					for ( String i : msg) {
						Log.w(TAG, i);
					}
				}
				break;
				
				case Log.ERROR: {
					for ( String i : msg) {
						Log.e(TAG, i);
					}
				}
				break;

				// Any level other than the five handled above is written as verbose.
				default: {
					for ( String i : msg) {
						Log.v(TAG, i);
					}
				}
				break;
			}
		}
	}
}
