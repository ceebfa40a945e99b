/* Stand-in for the Baidu map SDK (not available here): something drawn on the map (marker, line,
 * circle, text). */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    Overlay() {}

    /** Takes the overlay off its map; does nothing if it is already off. */
    public void remove() {
        if (map != null) map.overlays.remove(this);
    }
}
