/* Stand-in for the Baidu map SDK (not available here): what BaiduMap.addOverlay turns into an Overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {}

    abstract Overlay createOverlay();
}
