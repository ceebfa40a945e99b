/* Stand-in for the AMap SDK (not available here): a walking route answer; the stand-in plans no walking routes. */
package com.amap.api.services.route;

public class WalkRouteResult {
    private WalkRouteResult() {
    }
}
