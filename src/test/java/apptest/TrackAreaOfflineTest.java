/*
 * Robolectric tests cover track playback on Baidu and AMap maps, alarm area editing with place
 * search, and offline map packages for both map providers. Each test logs in through AppRun and
 * reaches its screen through helpers that click the buttons a user would and wait for that
 * screen's asynchronous data. Map content is read from each map's getStubOverlays and
 * getStubInfoWindow. Markers are found by the id in front of the first "~" of their title, and
 * coordinates are compared as six-decimal strings. The fields track and map hold screens with
 * background work, which stopThreads ends before AppRun.settle.
 */
package apptest;

import static apptest.AppRun.click;
import static apptest.AppRun.clickRow;
import static apptest.AppRun.rowsEx;
import static apptest.AppRun.rows;
import static apptest.AppRun.idle;
import static apptest.AppRun.text;
import static apptest.AppRun.toast;
import static apptest.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import norsaro.o_gdoffmap_act;
import norsaro.o_offmap_act;
import stubdata.Places;
import zzzx.appfun.mainfun.R;
import zzzx.appfunc.mainfun.o_mainmap_act;
import zzzx.appfunc.mainfun.o_mshisback_act;
import zzzx.appfune.msfun.o_msalarmarea_act;
import zzzx.appfune.msfun.o_msinfo_act;
import zzzx.appfunf.esfun.o_esmslst_act;
import zzzx.appfung.sysfun.o_sysset_act;

/** Issue 4: track playback (both map types), alarm areas with place search, offline maps (Baidu and AMap). */
@RunWith(RobolectricTestRunner.class)
public class TrackAreaOfflineTest {
    /**
     * Set only by tests that open a track screen, so that stopThreads can press its back button;
     * otherwise null.
     */
    private o_mshisback_act track;
    /**
     * Set by openMap, for the same reason as track.
     */
    private o_mainmap_act map;

    /**
     * Both back presses come before AppRun.settle, so their thread and timer have ended by the
     * time settle runs.
     */
    @After
    public void stopThreads() {
        if (track != null) click(track, R.id.i_btn_back);   // ends the playback thread
        if (map != null) click(map, R.id.i_btn_back);       // ends the map's position timer
        AppRun.settle();
    }

    // ------------------------------------------------------------------ track playback (jobs 1-4)

    @Test
    public void trackOfLastFixDayIsDrawnByBaiduWithSpeedColouredJoinedLines() {
        // The map screen's current vehicle supplies the date the track screen asks for: the first
        // ten characters of its last g_gpstime, the date part, must appear as the start date.
        AppRun run = AppRun.loggedIn("admin", "admin123");
        openMap(run);   // from the map screen, for its current vehicle
        click(map, R.id.i_btn_mstrack);
        track = run.follow(map, o_mshisback_act.class);
        waitUntil("track", () -> !text(track, R.id.i_txt_tracknum).isEmpty());
        assertEquals(zzzx.appfuna.global.o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_gpstime.substring(0, 10),
                text(track, R.id.i_txt_qrysdate));
        // On a short day the query moves to the day before, so every check below uses whichever
        // day ends up shown.
        dayBeforeIfShort(track);
        List<String> times = rows(track.findViewById(R.id.i_lv_mstraclst));
        assertTrue(times.size() > 2);
        // The count label is the row count in square brackets; for example 37 rows show "[37]".
        assertEquals("[" + times.size() + "]", text(track, R.id.i_txt_tracknum));

        List<Overlay> ov = bmap(track, R.id.i_bmap_view);
        // Each polyline is one speed band in green, blue or red. Neighbours differ in colour, and
        // each line starts on the previous line's last point, so the drawn track has no gap.
        List<Polyline> lines = of(ov, Polyline.class);
        assertTrue(lines.size() > 0);
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(Set.of(Color.GREEN, Color.BLUE, Color.RED).contains(lines.get(i).getColor()));
            if (i > 0) {   // a new line starts where the speed band changes, at the last point of the one before
                assertNotEquals(lines.get(i - 1).getColor(), lines.get(i).getColor());
                assertEquals(ll(last(lines.get(i - 1).getPoints())), ll(lines.get(i).getPoints().get(0)));
            }
        }
        // The start and end markers sit on the first point of the first line and the last point of
        // the last line, with the startpoi and endpoi drawables.
        assertEquals(ll(lines.get(0).getPoints().get(0)), ll(marker(ov, "startpoi").getPosition()));
        assertEquals(ll(last(last(lines).getPoints())), ll(marker(ov, "endpoi").getPosition()));
        assertEquals(R.drawable.startpoi, marker(ov, "startpoi").getIcon().getStubResourceId());
        assertEquals(R.drawable.endpoi, marker(ov, "endpoi").getIcon().getStubResourceId());
    }

    @Test
    public void trackOnAmapAfterSwitchingMapTypeAndPointTapShowsAddress() {
        AppRun run = login();
        // Item 1 of the map chooser selects AMap. The track screen then hides the Baidu view and
        // draws on the AMap view, with exactly two markers, start before end.
        switchMap(run, 1, "成功切换到高德地图");
        track = openTrack(run, "京A12801");
        assertEquals(View.GONE, track.findViewById(R.id.i_bmap_view).getVisibility());
        com.amap.api.maps.MapView gd = track.findViewById(R.id.i_gdmap_view);
        assertEquals(View.VISIBLE, gd.getVisibility());
        List<Object> ov = gd.getMap().getStubOverlays();
        assertTrue(of(ov, com.amap.api.maps.model.Polyline.class).size() > 0);
        assertEquals(List.of(R.drawable.startpoi, R.drawable.endpoi), amapIcons(ov));

        // Tapping row 1 opens an info window whose time row ends with that row's text. The address
        // row holds the placeholder text until an address starting with 北京市 replaces it.
        ListView lv = track.findViewById(R.id.i_lv_mstraclst);
        clickRow(lv, 1);
        View info = gd.getMap().getStubInfoWindow();
        assertNotNull(info);
        String time = infoRow(info, R.id.i_lbl__markerinfo_b_right);
        assertTrue(time.endsWith(rows(lv).get(1)));
        waitUntil("address", () -> !infoRow(gd.getMap().getStubInfoWindow(), R.id.i_lbl__markerinfo_f_right).equals("正在获取..."));
        assertTrue(infoRow(gd.getMap().getStubInfoWindow(), R.id.i_lbl__markerinfo_f_right).startsWith("北京市"));
    }

    @Test
    public void vehicleWithoutPositionShowsNoTrack() {
        AppRun run = login();
        o_msinfo_act info = openInfo(run, "京A12806");   // disabled: its position is cleared
        // Both callers refuse a disabled vehicle and the data holds no enabled one without a position,
        // so the screen is started with the intent its callers build.
        track = org.robolectric.Robolectric.buildActivity(o_mshisback_act.class, new Intent(info, o_mshisback_act.class)).setup().get();
        // With no position to take a date from, the screen shows today's date, a no-track toast,
        // an empty count and no overlays.
        idle();
        assertEquals("该设备没有轨迹数据", toast());
        assertEquals(LocalDate.now().toString(), text(track, R.id.i_txt_qrysdate));
        assertEquals("", text(track, R.id.i_txt_tracknum));
        assertTrue(bmap(track, R.id.i_bmap_view).isEmpty());
    }

    @Test
    public void queryOfATimeRangeAnswersOnlyItsPoints() {
        // The window runs from the minute of the second row to the minute of the second-to-last
        // row, widened to :00 and :59. For example, rows 08:01:12 and 17:58:02 give 08:01:00 to
        // 17:58:59. The fixed-width HH:mm:ss text makes compareTo order the rows correctly.
        track = openTrack(login(), "京A12801");
        ListView lv = track.findViewById(R.id.i_lv_mstraclst);
        List<String> all = rows(lv);
        String from = all.get(1).substring(0, 5), to = all.get(all.size() - 2).substring(0, 5);
        List<String> expected = new ArrayList<>();
        for (String t : all) if (t.compareTo(from + ":00") >= 0 && t.compareTo(to + ":59") <= 0) expected.add(t);
        // At least one row must fall outside the window, or the query would prove nothing.
        assertTrue(expected.size() < all.size());

        pickTime(R.id.i_txt_qrystime, from);
        pickTime(R.id.i_txt_qryetime, to);
        assertEquals(to, text(track, R.id.i_txt_qryetime));
        click(track, R.id.i_btn_qryok);
        // The wait is on the exact expected count, because the label already showed the full day's
        // count before the answer arrived.
        waitUntil("range answer", () -> text(track, R.id.i_txt_tracknum).equals("[" + expected.size() + "]"));
        assertEquals(expected, rows(lv));
        // Exactly one start marker shows that the earlier track overlays were replaced, not added
        // to.
        assertEquals(1, of(bmap(track, R.id.i_bmap_view), Marker.class).stream().filter(m -> m.getTitle().startsWith("startpoi~")).count());
    }

    @Test
    public void tappedPointGetsMarkerAndInfoWindowWithAddress() {
        track = openTrack(login(), "京A12801");
        ListView lv = track.findViewById(R.id.i_lv_mstraclst);
        // Opening the list panel and tapping row 2 puts the mstrackfocus marker on that point. The
        // info window opens at the same position with the vehicle name and that row's time.
        click(track, R.id.i_btn_mstracklst);
        assertEquals(View.VISIBLE, track.findViewById(R.id.i_layout_backtraclst).getVisibility());
        clickRow(lv, 2);
        com.baidu.mapapi.map.MapView mv = track.findViewById(R.id.i_bmap_view);
        LatLng at = marker(bmap(track, R.id.i_bmap_view), "mstrackfocus").getPosition();
        assertEquals(ll(at), ll(mv.getMap().getStubInfoWindow().getPosition()));
        assertEquals("京A12801", infoRow(mv.getMap().getStubInfoWindow().getView(), R.id.i_lbl__markerinfo_a_right));
        assertTrue(infoRow(mv.getMap().getStubInfoWindow().getView(), R.id.i_lbl__markerinfo_b_right).endsWith(rows(lv).get(2)));
        waitUntil("address", () -> !infoRow(mv.getMap().getStubInfoWindow().getView(), R.id.i_lbl__markerinfo_f_right).equals("正在获取..."));
        // The address row is the address and name from Places.nearest for the marker's
        // coordinates, joined by ";" and followed by 附近.
        assertEquals(Places.nearest(at.latitude, at.longitude).address + ";" + Places.nearest(at.latitude, at.longitude).name + "附近",
                infoRow(mv.getMap().getStubInfoWindow().getView(), R.id.i_lbl__markerinfo_f_right));

        mv.getMap().performStubMapClick(new LatLng(39.9, 116.4));   // a map tap hides list and window
        assertEquals(View.GONE, track.findViewById(R.id.i_layout_backtraclst).getVisibility());
        assertNull(mv.getMap().getStubInfoWindow());
    }

    @Test
    public void playPausesDragsAndResetsButtonAtTheEnd() {
        // n is the number of track points, used below to turn a point count into a progress
        // percentage.
        track = openTrack(login(), "京A12801");
        int n = rows(track.findViewById(R.id.i_lv_mstraclst)).size();
        SeekBar speed = track.findViewById(R.id.i_seekbar_backspeed), progress = track.findViewById(R.id.i_seekbar_backtrack);
        speed.setProgress(0);   // fastest: one point per 100 ms tick (the default is one a second)
        // The first click starts playback and shows the stop icon. The moving marker has the id
        // msobj and appears after the first tick.
        click(track, R.id.i_btn_msbackstart);
        assertEquals(R.drawable.btn_playstop, playIcon());
        waitUntil("first step", () -> markerOrNull(bmap(track, R.id.i_bmap_view), "msobj") != null);
        // sleep idles the main looper while real time passes, so the ticks posted from the
        // playback thread are handled.
        sleep(600);
        click(track, R.id.i_btn_msbackstart);   // pause
        assertEquals(R.drawable.btn_playstart, playIcon());
        LatLng paused = marker(bmap(track, R.id.i_bmap_view), "msobj").getPosition();
        int pausedAt = progress.getProgress();
        // About 600 ms at 100 ms a point should have played at least three points. Progress is a
        // percentage of n, so three points are 3*100/n; for example n = 50 gives 6.
        assertTrue(pausedAt >= 3 * 100 / n);
        // While paused, 400 ms more must move neither the marker nor the progress.
        sleep(400);
        assertEquals(ll(paused), ll(marker(bmap(track, R.id.i_bmap_view), "msobj").getPosition()));
        assertEquals(pausedAt, progress.getProgress());

        // The start and stop tracking calls surround setProgress, so the screen gets the whole
        // touch sequence rather than a bare progress change.
        SeekBar.OnSeekBarChangeListener l = shadowOf(progress).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(progress);   // a drag to 90 %
        progress.setProgress(90);
        l.onStopTrackingTouch(progress);
        click(track, R.id.i_btn_msbackstart);
        assertEquals(R.drawable.btn_playstop, playIcon());
        waitUntil("next step", () -> !ll(marker(bmap(track, R.id.i_bmap_view), "msobj").getPosition()).equals(ll(paused)));
        assertTrue(progress.getProgress() >= 90);   // went on from the dragged place
        // Playback runs on to the last point, then shows the end toast and restores the play icon.
        waitUntil("end of playback", () -> "回放结束".equals(toast()));
        assertEquals(R.drawable.btn_playstart, playIcon());
    }

    // ------------------------------------------------------------------ alarm areas (jobs 5-8)

    @Test
    public void areasOfVehicleAreListedAndTappedOneIsDrawn() {
        // The map's current vehicle has two areas. The title counts them, the vehicle marker
        // curobj is drawn, and the first area is preselected, with its center marker and its name
        // in the edit field.
        AppRun run = AppRun.loggedIn("admin", "admin123");
        openMap(run);   // from the map screen, for its current vehicle
        click(map, R.id.i_btn_msarea);
        o_msalarmarea_act area = run.follow(map, o_msalarmarea_act.class);
        ListView lv = area.findViewById(R.id.i_lv_arealst);
        waitUntil("areas", () -> rows(lv).size() == 2);
        assertEquals(List.of("国贸停车场", "三元桥"), rows(lv));
        assertEquals("围栏列表(2)个", text(area, R.id.i_txt_arealsttitle));
        List<Overlay> ov = bmap(area, R.id.i_bmap_view);
        assertNotNull(markerOrNull(ov, "curobj"));
        assertEquals(ll(39.9147, 116.4678), ll(marker(ov, "center").getPosition()));
        assertEquals("国贸停车场", text(area, R.id.i_edt_areaname));

        // Tapping row 1 selects the second area. Its name, radius label, the single circle and the
        // center marker all follow it.
        clickRow(lv, 1);
        assertEquals("三元桥", text(area, R.id.i_edt_areaname));
        assertEquals("500", text(area, R.id.i_txt_seekbar_num));
        Circle c = of(bmap(area, R.id.i_bmap_view), Circle.class).get(0);
        assertEquals(ll(39.9661, 116.4629), ll(c.getCenter()));
        assertEquals(500, c.getRadius());
        assertEquals(ll(c.getCenter()), ll(marker(bmap(area, R.id.i_bmap_view), "center").getPosition()));
    }

    @Test
    public void areaIsAddedMovedResizedRenamedAndDeleted() {
        // Add puts a new unnamed 500 m area at the top of the list and raises the count to 3.
        o_msalarmarea_act area = openArea(login(), "京A12801");
        ListView lv = area.findViewById(R.id.i_lv_arealst);
        click(area, R.id.i_btn_add);
        assertEquals(List.of("未命名", "国贸停车场", "三元桥"), rows(lv));
        assertEquals("500米", rowsEx(lv).get(0));
        assertEquals("围栏列表(3)个", text(area, R.id.i_txt_arealsttitle));

        com.baidu.mapapi.map.MapView mv = area.findViewById(R.id.i_bmap_view);
        // With the new area selected, a map tap moves its circle's center to the tapped point.
        mv.getMap().performStubMapClick(new LatLng(39.93, 116.45));
        assertEquals(ll(39.93, 116.45), ll(of(bmap(area, R.id.i_bmap_view), Circle.class).get(0).getCenter()));

        SeekBar radius = area.findViewById(R.id.i_sbar_radius);
        // A radius drag updates both the row's metre label and the drawn circle.
        drag(radius, 800);
        assertEquals("800米", rowsEx(lv).get(0));
        assertEquals(800, of(bmap(area, R.id.i_bmap_view), Circle.class).get(0).getRadius());
        drag(radius, 100);   // below the 300 m minimum
        assertEquals("300米", rowsEx(lv).get(0));

        ((TextView) area.findViewById(R.id.i_edt_areaname)).setText("东区仓库");
        // The row's name follows the edit field as it changes, before any save.
        assertEquals("东区仓库", rows(lv).get(0));

        // The row view is built from the adapter so that its delete image can be clicked. OK on
        // the confirmation removes 三元桥, the third row.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.i_lv_rightimg).performClick();
        assertEquals("是否删除此围栏？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        assertEquals(List.of("东区仓库", "国贸停车场"), rows(lv));
        // The new area keeps its clamped 300 m, and 国贸停车场 is 300 m as well, as the save test also
        // shows.
        assertEquals(List.of("300米", "300米"), rowsEx(lv));

        click(area, R.id.i_btn_back);   // unsaved edits: asks first
        assertEquals("是否放弃修改？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        assertTrue(area.isFinishing());
    }

    @Test
    public void savedAreasAllComeBack() {
        // The info screen is kept so that a second area screen can be opened from it after the
        // first one closes.
        AppRun run = login();
        o_msinfo_act info = openInfo(run, "京A12801");
        o_msalarmarea_act area = openArea(run, info);
        ListView lv = area.findViewById(R.id.i_lv_arealst);
        click(area, R.id.i_btn_add);
        drag(area.findViewById(R.id.i_sbar_radius), 900);
        ((TextView) area.findViewById(R.id.i_edt_areaname)).setText("东区仓库");
        // After the save the list comes back from the server. Waiting for three rows tells that
        // answer apart from the edited list.
        click(area, R.id.i_btn_save);
        waitUntil("save", () -> "保存成功".equals(toast()));
        waitUntil("reload", () -> rows(lv).size() == 3);
        assertEquals(List.of("东区仓库", "国贸停车场", "三元桥"), rows(lv));
        assertEquals(List.of("900米", "300米", "500米"), rowsEx(lv));

        click(area, R.id.i_btn_back);   // saved: leaves at once; a new visit reads the same list
        assertTrue(area.isFinishing());
        assertEquals(List.of("东区仓库", "国贸停车场", "三元桥"), rows(openArea(run, info).findViewById(R.id.i_lv_arealst)));
    }

    @Test
    public void placeSearchGoesThereAndItsMarkerAddsAnArea() {
        // The search panel first fills the city from the map centre. A keyword search then shows
        // its matches in a list that becomes visible.
        o_msalarmarea_act area = openArea(login(), "京A12801");
        click(area, R.id.i_btn_mappoiqry);
        assertEquals(View.VISIBLE, area.findViewById(R.id.i_layout_mappoiqry).getVisibility());
        waitUntil("city of the map centre", () -> text(area, R.id.i_edt_mappoicityname).equals("北京市"));
        ((TextView) area.findViewById(R.id.i_edt_mappoikeyword)).setText("站");
        click(area, R.id.i_btn_mappoiok);
        ListView res = area.findViewById(R.id.i_lv_mappoilst);
        waitUntil("results", () -> res.getVisibility() == View.VISIBLE);
        assertEquals(List.of("北京西站"), rows(res));

        clickRow(res, 0);
        drag(area.findViewById(R.id.i_sbar_radius), 800);   // no fence chosen: nothing to resize
        List<Overlay> ov = bmap(area, R.id.i_bmap_view);
        // The chosen result gets a center marker with the img_pubmap_big icon. Tapping it asks
        // whether to use the place as a fence center, and OK closes the panel and adds an area
        // named after the place at the top, with its circle on the place.
        Marker m = marker(ov, "center");
        assertEquals(ll(39.901846, 116.328234), ll(m.getPosition()));
        assertEquals(R.drawable.img_pubmap_big, m.getIcon().getStubResourceId());
        ((com.baidu.mapapi.map.MapView) area.findViewById(R.id.i_bmap_view)).getMap().performStubMarkerClick(m);
        idle();
        assertEquals("是否选为围栏中心？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        assertEquals(View.GONE, area.findViewById(R.id.i_layout_mappoiqry).getVisibility());
        assertEquals(List.of("北京西站", "国贸停车场", "三元桥"), rows(area.findViewById(R.id.i_lv_arealst)));
        assertEquals(ll(39.901846, 116.328234), ll(of(bmap(area, R.id.i_bmap_view), Circle.class).get(0).getCenter()));
        click(area, R.id.i_btn_back);   // not saved yet: asks first
        assertEquals("是否放弃修改？", AppRun.dialogText(R.id.i_txt_checkdesc));
    }

    @Test
    public void vehicleWithoutAreasShowsPlaceholderThatSelectsNothing() {
        // With no areas the list holds one placeholder row. Tapping it and dragging the radius
        // must change nothing, so back does not ask.
        o_msalarmarea_act area = openArea(login(), "京A12802");
        ListView lv = area.findViewById(R.id.i_lv_arealst);
        assertEquals(List.of("未设置围栏"), rows(lv));
        clickRow(lv, 0);
        drag(area.findViewById(R.id.i_sbar_radius), 800);
        click(area, R.id.i_btn_back);   // nothing changed: leaves at once
        assertTrue(area.isFinishing());
    }

    // ------------------------------------------------------------------ offline maps (jobs 9, 10)

    @Test
    public void baiduOfflineCityIsDownloadedUpdatedAndDeleted() {
        AppRun run = login();
        // The top level lists a city with its size and provinces without one. Tapping a province
        // row shows its cities and the back label.
        o_offmap_act off = openOffline(run, o_offmap_act.class);
        ListView city = off.findViewById(R.id.i_lv_mapoffcity), loc = off.findViewById(R.id.i_lv_locmapoffcity);
        assertEquals(List.of("北京市  [6.3M]", "广东省", "浙江省", "江苏省"), rows(city));
        clickRow(city, 1);
        assertEquals(View.VISIBLE, off.findViewById(R.id.i_lbl_citychildback).getVisibility());
        assertEquals(List.of("广州市  [7.5M]", "深圳市  [8.3M]"), rows(city));
        // After the confirmed download, the row shows its status and the local tab shows progress
        // and state separated by a tab.
        downloadRow(city, 0, "广州市");
        assertEquals("正在下载", rowsEx(city).get(0));
        click(off, R.id.i_btn_locoffmap);
        assertEquals(View.VISIBLE, loc.getVisibility());
        assertEquals(List.of("0%\t正下载"), rowsEx(loc));
        // 450 ms later, reopening the local tab shows 50 %. The 5 s timer refresh alone is what
        // later shows the finished package and the downloaded status in the city row.
        AppRun.advance(Duration.ofMillis(450));
        click(off, R.id.i_btn_locoffmap);
        assertEquals(List.of("50%\t正下载"), rowsEx(loc));
        AppRun.advance(Duration.ofSeconds(5));   // done; the 5 s refresh shows it
        assertEquals(List.of("广州市  [7.5M]"), rows(loc));
        assertEquals(List.of(""), rowsEx(loc));
        assertEquals("已下载", rowsEx(city).get(0));

        // Package 257 is given a newer version. The next 5 s refresh labels it New, and its menu
        // then offers update as well as delete.
        MKOfflineMap.performStubNewerPackage(257);
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals(List.of("New"), rowsEx(loc));
        menuPick(loc, 0, List.of("更新离线包?", "删除离线包?"), 0);
        click(off, R.id.i_btn_locoffmap);
        assertEquals(List.of("0%\t正下载"), rowsEx(loc));
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals(List.of(""), rowsEx(loc));

        // Once the package is current, the menu offers only delete. Afterwards the local list is
        // empty and the province's cities show no status.
        menuPick(loc, 0, List.of("删除离线包?"), 0);
        click(off, R.id.i_btn_locoffmap);
        assertEquals(List.of(), rows(loc));
        click(off, R.id.i_btn_offcity);
        assertEquals(List.of("北京市  [6.3M]", "广东省", "浙江省", "江苏省"), rows(city));
        clickRow(city, 1);
        assertEquals(List.of("", ""), rowsEx(city));
        click(off, R.id.i_lbl_citychildback);
        assertEquals(View.GONE, off.findViewById(R.id.i_lbl_citychildback).getVisibility());

        // A second download starts and the screen is destroyed at once. 6 s later no refresh is
        // queued and package 257 is still below 100.
        clickRow(city, 1);
        downloadRow(city, 0, "广州市");
        AppRun.destroy(off);   // closing the screen stops its refresh and the download under way
        AppRun.advance(Duration.ofSeconds(6));
        assertFalse(timerPending(off));
        assertTrue(((MKOfflineMap) AppRun.field(off, "g_offlinemap")).getUpdateInfo(257).ratio < 100);
    }

    /**
     * True while the screen's handler still holds its refresh runnable. Both are read through
     * AppRun.field by the names g_handler and g_timerun, so this check depends on those field
     * names.
     */
    static boolean timerPending(Activity off) {
        return ((android.os.Handler) AppRun.field(off, "g_handler")).hasCallbacks((Runnable) AppRun.field(off, "g_timerun"));
    }

    @Test
    public void amapOfflineCityIsDownloadedUpdatedAndDeleted() {
        AppRun run = login();
        // The settings screen that switched to AMap is reused, so its offline entry opens the AMap
        // screen.
        o_sysset_act set = switchMap(run, 1, "成功切换到高德地图");
        o_gdoffmap_act off = openOffline(run, set, o_gdoffmap_act.class);
        ListView city = off.findViewById(R.id.i_lv_mapoffcity), loc = off.findViewById(R.id.i_lv_locmapoffcity);
        // On AMap the first top-level row is a group holding 北京市, and city rows carry no size.
        assertEquals(List.of("直辖市", "广东省", "浙江省", "江苏省"), rows(city));
        clickRow(city, 0);
        assertEquals(List.of("北京市"), rows(city));
        click(off, R.id.i_lbl_citychildback);
        clickRow(city, 1);
        assertEquals(List.of("广州市", "深圳市"), rows(city));
        downloadRow(city, 1, "深圳市");
        assertEquals("下载中", rowsEx(city).get(1));
        click(off, R.id.i_btn_locoffmap);
        assertEquals(List.of("0%\t正下载"), rowsEx(loc));
        AppRun.advance(Duration.ofMillis(450));
        click(off, R.id.i_btn_locoffmap);
        assertEquals(List.of("50%\t正下载"), rowsEx(loc));
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals(List.of("深圳市"), rows(loc));
        assertEquals(List.of(""), rowsEx(loc));
        // In the city list only the downloaded 深圳市 shows a status.
        assertEquals(List.of("", "已下载"), rowsEx(city));

        // The AMap manager is told of a newer package by city name rather than by id.
        OfflineMapManager.performStubNewerPackage("深圳市");
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals(List.of("New"), rowsEx(loc));
        menuPick(loc, 0, List.of("更新离线包?", "删除离线包?"), 0);
        click(off, R.id.i_btn_locoffmap);
        assertEquals(List.of("0%\t正下载"), rowsEx(loc));
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals(List.of(""), rowsEx(loc));

        // Here deleting empties the local list without reopening the tab, and the city list is
        // back at the top level.
        menuPick(loc, 0, List.of("删除离线包?"), 0);
        assertEquals(List.of(), rows(loc));
        assertEquals(List.of("直辖市", "广东省", "浙江省", "江苏省"), rows(city));
        clickRow(city, 1);
        assertEquals(List.of("", ""), rowsEx(city));
        // Destroying the screen leaves no refresh runnable queued.
        AppRun.destroy(off);
        assertFalse(timerPending(off));
    }

    // ------------------------------------------------------------------ helpers

    static AppRun login() {
        // The map screen that the menu starts after login is taken off the started-activity queue,
        // so the next started activity is the one the test opens.
        AppRun run = AppRun.loggedIn("admin", "admin123");
        shadowOf(run.main).getNextStartedActivity();   // the map the menu opens after login: not used here
        return run;
    }

    /** The map screen that the main menu opens after login; its current vehicle is the unit's first, 京A12801. */
    void openMap(AppRun run) {
        // The map's line count appears only once the vehicle positions have loaded. The current
        // vehicle is checked only after that.
        map = run.follow(run.main, o_mainmap_act.class);
        waitUntil("positions", () -> !text(map, R.id.i_txt_mslinenum).isEmpty());
        assertEquals("京A12801", zzzx.appfuna.global.o_runinfo.g_mslst.g_curctrmsobj.g_msname);
    }

    /** The vehicle info screen, opened as the vehicle list does. */
    static o_msinfo_act openInfo(AppRun run, String name) {
        // i_btn_mainfuna opens the vehicle list. Typing the name filters it so that row 0 is that
        // vehicle, and the wait is for the info screen to show that name.
        click(run.main, R.id.i_btn_mainfuna);
        o_esmslst_act lst = run.follow(run.main, o_esmslst_act.class);
        ((TextView) lst.findViewById(R.id.i_edt_msqrykey)).setText(name);
        idle();
        clickRow(lst.findViewById(R.id.i_lv_mslst), 0);
        o_msinfo_act info = run.follow(lst, o_msinfo_act.class);
        waitUntil("info of " + name, () -> text(info, R.id.i_txt_msname).equals(name));
        return info;
    }

    /**
     * Opens the named vehicle's track screen from its info screen, waits for the first answer, and
     * moves to the day before when that answer is short.
     */
    static o_mshisback_act openTrack(AppRun run, String name) {
        o_msinfo_act info = openInfo(run, name);
        click(info, R.id.i_btn_mstrack);
        o_mshisback_act t = run.follow(info, o_mshisback_act.class);
        waitUntil("track", () -> !text(t, R.id.i_txt_tracknum).isEmpty());
        dayBeforeIfShort(t);
        return t;
    }

    /** In the first hours after midnight the last fix day holds only minutes of track: the day before is asked for then, as a user would. */
    static void dayBeforeIfShort(o_mshisback_act t) {
        // The shown count is kept first so the wait can tell the new answer from the old one. A
        // day with 10 or more rows is left as it is.
        String shown = text(t, R.id.i_txt_tracknum);
        if (rows(t.findViewById(R.id.i_lv_mstraclst)).size() >= 10) return;
        // The new start date is one day before the yyyy-MM-dd text currently shown.
        AppRun.pickDate(t, R.id.i_txt_qrysdate, LocalDate.parse(text(t, R.id.i_txt_qrysdate)).minusDays(1));
        click(t, R.id.i_btn_qryok);
        waitUntil("the day before", () -> !text(t, R.id.i_txt_tracknum).equals(shown));
    }

    static o_msalarmarea_act openArea(AppRun run, String name) {
        return openArea(run, openInfo(run, name));
    }

    /**
     * Waits for any row. A vehicle without areas still gets its placeholder row, so the wait ends
     * for it too.
     */
    static o_msalarmarea_act openArea(AppRun run, o_msinfo_act info) {
        click(info, R.id.i_btn_msarea);
        o_msalarmarea_act a = run.follow(info, o_msalarmarea_act.class);
        waitUntil("areas", () -> !rows(a.findViewById(R.id.i_lv_arealst)).isEmpty());
        return a;
    }

    /** Settings → 选择地图 → the menu item; returns the settings screen. */
    static o_sysset_act switchMap(AppRun run, int item, String hint) {
        // i_btn_mainfunf opens settings. Row 0 opens the map chooser dialog, item selects the map,
        // and the toast must equal hint.
        click(run.main, R.id.i_btn_mainfunf);
        o_sysset_act set = run.follow(run.main, o_sysset_act.class);
        clickRow(set.findViewById(R.id.i_lv_funlst), 0);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.i_lv_datalst), item);
        assertEquals(hint, toast());
        return set;
    }

    /**
     * Goes through the main menu to settings first. The overload below starts from a settings
     * screen that is already open.
     */
    static <T extends Activity> T openOffline(AppRun run, Class<T> cls) {
        click(run.main, R.id.i_btn_mainfunf);
        return openOffline(run, run.follow(run.main, o_sysset_act.class), cls);
    }

    static <T extends Activity> T openOffline(AppRun run, o_sysset_act set, Class<T> cls) {
        clickRow(set.findViewById(R.id.i_lv_funlst), 1);   // 离线地图
        return run.follow(set, cls);
    }

    /**
     * Tapping a city row asks to confirm the download by name, and OK starts it.
     */
    static void downloadRow(ListView city, int row, String name) {
        clickRow(city, row);
        assertEquals("是否下载[" + name + "]离线地图包？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
    }

    /** Taps a local package row, checks the menu it opens and picks an item. */
    static void menuPick(ListView loc, int row, List<String> items, int pick) {
        // The dialog's list items are compared through rowsEx before the item at pick is tapped.
        clickRow(loc, row);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.i_lv_datalst);
        assertEquals(items, rowsEx(menu));
        clickRow(menu, pick);
    }

    /**
     * Opens the time picker of field id and confirms hh:mm. For example, "08:05" gives hour 8 from
     * characters 0-1 and minute 5 from character 3 on.
     */
    void pickTime(int id, String hhmm) {
        click(track, id);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(3)));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The resource the play button's current drawable was created from, which tells the play icon
     * from the stop icon.
     */
    int playIcon() {
        return shadowOf(((ImageButton) track.findViewById(R.id.i_btn_msbackstart)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The tracking calls surround setProgress so the screen handles a finished drag. idle then
     * runs whatever the drag posted.
     */
    static void drag(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(value);
        l.onStopTrackingTouch(bar);
        idle();
    }

    static List<Overlay> bmap(Activity a, int id) {
        return ((com.baidu.mapapi.map.MapView) a.findViewById(id)).getMap().getStubOverlays();
    }

    /**
     * Keeps the overlays of the given class in list order; for example, only the Polylines from a
     * list that also holds Markers.
     */
    static <T> List<T> of(List<?> overlays, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Object o : overlays) if (cls.isInstance(o)) out.add(cls.cast(o));
        return out;
    }

    /** The Baidu marker whose id (the title's first "~" field, as o_bmap sets it) is the given one. */
    static Marker markerOrNull(List<Overlay> map, String id) {
        // The id must be followed by "~", so "center" does not match a title such as
        // "centerx~...".
        for (Marker m : of(map, Marker.class)) if (m.getTitle().startsWith(id + "~")) return m;
        return null;
    }

    static Marker marker(List<Overlay> map, String id) {
        Marker m = markerOrNull(map, id);
        // Fails with the missing id in the message instead of returning null.
        assertNotNull("no marker " + id, m);
        return m;
    }

    /**
     * Icon resource ids of every AMap marker, in list order.
     */
    static List<Integer> amapIcons(List<Object> map) {
        List<Integer> out = new ArrayList<>();
        for (com.amap.api.maps.model.Marker m : of(map, com.amap.api.maps.model.Marker.class)) out.add(m.getStubIcon().getStubResourceId());
        return out;
    }

    static String infoRow(View info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Six decimals let coordinates be compared as strings after rounding; for example, 39.9147,
     * 116.4678 becomes "39.914700,116.467800".
     */
    static String ll(double lat, double lng) {
        return String.format("%.6f,%.6f", lat, lng);
    }

    static String ll(LatLng p) {
        return ll(p.latitude, p.longitude);
    }

    static <T> T last(List<T> l) {
        // Throws on an empty list, since get(-1) is out of range.
        return l.get(l.size() - 1);
    }





    /**
     * Waits in 20 ms real-time sleeps and idles the main looper each round, so work posted from
     * background threads runs while time passes. An interrupt is rethrown unchecked.
     */
    static void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
