/*
 * Wires AboutContentView to its layout: the constructor looks up three text views and eight
 * clickable rows in source, assigns the texts to the view's fields and installs a click listener
 * on each row, plus a long-click listener on the review row. Each row is kept in a field so unbind
 * can remove exactly the listeners it set and then drop every reference; unbind may run only once.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class AboutContentView_ViewBinding implements Unbinder {
  private AboutContentView target;

  private View reviewView;

  private View termsView;

  private View privacyView;

  private View licensesView;

  private View permissionsView;

  private View versionHistoryView;

  private View whatsNewView;

  private View uuidView;

  public AboutContentView_ViewBinding(AboutContentView target, View source) {
    this.target = target;

    View view;
    // The finder fails with the quoted description when an id is missing or has another type, so
    // the layout must contain every view bound here.
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.review_app_secondary, "field 'mAppVersion'", TextView.class);
    target.mWhatsNewInVersion = Utils.findRequiredViewAsType(source, R.id.whats_new_secondary, "field 'mWhatsNewInVersion'", TextView.class);
    target.mUuid = Utils.findRequiredViewAsType(source, R.id.uuid, "field 'mUuid'", TextView.class);
    // The review row is the only one given both handlers, matching the @OnClick and @OnLongClick
    // annotations on the view.
    view = Utils.findRequiredView(source, R.id.review_content_view, "method 'onClick' and method 'onLongClick'");
    reviewView = view;
    view.setOnClickListener(new AboutContentClickListener1(this, target));
    view.setOnLongClickListener(new AboutContentLongClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.terms_content_view, "method 'onClick'");
    termsView = view;
    view.setOnClickListener(new AboutContentClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.privacy_content_view, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new AboutContentClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.licenses_content_view, "method 'onClick'");
    licensesView = view;
    view.setOnClickListener(new AboutContentClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.permissions_content_view, "method 'onClick'");
    permissionsView = view;
    view.setOnClickListener(new AboutContentClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.version_history_content_view, "method 'onClick'");
    versionHistoryView = view;
    view.setOnClickListener(new AboutContentClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.whats_new_content_view, "method 'onClick'");
    whatsNewView = view;
    view.setOnClickListener(new AboutContentClickListener7(this, target));
    view = Utils.findRequiredView(source, R.id.uuid_content_view, "method 'onClick'");
    uuidView = view;
    view.setOnClickListener(new AboutContentClickListener8(this, target));
  }

  @Override
  public void unbind() {
    AboutContentView target = this.target;
    // target is cleared first, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppVersion = null;
    target.mWhatsNewInVersion = null;
    target.mUuid = null;

    // Listeners come off the stored rows before the references are dropped; the review row needs
    // both its click and long-click listeners removed.
    reviewView.setOnClickListener(null);
    reviewView.setOnLongClickListener(null);
    reviewView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    licensesView.setOnClickListener(null);
    licensesView = null;
    permissionsView.setOnClickListener(null);
    permissionsView = null;
    versionHistoryView.setOnClickListener(null);
    versionHistoryView = null;
    whatsNewView.setOnClickListener(null);
    whatsNewView = null;
    uuidView.setOnClickListener(null);
    uuidView = null;
  }
}
