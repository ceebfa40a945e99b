/* Stand-in for the Baidu map SDK (not available here): one point of interest in a search answer. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}
