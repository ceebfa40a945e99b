/* Stand-in for the Baidu map SDK (not available here): reverse geocoding against the stand-in place
 * table (stubdata.Places). The answer is the nearest place, delivered later on the main thread. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stubdata.Places;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {}

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) return false;
        final ReverseGeoCodeResult result = answer(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /**
     * Unlike the Baidu SDK, which asks its server, this stub answers with the nearest entry of the
     * local place table, or RESULT_NOT_FOUND if the table is empty.
     */
    private static ReverseGeoCodeResult answer(LatLng location) {
        Places.Place p = Places.nearest(location.latitude, location.longitude);
        if (p == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null);
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = p.province;
        detail.city = p.city;
        PoiInfo poi = new PoiInfo();
        poi.name = p.name;
        poi.location = new LatLng(p.lat, p.lng);
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(poi);
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, p.address, detail, pois);
    }
}
