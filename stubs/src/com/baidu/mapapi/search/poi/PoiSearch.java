/* Stand-in for the Baidu map SDK (not available here): POI search against the stand-in place table
 * (stubdata.Places). The answer is delivered later on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import stubdata.Places;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {}

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which queries its server, this stub filters the local place table by
     * city prefix and keyword and slices page pageNum of pageCapacity entries.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.city == null || option.keyword == null) return false;
        List<Places.Place> found = Places.search(option.city, option.keyword);
        List<PoiInfo> page = new ArrayList<>();
        int first = option.pageNum * option.pageCapacity;
        for (int i = first; i < found.size() && i < first + option.pageCapacity; i++) {
            Places.Place p = found.get(i);
            PoiInfo poi = new PoiInfo();
            poi.name = p.name;
            poi.location = new LatLng(p.lat, p.lng);
            page.add(poi);
        }
        final PoiResult result = page.isEmpty()
                ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
