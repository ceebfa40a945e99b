/* Stand-in for the AMap SDK (not available here): a bus route answer; the stand-in plans no bus routes. */
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
