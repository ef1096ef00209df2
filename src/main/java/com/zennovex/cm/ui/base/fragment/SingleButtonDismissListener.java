/*
 * Passes a click on the only button shown to onPositiveClick, the same hook the two-button
 * positive button uses.
 */
package com.zennovex.cm.ui.base.fragment;

import android.view.View;

class SingleButtonDismissListener implements View.OnClickListener
{
	final CmDialogFragment dialog;
	
	SingleButtonDismissListener(CmDialogFragment pAppCompatDialogFragment)
	{
		dialog = pAppCompatDialogFragment;
	}
	
	@Override
	public void onClick(View pView)
	{
		dialog.onPositiveClick();
	}
}
