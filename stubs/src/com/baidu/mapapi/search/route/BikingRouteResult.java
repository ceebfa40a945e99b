/* Stand-in for the Baidu map SDK (not available here): a cycling route answer. The app starts no
 * cycling search, so the stand-in never makes one. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    private BikingRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
