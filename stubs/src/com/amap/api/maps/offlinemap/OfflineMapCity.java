/* Stand-in for the AMap SDK (not available here): one city's offline package and its download state. */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final String code;
    int state = OfflineMapStatus.CHECKUPDATES;
    int completeCode;

    OfflineMapCity(String city, String code) {
        this.city = city;
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    /** One of the OfflineMapStatus constants. */
    public int getState() {
        return state;
    }

    /** Percent downloaded. */
    public int getcompleteCode() {
        return completeCode;
    }
}
