/*
 * Debounced click handler, created by the terms fragment's view binding, that forwards a tap on
 * the accept button to the fragment.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsAgreeClickListener extends DebouncingOnClickListener {

  final TermsSimpleFragment_ViewBinding binding;
  final TermsSimpleFragment fragment;

  TermsAgreeClickListener(TermsSimpleFragment_ViewBinding binding, TermsSimpleFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The fragment reports acceptance with 1 or 0, depending on whether the terms changed.
    fragment.onTermsAgreement();
  }
}
