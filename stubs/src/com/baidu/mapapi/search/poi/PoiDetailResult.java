/* Stand-in for the Baidu map SDK (not available here): a POI detail answer. The app asks for no
 * details, so the stand-in never makes one. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private PoiDetailResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
