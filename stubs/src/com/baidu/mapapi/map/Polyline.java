/* Stand-in for the Baidu map SDK (not available here): a line on the map. The getters are read-back
 * for tests. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int color;

    Polyline(PolylineOptions o) {
        points = o.points;
        color = o.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
