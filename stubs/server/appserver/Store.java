/* Stand-in for the app server (http://app-server.example:3008/mobile/do), used by tests and for
 * running the app by hand; not part of the app. This class holds the server's data in memory:
 * it is loaded from stubs/appserver-data.txt (see the comments there for the format) and every
 * edit made through requests is kept here until the next load. */
package appserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    static final long MIN = 60_000L;
    /** The app counts a device offline after 20 minutes without a report, unfixed after 8 without a fix. */
    static final long REPORT_WINDOW = 20 * MIN, FIX_WINDOW = 8 * MIN;
    /** Fixed offsets from AMap (GCJ-02) to Baidu and to GPS (WGS-84) coordinates. */
    static final double BD_DX = 0.0065, BD_DY = 0.0060, GPS_DX = -0.0062, GPS_DY = -0.0014;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class Unit {
        String esid, name, psw;
        double x, y;                       // centre, AMap
    }

    static final class Group {
        String esid, id, name, parent;     // parent "" = top group of the unit
    }

    static final class User {
        String userid, psw, alias, name, userclass, typecode, mail, phone, jxsid;
        List<String> units = new ArrayList<>();
        boolean allVehicles;               // rights "*"
        Set<String> rights = new LinkedHashSet<>();   // msids
        List<String> alarmset = new ArrayList<>();

        boolean isManager() { return userclass.equals("2") || typecode.equals("1"); }
    }

    static final class TrackPoint {
        long time;
        int fixtype;
        double x, y, speed, heading, height;   // x/y AMap
    }

    static final class Vehicle {
        String esid, groupid, msid, name, imei, sim, mstype, imgtype, billstate, ctrstate, use;
        String regdate, duedate, owner, ownerphone, cartype, model, imgurl = "", showtype = "";
        // position
        long reportTime, fixTime, since;     // absolute millis, used when the offset is not live
        Long reportOffset, fixOffset;        // non-null: the device keeps reporting, time = now + offset
        int fixtype;
        double x, y, speed, heading, height, odometer;
        String acc = "0", alarm = "0";
        int battery;
        // settings (110003)
        String lcssep = "", speedlimit = "", oil = "0", monitorphone = "", alarmval = "";
        List<String> areas = new ArrayList<>();            // "id#bdx#bdy#radius#1#name#0"
        Map<String, Boolean> insideArea = new LinkedHashMap<>();
        // live movement
        double liveStep;                     // metres per 600005 poll, 0 = not live
        List<double[]> liveRoute;
        double livePos;                      // metres along the route
        int liveDir = 1;

        long reportTime(long now) { return reportOffset != null ? now + reportOffset : reportTime; }
        long fixTime(long now) { return fixOffset != null ? now + fixOffset : fixTime; }
        boolean online(long now) { return now - reportTime(now) <= REPORT_WINDOW; }
    }

    static final class Alarm {
        int id;
        String imei, type, text;
        long time;
        double x, y;                         // AMap, where it happened
    }

    static final class Command {
        String id, imei, msid, cmdtype, param;
        long sent;
        int polls;
        boolean serverSide;                  // answered by the server itself (fences)
        boolean deliverable;                 // the device was online when it was sent
    }

    final long loadTime = System.currentTimeMillis();
    final Map<String, String> alarmTypes = new LinkedHashMap<>();
    final Map<String, Unit> units = new LinkedHashMap<>();
    final List<Group> groups = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Vehicle> vehicles = new LinkedHashMap<>();        // by msid, data order
    final Map<String, Vehicle> byImei = new LinkedHashMap<>();
    final Map<String, List<TrackPoint>> tracks = new LinkedHashMap<>(); // by imei, time order
    final List<Alarm> alarms = new ArrayList<>();
    final Map<String, Command> commands = new LinkedHashMap<>();
    final Map<String, byte[]> photos = new LinkedHashMap<>();           // file name -> png
    final List<String> sentMails = new ArrayList<>();
    final Map<String, List<double[]>> routes = new LinkedHashMap<>();
    int nextCmdId = 9001, nextAlarmId = 1, nextAreaId = 1, nextUserNo = 1, nextPhotoNo = 1, nextAppKey = 1;
    String lastLoginUser = "";

    // ------------------------------------------------------------------ loading

    static Store load(Path file) throws IOException {
        Store s = new Store();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<String[]> trips = new ArrayList<>(), poss = new ArrayList<>(), lives = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                switch (f[0]) {
                    case "alarmtype": need(f, 3); s.alarmTypes.put(f[1], f[2]); break;
                    case "unit": need(f, 6); s.addUnit(f); break;
                    case "group": need(f, 5); s.addGroup(f); break;
                    case "user": need(f, 13); s.addUser(f); break;
                    case "vehicle": need(f, 18); s.addVehicle(f); break;
                    case "route": need(f, 3); s.routes.put(f[1], parsePoints(f[2])); break;
                    case "trip": need(f, 7); trips.add(f); break;
                    case "pos": need(f, 15); poss.add(f); break;
                    case "live": need(f, 3); lives.add(f); break;
                    case "set": need(f, 7); s.addSettings(f); break;
                    case "area": need(f, 5); s.addArea(f); break;
                    case "alarm": need(f, 5); s.addAlarm(f); break;
                    default: throw new IllegalArgumentException("unknown record kind " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(file + " line " + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        for (String[] f : trips) s.addTrip(f);
        for (String[] f : poss) s.addPos(f);
        for (String[] f : lives) s.addLive(f);
        for (Vehicle v : s.vehicles.values()) s.initAreaState(v);
        for (Alarm a : s.alarms) s.placeAlarm(a);
        s.alarms.sort((a, b) -> Long.compare(a.time, b.time));
        return s;
    }

    private static void need(String[] f, int n) {
        if (f.length < n) throw new IllegalArgumentException("expected " + n + " fields, got " + f.length);
    }

    private long minutes(String m) { return loadTime + Math.round(Double.parseDouble(m) * MIN); }

    private String days(String d) {
        return LocalDate.now().plusDays(Long.parseLong(d.strip())).format(DATE);
    }

    private static List<double[]> parsePoints(String s) {
        List<double[]> pts = new ArrayList<>();
        for (String p : s.strip().split("\\s+")) {
            String[] xy = p.split(",");
            pts.add(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
        }
        if (pts.size() < 2) throw new IllegalArgumentException("a route needs two points");
        return pts;
    }

    private void addUnit(String[] f) {
        Unit u = new Unit();
        u.esid = f[1]; u.name = f[2]; u.psw = f[3];
        u.x = Double.parseDouble(f[4]); u.y = Double.parseDouble(f[5]);
        units.put(u.esid, u);
    }

    private void addGroup(String[] f) {
        if (!units.containsKey(f[1])) throw new IllegalArgumentException("unknown unit " + f[1]);
        Group g = new Group();
        g.esid = f[1]; g.id = f[2]; g.name = f[3]; g.parent = f[4];
        groups.add(g);
    }

    private void addUser(String[] f) {
        User u = new User();
        u.userid = f[1]; u.psw = f[2]; u.alias = f[3]; u.name = f[4]; u.userclass = f[5];
        u.typecode = f[6]; u.mail = f[7]; u.phone = f[8]; u.jxsid = f[9];
        u.units.addAll(list(f[10]));
        for (String es : u.units) if (!units.containsKey(es)) throw new IllegalArgumentException("unknown unit " + es);
        if (f[11].strip().equals("*")) u.allVehicles = true; else u.rights.addAll(list(f[11]));
        u.alarmset.addAll(list(f[12]));
        users.put(u.userid, u);
    }

    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.strip().isEmpty()) out.add(p.strip());
        return out;
    }

    private void addVehicle(String[] f) {
        Vehicle v = new Vehicle();
        v.esid = f[1]; v.groupid = f[2]; v.msid = f[3]; v.name = f[4]; v.imei = f[5]; v.sim = f[6];
        v.mstype = f[7]; v.imgtype = f[8]; v.billstate = f[9]; v.ctrstate = f[10]; v.use = f[11];
        v.regdate = days(f[12]); v.duedate = days(f[13]); v.owner = f[14]; v.ownerphone = f[15];
        v.cartype = f[16]; v.model = f[17];
        if (!units.containsKey(v.esid)) throw new IllegalArgumentException("unknown unit " + v.esid);
        if (groups.stream().noneMatch(g -> g.esid.equals(v.esid) && g.id.equals(v.groupid)))
            throw new IllegalArgumentException("unknown group " + v.groupid);
        vehicles.put(v.msid, v);
        byImei.put(v.imei, v);
        tracks.put(v.imei, new ArrayList<>());
    }

    private Vehicle vehicle(String imei) {
        Vehicle v = byImei.get(imei);
        if (v == null) throw new IllegalArgumentException("unknown imei " + imei);
        return v;
    }

    private List<double[]> route(String name, String dir) {
        List<double[]> r = routes.get(name);
        if (r == null) throw new IllegalArgumentException("unknown route " + name);
        r = new ArrayList<>(r);
        if (dir.equals("back")) java.util.Collections.reverse(r);
        else if (!dir.equals("forward")) throw new IllegalArgumentException("direction must be forward or back");
        return r;
    }

    /** Track points every step minutes from start to end, spread evenly along the route. */
    private void addTrip(String[] f) {
        Vehicle v = vehicle(f[1]);
        List<double[]> r = route(f[2], f[3]);
        long start = minutes(f[4]), end = minutes(f[5]), step = Math.round(Double.parseDouble(f[6]) * MIN);
        if (end <= start || step <= 0) throw new IllegalArgumentException("bad trip times");
        double total = length(r);
        double kmh = total / 1000.0 / ((end - start) / 3_600_000.0);
        List<TrackPoint> track = tracks.get(v.imei);
        int k = 0;
        for (long t = start; ; t += step, k++) {
            if (t > end) t = end;
            TrackPoint p = new TrackPoint();
            p.time = t;
            p.fixtype = 1;
            double[] at = along(r, total * (t - start) / (double) (end - start));
            p.x = at[0]; p.y = at[1]; p.heading = at[2];
            boolean edge = t == start || t == end;
            p.speed = edge ? 0 : round1(kmh * (0.8 + 0.4 * ((k * 7) % 10) / 10.0));
            p.height = 40 + (k * 13) % 20;
            track.add(p);
            if (t == end) break;
        }
        track.sort((a, b) -> Long.compare(a.time, b.time));
        v.liveRoute = r;          // the last trip's route (trip lines are read in file order)
    }

    private void addPos(String[] f) {
        Vehicle v = vehicle(f[1]);
        long now = loadTime;
        long rep = minutes(f[2]), fix = minutes(f[3]);
        v.reportTime = rep; v.fixTime = fix;
        if (now - rep <= REPORT_WINDOW) v.reportOffset = rep - now;
        if (now - fix <= FIX_WINDOW) v.fixOffset = fix - now;
        v.fixtype = Integer.parseInt(f[4]);
        double heading = Double.parseDouble(f[8]);
        List<TrackPoint> t = tracks.get(v.imei);
        if (f[5].isBlank()) {
            if (t.isEmpty()) throw new IllegalArgumentException("no position and no trip for " + v.imei);
            TrackPoint last = t.get(t.size() - 1);
            v.x = last.x; v.y = last.y; v.heading = heading != 0 ? heading : last.heading;
        } else {
            v.x = Double.parseDouble(f[5]); v.y = Double.parseDouble(f[6]); v.heading = heading;
        }
        v.speed = Double.parseDouble(f[7]);
        if (v.speed > 0 && !t.isEmpty()) t.get(t.size() - 1).speed = v.speed;   // still driving
        v.height = Double.parseDouble(f[9]);
        v.odometer = Double.parseDouble(f[10]);
        v.acc = f[11]; v.alarm = f[12];
        v.battery = Integer.parseInt(f[13]);
        v.since = minutes(f[14]);
    }

    private void addLive(String[] f) {
        Vehicle v = vehicle(f[1]);
        if (v.liveRoute == null) throw new IllegalArgumentException("a live vehicle needs a trip");
        v.liveStep = Double.parseDouble(f[2]);
        v.livePos = length(v.liveRoute);   // where the last trip ended; it turns back from there
        v.liveDir = -1;
        double[] at = along(v.liveRoute, v.livePos);
        v.x = at[0]; v.y = at[1];
    }

    private void addSettings(String[] f) {
        Vehicle v = vehicle(f[1]);
        v.lcssep = f[2]; v.speedlimit = f[3]; v.oil = f[4].isBlank() ? "0" : f[4];
        v.monitorphone = f[5]; v.alarmval = f[6];
    }

    private void addArea(String[] f) {
        Vehicle v = vehicle(f[1]);
        String[] xy = f[3].split(",");
        v.areas.add((nextAreaId++) + "#" + xy[0].strip() + "#" + xy[1].strip() + "#" + f[4].strip() + "#1#" + f[2] + "#0");
    }

    private void addAlarm(String[] f) {
        vehicle(f[1]);
        if (!alarmTypes.containsKey(f[3])) throw new IllegalArgumentException("unknown alarm type " + f[3]);
        Alarm a = new Alarm();
        a.id = nextAlarmId++;
        a.imei = f[1]; a.time = minutes(f[2]); a.type = f[3]; a.text = f[4];
        alarms.add(a);
    }

    /** An alarm happened where the vehicle was at that time (its last track point before it). */
    private void placeAlarm(Alarm a) {
        Vehicle v = byImei.get(a.imei);
        a.x = v.x; a.y = v.y;
        for (TrackPoint p : tracks.get(a.imei)) {
            if (p.time > a.time) break;
            a.x = p.x; a.y = p.y;
        }
    }

    // ------------------------------------------------------------------ live behaviour

    /** Moves a live vehicle one step along its route, stores the track point and checks its fences. */
    void advance(Vehicle v, long now) {
        if (v.liveStep <= 0 || !v.billstate.equals("1")) return;
        double total = length(v.liveRoute);
        double pos = v.livePos + v.liveDir * v.liveStep;
        if (pos > total) { pos = 2 * total - pos; v.liveDir = -1; }
        if (pos < 0) { pos = -pos; v.liveDir = 1; }
        v.livePos = pos;
        double[] at = along(v.liveRoute, pos);
        double moved = distance(v.x, v.y, at[0], at[1]);
        v.heading = v.liveDir > 0 ? at[2] : (at[2] + 180) % 360;
        v.x = at[0]; v.y = at[1];
        v.odometer = round1(v.odometer + moved / 1000.0);
        long t = now + (v.fixOffset != null ? v.fixOffset : 0);
        TrackPoint p = new TrackPoint();
        p.time = t; p.fixtype = v.fixtype; p.x = v.x; p.y = v.y;
        p.speed = v.speed; p.heading = v.heading; p.height = v.height;
        List<TrackPoint> track = tracks.get(v.imei);
        if (!track.isEmpty() && track.get(track.size() - 1).time >= t) p.time = track.get(track.size() - 1).time + 1000;
        track.add(p);
        if (track.size() > 5000) track.remove(0);
        checkAreas(v, p.time);
    }

    void initAreaState(Vehicle v) {
        v.insideArea.clear();
        for (String a : v.areas) v.insideArea.put(areaId(a), inside(v, a));
    }

    private void checkAreas(Vehicle v, long time) {
        for (String a : v.areas) {
            String id = areaId(a);
            boolean now = inside(v, a);
            Boolean before = v.insideArea.put(id, now);
            if (before != null && before != now) {
                String name = a.split("#", -1)[5];
                addAlarm(v, time, now ? "1006" : "1020", (now ? "进入围栏[" : "离开围栏[") + name + "]");
            }
        }
    }

    void addAlarm(Vehicle v, long time, String type, String text) {
        Alarm al = new Alarm();
        al.id = nextAlarmId++;
        al.imei = v.imei; al.time = time; al.type = type; al.text = text; al.x = v.x; al.y = v.y;
        alarms.add(al);
    }

    static String areaId(String area) { return area.split("#", -1)[0]; }

    private static boolean inside(Vehicle v, String area) {
        String[] f = area.split("#", -1);
        try {
            double cx = Double.parseDouble(f[1]), cy = Double.parseDouble(f[2]), r = Double.parseDouble(f[3]);
            return distance(v.x + BD_DX, v.y + BD_DY, cx, cy) <= r;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ geometry and formats

    /** Metres between two lng/lat points (haversine). */
    static double distance(double x1, double y1, double x2, double y2) {
        double r = 6378137.0;
        double dy = Math.toRadians(y2 - y1), dx = Math.toRadians(x2 - x1);
        double a = Math.sin(dy / 2) * Math.sin(dy / 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.sin(dx / 2) * Math.sin(dx / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double length(List<double[]> r) {
        double d = 0;
        for (int i = 1; i < r.size(); i++) d += distance(r.get(i - 1)[0], r.get(i - 1)[1], r.get(i)[0], r.get(i)[1]);
        return d;
    }

    /** The point {x, y, heading} that lies d metres along the route. */
    static double[] along(List<double[]> r, double d) {
        for (int i = 1; i < r.size(); i++) {
            double[] a = r.get(i - 1), b = r.get(i);
            double seg = distance(a[0], a[1], b[0], b[1]);
            if (d <= seg || i == r.size() - 1) {
                double f = seg == 0 ? 0 : Math.max(0, Math.min(1, d / seg));
                return new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f, bearing(a, b)};
            }
            d -= seg;
        }
        double[] last = r.get(r.size() - 1);
        return new double[]{last[0], last[1], 0};
    }

    static double bearing(double[] a, double[] b) {
        double dx = (b[0] - a[0]) * Math.cos(Math.toRadians(a[1])), dy = b[1] - a[1];
        double deg = Math.toDegrees(Math.atan2(dx, dy));
        return Math.round((deg + 360) % 360);
    }

    static double round1(double d) { return Math.round(d * 10) / 10.0; }

    static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static String date(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DATE);
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm"), or null when it does not parse. */
    static Long parseTime(String s) {
        s = s.strip();
        try {
            if (s.length() == 16) s = s + ":00";
            return LocalDateTime.parse(s, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Start of the day "yyyy-MM-dd" (only the first 10 characters are read), or null. */
    static Long parseDate(String s) {
        s = s.strip();
        try {
            if (s.length() > 10) s = s.substring(0, 10);
            return LocalDate.parse(s, DATE).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String num(double d, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", d);
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static List<String> split(String s, String sep) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(java.util.regex.Pattern.quote(sep), -1)) if (!p.isBlank()) out.add(p.strip());
        return out;
    }

    static String join(Iterable<String> parts, String sep) { return String.join(sep, parts); }
}
