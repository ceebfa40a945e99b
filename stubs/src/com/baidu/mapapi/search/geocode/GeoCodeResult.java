/* Stand-in for the Baidu map SDK (not available here): a geocoding answer. The app starts no
 * geocoding, so the stand-in never makes one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private GeoCodeResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
