/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline: a line through
 * points that a map holds and draws until it is removed; colour and visibility can change.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Polyline {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = "pl" + ids.getAndIncrement();
    private final List<LatLng> points;
    private final float width;
    private final float zIndex;
    private final Collection<Polyline> owner;
    private final Runnable onChange;
    private volatile int color;
    private volatile boolean visible = true;

    /** Made by GoogleMap.addPolyline, which hands over its list of polylines and its redraw. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner, Runnable onChange) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        this.owner = owner;
        this.onChange = onChange;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setColor(int color) {
        this.color = color;
        onChange.run();
    }

    public int getColor() {
        return color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }
}
