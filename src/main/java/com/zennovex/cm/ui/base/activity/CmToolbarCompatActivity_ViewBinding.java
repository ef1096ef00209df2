/*
 * Looks up the toolbar by id in the source view and stores it in mToolbar, throwing if it is
 * missing; unbind clears the field and throws when called a second time.
 */
package com.zennovex.cm.ui.base.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class CmToolbarCompatActivity_ViewBinding implements Unbinder {
  private CmToolbarCompatActivity target;

  public CmToolbarCompatActivity_ViewBinding(CmToolbarCompatActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.cm_nav_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CmToolbarCompatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
