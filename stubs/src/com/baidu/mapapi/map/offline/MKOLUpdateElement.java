/* Stand-in for the Baidu map SDK (not available here): a local (downloading or downloaded) offline
 * package. status: 1 downloading, 3 paused, 4 finished. */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    /** Percent downloaded; 100 when finished. */
    public int ratio;
    public int status;
    /** Bytes downloaded so far. */
    public int size;
    /** A newer package is on the server (see MKOfflineMap.performStubNewerPackage). */
    public boolean update;
}
