/* Stand-in for the AMap SDK (not available here): geocoding against the stand-in places table
 * (stubdata.Places). Answers come on the main looper after the call returns, with code 0. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import stubdata.Places;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers the address of the nearest place in the table (null address when the table is empty). */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            Places.Place place = Places.nearest(query.point.getLatitude(), query.point.getLongitude());
            RegeocodeAddress address = place == null ? null
                    : new RegeocodeAddress(place.address, place.province, place.city);
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(address), 0);
            }
        });
    }

    /** Answers the places in the query's city whose name or address holds the query's name. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        handler.post(() -> {
            List<GeocodeAddress> addresses = new ArrayList<>();
            for (Places.Place place : Places.search(query.city, query.locationName)) {
                addresses.add(new GeocodeAddress(place.address, new LatLonPoint(place.lat, place.lng)));
            }
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(addresses), 0);
            }
        });
    }
}
