package com.zennovex.preference;

/**
 * One carrier of the map settings' carrier list: its name and which of the map's layers have
 * data for it in the area shown.
 */
public class CarrierEntry implements Comparable<CarrierEntry> {
    private final String name;
    private boolean hasSignal;
    private boolean hasBestTech;
    private boolean hasData;

    public CarrierEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasSignal() {
        return hasSignal;
    }

    public void setHasSignal(boolean hasSignal) {
        this.hasSignal = hasSignal;
    }

    public boolean hasBestTech() {
        return hasBestTech;
    }

    public void setHasBestTech(boolean hasBestTech) {
        this.hasBestTech = hasBestTech;
    }

    public boolean hasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    @Override
    public int compareTo(CarrierEntry other) {
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
