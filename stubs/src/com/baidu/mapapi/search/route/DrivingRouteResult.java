/* Stand-in for the Baidu map SDK (not available here): a driving route answer. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** The routes found; null when there is none. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
