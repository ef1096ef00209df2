/*
 * Shows settings for mobile data access and a data limit: two switch rows gate nested panels, and
 * two horizontal pickers choose a limit and a renewal period. User input goes out through the
 * listener classes and the click handlers to DataLimitPresenter. The presenter sends state back
 * through the DataUsageSettingsView methods, which set texts, switches and picker contents. The
 * allowAccessEnabled and applyLimitEnabled flags are shared with the listener classes and must
 * match the switches. The presenter is created in onFinishInflate and attached in
 * onAttachedToWindow, so both must run before any click or presenter callback.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import java.util.List;

import unnamed.DataLimitPresenter;
import unnamed.DataUsageSettingsView;
import unnamed.SelectableAdapter;

public class DataLimitContentView extends CmRelativeContentView implements DataUsageSettingsView {

    private static final String TAG = "DataLimitContentView";

    /**
     * These fields are package-private so the generated binding class can assign them, and its
     * unbind sets them all back to null.
     */
    @BindView(R.id.allow_access_control_view) DataLimitControlView mAllowAccessControlView;
    @BindView(R.id.apply_limit_control_view) DataLimitControlView mApplyLimitControlView;
    @BindView(R.id.switch_wrapper) ViewGroup mDataLimitControlWrapper;
    @BindView(R.id.limit_pickers_container) ViewGroup mDataLimitSettingsWrapper;
    @BindView(R.id.data_limit_options_recycler) RecyclerView mDataLimitRecyclerView;
    @BindView(R.id.limit_alert_subtitle) TextView mAlertUsageView;
    @BindView(R.id.data_limit_value) TextView mDataLimitValue;
    @BindView(R.id.renewal_period_options_recycler) RecyclerView mRenewalPeriodRecyclerView;
    @BindView(R.id.renewal_period_value) TextView mRenewalPeriodValue;

    /**
     * Created in onFinishInflate and read directly by the click and option listeners in this
     * package.
     */
    DataLimitPresenter presenter;
    /**
     * Both layout managers are created again on every attach, each one horizontal and not
     * reversed.
     */
    protected LinearLayoutManager dataLimitLayoutManager;
    protected LinearLayoutManager renewalPeriodLayoutManager;
    protected SelectableAdapter<String> dataLimitAdapter;
    protected SelectableAdapter<String> renewalPeriodAdapter;

    /**
     * Built when the fields are initialized, so they already exist when setMobileDataLimitOptions
     * or setRenewalPeriodOptions first creates an adapter.
     */
    protected SelectableAdapter.SelectionListener<String> dataLimitListener = new DataLimitOptionListener(this);
    protected SelectableAdapter.SelectionListener<String> renewalPeriodListener = new RenewalPeriodOptionListener(this);

    /**
     * These mirror the two switches. setMobileAccessControls and the switch click listeners write
     * them, and setControlsVisibility reads applyLimitEnabled.
     */
    boolean allowAccessEnabled;
    boolean applyLimitEnabled;

    public DataLimitContentView(Context context) {
        this(context, null);
    }

    public DataLimitContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DataLimitContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DataLimitContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A click while the limit picker is visible closes it. Otherwise only the presenter is told,
     * through onAllowAccessClicked, and nothing is shown from here.
     */
    @OnClick(R.id.data_limit_content_wrapper)
    public void onDataLimit() {
        if (mDataLimitRecyclerView.getVisibility() == VISIBLE) {
            hideDataLimitOptions();
        }
        else {
            presenter.onAllowAccessClicked();
        }
    }

    /**
     * Only writes a log line; the alert row has no other action.
     */
    @OnClick(R.id.limit_alert_content_wrapper)
    public void onLimitAlert() {
        Log.d(TAG, " *** *** *** ** * onLimitAlert() * ** *** *** *** ***");
    }

    /**
     * The same toggle as onDataLimit, for the renewal picker; when that picker is hidden it calls
     * onRestrictAccessClicked.
     */
    @OnClick(R.id.renewal_period_content_wrapper)
    public void onRenewalPeriod() {
        if (mRenewalPeriodRecyclerView.getVisibility() == VISIBLE) {
            hideRenewalPeriodOptions();
        }
        else {
            presenter.onRestrictAccessClicked();
        }
    }

    @Override
    public int getScreenNameResId() {
        return R.string.com_zennovex_cm_ui_adjunct_settings_limit_view_DataLimitContentView;
    }

    /**
     * Only a VISIBLE picker is changed, to GONE, so repeated calls do nothing more.
     */
    final void hideDataLimitOptions() {
        if (mDataLimitRecyclerView.getVisibility() == VISIBLE) {
            mDataLimitRecyclerView.setVisibility(GONE);
        }
    }

    final void hideRenewalPeriodOptions() {
        if (mRenewalPeriodRecyclerView.getVisibility() == VISIBLE) {
            mRenewalPeriodRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * When disabled, both pickers are closed before the wrapper goes GONE, so neither is still
     * open when the section shows again.
     */
    final void setContentVisibility(boolean enabled) {
        if (!enabled) {
            hideDataLimitOptions();
            hideRenewalPeriodOptions();
        }
        mDataLimitSettingsWrapper.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Example: with allow on and apply-limit off, the switch wrapper shows but the pickers wrapper
     * stays GONE. With allow off, both are hidden whatever applyLimitEnabled holds.
     */
    final void setControlsVisibility(boolean enabled) {
        if (enabled) {
            mDataLimitControlWrapper.setVisibility(VISIBLE);
            setContentVisibility(applyLimitEnabled);
        }
        else {
            mDataLimitControlWrapper.setVisibility(GONE);
            setContentVisibility(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout managers are set before attachView, so any options the presenter pushes
        // during attach reach recyclers that can already lay them out.
        dataLimitLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mDataLimitRecyclerView.setLayoutManager(dataLimitLayoutManager);
        renewalPeriodLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRenewalPeriodRecyclerView.setLayoutManager(renewalPeriodLayoutManager);
        presenter.attachView(this);
        // The presenter supplies both labels as string resource ids.
        mAllowAccessControlView.setControlLabel(presenter.getAllowLabelResId());
        mApplyLimitControlView.setControlLabel(presenter.getRestrictLabelResId());
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.onStart();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A new presenter is made for each inflation, and it must exist before onAttachedToWindow
        // uses it.
        presenter = new DataLimitPresenter();
        // The switch rows get plain listeners, not debounced ones, and each flips its switch from
        // the switch's current state.
        mAllowAccessControlView.setOnClickListener(new AllowAccessClickListener(this));
        mApplyLimitControlView.setOnClickListener(new ApplyLimitClickListener(this));
        // Root transition: appearing children wait 200 ms, and siblings moving after a removal
        // wait 150 ms and move over 250 ms.
        LayoutTransition transitioner = new LayoutTransition();
        transitioner.setStartDelay(LayoutTransition.APPEARING, 200);
        transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 150);
        transitioner.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 250);
        setLayoutTransition(transitioner);
        // The pickers wrapper uses shorter timings: removals start at once, and siblings start
        // moving after 50 ms and take 150 ms.
        transitioner = new LayoutTransition();
        transitioner.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 50);
        transitioner.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 150);
        mDataLimitSettingsWrapper.setLayoutTransition(transitioner);
    }

    // Shows the data limit options and scrolls to the current selection.
    @Override
    public void reset() {
        mDataLimitRecyclerView.setVisibility(VISIBLE);
        // dataLimitAdapter is only created in setMobileDataLimitOptions, so that must run before
        // this. A position of -1 means nothing is selected, so there is no scroll.
        int current = dataLimitAdapter.getSelectedPosition();
        if (current != -1) {
            mDataLimitRecyclerView.getLayoutManager().smoothScrollToPosition(mDataLimitRecyclerView, null, current);
        }
    }

    // Shows the renewal period options and scrolls to the current selection.
    @Override
    public void refresh() {
        mRenewalPeriodRecyclerView.setVisibility(VISIBLE);
        // renewalPeriodAdapter is created only in setRenewalPeriodOptions, which must run first. A
        // position of -1 skips the scroll.
        int current = renewalPeriodAdapter.getSelectedPosition();
        if (current != -1) {
            mRenewalPeriodRecyclerView.getLayoutManager().smoothScrollToPosition(mRenewalPeriodRecyclerView, null, current);
        }
    }

    @Override
    public void setLimitRenewalPeriod(String invoiceData) {
        // Each new value closes the renewal picker before the text is shown.
        hideRenewalPeriodOptions();
        mRenewalPeriodValue.setText(invoiceData);
    }

    @Override
    public void setMobileAccessControls(boolean allowAccess, boolean enforceLimit) {
        // The flags are stored before setControlsVisibility, which reads applyLimitEnabled when
        // allowAccess is true.
        allowAccessEnabled = allowAccess;
        applyLimitEnabled = enforceLimit;
        mAllowAccessControlView.setSwitchChecked(allowAccessEnabled);
        mApplyLimitControlView.setSwitchChecked(applyLimitEnabled);
        setControlsVisibility(allowAccess);
    }

    @Override
    public void setMobileDataLimit(String dataLimit) {
        hideDataLimitOptions();
        mDataLimitValue.setText(dataLimit);
    }

    @Override
    public void setMobileDataLimitOptions(List<String> options, String selection) {
        // The first call creates the adapter with its selection listener and picker item layout.
        // Later calls update the items and the selection in place on the same adapter.
        if (dataLimitAdapter == null) {
            dataLimitAdapter = new SelectableAdapter<>(dataLimitListener, options, selection, R.layout.cm_settings_picker_item_view);
            mDataLimitRecyclerView.setAdapter(dataLimitAdapter);
        }
        else {
            dataLimitAdapter.updateItems(options, selection);
        }
    }

    @Override
    public void setMobileDataUsage(String usageData) {
        mAlertUsageView.setText(usageData);
    }

    @Override
    public void setRenewalPeriodOptions(List<String> options, String selection) {
        // Same create-once, then update pattern as the data limit picker.
        if (renewalPeriodAdapter == null) {
            renewalPeriodAdapter = new SelectableAdapter<>(renewalPeriodListener, options, selection, R.layout.cm_settings_picker_item_view);
            mRenewalPeriodRecyclerView.setAdapter(renewalPeriodAdapter);
        }
        else {
            renewalPeriodAdapter.updateItems(options, selection);
        }
    }

    @Override
    public void setWarningAlertLevel(int alertLevel) {
        // Only logs the level; nothing on screen changes.
        Log.d(TAG, " *** *** *** ** * setWarningAlertLevel (" + alertLevel + ") * ** *** *** *** ***");
    }
}
