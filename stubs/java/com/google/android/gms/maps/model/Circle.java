/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Circle: a circle that a map
 * holds and draws until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private final boolean visible;
    private final float zIndex;
    private final Collection<Circle> owner;
    private final Runnable onChange;

    /** Made by GoogleMap.addCircle, which hands over its list of circles and its redraw. */
    public Circle(CircleOptions options, Collection<Circle> owner, Runnable onChange) {
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        visible = options.visible;
        zIndex = options.zIndex;
        this.owner = owner;
        this.onChange = onChange;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }
}
