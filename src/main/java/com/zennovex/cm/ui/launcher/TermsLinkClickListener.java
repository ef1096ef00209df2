package com.zennovex.cm.ui.launcher;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on terms_link_view to onTermsAndConditions. It is registered and
 * removed by the view binding.
 */
class TermsLinkClickListener extends DebouncingOnClickListener {

  final TermsSimpleFragment_ViewBinding binding;
  final TermsSimpleFragment fragment;

  TermsLinkClickListener(TermsSimpleFragment_ViewBinding binding, TermsSimpleFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onTermsAndConditions();
  }
}
