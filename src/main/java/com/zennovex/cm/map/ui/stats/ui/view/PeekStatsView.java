/*
 * Shows a compact statistics panel for the selected map hex. It holds three metric views (speed,
 * call, tech) and an error prompt, and one metric view is held as current. The current view is
 * picked from the metric key in HexSelectionStore, first in onFinishInflate and again on each
 * setStatsData call. setStatsData runs fixed checks (zoom, missing selection, fallback carrier)
 * before it shows the current view and passes it data. The prompt and error methods hide that view
 * and show a message instead, so onFinishInflate must run before any method that dereferences
 * currentView.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.map.ui.stats.ui.view.base.CmStatsQuickView;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.Measurement;
import unnamed.SampleSet;
import unnamed.SessionData;

public class PeekStatsView extends CmRelativeContentView implements CmStatsQuickView.QuickViewMarker {

    @BindView(R.id.selected_hex_speed_stat_view) SpeedStatsPeekView mSelectedHexSpeedStatView;
    @BindView(R.id.selected_hex_call_stat_view)  CallStatsPeekView  mSelectedHexCallStatView;
    @BindView(R.id.selected_hex_tech_stat_view)  TechStatsPeekView  mSelectedHexTechStatView;
    @BindView(R.id.error_prompt_view)            ErrorPromptPeekView mErrorPromptView;

    /**
     * Set only to one of the three bound metric views, so the casts to View below hold; it stays
     * null until onFinishInflate runs.
     */
    protected CmStatsQuickView.StatusListener currentView;

    public PeekStatsView(Context context) {
        super(context);
    }

    public PeekStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeekStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PeekStatsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // set default data view based on metric selection
        switch (HexSelectionStore.getInstance().getMetricKey()) {
            // Any key other than "data" or "tech", "sig" included, falls back to the call view; a
            // null key would make this String switch throw NullPointerException.
            case "data":
                currentView = mSelectedHexSpeedStatView;
                break;
            case "tech":
                currentView = mSelectedHexTechStatView;
                break;
            case "sig":
            default:
                currentView = mSelectedHexCallStatView;
                break;
        }
        ((View) currentView).setVisibility(View.VISIBLE);
    }

    public void setErrorDataView() {
        String carrierKey = HexSelectionStore.getInstance().getCarrierKey();
        // The resource string acts as a format pattern with the carrier key as its argument.
        String errorMessage = String.format(
                RootApplication.getInstance().getResources().getString(R.string.no_stats_for_selected_hex),
                carrierKey);

        setNotification(errorMessage);
    }

    /**
     * Shared by the prompt methods: it resets the current view to no data and hides it with
     * INVISIBLE, so it keeps its layout space, then shows the message.
     */
    void setNotification(String message) {
        currentView.setStatusNoData();
        ((View) currentView).setVisibility(View.INVISIBLE);
        mErrorPromptView.setVisibility(View.VISIBLE);
        mErrorPromptView.showMessage(message);
    }

    /**
     * Forwards only to the current view, so an error prompt left visible by an earlier call stays
     * visible.
     */
    public void setPendingDataView() {
        currentView.setStatusPendingData();
    }

    public void setPromptNoNetworkView() {
        setNotification(RootApplication.getInstance().getResources().getString(R.string.stats_carrier_header_no_carrier));
    }


    public void setPromptSelectView() {
        setNotification(RootApplication.getInstance().getResources().getString(R.string.peek_view_no_hex_selected));
    }

    public void setPromptZoomView() {
        setNotification(RootApplication.getInstance().getResources().getString(R.string.peek_view_zoom_in));
    }

    /**
     * Casts to the call/tech quick view, so calling it while the speed view is current throws
     * ClassCastException; setStatsData chooses between the two setters by the current view's type.
     */
    void setSignalDataOnView(Measurement data, int statCount) {
        ((CmStatsQuickView.CmCallTechQuickView) currentView).setStatusShowData(data, statCount);
    }

    void setSpeedDataOnView(SampleSet data, int statCount) {
        ((CmStatsQuickView.CmSpeedQuickView) currentView).setStatusShowData(data, statCount);
    }


    /**
     * Unlike setNotification, it leaves the current view's data as it is and shows a retry prompt.
     */
    public void showError(String errorMessage) {
        ((View) currentView).setVisibility(View.INVISIBLE);
        mErrorPromptView.setVisibility(View.VISIBLE);
        mErrorPromptView.showRetryPrompt(errorMessage);
    }

    public void setStatsData(IntStringPair selectedCarrier, SessionData sessionData) {
        if (HexSelectionStore.getInstance().isZoomedOut()) {
            setPromptZoomView();
            return;
        }

        if (selectedCarrier == null && sessionData == null) {
            // the default prompt for select
            setPromptSelectView();
            return;
        }

        // With session data but no carrier, the store's carrier selection is used; if that is also
        // null, the select prompt is shown.
        if (selectedCarrier == null) {
            selectedCarrier = HexSelectionStore.getInstance().getCarrierSelection();
        }

        if (selectedCarrier == null) {
            setPromptSelectView();
            return;
        }
        mErrorPromptView.setVisibility(View.GONE);

        // Kept so that a key change, for example "sig" to "data", hides the call view with GONE
        // before the speed view is shown; it is null if onFinishInflate has not run, and equals
        // would then throw.
        CmStatsQuickView.StatusListener previousView = currentView;

        // metric selection
        switch (HexSelectionStore.getInstance().getMetricKey()) {
            case "data":
                currentView = mSelectedHexSpeedStatView;
                break;
            case "sig":
            default:
                currentView = mSelectedHexCallStatView;
                break;
            case "tech":
                currentView = mSelectedHexTechStatView;
                break;
        }


        // switching between metrics
        if (!previousView.equals(currentView)) {
            ((View) previousView).setVisibility(View.GONE);
        }

        ((View) currentView).setVisibility(View.VISIBLE);

        if (sessionData == null) {
            currentView.setStatusNoData();
        }
        else {
            // switching the data view
            if (currentView instanceof SpeedStatsPeekView) {

                // The speed view gets the carrier's SampleSet from findSession, and the others get
                // its Measurement from findTest; both receive getCount as the count.
                setSpeedDataOnView(sessionData.findSession(selectedCarrier),
                        sessionData.getCount());
            }
            else {
                setSignalDataOnView(sessionData.findTest(selectedCarrier),
                        sessionData.getCount());
            }
        }
    }
}
