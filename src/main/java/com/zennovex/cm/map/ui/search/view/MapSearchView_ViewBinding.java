/*
 * Butterknife binding that fills MapSearchView's three view fields from the inflated layout and
 * clears them again on unbind. Each lookup throws when its id is missing or the view has the wrong
 * type.
 */
package com.zennovex.cm.map.ui.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class MapSearchView_ViewBinding implements Unbinder {
  private MapSearchView target;

  public MapSearchView_ViewBinding(MapSearchView target, View source) {
    this.target = target;

    target.mMapSearchItemsHeader = Utils.findRequiredViewAsType(source, R.id.map_search_items_header, "field 'mMapSearchItemsHeader'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.map_search_items_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDefaultText = Utils.findRequiredViewAsType(source, R.id.map_search_items_default_text, "field 'mDefaultText'", TextView.class);
  }

  @Override
  public void unbind() {
    MapSearchView target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapSearchItemsHeader = null;
    target.mRecyclerView = null;
    target.mDefaultText = null;
  }
}
