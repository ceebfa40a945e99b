/* Stand-in for the AMap SDK (not available here): a circle on an AMap; remove() takes it off the map. */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;
    private final LatLng center;
    private final double radius;

    /** Made by AMap.addCircle; overlays is the map's list of what is on it. */
    public Circle(List<Object> overlays, CircleOptions options) {
        this.overlays = overlays;
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void remove() {
        overlays.remove(this);
    }
}
