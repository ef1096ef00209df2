/*
 * Handles an intent that carries a disti code. onCreate takes the code from the existing primary
 * user group, from the saved instance state or from the intent data, and sets validationStatus.
 * onResume starts validation while the status is PENDING_REQUEST and then draws the result through
 * updateView. Final results come through the Otto subscriber onDistiCodeEvent. The show methods
 * set the button labels that both click listeners read to decide what to do.
 */
package com.zennovex.cm.ui.launcher

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zennovex.R
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity
import unnamed.Navigator
import unnamed.RequestStatus
import unnamed.ResponseCode
import com.squareup.otto.Subscribe
import unnamed.DistiCodeValidationEvent
import unnamed.UserGroupCodes
import unnamed.UserGroupStore
import unnamed.ViewIds

/**
 * This Activity handles an intent to set the disti code.
 */
class DistiCodeIntentActivity : CmToolbarCompatActivity() {

    private val distiKey = "disti_code"
    /**
     * Null until onCreate resolves it; after onCreate it is never null, because a null result is
     * replaced by the "missing_disti_code" sentinel.
     */
    private var distiCode: String? = null
    /**
     * Shared with both button listeners and not saved in the Bundle, so a recreated activity
     * starts at PENDING_REQUEST again and onResume validates again, unless onCreate finds a
     * primary group or a missing or empty code.
     */
    internal var validationStatus: RequestStatus = RequestStatus.PENDING_REQUEST

    /**
     * Opens the Launch page and finishes the activity stack
     */
    internal fun finishFlow() {
        // Stops a second call, such as a quick second tap, from opening the launcher again while
        // this activity is already closing.
        if (isFinishing || isDestroyed) return

        Navigator.openLauncher(this)
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so back cannot return into this flow.
        this.finishAffinity()
    }

    ////////////////////////////////////// UI Methods //////////////////////////////////////

    internal fun validateCode() {
        // Replaces the status with whatever UserGroupCodes.validateCode returns; a PENDING_REQUEST
        // result keeps the spinner showing until onDistiCodeEvent sets a final status.
        validationStatus = UserGroupCodes.validateCode(distiCode)
    }

    internal fun updateView() {
        when (validationStatus) {

            // PROCESSED means validation has finished: an existing primary group is shown as
            // registered, otherwise the code is reported as invalid, both with the OK button.
            RequestStatus.PROCESSED ->
                if (UserGroupStore.getInstance().hasPrimaryUserGroup())
                    showValidatedMessage(getString(R.string.disti_code_validated_registered_message) + UserGroupStore.getInstance().getPrimaryUserGroup())
                else
                    showValidatedMessage(getString(R.string.disti_code_error_invalid_code) + distiCode)

            RequestStatus.PENDING_REQUEST ->
                showValidatingMessage(getString(R.string.disti_code_validating_message) + distiCode)

            RequestStatus.ERR_EMPTY_CODE -> showErrorMessage(getString(R.string.disti_code_error_missing_code))

            RequestStatus.ERR_NO_CODE -> showErrorMessage(getString(R.string.disti_code_error_missing_code))

            RequestStatus.ERR_NO_NETWORK -> showErrorMessage(getString(R.string.disti_code_error_network_retry))

            else -> {
            }
        }
    }

    /**
     * Final state: hides the spinner and Skip and labels the primary button OK, which
     * PrimaryButtonListener treats as accept.
     */
    private fun showValidatedMessage(message: String) {
        val validationMessageView = findViewById<TextView>(ViewIds.validationMessage)
        validationMessageView.text = message

        val busySpinner = findViewById<ProgressBar>(ViewIds.validating_busy)
        busySpinner.visibility = View.GONE

        val controls = findViewById<LinearLayout>(ViewIds.disti_control_container)
        controls.visibility = View.VISIBLE

        val skip = findViewById<Button>(ViewIds.disti_input_secondary)
        skip.visibility = View.GONE

        val ok = findViewById<Button>(ViewIds.disti_input_primary)
        ok.text = getString(R.string.disti_code_control_ok)
    }

    /**
     * Busy state: hides the whole control container, so no button can be pressed while validation
     * runs.
     */
    private fun showValidatingMessage(message: String) {
        val validationMessageView = findViewById<TextView>(ViewIds.validationMessage)
        validationMessageView.text = message

        val busySpinner = findViewById<ProgressBar>(ViewIds.validating_busy)
        busySpinner.visibility = View.VISIBLE

        val controls = findViewById<LinearLayout>(ViewIds.disti_control_container)
        controls.visibility = View.GONE
    }

    /**
     * Error state: shows Skip and labels the primary button Retry; the listeners use these labels
     * to choose their branch.
     */
    private fun showErrorMessage(message: String) {
        val validationMessageView = findViewById<TextView>(ViewIds.validationMessage)
        validationMessageView.text = message

        val busySpinner = findViewById<ProgressBar>(ViewIds.validating_busy)
        busySpinner.visibility = View.GONE

        val controls = findViewById<LinearLayout>(ViewIds.disti_control_container)
        controls.visibility = View.VISIBLE
        val skip = findViewById<Button>(ViewIds.disti_input_secondary)

        skip.visibility = View.VISIBLE
        skip.text = getString(R.string.disti_code_control_skip)

        val retry = findViewById<Button>(ViewIds.disti_input_primary)
        retry.text = getString(R.string.disti_code_control_retry)
    }

    ///////////////////////////////// Lifecycle Methods /////////////////////////////////

    override fun setupToolbar() {
        super.setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun setContentLayout(layout: Int) {
        setContentView(R.layout.cm_disti_handler_layout)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, this also closes the activities below, so back leaves
        // the whole flow.
        this@DistiCodeIntentActivity.finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle = getString(R.string.disti_code_view_title)

        // check if we already have a primary user group set otherwise
        // try to extract the disti code from the intent
        val userGroupMgr = UserGroupStore.getInstance()

        // An assigned primary group takes priority over any incoming code and counts as already
        // validated, so onResume does not send a new request.
        if (userGroupMgr.hasPrimaryUserGroup()) {
            distiCode = userGroupMgr.getPrimaryUserGroup()
            validationStatus = RequestStatus.PROCESSED
        } else if (savedInstanceState != null) {
            // Restores a code saved before recreation; the status keeps its PENDING_REQUEST
            // default, so onResume validates it again.
            distiCode = savedInstanceState.getString(distiKey, null)
        }

        if (distiCode.isNullOrEmpty()) {
            // extract the code as it's our only input at this point
            val aIntent = intent
            distiCode = UserGroupCodes.extractCode(aIntent.data)
        }

        // Example: if extractCode returns null, the code becomes the sentinel with ERR_NO_CODE,
        // onResume skips validation, and updateView shows the missing-code error with Skip and
        // Retry.
        when (distiCode) {
            null -> {
                distiCode = "missing_disti_code"
                validationStatus = RequestStatus.ERR_NO_CODE
            }

            "missing_disti_code" -> validationStatus = RequestStatus.ERR_NO_CODE

            "" -> validationStatus = RequestStatus.ERR_EMPTY_CODE
        }

        // The listeners are attached once and read the labels at click time, so they follow
        // whichever state the show methods set last.
        findViewById<Button>(ViewIds.disti_input_secondary).setOnClickListener(SkipButtonListener(this))

        findViewById<Button>(ViewIds.disti_input_primary).setOnClickListener(PrimaryButtonListener(this))

    }

    /**
     * Otto calls this for each posted DistiCodeValidationEvent while the activity is registered on
     * the bus; it sets the status and views directly instead of going through updateView.
     */
    @Subscribe
    fun onDistiCodeEvent(event: DistiCodeValidationEvent) {
        when (event.result) {
            ResponseCode.CODE_INVALID -> {
                validationStatus = RequestStatus.PROCESSED
                showValidatedMessage(getString(R.string.disti_code_error_invalid_code) + distiCode)
            }

            ResponseCode.CODE_VALID -> {
                validationStatus = RequestStatus.PROCESSED
                showValidatedMessage(getString(R.string.disti_code_validated_registered_message) + UserGroupStore.getInstance().getPrimaryUserGroup())
            }

            ResponseCode.UNKNOWN_SHOULD_RETRY, ResponseCode.NETWORK_ERROR -> {
                validationStatus = RequestStatus.ERR_NO_NETWORK
                showErrorMessage(getString(R.string.disti_code_error_network_retry))
            }

            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()

        when (validationStatus) {
            // Validation starts only from PENDING_REQUEST, so coming back to a finished or failed
            // screen redraws it without a new request.
            RequestStatus.PENDING_REQUEST -> validateCode()

            else -> {
            }
        }

        updateView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!distiCode.isNullOrEmpty()) {
            outState.putString(distiKey, distiCode)
        }
    }
}
