/*
 * Displays what UploadSettingsPresenter pushes in and sends user taps back to it. The presenter is
 * created in onFinishInflate, handed to the nested UploadPreferenceView, and bound to this view on
 * each attach. SettingsContentView_ViewBinding wires the clicks, all of which arrive through
 * onClick, onLongClickUploads or the Snackbar action. Presenter calls that open another screen are
 * passed to the delegate, while the network options panel is shown or hidden in place with an
 * animated layout transition.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.CmAdjunctTransitionSourceView;
import com.zennovex.cm.ui.adjunct.TransitionDelegate;
import com.zennovex.cm.ui.adjunct.settings.SettingsView;
import com.zennovex.cm.ui.adjunct.settings.ToggleSettingsView;
import com.zennovex.cm.ui.adjunct.settings.UploadSettingsPresenter;

import unnamed.Assertions;

/**
 * Settings screen content: upload controls, the RFN and BDE status rows, and the upload network
 * options. The BDE, RFN and data limit screens and the upload information are opened through the
 * transition delegate, which must be set.
 */
public class SettingsContentView extends CmAdjunctTransitionSourceView<ToggleSettingsView> implements SettingsView {

    //region Fields and properties

    private static final String logTag = SettingsContentView.class.getSimpleName();

    /**
     * Package-private so UploadEnableListener can reach it; null until onFinishInflate.
     */
    UploadSettingsPresenter presenter;
    /**
     * Assigned by SettingsContentView_ViewBinding and set back to null by its unbind.
     * onFinishInflate reads mUploadPreferenceView right after super.onFinishInflate(), so the
     * binding must be in place by then.
     */
    @BindView(R.id.upload_button) TextView mUploadButton;
    @BindView(R.id.upload_method) TextView mPreferredUploadNetworkView;
    @BindView(R.id.upload_caption) TextView mPendingUploadsView;
    @BindView(R.id.rfn_service_status) TextView mRfnServiceStatusView;
    @BindView(R.id.bde_service_status) TextView mBdeServiceStatusView;
    @BindView(R.id.upload_method_options_view) UploadPreferenceView mUploadPreferenceView;

    //endregion

    //region Constructors

    public SettingsContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SettingsContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsContentView(Context context) {
        this(context, null, 0);
    }

    //endregion

    //region Public & internal methods

    public ToggleSettingsView getToggleDelegate() {
        // The navigation methods below assert that this is set before using it.
        return delegate;
    }

    // region of set methods from presenter

    @Override
    public void setBdeServiceStatus(String value) {
        mBdeServiceStatusView.setText(value);
    }

    @Override
    public void setRfnServiceStatus(String value) {
        mRfnServiceStatusView.setText(value);
    }

    @Override
    public void setUploadOnDemandControl(String value, boolean active) {
        mUploadButton.setText(value);

        // When inactive the button gets a non-primary colour and is disabled, so taps on
        // upload_button reach the presenter only while it is active.
        int activeColor = active
                ? ContextCompat.getColor(getContext(), R.color.cm_mystique_green_accent)
                : ContextCompat.getColor(getContext(), R.color.map_filter_non_primary_text_1);

        mUploadButton.setTextColor(activeColor);
        mUploadButton.setEnabled(active);
    }

    @Override
    public void setPreferredUploadNetwork(String value) {
        mPreferredUploadNetworkView.setText(value);
        // Each new preferred network value also collapses the options panel opened by
        // showAutoStatus.
        mUploadPreferenceView.setVisibility(GONE);
    }

    @Override
    public void setMobileDataUsage(String value) {
    }

    @Override
    public void showUploadStatus(String value) {
        mPendingUploadsView.setText(value);
    }

    // endregion of set methods from presenter

    // region UploadSetting methods

    @Override
    public void showUploadWarning(String message, String actionText) {

        // The action calls onToggleUpload(true), whereas a tap on the upload button passes false.
        OnClickListener clickListener = new UploadEnableListener(this);
        // Indefinite, unlike showMessage's LENGTH_LONG, so the warning stays up until it is acted
        // on or dismissed.
        Snackbar snackbar = Snackbar.make(this, message, BaseTransientBottomBar.LENGTH_INDEFINITE);
        // The action Button is found through the design library's snackbar_action id so that
        // all-caps can be turned off.
        Button button = (Button) snackbar.getView().findViewById(R.id.snackbar_action);
        button.setAllCaps(false);
        snackbar.setAction(actionText, clickListener);
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.root_metrics_blue_steel));
        snackbar.getView()
                .setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.bg_blue_gradient_rounded_top));
        snackbar.show();
    }

    @Override
    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG);
        snackbar.getView()
                .setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.bg_blue_gradient_rounded_top));
        snackbar.show();
    }

    @Override
    public void showRfnStatus() {
        // showRfnStatus opens the limit view, not an RFN view; the RFN view is opened by
        // setRfnSwitch.
        Assertions.assertNotNull(logTag + " requires a transition delegate", delegate);
        delegate.navigateToLimitView();
    }

    @Override
    public void setBdeSwitch(boolean status) {
        Assertions.assertNotNull(logTag + " requires a transition delegate", delegate);
        // The status is passed on to the BDE view; no switch in this view changes.
        delegate.navigateToBdeView(status);
    }

    @Override
    public void showUploadingStatus() {
        Assertions.assertNotNull(logTag + " requires a transition delegate", delegate);
        // Opens the upload information through the delegate.
        delegate.presentUploadInfo();
    }

    @Override
    public void setRfnSwitch(boolean status) {
        Assertions.assertNotNull(logTag + " requires a transition delegate", delegate);
        delegate.navigateToRfnView(status);
    }

    @Override
    public void showDataPointCount(String value) {
        // Shares the caption with showUploadStatus; whichever call comes last is the one shown.
        mPendingUploadsView.setText(value);
    }

    @Override
    public void showAutoStatus() {
        // VISIBLE becomes GONE, and GONE or INVISIBLE become VISIBLE; the LayoutTransition set in
        // onFinishInflate animates the change.
        if (mUploadPreferenceView.getVisibility() == VISIBLE) {
            mUploadPreferenceView.setVisibility(GONE);
        } else {
            mUploadPreferenceView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected String getViewTag() {
        return "settings";
    }

    @OnClick({R.id.upload_container,
            R.id.upload_button,
            R.id.rfn_content_view,
            R.id.upload_method_content_view,
            R.id.data_limit_content_view,
            R.id.bde_content_view})
    public void onClick(View v) {
        // The two upload taps pass false to the presenter, while the long press and the Snackbar
        // action pass true. Any other id does nothing.
        switch (v.getId()) {
            case R.id.upload_container:
                presenter.onSamplesChanged(false);
                break;
            case R.id.upload_button:
                presenter.onToggleUpload(false);
                break;
            case R.id.upload_method_content_view:
                presenter.showAutoStatus();
                break;
            case R.id.rfn_content_view:
                presenter.showBackgroundStatus();
                break;
            case R.id.data_limit_content_view:
                presenter.showRfnStatus();
                break;
            case R.id.bde_content_view:
                presenter.showBdeStatus();
                break;
        }
    }

    @OnLongClick(R.id.upload_container)
    public boolean onLongClickUploads() {
        presenter.onSamplesChanged(true);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    // endregion UploadSetting methods

    // region Log Analytics
    @Override
    public int getScreenNameResId() {
        return R.string.com_zennovex_cm_ui_adjunct_settings_view_SettingsContentView;
    }
    // endregion Log Analytics

    //endregion

    //region Overridden methods

    public TransitionDelegate getTransitionDelegate() {
        // Returns the same object as getToggleDelegate, typed as its TransitionDelegate.
        return getToggleDelegate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A new presenter on every inflation. UploadPreferenceView gets it first and reads its
        // upload network at once to set its checkboxes.
        presenter = new UploadSettingsPresenter();
        mUploadPreferenceView.setPresenter(presenter);
        // Appearing items and the shrink after an item disappears each wait 150 ms, and that
        // shrink then runs for 150 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setStartDelay(LayoutTransition.APPEARING, 150);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 150);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 150);
        setLayoutTransition(transition);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bound again on every attach, after super.
        presenter.bindView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.onStart();
        super.onDetachedFromWindow();
    }

    //endregion

}
