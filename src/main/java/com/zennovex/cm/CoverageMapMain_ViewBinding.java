/*
 * Binds CoverageMapMain's five annotated view fields from the given root view after the base class
 * has bound its own, and clears them again in unbind. The target reference doubles as the bound
 * state: unbind nulls it, so a second unbind fails.
 */
package com.zennovex.cm;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.map.ui.legend.MapLegendLayout;
import com.zennovex.cm.ui.base.activity.CmNavToolbarCompatActivity_ViewBinding;

public class CoverageMapMain_ViewBinding extends CmNavToolbarCompatActivity_ViewBinding {
    private CoverageMapMain target3;

    public CoverageMapMain_ViewBinding(CoverageMapMain coverageMapMain, View view) {
        super(coverageMapMain, view);
        target3 = coverageMapMain;
        // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
        // type; the quoted field name appears in that error.
        coverageMapMain.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.map_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        coverageMapMain.mHexSelect = Utils.findRequiredViewAsType(view, R.id.hex_select_fab, "field 'mHexSelect'", FloatingActionButton.class);
        coverageMapMain.mMapLegendLayout = Utils.findRequiredViewAsType(view, R.id.map_legend_layout, "field 'mMapLegendLayout'", MapLegendLayout.class);
        coverageMapMain.mNetworkHeaderView = Utils.findRequiredViewAsType(view, R.id.map_preferences_caption, "field 'mNetworkHeaderView'", ViewGroup.class);
        coverageMapMain.mMapSearchViewWrapper = Utils.findRequiredViewAsType(view, R.id.map_search_view_wrapper, "field 'mMapSearchViewWrapper'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CoverageMapMain binding = this.target3;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (binding == null) throw new IllegalStateException("Bindings already cleared.");
        this.target3 = null;
        binding.mAppBarLayout = null;
        binding.mHexSelect = null;
        binding.mMapLegendLayout = null;
        binding.mNetworkHeaderView = null;
        binding.mMapSearchViewWrapper = null;
        // This class clears its own fields before the base class clears the ones it bound.
        super.unbind();
    }
}
