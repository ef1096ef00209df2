/*
 * Sets the suitability view's message and icon fields from the inflated layout, and clears them
 * again on unbind.
 */
package com.zennovex.cm.test.ui.view;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TestSuitabilityView_ViewBinding implements Unbinder {
    private TestSuitabilityView target;

    public TestSuitabilityView_ViewBinding(TestSuitabilityView target, View source) {
        this.target = target;

        // These are required lookups: a missing id or wrong view type fails here instead of later
        // in updateMessage.
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.suitability_message, "field 'mMessageView'", TextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.suitability_icon, "field 'mIconView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        TestSuitabilityView target = this.target;
        // unbind works once; target is nulled first, so a second call throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mMessageView = null;
            target.mIconView = null;
        }
    }
}
