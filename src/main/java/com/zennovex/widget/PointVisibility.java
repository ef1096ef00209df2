package com.zennovex.widget;

/**
 * Which points a LineChart draws: all, none, or only those marked drawable. value is the number
 * the showPoints attribute gives.
 */
public enum PointVisibility {
	ALL(0),
	NONE(1),
	DRAWABLE_ONLY(2);

	public final int value;

	PointVisibility(int value) {
		this.value = value;
	}
}
