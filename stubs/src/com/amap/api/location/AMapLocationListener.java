/* Stand-in for the AMap SDK (not available here): receives the location client's reports. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
