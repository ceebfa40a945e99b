/* Stand-in for the Baidu map SDK (not available here): receives offline map events on the main thread. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** For MKOfflineMap.TYPE_DOWNLOAD_UPDATE, state is the city id whose download progressed. */
    void onGetOfflineMapState(int type, int state);
}
