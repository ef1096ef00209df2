package com.zennovex.widget;

/**
 * One slice of a PieChart: its size, in the pie's units, and its colour.
 */
public class PieSlice {
	private final float value;
	private final int color;

	public PieSlice(float value, int color) {
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
