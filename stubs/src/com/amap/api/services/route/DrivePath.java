/* Stand-in for the AMap SDK (not available here): one drivable path of a route answer. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final float distance;
    private final List<LatLonPoint> polyline;

    DrivePath(float distance, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.polyline = polyline;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** The points the path runs through, in order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
