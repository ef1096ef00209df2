package com.zennovex.widget;

/**
 * A named series of a LineChart, with its colour and the range its points cover.
 */
public class DataSet {
	private final String name;
	private int color;
	float minX;
	float maxX;
	float minY;
	float maxY;

	public DataSet(String name, int color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
