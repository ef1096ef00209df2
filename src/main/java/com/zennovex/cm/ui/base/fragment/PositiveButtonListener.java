/*
 * Passes a click on the positive button of the two-button row to the dialog's onPositiveClick.
 */
package com.zennovex.cm.ui.base.fragment;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener
{
	final CmDialogFragment dialog;
	
	PositiveButtonListener(CmDialogFragment pAppCompatDialogFragment)
	{
		dialog = pAppCompatDialogFragment;
	}
	
	@Override
	public void onClick(View pView)
	{
		dialog.onPositiveClick();
	}
}
