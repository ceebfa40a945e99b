/* Stand-in for the Baidu map SDK (not available here): screen to map conversion, a linear mapping
 * around the map's current target (at the view centre) and zoom. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double d = map.degreesPerPixel();
        return new LatLng(status.target.latitude - (point.y - status.targetScreen.y) * d,
                status.target.longitude + (point.x - status.targetScreen.x) * d);
    }
}
