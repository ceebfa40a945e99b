/* Stand-in for the Baidu location SDK (not available here): one location report. Type 61 is a GPS
 * fix; type 62 means no location could be had. */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    static final int TYPE_GPS = 61;
    static final int TYPE_NONE = 62;

    private final int locType;
    private final double latitude, longitude;
    private final float radius, speed, direction;

    /** A report without a fix. */
    BDLocation() {
        locType = TYPE_NONE;
        latitude = longitude = 0;
        radius = speed = direction = 0;
    }

    /** A GPS fix; speed goes from m/s to km/h. */
    BDLocation(Location fix) {
        locType = TYPE_GPS;
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.getAccuracy();
        speed = fix.getSpeed() * 3.6f;
        direction = fix.getBearing();
    }

    public int getLocType() {
        return locType;
    }

    /** Only meaningful for network fixes (type 161), which the stand-in never reports. */
    public String getNetworkLocationType() {
        return "";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    /** Heading in degrees clockwise from north. */
    public float getDirection() {
        return direction;
    }
}
