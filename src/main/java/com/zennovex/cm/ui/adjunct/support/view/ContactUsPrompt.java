/*
 * A bottom-anchored dialog fragment where the user chooses whether to attach system and location
 * details before sending a support email. onCreate creates a ContactUsPresenterImpl, and
 * onViewCreated hands this fragment to it. The positive button asks the presenter to build the
 * email, which comes back through submitContact. The location switch stays on only while location
 * permission is held. permissionRequested carries a pending request across saved state so that
 * onStart can re-sync the switch. The switches must be bound before any of these callbacks read
 * them.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.adjunct.support.ContactUsPresenterImpl;
import com.zennovex.cm.ui.adjunct.support.ContactUsView;
import com.zennovex.cm.ui.adjunct.support.SupportContactPresenter;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LocationUtils;

public class ContactUsPrompt extends CmDialogFragment implements ContactUsView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.include_sys_details_switch)
    protected SwitchCompat mIncludeSysSwitch;

    @BindView(R.id.include_loc_details_switch)
    protected SwitchCompat mIncludeLocSwitch;

    protected SupportContactPresenter presenter;
    /**
     * Saved as "is_requesting" and restored in onViewCreated. It is cleared on a permission
     * result, on unchecking the switch, and in onStart.
     */
    protected AtomicBoolean permissionRequested = new AtomicBoolean();

    public ContactUsPrompt() {
        super();
        // Tells the base dialog fragment which layout to inflate.
        layoutRes = R.layout.cm_contact_prompt_dialog;
    }

    /**
     * When shown as a dialog, the fragment is dismissed. When it has no dialog, the host
     * activity's back press is used instead, and nothing happens if no activity is attached.
     */
    private void dismissPrompt() {
        if (getDialog() != null) {
            dismiss();
        } else {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public boolean includesSystemInfo() {
        return mIncludeSysSwitch.isChecked();
    }

    @Override
    public boolean includesLocationInfo() {
        return mIncludeLocSwitch.isChecked();
    }

    @Override
    public void submitContact(String[] recipients, String subject, String body) {
        // The launch is posted 300 ms ahead on the main looper, so dismissPrompt below runs before
        // the email is started.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new SubmitContactRunnable(this, recipients,subject,body), 300);
        dismissPrompt();
    }

    @Override
    protected void onNegativeClick() {
        dismissPrompt();
    }

    @Override
    protected void onPositiveClick() {
        // The presenter reads the switches and calls back into submitContact only while it holds
        // this view.
        presenter.sendContactEmail();
    }

    public void requestLocationPermission(){
        // Coarse and fine permission are requested together. 42042 is the request code matched in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, 42042);
    }

    /**
     * The snackbar is anchored to the activity's button_container, so an attached activity is
     * required. Background and text are restyled only if those views exist, and the text may wrap
     * to two lines.
     */
    private Snackbar createLocationRestrictedSnackbar(){
        final Snackbar snack = Snackbar.make(getActivity().findViewById(R.id.button_container), getString(R.string.error_location_restricted_contact), Snackbar.LENGTH_LONG);
        final View background = snack.getView();
        if (background != null) {
            background.setBackground(ContextCompat.getDrawable(RootApplication.getInstance().getApplicationContext(), R.drawable.bg_blue_gradient_rounded_top));
            final TextView snackText = background.findViewById(R.id.snackbar_text);
            if (snackText != null){
                snackText.setTextColor(getResources().getColor(R.color.primary_root_text_sunset));
                snackText.setMaxLines(2);
            }
        }
        snack.setActionTextColor(getResources().getColor(R.color.cm_green_accent_brilliant));
        return snack;
    }

    protected void showLocationSnackbar() {
        Snackbar snack = createLocationRestrictedSnackbar();

        // If LocationUtils reports location as available, a settings action is offered. Otherwise,
        // the message becomes the location-unavailable text with no action.
        if (LocationUtils.isLocationAvailable(getContext(), false)) {
            View.OnClickListener listener = new LocationSettingsClickListener(this);
            snack.setAction(R.string.settings_main_view_title, listener);
            final Button actionButton = snack.getView().findViewById(R.id.snackbar_action);
            actionButton.setAllCaps(false);
        } else {
            snack.setText(getString(R.string.error_location_unavailable));
        }

        snack.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the location switch is handled here; the system switch is read directly when the
        // body is built.
        if (buttonView.getId() == R.id.include_loc_details_switch) {
            //If checking, request location permission. On grant result, we'll attempt to grab
            //location information.
            if (isChecked) { //Wants to check switch
                if (LocationUtils.hasLocationPermission(getContext())) { //Permission granted
                    buttonView.setChecked(true);
                } else {
                    requestLocationPermission();
                    // Unchecking here re-enters this listener with isChecked false, which only
                    // clears permissionRequested. The switch comes on later, from a granted result
                    // or from onStart.
                    buttonView.setChecked(false);
                }
            } else {
                permissionRequested.set(false);
                buttonView.setChecked(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When arguments exist, missing keys give null texts. When they don't, defaults are stored
        // as new arguments before super.onCreate runs.
        Bundle args = getArguments();
        if (args != null) {
            title = args.containsKey("title_key") ? args.getString("title_key") : null;
            positiveText = args.containsKey("button_1_key") ? args.getString("button_1_key") : null;
            negativeText = args.containsKey("button_2_key") ? args.getString("button_2_key") : null;
        } else {
            args = new Bundle();
            args.putString("title_key", getString(R.string.contact_view_title));
            args.putString("button_1_key", getString(R.string.contact_action_control_label));
            args.putString("button_2_key", getString(android.R.string.cancel));
            setArguments(args);
        }

        super.onCreate(savedInstanceState);

        // A new presenter is created on every onCreate, after the parent's setup.
        presenter = new ContactUsPresenterImpl();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        // The dialog sits at the bottom, full width and content height, 24 pixels up from the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.y = 24;
        window.setAttributes(attrs);

        // Touching outside the dialog cancels it only when the inherited cancelable flag is set.
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The presenter is notified before the parent tears down the views.
        presenter.onStart();

        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 42042:
                permissionRequested.set(false);
                // Only the first entry is checked, which is coarse location given the request
                // order. For example, coarse granted and fine denied still checks the switch.
                boolean locationGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (locationGranted) {
                    mIncludeLocSwitch.setChecked(true);
                } else {
                    // The snackbar shows only when the system offers no rationale for fine
                    // location, such as after the user chose not to be asked again.
                    if (!shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)){
                        showLocationSnackbar();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is attached in onResume, so the first onStart re-sync does not re-enter it
        // and request permission.
        mIncludeLocSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("is_requesting", permissionRequested.get());
    }

    @Override
    public void onStart() {
        super.onStart();

        // After a pending request, or with the switch on, the switch is set to match the current
        // permission. For example, the switch turns off if permission was revoked while the
        // fragment was stopped.
        if (permissionRequested.get() || mIncludeLocSwitch.isChecked()) {
            permissionRequested.set(false);
            mIncludeLocSwitch.setChecked(LocationUtils.hasLocationPermission(getContext()));
        }

        // When embedded without a dialog, there is no window to animate.
        if (getDialog() == null) {
            return;
        }

        Objects.requireNonNull(getDialog().getWindow()).setWindowAnimations(R.style.AnimatedRootDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment is handed to the presenter only after the parent has bound the switches.
        presenter.onUpdate(this);

        if (savedInstanceState != null) {
            // Restores the pending-request flag here so that onStart, which runs after this, can
            // act on it.
            permissionRequested.set(savedInstanceState.getBoolean("is_requesting", false));
        }
    }
}
