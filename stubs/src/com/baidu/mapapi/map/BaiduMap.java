/* Stand-in for the Baidu map SDK (not available here): the map model. Keeps the overlays, info
 * window, camera (target and zoom), map type, traffic flag, location data and listeners. The
 * getStub and performStub methods are stand-in helpers for tests; the real SDK has no such methods. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.915119, 116.403963);
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Removes all overlays and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** Applied at once; there is no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
                    (b.northeast.longitude + b.southwest.longitude) / 2);
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                // The largest zoom at which the box still fits the view.
                double fitLng = zoomFor(view.getWidth(), b.northeast.longitude - b.southwest.longitude);
                double fitLat = zoomFor(view.getHeight(), b.northeast.latitude - b.southwest.latitude);
                zoom = clampZoom((float) Math.min(fitLng, fitLat));
            }
            return;
        }
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = clampZoom(update.zoom);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Degrees per screen pixel at the current zoom (the world is 256 * 2^zoom pixels wide). */
    double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    private static double zoomFor(int pixels, double degrees) {
        if (degrees <= 0) return MAX_ZOOM;
        return Math.log(360.0 * pixels / (256 * degrees)) / Math.log(2);
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    // ---- stand-in helpers for tests ----

    /** Stand-in helper: the overlays now on the map, in the order added (live, read-only). */
    public List<Overlay> getStubOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** Stand-in helper: the info window shown, or null. */
    public InfoWindow getStubInfoWindow() {
        return infoWindow;
    }

    /** Stand-in helper: the last location data set, or null. */
    public MyLocationData getStubMyLocationData() {
        return myLocationData;
    }

    /** Stand-in helper: MAP_TYPE_NORMAL or MAP_TYPE_SATELLITE. */
    public int getStubMapType() {
        return mapType;
    }

    /** Stand-in helper: whether the traffic layer is on. */
    public boolean isStubTrafficEnabled() {
        return trafficEnabled;
    }

    /** Stand-in helper: a tap on the marker; returns what the marker click listener returns. */
    public boolean performStubMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Stand-in helper: a tap on the map (not on a marker or POI) at the point. */
    public void performStubMapClick(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }
}
