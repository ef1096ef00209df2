/*
 * Binds the support activity's container view and content view after the toolbar bindings. Each
 * click goes through its own debouncing listener to the activity's onClick, and unbind reverses
 * this. The two view fields are kept so that unbind can detach their listeners.
 */
package com.zennovex.cm.ui.adjunct.support;

import android.view.View;

import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity_ViewBinding;

public class CmSupportActivity_ViewBinding extends CmToolbarCompatActivity_ViewBinding {
    private CmSupportActivity activity;
    private View contentContainerView;
    private View contentView;

    public CmSupportActivity_ViewBinding(final CmSupportActivity activity, View activityView) {
        super(activity, activityView);
        this.activity = activity;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the binding target in that error.
        View view = Utils.findRequiredView(activityView, R.id.content_view_container, "method 'onClick'");
        this.contentContainerView = view;
        view.setOnClickListener(new ContentContainerClickListener(this, activity));
        view = Utils.findRequiredView(activityView, R.id.content_view, "method 'onClick'");
        this.contentView = view;
        view.setOnClickListener(new ContentClickListener(this, activity));
    }

    @Override
    public void unbind() {
        // A second unbind call throws here, so each binding can be cleared only once.
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        this.contentContainerView.setOnClickListener(null);
        this.contentContainerView = null;
        this.contentView.setOnClickListener(null);
        this.contentView = null;
        // The parent's bindings are cleared last, after this class has dropped its own references.
        super.unbind();
    }
}
