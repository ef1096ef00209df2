/*
 * Fills the drawer, navigation view and logo container fields of CmNavToolbarCompatActivity from
 * the given view after the parent binding has set the toolbar, and nulls them again on unbind
 * before the parent clears its own field.
 */
package com.zennovex.cm.ui.base.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zennovex.R;

public class CmNavToolbarCompatActivity_ViewBinding extends CmToolbarCompatActivity_ViewBinding {
  private CmNavToolbarCompatActivity target;

  public CmNavToolbarCompatActivity_ViewBinding(CmNavToolbarCompatActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.cm_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavDrawer = Utils.findRequiredViewAsType(source, R.id.cm_nav_view, "field 'mNavDrawer'", NavigationView.class);
    target.mRootLogoSocial = Utils.findRequiredViewAsType(source, R.id.root_logo_social, "field 'mRootLogoSocial'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CmNavToolbarCompatActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavDrawer = null;
    target.mRootLogoSocial = null;

    super.unbind();
  }
}
