package com.zennovex.coveragemap.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennovex.R;
import com.zennovex.coveragemap.fragment.ConnectionErrorDialog;
import com.zennovex.coveragemap.fragment.NetworkErrorListener;
import com.zennovex.coveragemap.fragment.TermsAgreementFragment;

/**
 * TermsActivity shows the terms and reports whether they were accepted.
 */
public class TermsActivity extends FragmentActivity implements
    View.OnClickListener, NetworkErrorListener {

  /**
   * termsChanged selects the changed-terms flow, in which only the accept button is offered.
   */
  private static final String className = TermsActivity.class.getSimpleName();

  private boolean termsChanged;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A window feature must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // When the launching intent has extras, they replace the saved state entirely. A missing
    // "terms_changed" key reads as false.
    Bundle args = getIntent().getExtras();
    if (args != null)
      savedInstanceState = args;
    if (savedInstanceState != null)
      termsChanged = savedInstanceState.getBoolean("terms_changed");

    setContentView(R.layout.terms_activity);

    Button button1 = (Button)findViewById(android.R.id.button1);
    Button button2 = (Button)findViewById(android.R.id.button2);
    button1.setOnClickListener(this);
    // In the changed-terms flow button2 gets no listener and is hidden below, so acceptance is the
    // only button result.
    button2.setOnClickListener(termsChanged ? null : this);

    if (termsChanged) {
      button2.setVisibility(View.GONE);
      findViewById(R.id.button_divider).setVisibility(View.GONE);
      button1.setBackgroundColor(getResources().getColor(R.color.root_metrics_blue_steel));
    }

    // Display the prompt - fragment support enables us to show different dialogs at run-time.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.terms_fragment_content);
    // The prompt shown matches the flow: changed terms or first launch.
    if((fragment != null) && (fragment instanceof TermsAgreementFragment)) {
      if (termsChanged)
        ((TermsAgreementFragment) fragment).showTermsChanged2();
      else
        ((TermsAgreementFragment) fragment).showLaunchTerms2();
    }
  }

  /**
   * Called once fragments have an opportunity to be resumed.
   *
   * @see android.support.v4.app.FragmentActivity#onResumeFragments()
   */
  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();

    // Close any network error dialog left open.
    ConnectionErrorDialog connDialog = (ConnectionErrorDialog)getSupportFragmentManager()
        .findFragmentByTag("conn_error");
    // Any connection error dialog still open when fragments resume is dismissed. The next network
    // error can then show a fresh one.
    if (connDialog != null)
      connDialog.dismiss();
  }

  /**
   * Called when the back button is pressed.
   *
   * @see android.support.v4.app.FragmentActivity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    // Let the terms fragment consume the back press first.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.terms_fragment_content);
    // The terms fragment gets the back press first. Only when it is absent or declines does the
    // activity finish, with the default canceled result.
    if ((fragment == null) || !(fragment instanceof TermsAgreementFragment) ||
          !((TermsAgreementFragment)fragment).handleBackPressed())
      super.onBackPressed();
  }

  /*
   ** {@link android.view.View.OnClickListener} implementation
   */

  /**
   * Called on button clicks in the terms dialog.
   *
   * @see android.view.View.OnClickListener#onClick(View)
   */
  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
    // button1 always accepts with RESULT_OK and button2 always declines with RESULT_CANCELED. Both
    // end the activity.
    case android.R.id.button1:
      setResult(RESULT_OK);
      finish();
      break;
    case android.R.id.button2:
      setResult(RESULT_CANCELED);
      finish();
      break;
    }
  }

  /**
   * Shows the network error dialog unless it is already shown.
   *
   * @see com.zennovex.coveragemap.fragment.NetworkErrorListener#showNetworkError()
   */
  @Override
  public final void showNetworkError() {
    ConnectionErrorDialog dialog = (ConnectionErrorDialog)getSupportFragmentManager()
        .findFragmentByTag("conn_error");
    // The shared "conn_error" tag keeps repeated errors from stacking dialogs. The same tag is
    // dismissed in onResumeFragments.
    if (dialog == null) {
      dialog = ConnectionErrorDialog.newInstance(getString(R.string.alert_network_error),
          getString(R.string.no_network_retry), getString(android.R.string.ok));
      dialog.show(getSupportFragmentManager(), "conn_error");
    }
  }

}
