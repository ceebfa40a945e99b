/* Stand-in for the AMap SDK (not available here): a text label on an AMap; remove() takes it off the map. */
package com.amap.api.maps.model;

import java.util.List;

public final class Text {
    private final List<Object> overlays;
    private final LatLng position;
    private final String text;

    /** Made by AMap.addText; overlays is the map's list of what is on it. */
    public Text(List<Object> overlays, TextOptions options) {
        this.overlays = overlays;
        this.position = options.position;
        this.text = options.text;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public void remove() {
        overlays.remove(this);
    }
}
