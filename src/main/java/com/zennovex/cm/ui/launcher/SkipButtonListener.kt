/*
 * Ends the disti flow when the secondary button is tapped while it shows the Skip label that
 * showErrorMessage sets.
 */
package com.zennovex.cm.ui.launcher

import android.util.Log
import android.view.View
import android.widget.Button
import com.zennovex.R
import unnamed.RequestStatus
import unnamed.ViewIds

/* Listens for a click on Skip Disti validation step, and finishes the flow */
internal class SkipButtonListener(private val activity: DistiCodeIntentActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val skip = activity.findViewById<Button>(ViewIds.disti_input_secondary)

        if (skip.text == activity.getString(R.string.disti_code_control_skip)) {
            Log.e("dbg", "----onClick() - Skip!!!" )
            // Marks the step as processed before finishFlow opens the launcher and closes the
            // task's activities.
            activity.validationStatus = RequestStatus.PROCESSED
            activity.finishFlow()
        }
    }
}
