/* Stand-in support: the table of named places (stubs/places.txt) that the Baidu and AMap
 * SDK stand-ins answer geocoding, POI search and offline city lists from. Not part of the app. */
package stubdata;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Places {
    public static final class Place {
        public final String province, city, name, address;
        public final int cityid;
        public final double lat, lng;
        Place(String[] f) {
            province = f[0]; city = f[1]; cityid = Integer.parseInt(f[2]); name = f[3];
            lat = Double.parseDouble(f[4]); lng = Double.parseDouble(f[5]); address = f[6];
        }
    }

    private static List<Place> all;

    /** All places, read once from stubs/places.txt (relative to the project root, where runs start). */
    public static synchronized List<Place> all() {
        if (all != null) return all;
        all = new ArrayList<>();
        try {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream("stubs/places.txt"), "UTF-8"))) {
                for (String l; (l = r.readLine()) != null; ) {
                    if (l.isEmpty() || l.startsWith("#")) continue;
                    all.add(new Place(l.split("#")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/places.txt: " + e, e);
        }
        return all;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bd = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = (p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng);
            if (d < bd) { bd = d; best = p; }
        }
        return best;
    }

    /** Places in the named city (or any city when city is empty) whose name or address holds the keyword. */
    public static List<Place> search(String city, String keyword) {
        List<Place> res = new ArrayList<>();
        for (Place p : all()) {
            boolean inCity = city == null || city.isEmpty() || p.city.startsWith(city) || city.startsWith(p.city);
            if (inCity && (p.name.contains(keyword) || p.address.contains(keyword))) res.add(p);
        }
        return res;
    }

    /** City name → its first place, in table order (provinces in order of first appearance). */
    public static Map<String, Place> cities() {
        Map<String, Place> m = new LinkedHashMap<>();
        for (Place p : all()) m.putIfAbsent(p.city, p);
        return m;
    }

    private Places() {}
}
