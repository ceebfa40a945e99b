/* Stand-in for the AMap SDK (not available here): Web Mercator projection (256-pixel tiles) from
 * the map's camera target, zoom and view size; the target sits at the view centre. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    static final double TILE_SIZE = 256;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = scale();
        double x = (worldX(latLng.longitude) - worldX(map.target.longitude)) * scale + map.viewWidth() / 2.0;
        double y = (worldY(latLng.latitude) - worldY(map.target.latitude)) * scale + map.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale();
        double x = worldX(map.target.longitude) + (point.x - map.viewWidth() / 2.0) / scale;
        double y = worldY(map.target.latitude) + (point.y - map.viewHeight() / 2.0) / scale;
        return new LatLng(latitude(y), longitude(x));
    }

    private double scale() {
        return TILE_SIZE * Math.pow(2, map.zoom);
    }

    /** Longitude to world x in [0, 1], west to east. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to world y in [0, 1], north to south. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
