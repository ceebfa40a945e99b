/* Stand-in for the AMap SDK (not available here): offline city packages from the stand-in places
 * table (stubdata.Places). A download runs one city at a time in ticks on the main looper; every
 * change is reported to the listener on the main looper, never inside the call. */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubdata.Places;

public class OfflineMapManager {
    private static final int TICK_MS = 200;
    private static final int PERCENT_PER_TICK = 25;

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<>();
    /** Cities waiting for or being downloaded; the first one is loading. */
    private final List<OfflineMapCity> queue = new ArrayList<>();
    /** Cities of which the server has a newer package (test hook performStubNewerPackage). */
    private static final Set<String> newer = new HashSet<>();

    /** Test hook: the server now has a newer package of the city; a downloaded one then reads
     * NEW_VERSION until it is downloaded again. */
    public static void performStubNewerPackage(String cityName) {
        newer.add(cityName);
    }

    /** Provinces in table order (the municipality 北京市 first). */
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        Map<String, OfflineMapProvince> byName = new LinkedHashMap<>();
        for (Places.Place place : Places.cities().values()) {
            OfflineMapProvince province = byName.computeIfAbsent(place.province, name -> {
                OfflineMapProvince p = new OfflineMapProvince();
                p.setProvinceName(name);
                return p;
            });
            province.getCityList().add(new OfflineMapCity(place.city, String.valueOf(place.cityid)));
        }
        provinces.addAll(byName.values());
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    /** The cities whose package is fully downloaded (SUCCESS, or NEW_VERSION when newer). */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<>();
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.state == OfflineMapStatus.SUCCESS && newer.contains(city.getCity())) {
                    city.state = OfflineMapStatus.NEW_VERSION;
                }
                if (city.state == OfflineMapStatus.SUCCESS || city.state == OfflineMapStatus.NEW_VERSION) {
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /** The cities waiting for or being downloaded, the loading one first. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<>(queue);
    }

    /** The city of that code, or null. */
    public OfflineMapCity getItemByCityCode(String cityCode) {
        try {
            return find(cityCode, false);
        } catch (AMapException e) {
            return null;
        }
    }

    public void downloadByCityName(String cityName) throws AMapException {
        download(find(cityName, true));
    }

    public void downloadByCityCode(String cityCode) throws AMapException {
        download(find(cityCode, false));
    }

    /** Halts every download; a later download of the same city goes on from where it was. */
    public void pause() {
        halt(OfflineMapStatus.PAUSE);
    }

    /** Halts every download, like pause() but reported as STOP. */
    public void stop() {
        halt(OfflineMapStatus.STOP);
    }

    /** Always reports that there is no update. */
    public void updateOfflineCityByName(String cityName) throws AMapException {
        OfflineMapCity city = find(cityName, true);
        handler.post(() -> listener.onCheckUpdate(false, city.getCity()));
    }

    /** Deletes a downloaded, partly downloaded or queued package of the city. */
    public void remove(String cityName) {
        OfflineMapCity city;
        try {
            city = find(cityName, true);
        } catch (AMapException e) {
            handler.post(() -> listener.onRemove(false, cityName, "no such city"));
            return;
        }
        if (city.state == OfflineMapStatus.CHECKUPDATES) {
            handler.post(() -> listener.onRemove(false, cityName, "not downloaded"));
            return;
        }
        boolean wasLoading = !queue.isEmpty() && queue.get(0) == city;
        queue.remove(city);
        city.state = OfflineMapStatus.CHECKUPDATES;
        city.completeCode = 0;
        if (wasLoading) {
            handler.removeCallbacks(tick);
            startNext();
        }
        handler.post(() -> listener.onRemove(true, cityName, ""));
    }

    private OfflineMapCity find(String key, boolean byName) throws AMapException {
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if ((byName ? city.getCity() : city.getCode()).equals(key)) {
                    return city;
                }
            }
        }
        throw new AMapException("no offline map for " + key);
    }

    private void download(OfflineMapCity city) {
        if (city.state == OfflineMapStatus.SUCCESS || queue.contains(city)) {
            return;
        }
        queue.add(city);
        newer.remove(city.getCity());
        if (queue.size() == 1) {
            startNext();
        } else {
            city.state = OfflineMapStatus.WAITING;
            report(city);
        }
    }

    private void startNext() {
        if (!queue.isEmpty()) {
            OfflineMapCity city = queue.get(0);
            city.state = OfflineMapStatus.LOADING;
            report(city);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void tick() {
        OfflineMapCity city = queue.get(0);
        city.completeCode = Math.min(100, city.completeCode + PERCENT_PER_TICK);
        if (city.completeCode < 100) {
            report(city);
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        queue.remove(0);
        city.state = OfflineMapStatus.SUCCESS;
        report(city);
        startNext();
    }

    private void halt(int state) {
        handler.removeCallbacks(tick);
        for (OfflineMapCity city : queue) {
            city.state = state;
            report(city);
        }
        queue.clear();
    }

    /** Reports the city's state as it is now. */
    private void report(OfflineMapCity city) {
        int state = city.state;
        int completeCode = city.completeCode;
        handler.post(() -> listener.onDownload(state, completeCode, city.getCity()));
    }
}
