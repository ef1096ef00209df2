/*
 * Debounced click handler, created by the terms fragment's view binding, that forwards a tap on
 * the privacy policy link to the fragment.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivacyClickListener extends DebouncingOnClickListener {

  final TermsSimpleFragment_ViewBinding binding;
  final TermsSimpleFragment fragment;

  PrivacyClickListener(TermsSimpleFragment_ViewBinding binding, TermsSimpleFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The fragment recolours the link and then notifies its callbacks.
    fragment.onPrivacyPolicy();
  }
}
