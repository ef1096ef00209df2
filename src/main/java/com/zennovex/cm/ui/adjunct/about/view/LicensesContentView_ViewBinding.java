/*
 * Attaches a LicensesContentView to its inflated layout. It finds three license TextViews and
 * three container views by id, stores the TextViews in the target's fields, and gives each of the
 * six views a listener that calls a matching method on the target. It keeps references to all six
 * views so that unbind can later remove their listeners. Build one per inflated layout and call
 * unbind once; a second call throws.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class LicensesContentView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a repeat unbind throw.
   */
  private LicensesContentView target;

  private View butterknifeLicenseView;

  private View mpAndroidChartLicenseView;

  private View ottoLicenseView;

  private View butterknifeContainerView;

  private View mpAndroidChartContainerView;

  private View ottoContainerView;

  public LicensesContentView_ViewBinding(final LicensesContentView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and puts the description string
    // in the error; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.butterknife_license, "field 'mButterknifeLicense' and method 'onButterknifeLicense'");
    target.mButterknifeLicense = Utils.castView(view, R.id.butterknife_license, "field 'mButterknifeLicense'", TextView.class);
    butterknifeLicenseView = view;
    view.setOnClickListener(new LicenseButterknifeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.mpandroidchart_license, "field 'mMpAndroidChartLicense' and method 'onMpAndroidLicense'");
    target.mMpAndroidChartLicense = Utils.castView(view, R.id.mpandroidchart_license, "field 'mMpAndroidChartLicense'", TextView.class);
    mpAndroidChartLicenseView = view;
    view.setOnClickListener(new LicenseMpAndroidClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.otto_license, "field 'mOttoLicense' and method 'onOttoLicense'");
    target.mOttoLicense = Utils.castView(view, R.id.otto_license, "field 'mOttoLicense'", TextView.class);
    ottoLicenseView = view;
    view.setOnClickListener(new LicenseOttoClickListener(this, target));
    // The containers only take clicks, so no target field is set for them, only a listener.
    view = Utils.findRequiredView(source, R.id.butterknife_container, "method 'onButterknifeItem'");
    butterknifeContainerView = view;
    view.setOnClickListener(new LicenseButterknifeItemClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.mpandroidchart_container, "method 'onMpAndroidItem'");
    mpAndroidChartContainerView = view;
    view.setOnClickListener(new LicenseMpAndroidItemClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.otto_container, "method 'onOttoItem'");
    ottoContainerView = view;
    view.setOnClickListener(new LicenseOttoItemClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Reads the target into a local before nulling the field, so the clearing below can still use
    // it.
    LicensesContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButterknifeLicense = null;
    target.mMpAndroidChartLicense = null;
    target.mOttoLicense = null;

    // Each listener is removed before the reference is dropped, so none of the views keeps a
    // listener pointing back at the target.
    butterknifeLicenseView.setOnClickListener(null);
    butterknifeLicenseView = null;
    mpAndroidChartLicenseView.setOnClickListener(null);
    mpAndroidChartLicenseView = null;
    ottoLicenseView.setOnClickListener(null);
    ottoLicenseView = null;
    butterknifeContainerView.setOnClickListener(null);
    butterknifeContainerView = null;
    mpAndroidChartContainerView.setOnClickListener(null);
    mpAndroidChartContainerView = null;
    ottoContainerView.setOnClickListener(null);
    ottoContainerView = null;
  }
}
