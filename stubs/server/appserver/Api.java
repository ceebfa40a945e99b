/* Stand-in for the app server (http://app-server.example:3008/mobile/do), used by tests and for
 * running the app by hand; not part of the app. This class answers the app's requests: it reads
 * the request the way the app writes it (alvotix/o_httpreq.f_getreqxml, zalmenix/o_apphttpreq)
 * and answers with the node names, field orders and codes that the app's reply handlers read. */
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import appserver.Store.Alarm;
import appserver.Store.Command;
import appserver.Store.Group;
import appserver.Store.TrackPoint;
import appserver.Store.Unit;
import appserver.Store.User;
import appserver.Store.Vehicle;

final class Api {

    /** A refused request: answered with resflag 0 and the message as errinfo. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String message) { super(message, null, false, false); }
    }

    /** One request: <phone><client>…<pubparam>…<funcode>F</funcode>…</client><reqdata><k>v</k>…</reqdata></phone>. */
    static final class Request {
        String funcode = "", reqid = "", reqpsw = "", lang = "";
        String[] pub = new String[0];
        final Map<String, String> params = new LinkedHashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.strip();
        }

        /** pubparam: appcode#protocol#vercode#userid#username#appkey#android#imei#imsi#desc#userclass#datetime */
        String pubUserid() { return pub.length >= 4 ? pub[3].strip() : ""; }
    }

    /** Plain string search, as the app builds the text without escaping (and with a stray </headinfo>). */
    static Request parse(String body) {
        Request r = new Request();
        int cs = body.indexOf("<client>"), ce = body.indexOf("</client>");
        String client = cs >= 0 && ce > cs ? body.substring(cs, ce) : body;
        r.funcode = node(client, "funcode").strip();
        r.reqid = node(client, "reqid").strip();
        r.reqpsw = node(client, "reqpsw").strip();
        r.lang = node(client, "lang").strip();
        r.pub = node(client, "pubparam").split("#", -1);
        int ds = body.indexOf("<reqdata>"), de = body.lastIndexOf("</reqdata>");
        if (ds < 0 || de < ds) throw new Fail("请求格式错误");
        String rd = body.substring(ds + "<reqdata>".length(), de);
        int i = 0;
        while (true) {
            int lt = rd.indexOf('<', i);
            if (lt < 0) break;
            int gt = rd.indexOf('>', lt);
            if (gt < 0) break;
            String name = rd.substring(lt + 1, gt);
            String close = "</" + name + ">";
            int end = name.isEmpty() || name.startsWith("/") ? -1 : rd.indexOf(close, gt + 1);
            if (end < 0) { i = gt + 1; continue; }
            r.params.putIfAbsent(name, rd.substring(gt + 1, end));
            i = end + close.length();
        }
        if (r.funcode.isEmpty()) throw new Fail("请求格式错误");
        return r;
    }

    static String node(String s, String name) {
        int a = s.indexOf("<" + name + ">"), b = s.indexOf("</" + name + ">");
        return a >= 0 && b >= a + name.length() + 2 ? s.substring(a + name.length() + 2, b) : "";
    }

    static String fail(String message) {
        return "<resflag>0</resflag><errinfo>" + message + "</errinfo>";
    }

    /** Builds <resflag>1</resflag><resdata><name>value</name>…</resdata>. */
    static final class Reply {
        private final StringBuilder sb = new StringBuilder();
        Reply put(String name, Object value) {
            sb.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
            return this;
        }
        @Override public String toString() { return "<resflag>1</resflag><resdata>" + sb + "</resdata>"; }
    }

    private final Store s;
    private final long now = System.currentTimeMillis();

    Api(Store store) { this.s = store; }

    String handle(Request r) {
        if (!r.reqid.equals("gpsphone") || !r.reqpsw.equals("gpsphone")) throw new Fail("请求认证失败");
        switch (r.funcode) {
            case "600001": return login(r);
            case "600002": return switchUnit(r);
            case "600003":
            case "600005":
            case "500006": return positions(r);
            case "600004": return track(r);
            case "110001": return sendCommand(r);
            case "110002": return pollCommand(r);
            case "110003": return settings(r);
            case "600009": return resetPassword(r);
            case "600010": return changePassword(r);
            case "600011": return editUser(r, "alias");
            case "600012": return editUser(r, "mail");
            case "600013": return editUser(r, "name");
            case "600014": return readMail(r);
            case "600015": return listUsers(r);
            case "600016": return addUser(r);
            case "600017": return sendPassword(r);
            case "600018": return uploadPhoto(r);
            case "600019": return readRights(r);
            case "600020": return saveRights(r);
            case "600023": return vehicleInfo(r);
            case "600024": return editVehicle(r);
            case "600029": return alarmList(r);
            case "600031": return findUser(r);
            case "600032": return saveAlarmTypes(r);
            case "600033": return deleteUser(r);
            case "600034": return statistics(r);
            case "600035": return statisticsDetail(r);
            case "600037": return vehicleShowType(r);
            default: throw new Fail("不支持的功能号" + r.funcode);
        }
    }

    // ------------------------------------------------------------------ users and rights

    private User user(String idOrAlias) {
        if (idOrAlias == null || idOrAlias.isBlank()) return null;
        String k = idOrAlias.strip();
        User u = s.users.get(k);
        if (u != null) return u;
        for (User x : s.users.values()) if (x.alias.equalsIgnoreCase(k) || x.userid.equalsIgnoreCase(k)) return x;
        return null;
    }

    /** The signed-in user: pubparam userid, else the last login, else the request's userid. */
    private User current(Request r) {
        User u = user(r.pubUserid());
        if (u == null) u = user(s.lastLoginUser);
        if (u == null) u = user(r.p("userid"));
        if (u == null) throw new Fail("用户未登录");
        return u;
    }

    private static boolean manages(User m, User t) {
        if (!m.isManager()) return false;
        if (m == t) return true;
        for (String es : t.units) if (m.units.contains(es)) return true;
        return t.units.isEmpty();
    }

    private static boolean canSee(User u, Vehicle v) {
        return u.units.contains(v.esid) && (u.allVehicles || u.rights.contains(v.msid));
    }

    private List<Vehicle> visible(User u, String esid) {
        List<Vehicle> out = new ArrayList<>();
        for (Vehicle v : s.vehicles.values()) if (v.esid.equals(esid) && canSee(u, v)) out.add(v);
        return out;
    }

    private Vehicle seenVehicle(User u, Vehicle v) {
        if (v == null) throw new Fail("车辆不存在");
        if (!canSee(u, v)) throw new Fail("无权操作该车辆");
        return v;
    }

    private String unitOf(User u, String esid) {
        String es = esid.isBlank() ? (u.units.isEmpty() ? "" : u.units.get(0)) : esid.strip();
        if (!s.units.containsKey(es) || !u.units.contains(es)) throw new Fail("无权访问该服务单位");
        return es;
    }

    /** Free text the app puts into its lists: no markup and no list separators. */
    private static String clean(String v) {
        return v.replaceAll("[<>#~|\\p{Cntrl}]", "").strip();
    }

    // ------------------------------------------------------------------ records

    private static boolean amap(String maptype) { return maptype.equals("12") || maptype.equals("13"); }

    /** Display coordinates for the map type asked: "11" Baidu, "12"/"13" AMap. */
    private static double[] show(double x, double y, String maptype) {
        return amap(maptype) ? new double[]{x, y} : new double[]{x + Store.BD_DX, y + Store.BD_DY};
    }

    private static String c6(double d) { return Store.num(d, 6); }

    private String esinfo(Unit u, String maptype) {
        double[] c = show(u.x, u.y, maptype);
        return u.esid + "#" + u.name + "#" + u.psw + "#" + c6(c[0]) + "#" + c6(c[1]);
    }

    private Group group(String esid, String id) {
        for (Group g : s.groups) if (g.esid.equals(esid) && g.id.equals(id)) return g;
        return null;
    }

    /** msinfo record, fields as zalmenix/o_msobj.p_setmsinfo reads them (16-19 are not read). */
    private String msinfo(Vehicle v) {
        Group g = group(v.esid, v.groupid);
        return String.join("#", g.id, g.name, v.msid, v.name, v.imei, v.sim, v.mstype, v.imgtype,
                v.online(now) ? "1" : "0", v.ctrstate, v.billstate, "0", v.imgurl, v.use, v.regdate,
                v.owner, v.ownerphone, v.cartype, v.model, v.duedate);
    }

    /** msgpsinfo record, fields as valsaren/o_gpsdata.p_updategpsdata reads them
     *  (16-19, not read by the app: satellites, GSM signal, supply voltage, oil cut). */
    private String gps(Vehicle v, String maptype) {
        double[] d = show(v.x, v.y, maptype);
        String since = (v.speed > 0 ? "B" : "A") + Store.time(v.since);
        return String.join("#", v.imei, Store.time(v.reportTime(now)), Store.time(v.fixTime(now)),
                String.valueOf(v.fixtype), c6(v.x + Store.GPS_DX), c6(v.y + Store.GPS_DY), c6(d[0]), c6(d[1]),
                Store.num(v.speed), Store.num(v.heading), Store.num(v.height), Store.num(v.odometer, 1),
                v.acc, v.alarm, String.valueOf(v.battery),
                v.fixtype > 0 ? "9" : "0", "26", "12.6", v.oil, since,
                c6(v.x + Store.BD_DX) + "_" + c6(v.y + Store.BD_DY), c6(v.x) + "_" + c6(v.y));
    }

    /** mstrackinfo record: the msgpsinfo fields 1-11 (zalmenix/o_mstrackplay). */
    private static String trackPoint(String imei, TrackPoint p, String maptype) {
        double[] d = show(p.x, p.y, maptype);
        String t = Store.time(p.time);
        return String.join("#", imei, t, t, String.valueOf(p.fixtype), c6(p.x + Store.GPS_DX), c6(p.y + Store.GPS_DY),
                c6(d[0]), c6(d[1]), Store.num(p.speed), Store.num(p.heading), Store.num(p.height));
    }

    /** esinfo, firgroup, groupinfo, msinfo and msgpsinfo of one unit (600002, and 600001 for the first unit). */
    private void unitNodes(Reply rep, User u, String esid, String maptype) {
        Unit unit = s.units.get(esid);
        String fir = "";
        List<String> tree = new ArrayList<>();
        for (Group g : s.groups) {
            if (!g.esid.equals(esid)) continue;
            if (g.parent.isEmpty() && fir.isEmpty()) fir = g.id + "_" + g.name;
            StringBuilder rec = new StringBuilder(g.id + "_" + g.name);
            boolean children = false;
            for (Group c : s.groups)
                if (c.esid.equals(esid) && c.parent.equals(g.id)) { rec.append('#').append(c.id).append('_').append(c.name); children = true; }
            if (children) tree.add(rec.toString());
        }
        List<String> ms = new ArrayList<>(), pos = new ArrayList<>();
        for (Vehicle v : visible(u, esid)) { ms.add(msinfo(v)); pos.add(gps(v, maptype)); }
        rep.put("esinfo", esinfo(unit, maptype)).put("firgroup", fir).put("groupinfo", String.join("~", tree))
           .put("msinfo", String.join("~", ms)).put("msgpsinfo", String.join("~", pos));
    }

    // ------------------------------------------------------------------ 600001 600002 600003 600004 600005 500006

    private String login(Request r) {
        String id = r.p("userid"), psw = r.params.getOrDefault("userpsw", "");
        if (id.isEmpty() || psw.isEmpty()) throw new Fail("账号、密码不能为空");
        User u = user(id);
        if (u == null || !u.psw.equals(psw)) throw new Fail("账号或密码错误");
        if (u.units.isEmpty()) throw new Fail("该账号未分配服务单位");
        s.lastLoginUser = u.userid;
        String maptype = r.p("maptype");
        List<String> all = new ArrayList<>(), eslst = new ArrayList<>();
        for (Map.Entry<String, String> t : s.alarmTypes.entrySet()) all.add(t.getKey() + "_" + t.getValue() + "通知");
        for (String es : u.units) eslst.add(esinfo(s.units.get(es), maptype));
        Reply rep = new Reply().put("userid", u.userid).put("useridex", u.alias).put("username", u.name)
                .put("userclass", u.userclass).put("usertypecode", u.typecode).put("pswmail", u.mail)
                .put("userphone", u.phone).put("jxsid", u.jxsid)
                .put("appkey", String.format("AK%06d%s", s.nextAppKey++, Long.toHexString(now).toUpperCase()))
                .put("msg_alarmset", String.join("#", u.alarmset)).put("msgallalarmset", String.join("#", all))
                .put("eslst", String.join("~", eslst));
        unitNodes(rep, u, u.units.get(0), maptype);
        return rep.toString();
    }

    private String switchUnit(Request r) {
        User u = current(r);
        String esinfo = r.p("esinfo");
        String esid = esinfo.isEmpty() ? r.p("esid") : esinfo.split("#", -1)[0];
        if (esid.isBlank()) throw new Fail("请选择服务单位");
        esid = unitOf(u, esid);
        Reply rep = new Reply();
        unitNodes(rep, u, esid, r.p("maptype"));
        return rep.toString();
    }

    private String positions(Request r) {
        User u = current(r);
        String maptype = r.p("maptype");
        Set<String> imeis = new LinkedHashSet<>(Store.split(r.p("msimeilst").replace('_', '#'), "#"));
        List<String> recs = new ArrayList<>();
        for (String imei : imeis) {
            Vehicle v = s.byImei.get(imei);
            if (v == null || !canSee(u, v)) continue;
            if (r.funcode.equals("600005")) s.advance(v, now);
            recs.add(gps(v, maptype));
        }
        return new Reply().put("msgpsinfo", String.join("~", recs)).toString();
    }

    private String track(Request r) {
        User u = current(r);
        Vehicle v = seenVehicle(u, s.byImei.get(r.p("msimei")));
        Long from = Store.parseTime(r.p("starttime")), to = Store.parseTime(r.p("endtime"));
        if (from == null || to == null) throw new Fail("时间格式不正确");
        if (to < from) throw new Fail("结束时间不能早于开始时间");
        String maptype = r.p("maptype");
        List<String> recs = new ArrayList<>();
        for (TrackPoint p : s.tracks.get(v.imei))
            if (p.time >= from && p.time <= to) recs.add(trackPoint(v.imei, p, maptype));
        return new Reply().put("msimei", v.imei).put("mstrackinfo", String.join("~", recs)).toString();
    }

    // ------------------------------------------------------------------ 110001 110002 110003 device commands

    private static final Pattern INT = Pattern.compile("\\d{1,6}");
    private static final Pattern NUMBER = Pattern.compile("\\d{1,6}(\\.\\d+)?");
    private static final Pattern PHONE = Pattern.compile("\\d{3,20}");

    private String sendCommand(Request r) {
        User u = current(r);
        Vehicle v = s.vehicles.get(r.p("msid"));
        if (v == null) v = s.byImei.get(r.p("msimei"));
        seenVehicle(u, v);
        if (!r.p("msimei").isEmpty() && !r.p("msimei").equals(v.imei)) throw new Fail("车辆编号与设备串号不符");
        String type = r.p("cmdtype"), param = r.p("cmdparam");
        boolean fences = type.equals("2001");
        // o_mslst reports a refusal from doflag/errinfo of a resflag-1 reply; o_msalarmarea_act from resflag 0.
        if (!v.billstate.equals("1")) return refuse(fences, "设备已停用，不能下发指令");
        List<String> areas = null;
        switch (type) {
            case "1001": if (!INT.matcher(param).matches() || Integer.parseInt(param) < 1) return refuse(false, "定位间隔不正确"); break;
            case "1004": break;
            case "1005": if (!INT.matcher(param).matches() || Integer.parseInt(param) < 1 || Integer.parseInt(param) > 300) return refuse(false, "超速报警值不正确"); break;
            case "1006": if (!param.equals("0") && !param.equals("1")) return refuse(false, "油电控制参数不正确"); break;
            case "1008": if (!PHONE.matcher(param).matches()) return refuse(false, "监听号码不正确"); break;
            case "1028": if (!NUMBER.matcher(param).matches()) return refuse(false, "报警值不正确"); break;
            case "2001": areas = fences(param); break;
            default: return refuse(false, "不支持的指令类型" + type);
        }
        Command c = new Command();
        c.id = String.valueOf(s.nextCmdId++);
        c.imei = v.imei; c.msid = v.msid; c.cmdtype = type; c.param = param; c.sent = now;
        c.serverSide = fences;
        c.deliverable = v.online(now);
        s.commands.put(c.id, c);
        // Fences are the server's own; device settings are kept when the device can get them.
        if (fences) { v.areas = areas; s.initAreaState(v); }
        else if (c.deliverable) {
            switch (type) {
                case "1001": v.lcssep = param; break;
                case "1005": v.speedlimit = param; break;
                case "1006": v.oil = param; break;
                case "1008": v.monitorphone = param; break;
                case "1028": v.alarmval = param; break;
                default: break;
            }
        }
        return new Reply().put("doflag", "1").put("setcmdid", c.id).toString();
    }

    private static String refuse(boolean asFail, String message) {
        if (asFail) throw new Fail(message);
        return new Reply().put("doflag", "0").put("errinfo", message).toString();
    }

    /** The fence list as o_msalarmarea_act sends it (each "id#x#y#radius#type#name#flag"); empty records are kept as sent. */
    private List<String> fences(String param) {
        List<String> out = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        for (String a : param.split("~", -1)) {
            if (a.isEmpty()) { out.add(a); continue; }
            String[] f = a.split("#", -1);
            if (f.length < 6) throw new Fail("围栏数据格式不正确");
            try {
                Double.parseDouble(f[1]); Double.parseDouble(f[2]);
                if (Double.parseDouble(f[3]) <= 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                throw new Fail("围栏数据格式不正确");
            }
            String id = f[0].strip();
            if (id.isEmpty() || !ids.add(id)) { id = String.valueOf(s.nextAreaId++); ids.add(id); }
            String name = clean(f[5]);
            if (name.isEmpty()) name = "未命名";
            out.add(String.join("#", id, f[1].strip(), f[2].strip(), f[3].strip(),
                    f[4].isBlank() ? "1" : f[4].strip(), name, f.length > 6 && !f[6].isBlank() ? f[6].strip() : "0"));
        }
        return out;
    }

    /** The stand-in device answers on the second poll; the first poll finds the command still queued. */
    private String pollCommand(Request r) {
        Command c = s.commands.get(r.p("setcmdid"));
        if (c == null) throw new Fail("指令不存在");
        c.polls++;
        Reply rep = new Reply().put("setcmdid", c.id);
        String param = c.param.replace('#', ',').replace('~', ';');
        String head = String.join("#", c.id, c.cmdtype, c.msid, c.imei, param, Store.time(c.sent));
        // o_mslst: field 7 "回复" = the device answered, field 8 "成功" or not, field 9 says why;
        // any other field 7 = still queued or sent.
        if (!c.serverSide && c.polls < 2) return rep.put("cmdinfo", head + "#0#发送指令#队列等待中").toString();
        String info = c.serverSide || c.deliverable ? head + "#回复#成功#设备已执行" : head + "#回复#失败#设备不在线，指令未送达";
        return rep.put("cmdinfo", info).toString();
    }

    private String settings(Request r) {
        User u = current(r);
        Vehicle v = s.vehicles.get(r.p("msid"));
        if (v == null) v = s.byImei.get(r.p("msimei"));
        seenVehicle(u, v);
        return new Reply().put("msid", v.msid).put("msset_lcssep", v.lcssep).put("msset_speed", v.speedlimit)
                .put("msset_oil", v.oil).put("msset_phone", v.monitorphone).put("msset_alarmval", v.alarmval)
                .put("msset_arealst", String.join("~", v.areas)).toString();
    }

    // ------------------------------------------------------------------ 600009-600020, 600031-600033 accounts

    private User target(Request r, String key) {
        User t = user(r.p(key));
        if (t == null) throw new Fail("账号不存在");
        return t;
    }

    private User selfOrManaged(Request r) {
        User u = current(r);
        User t = r.p("userid").isEmpty() ? u : target(r, "userid");
        if (t != u && !manages(u, t)) throw new Fail("无权修改该账号");
        return t;
    }

    private String resetPassword(Request r) {
        User u = current(r);
        User t = target(r, r.p("useridex").isEmpty() ? "userid" : "useridex");
        if (!manages(u, t)) throw new Fail("无权重置该账号的密码");
        String psw = r.p("newuserpsw");
        if (psw.isEmpty()) throw new Fail("密码不能为空");
        t.psw = psw;
        return new Reply().put("userid", t.userid).toString();
    }

    private String changePassword(Request r) {
        User u = current(r);
        User t = r.p("userid").isEmpty() ? u : target(r, "userid");
        if (t != u) throw new Fail("只能修改自己的密码");
        if (!r.params.getOrDefault("userpsw", "").equals(t.psw)) throw new Fail("旧密码不正确");
        String psw = r.p("newuserpsw");
        if (psw.isEmpty()) throw new Fail("新密码不能为空");
        t.psw = psw;
        return new Reply().put("userid", t.userid).toString();
    }

    private static final Pattern MAIL = Pattern.compile("[A-Za-z0-9_.\\-]+@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,}");

    private String editUser(Request r, String what) {
        User t = selfOrManaged(r);
        switch (what) {
            case "alias": {
                String alias = clean(r.p("newuseridex"));
                if (alias.isEmpty()) throw new Fail("账号别名不能为空");
                for (User x : s.users.values())
                    if (x != t && (x.userid.equalsIgnoreCase(alias) || x.alias.equalsIgnoreCase(alias))) throw new Fail("账号别名已被使用");
                t.alias = alias;
                break;
            }
            case "mail": {
                String mail = r.p("pswmail");
                if (!MAIL.matcher(mail).matches()) throw new Fail("邮箱格式不正确");
                t.mail = mail;
                break;
            }
            default: {
                String name = clean(r.p("username"));
                if (name.isEmpty()) throw new Fail("用户昵称不能为空");
                t.name = name;
            }
        }
        return new Reply().put("userid", t.userid).put("useridex", t.alias).put("username", t.name).put("pswmail", t.mail).toString();
    }

    private String readMail(Request r) {
        User t = selfOrManaged(r);
        return new Reply().put("userid", t.userid).put("pswmail", t.mail).put("useridex", t.alias).put("username", t.name).toString();
    }

    private User manager(Request r) {
        User u = current(r);
        if (!u.isManager()) throw new Fail("无账号管理权限");
        return u;
    }

    /** userlst records: userid#alias#nickname#usertypecode#phone#type name (o_usermanage_act). */
    private String listUsers(Request r) {
        User u = manager(r);
        String esid = unitOf(u, r.p("esid"));
        List<String> recs = new ArrayList<>();
        for (User x : s.users.values())
            if (x.units.contains(esid))
                recs.add(String.join("#", x.userid, x.alias, x.name, x.typecode, x.phone, x.typecode.equals("1") ? "管理员" : "普通用户"));
        return new Reply().put("esid", esid).put("userlst", String.join("~", recs)).toString();
    }

    /** New accounts get a generated login id (unit id + number) and the password 123456. */
    private String addUser(Request r) {
        User u = manager(r);
        String esid = unitOf(u, r.p("newesid"));
        String alias = clean(r.p("newuseridex")), name = clean(r.p("newusername")), type = r.p("newusertypecode");
        String phone = r.p("newuserphone");
        if (alias.isEmpty() || name.isEmpty()) throw new Fail("别名、昵称、账号类别不能为空");
        if (!type.equals("0") && !type.equals("1")) throw new Fail("账号类别不正确");
        if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) throw new Fail("电话号码不正确");
        for (User x : s.users.values())
            if (x.userid.equalsIgnoreCase(alias) || x.alias.equalsIgnoreCase(alias)) throw new Fail("账号别名已被使用");
        String id;
        do { id = esid + String.format("%03d", s.nextUserNo++); } while (user(id) != null);
        User n = new User();
        n.userid = id; n.psw = "123456"; n.alias = alias; n.name = name;
        n.userclass = r.p("newuserclass").isEmpty() ? "1" : r.p("newuserclass");
        n.typecode = type; n.mail = ""; n.phone = phone; n.jxsid = u.jxsid;
        n.units.add(esid);
        n.allVehicles = type.equals("1");
        n.alarmset.addAll(s.alarmTypes.keySet());
        s.users.put(n.userid, n);
        return new Reply().put("userid", n.userid).put("userpsw", n.psw).put("useridex", n.alias).toString();
    }

    /** "Sends" the password: the mail is kept in the server's outbox (AppServer.sentMails()). */
    private String sendPassword(Request r) {
        User t = target(r, "userid");
        String mail = r.p("pswmail");
        if (t.mail.isEmpty()) throw new Fail("该账号未设置密保邮箱");
        if (!t.mail.equalsIgnoreCase(mail)) throw new Fail("密保邮箱不正确");
        s.sentMails.add(t.mail + "|" + t.userid + "|您的账号" + t.userid + "的密码是" + t.psw);
        return new Reply().put("userid", t.userid).put("pswmail", t.mail).toString();
    }

    private String findUser(Request r) {
        User t = user(r.p("finduserid"));
        if (t == null) throw new Fail("账号不存在");
        return new Reply().put("userid", t.userid).put("useridex", t.alias).put("username", t.name)
                .put("userclass", t.userclass).put("pswmail", t.mail).toString();
    }

    private String readRights(Request r) {
        User u = manager(r);
        User t = target(r, "douserid");
        if (!manages(u, t)) throw new Fail("无权管理该账号");
        String esid = unitOf(u, r.p("doesid"));
        List<String> ids = new ArrayList<>();
        if (t.units.contains(esid)) for (Vehicle v : visible(t, esid)) ids.add(v.msid);
        return new Reply().put("douserid", t.userid).put("usertypecode", t.typecode).put("rightinfo", String.join("_", ids)).toString();
    }

    private String saveRights(Request r) {
        User u = manager(r);
        User t = target(r, "douserid");
        if (!manages(u, t)) throw new Fail("无权管理该账号");
        if (t.isManager() || t.allVehicles) throw new Fail("管理员不需要授权");
        String esid = unitOf(u, r.p("doesid"));
        List<String> ids = Store.split(r.p("rightinfo").replace('#', '_').replace(',', '_'), "_");
        for (String id : ids) {
            Vehicle v = s.vehicles.get(id);
            if (v == null || !v.esid.equals(esid)) throw new Fail("车辆不存在:" + id);
        }
        t.rights.removeIf(id -> s.vehicles.containsKey(id) && s.vehicles.get(id).esid.equals(esid));
        t.rights.addAll(ids);
        if (!t.units.contains(esid)) t.units.add(esid);
        return new Reply().put("douserid", t.userid).put("rightinfo", String.join("_", ids)).toString();
    }

    private String saveAlarmTypes(Request r) {
        User t = selfOrManaged(r);
        List<String> codes = Store.split(r.p("msg_alarmset"), "#");
        for (String c : codes) if (!s.alarmTypes.containsKey(c)) throw new Fail("未知的报警类型" + c);
        t.alarmset.clear();
        t.alarmset.addAll(new LinkedHashSet<>(codes));
        return new Reply().put("msg_alarmset", String.join("#", t.alarmset)).toString();
    }

    private String deleteUser(Request r) {
        User u = manager(r);
        User t = target(r, "userid");
        if (t == u) throw new Fail("不能删除当前登录的账号");
        if (!manages(u, t)) throw new Fail("无权删除该账号");
        s.users.remove(t.userid);
        return new Reply().put("userid", t.userid).toString();
    }

    // ------------------------------------------------------------------ 600018 600023 600024 600037 vehicle details

    private String vehicleNodes(Vehicle v) {
        return new Reply().put("msid", v.msid).put("msname", v.name).put("carownername", v.owner)
                .put("carownerphone", v.ownerphone).put("cartype", v.cartype).put("msimei", v.imei)
                .put("mstypename", v.model).put("mssimcelled", v.sim).put("regdate", v.regdate)
                .put("enddate", v.duedate).put("msimgurl", v.imgurl).toString();
    }

    private String vehicleInfo(Request r) {
        return vehicleNodes(seenVehicle(current(r), s.vehicles.get(r.p("msid"))));
    }

    /** o_msinfo_act sends all four fields, the unchanged ones as "null". */
    private String editVehicle(Request r) {
        Vehicle v = seenVehicle(current(r), s.vehicles.get(r.p("msid")));
        String[] keys = {"msname", "cartype", "carownername", "carownerphone"};
        Map<String, String> changes = new LinkedHashMap<>();
        for (String k : keys) {
            String val = r.p(k);
            if (val.isEmpty() || val.equals("null")) continue;
            val = clean(val);
            if (val.isEmpty()) throw new Fail("修改内容不能为空");
            changes.put(k, val);
        }
        if (changes.isEmpty()) throw new Fail("没有要修改的内容");
        if (changes.containsKey("carownerphone") && !PHONE.matcher(changes.get("carownerphone")).matches()) throw new Fail("车主号码不正确");
        changes.forEach((k, val) -> {
            switch (k) {
                case "msname": v.name = val; break;
                case "cartype": v.cartype = val; break;
                case "carownername": v.owner = val; break;
                default: v.ownerphone = val;
            }
        });
        return vehicleNodes(v);
    }

    private String uploadPhoto(Request r) {
        Vehicle v = seenVehicle(current(r), s.vehicles.get(r.p("msid")));
        String hex = r.p("photodata");
        String type = r.p("phototype").isEmpty() ? "png" : r.p("phototype").toLowerCase();
        if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]+") || !type.matches("[a-z]{3,4}"))
            throw new Fail("图片数据不正确");
        byte[] img = new byte[hex.length() / 2];
        for (int i = 0; i < img.length; i++) img[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        String name = v.msid + "_" + (s.nextPhotoNo++) + "." + type;
        s.photos.put(name, img);
        v.imgurl = AppServer.PHOTO_URL + name;
        return new Reply().put("msid", v.msid).put("photourl", v.imgurl).toString();
    }

    /** Sent by an o_msinfo_act dialog ("type") that the app never opens; kept and acknowledged. */
    private String vehicleShowType(Request r) {
        Vehicle v = seenVehicle(current(r), s.vehicles.get(r.p("msid")));
        String t = r.p("dotype");
        if (!t.equals("1") && !t.equals("2")) throw new Fail("参数不正确");
        v.showtype = t;
        return new Reply().put("msid", v.msid).put("dotype", t).toString();
    }

    // ------------------------------------------------------------------ 600029 600034 600035 alarms and statistics

    private long[] dateRange(Request r) {
        Long from = Store.parseDate(r.p("sdate")), to = Store.parseDate(r.p("edate"));
        if (from == null || to == null) throw new Fail("日期格式不正确");
        if (to < from) throw new Fail("结束日期不能早于开始日期");
        return new long[]{from, to + 24 * 60 * Store.MIN};     // end date inclusive
    }

    /** Vehicles of the unit the user sees, narrowed to msimeilst ("_"-joined) when it is given. */
    private List<Vehicle> chosen(User u, String esid, String imeilst) {
        Set<String> only = new LinkedHashSet<>(Store.split(imeilst.replace('#', '_'), "_"));
        List<Vehicle> out = new ArrayList<>();
        for (Vehicle v : visible(u, esid)) if (only.isEmpty() || only.contains(v.imei)) out.add(v);
        return out;
    }

    private String alarmList(Request r) {
        User u = current(r);
        String esid = unitOf(u, r.p("esid"));
        long[] range = dateRange(r);
        Set<String> types = new LinkedHashSet<>(Store.split(r.p("alarmtype").replace('_', '#'), "#"));
        String maptype = r.p("maptype");
        Map<String, Vehicle> vs = new LinkedHashMap<>();
        for (Vehicle v : chosen(u, esid, r.p("msimeilst"))) vs.put(v.imei, v);
        List<String> recs = new ArrayList<>();
        for (int i = s.alarms.size() - 1; i >= 0 && recs.size() < 500; i--) {
            Alarm a = s.alarms.get(i);
            Vehicle v = vs.get(a.imei);
            if (v == null || a.time < range[0] || a.time >= range[1] || a.time > now) continue;
            if (!types.isEmpty() && !types.contains(a.type)) continue;
            double[] d = show(a.x, a.y, maptype);
            // 1 id, 2 title, 3 imei, 4 time, 5 vehicle, 6 position x_y, 7 type, 8 text (o_msgcenter_act)
            recs.add(String.join("#", String.valueOf(a.id), v.name + " " + s.alarmTypes.get(a.type), a.imei,
                    Store.time(a.time), v.name, c6(d[0]) + "_" + c6(d[1]), a.type, a.text));
        }
        return new Reply().put("esid", esid).put("alarmnum", recs.size()).put("msalarminfo", String.join("~", recs)).toString();
    }

    /** Kilometres driven between track points that both lie in [from, to). */
    private double mileage(String imei, long from, long to) {
        double m = 0;
        TrackPoint prev = null;
        for (TrackPoint p : s.tracks.get(imei)) {
            if (p.time < from || p.time >= to) { prev = null; continue; }
            if (prev != null) m += Store.distance(prev.x, prev.y, p.x, p.y);
            prev = p;
        }
        return m / 1000.0;
    }

    private List<Alarm> alarmsOf(String imei, long from, long to) {
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : s.alarms) if (a.imei.equals(imei) && a.time >= from && a.time < to && a.time <= now) out.add(a);
        return out;
    }

    private static String statType(Request r) {
        String t = r.p("stattype");
        if (!t.equals("1") && !t.equals("2")) throw new Fail("统计类型不正确");
        return t;
    }

    /** lstinfo records imei#name#stattype#value: kilometres (1) or number of alarms (2) per vehicle. */
    private String statistics(Request r) {
        User u = current(r);
        String esid = unitOf(u, r.p("esid"));
        String type = statType(r);
        long[] range = dateRange(r);
        List<String> recs = new ArrayList<>();
        double sum = 0;
        for (Vehicle v : chosen(u, esid, r.p("msimeilst"))) {
            double val = type.equals("1") ? mileage(v.imei, range[0], range[1]) : alarmsOf(v.imei, range[0], range[1]).size();
            sum += val;
            recs.add(String.join("#", v.imei, v.name, type, type.equals("1") ? Store.num(val, 1) : Store.num(val, 0)));
        }
        return new Reply().put("stattype", type).put("suminfo", type.equals("1") ? Store.num(sum, 1) : Store.num(sum, 0))
                .put("lstinfo", String.join("~", recs)).toString();
    }

    /** One vehicle: imei#date#km per day (1), or imei#time#type name#type#text per alarm (2) (o_pubstatlst_act). */
    private String statisticsDetail(Request r) {
        User u = current(r);
        Vehicle v = seenVehicle(u, s.byImei.get(r.p("msimei")));
        String type = statType(r);
        long[] range = dateRange(r);
        List<String> recs = new ArrayList<>();
        double sum = 0;
        if (type.equals("1")) {
            java.time.LocalDate d = java.time.LocalDate.parse(Store.date(range[0])), last = java.time.LocalDate.parse(Store.date(range[1] - 1));
            for (int n = 0; !d.isAfter(last) && n < 366; d = d.plusDays(1), n++) {
                long a = Store.parseDate(d.toString()), b = Store.parseDate(d.plusDays(1).toString());
                double km = mileage(v.imei, a, b);
                sum += km;
                recs.add(String.join("#", v.imei, d.toString(), Store.num(km, 1)));
            }
        } else {
            List<Alarm> list = alarmsOf(v.imei, range[0], range[1]);
            for (int i = list.size() - 1; i >= 0; i--) {
                Alarm a = list.get(i);
                recs.add(String.join("#", v.imei, Store.time(a.time), s.alarmTypes.get(a.type), a.type, a.text));
            }
            sum = list.size();
        }
        return new Reply().put("stattype", type).put("suminfo", type.equals("1") ? Store.num(sum, 1) : Store.num(sum, 0))
                .put("lstinfo", String.join("~", recs)).toString();
    }
}
