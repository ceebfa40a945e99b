/*
 * Robolectric tests that drive the account, settings, about/update and registration screens
 * through AppRun and AppServer. They check row texts, toasts, dialog texts and the shared
 * o_runinfo and config values. Most tests start with login(), then reach a screen through helpers
 * that click a main-menu button or list row and follow the started activity. Server calls are
 * awaited with AppRun.waitUntil, labelled by function code. Child screens hand their results back
 * with AppRun.deliverResult. logout and relogin go through the settings screen's log-out row.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alvotix.o_httpreq;
import appserver.AppServer;
import norsaro.o_aboutsoft_act;
import norsaro.o_gdoffmap_act;
import norsaro.o_offmap_act;
import norsaro.o_softupdate_act;
import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_app;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfunc.mainfun.o_login_act;
import zzzx.appfunc.mainfun.o_mainmap_act;
import zzzx.appfund.userfun.o_altermail_act;
import zzzx.appfund.userfun.o_useraddnew_act;
import zzzx.appfund.userfun.o_useralterpsw_act;
import zzzx.appfund.userfun.o_userfindpsw_act;
import zzzx.appfund.userfun.o_userlistmanage_act;
import zzzx.appfund.userfun.o_usermanage_act;
import zzzx.appfund.userfun.o_usernotifymsgset_act;
import zzzx.appfund.userfun.o_userregid_act;
import zzzx.appfune.msfun.o_msgcenter_act;
import zzzx.appfung.sysfun.o_sysset_act;

/** Issue 6: accounts, settings, about and update, registration code, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    @After
    public void settle() {
        AppRun.settle();
    }


    // ---------------------------------------------------------------- accounts

    @Test
    public void ownAccountShowsRowsAndKeepsNewAliasAndNickname() {
        AppRun run = login("admin", "admin123");
        o_usermanage_act acc = accounts(run);
        // Rows of the own-account list are, in order: account, alias, nickname and security mail
        // (row 3, checked in other tests).
        assertEquals("用户账号： admin", row(acc, R.id.i_lv_manauserlst, 0));
        assertEquals("账号别名： fleetadmin", row(acc, R.id.i_lv_manauserlst, 1));
        assertEquals("用户昵称： 张经理", row(acc, R.id.i_lv_manauserlst, 2));
        // Clicking an editable row opens an input dialog, which AppRun.inputOk confirms with the
        // given text.
        clickRow(acc, R.id.i_lv_manauserlst, 1);
        AppRun.inputOk("fleet2");
        AppRun.waitUntil("alias", () -> row(acc, R.id.i_lv_manauserlst, 1).equals("账号别名： fleet2"));
        clickRow(acc, R.id.i_lv_manauserlst, 2);
        AppRun.inputOk("李经理");
        AppRun.waitUntil("nickname", () -> row(acc, R.id.i_lv_manauserlst, 2).equals("用户昵称： 李经理"));
        assertEquals("用户昵称修改成功！", AppRun.toast());
        clickRow(acc, R.id.i_lv_manauserlst, 1);
        // An empty alias is refused with a toast.
        AppRun.inputOk("");
        assertEquals("账号别名不能为空", AppRun.toast());

        // Logging in again proves the server stored the edits: the login reply is what sets
        // g_useridex and g_username.
        relogin(run, "admin", "admin123");
        assertEquals("fleet2", o_runinfo.g_useridex);
        assertEquals("李经理", o_runinfo.g_username);
    }

    @Test
    public void securityMailIsCheckedSavedAndShownBackOnAccountScreen() {
        AppRun run = login("admin", "admin123");
        o_usermanage_act acc = accounts(run);
        assertEquals("密保邮箱： admin@example.com", row(acc, R.id.i_lv_manauserlst, 3));
        clickRow(acc, R.id.i_lv_manauserlst, 3);
        o_altermail_act mail = run.follow(acc, o_altermail_act.class);
        assertEquals("admin@example.com", AppRun.text(mail, R.id.i_edt_userpswmail));
        assertEquals("fleetadmin", AppRun.text(mail, R.id.i_txt_useridex));

        // The doubled @ fails the local format check; the absent public-hint dialog shows no
        // request went out.
        setText(mail, R.id.i_edt_userpswmail, "boss@@example");
        AppRun.click(mail, R.id.i_btn_reqok);
        assertEquals("邮箱格式不正确!", AppRun.toast());
        assertNull("nothing sent", AppRun.dialogText(R.id.i_txt_pubhint));

        // The padded value is expected back without spaces in the account row, so it is trimmed
        // before being saved or shown.
        setText(mail, R.id.i_edt_userpswmail, " boss@example.cn ");
        AppRun.click(mail, R.id.i_btn_reqok);
        AppRun.waitUntil("mail saved", () -> "密保邮箱修改成功!".equals(AppRun.toast()));
        AppRun.click(mail, R.id.i_btn_back);
        // Handing the mail screen's result to the account screen makes it reload, awaited as
        // 600014.
        AppRun.deliverResult(acc, mail);
        AppRun.waitUntil("600014", () -> row(acc, R.id.i_lv_manauserlst, 3).equals("密保邮箱： boss@example.cn"));
        AppRun.click(acc, R.id.i_btn_back);
        // A freshly opened account screen shows the new mail too.
        assertEquals("密保邮箱： boss@example.cn", row(accounts(run), R.id.i_lv_manauserlst, 3));
    }

    @Test
    public void passwordChangeChecksLocallyThenNextLoginAndPromptsTakeTheNewOne() {
        AppRun run = login("admin", "admin123");
        o_useralterpsw_act psw = alterPassword(run, accounts(run));
        // A wrong old password and a mismatched confirmation are both refused locally, before any
        // request.
        typePasswords(psw, "wrong", "new456", "new456");
        assertEquals("用户旧密码输入不正确", AppRun.toast());
        typePasswords(psw, "admin123", "new456", "new457");
        assertEquals("新密码两次输入不一致", AppRun.toast());
        assertNull("nothing sent", AppRun.dialogText(R.id.i_txt_pubhint));

        typePasswords(psw, "admin123", "new456", "new456");
        AppRun.waitUntil("changed", () -> "密码修改成功!".equals(AppRun.toast()));
        // A successful change updates o_runinfo.g_userpsw, the value o_login_act stored at login.
        assertEquals("new456", o_runinfo.g_userpsw);
        // the app's own password checks (this screen's, the command menus') now take the new one
        typePasswords(psw, "new456", "new789", "new789");
        AppRun.waitUntil("changed again", () -> "new789".equals(o_runinfo.g_userpsw));

        o_login_act again = logout(run);
        // The old password is refused and only the latest one, new789, logs in.
        AppRun.typeAndLogin(again, "admin", "admin123");
        AppRun.waitUntil("refused", () -> "账号或密码错误".equals(AppRun.toast()));
        AppRun.typeAndLogin(again, "admin", "new789");
        // The login screen finishing is the success signal, since it finishes only after a good
        // 600001 reply.
        AppRun.waitUntil("login", again::isFinishing);
    }

    @Test
    public void managerListsAndAddsAccounts() {
        AppRun run = login("admin", "admin123");
        o_usermanage_act acc = accounts(run);
        // The manager list is filled by request 600015, so the rows are read only after it has
        // any.
        AppRun.waitUntil("600015", () -> rows(acc, R.id.i_lv_manalst).size() > 0);
        // rows() joins each row's two text cells with "|" and drops a trailing "|", so this
        // expected row has an empty second cell.
        assertEquals(List.of("普通账号\t\t  demo\t   演示用户"), rows(acc, R.id.i_lv_manalst));

        AppRun.click(acc, R.id.i_btn_addnew);
        o_useraddnew_act add = run.follow(acc, o_useraddnew_act.class);
        AppRun.click(add, R.id.i_btn_newuser);
        // An empty form is refused locally; alias, nickname and account class are all required.
        assertEquals("别名、昵称、账号类别不能为空!", AppRun.toast());
        setText(add, R.id.i_edt_exname, "yunwei01");
        setText(add, R.id.i_edt_username, "运维员");
        setText(add, R.id.i_edt_userphone, "13800000009");
        AppRun.click(add, R.id.i_radioButton_nomal);
        AppRun.click(add, R.id.i_btn_newuser);
        AppRun.waitUntil("600016", add::isFinishing);
        AppRun.deliverResult(acc, add);
        AppRun.waitUntil("list again", () -> rows(acc, R.id.i_lv_manalst).size() == 2);
        // The new row shows the server-assigned id 1001001, which the test then logs in with.
        assertEquals("普通账号\t\t  1001001\t   运维员", row(acc, R.id.i_lv_manalst, 1));

        // the new account has no vehicles yet: its map polls, and track and areas open nothing
        o_login_act again = logout(run);
        AppRun.typeAndLogin(again, "1001001", "123456");
        AppRun.waitUntil("login", again::isFinishing);
        // Delivering the login result to the main screen makes it start the map screen, which is
        // followed next.
        AppRun.deliverResult(run.main, again);
        o_mainmap_act map = run.follow(run.main, o_mainmap_act.class);
        AppRun.waitUntil("600005", () -> AppRun.dialogText(R.id.i_txt_pubhint) == null);
        AppRun.click(map, R.id.i_btn_mstrack);
        AppRun.click(map, R.id.i_btn_msarea);
        // null means neither the track nor the area button started an activity.
        assertNull(nextStarted(map));
    }

    @Test
    public void managerEditsOneAccountsAliasRightsAndPassword() {
        AppRun run = login("admin", "admin123");
        o_userlistmanage_act one = manageDemo(run, accounts(run));
        assertEquals("账号别名： demo01", row(one, R.id.i_lv_userinfolst, 1));
        // rowOf returns the first row containing the plate; clicking that row's right image marks
        // it before i_btn_addcar sends 600020.
        int unrighted = rowOf(one, R.id.i_lv_mslst, "京A12806");
        ListView cars = one.findViewById(R.id.i_lv_mslst);
        // The row view is built fresh by getView with no recycled view, and the click goes to the
        // image of that new view.
        cars.getAdapter().getView(unrighted, null, cars).findViewById(R.id.i_lv_rightimg).performClick();
        AppRun.click(one, R.id.i_btn_addcar);
        AppRun.waitUntil("600020", () -> "授权成功！".equals(AppRun.toast()));

        clickRow(one, R.id.i_lv_userinfolst, 1);
        AppRun.inputOk("demo02");
        AppRun.waitUntil("600011", () -> row(one, R.id.i_lv_userinfolst, 1).equals("账号别名： demo02"));
        AppRun.click(one, R.id.i_btn_resetpsw);
        AppRun.inputOk("654321");
        // The reset result, including the new password, is shown in the public-hint dialog.
        AppRun.waitUntil("600009", () -> "重置成功，重置后密码为654321".equals(AppRun.dialogText(R.id.i_txt_pubhint)));

        relogin(run, "demo", "654321");
        assertEquals("demo02", o_runinfo.g_useridex);
        // After logging in as demo, the vehicle count includes the one just authorized.
        assertEquals("now sees the sixth vehicle too", 6, o_runinfo.g_mslst.f_getmsobjnum());
    }

    @Test
    public void managerDeletesAnAccount() {
        AppRun run = login("admin", "admin123");
        o_usermanage_act acc = accounts(run);
        o_userlistmanage_act one = manageDemo(run, acc);
        AppRun.click(one, R.id.i_btn_deleteuser);
        // Deleting asks for confirmation; confirming sends 600033 and the screen finishes.
        assertEquals("是否删除该账号?", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        AppRun.waitUntil("600033", one::isFinishing);
        AppRun.deliverResult(acc, one);
        // The success toast is checked after the result reaches the account screen.
        assertEquals("账号删除成功！", AppRun.toast());
        o_login_act again = logout(run);
        AppRun.typeAndLogin(again, "demo", "demo123");
        // The deleted account can no longer log in.
        AppRun.waitUntil("refused", () -> "账号或密码错误".equals(AppRun.toast()));
    }

    @Test
    public void plainUserHasNoManagementSection() {
        AppRun run = login("demo", "demo123");
        o_usermanage_act acc = accounts(run);
        // For a plain user both the management list section and the add button are GONE.
        assertEquals(View.GONE, acc.findViewById(R.id.i_ll_lst).getVisibility());
        assertEquals(View.GONE, acc.findViewById(R.id.i_btn_addnew).getVisibility());
        // An unset security mail shows placeholder text rather than an empty row.
        assertEquals("密保邮箱： 密保邮箱未设置", row(acc, R.id.i_lv_manauserlst, 3));
    }

    @Test
    public void forgottenPasswordFindsAccountAndHasItMailed() {
        AppRun run = AppRun.start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        // The id typed on the login screen reaches the find screen's first box.
        setText(login, R.id.i_edt_userid, "nobody");
        AppRun.click(login, R.id.i_btn_find_psw);
        o_userfindpsw_act find = run.follow(login, o_userfindpsw_act.class);
        assertEquals("nobody", AppRun.text(find, R.id.i_edt_findid));
        AppRun.click(find, R.id.i_btn_firnext);
        AppRun.waitUntil("600031 refused", () -> "账号不存在".equals(AppRun.toast()));
        // After a refusal the first step's button stays enabled for another try.
        assertTrue("can try again", find.findViewById(R.id.i_btn_firnext).isEnabled());

        setText(find, R.id.i_edt_findid, "fleetadmin");
        AppRun.click(find, R.id.i_btn_firnext);
        // The lookup by alias resolves to account "admin" and moves to the second step, hiding the
        // first.
        AppRun.waitUntil("600031", () -> find.findViewById(R.id.i_layout_secstep).isShown());
        assertFalse(find.findViewById(R.id.i_layout_firstep).isShown());
        assertEquals("admin", AppRun.text(find, R.id.i_lbl_userid));
        // The mail is shown masked on the find screen.
        assertEquals("a***n@example.com", AppRun.text(find, R.id.i_lbl_userpswmail));
        AppRun.click(find, R.id.i_btn_secnext);
        AppRun.waitUntil("600017", () -> find.findViewById(R.id.i_layout_thistep).isShown());
        assertTrue(AppRun.text(find, R.id.i_lbl_findpswhint).contains("(a***n@example.com)"));
        assertEquals(1, AppServer.sentMails().size());
        // AppServer records each sent mail as a string starting with address and account joined by
        // "|".
        assertTrue(AppServer.sentMails().get(0).startsWith("admin@example.com|admin|"));
    }

    @Test
    public void alarmTypeToggleIsStoredAndMessageCenterAsksForIt() {
        AppRun run = login("admin", "admin123");
        o_sysset_act set = settings(run);
        clickRow(set, R.id.i_lv_funlst, 2);
        o_usernotifymsgset_act types = run.follow(set, o_usernotifymsgset_act.class);
        // The row is found by its text rather than a fixed position; the list has 7 rows.
        int shake = rowOf(types, R.id.i_lv_alarmseta, "震动报警");
        assertEquals(7, rows(types, R.id.i_lv_alarmseta).size());
        // rightImage reads, through the Robolectric shadow, the resource id the row's drawable was
        // created from.
        assertEquals("off", R.drawable.img_radio_off, rightImage(types, R.id.i_lv_alarmseta, shake));
        clickRow(types, R.id.i_lv_alarmseta, shake);
        assertEquals(R.drawable.img_radio_on, rightImage(types, R.id.i_lv_alarmseta, shake));
        AppRun.waitUntil("600032", () -> "设置成功".equals(AppRun.toast()));
        // The stored setting joins the enabled type codes with '#'.
        assertEquals("1001#1003#1004#1005#1006#1020", o_runinfo.g_msg_alarmset);

        AppRun.click(run.main, R.id.i_btn_mainfune);
        o_msgcenter_act center = run.follow(run.main, o_msgcenter_act.class);
        AppRun.waitUntil("600029", () -> rows(center, R.id.i_lv_carmsg_lst).size() > 0);
        // After the toggle, the message center's list includes a shake message.
        assertTrue(String.join(",", rows(center, R.id.i_lv_carmsg_lst)).contains("车辆震动"));

        relogin(run, "admin", "admin123");
        // The setting survives a new login, since g_msg_alarmset is set from the login reply.
        assertEquals("1001#1003#1004#1005#1006#1020", o_runinfo.g_msg_alarmset);
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void choosingAmapWritesBothSettingsAndMapOpensOnIt() {
        AppRun run = login("admin", "admin123");
        o_sysset_act set = settings(run);
        // rowFull gives "title|value", so the current map is read from the second cell.
        assertEquals("选择地图|当前：百度地图", rowFull(set, R.id.i_lv_funlst, 0));
        chooseMap(set, 1);
        // Amap writes maptype "13" and maptypeparam "12"; the default map at index 0 writes "11"
        // for both.
        assertEquals("13", o_runinfo.g_config.f_getstring("maptype", ""));
        assertEquals("12", o_runinfo.g_config.f_getstring("maptypeparam", ""));
        assertEquals("选择地图|当前：高德地图", rowFull(set, R.id.i_lv_funlst, 0));
        AppRun.click(set, R.id.i_btn_back);

        AppRun.click(run.main, R.id.i_btn_mainfunb);
        o_mainmap_act map = run.follow(run.main, o_mainmap_act.class);
        // The map screen shows the view for the chosen map and hides the other.
        assertTrue(map.findViewById(R.id.i_maingdmap_View).isShown());
        assertFalse(map.findViewById(R.id.i_mainbmap_View).isShown());

        chooseMap(settings(run), 0);
        assertEquals("11", o_runinfo.g_config.f_getstring("maptype", ""));
        assertEquals("11", o_runinfo.g_config.f_getstring("maptypeparam", ""));
    }

    @Test
    public void offlineRowOpensCurrentMapsOfflineScreenAndNotifyRowItsScreen() {
        AppRun run = login("admin", "admin123");
        o_sysset_act set = settings(run);
        clickRow(set, R.id.i_lv_funlst, 1);
        // The offline row opens a different screen depending on the current map.
        assertEquals(o_offmap_act.class.getName(), nextStarted(set).getComponent().getClassName());
        chooseMap(set, 1);
        clickRow(set, R.id.i_lv_funlst, 1);
        assertEquals(o_gdoffmap_act.class.getName(), nextStarted(set).getComponent().getClassName());
        clickRow(set, R.id.i_lv_funlst, 2);
        assertEquals(o_usernotifymsgset_act.class.getName(), nextStarted(set).getComponent().getClassName());
    }

    @Test
    public void logoutOpensLoginAgainAndExitClosesApp() {
        AppRun run = login("admin", "admin123");
        relogin(run, "demo", "demo123");
        assertEquals("demo", o_runinfo.g_userid);
        // The main screen shows the service unit name from the new login's reply.
        assertEquals("演示用户", AppRun.text(run.main, R.id.i_txt_esinfo));

        o_sysset_act set = settings(run);
        AppRun.click(set, R.id.i_btn_exitapp);
        assertEquals("是否退出系统？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        // Confirming exit finishes settings, and delivering its result finishes the main screen
        // too.
        assertTrue(set.isFinishing());
        AppRun.deliverResult(run.main, set);
        assertTrue(run.main.isFinishing());
    }

    // ---------------------------------------------------------------- about and update

    @Test
    public void aboutShowsVersionAndOpensUpdate() {
        AppRun run = login("admin", "admin123");
        o_aboutsoft_act about = about(run);
        // The version row joins appvercode and appverdate with a trailing space.
        String ver = about.getString(R.string.appvercode) + "(发布:" + about.getString(R.string.appverdate) + ") ";
        assertEquals("软件版本|" + ver, rowFull(about, R.id.i_lv_datalst, 0));
        clickRow(about, R.id.i_lv_datalst, 1);
        // Destroying the update screen must end its hint thread, so the wait succeeds only once no
        // thread of that class is alive.
        AppRun.destroy(run.follow(about, o_softupdate_act.class));
        AppRun.waitUntil("hint thread ends", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals("norsaro.o_softupdate_act$o_showsoftupdatehintthd")));
    }

    @Test
    public void updateCheckSaysLatestOrDownloadsNewerAndAsksInstaller() throws Exception {
        AppRun run = login("admin", "admin123");
        o_aboutsoft_act about = about(run);
        clickRow(about, R.id.i_lv_datalst, 1);
        o_softupdate_act upd = run.follow(about, o_softupdate_act.class);
        AppRun.click(upd, R.id.i_btn_doupdate);
        // When the server offers the same version, the dialog offers a reinstall, which is
        // cancelled here.
        AppRun.waitUntil("same version", () -> "已经是最新版本，是否重新安装？".equals(AppRun.dialogText(R.id.i_txt_checkdesc)));
        AppRun.clickDialog(R.id.i_btn_cancle);

        AppServer.setUpdateVersion("1.1");
        AppRun.click(upd, R.id.i_btn_doupdate);
        AppRun.waitUntil("newer version", () -> "发现新版本，是否现在升级？".equals(AppRun.dialogText(R.id.i_txt_checkdesc)));
        File apk = new File(Environment.getExternalStorageDirectory(), "apkzzzx.apk");
        // A folder where the download file should go makes the write fail; after removing it the
        // update is retried.
        assertTrue("a folder in the file's place: the write fails", new File(apk, "x").mkdirs());
        AppRun.clickDialog(R.id.i_btn_ok);
        AppRun.waitUntil("failure told", () -> "软件升级失败，请稍候重试".equals(AppRun.toast()));
        new File(apk, "x").delete();
        apk.delete();
        AppRun.click(upd, R.id.i_btn_doupdate);
        AppRun.waitUntil("asked again", () -> "发现新版本，是否现在升级？".equals(AppRun.dialogText(R.id.i_txt_checkdesc)));
        AppRun.clickDialog(R.id.i_btn_ok);
        Intent[] install = new Intent[1];
        AppRun.waitUntil("installer", () -> {
            // Every started intent is drained. One with a component would be a second screen, and
            // the ACTION_VIEW one is the installer.
            for (Intent i; (i = shadowOf(upd).getNextStartedActivity()) != null; ) {
                assertNull("a second update screen", i.getComponent());
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        // The install intent carries the package MIME type and points at the downloaded file,
        // whose size must equal the stub file's.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        assertEquals(new File("stubs/update/apkzzzx/apkzzzx.apk").length(), apk.length());
        AppRun.waitUntil("progress", () -> upd.findViewById(R.id.i_layout_updatehint).isShown());
        // The progress text names both the installed and the offered version.
        assertEquals("正在从1.0升级到1.1,请稍候...", AppRun.text(upd, R.id.i_lbs_updatehinta));
    }

    // ---------------------------------------------------------------- registration code

    @Test
    public void registrationCodeSetsServerForRequestsAndNextStart() throws Exception {
        AppRun run = AppRun.start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        AppRun.click(login, R.id.i_txt_set);
        o_userregid_act reg = run.follow(login, o_userregid_act.class);
        setText(reg, R.id.i_edt_regid, "nosuch");
        // AppRun.field reads a private field; the wait lets the screen load its code data before
        // the first click.
        AppRun.waitUntil("appsernew.txt", () -> !"".equals(AppRun.field(reg, "g_regidstr")));
        AppRun.click(reg, R.id.i_btn_regid);
        // An unknown code is refused in the public-hint dialog, which is then closed.
        assertEquals("注册码不存在", AppRun.dialogText(R.id.i_txt_pubhint));
        AppRun.clickDialog(R.id.i_btn_ok);

        String first = "http://app-server.example:3008/mobile/do", backup = "http://w.trackserver.example:3008/mobile/do";
        // Before any code is set, requests use the first address.
        assertEquals(first, requestUrl());
        setText(reg, R.id.i_edt_regid, "trk01");
        AppRun.click(reg, R.id.i_btn_regid);
        assertEquals("注册码编辑成功", AppRun.dialogText(R.id.i_txt_pubhint));
        // A valid code updates the config's "serurl", o_runinfo.g_appserurl and o_httpreq's own
        // copy.
        assertEquals(backup, o_runinfo.g_config.f_getstring("serurl", ""));
        assertEquals(backup, o_runinfo.g_appserurl);
        assertEquals("requests go there", backup, requestUrl());
        AppRun.typeAndLogin(login, "admin", "admin123");
        AppRun.waitUntil("login", login::isFinishing);

        ((o_app) RuntimeEnvironment.getApplication()).onCreate();   // the next start
        assertEquals(backup, o_runinfo.g_appserurl);
        assertEquals(backup, requestUrl());

        setText(reg, R.id.i_edt_regid, "zzzx");
        AppRun.click(reg, R.id.i_btn_regid);
        // Code "zzzx" switches requests back to the first address.
        assertEquals(first, requestUrl());
        setText(reg, R.id.i_edt_regid, "");
        AppRun.click(reg, R.id.i_btn_regid);
        assertEquals("注册码恢复默认值成功", AppRun.dialogText(R.id.i_txt_pubhint));
        assertEquals(backup, o_runinfo.g_config.f_getstring("serurl", ""));
        // The default "?" tells a stored empty string apart from a missing key.
        assertEquals("", o_runinfo.g_config.f_getstring("regid", "?"));
        assertEquals(backup, requestUrl());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and drops the map screen the main menu opens after the login. */
    private static AppRun login(String user, String psw) {
        AppRun run = AppRun.loggedIn(user, psw);
        // Consuming the map intent here means later nextStarted calls see only starts made by the
        // test.
        assertEquals(o_mainmap_act.class.getName(), nextStarted(run.main).getComponent().getClassName());
        return run;
    }

    private static o_usermanage_act accounts(AppRun run) {
        // Main-menu buttons: i_btn_mainfunc opens accounts and i_btn_mainfunf opens settings.
        AppRun.click(run.main, R.id.i_btn_mainfunc);
        return run.follow(run.main, o_usermanage_act.class);
    }

    private static o_sysset_act settings(AppRun run) {
        AppRun.click(run.main, R.id.i_btn_mainfunf);
        return run.follow(run.main, o_sysset_act.class);
    }

    private static o_aboutsoft_act about(AppRun run) {
        o_sysset_act set = settings(run);
        // Settings rows used here: 0 map, 1 offline, 2 notify, 3 log out and 4 about.
        clickRow(set, R.id.i_lv_funlst, 4);
        return run.follow(set, o_aboutsoft_act.class);
    }

    private static o_useralterpsw_act alterPassword(AppRun run, o_usermanage_act acc) {
        AppRun.click(acc, R.id.i_btn_alterpsw);
        return run.follow(acc, o_useralterpsw_act.class);
    }

    private static o_userlistmanage_act manageDemo(AppRun run, o_usermanage_act acc) {
        // The demo row exists only after 600015 answers, and the vehicle list only after 600019,
        // so both are awaited.
        AppRun.waitUntil("600015", () -> rowOf(acc, R.id.i_lv_manalst, "demo") >= 0);
        clickRow(acc, R.id.i_lv_manalst, rowOf(acc, R.id.i_lv_manalst, "demo"));
        o_userlistmanage_act one = run.follow(acc, o_userlistmanage_act.class);
        AppRun.waitUntil("600019", () -> rowOf(one, R.id.i_lv_mslst, "京A12806") >= 0);
        return one;
    }

    /** Settings → log out → confirm: returns the login screen the main menu opens again. */
    private static o_login_act logout(AppRun run) {
        o_sysset_act set = settings(run);
        clickRow(set, R.id.i_lv_funlst, 3);
        assertEquals("是否注销当前账号？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        // Delivering the settings result makes the main screen open login again, which is
        // followed.
        AppRun.deliverResult(run.main, set);
        return run.follow(run.main, o_login_act.class);
    }

    private static void relogin(AppRun run, String user, String psw) {
        o_login_act login = logout(run);
        AppRun.typeAndLogin(login, user, psw);
        AppRun.waitUntil("login", login::isFinishing);
        AppRun.deliverResult(run.main, login);
        // Drops the map intent the main screen starts after a login, as login() does.
        nextStarted(run.main);
    }

    private static void chooseMap(o_sysset_act set, int idx) {
        clickRow(set, R.id.i_lv_funlst, 0);
        // The map menu lives in the latest dialog's list; the click passes a null view and
        // AppRun.idle runs the queued work.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.i_lv_datalst);
        menu.performItemClick(null, idx, 0);
        AppRun.idle();
    }

    private static void typePasswords(Activity a, String old, String psw, String sure) {
        setText(a, R.id.i_edt_oldpsw, old);
        setText(a, R.id.i_edt_newpsw, psw);
        setText(a, R.id.i_edt_pswsure, sure);
        AppRun.click(a, R.id.i_btn_alter);
    }

    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }


    /** The address o_httpreq sends requests to (its own copy, which the app sets once). */
    private static String requestUrl() throws Exception {
        // Reflection reads o_httpreq's private static field; get(null) is valid because the field
        // is static.
        java.lang.reflect.Field f = o_httpreq.class.getDeclaredField("g_appserurl");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    private static View rowView(Activity a, int lv, int pos) {
        ListView list = a.findViewById(lv);
        return list.getAdapter().getView(pos, null, list);
    }

    private static String row(Activity a, int lv, int pos) {
        // Past the end it returns "" instead of asking the adapter for a missing row, so waitUntil
        // can poll before the list grows.
        if (pos >= ((ListView) a.findViewById(lv)).getAdapter().getCount()) return "";
        return ((TextView) rowView(a, lv, pos).findViewById(R.id.i_lv_showtext)).getText().toString();
    }

    private static String rowFull(Activity a, int lv, int pos) {
        View v = rowView(a, lv, pos);
        return ((TextView) v.findViewById(R.id.i_lv_showtext)).getText() + "|"
                + ((TextView) v.findViewById(R.id.i_lv_showtextex)).getText();
    }

    private static List<String> rows(Activity a, int lv) {
        ListAdapter ad = ((ListView) a.findViewById(lv)).getAdapter();
        List<String> out = new ArrayList<>();
        // For example, cells "A" and "" give "A|" and then "A", while "A" and "B" stay "A|B".
        for (int i = 0; i < ad.getCount(); i++) out.add(rowFull(a, lv, i).replaceFirst("\\|$", ""));
        return out;
    }

    private static int rowOf(Activity a, int lv, String part) {
        List<String> all = rows(a, lv);
        // Returns the first row containing the text, or -1 when none does; callers wait for >= 0.
        for (int i = 0; i < all.size(); i++) if (all.get(i).contains(part)) return i;
        return -1;
    }

    private static int rightImage(Activity a, int lv, int pos) {
        return shadowOf(((android.widget.ImageView) rowView(a, lv, pos).findViewById(R.id.i_lv_rightimg)).getDrawable())
                .getCreatedFromResId();
    }

    private static void clickRow(Activity a, int lv, int pos) {
        ListView list = a.findViewById(lv);
        // Each click passes a freshly built row view with its position and an id of 0, then runs
        // queued work.
        list.performItemClick(rowView(a, lv, pos), pos, 0);
        AppRun.idle();
    }
}
