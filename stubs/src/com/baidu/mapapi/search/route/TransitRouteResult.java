/* Stand-in for the Baidu map SDK (not available here): a transit route answer. The app reads nothing
 * from it, so it carries only the error code. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
    TransitRouteResult(ERRORNO error) {
        super(error);
    }
}
