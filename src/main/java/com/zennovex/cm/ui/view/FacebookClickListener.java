/*
 * Forwards a debounced click on the Facebook view to RmSocialLayout.onFacebookClicked;
 * RmSocialLayout_ViewBinding creates it when binding the layout.
 */
package com.zennovex.cm.ui.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FacebookClickListener extends DebouncingOnClickListener {
    final RmSocialLayout_ViewBinding binding;
    final RmSocialLayout layout;

    FacebookClickListener(RmSocialLayout_ViewBinding binding, RmSocialLayout layout) {
        this.binding = binding;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // The debouncing base class drops repeated clicks before this method is reached.
        layout.onFacebookClicked();
    }
}
