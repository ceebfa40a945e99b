/* Stand-in for the Baidu map SDK (not available here): a walking route answer. The app reads nothing
 * from it, so it carries only the error code. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
    WalkingRouteResult(ERRORNO error) {
        super(error);
    }
}
