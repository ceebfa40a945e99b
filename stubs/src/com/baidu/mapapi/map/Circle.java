/* Stand-in for the Baidu map SDK (not available here): a circle on the map. The getters are read-back
 * for tests. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    private final LatLng center;
    private final int radius;

    Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public int getRadius() {
        return radius;
    }
}
