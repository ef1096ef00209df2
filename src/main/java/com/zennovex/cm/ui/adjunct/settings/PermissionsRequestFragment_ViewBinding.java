/*
 * Connects the permissions request layout to its fragment. The constructor finds the skip and
 * continue views and gives each a debounced listener that calls back into the target. unbind
 * detaches both listeners and drops every reference, and a second call throws because the target
 * is already null.
 */
package com.zennovex.cm.ui.adjunct.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class PermissionsRequestFragment_ViewBinding implements Unbinder
{
    private PermissionsRequestFragment target;

    private View skipView;

    private View continueView;

    public PermissionsRequestFragment_ViewBinding(final PermissionsRequestFragment target,
            View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the text names the bound method in
        // that error.
        view = Utils.findRequiredView(source, R.id.permissions_request_skip,
                "method 'onPermissionsSkip'");
        skipView = view;
        view.setOnClickListener(new PermissionsSkipClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.permissions_request_continue,
                "method 'onPermissionsContinue'");
        continueView = view;
        view.setOnClickListener(new PermissionsContinueClickListener(this, target));
    }

    @Override
    public void unbind()
    {
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        skipView.setOnClickListener(null);
        skipView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
