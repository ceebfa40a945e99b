package apptest;

import static apptest.AppRun.click;
import static apptest.AppRun.idle;
import static apptest.AppRun.text;
import static apptest.AppRun.toast;
import static apptest.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    // ------------------------------------------------------------------ vehicles (jobs 1, 2)

    @Test
    public void vehicleTreeDrillsIntoGroupAndBack() {
        o_esmslst_act lst = openVehicles(login("admin", "admin123"));
        ListView lv = lst.findViewById(R.id.i_lv_mslst);
        assertEquals("朝阳运输车队", text(lst, R.id.i_btn_msgroupback));
        assertEquals(List.of("一车队", "二车队", "京A12805", "京A12806"), rows(lv));
        clickRow(lv, 0);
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
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12801");
        assertEquals("车辆信息", text(info, R.id.i_txt_title));
        ListView lv = info.findViewById(R.id.i_lv_onecar_lst);
        assertEquals(List.of("车主姓名", "车主号码", "车辆型号", "设备串号", "设备型号", "设备卡号", "入网日期", "到期日期"), rows(lv));
        assertEquals(List.of("王建国", "13900000011", "丰田卡罗拉", "869000000000011", "GT06N", "14500000011",
                LocalDate.now().minusDays(420).toString(), LocalDate.now().plusDays(310).toString()), rowsEx(lv));
    }

    @Test
    public void editsAreStoredAndReloadedAndEmptyValueSendsNothing() {
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12802");
        ListView lv = info.findViewById(R.id.i_lv_onecar_lst);
        String[][] edits = {{"0", "李明远"}, {"1", "13911112222"}, {"2", "大众迈腾"}};
        for (String[] e : edits) {
            int row = Integer.parseInt(e[0]);
            clickRow(lv, row);
            inputOk(e[1]);
            waitUntil("reload " + e[1], () -> rowsEx(lv).size() == 8 && rowsEx(lv).get(row).equals(e[1]));
            assertEquals("修改成功", toast());
        }
        click(info, R.id.i_txt_msname);
        assertEquals("修改设备名称", AppRun.dialogText(R.id.i_txt_pubinput));
        inputOk("京A12802新");
        waitUntil("new name", () -> text(info, R.id.i_txt_msname).equals("京A12802新"));

        clickRow(lv, 0);
        inputOk("  ");
        assertEquals("车主姓名不能为空", toast());
        idle();
        assertNull(AppRun.dialogText(R.id.i_edt_pubinput));
    }

    @Test
    public void locateTrackAndAreaStartTheirScreens() {
        AppRun run = login("admin", "admin123");
        o_msinfo_act info = openInfo(run, "京A12803");
        click(info, R.id.i_btn_msloc);
        Intent loc = shadowOf(info).getNextStartedActivity();
        assertEquals(o_mainmap_act.class.getName(), loc.getComponent().getClassName());
        assertEquals("20003", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
        click(info, R.id.i_btn_mstrack);
        assertEquals(o_mshisback_act.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        click(info, R.id.i_btn_msarea);
        Intent area = shadowOf(info).getNextStartedActivity();
        assertEquals(o_msalarmarea_act.class.getName(), area.getComponent().getClassName());
        assertEquals("20003", area.getStringExtra("PARAMDATA"));

        o_msinfo_act disabled = openInfo(run, "京A12806");
        click(disabled, R.id.i_btn_mstrack);
        assertNull(shadowOf(disabled).getNextStartedActivity());
        assertEquals("服务到期或被禁用", AppRun.dialogText(R.id.i_txt_pubhint));
    }

    // ------------------------------------------------------------------ helpers

    static AppRun login(String user, String psw) {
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
        o_esmslst_act lst = openVehicles(run);
        type(lst, R.id.i_edt_msqrykey, name);
        ListView lv = lst.findViewById(R.id.i_lv_mslst);
        assertEquals(List.of(name), rows(lv));
        clickRow(lv, 0);
        o_msinfo_act info = run.follow(lst, o_msinfo_act.class);
        waitUntil("details of " + name, () -> text(info, R.id.i_txt_msname).equals(name));
        return info;
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        idle();
    }

    /** Types into the input dialog showing now and presses OK. */
    static void inputOk(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.i_edt_pubinput)).setText(s);
        AppRun.clickDialog(R.id.i_btn_ok);
    }

    static List<String> rows(ListView lv) {
        return column(lv, R.id.i_lv_showtext);
    }

    static List<String> rowsEx(ListView lv) {
        return column(lv, R.id.i_lv_showtextex);
    }

    static List<String> column(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        Adapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            out.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString().trim());
        }
        return out;
    }

    static void clickRow(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
        idle();
    }

    static ListView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.i_lv_datalst);
    }
}
