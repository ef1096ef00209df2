/*
 * Forwards clicks to the intro fragment's onSkipDetails. The debouncing base class collapses rapid
 * repeat clicks into one call, and the stored binding is not used here.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SkipClickListener extends DebouncingOnClickListener {
    final WhatsNewIntroFragment_ViewBinding binding;
    final WhatsNewIntroFragment fragment;

    SkipClickListener(WhatsNewIntroFragment_ViewBinding binding, WhatsNewIntroFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onSkipDetails();
    }
}
