/*
 * Binds the eight view fields of CmDialogFragment to IDs in the inflated layout. unbind later
 * nulls them all. Each lookup goes through ButterKnife's required-view helper, which throws when
 * the ID is absent or the view has the wrong type, so the layout must contain every one of these
 * views.
 */
package com.zennovex.cm.ui.base.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class CmDialogFragment_ViewBinding implements Unbinder
{
	private CmDialogFragment target;

	/**
	 * The description strings name the field in the exception thrown for a missing or mistyped
	 * view.
	 */
	public CmDialogFragment_ViewBinding(CmDialogFragment target, View source)
	{
		this.target = target;

		target.mTitleView = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'mTitleView'", TextView.class);
		target.mMessageView = Utils.findRequiredViewAsType(source, android.R.id.message, "field 'mMessageView'", TextView.class);
		target.mPositiveButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mPositiveButton'", Button.class);
		target.mNegativeButton = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'mNegativeButton'", Button.class);
		target.mProgressIndicator = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressIndicator'", ProgressBar.class);
		target.mSecondaryMessageView = Utils.findRequiredViewAsType(source, R.id.secondary_message, "field 'mSecondaryMessageView'", TextView.class);
		target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'mProgressContainer'", ViewGroup.class);
		target.mControlsContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mControlsContainer'", ViewGroup.class);
	}

	@Override
	public void unbind()
	{
		CmDialogFragment target = this.target;
		// target is cleared before the fields are, so a second unbind call fails here and does not
		// run twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the fragment from holding on to views after they are torn down.
		target.mTitleView = null;
		target.mMessageView = null;
		target.mPositiveButton = null;
		target.mNegativeButton = null;
		target.mProgressIndicator = null;
		target.mSecondaryMessageView = null;
		target.mProgressContainer = null;
		target.mControlsContainer = null;
	}
}
