/* Stand-in for the Baidu map SDK (not available here): an entry of the offline city list. cityType is
 * 1 for a province (its cities in childCities) and 2 for a city. */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    /** Package size in bytes. */
    public long size;
    public ArrayList<MKOLSearchRecord> childCities;
}
