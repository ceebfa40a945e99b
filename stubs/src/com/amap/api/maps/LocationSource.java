/* Stand-in for the AMap SDK (not available here): the app's source of "my location"; AMap
 * activates it while it is set and my-location is enabled. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
