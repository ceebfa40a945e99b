/* Stand-in for the AMap SDK (not available here): the states of an offline city package, as
 * reported by OfflineMapManager's onDownload and OfflineMapCity.getState(). */
package com.amap.api.maps.offlinemap;

public final class OfflineMapStatus {
    public static final int LOADING = 0;
    public static final int WAITING = 2;
    public static final int PAUSE = 3;
    public static final int SUCCESS = 4;
    public static final int STOP = 5;
    /** Not downloaded. */
    public static final int CHECKUPDATES = 6;
    /** Downloaded, and a newer package is on the server. */
    public static final int NEW_VERSION = 7;

    private OfflineMapStatus() {
    }
}
