/*
 * Robolectric tests drive the app's vehicle screens through its real activities: after a login,
 * main-menu buttons lead to the vehicle list, vehicle info, message centre and statistics, and the
 * map legend leads to the state lists. The helpers at the end chain together: openInfo goes
 * through openVehicles, both follow the AppRun returned by login, and pick, moreMenu and
 * dialogList work on whichever drop-down list or dialog is showing. Commands sent from the more
 * menu are finished by answerPoll, which reads and triggers the poll timer kept in the shared
 * o_runinfo.g_mslst object. Toasts, dialogs and that global are shared across steps, so several
 * tests reset ShadowToast before waiting for a new toast.
 */
package apptest;

import static apptest.AppRun.click;
import static apptest.AppRun.field;
import static apptest.AppRun.inputOk;
import static apptest.AppRun.clickRow;
import static apptest.AppRun.rowsEx;
import static apptest.AppRun.rows;
import static apptest.AppRun.idle;
import static apptest.AppRun.text;
import static apptest.AppRun.toast;
import static apptest.AppRun.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alvotix.o_timerunwork_event;

import zalmenix.o_pubfunlst_act;
import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfunc.mainfun.o_mainmap_act;
import zzzx.appfunc.mainfun.o_mshisback_act;
import zzzx.appfune.msfun.o_msalarmarea_act;
import zzzx.appfune.msfun.o_msdescinfo_act;
import zzzx.appfune.msfun.o_msgcenter_act;
import zzzx.appfune.msfun.o_msinfo_act;
import zzzx.appfune.msfun.o_pubstat_act;
import zzzx.appfune.msfun.o_pubstatlst_act;
import zzzx.appfunf.esfun.o_esmslst_act;

/** Issue 5: vehicles, vehicle info and commands, state lists, messages, statistics. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoStatTest {
    /**
     * Calls AppRun.settle after each test, because the tests share static state such as
     * o_runinfo.g_mslst and the recorded toasts and dialogs.
     */
    @After
    public void settle() {
        AppRun.settle();
    }


    // ------------------------------------------------------------------ vehicles (jobs 1, 2)

    @Test
    public void vehicleTreeDrillsIntoGroupAndBack() {
        // The list starts at the top group, whose name is shown on the back button, with subgroups
        // listed before loose vehicles.
        o_esmslst_act lst = openVehicles(login("admin", "admin123"));
        ListView lv = lst.findViewById(R.id.i_lv_mslst);
        assertEquals("朝阳运输车队", text(lst, R.id.i_btn_msgroupback));
        assertEquals(List.of("一车队", "二车队", "京A12805", "京A12806"), rows(lv));
        // Tapping a group row replaces the list with that group's members and puts the group's
        // name on the back button.
        clickRow(lv, 0);
        assertEquals("一车队", text(lst, R.id.i_btn_msgroupback));
        assertEquals(List.of("京A12801", "京A12802"), rows(lv));
        // Typing a search and then clearing it must return to the group that was open, not to the
        // top level.
        type(lst, R.id.i_edt_msqrykey, "a12805");
        type(lst, R.id.i_edt_msqrykey, "");   // a cleared search shows the group again
        assertEquals("一车队", text(lst, R.id.i_btn_msgroupback));
        assertEquals(List.of("京A12801", "京A12802"), rows(lv));
        click(lst, R.id.i_btn_msgroupback);
        assertEquals(List.of("一车队", "二车队", "京A12805", "京A12806"), rows(lv));
        click(lst, R.id.i_btn_msgroupback);   // at the top: stays
        assertEquals(4, rows(lv).size());
    }

    @Test
    public void searchMatchesNameAlwaysAndPhoneOrImeiOnlyPastTwoCharacters() {
        o_esmslst_act lst = openVehicles(login("admin", "admin123"));
        ListView lv = lst.findViewById(R.id.i_lv_mslst);
        type(lst, R.id.i_edt_msqrykey, "a12803");
        assertEquals(List.of("京A12803"), rows(lv));
        type(lst, R.id.i_edt_msqrykey, "45");            // in every phone, but only two characters
        assertEquals(List.of(), rows(lv));
        type(lst, R.id.i_edt_msqrykey, "14500000014");   // phone
        assertEquals(List.of("京A12804"), rows(lv));
        type(lst, R.id.i_edt_msqrykey, "9000000000016"); // IMEI
        assertEquals(List.of("京A12806"), rows(lv));
        click(lst, R.id.i_btn_mscancle);
        assertEquals("", text(lst, R.id.i_edt_msqrykey));
        assertEquals(List.of("一车队", "二车队", "京A12805", "京A12806"), rows(lv));
    }

    // ------------------------------------------------------------------ vehicle info (jobs 3-6)

    @Test
    public void detailsShowNameAndEightRows() {
        // Every expected value below is a test-data record; the two dates are computed from today,
        // so the test does not depend on the calendar day it runs on.
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12801");
        assertEquals("车辆信息", text(info, R.id.i_txt_title));
        ListView lv = info.findViewById(R.id.i_lv_onecar_lst);
        assertEquals(List.of("车主姓名", "车主号码", "车辆型号", "设备串号", "设备型号", "设备卡号", "入网日期", "到期日期"), rows(lv));
        assertEquals(List.of("王建国", "13900000011", "丰田卡罗拉", "869000000000011", "GT06N", "14500000011",
                LocalDate.now().minusDays(420).toString(), LocalDate.now().plusDays(310).toString()), rowsEx(lv));
    }

    /**
     * Each edit goes through an input dialog, is sent and is then confirmed by reloading the list,
     * after which a blank value is rejected locally without any request.
     */
    @Test
    public void editsAreStoredAndReloadedAndEmptyValueSendsNothing() throws InterruptedException {
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12802");
        ListView lv = info.findViewById(R.id.i_lv_onecar_lst);
        String[][] edits = {{"0", "李明远"}, {"1", "13911112222"}, {"2", "大众迈腾"}};
        for (String[] e : edits) {
            int row = Integer.parseInt(e[0]);
            clickRow(lv, row);
            inputOk(e[1]);
            // The size check runs first so that get(row) is never called on a list that is still
            // empty or partly filled during the reload.
            waitUntil("reload " + e[1], () -> rowsEx(lv).size() == 8 && rowsEx(lv).get(row).equals(e[1]));
            assertEquals("修改成功", toast());
        }
        // Tapping the name opens the same input dialog with a rename title; the new name shows
        // once the request completes.
        click(info, R.id.i_txt_msname);
        assertEquals("修改设备名称", AppRun.dialogText(R.id.i_txt_pubinput));
        inputOk("京A12802新");
        waitUntil("new name", () -> text(info, R.id.i_txt_msname).equals("京A12802新"));

        clickRow(lv, 0);
        // Spaces alone count as empty: a toast appears and the input dialog closes without sending
        // anything.
        inputOk("  ");
        assertEquals("车主姓名不能为空", toast());
        assertNull(AppRun.dialogText(R.id.i_edt_pubinput));
        Thread.sleep(500);   // a request would have been answered by now, with an error or "修改成功"
        idle();
        assertEquals("车主姓名不能为空", toast());
        // The owner name set by the first edit is still in place, so the blank input changed
        // nothing.
        assertEquals("李明远", rowsEx(lv).get(0));
    }

    @Test
    public void locateTrackAndAreaStartTheirScreens() {
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12803");
        click(info, R.id.i_btn_msloc);
        Intent loc = shadowOf(info).getNextStartedActivity();
        assertEquals(o_mainmap_act.class.getName(), loc.getComponent().getClassName());
        // The locate intent carries no extra that the test checks; instead, the selected vehicle
        // id is read back from the shared global.
        assertEquals("20003", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        click(info, R.id.i_btn_mstrack);
        assertEquals(o_mshisback_act.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        click(info, R.id.i_btn_msarea);
        Intent area = shadowOf(info).getNextStartedActivity();
        assertEquals(o_msalarmarea_act.class.getName(), area.getComponent().getClassName());
        assertEquals("20003", area.getStringExtra("PARAMDATA"));

        // This vehicle is expired or disabled, so the track button shows a hint dialog and starts
        // no screen.
        o_msinfo_act disabled = openInfo(run, "京A12806");
        click(disabled, R.id.i_btn_mstrack);
        assertNull(shadowOf(disabled).getNextStartedActivity());
        assertEquals("服务到期或被禁用", AppRun.dialogText(R.id.i_txt_pubhint));
    }

    /**
     * Traces the whole photo path: chooser dialog, gallery pick for a result, crop for a result on
     * the picked URI, upload of the cropped bitmap, then display.
     */
    @Test
    public void photoTapPicksCropsUploadsAndShowsTheNewPhoto() throws Exception {
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12801");
        click(info, R.id.i_img_msphoto);
        assertEquals(List.of("手机图库", "手机拍照"), rows(dialogList()));
        clickRow(dialogList(), 0);
        // The gallery pick is started for a result with its own request code; the crop request
        // that follows uses a different code.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(7001, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning a content URI from the pick must start the crop on that same URI.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(7003, crop.requestCode);
        assertEquals("content://media/images/7", crop.intent.getDataString());
        // The crop result carries the bitmap under the "data" extra; its 120-pixel width is how
        // the shown photo is recognised later.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        waitUntil("uploaded", () -> "修改头像成功！".equals(toast()));
        assertEquals(120, photo(info).getWidth());
        // The stand-in serves the uploaded photo at the URL the saved copy is named after.
        File[] saved = new File(o_runinfo.g_mslst.g_msimglocpath).listFiles((d, n) -> n.startsWith("20001_"));
        // Exactly one local copy, whose name starts with the vehicle id, is saved in the app's
        // image folder.
        assertEquals(1, saved.length);
        // The bytes served at the address named after the saved file must equal that file's bytes.
        try (InputStream in = new URL("http://app-server.example/supergps/msphoto/" + saved[0].getName()).openStream()) {
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), in.readAllBytes());
        }
        click(info, R.id.i_btn_back);
        // Opening the info again after going back must show the uploaded photo, not a default
        // image.
        assertEquals(120, photo(openInfo(run, "京A12801")).getWidth());   // shown again on the next visit
    }

    /**
     * Casts the photo view's drawable to BitmapDrawable, so this throws if the view holds another
     * kind of drawable or none at all.
     */
    static Bitmap photo(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.i_img_msphoto)).getDrawable()).getBitmap();
    }

    /**
     * Menu rows carry the current setting as their second line; a change is sent, confirmed by a
     * toast and by a poll answer, and then shows up when the menu is reopened.
     */
    @Test
    public void moreMenuSpeedAlarmIsPolledUntilAnsweredAndIntervalSubmenuSends() {
        o_msinfo_act info = openInfo(login("admin", "admin123"), "京A12801");
        ListView menu = moreMenu(info);
        assertEquals(List.of("设置定位间隔", "远程断开油电", "远程恢复油电", "监听", "设置超速报警"), rows(menu));
        assertEquals("当前间隔为30s", rowsEx(menu).get(0));
        assertEquals("当前值为80km/h", rowsEx(menu).get(4));
        clickRow(menu, 4);
        // The speed input dialog is pre-filled with the current value, 80.
        assertEquals("80", AppRun.dialogText(R.id.i_edt_pubinput));
        inputOk("90");
        waitUntil("sent", () -> "设置成功".equals(toast()));
        answerPoll();
        assertEquals("当前值为90km/h", rowsEx(moreMenu(info)).get(4));

        clickRow(dialogList(), 0);   // 设置定位间隔: a submenu of intervals
        ListView sub = dialogList();
        assertEquals(List.of("5s", "10s", "30s", "60s"), rows(sub));
        // Clears the earlier success toast so that the next wait sees only the interval command's
        // toast.
        ShadowToast.reset();
        clickRow(sub, 1);
        waitUntil("interval sent", () -> "设置成功".equals(toast()));
        answerPoll();
        assertEquals("当前间隔为10s", rowsEx(moreMenu(info)).get(0));
    }

    /**
     * Only the oil cut asks for the login password; a wrong password stops at a toast, so the menu
     * has to be opened again.
     */
    @Test
    public void oilCutNeedsLoginPasswordRestoreAndMonitorDoNot() {
        o_msinfo_act info = openInfo(login("admin", "admin123"), "京A12803");
        clickRow(moreMenu(info), 1);                     // 远程断开油电
        inputOk("admin12");
        assertEquals("密码错误", toast());
        clickRow(moreMenu(info), 1);
        inputOk("admin123");
        waitUntil("cut sent", () -> "设置成功".equals(toast()));
        answerPoll();
        // The cut row's param string records the oil state, and it flips between the two values
        // after cut and restore.
        assertEquals("oilclose_1", param(moreMenu(info), 1));
        ShadowToast.reset();
        clickRow(dialogList(), 2);                       // 远程恢复油电: no password
        waitUntil("restore sent", () -> "设置成功".equals(toast()));
        answerPoll();
        assertEquals("oilclose_0", param(moreMenu(info), 1));
        ShadowToast.reset();
        clickRow(dialogList(), 3);                       // 监听
        inputOk("");
        assertEquals("号码不能为空", toast());
        clickRow(moreMenu(info), 3);
        inputOk("13700001111");
        waitUntil("monitor sent", () -> "设置成功".equals(toast()));
        answerPoll();
    }

    /**
     * For a disabled vehicle the server refuses the command, and its reason is appended after the
     * failure prefix in the toast.
     */
    @Test
    public void commandForDisabledVehicleShowsServersRefusal() {
        o_msinfo_act info = openInfo(login("admin", "admin123"), "京A12806");
        clickRow(moreMenu(info), 2);
        // Checks for null first, since no toast may exist until the reply arrives.
        waitUntil("refusal", () -> toast() != null && toast().startsWith("设置失败"));
        assertEquals("设置失败   设备已停用，不能下发指令", toast());
    }

    // ------------------------------------------------------------------ state lists (job 7)

    @Test
    public void stateListsFromMapLegendShowVehiclesByState() {
        // Uses AppRun.loggedIn rather than login, which would remove the map's start intent that
        // openStates follows.
        AppRun run = AppRun.loggedIn("admin", "admin123");
        o_msdescinfo_act st = openStates(run, R.id.i_ll_type);
        assertEquals("详细状态", text(st, R.id.i_txt_title));
        ListView lv = st.findViewById(R.id.i_lv_travestat);
        assertEquals(List.of("京A12801"), rows(lv));
        // Each pair holds a tab label and the expected start of that tab's single row; the pairs
        // match the ids below by index.
        String[][] tabs = {{"stop", "京A12802"}, {"alarm", "京A12803"}, {"unk", "京A12804     定位时间:"},
                {"off", "京A12805     上报时间:"}, {"due", "京A12802     " + LocalDate.now().plusDays(12) + "(即将到期)"},
                {"unuse", "京A12806     (手工禁用)"}};
        int[] ids = {R.id.i_btn_stop, R.id.i_btn_alarm, R.id.i_btn_unk, R.id.i_btn_off, R.id.i_btn_due, R.id.i_btn_unuse};
        for (int i = 0; i < ids.length; i++) {
            click(st, ids[i]);
            // Every state tab must list exactly one vehicle in this data set.
            assertEquals(tabs[i][0], 1, rows(lv).size());
            assertTrue(tabs[i][0] + ": " + rows(lv), rows(lv).get(0).startsWith(tabs[i][1]));
        }
        // After the loop the last tab clicked, the disabled one, has a text colour different from
        // the others, which marks it as the selected tab.
        assertEquals(0xff66cc66, ((TextView) st.findViewById(R.id.i_btn_unuse)).getCurrentTextColor());
        assertEquals(0xff666666, ((TextView) st.findViewById(R.id.i_btn_due)).getCurrentTextColor());
        // Tapping a state row opens that vehicle's info and passes its id as PARAMDATA.
        clickRow(lv, 0);
        Intent in = shadowOf(st).getNextStartedActivity();
        assertEquals(o_msinfo_act.class.getName(), in.getComponent().getClassName());
        assertEquals("20006", in.getStringExtra("PARAMDATA"));
    }

    @Test
    public void emptyStateShowsNoDataRowThatOpensNothing() {
        // This account has no disabled vehicle, so the legend row used here yields an empty list.
        AppRun run = AppRun.loggedIn("demo", "demo123");   // no disabled vehicle
        o_msdescinfo_act st = openStates(run, R.id.i_ll_type6);
        ListView lv = st.findViewById(R.id.i_lv_travestat);
        assertEquals(List.of("没有符合的数据"), rows(lv));
        // The placeholder row is not a vehicle, so tapping it starts nothing.
        clickRow(lv, 0);
        assertNull(shadowOf(st).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ messages (job 8)

    @Test
    public void messagesOfUsersAlarmTypesBySpanTypeAndSearch() {
        AppRun run = login("admin", "admin123");
        click(run.main, R.id.i_btn_mainfune);
        o_msgcenter_act m = run.follow(run.main, o_msgcenter_act.class);
        ListView lv = m.findViewById(R.id.i_lv_carmsg_lst);
        // The list is only filled after the request's wait dialog closes.
        waitReply("messages");
        // the last seven days, of admin's types 1001 1003 1004 1006 1020, unit 1001
        assertEquals(7, rows(lv).size());
        assertTrue(rows(lv).contains("京A12803 紧急报警"));
        assertTrue(rowsEx(lv).get(0), rowsEx(lv).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  .+"));

        // Widening the span to a month adds older alarms; the query only runs once the OK button
        // is pressed.
        pick(m, R.id.i_btn_time, R.id.i_lv_datelst, "一月");
        click(m, R.id.i_btn_qryok);
        waitReply("month");
        assertEquals(8, rows(lv).size());                // adds the 1004 alarm of 14 days ago

        pick(m, R.id.i_btn_type, R.id.i_lv_typelst, "超速报警");
        assertEquals("超速报警", text(m, R.id.i_btn_type).trim());
        click(m, R.id.i_btn_qryok);
        waitReply("overspeed");
        assertEquals(List.of("京A12801 超速报警", "京A12802 超速报警"), sorted(rows(lv)));

        // Captures the row icons before filtering, so the filter can be shown to keep each row's
        // icon.
        List<Integer> icons = AppRun.images(lv, R.id.i_lv_leftimg);
        type(m, R.id.i_edt_showmslst, "京A12802");
        assertEquals(List.of("京A12802 超速报警"), rows(lv));
        assertEquals("keeps its icon", icons.get(0), AppRun.images(lv, R.id.i_lv_leftimg).get(0));
        type(m, R.id.i_edt_showmslst, "");
        assertEquals(2, rows(lv).size());

        // Today plus an alarm type with no records gives an empty list and a toast instead of a
        // stale list.
        pick(m, R.id.i_btn_time, R.id.i_lv_datelst, "今天");
        pick(m, R.id.i_btn_type, R.id.i_lv_typelst, "低电报警");
        click(m, R.id.i_btn_qryok);
        waitReply("none");
        assertEquals(0, rows(lv).size());
        assertEquals("最近没有消息数据", toast());
    }

    // ------------------------------------------------------------------ statistics (jobs 9, 10)

    @Test
    public void mileageAndAlarmStatisticsPerVehicleWithFilter() {
        // Renames a vehicle first so the statistics can be shown to use the current name and to
        // filter on it.
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12806");
        click(info, R.id.i_txt_msname);
        inputOk("京A12806b");
        waitUntil("renamed", () -> text(info, R.id.i_txt_msname).equals("京A12806b"));
        o_pubstat_act trave = openStat(run, 0);
        assertEquals("里程统计", text(trave, R.id.i_txt_title));
        ListView lv = trave.findViewById(R.id.i_lv_travestat);
        assertEquals(List.of("京A12801", "京A12802", "京A12803", "京A12804", "京A12805", "京A12806b"), rows(lv));
        // The row's second line starts with the span from seven days ago to today in month-day
        // form, followed by the mileage label.
        String span = cn(LocalDate.now().minusDays(7)) + "至" + cn(LocalDate.now()) + "   里程      ";
        assertTrue(rowsEx(lv).get(0), rowsEx(lv).get(0).startsWith(span) && rowsEx(lv).get(0).endsWith(" 公里"));
        assertTrue(km(rowsEx(lv).get(0)) > 1);           // 京A12801 drove three trips this week
        assertEquals(0, km(rowsEx(lv).get(5)), 0);        // 京A12806 has no track points
        type(trave, R.id.i_edt_showmslst, "京A12805");
        assertEquals(List.of("京A12805"), rows(lv));
        type(trave, R.id.i_edt_showmslst, "6b");
        assertEquals(List.of("京A12806b"), rows(lv));

        o_pubstat_act alarm = openStat(run, 1);
        assertEquals("报警统计", text(alarm, R.id.i_txt_title));
        List<String> ex = rowsEx(alarm.findViewById(R.id.i_lv_travestat));
        assertTrue(ex.get(2), ex.get(2).endsWith("报警      3 次"));   // 京A12803: SOS twice and a shake
        assertTrue(ex.get(5), ex.get(5).endsWith("报警      0 次"));
    }

    /**
     * Tapping a vehicle in the mileage statistics opens per-day details, which start seven days
     * back by default.
     */
    @Test
    public void detailsOfOneVehicleForPickedDates() {
        AppRun run = login("admin", "admin123");
        o_pubstat_act trave = openStat(run, 0);
        clickRow(trave.findViewById(R.id.i_lv_travestat), 0);
        o_pubstatlst_act d = run.follow(trave, o_pubstatlst_act.class);
        assertEquals("里程明细", text(d, R.id.i_txt_title));
        assertEquals(LocalDate.now().minusDays(7).toString(), text(d, R.id.i_txt_qrysdate));
        ListView lv = d.findViewById(R.id.i_lv_travestat);
        // Eight rows cover seven days ago through today inclusive; the last row's second line is
        // today's date.
        waitUntil("days", () -> rows(lv).size() == 8);
        assertEquals("京A12801", rows(lv).get(0));
        assertTrue(rowsEx(lv).get(7), rowsEx(lv).get(7).matches(LocalDate.now() + " 里程  \\d+\\.\\d公里"));

        LocalDate y = LocalDate.now().minusDays(1);
        AppRun.pickDate(d, R.id.i_txt_qrysdate, y);
        assertEquals(y.toString(), text(d, R.id.i_txt_qrysdate));
        click(d, R.id.i_btn_qryok);
        waitReply("picked days");
        // Starting from yesterday leaves two days, yesterday and today.
        assertEquals(2, rows(lv).size());
        assertTrue(rowsEx(lv).get(0).startsWith(y + " 里程  "));
    }

    // ------------------------------------------------------------------ helpers

    static AppRun login(String user, String psw) {
        // Returns a logged-in run whose pending map start has already been taken off the main
        // activity.
        AppRun run = AppRun.loggedIn(user, psw);
        shadowOf(run.main).getNextStartedActivity();   // the map the menu opens after login: not used here
        return run;
    }

    static o_esmslst_act openVehicles(AppRun run) {
        click(run.main, R.id.i_btn_mainfuna);
        return run.follow(run.main, o_esmslst_act.class);
    }

    /** Opens the vehicle info the way the vehicle list does: search the name, tap the row. */
    static o_msinfo_act openInfo(AppRun run, String name) {
        // The search must narrow the list to exactly that name before the single row is tapped.
        o_esmslst_act lst = openVehicles(run);
        type(lst, R.id.i_edt_msqrykey, name);
        ListView lv = lst.findViewById(R.id.i_lv_mslst);
        assertEquals(List.of(name), rows(lv));
        clickRow(lv, 0);
        o_msinfo_act info = run.follow(lst, o_msinfo_act.class);
        // The info screen loads its details asynchronously, so the helper waits until the title
        // shows the vehicle's name.
        waitUntil("details of " + name, () -> text(info, R.id.i_txt_msname).equals(name));
        return info;
    }

    /**
     * Follows the map started after login, taps a legend row, then presses the info button in the
     * dialog that opens.
     */
    static o_msdescinfo_act openStates(AppRun run, int legendRow) {
        o_mainmap_act map = run.follow(run.main, o_mainmap_act.class);
        click(map, legendRow);
        AppRun.clickDialog(R.id.i_btn_msinfo);
        return run.follow(map, o_msdescinfo_act.class);
    }

    /** Statistics from the main menu: the report list, then its row (0 mileage, 1 alarms). */
    static o_pubstat_act openStat(AppRun run, int row) {
        // Also asserts the report menu's title, its two rows and its hidden exit layout before
        // opening the chosen report.
        click(run.main, R.id.i_btn_mainfund);
        o_pubfunlst_act fun = run.follow(run.main, o_pubfunlst_act.class);
        assertEquals("统计报表", text(fun, R.id.i_txt_title));
        assertEquals(List.of("里程统计", "报警统计"), rows(fun.findViewById(R.id.i_lv_funlst)));
        assertEquals(View.GONE, fun.findViewById(R.id.i_layout_exit).getVisibility());
        clickRow(fun.findViewById(R.id.i_lv_funlst), row);
        o_pubstat_act st = run.follow(fun, o_pubstat_act.class);
        // Returns only after the report's request has finished, so callers can read the rows at
        // once.
        waitReply("statistics");
        return st;
    }

    /**
     * Zero-pads month and day; for example, March 5 becomes "03月05日".
     */
    static String cn(LocalDate d) {
        return String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth());
    }

    /**
     * Keeps the number between the mileage label and the trailing unit; for example, "…里程
     * 12.5 公里" gives 12.5. A row without that pattern stays unchanged and parseDouble throws.
     */
    static double km(String rowEx) {
        return Double.parseDouble(rowEx.replaceAll(".*里程\\s+([0-9.]+) 公里$", "$1"));
    }

    /**
     * Sorts a copy in natural string order, leaving the list it was given untouched, so assertions
     * do not depend on server order.
     */
    static List<String> sorted(List<String> l) {
        List<String> out = new ArrayList<>(l);
        java.util.Collections.sort(out);
        return out;
    }

    /** Opens a drop-down list with its button and picks the row with this text. */
    static void pick(Activity a, int button, int list, String row) {
        // The drop-down must be visible after its button is pressed and hidden again once a row is
        // picked.
        click(a, button);
        ListView lv = a.findViewById(list);
        assertEquals(View.VISIBLE, lv.getVisibility());
        clickRow(lv, rows(lv).indexOf(row));
        assertEquals(View.GONE, lv.getVisibility());
    }

    /** Opens the "more" menu (110003) and returns its list. */
    static ListView moreMenu(o_msinfo_act info) {
        // Clears old toasts so that a caller waiting for a success toast sees only the next one.
        ShadowToast.reset();
        click(info, R.id.i_btn_msmore);
        // Waits for a showing dialog that contains the data list, since the menu appears only
        // after the button's work completes.
        waitUntil("more menu", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.i_lv_datalst) != null;
        });
        return dialogList();
    }

    /**
     * Reads the hidden param string that the app's list adapter keeps for a row; the cast fails
     * for any other adapter.
     */
    static String param(ListView lv, int row) {
        return ((alvotix.o_publistdata) lv.getAdapter()).f_getlistitem_paramstr(row);
    }

    /** Waits until the wait dialog a request shows is gone. */
    static void waitReply(String what) {
        // The wait dialog is recognised by its hint text view; the wait ends when no dialog shows
        // that view.
        waitUntil(what, () -> AppRun.dialogText(R.id.i_txt_pubhint) == null);
    }

    /** The first 110002 finds the command still queued and starts o_mslst's poll timer; its next tick (run here
     *  rather than waited for) gets the device's answer, which stops the polling. */
    static void answerPoll() {
        // Reads fields by name through AppRun.field, so this helper depends on those field names
        // staying the same.
        waitUntil("poll timer", () -> field(o_runinfo.g_mslst, "g_timerunwork") != null);
        ((o_timerunwork_event) field(o_runinfo.g_mslst, "g_mytimerunwork_event")).p_dotimerunwork(1);
        // The tick must clear the timer and the send flag; if they stay set, the command is still
        // treated as pending.
        waitUntil("answer", () -> field(o_runinfo.g_mslst, "g_timerunwork") == null);
        assertEquals(false, field(o_runinfo.g_mslst, "g_cmdsendflag"));
    }


    /**
     * Sets the text and then idles, so listeners reacting to the change have run before the caller
     * reads any list.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        idle();
    }






    /**
     * Returns the data list of the most recent dialog; this fails if no dialog has been shown.
     */
    static ListView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.i_lv_datalst);
    }
}
