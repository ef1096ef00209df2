/*
 * A labelled switch row: a TextView label and a SwitchCompat, given a list-item selector
 * background after inflation. DataLimitContentView reads and sets the switch through
 * getCheckedState and setSwitchChecked. It sets the label from either a resource id or a string.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

public class DataLimitControlView extends CmLinearContentView {

    /**
     * Both fields are filled by DataLimitControlView_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.data_limit_control_label) TextView mControlLabelView;
    @BindView(R.id.switch_button) SwitchCompat mSwitchButton;

    public DataLimitControlView(Context context) {
        super(context);
    }

    public DataLimitControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataLimitControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The content view's click listeners use this together with getCheckedState to flip the
     * switch.
     */
    void setSwitchChecked(boolean enabled) {
        mSwitchButton.setChecked(enabled);
    }

    boolean getCheckedState() {
        return mSwitchButton.isChecked();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set after super.onFinishInflate, so this selector replaces any background given in XML.
        setBackgroundResource(R.drawable.btn_list_item_selector);
    }

    /**
     * This overload treats the int as a string resource id.
     */
    void setControlLabel(int labelResId) {
        mControlLabelView.setText(labelResId);
    }

    void setControlLabel(String label) {
        mControlLabelView.setText(label);
    }


}
