/*
 * Handles taps on the primary button and picks its action from the label the activity set last: OK
 * ends the flow and Retry starts validation again.
 */
package com.zennovex.cm.ui.launcher

import android.view.View
import android.widget.Button
import com.zennovex.R
import unnamed.RequestStatus
import unnamed.ViewIds

/** Listens for a click on Retry or Accept in the Disti validation step */
internal class PrimaryButtonListener(private val activity: DistiCodeIntentActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val button = activity.findViewById<Button>(ViewIds.disti_input_primary)
        val text = button.text

        when {
            // Labels other than OK or Retry are ignored.
            text == activity.getString(R.string.disti_code_control_ok) -> {
                activity.validationStatus = RequestStatus.PROCESSED
                activity.finishFlow()
            }
            text == activity.getString(R.string.disti_code_control_retry) -> {
                // validateCode then replaces this status with its result, and updateView shows
                // either the spinner or the outcome.
                activity.validationStatus = RequestStatus.PENDING_REQUEST
                activity.validateCode()
                activity.updateView()
            }
        }
    }
}
