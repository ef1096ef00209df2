package com.zennovex.coveragemap.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennovex.R;
import com.zennovex.coveragemap.ui.WebViewActivity;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * The terms on the first launch: accept (button1), decline (button2), and links that open the
 * terms and the privacy policy, or fail without a network.
 */
public class TermsDialog extends LinearLayout implements View.OnClickListener {
   private TermsListener termsListener;

   public TermsDialog(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      findViewById(android.R.id.button1).setOnClickListener(this);
      findViewById(android.R.id.button2).setOnClickListener(this);
      findViewById(R.id.terms_link).setOnClickListener(this);
      findViewById(R.id.privacy_link).setOnClickListener(this);
   }

   public void setTermsListener(TermsListener listener) {
      this.termsListener = listener;
   }

   @Override
   public void onClick(View v) {
      if (termsListener == null) {
         return;
      }
      int id = v.getId();
      if (id == android.R.id.button1) {
         termsListener.onTermsAccepted();
      } else if (id == android.R.id.button2) {
         termsListener.onTermsDeclined();
      } else if (!TelephonyInfo.getInstance(getContext()).isConnected()) {
         termsListener.onTermsFailed(1);
      } else {
         boolean terms = id == R.id.terms_link;
         Intent intent = new Intent(getContext(), WebViewActivity.class);
         intent.putExtra("titleId", terms ? R.string.terms_title : R.string.privacy_title);
         intent.putExtra("url", getContext().getString(terms ? R.string.terms_url : R.string.privacy_url));
         getContext().startActivity(intent);
      }
   }
}
