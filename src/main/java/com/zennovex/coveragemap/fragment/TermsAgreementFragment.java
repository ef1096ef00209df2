package com.zennovex.coveragemap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.coveragemap.ui.WebViewActivity;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * The terms prompt, for the first launch or for changed terms, with links that open the terms and
 * the privacy policy.
 */
public class TermsAgreementFragment extends Fragment implements View.OnClickListener {

  private TextView message;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.terms_agreement_fragment, container, false);
    message = (TextView) view.findViewById(R.id.terms_message);
    view.findViewById(R.id.terms_link).setOnClickListener(this);
    view.findViewById(R.id.privacy_link).setOnClickListener(this);
    return view;
  }

  public final void showLaunchTerms2() {
    message.setText(R.string.terms_simple_text);
  }

  public final void showTermsChanged2() {
    message.setText(R.string.terms_simple_update);
  }

  /**
   * The prompt has no state of its own to step back through.
   */
  public final boolean handleBackPressed() {
    return false;
  }

  @Override
  public void onClick(View view) {
    boolean terms = view.getId() == R.id.terms_link;
    if (TelephonyInfo.getInstance(getActivity()).isConnected()) {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("titleId", terms ? R.string.terms_title : R.string.privacy_title);
      intent.putExtra("url", getString(terms ? R.string.terms_url : R.string.privacy_url));
      startActivity(intent);
    } else if (getActivity() instanceof NetworkErrorListener) {
      ((NetworkErrorListener) getActivity()).showNetworkError();
    }
  }
}
