/* Stand-in for the AMap SDK (not available here): draws a drive path on an AMap as one polyline
 * through the path's points (no start, end or step markers) and fits the camera to the route. */
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private final LatLngBounds bounds;
    private Polyline polyline;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(toLatLng(start)).include(toLatLng(end));
        for (LatLonPoint point : path.getPolyline()) {
            points.add(toLatLng(point));
            builder.include(toLatLng(point));
        }
        bounds = builder.build();
    }

    public void addToMap() {
        removeFromMap();
        polyline = map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(18));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void zoomToSpan() {
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
