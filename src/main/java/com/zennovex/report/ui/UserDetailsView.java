/*
 * A LinearLayout that collects report details, with a transport row, a location row, a time row,
 * app and map selectors and a note box. onFinishInflate binds the children, sets prompt text and
 * shapes, and fades the sections in, so it must finish before any other method runs. Each select
 * method maps a code to a button, and an update method relabels that row from OptionTable, checks
 * the chosen button and returns its code. selectTransportButton writes locationMode and
 * transitionPending, which decide the location option set and whether updateLocationButtons fades
 * the row. isTimeSelected reports whether a time button is checked and starts a background task
 * when none is.
 */
package com.zennovex.report.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.ReportButton;
import com.zennovex.widget.RootToggleButton;

import java.util.ArrayList;

import unnamed.ReportCategories;
import unnamed.OptionTable;

public class UserDetailsView extends LinearLayout {

    /**
     * Used in isTimeSelected to build the name of the background thread.
     */
    private static final String TAG = UserDetailsView.class.getSimpleName();

    // Transition indicators
    private boolean locationMode;
    /**
     * Written together with locationMode by selectTransportButton: true when a transport choice
     * flips locationMode. updateLocationButtons reads it to fade the location row out and in, then
     * resets it to false.
     */
    private boolean transitionPending;

    // Show icons next to text
    private boolean showIcons = false;

    // Layout views, references needed for dynamic fade ins/outs
    private RelativeLayout locationPromptHolder;
    private LinearLayout locationHolder;
    LinearLayout timeHolder;
    LinearLayout appHolder;
    LinearLayout mapHolder;

    private LinearLayout transRow;
    LinearLayout locationRow;
    private LinearLayout timeRow;

    // Option layout and selection components
    ReportButton reportType;

    private TextView locationPrompt;
    private TextView timePrompt;
    private TextView appPrompt;

    private RootToggleButton appSelector;
    private TextView mapPrompt;

    private RootToggleButton mapSelector;

    EditText comments;

    private RootToggleButton sendButton;

    /**
     * Raw lists of buttons in layout order. Index i of each list is paired with index i of the
     * matching OptionTable arrays, so the add order in onFinishInflate matters. The lists hold 2,
     * 4 and 3 buttons.
     */
    private ArrayList transButtons;
    private ArrayList locationButtons;
    private ArrayList timeButtons;

    public UserDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onFinishInflate() {
        // Runs once the children are inflated, which is why the findViewById lookups are done here
        // and not in the constructor.
        super.onFinishInflate();

        // Layout views
        locationPromptHolder = (RelativeLayout)findViewById(R.id.location_prompt_holder);
        locationHolder = (LinearLayout)findViewById(R.id.location_holder);
        timeHolder = (LinearLayout)findViewById(R.id.time_holder);
        appHolder = (LinearLayout)findViewById(R.id.app_holder);
        mapHolder = (LinearLayout)findViewById(R.id.map_holder);

        transRow = (LinearLayout)findViewById(R.id.trans_row);
        locationRow = (LinearLayout)findViewById(R.id.location_row);
        timeRow = (LinearLayout)findViewById(R.id.time_row);

        // Option layout and selection components
        reportType = (ReportButton)findViewById(R.id.report_type);

        locationPrompt = (TextView)findViewById(R.id.location_prompt);
        timePrompt = (TextView)findViewById(R.id.time_prompt);
        appPrompt = (TextView)findViewById(R.id.app_prompt);

        appSelector = (RootToggleButton)findViewById(R.id.app_selector);
        mapPrompt = (TextView)findViewById(R.id.map_prompt);

        mapSelector = (RootToggleButton)findViewById(R.id.map_selector);

        comments = (EditText)findViewById(R.id.comments);

        sendButton = (RootToggleButton)findViewById(R.id.send_button);

        // Added in the order trans0, trans1 so that list index equals the index into the
        // OptionTable transport arrays.
        transButtons = new ArrayList();
        transButtons.add((RootToggleButton)findViewById(R.id.trans0));
        transButtons.add((RootToggleButton)findViewById(R.id.trans1));

        locationButtons = new ArrayList();
        locationButtons.add((RootToggleButton)findViewById(R.id.loc0));
        locationButtons.add((RootToggleButton)findViewById(R.id.loc1));
        locationButtons.add((RootToggleButton)findViewById(R.id.loc2));
        locationButtons.add((RootToggleButton)findViewById(R.id.loc3));

        timeButtons = new ArrayList();
        timeButtons.add((RootToggleButton)findViewById(R.id.time0));
        timeButtons.add((RootToggleButton)findViewById(R.id.time1));
        timeButtons.add((RootToggleButton)findViewById(R.id.time2));

        // Only the top corners are rounded, because the report type sits above the rows.
        // setReportType switches all four on for the note-only layout, where nothing sits below.
        reportType.setRoundedCorners(true, true, false, false);

        locationPrompt.setText(R.string.report_details_location_prompt);
        timePrompt.setText(R.string.report_details_time_prompt_required);

        appPrompt.setText(R.string.report_details_app_prompt);

        appSelector.setText(R.string.report_details_app_button_prompt);
        appSelector.setCheckable(false);

        mapPrompt.setText(R.string.report_details_map_prompt);

        mapSelector.setText(R.string.report_details_map_button_prompt);
        mapSelector.setCheckable(false);

        comments.setHint(R.string.report_details_note_hint);

        // LengthFilter caps typed or pasted text at 255 characters. setFilters replaces any
        // filters the EditText already had.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(255);
        comments.setFilters(FilterArray);

        sendButton.setCheckable(false);

        // One GradientDrawable object is set as the background of all three prompt holders.
        GradientDrawable shape = new GradientDrawable();

        shape.setColor(getResources().getColor(R.color.report_prompt_background));
        // Only the top corners are rounded (x/y pairs: top-left, top-right, bottom-right, bottom-left)
        shape.setCornerRadii(new float[] {reportType.getCornerRadius(), reportType.getCornerRadius(), reportType.getCornerRadius(), reportType.getCornerRadius(),
                0, 0, 0, 0});

        // setBackground exists from API 16. Older versions need the deprecated
        // setBackgroundDrawable, which is what the SuppressWarnings on this method covers.
        if(Build.VERSION.SDK_INT >= 16) {
            ((View) findViewById(R.id.time_prompt_holder)).setBackground(shape);
            ((View)findViewById(R.id.app_prompt_holder)).setBackground(shape);
            ((View) findViewById(R.id.map_prompt_holder)).setBackground(shape);
        } else {
            ((View) findViewById(R.id.time_prompt_holder)).setBackgroundDrawable(shape);
            ((View)findViewById(R.id.app_prompt_holder)).setBackgroundDrawable(shape);
            ((View) findViewById(R.id.map_prompt_holder)).setBackgroundDrawable(shape);
        }

        // Every location button gets a top divider, separating the location row from the row above
        // it.
        for (RootToggleButton button: (ArrayList<RootToggleButton>) locationButtons) {

            button.setTopDivider(true);

        }

        // Fade in
        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        // One loaded Animation instance is started on all six views, so they fade in together.
        locationHolder.startAnimation(animFadeIn);
        timeHolder.startAnimation(animFadeIn);
        appHolder.startAnimation(animFadeIn);
        mapHolder.startAnimation(animFadeIn);
        comments.startAnimation(animFadeIn);
        sendButton.startAnimation(animFadeIn);

    }

    /**
     * A negative option selects the note-only layout, which hides every row except the report
     * type. Otherwise category indexes CATEGORY_COLORS, and only categories 0 to 4 set an icon and
     * label. The app holder is made visible only for category 4, and the transport row is shown
     * again only by selectTransportButton.
     */
    public void setReportType(int category, int option) {

        if(option<0) {

            reportType.setBackgroundColor(getResources().getColor(R.color.report_note));
            reportType.setButton(R.drawable.ic_report_note, getResources().getColor(R.color.report_note), R.string.report_note);
            reportType.setRoundedCorners(true, true, true, true);

            locationPromptHolder.setVisibility(View.GONE);
            transRow.setVisibility(View.GONE);
            timeHolder.setVisibility(View.GONE);
            appHolder.setVisibility(View.GONE);
            mapHolder.setVisibility(View.GONE);

        } else {

            // Example: category 4, option 2 colours the button with CATEGORY_COLORS[4] and takes
            // icon and label from APP_ICONS[2] and APP_LABELS[2]. For a category above 4 only the
            // background colour changes.
            reportType.setBackgroundColor(getResources().getColor(ReportCategories.CATEGORY_COLORS[category]));

            if(category == 0) {
                reportType.setButton(ReportCategories.CALL_ICONS[option], getResources().getColor(ReportCategories.CATEGORY_COLORS[category]), ReportCategories.CALL_LABELS[option]);
            } else if(category == 1) {
                reportType.setButton(ReportCategories.DATA_ICONS[option], getResources().getColor(ReportCategories.CATEGORY_COLORS[category]), ReportCategories.DATA_LABELS[option]);
            } else if(category == 2) {
                reportType.setButton(ReportCategories.TEXT_ICONS[option], getResources().getColor(ReportCategories.CATEGORY_COLORS[category]), ReportCategories.TEXT_LABELS[option]);
            } else if(category == 3) {
                reportType.setButton(ReportCategories.DEVICE_ICONS[option], getResources().getColor(ReportCategories.CATEGORY_COLORS[category]), ReportCategories.DEVICE_LABELS[option]);
            } else if(category == 4) {
                reportType.setButton(ReportCategories.APP_ICONS[option], getResources().getColor(ReportCategories.CATEGORY_COLORS[category]), ReportCategories.APP_LABELS[option]);
                // For categories other than 4 this branch does not touch appHolder, so it keeps
                // whatever visibility an earlier call gave it.
                appHolder.setVisibility(View.VISIBLE);
                appSelector.setRoundedCorners(false, false, true, true);
            }
            reportType.setRoundedCorners(true, true, false, false);

            // transRow is left as it is here. Only selectTransportButton makes it visible again
            // after the note layout hid it.
            locationPromptHolder.setVisibility(View.VISIBLE);
            timeHolder.setVisibility(View.VISIBLE);
            mapHolder.setVisibility(View.VISIBLE);
            mapSelector.setRoundedCorners(false, false, true, true);

        }
        invalidate();

    }


    /**
     * A null code passes null on, which unchecks every transport button and returns null. The loop
     * has no break, so if a code appears twice the last index wins. An unknown code also ends with
     * a null button and a null result.
     */
    public final String selectTransport(String optionCode) {

        if(optionCode == null) {

            return selectTransportButton(null);

        } else {

            RootToggleButton transButtonToSelect = null;

            for (int i = 0; i < OptionTable.transportIcons.length; i++) {
                if (optionCode.equals( OptionTable.transportCodes[i] ))
                    transButtonToSelect = (RootToggleButton) transButtons.get(i);
            }

            return selectTransportButton(transButtonToSelect);
        }

    }

    /**
     * Shows the transport row and relabels the first transportIcons.length buttons from
     * OptionTable, hiding any extra ones. It checks only the button equal to transButton and
     * returns that button's code, or null if there is no match. The last visible button loses its
     * right divider.
     */
    public final String selectTransportButton(RootToggleButton transButton) {

        String optionCode = null;
        transRow.setVisibility(View.VISIBLE);

        int numVisButtons = OptionTable.transportIcons.length;

        for(int i = 0; i < transButtons.size(); i++) {

            if(i < numVisButtons) {

                RootToggleButton button = (RootToggleButton) transButtons.get(i);

                button.setButton(OptionTable.transportIcons[i], OptionTable.transportLabels[i]);
                button.setVisibility(View.VISIBLE);

                button.setRightDivider(true);
                button.clearRoundedCorners();
                button.setChecked((button.equals(transButton)));

                if( button.equals(transButton) ) {
                    optionCode = OptionTable.transportCodes[i];

                    // Button 0 means non-location mode and any other button means location mode.
                    // Example: with locationMode true, choosing button 0 gives transitionPending
                    // true and locationMode false. Choosing button 0 again gives transitionPending
                    // false, since the mode did not change. A null or unknown button leaves both
                    // fields untouched.
                    if(i==0) {
                        transitionPending = locationMode;
                        locationMode = false;
                    } else {
                        transitionPending = !locationMode;
                        locationMode = true;

                    }
                }

            } else
                ((RootToggleButton)transButtons.get(i)).setVisibility(View.GONE);

        }

        ((RootToggleButton)transButtons.get(numVisButtons-1)).setRightDivider(false);

        // While the location row is hidden, the transport row is the bottom of the block, so its
        // outer buttons get the bottom-left and bottom-right corners. updateLocationButtons clears
        // these corners when the location row first appears.
        if( locationRow.getVisibility() != View.VISIBLE ){

            ((RootToggleButton)transButtons.get(0)).setRoundedCorners(false, false, false, true);
            ((RootToggleButton)transButtons.get(numVisButtons-1)).setRoundedCorners(false, false, true, false);

        }

        invalidate();

        return optionCode;

    }


    /**
     * The code is looked up in altLocationCodes when locationMode is true, otherwise in
     * locationCodes. Because of the break, the first match wins. No match passes null, which
     * unchecks all location buttons and returns null.
     */
    public final String selectLocation(String optionCode) {

        if(optionCode == null) {

            return updateLocationButtons(null);

        } else {

            RootToggleButton locButtonToSelect = null;

            if (locationMode) {
                for (int i = 0; i < OptionTable.altLocationIcons.length; i++)
                    if (optionCode.equals( OptionTable.altLocationCodes[i] )) {
                        locButtonToSelect = ((RootToggleButton)locationButtons.get(i));
                        break;
                    }
            } else {
                for (int i = 0; i < OptionTable.locationIcons.length; i++)
                    if (optionCode.equals( OptionTable.locationCodes[i] )) {
                        locButtonToSelect = ((RootToggleButton)locationButtons.get(i));
                        break;
                    }
            }

            return updateLocationButtons(locButtonToSelect);

        }

    }

    /**
     * On the first call the location row is made visible and slides in, the transport corners are
     * cleared because that row is no longer the bottom, and transitionPending is set to false so
     * no fade follows. On later calls a pending transition starts a fade-out before the buttons
     * are relabelled and a fade-in after.
     */
    public final String updateLocationButtons(RootToggleButton locButton) {

        String optionCode = null;

        if( locationRow.getVisibility() != View.VISIBLE ) {
            locationRow.setVisibility(View.VISIBLE);

            Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_from_top);
            slideDownAnimation.setAnimationListener(new LocationSlideListener(this, slideDownAnimation));

            for( RootToggleButton transButton : (ArrayList<RootToggleButton>) transButtons ) {

                transButton.clearRoundedCorners();
            }

            locationRow.startAnimation(slideDownAnimation);

            transitionPending = false;

        } else if(transitionPending) {

            // Fade out
            Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            locationRow.startAnimation(animFadeOut);

        }

        // The option set follows locationMode: the alt arrays when true, the plain location arrays
        // when false. The number of visible buttons is that set's icon count, and the rest are
        // hidden.
        if(locationMode) {

            int numVisButtons = OptionTable.altLocationIcons.length;

            for (int i = 0; i < locationButtons.size(); i++) {

                if (i < numVisButtons) {

                    RootToggleButton button = (RootToggleButton) locationButtons.get(i);

                    // With showIcons false, which is its starting value, each button gets icon id
                    // 0 and shows only its label.
                    button.setButton((showIcons ? OptionTable.altLocationIcons[i] : 0),
                            OptionTable.altLocationLabels[i]);
                    button.setVisibility(View.VISIBLE);

                    button.setRightDivider(true);
                    button.clearRoundedCorners();
                    button.setChecked((button.equals(locButton)));

                    if (button.equals(locButton))
                        optionCode = OptionTable.altLocationCodes[i];

                } else
                    ((RootToggleButton) locationButtons.get(i)).setVisibility(View.GONE);

            }

            ((RootToggleButton) locationButtons.get(numVisButtons - 1)).setRightDivider(false);
            ((RootToggleButton) locationButtons.get(0)).setRoundedCorners(false, false, false, true);
            ((RootToggleButton) locationButtons.get(numVisButtons - 1)).setRoundedCorners(false, false, true, false);

        } else {

            int numVisButtons = OptionTable.locationIcons.length;

            for (int i = 0; i < locationButtons.size(); i++) {

                if (i < numVisButtons) {

                    RootToggleButton button = (RootToggleButton) locationButtons.get(i);

                    button.setButton((showIcons ? OptionTable.locationIcons[i] : 0),
                            OptionTable.locationLabels[i]);
                    button.setVisibility(View.VISIBLE);

                    button.setRightDivider(true);
                    button.clearRoundedCorners();
                    button.setChecked((button.equals(locButton)));

                    if (button.equals(locButton))
                        optionCode = OptionTable.locationCodes[i];

                } else
                    ((RootToggleButton) locationButtons.get(i)).setVisibility(View.GONE);

            }

            ((RootToggleButton) locationButtons.get(numVisButtons - 1)).setRightDivider(false);
            ((RootToggleButton) locationButtons.get(0)).setRoundedCorners(false, false, false, true);
            ((RootToggleButton) locationButtons.get(numVisButtons - 1)).setRoundedCorners(false, false, true, false);

        }

        // Only a transport choice that flipped locationMode gets here with transitionPending true,
        // so the row fades back in with its new labels.
        if(transitionPending) {

            // Fade in
            Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            locationRow.startAnimation(animFadeIn);
        }

        // Reset so that a later call without a transport change neither fades nor relabels with
        // animation.
        transitionPending = false;

        invalidate();

        return optionCode;

    }

    /**
     * With no break, the last matching index wins. An unrecognised code falls back to the last
     * button. Example: with three time codes, an unknown code checks timeButtons[2] and returns
     * the code at that index.
     */
    public final String selectTime(String timeCode) {

        if(timeCode == null) {

            return updateTimeButtons(null);

        } else {

            RootToggleButton timeButtonToSelect = null;

            for (int i = 0; i < OptionTable.timeCodes.length; i++) {
                if (timeCode.equals( OptionTable.timeCodes[i] ))
                    timeButtonToSelect = (RootToggleButton) timeButtons.get(i);
            }

            if(timeButtonToSelect == null)
                timeButtonToSelect = (RootToggleButton) timeButtons.get(OptionTable.timeCodes.length-1);

            return updateTimeButtons(timeButtonToSelect);

        }

    }

    /**
     * Works like updateLocationButtons but with no animation and one option set. A null argument
     * unchecks every time button and returns null. The row always ends with its outer bottom
     * corners rounded.
     */
    public final String updateTimeButtons(RootToggleButton timeButton) {

        String optionCode = null;
        timeRow.setVisibility(View.VISIBLE);

        int numVisButtons = OptionTable.timeIcons.length;

        for(int i = 0; i < timeButtons.size(); i++) {

            if(i < numVisButtons) {

                RootToggleButton button = (RootToggleButton) timeButtons.get(i);

                button.setButton(OptionTable.timeIcons[i], OptionTable.timeLabels[i]);
                button.setVisibility(View.VISIBLE);

                button.setRightDivider(true);
                button.clearRoundedCorners();
                button.setChecked((button.equals(timeButton)));

                if( button.equals(timeButton) )
                    optionCode = OptionTable.timeCodes[i];

            } else
                ((RootToggleButton)timeButtons.get(i)).setVisibility(View.GONE);

        }

        ((RootToggleButton)timeButtons.get(numVisButtons-1)).setRightDivider(false);
        ((RootToggleButton)timeButtons.get(0)).setRoundedCorners(false, false, false, true);
        ((RootToggleButton)timeButtons.get(numVisButtons-1)).setRoundedCorners(false, false, true, false);

        invalidate();

        return optionCode;

    }

    /**
     * Returns the note as typed, at most 255 characters because of the length filter set in
     * onFinishInflate.
     */
    public final String getComments() {

        return comments.getEditableText().toString();

    }

    public void setAppInfo(String info) {

        // Null or empty info restores the default app button prompt instead of leaving the
        // selector blank.
        if(info != null && info.length() > 0)
            appSelector.setText(info);
        else
            appSelector.setText(R.string.report_details_app_button_prompt);

    }

    public void setMapInfo(String info) {

        // Unlike setAppInfo, info is passed through as given, with no fallback to the default
        // prompt.
        mapSelector.setText(info);

    }

    /**
     * Only the first timeIcons.length buttons, the visible ones, are checked, so hidden buttons
     * never count as a selection.
     */
    public final boolean isTimeSelected() {

        boolean found = false;

        int numVisButtons = OptionTable.timeIcons.length;

        for(int i = 0; i < timeButtons.size(); i++) {

            if(i < numVisButtons) {

                RootToggleButton button = (RootToggleButton) timeButtons.get(i);

                if( button.isChecked() ) {
                    found = true;
                    break;
                }

            }

        }

        if(!found) {
            // When nothing is checked, an InvalidFieldsTask built with this view runs on a
            // separate named thread. The method returns false at once and does not wait for that
            // thread.
            InvalidFieldsTask invalidFieldsTask = new InvalidFieldsTask(this);
            Thread invalidFieldsThread = new Thread(invalidFieldsTask, TAG + "-InvalidFields");
            invalidFieldsThread.start();
        }

        return found;

    }

}
