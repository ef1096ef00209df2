/*
 * Forwards clicks to the intro fragment's onScrollIntro. The DebouncingOnClickListener base turns
 * a burst of rapid clicks into a single call, and the stored binding is not read here.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScrollIntroClickListener extends DebouncingOnClickListener {
    final WhatsNewIntroFragment_ViewBinding binding;
    final WhatsNewIntroFragment fragment;

    ScrollIntroClickListener(WhatsNewIntroFragment_ViewBinding binding, WhatsNewIntroFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onScrollIntro();
    }
}
