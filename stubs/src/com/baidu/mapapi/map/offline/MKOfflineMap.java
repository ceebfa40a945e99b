/* Stand-in for the Baidu map SDK (not available here): offline map packages. The city list comes from
 * the stand-in place table (stubdata.Places); a download runs to 100 % in four 200 ms steps on the
 * main thread, reporting each step to the listener. Local packages live as long as this object. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import stubdata.Places;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final int DOWNLOADING = 1, SUSPENDED = 3, FINISHED = 4;
    private static final int STEP_PERCENT = 25;
    private static final long STEP_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, MKOLUpdateElement> local = new LinkedHashMap<>();
    private final Map<Integer, Runnable> running = new HashMap<>();
    private MKOfflineMapListener listener;
    /** Cities of which the server has a newer package (test hook performStubNewerPackage). */
    private static final Set<Integer> newer = new HashSet<>();

    /** Test hook: the server now has a newer package of the city; a finished local one then has
     * update set until it is downloaded again. */
    public static void performStubNewerPackage(int cityID) {
        newer.add(cityID);
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Provinces (type 1, with their cities) and cities of one-city provinces of the same name (type 2). */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        Map<String, MKOLSearchRecord> provinces = new LinkedHashMap<>();
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Places.Place p : Places.cities().values()) {
            MKOLSearchRecord city = cityRecord(p);
            MKOLSearchRecord province = provinces.get(p.province);
            if (province == null) {
                province = new MKOLSearchRecord();
                province.cityName = p.province;
                province.cityType = 1;
                province.childCities = new ArrayList<>();
                provinces.put(p.province, province);
                list.add(province);
            }
            province.childCities.add(city);
            province.size += city.size;
        }
        int nextId = 1;
        for (int i = 0; i < list.size(); i++) {
            MKOLSearchRecord province = list.get(i);
            MKOLSearchRecord only = province.childCities.get(0);
            if (province.childCities.size() == 1 && only.cityName.equals(province.cityName)) {
                list.set(i, only);  // a municipality such as 北京市 is listed as a city
                continue;
            }
            while (nameOfCity(nextId) != null) nextId++;  // keep clear of city ids
            province.cityID = nextId++;
        }
        return list;
    }

    public boolean start(int cityID) {
        if (running.containsKey(cityID)) return true;
        MKOLUpdateElement e = local.get(cityID);
        if (e == null) {
            String name = nameOfCity(cityID);
            if (name == null) return false;
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.cityName = name;
            local.put(cityID, e);
            newer.remove(cityID);
        } else if (e.status == FINISHED) {
            return false;
        }
        e.status = DOWNLOADING;
        final MKOLUpdateElement element = e;
        Runnable step = new Runnable() {
            @Override
            public void run() {
                element.ratio = Math.min(100, element.ratio + STEP_PERCENT);
                element.size = (int) (packageSize(element.cityID) * element.ratio / 100);
                if (element.ratio == 100) {
                    element.status = FINISHED;
                    running.remove(element.cityID);
                } else {
                    handler.postDelayed(this, STEP_MS);
                }
                if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
            }
        };
        running.put(cityID, step);
        handler.postDelayed(step, STEP_MS);
        return true;
    }

    /** Releases the module: downloads under way stop where they are and the listener is dropped. */
    public void destroy() {
        for (int cityID : new ArrayList<>(running.keySet())) pause(cityID);
        listener = null;
    }

    public boolean pause(int cityID) {
        Runnable step = running.remove(cityID);
        if (step == null) return false;
        handler.removeCallbacks(step);
        local.get(cityID).status = SUSPENDED;
        return true;
    }

    public boolean remove(int cityID) {
        Runnable step = running.remove(cityID);
        if (step != null) handler.removeCallbacks(step);
        return local.remove(cityID) != null;
    }

    /** A snapshot of the local package, or null if there is none. */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        MKOLUpdateElement e = local.get(cityID);
        return e == null ? null : copy(e);
    }

    /** Snapshots of all local packages in the order started, or null if there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        if (local.isEmpty()) return null;
        ArrayList<MKOLUpdateElement> list = new ArrayList<>();
        for (MKOLUpdateElement e : local.values()) list.add(copy(e));
        return list;
    }

    private static MKOLSearchRecord cityRecord(Places.Place p) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = p.cityid;
        r.cityName = p.city;
        r.cityType = 2;
        r.size = packageSize(p.cityid);
        return r;
    }

    private static String nameOfCity(int cityID) {
        for (Places.Place p : Places.cities().values()) {
            if (p.cityid == cityID) return p.city;
        }
        return null;
    }

    /** A made-up package size in bytes, fixed per city. */
    private static long packageSize(int cityID) {
        return 5L * 1024 * 1024 + cityID * 10240L;
    }

    private static MKOLUpdateElement copy(MKOLUpdateElement e) {
        MKOLUpdateElement c = new MKOLUpdateElement();
        c.cityID = e.cityID;
        c.cityName = e.cityName;
        c.ratio = e.ratio;
        c.status = e.status;
        c.size = e.size;
        c.update = e.status == FINISHED && newer.contains(e.cityID);
        return c;
    }
}
