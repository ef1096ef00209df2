/*
 * Dialog fragment that shows a title, a message, an optional secondary message, optional progress
 * and zero, one or two buttons. Its text comes from an argument bundle. The factory methods fill
 * that bundle, onCreate reads it into fields, and onCreateView binds the layout and adjusts
 * visibility and padding to match the text given. onCreateView then calls setupButtons, which
 * picks the single or dual layout. Both click listeners call back into onPositiveClick or
 * onNegativeClick, which dismiss by default and which subclasses can override.
 */
package com.zennovex.cm.ui.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennovex.R;

import unnamed.Assertions;

public class CmDialogFragment extends AppCompatDialogFragment
{
	/**
	 * A null singleButton still stores the key. onCreate then reads it back as null, so no buttons
	 * are shown.
	 */
	public static CmDialogFragment newInstance(String title, String message, String singleButton)
	{
		final CmDialogFragment f = new CmDialogFragment();
		Bundle args = new Bundle();
		args.putString("title_key", title);
		args.putString("message_key", message);
		args.putString("button_1_key", singleButton);
		f.setArguments(args);
		return f;
	}

	public static CmDialogFragment newMessageOnlyInstance(String title, String message)
	{
		return newInstance(title, message, null);
	}

	@BindView(android.R.id.title)
	protected TextView mTitleView;

	@BindView(android.R.id.message)
	protected TextView mMessageView;

	@BindView(android.R.id.button1)
	protected Button mPositiveButton;

	@BindView(android.R.id.button2)
	protected Button mNegativeButton;

	@BindView(android.R.id.progress)
	protected ProgressBar mProgressIndicator;

	@BindView(R.id.secondary_message)
	protected TextView mSecondaryMessageView;

	@BindView(R.id.progress_container)
	protected ViewGroup mProgressContainer;

	@BindView(R.id.button_container)
	protected ViewGroup mControlsContainer;

	/**
	 * Used both for tapping outside the dialog and for back-key cancelling.
	 */
	protected boolean cancelable = true;

	protected String message;

	protected String subMessage;

	protected String negativeText;

	protected String positiveText;

	/**
	 * Pixel sizes read from dimension resources in onCreateView. They are zero until then, and
	 * showProgress depends on them.
	 */
	protected int insetMargin;

	protected int primaryMargin;

	/**
	 * Subclasses may swap this layout, but it must contain every ID that the view binding
	 * requires.
	 */
	protected int layoutRes = R.layout.cm_action_dialog;

	protected String title;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context pContext)
	{
		super.onAttach(pContext);
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		Bundle myArgs = getArguments();
		if (myArgs != null) {
			message = myArgs.getString("message_key");
			// Neither factory here sets the sub-message key or the second button key, so
			// subMessage and negativeText stay null unless the arguments carry them.
			subMessage = myArgs.getString("sub_message_key");
			title = myArgs.containsKey("title_key")
				? myArgs.getString("title_key") : null;
			positiveText = myArgs.containsKey("button_1_key")
				? myArgs.getString("button_1_key") : null;
			negativeText = myArgs.containsKey("button_2_key")
				? myArgs.getString("button_2_key") : null;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The style has to be set before super.onCreateDialog, because that call builds the dialog
		// with the fragment's theme.
		setStyle(STYLE_NO_FRAME, R.style.RootAppCompatDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(layoutRes, container, false);
		ButterKnife.bind(this, view);
		insetMargin = getResources().getDimensionPixelSize(R.dimen.boundary_element_inset_margin);
		primaryMargin = getResources().getDimensionPixelSize(R.dimen.boundary_element_primary_margin);

		// The title is hidden when it is null, but an empty string still shows an empty view.
		Assertions.assertNotNull("View layout must contain Android's title ID: " +
			"android.R.id.title", mTitleView);
		mTitleView.setText(title);
		mTitleView.setVisibility((title != null) ? View.VISIBLE : View.GONE);

		Assertions.assertNotNull("View layout must contain Android's ID: " +
			"android.R.id.message", mMessageView);
		mMessageView.setText(message);
		// No title, then shift the margins...
		if (title == null) mMessageView.setPadding(mMessageView.getPaddingLeft(), primaryMargin,
			mMessageView.getPaddingRight(), mMessageView.getPaddingBottom());
		// With no message, the title gets the top margin instead and the message view is removed
		// from the layout.
		if (message == null) {
			mTitleView.setPadding(mTitleView.getPaddingLeft(), primaryMargin,
				mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
			mMessageView.setVisibility(View.GONE);
		}
		// An empty sub-message is treated like null, and the secondary view keeps its layout
		// default.
		if (subMessage != null && subMessage.length() > 0) {
			Assertions.assertNotNull("View layout must contain secondary TextView: " +
				"R.id.secondary_message", mSecondaryMessageView);
			// A bottom inset separates the message from the secondary text beneath it.
			mMessageView.setPadding(mMessageView.getPaddingLeft(), mMessageView.getPaddingTop(),
				mMessageView.getPaddingRight(), insetMargin);
			mSecondaryMessageView.setVisibility(View.VISIBLE);
			mSecondaryMessageView.setText(subMessage);
		}
		setupButtons(view);
		setCancelable(cancelable);
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	protected void onNegativeClick()
	{
		dismiss();
	}

	protected void onPositiveClick()
	{
		dismiss();
	}

	@Override
	public void onSaveInstanceState(Bundle pBundle)
	{
		super.onSaveInstanceState(pBundle);
	}

	protected void setupButtons(View pParentView)
	{
		// positiveText decides whether there are any buttons. negativeText only matters once
		// positiveText is set, so a negative label alone shows nothing.
		if (positiveText == null) { // no buttons, hide container
			mControlsContainer.setVisibility(View.GONE);
			return;
		}
		if (negativeText != null) {
			setupDualButtons(mControlsContainer);
		} else {
			setupSingleButton(mControlsContainer);
		}
	}

	protected void setupDualButtons(ViewGroup pControlsContainer)
	{
		// The container is the binding for button_container, which is passed in by setupButtons.
		Assertions.assertNotNull("With no container containing, quite soon you'll be complaining",
			pControlsContainer);
		pControlsContainer.setVisibility(View.VISIBLE);

		Assertions.assertNotNull("View layout must contain Android's button ID: " +
			"android.R.id.button1", mPositiveButton);
		mPositiveButton.setText(positiveText);

		Assertions.assertNotNull("View layout must contain Android's button ID: " +
			"android.R.id.button2", mNegativeButton);
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(negativeText);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// This cast requires both buttons to sit directly in a LinearLayout, otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
		// Weight 1 with zero width shares the row equally between the two buttons.
		p.weight = 1;                        // change this may change alignment
		p.width = 0;
		p.height = LinearLayout.LayoutParams.MATCH_PARENT;
		// Margins are 6 dp on the outer edge and 3 dp on the inner edge, so the gap between the
		// buttons totals 6 dp. At density 2 that is 12 px outside and 6 px on each inner side.
		p.leftMargin = (int) (metrics.density * 6);  // set left margin a bit
		p.rightMargin = (int) (metrics.density * 3);  // and  right margin too
		mNegativeButton.setLayoutParams(p);
		mNegativeButton.setOnClickListener(new NegativeButtonListener(this));

		p = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
		p.weight = 1;                        // change this may change alignment
		p.width = 0;
		p.height = LinearLayout.LayoutParams.MATCH_PARENT;
		p.leftMargin = (int) (metrics.density * 3);  // set left margin a bit
		p.rightMargin = (int) (metrics.density * 6);  // and  right margin too
		mPositiveButton.setLayoutParams(p);
		mPositiveButton.setOnClickListener(new PositiveButtonListener(this));
	}

	protected void setupSingleButton(ViewGroup pControlsContainer)
	{
		Assertions.assertNotNull("With no container containing, quite soon you'll be complaining",
			pControlsContainer);
		pControlsContainer.setVisibility(View.VISIBLE);
		// The negative button is hidden here and shown again only by setupDualButtons.
		mNegativeButton.setVisibility(View.GONE);

		Assertions.assertNotNull("View layout must contain Android's button ID: " +
			"android.R.id.button1", mPositiveButton);
		mPositiveButton.setText(positiveText);
		// Align the single button to the end and size it to a third of the smaller screen side
		mPositiveButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		mPositiveButton.setPadding(primaryMargin, 0, primaryMargin, 0);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For a 1080×1920 screen the smaller side is 1080, so the minimum width is 360 px.
		int minim = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 3d);
		mPositiveButton.setMinWidth(minim);
		// A single button still routes to onPositiveClick, through a listener of its own.
		mPositiveButton.setOnClickListener(new SingleButtonDismissListener(this));
	}

	protected void showProgress()
	{
		// The bottom inset applied below depends on insetMargin, so this must run after
		// onCreateView.
		Assertions.assertNotNull("View layout must contain wrapping view around progress " +
			"bar with ID: R.id.progress_container", mProgressContainer);
		mProgressContainer.setVisibility(View.VISIBLE);
		mMessageView.setPadding(mMessageView.getPaddingLeft(), mMessageView.getPaddingTop(),
			mMessageView.getPaddingRight(), insetMargin);
	}
}
