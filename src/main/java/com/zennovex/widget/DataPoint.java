package com.zennovex.widget;

/**
 * A point of a LineChart series; drawable marks the points drawn when the chart shows only those.
 */
public class DataPoint {
	private final float x;
	private final float y;
	private final boolean drawable;

	public DataPoint(float x, float y, boolean drawable) {
		this.x = x;
		this.y = y;
		this.drawable = drawable;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isDrawable() {
		return drawable;
	}
}
