/* Stand-in for the Baidu map SDK (not available here): a camera change, made by MapStatusUpdateFactory. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;        // null: keep the target
    final float zoom;           // NaN: keep the zoom
    final LatLngBounds bounds;  // not null: centre on the box and zoom to fit it

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
