/*
 * Tests the map screen on both map back ends, which are chosen by the map type codes in BD and GD,
 * after a fresh login through AppRun. open() stops the screen's own one-second timer, so only
 * tick() decides when polls happen, and waitUntil lets the app's request threads bring their
 * replies back. Map state is read from the stub map objects' overlay lists: markers by the first
 * "~" field of their title, lines by their two end points, the camera by its target. State lives
 * in the static o_runinfo fields, so the @After hook stops timers before the next test starts.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import alvotix.o_timerunwork;
import alvotix.o_timerunwork_event;
import zalmenix.o_esmapmslistview;
import zalmenix.o_msobj;
import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfunc.mainfun.o_mainmap_act;
import zzzx.appfune.msfun.o_msdescinfo_act;
import zzzx.appfune.msfun.o_msinfo_act;

/** Issue 3: the map screen (o_mainmap_act) on the Baidu ("11") and AMap ("13") maps. */
@RunWith(RobolectricTestRunner.class)
public class MainMapTest {
    /**
     * Runs after every test, including failed ones, so that timers and requests still running
     * cannot change o_runinfo while the next test runs.
     */
    @After
    public void settle() {
        AppRun.settle();
    }

    /**
     * Map type codes as stored under the "maptype" config key. open() pairs GD with the param
     * "12", and switchMap expects BD to come with "11".
     */
    private static final String BD = "11", GD = "13";
    /**
     * The phone fix that setPhoneFix installs. assertPos compares against it to within 1e-5
     * degrees.
     */
    private static final double PHONE_LNG = 116.4500, PHONE_LAT = 39.9300;
    /**
     * The screen under test, set by open(). Every marker, camera and text helper reads from it.
     */
    private o_mainmap_act map;

    // ---------------------------------------------------------------- jobs

    @Test
    public void job1VehiclesCountsAndRefreshOnBaidu() {
        vehiclesCountsAndRefresh(BD);
    }

    @Test
    public void job1VehiclesCountsAndRefreshOnAmap() {
        vehiclesCountsAndRefresh(GD);
    }

    /**
     * Every vehicle with a position must have a marker at the coordinates of the map that is
     * showing, with the icon of its state. Each state counter must show one.
     */
    private void vehiclesCountsAndRefresh(String type) {
        open(type);
        int shown = 0;
        for (int i = 0; i < o_runinfo.g_mslst.f_getmsobjnum(); i++) {
            o_msobj v = o_runinfo.g_mslst.f_getmsobjbyidx(i);
            // A g_showx of 0 means the vehicle has no position. It gets no marker, so it is
            // skipped and not counted.
            if (v.g_mscur_gpsdata.g_showx == 0) continue;
            shown++;
            // At the coordinates of the map shown (field 21 Baidu, 22 AMap), with its state icon.
            String xy = type.equals(BD) ? v.g_mscur_gpsdata.g_bdxy : v.g_mscur_gpsdata.g_gexy;
            // Marker ids are "mscur_" plus the vehicle id.
            assertPos(xy, marker("mscur_" + v.g_msid));
            // The resource entry name of the marker's icon must equal the image type name that the
            // vehicle object reports.
            assertEquals(v.f_getmsimgtype(), map.getResources().getResourceEntryName(markerIcon("mscur_" + v.g_msid)));
        }
        assertEquals(5, shown);
        assertNull(marker("mscur_20006")); // disabled: the server's reply clears its position
        // Each of the six state counters shows "1".
        for (int id : new int[]{R.id.i_txt_mslinenum, R.id.i_txt_msstopnum, R.id.i_txt_msunnum,
                R.id.i_txt_msunknum, R.id.i_txt_msoffnum, R.id.i_txt_msunusenum}) {
            assertEquals("1", AppRun.text(map, id));
        }
        // Saves 20001's marker position, then runs the tick for second 60 and waits for the
        // marker's latitude to change, which shows the refresh reply has been applied.
        double[] before = marker("mscur_20001");
        tick(60);
        AppRun.waitUntil("refresh", () -> marker("mscur_20001")[1] != before[1]);
        assertPos(type.equals(BD) ? ms("20001").g_mscur_gpsdata.g_bdxy : ms("20001").g_mscur_gpsdata.g_gexy,
                marker("mscur_20001"));
        // Destroying the screen must null its timer field, so polling cannot go on after the
        // activity is gone.
        AppRun.destroy(map);
        assertNull("polling stops with the screen", AppRun.field(map, "g_timerunwork"));
    }

    @Test
    public void job2MarkerTapShowsInfoWindowOnBaidu() {
        markerTapShowsInfoWindow(BD);
    }

    @Test
    public void job2MarkerTapShowsInfoWindowOnAmap() {
        markerTapShowsInfoWindow(GD);
    }

    private void markerTapShowsInfoWindow(String type) {
        open(type);
        // pressMarker does not run the looper, so the second tap arrives before 20002's address
        // reply is handled. The asserts check that 20002 still gets its address and that the
        // window shows 20003's data.
        pressMarker("mscur_20002");   // two taps before the first address is back: each gets its own
        tapMarker("mscur_20003");
        AppRun.waitUntil("address of 20002", () -> !ms("20002").g_mscur_gpsdata.g_xydesc.isEmpty());
        // Waits for the window text that comes with a resolved address, not only for a window.
        AppRun.waitUntil("info window", () -> infoWindow() != null && infoText().contains("详细位置"));
        o_msobj v = ms("20003");
        String info = infoText();
        assertTrue(info, info.contains("京A12803"));
        assertTrue(info, info.contains("报警"));
        assertTrue(info, info.contains(v.g_mscur_gpsdata.g_rstime) && info.contains(v.g_mscur_gpsdata.g_gpstime));
        // Speed and mileage appear together as "<speed>km/h, <mile>km".
        assertTrue(info, info.contains(v.g_mscur_gpsdata.g_gpsspeed + "km/h, " + v.g_mscur_gpsdata.g_gpsmile + "km"));
        String addr = v.g_mscur_gpsdata.g_xydesc;
        // The address must be resolved: not empty and not starting with the waiting text.
        assertFalse(addr.isEmpty() || addr.startsWith("正在获取"));
        assertTrue(info, info.contains(addr));
        // The same address fills the i_txt_msbatnum line of the screen, and the name line begins
        // with the tapped vehicle's plate.
        assertEquals(addr, AppRun.text(map, R.id.i_txt_msbatnum));
        assertTrue(AppRun.text(map, R.id.i_txt_msname).startsWith("京A12803"));
    }

    @Test
    public void job3VehicleListPickTickAllAndSearch() {
        open(BD);
        AppRun.click(map, R.id.i_btn_showsecmslst);
        assertEquals(View.VISIBLE, map.findViewById(R.id.i_layout_esmslst).getVisibility());
        ListView lv = map.findViewById(R.id.i_lv_mslst);
        // Rows are found by the adapter's param string: "msobj#<id>" for a vehicle,
        // "msgroup#<id>_<name>" for a group.
        int row = row(lv, "msobj#20005");
        // ticking a vehicle makes it current and shows its own address; the one current before keeps its own
        tickBox(lv, row);   // untick
        // 20005 starts ticked, so the first tickBox unticks it and this one ticks it again. That
        // makes it current and fetches its address for the screen.
        tickBox(lv, row);
        AppRun.waitUntil("address of 20005", () -> !xy("20005").isEmpty() && AppRun.text(map, R.id.i_txt_msbatnum).equals(xy("20005")));
        // Makes 20006 current by clicking its row. Clicking the row does not tick or untick it.
        lv.performItemClick(null, row(lv, "msobj#20006"), 0);
        AppRun.idle();
        // With 20006 current, 20005 is unticked and ticked again. Its address is already cached,
        // so the screen shows it without a wait, and 20006's stored address must not change.
        tickBox(lv, row);
        String own = xy("20006");
        tickBox(lv, row);   // its address is known now: answered at once
        assertEquals(xy("20005"), AppRun.text(map, R.id.i_txt_msbatnum));
        assertEquals(own, xy("20006"));
        // Clicking the row itself makes 20005 current and centres the camera on its Baidu
        // coordinates.
        lv.performItemClick(null, row, 0);
        AppRun.idle();
        assertTrue(AppRun.text(map, R.id.i_txt_msname).startsWith("京A12805"));
        assertPos(ms("20005").g_mscur_gpsdata.g_bdxy, camera());
        // Untick: the marker goes; tick all: every vehicle with a position is back.
        tickBox(lv, row);
        assertFalse(ms("20005").g_seccheckstate);
        assertNull(marker("mscur_20005"));
        AppRun.click(map, R.id.i_btn_mscheck); // ticks the box: all
        AppRun.click(map, R.id.i_btn_mscheck); // unticks: none
        assertNull(marker("mscur_20001"));
        AppRun.click(map, R.id.i_btn_mscheck);
        assertNotNull(marker("mscur_20005"));
        assertNotNull(marker("mscur_20001"));
        ((TextView) map.findViewById(R.id.i_edt_msqrykey)).setText("a12803");
        AppRun.idle();
        // Typing "a12803" leaves one row whose text is "京A12803", so the search matches that plate
        // regardless of letter case.
        o_esmapmslistview ad = (o_esmapmslistview) lv.getAdapter();
        assertEquals(1, ad.getCount());
        assertEquals("京A12803", ad.g_listdata.get(0).get("showtext"));
        ((TextView) map.findViewById(R.id.i_edt_msqrykey)).setText("");
        // Opens a group and then searches and clears. Clearing must return to that group: the back
        // button shows the group's name and the list holds two rows.
        lv.performItemClick(null, row(lv, "msgroup#101_一车队"), 0);
        ((TextView) map.findViewById(R.id.i_edt_msqrykey)).setText("a12805");
        ((TextView) map.findViewById(R.id.i_edt_msqrykey)).setText("");   // a cleared search shows the group again
        assertEquals("一车队", AppRun.text(map, R.id.i_btn_msgroupback));
        assertEquals(2, ad.getCount());
    }

    @Test
    public void job4PreviousNextCurrentAndFitAll() {
        open(GD);
        // On AMap the first current vehicle is 20001. Next moves to 20002 and centres the camera
        // on its AMap coordinates.
        assertEquals("20001", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        AppRun.click(map, R.id.i_btn_gomsnext);
        assertEquals("20002", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        assertTrue(AppRun.text(map, R.id.i_txt_msname).startsWith("京A12802"));
        assertPos(ms("20002").g_mscur_gpsdata.g_gexy, camera());
        AppRun.click(map, R.id.i_btn_gomspre);
        // From 20002, the first step back reaches 20001 and the second wraps to 20006. One step
        // forward wraps back to 20001.
        AppRun.click(map, R.id.i_btn_gomspre); // wraps to the last ticked vehicle
        assertEquals("20006", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        AppRun.click(map, R.id.i_btn_gomsnext);
        assertEquals("20001", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        // Fit all: the camera centres the box round every vehicle with a position.
        AppRun.click(map, R.id.i_btn_bound);
        // The bounds start at ±999, so the first real coordinate replaces them. Vehicles without a
        // position are left out, as in job1.
        double minx = 999, maxx = -999, miny = 999, maxy = -999;
        for (int i = 0; i < o_runinfo.g_mslst.f_getmsobjnum(); i++) {
            o_msobj v = o_runinfo.g_mslst.f_getmsobjbyidx(i);
            if (v.g_mscur_gpsdata.g_showx == 0) continue;
            minx = Math.min(minx, v.g_mscur_gpsdata.g_showx);
            maxx = Math.max(maxx, v.g_mscur_gpsdata.g_showx);
            miny = Math.min(miny, v.g_mscur_gpsdata.g_showy);
            maxy = Math.max(maxy, v.g_mscur_gpsdata.g_showy);
        }
        // The camera target must be the centre of the box; for example, x from 116.40 to 116.44
        // gives 116.42. Latitude is checked with the looser tolerance of 0.002.
        assertEquals((minx + maxx) / 2, camera()[0], 0.001);
        assertEquals((miny + maxy) / 2, camera()[1], 0.002);
        // The locate button centres the camera on the current vehicle, 20001, again.
        AppRun.click(map, R.id.i_btn_msloc);
        assertPos(ms("20001").g_mscur_gpsdata.g_gexy, camera());
    }

    @Test
    public void job5FollowDrawsSegmentsOnBaidu() {
        // the distance that decides a new segment: 0.01° of longitude at 39.9° N is 854 m
        assertEquals(854, jalviro.o_baseobj.f_getdistancexy_dbl(116.39, 39.9, 116.40, 39.9));
        open(BD);
        // The first click turns following on for the current vehicle. The second turns it off,
        // which must remove every line and clear 20001's lock flag.
        AppRun.click(map, R.id.i_btn_maptrack);
        followTwoRefreshes();
        AppRun.click(map, R.id.i_btn_maptrack);
        assertEquals(0, lines().size());
        assertFalse(ms("20001").g_locktrackstate);
    }

    @Test
    public void job5FollowFromGridOnAmap() {
        open(GD);
        // On AMap the follow switch is taken from the function grid. The title of the grid's first
        // item changes between two texts to show whether following is on.
        AppRun.click(map, R.id.i_btn_msmore);
        assertEquals(View.VISIBLE, map.findViewById(R.id.i_layout_msfun).getVisibility());
        gridItem("tb_trackline");
        assertEquals("关闭连线", gridTitle(0));
        followTwoRefreshes();
        gridItem("tb_trackline");
        assertEquals("开启连线", gridTitle(0));
        assertEquals(0, lines().size());
    }

    /** 20001 is current and moving: each 5-second refresh fetches it alone and moves it. */
    private void followTwoRefreshes() {
        // Following sets 20001's lock flag and starts with no line on the map.
        assertTrue(ms("20001").g_locktrackstate);
        assertEquals(0, lines().size());
        // Ticks at seconds 5 and 10. Each loop saves the display latitude and waits until it
        // changes, so each reply is applied before the next tick.
        for (int n = 1; n <= 2; n++) {
            double y = ms("20001").g_mscur_gpsdata.g_showy;
            tick(5 * n);
            AppRun.waitUntil("move", () -> ms("20001").g_mscur_gpsdata.g_showy != y);
        }
        assertEquals(1, lines().size()); // the first refresh only marks the start
        // The one segment must end at the vehicle's latest display position, given as "x_y" for
        // assertPos.
        double[] end = lines().get(0)[1];
        assertPos(ms("20001").g_mscur_gpsdata.g_showx + "_" + ms("20001").g_mscur_gpsdata.g_showy, end);
    }

    @Test
    public void job6PhonePositionOnBaidu() {
        phonePosition(BD);
    }

    @Test
    public void job6PhonePositionOnAmap() {
        phonePosition(GD);
    }

    private void phonePosition(String type) {
        // The last known fix is in place before the screen opens, yet no phone marker may show
        // until the button is pressed.
        setPhoneFix();
        open(type);
        assertNull(marker("loc"));
        AppRun.click(map, R.id.i_btn_mapfunanew);
        AppRun.waitUntil("phone marker", () -> marker("loc") != null);
        assertPos(PHONE_LNG + "_" + PHONE_LAT, marker("loc"));
        assertPos(PHONE_LNG + "_" + PHONE_LAT, camera());
        // Only on AMap is the map's own my-location value checked as well.
        if (amap()) assertPos(PHONE_LNG + "_" + PHONE_LAT, new double[]{gmap().getMyLocation().getLongitude(), gmap().getMyLocation().getLatitude()});
    }

    @Test
    public void job7SatelliteTrafficNamesAndClearOnBaidu() {
        open(BD);
        com.baidu.mapapi.map.BaiduMap b = bmap();
        // Opens the layer panel and taps the traffic image. The asserts show that one tap gives
        // satellite type with traffic on, and the same two clicks later give normal type with
        // traffic off.
        AppRun.click(map, R.id.i_btn_mapfunbnew);
        AppRun.click(map, R.id.i_img_traffic);
        assertEquals(com.baidu.mapapi.map.BaiduMap.MAP_TYPE_SATELLITE, b.getStubMapType());
        assertTrue(b.isStubTrafficEnabled());
        namesOffOnAndClear();
        AppRun.click(map, R.id.i_btn_mapfunbnew);
        AppRun.click(map, R.id.i_img_traffic);
        assertEquals(com.baidu.mapapi.map.BaiduMap.MAP_TYPE_NORMAL, b.getStubMapType());
        assertFalse(b.isStubTrafficEnabled());
    }

    @Test
    public void job7SatelliteTrafficNamesAndClearOnAmap() {
        open(GD);
        com.amap.api.maps.AMap g = gmap();
        AppRun.click(map, R.id.i_btn_mapfunbnew);
        AppRun.click(map, R.id.i_img_traffic);
        assertEquals(com.amap.api.maps.AMap.MAP_TYPE_SATELLITE, g.getMapType());
        assertTrue(g.isTrafficEnabled());
        namesOffOnAndClear();
        AppRun.click(map, R.id.i_btn_mapfunbnew);
        AppRun.click(map, R.id.i_img_traffic);
        assertEquals(com.amap.api.maps.AMap.MAP_TYPE_NORMAL, g.getMapType());
        assertFalse(g.isTrafficEnabled());
    }

    private void namesOffOnAndClear() {
        // A marker title is "<id>~<name>...", and markerName reads the second field.
        assertEquals("京A12802", markerName("mscur_20002"));
        AppRun.click(map, R.id.i_btn_mapmsname);
        assertEquals("", markerName("mscur_20002"));
        // 20006 has no position, so it has no marker whether names show or not.
        assertNull(marker("mscur_20006"));
        // A refresh keeps the names off.
        double y = ms("20001").g_mscur_gpsdata.g_showy;
        tick(60);
        AppRun.waitUntil("refresh", () -> ms("20001").g_mscur_gpsdata.g_showy != y);
        assertEquals("", markerName("mscur_20001"));
        AppRun.click(map, R.id.i_btn_mapmsname);
        assertEquals("京A12802", markerName("mscur_20002"));
        // The clear button must remove every overlay, markers included.
        AppRun.click(map, R.id.i_btn_mapfunclear);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void job8RouteAndDirectionOnBaidu() {
        routeAndDirection(BD, "com.baidu.BaiduMap", "未安装百度地图，是否现在下载安装百度地图？");
    }

    @Test
    public void job8RouteAndDirectionOnAmap() {
        routeAndDirection(GD, "com.autonavi.minimap", "未安装高德地图，是否现在下载安装高德地图？");
    }

    private void routeAndDirection(String type, String app, String ask) {
        setPhoneFix();
        open(type);
        // The route menu item "go" must draw a line from the phone fix to the current vehicle's
        // display position.
        AppRun.click(map, R.id.i_btn_mapfunguide);
        menuItem("go");
        AppRun.waitUntil("route", () -> !lines().isEmpty());
        double[][] route = lines().get(0);
        assertPos(PHONE_LNG + "_" + PHONE_LAT, route[0]);
        assertPos(ms("20001").g_mscur_gpsdata.g_showx + "_" + ms("20001").g_mscur_gpsdata.g_showy, route[1]);
        // No map app: the dialog offers the store.
        AppRun.click(map, R.id.i_btn_mapfunguide);
        menuItem("direction");
        assertEquals(ask, AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        Intent store = shadowOf(map).getNextStartedActivity();
        assertEquals("market://details?id=" + app, store.getDataString());
        // With the map app installed, "direction" opens it.
        PackageInfo pi = new PackageInfo();
        pi.packageName = app;
        shadowOf(map.getPackageManager()).installPackage(pi);
        AppRun.click(map, R.id.i_btn_mapfunguide);
        menuItem("direction");
        Intent nav = shadowOf(map).getNextStartedActivity();
        assertEquals(app, nav.getPackage());
        // For AMap only the start of the navigation URI is checked, up to the source application
        // parameter.
        if (type.equals(GD)) assertTrue(nav.getDataString(), nav.getDataString().startsWith("androidamap://navi?sourceApplication=车辆定位&"));
    }

    @Test
    public void job9SwitchBaiduToAmap() {
        open(BD);
        // In the map type menu, item 1 is AMap and item 0 is Baidu.
        switchMap(1, GD, "12");
        assertEquals(View.VISIBLE, map.findViewById(R.id.i_maingdmap_View).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.i_mainbmap_View).getVisibility());
        assertPos(ms("20002").g_mscur_gpsdata.g_gexy, marker("mscur_20002"));
    }

    @Test
    public void job9SwitchAmapToBaidu() {
        open(GD);
        switchMap(0, BD, "11");
        assertEquals(View.VISIBLE, map.findViewById(R.id.i_mainbmap_View).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.i_maingdmap_View).getVisibility());
        assertPos(ms("20002").g_mscur_gpsdata.g_bdxy, marker("mscur_20002"));
    }

    /** Picks the menu item: the current vehicle shows on the new map at once, the others with the next minute's refresh. */
    private void switchMap(int item, String type, String param) {
        AppRun.click(map, R.id.i_btn_mapfunmore);
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.i_lv_datalst)).performItemClick(null, item, 0);
        AppRun.idle();
        // Both the stored config and o_runinfo's value must hold the new type pair.
        assertEquals(type, o_runinfo.g_config.f_getstring("maptype", ""));
        assertEquals(param, o_runinfo.g_config.f_getstring("maptypeparam", ""));
        assertEquals(param, o_runinfo.g_maptypeparam);
        AppRun.waitUntil("500006", () -> marker("mscur_20001") != null);
        assertPos(type.equals(BD) ? ms("20001").g_mscur_gpsdata.g_bdxy : ms("20001").g_mscur_gpsdata.g_gexy, marker("mscur_20001"));
        assertNull(marker("mscur_20002"));
        AppRun.waitUntil("address", () -> !ms("20001").g_mscur_gpsdata.g_xydesc.isEmpty()
                && AppRun.text(map, R.id.i_txt_msbatnum).equals(ms("20001").g_mscur_gpsdata.g_xydesc));
        double y = ms("20001").g_mscur_gpsdata.g_showy;
        tick(60);
        AppRun.waitUntil("refresh", () -> ms("20001").g_mscur_gpsdata.g_showy != y);
        assertNotNull(marker("mscur_20002"));
    }

    @Test
    public void job10ShareBySmsAndOpenVehicleInfo() {
        open(BD);
        // The share text includes the address line, so the test waits until that line is filled.
        AppRun.waitUntil("address", () -> !AppRun.text(map, R.id.i_txt_msbatnum).startsWith("正在获取"));
        AppRun.click(map, R.id.i_btn_msmore);
        gridItem("ms_gpsshare");
        Intent sms = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        o_msobj v = ms("20001");
        // The SMS body is the plate, then the gps time after the fixed label, then the text of the
        // address line.
        assertEquals("京A12801:时间" + v.g_mscur_gpsdata.g_gpstime + ";" + AppRun.text(map, R.id.i_txt_msbatnum),
                sms.getStringExtra("sms_body"));
        gridItem("ms_info");
        // Vehicle info is started for a result, with the vehicle id in PARAMDATA.
        Intent info = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(o_msinfo_act.class.getName(), info.getComponent().getClassName());
        assertEquals("20001", info.getStringExtra("PARAMDATA"));
    }

    @Test
    public void job11CommandsWithPasswordAndSettingsMenu() {
        open(BD);
        AppRun.click(map, R.id.i_btn_msmore);
        // Oil cut: the password is asked; a wrong one sends nothing.
        gridItem("ms_setoil");
        menuItem("oilclose");
        AppRun.inputOk("wrong");
        assertEquals("密码错误", AppRun.toast());
        gridItem("ms_setoil");
        menuItem("oilclose");
        // The password the test logged in with is accepted, and the command is sent.
        AppRun.inputOk("admin123");
        answered();
        // Settings: 110003 gives the menu with interval and speed; the new speed is read back.
        gridItem("ms_msset");
        AppRun.waitUntil("settings", () -> menuText().contains("当前值为80km/h"));
        assertTrue(menuText().contains("当前间隔为30s"));
        // Menu params such as "speed_80" and "lcssep_30" carry the current value, and the input
        // dialog opens already filled with it.
        menuItem("speed_80");
        assertEquals("80", AppRun.dialogText(R.id.i_edt_pubinput));
        AppRun.inputOk("120");
        answered();
        gridItem("ms_msset");
        AppRun.waitUntil("settings", () -> menuText().contains("当前值为120km/h"));
        // The interval item opens a second menu, whose item "10" picks the new interval.
        menuItem("lcssep_30");
        menuItem("10");
        answered();
        // Listening: the phone number is asked.
        gridItem("ms_recvol");
        // Listening asks for a phone number in the input dialog before the command is sent.
        AppRun.inputOk("13900000011");
        answered();
    }

    /** 110001 accepted ("设置成功"), then 110002 is polled until the stand-in device answers. */
    private void answered() {
        // Waits for the acceptance toast first; the poll timer field is only checked after it.
        AppRun.waitUntil("110001", () -> "设置成功".equals(AppRun.toast()));
        AppRun.waitUntil("first poll", () -> AppRun.field(o_runinfo.g_mslst, "g_timerunwork") != null);
        ((o_timerunwork_event) AppRun.field(o_runinfo.g_mslst, "g_mytimerunwork_event")).p_dotimerunwork(1);
        // The timer field goes back to null once the device answers, and the send flag must then
        // be false.
        AppRun.waitUntil("device answer", () -> AppRun.field(o_runinfo.g_mslst, "g_timerunwork") == null);
        assertEquals(false, AppRun.field(o_runinfo.g_mslst, "g_cmdsendflag"));
        // Clears the toast record so that the next answered() cannot match this command's toast.
        org.robolectric.shadows.ShadowToast.reset();
    }

    @Test
    public void job12StateLegendOpensDescriptionWithState() {
        open(BD);
        int[] rows = {R.id.i_ll_type, R.id.i_ll_type2, R.id.i_ll_type3, R.id.i_ll_type4, R.id.i_ll_type5, R.id.i_ll_type6};
        String[] states = {"line", "stop", "un", "unk", "off", "unuse"};
        String[] texts = {"车辆在线行驶状态", "车辆在线停车状态", "车辆在线报警状态", "车辆在线未定位", "车辆离线状态", "车辆禁用或停用"};
        // Each legend row opens its description dialog. The info button must close the dialog and
        // start the description screen for a result, with the state key.
        for (int i = 0; i < rows.length; i++) {
            AppRun.click(map, rows[i]);
            assertEquals(texts[i], AppRun.dialogText(R.id.i_txt_msdescinfo));
            AppRun.clickDialog(R.id.i_btn_msinfo);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Intent in = shadowOf(map).getNextStartedActivityForResult().intent;
            assertEquals(o_msdescinfo_act.class.getName(), in.getComponent().getClassName());
            assertEquals(states[i], in.getStringExtra("PARAMDATA"));
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void commandToOfflineVehicleReportsTheDevicesFailure() {
        open(BD);
        // Tapping the marker makes 20005 current, so the command goes to that vehicle.
        tapMarker("mscur_20005");
        assertEquals("20005", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        AppRun.click(map, R.id.i_btn_msmore);
        gridItem("ms_recvol");
        AppRun.inputOk("13900000015");
        AppRun.waitUntil("110001", () -> "设置成功".equals(AppRun.toast()));
        AppRun.waitUntil("first poll", () -> AppRun.field(o_runinfo.g_mslst, "g_timerunwork") != null);
        ((o_timerunwork_event) AppRun.field(o_runinfo.g_mslst, "g_mytimerunwork_event")).p_dotimerunwork(1);
        // After the poll tick the failure toast arrives, and its full text is then checked.
        AppRun.waitUntil("failure", () -> AppRun.toast().startsWith("设置失败"));
        assertEquals("设置失败   设备不在线，指令未送达", AppRun.toast());
    }

    @Test
    public void disabledVehicleHasNoPositionAndNoHistory() {
        open(BD);
        AppRun.click(map, R.id.i_btn_showsecmslst);
        ListView lv = map.findViewById(R.id.i_lv_mslst);
        // 20006 has no marker, so it is picked from the list.
        lv.performItemClick(null, row(lv, "msobj#20006"), 0);
        AppRun.idle();
        assertEquals("20006", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        assertEquals("当前车辆无位置", AppRun.toast());
        // For a disabled vehicle the track button shows a hint dialog and starts no activity.
        AppRun.click(map, R.id.i_btn_mstrack);
        assertEquals("服务到期或被禁用", AppRun.dialogText(R.id.i_txt_pubhint));
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as admin (unit 1001); for AMap first sets the map type as the settings screen stores it. */
    private void open(String type) {
        AppRun run = AppRun.loggedIn("admin", "admin123");
        // Sets the stored config and the o_runinfo fields before the screen is built, so the
        // screen starts on AMap.
        if (type.equals(GD)) {
            o_runinfo.g_config.p_setstring("maptype", "13");
            o_runinfo.g_config.p_setstring("maptypeparam", "12");
            o_runinfo.g_maptype = "13";
            o_runinfo.g_maptypeparam = "12";
        }
        map = run.follow(run.main, o_mainmap_act.class);
        // The test moves the screen's clock itself (tick), so the real one-second timer is stopped.
        ((o_timerunwork) AppRun.field(map, "g_timerunwork")).p_stoptimerunwork();
        // The counters stay empty until the first list reply, so after this wait the markers are
        // in place.
        AppRun.waitUntil("first 600005", () -> !AppRun.text(map, R.id.i_txt_mslinenum).isEmpty());
        // The AMap view is visible exactly when the requested type is GD.
        assertEquals(type.equals(GD), map.findViewById(R.id.i_maingdmap_View).getVisibility() == View.VISIBLE);
    }

    /** One tick of the screen's timer (a_runnum = seconds since it started). */
    private void tick(int n) {
        ((o_timerunwork_event) AppRun.field(map, "g_mytimerunwork_event")).p_dotimerunwork(n);
    }


    private static o_msobj ms(String msid) {
        return o_runinfo.g_mslst.f_getmsobjbymsid(msid);
    }

    /**
     * Installs the fix on the shadow of the application's location manager, timed at the current
     * clock.
     */
    private static void setPhoneFix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(PHONE_LNG);
        l.setLatitude(PHONE_LAT);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * xy is "lng_lat" as the app stores it, and p is {lng, lat}. Each axis is checked to within
     * 1e-5 degrees.
     */
    private static void assertPos(String xy, double[] p) {
        assertNotNull("no position", p);
        String[] f = xy.split("_");
        assertEquals(Double.parseDouble(f[0]), p[0], 1e-5);
        assertEquals(Double.parseDouble(f[1]), p[1], 1e-5);
    }

    /**
     * Read from o_runinfo.g_maptype, so after switchMap the helpers follow the new map.
     */
    private boolean amap() {
        return o_runinfo.g_maptype.equals(GD);
    }

    private com.baidu.mapapi.map.BaiduMap bmap() {
        return ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.i_mainbmap_View)).getMap();
    }

    private com.amap.api.maps.AMap gmap() {
        return ((com.amap.api.maps.MapView) map.findViewById(R.id.i_maingdmap_View)).getMap();
    }

    private List<Object> overlays() {
        return amap() ? gmap().getStubOverlays() : new ArrayList<>(bmap().getStubOverlays());
    }

    /** The marker whose id (first "~" field of its title) is id. */
    private Object markerObj(String id) {
        for (Object o : overlays()) {
            String t = o instanceof com.baidu.mapapi.map.Marker ? ((com.baidu.mapapi.map.Marker) o).getTitle()
                    : o instanceof com.amap.api.maps.model.Marker ? ((com.amap.api.maps.model.Marker) o).getTitle() : null;
            // Matching on the id plus "~" keeps "mscur_2000" from matching the title of
            // "mscur_20001".
            if (t != null && t.startsWith(id + "~")) return o;
        }
        return null;
    }

    /**
     * Returns {lng, lat}, or null when no marker carries the id, which the tests use to assert
     * that a marker is absent.
     */
    private double[] marker(String id) {
        Object o = markerObj(id);
        if (o instanceof com.baidu.mapapi.map.Marker) {
            com.baidu.mapapi.model.LatLng p = ((com.baidu.mapapi.map.Marker) o).getPosition();
            return new double[]{p.longitude, p.latitude};
        }
        if (o instanceof com.amap.api.maps.model.Marker) {
            com.amap.api.maps.model.LatLng p = ((com.amap.api.maps.model.Marker) o).getPosition();
            return new double[]{p.longitude, p.latitude};
        }
        return null;
    }

    private String markerName(String id) {
        Object o = markerObj(id);
        String t = o instanceof com.baidu.mapapi.map.Marker ? ((com.baidu.mapapi.map.Marker) o).getTitle()
                : ((com.amap.api.maps.model.Marker) o).getTitle();
        // The limit -1 keeps a trailing empty field: "mscur_20002~" gives "" where a plain split
        // would throw on index 1.
        return t.split("~", -1)[1];
    }

    private int markerIcon(String id) {
        Object o = markerObj(id);
        return o instanceof com.baidu.mapapi.map.Marker ? ((com.baidu.mapapi.map.Marker) o).getIcon().getStubResourceId()
                : ((com.amap.api.maps.model.Marker) o).getStubIcon().getStubResourceId();
    }

    /**
     * Unlike pressMarker, this runs the looper so the tap's effects happen before the next step.
     */
    private void tapMarker(String id) {
        pressMarker(id);
        AppRun.idle();
    }

    private void pressMarker(String id) {
        Object o = markerObj(id);
        if (o instanceof com.baidu.mapapi.map.Marker) bmap().performStubMarkerClick((com.baidu.mapapi.map.Marker) o);
        else gmap().performStubMarkerClick((com.amap.api.maps.model.Marker) o);
    }

    /** Lines on the map, each as its first and last point {lng, lat}. */
    private List<double[][]> lines() {
        List<double[][]> out = new ArrayList<>();
        for (Object o : overlays()) {
            if (o instanceof com.baidu.mapapi.map.Polyline) {
                List<com.baidu.mapapi.model.LatLng> p = ((com.baidu.mapapi.map.Polyline) o).getPoints();
                out.add(new double[][]{{p.get(0).longitude, p.get(0).latitude},
                        {p.get(p.size() - 1).longitude, p.get(p.size() - 1).latitude}});
            } else if (o instanceof com.amap.api.maps.model.Polyline) {
                List<com.amap.api.maps.model.LatLng> p = ((com.amap.api.maps.model.Polyline) o).getPoints();
                out.add(new double[][]{{p.get(0).longitude, p.get(0).latitude},
                        {p.get(p.size() - 1).longitude, p.get(p.size() - 1).latitude}});
            }
        }
        return out;
    }

    private double[] camera() {
        if (amap()) {
            com.amap.api.maps.model.LatLng t = gmap().getCameraPosition().target;
            return new double[]{t.longitude, t.latitude};
        }
        com.baidu.mapapi.model.LatLng t = bmap().getMapStatus().target;
        return new double[]{t.longitude, t.latitude};
    }

    /**
     * The AMap stub returns the window's view directly; the Baidu stub wraps it in an InfoWindow,
     * which may be null.
     */
    private View infoWindow() {
        if (amap()) return gmap().getStubInfoWindow();
        com.baidu.mapapi.map.InfoWindow w = bmap().getStubInfoWindow();
        return w == null ? null : w.getView();
    }

    private String infoText() {
        return texts(infoWindow());
    }

    /**
     * Joins the visible text views depth first, each followed by "|". A hidden view and all its
     * children give "".
     */
    private static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Throws when no row has the param, so a wrong id fails at once instead of clicking row -1.
     */
    private static int row(ListView lv, String param) {
        o_esmapmslistview ad = (o_esmapmslistview) lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) if (ad.f_getlistitem_paramstr(i).equals(param)) return i;
        throw new AssertionError("no row " + param);
    }

    private static String xy(String msid) {
        return ms(msid).g_mscur_gpsdata.g_xydesc;
    }

    /**
     * Builds a fresh view of the row and clicks its right-hand image, then runs the looper.
     */
    private static void tickBox(ListView lv, int row) {
        listView(lv, row).findViewById(R.id.i_lv_rightimg).performClick();
        AppRun.idle();
    }

    private static View listView(ListView lv, int row) {
        return lv.getAdapter().getView(row, null, lv);
    }

    /** Clicks the item of the function grid whose parameter is param. */
    private void gridItem(String param) {
        GridView gv = map.findViewById(R.id.i_gv_msfun);
        alvotix.o_pubgriddata ad = (alvotix.o_pubgriddata) gv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.f_getitem_paramstr(i).equals(param)) {
                // The click goes to the item's own button, not to performItemClick on the grid.
                ad.getView(i, null, gv).findViewById(R.id.i_btn_gvitem).performClick();
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no grid item " + param);
    }

    private String gridTitle(int i) {
        GridView gv = map.findViewById(R.id.i_gv_msfun);
        View v = gv.getAdapter().getView(i, null, gv);
        return ((TextView) v.findViewById(R.id.i_btn_gvitem)).getText().toString();
    }

    /** Picks the item of the menu dialog now showing whose parameter is param. */
    private static void menuItem(String param) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.i_lv_datalst);
        alvotix.o_publistdata ad = (alvotix.o_publistdata) lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.f_getlistitem_paramstr(i).equals(param)) {
                lv.performItemClick(null, i, 0);
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + param);
    }

    private static String menuText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no menu is showing, so waitUntil keeps polling until the menu opens.
        if (d == null || !d.isShowing()) return "";
        ListView lv = d.findViewById(R.id.i_lv_datalst);
        StringBuilder sb = new StringBuilder();
        // A dialog with no i_lv_datalst list gives "" instead of throwing.
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) sb.append(texts(lv.getAdapter().getView(i, null, lv)));
        return sb.toString();
    }

}
