/* Stand-in for the Baidu map SDK (not available here): a tapped map POI. The stand-in never reports
 * POI taps, so it has no content. */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {}
}
