/* Stand-in for the Baidu map SDK (not available here): text on the map. The getters are read-back
 * for tests. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    private final String text;
    private final LatLng position;

    Text(TextOptions o) {
        text = o.text;
        position = o.position;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }
}
