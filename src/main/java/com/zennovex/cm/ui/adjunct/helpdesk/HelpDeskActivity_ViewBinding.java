/*
 * Binds the five form views by id into the activity's fields after the parent binding runs,
 * throwing if any required view is absent or of the wrong type. unbind clears those fields and
 * then lets the parent clear its own, so the activity holds no view references afterwards.
 */
package com.zennovex.cm.ui.adjunct.helpdesk;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity_ViewBinding;

public class HelpDeskActivity_ViewBinding extends CmToolbarCompatActivity_ViewBinding {
  private HelpDeskActivity target;

  public HelpDeskActivity_ViewBinding(HelpDeskActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    target.mUuid = Utils.findRequiredViewAsType(source, R.id.uuid, "field 'mUuid'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.send_fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    HelpDeskActivity target = this.target;
    // A second call to unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mEmail = null;
    target.mUuid = null;
    target.mMessage = null;
    target.mFab = null;

    super.unbind();
  }
}
