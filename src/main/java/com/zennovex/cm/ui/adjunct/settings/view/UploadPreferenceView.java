/*
 * A panel with two mutually exclusive upload network options, Wi-Fi only and any network, each a
 * row with a checkbox. setPresenter stores the UploadNetworkSettings and sets the checkboxes from
 * its current network. Taps on either row go to one shared NetworkScopeClickListener, which is
 * attached on inflation and again on every attach and removed on detach.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.settings.UploadNetworkSettings;
import com.zennovex.cm.ui.base.view.CmLinearContentView;
import com.zennovex.transmit.TransmitSettings;

public class UploadPreferenceView extends CmLinearContentView {

    //region Fields and properties

    @BindView(R.id.wifi_option) View mWifiView;
    @BindView(R.id.wifi_check) CheckBox mWifiOnlyCheckbox;
    @BindView(R.id.all_networks_option) View mAnyNetworkView;
    @BindView(R.id.all_networks_check) CheckBox mAnyNetworkCheckbox;

    /**
     * Null until setPresenter.
     */
    UploadNetworkSettings presenter;

    /**
     * One instance shared by both option rows; a field initialiser creates it, so it already
     * exists when onFinishInflate attaches it.
     */
    protected OnClickListener optionClickListener = new NetworkScopeClickListener(this);

    //endregion

    //region Constructors

    public UploadPreferenceView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UploadPreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UploadPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UploadPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion

    //region Public & internal methods

    public void setPresenter(UploadNetworkSettings presenter) {
        // The checkbox fields must already be bound, since they are updated at once;
        // SettingsContentView calls this from its onFinishInflate.
        this.presenter = presenter;
        updateNetworkChecks(this.presenter.getUploadNetwork());
    }

    protected void updateNetworkChecks(TransmitSettings.NetworkType type) {
        // Only kWIFI_ONLY checks the Wi-Fi box; any other type, null included, checks the
        // any-network box. Putting the constant first keeps a null type from throwing.
        if (TransmitSettings.NetworkType.kWIFI_ONLY.equals(type)) {
            // Exactly one box ends up checked on either branch.
            mAnyNetworkCheckbox.setChecked(false);
            mWifiOnlyCheckbox.setChecked(true);
        } else {
            mWifiOnlyCheckbox.setChecked(false);
            mAnyNetworkCheckbox.setChecked(true);
        }
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mWifiView.setOnClickListener(optionClickListener);
        mAnyNetworkView.setOnClickListener(optionClickListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set again here because onDetachedFromWindow clears them, so a view that is detached and
        // then reattached gets its listeners back.
        mWifiView.setOnClickListener(optionClickListener);
        mAnyNetworkView.setOnClickListener(optionClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the listeners set in onFinishInflate and onAttachedToWindow.
        mWifiView.setOnClickListener(null);
        mAnyNetworkView.setOnClickListener(null);
    }

    //endregion
}
