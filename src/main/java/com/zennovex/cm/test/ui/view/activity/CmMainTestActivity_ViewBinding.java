/*
 * Extends the toolbar activity binding with the test content wrapper, binding after the base class
 * and unbinding before it.
 */
package com.zennovex.cm.test.ui.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.test.ui.view.CmTestContentWrapper;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity_ViewBinding;

public class CmMainTestActivity_ViewBinding extends CmToolbarCompatActivity_ViewBinding {

    private CmMainTestActivity target;

    public CmMainTestActivity_ViewBinding(CmMainTestActivity target, View source) {
        // Base fields are bound first; the wrapper lookup is then required and fails if the id is
        // missing.
        super(target, source);
        this.target = target;

        target.mTestContentWrapper = Utils.findRequiredViewAsType(source, R.id.test_content_wrapper,
                            "field 'mTestContentWrapper'", CmTestContentWrapper.class);
    }

    @Override
    public void unbind() {

        CmMainTestActivity target = this.target;
        // A second unbind throws before the base unbind can run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTestContentWrapper = null;
        super.unbind();
    }
}
