/*
 * Wires the four social views of an RmSocialLayout to its click handlers. The constructor finds
 * each required view by id under the given root view and sets a debouncing listener that calls the
 * matching layout method. unbind removes those listeners and drops every view reference, and a
 * second unbind throws IllegalStateException because the layout reference is already null.
 */
package com.zennovex.cm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class RmSocialLayout_ViewBinding implements Unbinder {
    private RmSocialLayout layout;
    private View linkedInView;
    private View facebookView;
    private View twitterView;
    private View googleView;

    public RmSocialLayout_ViewBinding(final RmSocialLayout layout, View view) {
        this.layout = layout;

        View layoutView;
        // findRequiredView fails if the id is absent, and the string names the bound method for
        // that error message.
        layoutView = Utils.findRequiredView(view, R.id.linkedin_link, "method 'onLinkedInClicked'");
        linkedInView = layoutView;
        layoutView.setOnClickListener(new LinkedInClickListener(this, layout));

        layoutView = Utils.findRequiredView(view, R.id.facebook_link, "method 'onFacebookClicked'");
        facebookView = layoutView;
        layoutView.setOnClickListener(new FacebookClickListener(this, layout));

        layoutView = Utils.findRequiredView(view, R.id.twitter_link, "method 'onTwitterClicked'");
        twitterView = layoutView;
        layoutView.setOnClickListener(new TwitterClickListener(this, layout));

        layoutView = Utils.findRequiredView(view, R.id.google_link, "method 'onGoogleClicked'");
        googleView = layoutView;
        layoutView.setOnClickListener(new GoogleClickListener(this, layout));
    }

    @Override
    public void unbind() {
        RmSocialLayout layout = this.layout;
        // A null layout marks a binding that has already been cleared.
        if(layout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            // The layout reference is cleared first, so any later unbind takes the exception
            // branch.
            this.layout = null;

            linkedInView.setOnClickListener(null);
            linkedInView = null;

            facebookView.setOnClickListener(null);
            facebookView = null;

            twitterView.setOnClickListener(null);
            twitterView = null;

            googleView.setOnClickListener(null);
            googleView = null;
        }
    }
}
