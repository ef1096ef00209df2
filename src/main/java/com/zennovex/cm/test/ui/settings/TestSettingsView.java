/*
 * Settings screen view that shows the cycle count and the alarm-on-complete choice, and opens or
 * closes a horizontal list of cycle-count options. onFinishInflate creates the SettingsPresenter
 * and wires the long presses. onAttachedToWindow sets up the RecyclerView and calls
 * presenter.onUpdate, which fills in the values, and onDetachedFromWindow calls presenter.onStart
 * to tear down. The presenter drives the view through CycleCountView: onStart opens the alarm
 * dialog, onStop reveals the options, and setState and showMessage update text. Row taps arrive
 * through the @OnClick bindings and option picks through onSelected.
 */
package com.zennovex.cm.test.ui.settings;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import java.util.List;

import unnamed.AlarmDialog;
import unnamed.CycleCountView;
import unnamed.SelectableAdapter;

public class TestSettingsView extends CmRelativeContentView
		implements CycleCountView, View.OnClickListener, SelectableAdapter.SelectionListener<Integer>
{

	/**
	 * Created in onFinishInflate, so it exists before onAttachedToWindow and the long-press
	 * listeners use it.
	 */
	protected SettingsPresenter presenter;
	/**
	 * Looked up in onAttachedToWindow; its visibility toggles between VISIBLE and GONE to open and
	 * close the options.
	 */
	protected RecyclerView recyclerView;
	/**
	 * Null until the presenter's first setCycleCountRange; later calls reuse the same adapter.
	 */
	protected SelectableAdapter<Integer> adapter;
	protected LinearLayoutManager layoutManager;

	@BindView(R.id.continuous_cycles_value)
	TextView mCycleCountSettingView;
	@BindView(R.id.alarm_on_complete_value)
	TextView mAlarmSettingView;

	public TestSettingsView(final Context context) {
		this(context, null);
	}

	public TestSettingsView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TestSettingsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public TestSettingsView(
			final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onStart() {
		// The cast requires the view's context to be a FragmentActivity; any other context throws
		// ClassCastException.
		new AlarmDialog((FragmentActivity) getContext()).show();
	}

	@Override
	public void onStop() {
		recyclerView.setVisibility(VISIBLE);
		// NO_POSITION means nothing is selected, so scrolling is skipped in that case.
		final int position = adapter.getSelectedPosition();
		if (position != RecyclerView.NO_POSITION) {
			recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
		}
	}

	/**
	 * Changes visibility only while the list is shown, so repeated calls change nothing.
	 */
	protected void hideOptions() {
		if (recyclerView.getVisibility() == VISIBLE) {
			recyclerView.setVisibility(GONE);
		}
	}

	@Override
	public void setTitle(final CharSequence title) {
		// Title and subtitle are shown as long toasts rather than as text in the layout.
		Toast.makeText(getContext(), title, Toast.LENGTH_LONG).show();
	}

	@Override
	public void setSubtitle(final CharSequence subtitle) {
		Toast.makeText(getContext(), subtitle, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showMessage(final String str) {
		// Only the alarm value text receives messages; the presenter sends the alarm description
		// here.
		mAlarmSettingView.setText(str);
	}

	@OnClick(R.id.alarm_on_complete_wrapper)
	public void onAlarmSetting() {
		// Closes any open options before the presenter opens the alarm dialog.
		hideOptions();
		presenter.onAlarmSettingClicked();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The list and its horizontal layout manager must exist before presenter.onUpdate, because
		// onUpdate calls setCycleCountRange and setState, which use recyclerView.
		recyclerView = (RecyclerView) findViewById(R.id.cycle_count_options_recycler);
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		presenter.onUpdate(this);
	}

	@Override
	public void onClick(final View view) {
		// Taps on the view itself, registered in onFinishInflate, close the options list.
		hideOptions();
	}

	@OnClick(R.id.continuous_cycles_wrapper)
	public void onCycleSetting() {
		// Acts as a toggle: a tap closes an open list, otherwise the presenter calls back onStop
		// to open it.
		if (recyclerView.getVisibility() == View.VISIBLE) {
			hideOptions();
		} else {
			presenter.onCycleSettingClicked();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// The presenter is torn down before the superclass detaches the view.
		presenter.onStart();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		presenter = new SettingsPresenter();

		final View continuousCyclesView = findViewById(R.id.continuous_cycles_wrapper);
		continuousCyclesView.setOnLongClickListener(new SessionLongClickListener(this));

		final View alarmView = findViewById(R.id.alarm_on_complete_wrapper);
		alarmView.setOnLongClickListener(new AlarmLongClickListener(this));

		setOnClickListener(this);

		// Appearing items and the shift after an item disappears each wait 150 ms, and that shift
		// lasts 150 ms.
		final LayoutTransition transition = new LayoutTransition();
		transition.setStartDelay(LayoutTransition.APPEARING, 150);
		transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 150);
		transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 150);
		setLayoutTransition(transition);
	}

	@Override
	public void onSelected(final Integer item, final boolean refresh) {
		// When refresh is true the list just closes; otherwise the chosen count goes through the
		// presenter, whose setState call also closes it.
		if (refresh) {
			hideOptions();
		} else {
			presenter.cycleCountChanged(item);
		}
	}

	@Override
	public void setCycleCountRange(final List<String> options, final int value) {
		// The first call creates the adapter and attaches it to the list; later calls pass new
		// items and the selected value to the same adapter.
		if (adapter == null) {
			adapter = new SelectableAdapter<>(this, options, value, R.layout.cm_test_cycle_count_picker_item_view);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.updateItems(options, value);
		}
	}

	@Override
	public void setState(final int cycleCount) {
		// Every state push closes the options, so a pick both records the count and collapses the
		// list.
		hideOptions();

		mCycleCountSettingView.setText(String.valueOf(cycleCount));
	}
}
