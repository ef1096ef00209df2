/*
 * Rebuilds MapLegendLayout.LegendState from a parcel via the state's parcel constructor, which
 * reads the super state, then the visible byte.
 */
package com.zennovex.cm.map.ui.legend;

import android.os.Parcel;
import android.os.Parcelable;

final class LegendStateCreator implements Parcelable.Creator<MapLegendLayout.LegendState> {
	@Override
	public MapLegendLayout.LegendState createFromParcel(Parcel parcel) {
		return new MapLegendLayout.LegendState(parcel);
	}

	@Override
	public MapLegendLayout.LegendState[] newArray(int size) {
		return new MapLegendLayout.LegendState[size];
	}
}
