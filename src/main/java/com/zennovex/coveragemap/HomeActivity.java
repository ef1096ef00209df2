/*
 * Runs the home screen. It sizes the tile area to the display at a fixed width-to-height ratio,
 * makes the user accept the terms, and routes tile taps to the report, map, test, settings and
 * hidden advanced settings screens. RootActivity calls applyScreenSize during onCreate, so the
 * view lookups in onCreate depend on that layout. onStart registers a settings observer and shows
 * update notices, and onResume shows at most one of the terms dialog, the changed-terms screen or
 * What's New. A declined terms result finishes with RESULT_OK, which makes InitializeActivity
 * finish as well.
 */
package com.zennovex.coveragemap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.coveragemap.fragment.UpdateRequiredDialogFragment;
import com.zennovex.coveragemap.ui.AdvancedSettingsActivity;
import com.zennovex.coveragemap.ui.SettingsActivity;
import com.zennovex.coveragemap.ui.TermsActivity;
import com.zennovex.coveragemap.ui.TestSettingsActivity;
import com.zennovex.coveragemap.view.AnnouncementSlider;
import com.zennovex.coveragemap.view.ButtonFunction;
import com.zennovex.coveragemap.view.RootActionBar;
import com.zennovex.coveragemap.view.TermsDialog;
import com.zennovex.coveragemap.view.TermsListener;
import com.zennovex.coveragemap.view.WhatsNewDialog;
import com.zennovex.report.ui.ReportActivity;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.transmit.TransmitControl;

import unnamed.BackgroundTasks;
import unnamed.MapCallbackRegistry;
import unnamed.MapConfig;
import unnamed.SettingsContract;
import unnamed.TermsPreferences;

public class HomeActivity extends RootActivity implements TermsListener
{
    private static final String logTag = HomeActivity.class.getSimpleName();
    
    /**
     * Ids for showDialog; onCreateDialog and onPrepareDialog switch on them, so each must be
     * distinct.
     */
    private static final int DIALOG_TERMS = 1;
    private static final int DIALOG_WHATS_NEW = 2;
    private static final int DIALOG_WARNING_COPY = 3;

    /**
     * Request codes for startActivityForResult. onActivityResult handles only LAUNCH_TERMS and
     * TERMS_CHANGED; the codes equal to 0 go to its default case.
     */
    private static final int ACTIVITY_RESULT_LAUNCH_TERMS = 7;
    private static final int ACTIVITY_RESULT_LAUNCH_TEST_SETTINGS = 0;
    private static final int ACTIVITY_RESULT_LAUNCH_REPORT = 0;
    private static final int ACTIVITY_RESULT_LAUNCH_COVERAGE_MAP = 0;
    private static final int ACTIVITY_RESULT_LAUNCH_APP_SETTINGS = 0;
    private static final int ACTIVITY_RESULT_LAUNCH_ADVANCED_SETTINGS = 0;
    private static final int ACTIVITY_RESULT_TERMS_CHANGED = 8;
    
    /**
     * Set false in onCreate and true in onResume.
     */
    private boolean resumed;

    /**
     * A new observer is made in each onStart and unregistered and nulled in onStop.
     */
    private SettingsObserver settingsObserver;

    int rootHexTaps;
    private SharedPreferences sharedPreferences;

    /**
     * When non-null, this handler gets the first chance at every click in onClick, and onStop
     * dismisses it.
     */
    PendingClickHandler pendingClickHandler;
    AnnouncementSlider announcementSlider;

    /**
     * One shared listener, attached to announcements whose action type is 4.
     */
    View.OnClickListener defaultListener = new DefaultAnnouncementListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        resumed = false;

        // These lookups need the layout from applyScreenSize to be in place by this point.
        // Otherwise they return null.
        announcementSlider = (AnnouncementSlider) findViewById(R.id.announcement_slider);

        // Every layout variant chosen by applyScreenSize must contain tile_holder. Its params
        // object is edited in place and gets the computed width and height at the end of onCreate.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.tile_holder).getLayoutParams();
        
        int holderWidth = 0;
        int holderHeight = 0;

        // Determine the display size
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            // getSize is only available from HONEYCOMB_MR2 onward, so older devices use the
            // deprecated width and height getters.
            Display display = getWindowManager().getDefaultDisplay();
            @SuppressWarnings("deprecation")
            int width = display.getWidth();
            @SuppressWarnings("deprecation")
            int height = display.getHeight();
            holderWidth = width;
            holderHeight = height;
        }
        else
        {
            // getSize fills the point with the display width and height in pixels.
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            holderWidth = point.x;
            holderHeight = point.y;
        }
        
        // We need to account for the left and right margins when computing the
        // size
        holderWidth -= layoutParams.leftMargin + layoutParams.rightMargin;

        // We need to account for the top, bottom, and action bar sizes when
        // computing the size
        holderHeight -= layoutParams.topMargin + layoutParams.bottomMargin;

        // The action bar height is subtracted only while it is visible.
        View actionBarView = findViewById(R.id.root_action_bar);

        if (actionBarView != null && actionBarView.getVisibility() == View.VISIBLE)
        {
            // Math.max keeps a negative layout constant, such as MATCH_PARENT (-1), from being
            // subtracted and growing the height.
            holderHeight -= Math.max(0, actionBarView.getLayoutParams().height);
        }

        // If a height value has been set, use it when calculating
        if (layoutParams.height > 0)
        {
            // A fixed layout height caps the result once its own margins are taken off. For
            // example, a height of 900 with margins of 20 and 20 limits the holder to 860.
            holderHeight = Math.min(holderHeight, layoutParams.height - (layoutParams.topMargin + layoutParams.bottomMargin));
        }

        // Example: a 1080x1920 display with 20 margins on each side and a 150 action bar gives
        // width 1040 and height 1730, a ratio of 0.60. The else branch then sets the height to
        // 1040/0.9 = 1155. In landscape 1920x1080 the ratio is about 2.1, so the width becomes
        // 0.9*890 = 801.
        float widthRatio = (float) holderWidth / holderHeight;

        // Keep a width-to-height ratio of 0.9
        if (widthRatio > 0.9f)
        {
            holderWidth = (int) (0.9f * holderHeight);
        }
        else
        {
            holderHeight = (int) (holderWidth / 0.9f);
        }

        // These are the view's own params, changed before its first layout pass, so the view is
        // laid out at this size.
        layoutParams.width = holderWidth;
        layoutParams.height = holderHeight;

        // Creates or fetches the transmit singleton with the application context before onResume
        // and onTermsAccepted call getInstance(null).
        TransmitControl.getInstance(getApplicationContext());

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The static counter is replaced on every onCreate, so the hidden tap count starts over
        // each time the activity is created.
        clickCounter = new TapCounter();
    }

    static TapCounter clickCounter;

    @Override
    protected void onStart()
    {
        super.onStart();
        
        /*
         * Clear any animations that may be running.
         */
        findViewById(R.id.test).clearAnimation();
        findViewById(R.id.map).clearAnimation();
        findViewById(R.id.report).clearAnimation();

        BackgroundTasks.refresh();

        // Check to see if the app needs to be updated
        MapConfig config = MapConfig.getInstance();

        // Not-supported takes precedence, so only one of the two notices shows. The timeouts are 0
        // and 7000, and action type 3 attaches the update listener.
        if (config.isAppNotSupported())
        {
            announce("AppNotSupported", R.string.announce_app_not_supported, 0L, 3);
        }
        else if (config.isUpdateAvailable())
        {
            announce("UpdateAvailable", R.string.announce_update_available, 7000L, 3);
        }
        
        // watch for content changes
        settingsObserver = new SettingsObserver(this);
        // Passing true for notifyForDescendants means changes under child URIs of the settings URI
        // also reach the observer.
        getContentResolver().registerContentObserver(SettingsContract.getContentUri(), true, settingsObserver);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        resumed = true;

        MapConfig config = MapConfig.getInstance();
        
        TermsPreferences providerChecker = TermsPreferences.getInstance(getApplicationContext());

        // Terms not accepted, so launch the dialog
        boolean termsAccepted = providerChecker.isTermsAccepted();

        // Checked in order: terms first; then the changed-terms notice, only when the terms are
        // accepted and the notice is not yet recorded; then What's New. At most one of them is
        // shown per resume.
        if (!termsAccepted)
        {
            logScreen("Terms");
            showDialog(DIALOG_TERMS);
        }
        else if (config.isTermsChanged() && !providerChecker.isTermsChangeNotice())
        {
            logScreen("TermsChanged");
            Intent changedTOSIntent = new Intent(this, TermsActivity.class);
            // The result returns under ACTIVITY_RESULT_TERMS_CHANGED, where the notice is recorded
            // whatever the result code.
            changedTOSIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            changedTOSIntent.putExtra("terms_changed", true);
            startActivityWithTransition(changedTOSIntent, ACTIVITY_RESULT_TERMS_CHANGED);
        }
        // "What's New" dialog needs to be displayed after the user accepts the terms
        else if(config.shouldShowWhatsNew())
        {
            logScreen("WhatsNewDialog");
            showDialog(DIALOG_WHATS_NEW);
        }

        // Runs on every resume, even while the terms dialog is showing.
        TransmitControl.getInstance(null).startWorkers(false);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Clears the map callback while the screen is not in front.
        MapCallbackRegistry.setCallback(null);
        
        TransmitControl.releaseIfNotConnected(false);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
        if (pendingClickHandler != null)
        {
            // Dismissed so a pending prompt does not carry over to the next visit.
            pendingClickHandler.dismiss();
        }

        // Pairs with the registration in onStart. The field is nulled so that onStart makes a
        // fresh observer.
        getContentResolver().unregisterContentObserver(settingsObserver);
        settingsObserver = null;

        MapConfig config = MapConfig.getInstance();
        // Persists config changes such as the terms-changed flag cleared in onActivityResult.
        config.save();
        
        announcementSlider.hideAnnouncement(0);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
        // InitializeActivity finishes on RESULT_OK. Without this, its onResume would start this
        // screen again.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case ACTIVITY_RESULT_LAUNCH_TERMS:
            {
                Log.v(logTag, "onActivityResult() -" + "kACTIVITY_RESULT_LAUNCH_TERMS" + ", result: [" + (resultCode == RESULT_OK ? "ACCEPTED" : "DECLINED") + "]");
                
                // A decline finishes with RESULT_OK so that InitializeActivity finishes too and
                // the app closes.
                if (resultCode != RESULT_OK)
                {
                    logEventWithValue("Terms", "Declined");
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    logEventWithValue("Terms", "Accepted");
                    TermsPreferences providerChecker = TermsPreferences.getInstance(getApplicationContext());
                    providerChecker.setTermsAccepted(true);
                }
            }
            break;
            case ACTIVITY_RESULT_TERMS_CHANGED:
                // Clears the flag and records that the notice was seen, so onResume will not open
                // the changed-terms screen again.
                MapConfig.getInstance().setTermsChanged(false);
                TermsPreferences.getInstance(getApplicationContext()).setTermsChangeNotice(true);
                logEventWithValue("TermsChanged", "Acknowledged");
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View view)
    {
        // If the pending handler consumes the click, routing stops. Otherwise the handler is
        // dismissed and the click is routed normally.
        if (pendingClickHandler != null)
        {
            if (pendingClickHandler.handleClick(view.getId()))
            {
                return;
            }
            else
            {
                pendingClickHandler.dismiss();
            }
        }

        switch (view.getId())
        {
            case R.id.report:
                logEvent("Report");
                startActivityWithTransition(new Intent(this, ReportActivity.class), ACTIVITY_RESULT_LAUNCH_REPORT);
                // Tapping any other tile resets the hidden counter, so only consecutive root_hex
                // taps count.
                clickCounter.reset();
                break;
            case R.id.map:
                {
                    logEvent("Map");
                    
                    // Check if an update is required before continuing to the map
                    MapConfig config = MapConfig.getInstance();
                    
                    // When an update is required, a dialog is shown instead of the map.
                    if (config.isUpdateRequired())
                    {
                        new UpdateRequiredDialogFragment().show(getSupportFragmentManager(), "update_required_dfrag");
                    }
                    else
                    {
                        Intent intent = new Intent(this, CoverageMapV2.class);
                        startActivityWithTransition(intent, ACTIVITY_RESULT_LAUNCH_COVERAGE_MAP);
                    }
                    clickCounter.reset();
                }
                break;
            case R.id.test:
                logEvent("Test");
                startActivityWithTransition(new Intent(this, TestSettingsActivity.class), ACTIVITY_RESULT_LAUNCH_TEST_SETTINGS);
                clickCounter.reset();
                break;
            case R.id.signal:
                logEvent("Settings");
                startActivityWithTransition(new Intent(this, SettingsActivity.class), ACTIVITY_RESULT_LAUNCH_APP_SETTINGS);
                clickCounter.reset();
                break;
            case R.id.root_hex:
                logEvent("RootHex");

                // The count is checked before it is incremented. The tap that opens advanced
                // settings comes after the count has reached 16, and it resets the counter.
                if (16 == clickCounter.getCount())
                {
                    logEvent("AdvancedSettings");
                    startActivityWithTransition(new Intent(this, AdvancedSettingsActivity.class), ACTIVITY_RESULT_LAUNCH_ADVANCED_SETTINGS);
                    clickCounter.reset();
                }
                else
                {
                    clickCounter.increment();

                    if (rootHexTaps >= 10)
                    {
                        rootHexTaps = 0;
                    }
                }
                break;
            default:
                // Ids not handled here go to RootActivity.
                super.onClick(view);
                break;
        }

    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Unknown ids fall through every case and return null.
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_TERMS:
                {
                    // Create dialog
                    final LayoutInflater inflater = LayoutInflater.from(this);
                    final TermsDialog termsDialog = (TermsDialog) inflater.inflate(R.layout.terms_dialog, null);
                    termsDialog.setTermsListener(this);
    
                    dialog = new Dialog(this, R.style.RootDialog_FullScreen);
                    dialog.setContentView(termsDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Not cancelable, so back and outside taps cannot dismiss it; the key listener
                    // handles keys instead.
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new TermsDialogKeyListener(this, termsDialog));
                }
                break;
            case DIALOG_WHATS_NEW:
                {
                    // Create dialog
                    final LayoutInflater inflater = LayoutInflater.from(this);
                    final WhatsNewDialog whatsNewDialog = (WhatsNewDialog) inflater.inflate(R.layout.whats_new_dialog, null);
                    whatsNewDialog.setLeftButtonFunction(ButtonFunction.BACK);
                    final Button rightButton = (Button) whatsNewDialog.findViewById(android.R.id.button2);
                    final Button leftButton = (Button) whatsNewDialog.findViewById(android.R.id.button1);
    
                    final Dialog theDialog = new Dialog(this, R.style.RootDialog);
                    dialog = theDialog;
                    dialog.setContentView(whatsNewDialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be cancelled, so keys are routed to the What's New view's
                    // listener.
                    dialog.setOnKeyListener(new WhatsNewKeyListener(this, whatsNewDialog));
    
                    // One listener serves both buttons and is given the dialog so it can close it.
                    View.OnClickListener listener = new WhatsNewButtonListener(this, whatsNewDialog, theDialog);
    
                    rightButton.setOnClickListener(listener);
                    leftButton.setOnClickListener(listener);
                }
                break;
            case DIALOG_WARNING_COPY:
                {
                    // Create popup dialog
                    final LayoutInflater inflater = LayoutInflater.from(this);
                    final View termsLinkView = inflater.inflate(R.layout.warning_dialog_1, null);
    
                    final TextView titleTextView = (TextView) termsLinkView.findViewById(android.R.id.title);
                    final TextView messageTextView = (TextView) termsLinkView.findViewById(android.R.id.message);
                    final Button okayButton = (Button) termsLinkView.findViewById(android.R.id.button1);
    
                    dialog = new Dialog(this, R.style.RootDialog);
                    dialog.setContentView(termsLinkView);
                    // Unlike the other two dialogs, this one closes on an outside tap.
                    dialog.setCanceledOnTouchOutside(true);
    
                    titleTextView.setText(R.string.terms_link_error_dlg_title);
    
                    messageTextView.setLinksClickable(true);
                    // The auto-link mask is set before setText because linkifying happens when the
                    // text is set.
                    messageTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                    messageTextView.setText(R.string.terms_link_error_dlg_message);
    
                    okayButton.setOnClickListener(new TermsLinkErrorButtonListener(this, dialog));
                }
                break;
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
        switch (id)
        {
            case DIALOG_TERMS:
                break;
            case DIALOG_WHATS_NEW:
            {
                // onCreateDialog runs once per id, but this runs on every showDialog, so a reshown
                // What's New view is reset. If the lookup finds no view, nothing is reset.
                WhatsNewDialog whatsNewDialog = (WhatsNewDialog) dialog.findViewById(R.id.whats_new_dialog);
                
                if (whatsNewDialog != null)
                {
                    whatsNewDialog.reset();
                }
            }
                break;
        }
    }
    
    // ---------------------------------------------------------------
    // TermsListener implementation -----------------------
    // ---------------------------------------------------------------
    
    @Override
    public final void onTermsFailed(int reason)
    {
        // The failure reason is logged as a Long, then the link-error dialog is shown.
        logEventWithValues("Terms", "Failed:", Long.valueOf(reason));
        showDialog(DIALOG_WARNING_COPY);
    }

    @Override
    public final void onTermsAccepted()
    {
        Context applicationContext = getApplicationContext();

        //mark terms accepted
        TermsPreferences providerChecker = TermsPreferences.getInstance(applicationContext);
        // Stored so that onResume skips the terms dialog from now on.
        providerChecker.setTermsAccepted(true);
        logEventWithValue("Terms", "Accepted");
        // The terms dialog is dismissed before What's New may be shown, so the two never overlap.
        dismissDialog(DIALOG_TERMS);

        // Action type 2 attaches the settings icon and listener, with a timeout of 0.
        announce("EnableBackground", R.string.announce_enable_background, 0L, 2);

        if(MapConfig.getInstance().shouldShowWhatsNew())
        {
            logScreen("WhatsNewDialog");
            showDialog(DIALOG_WHATS_NEW);
        }

        //samples
        final SamplePackager sampleSrv = SamplePackager.getInstance(applicationContext);

        // Sample observing is started here, right after acceptance.
        sampleSrv.startSampleObserver();

        TransmitControl.getInstance(null).startWorkers(false);
    }

    @Override
    public final void onTermsDeclined()
    {
        // Same outcome as a declined terms result in onActivityResult: log, RESULT_OK, finish.
        dismissDialog(DIALOG_TERMS);
        logEventWithValue("Terms", "Declined");
        setResult(RESULT_OK);
        finish();
    }

    // Picks the home layout for the given screen size class (RootActivity calls it in onCreate)
    @Override
    public final void applyScreenSize(int type)
    {
        // A type of 5 or more uses xxlarge, 4 xlarge, 3 the normal layout and 2 med; anything
        // lower, including 0 or negatives, uses small.
        if (type >= 5)
        {
            setContentView(R.layout.home_view_xxlarge);
        }
        else if (type >= 4)
        {
            setContentView(R.layout.home_view_xlarge);
        }
        else if (type >= 3)
        {
            setContentView(R.layout.home_view);
        }
        else if (type >= 2)
        {
            setContentView(R.layout.home_view_med);
        }
        else
        {
            setContentView(R.layout.home_view_small);
        }

        // Built after setContentView so that the new layout's views exist.
        new HomeViewSetup(this);
    }
    
    @Override
    public final void initStatsHelper()
    {
        // Every layout must supply a RootActionBar with this id, or the cast fails.
        RootActionBar actionBar = (RootActionBar) findViewById(R.id.root_action_bar);
        actionBar.setUseLogo(true);
        // Raises the action bar above its siblings in the drawing order.
        actionBar.bringToFront();

        boolean iceCreamSandwich = InitializeActivity.isIceCreamSandwich;
    }
    
    // Action types: 1 = test, 2 = settings, 3 = update, 4 = default listener
    final void announce(String label, int messageId, long duration, int actionType)
    {
        String message = getResources().getString(messageId);
        
        View.OnClickListener clickListener = null;
        int drawableId = 0;
        
        // Any other type, such as 0, leaves no listener and no icon, so a plain announcement is
        // shown.
        if (actionType == 1)
        {
            drawableId = R.raw.rm_ic_test_white;
            clickListener = new TestAnnouncementListener(this, this);
        }
        else if (actionType == 2)
        {
            drawableId = R.raw.rm_ic_settings_white;
            clickListener = new SettingsAnnouncementListener(this, this);
        }
        else if (actionType == 3)
        {
            // Type 3 keeps drawableId at 0 and gets an action with no icon.
            clickListener = new UpdateAnnouncementListener(this);
        }
        else if (actionType == 4)
        {
            clickListener = defaultListener;
        }
        
        // The timeout is set before showing, so it applies to this announcement.
        announcementSlider.setTimeout(duration);
        
        if (message != null && clickListener != null)
        {
            announcementSlider.showAnnouncementWithAction(message, drawableId, clickListener);
        }
        else if (message != null)
        {
            announcementSlider.showAnnouncement(message);
        }
        
        // The label is logged on each call.
        logScreenWithValue("Announce", label);
    }

    private void startActivityWithTransition(Intent intent, int requestCode)
    {
        // overridePendingTransition must follow the start call to replace the default animation
        // for this launch.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.expand_from_center, R.anim.expand_to_xlarge);
    }
}
