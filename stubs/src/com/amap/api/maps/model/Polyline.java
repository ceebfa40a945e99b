/* Stand-in for the AMap SDK (not available here): a polyline on an AMap; remove() takes it off the map. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> overlays;
    private final List<LatLng> points;
    private final int color;

    /** Made by AMap.addPolyline; overlays is the map's list of what is on it. */
    public Polyline(List<Object> overlays, PolylineOptions options) {
        this.overlays = overlays;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        overlays.remove(this);
    }
}
