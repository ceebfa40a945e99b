/* Stand-in for the AMap SDK (not available here): a marker on an AMap; remove() takes it off the
 * map, and at most one marker of a map has its info window shown. */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker; overlays is the map's list of what is on it. */
    public Marker(List<Object> overlays, MarkerOptions options) {
        this.overlays = overlays;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Stand-in helper: the image the marker was made with (null for none). */
    public BitmapDescriptor getStubIcon() {
        return icon;
    }

    public void showInfoWindow() {
        if (!overlays.contains(this)) {
            return;
        }
        for (Object o : overlays) {
            if (o instanceof Marker) {
                ((Marker) o).infoWindowShown = false;
            }
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && overlays.contains(this);
    }

    public void remove() {
        infoWindowShown = false;
        overlays.remove(this);
    }
}
