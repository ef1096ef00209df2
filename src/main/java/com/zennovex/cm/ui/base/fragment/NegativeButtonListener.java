/*
 * Passes a click on the second button to the dialog's onNegativeClick, which by default dismisses
 * it.
 */
package com.zennovex.cm.ui.base.fragment;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener
{
	final CmDialogFragment dialog;
	
	NegativeButtonListener(CmDialogFragment pAppCompatDialogFragment)
	{
		dialog = pAppCompatDialogFragment;
	}
	
	@Override
	public void onClick(View pView)
	{
		dialog.onNegativeClick();
	}
}
