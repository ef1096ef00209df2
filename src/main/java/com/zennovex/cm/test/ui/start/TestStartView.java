/*
 * Start screen view: a tab strip chooses single or continuous test mode, a button starts testing,
 * and two text views show usage. onFinishInflate creates the TestStartPresenter and installs the
 * tab and button listeners. onAttachedToWindow reinstalls the tab listener and calls
 * presenter.onUpdate to show the stored mode, and onDetachedFromWindow calls presenter.onStart and
 * removes the listeners. The presenter drives the view through the Marker methods, and
 * startTesting hands off to the transition listener.
 */
package com.zennovex.cm.test.ui.start;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.test.ui.view.CmTestBaseTransitionView;

import unnamed.Assertions;
import unnamed.Marker;

public class TestStartView extends CmTestBaseTransitionView implements Marker {

    protected TestStartPresenter presenter;

    @BindView(R.id.test_start_button)
    AppCompatImageView mStartButton;
    @BindView(R.id.test_mode_container)
    TabLayout mTestModeWrapper;
    @BindView(R.id.test_start_usage_type_label)
    TextView mUsageDisplayType;
    @BindView(R.id.test_start_usage_value)
    TextView mUsageDisplayValue;
    @BindView(R.id.suitability_container)
    ViewGroup mSuitabilityWrapper;

    public TestStartView(final Context context) {
        this(context, null);
    }

    public TestStartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestStartView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TestStartView(
            final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean shouldAnimate() {
        return false;
    }

    @Override
    public void startTesting() {
        // transitionListener may be null, so the null check still guards the call when the
        // assertion does not stop execution.
        Assertions.assertNotNull("TestStartView.startTesting() requires a transition delegate", transitionListener);

        if (transitionListener != null) {
            transitionListener.onRefresh();
        }
    }

    @Override
    public void setUsage(final String usageType, final String usageValue) {
        mUsageDisplayType.setText(usageType);
        mUsageDisplayValue.setText(usageValue);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is rebuilt on each attach because onDetachedFromWindow clears it.
        mTestModeWrapper.setOnTabSelectedListener(
                new TestModeTabListener(this, getContext().getString(R.string.test_mode_continuous)));
        // Called after the tab listener is installed, so a tab selected by showContinuousMode is
        // also reported back to the presenter.
        presenter.onUpdate(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // presenter.onStart runs before the superclass detaches, and the listeners are removed
        // afterwards.
        presenter.onStart();
        super.onDetachedFromWindow();
        mTestModeWrapper.setOnTabSelectedListener(null);
        mSuitabilityWrapper.setOnClickListener(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        presenter = new TestStartPresenter();

        // TestModeTabListener compares tab text against this label, so it must match the
        // continuous tab's text.
        String continuousModeLabel = getContext().getString(R.string.test_mode_continuous);
        Assertions.assertNotNull("Context afoul - failed retrieving string for test_mode_continuous",
                continuousModeLabel);
        mTestModeWrapper.setOnTabSelectedListener(new TestModeTabListener(this, continuousModeLabel));
        mStartButton.setOnClickListener(new StartButtonClickListener(this));
    }

    @Override
    public void showContinuousMode() {
        mStartButton.setImageResource(R.drawable.bg_test_start_continuous);
        // Index 1 is taken as the continuous tab, so the strip needs at least two tabs; selecting
        // only when it differs skips a redundant selection.
        if (mTestModeWrapper.getSelectedTabPosition() != 1) {
            mTestModeWrapper.getTabAt(1).select();
        }
        // The second color is the selected-tab text color: green here, blue steel in single mode.
        mTestModeWrapper.setTabTextColors(getContext().getResources().getColor(R.color.primary_root_text),
                getContext().getResources().getColor(R.color.root_metrics_green));
    }

    @Override
    public void showSingleMode() {
        // Unlike showContinuousMode, this does not select a tab, so the current selection stays as
        // it is.
        mStartButton.setImageResource(R.drawable.bg_test_start_single);
        mTestModeWrapper.setTabTextColors(getContext().getResources().getColor(R.color.primary_root_text),
                getContext().getResources().getColor(R.color.root_metrics_blue_steel));
    }
}
