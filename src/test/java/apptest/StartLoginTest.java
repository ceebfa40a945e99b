/*
 * Robolectric tests drive the app from launch through login, the unit drawer, the banner pager and
 * exit. Each test begins with AppRun.start or AppRun.loggedIn and reaches later screens through
 * run.follow, named with the screen that started them. After login the app's state lives in static
 * fields of o_runinfo, so screen text is compared with those fields rather than with fixed names.
 * Server answers are awaited with AppRun.waitUntil on a condition, and AppRun.advance moves time
 * for timers.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_app;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfunc.mainfun.o_login_act;
import zzzx.appfunc.mainfun.o_mainmap_act;

/** Issue 2: the app starts, logs in, switches unit and closes. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    /**
     * JUnit runs this after each test, whether it passed or failed, so no test leaves its own
     * state behind for the next one.
     */
    @After
    public void settle() {
        AppRun.settle();
    }

    /**
     * Before any login the menu is already on screen, and the next activity it started is the
     * login screen with its user id field visible.
     */
    @Test
    public void startShowsMainMenuWithLoginOverIt() {
        AppRun run = AppRun.start();
        assertTrue(run.main.findViewById(R.id.i_btn_mainfunb).isShown());
        o_login_act login = run.follow(run.main, o_login_act.class);
        assertTrue(login.findViewById(R.id.i_edt_userid).isShown());
    }

    /**
     * This account has two units. The header shows a non-empty o_runinfo.g_esname, the drawer list
     * has two rows and is visible, and the map screen opened after login holds more than one
     * vehicle.
     */
    @Test
    public void goodLoginFillsMenuDrawerAndOpensMapWithVehicles() throws Exception {
        AppRun run = AppRun.loggedIn("admin", "admin123");
        assertEquals(o_runinfo.g_esname, AppRun.text(run.main, R.id.i_txt_esinfo));
        assertFalse(o_runinfo.g_esname.isEmpty());
        ListView units = run.main.findViewById(R.id.i_lv_eslst);
        assertEquals(2, units.getAdapter().getCount());
        assertEquals(View.VISIBLE, run.main.findViewById(R.id.i_slide_eslst).getVisibility());
        o_mainmap_act map = run.follow(run.main, o_mainmap_act.class);
        assertTrue(o_runinfo.g_mslst.f_getmsobjnum() > 1);
        assertTrue(map.findViewById(R.id.i_mainbmap_View).isShown());
        // the request's header is well-formed XML
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new org.xml.sax.InputSource(
                new java.io.StringReader(alvotix.o_httpreq.f_getreqxml("600002", "<esinfo>1001</esinfo>"))));
    }

    @Test
    @Config(application = o_app.class)   // a phone without SIM or telephony: no IMEI, no IMSI
    public void loginOnPhoneWithoutSim() {
        // Only the stored user id is checked. Reaching it means the login went through with the
        // telephony ids absent.
        AppRun.loggedIn("demo", "demo123");
        assertEquals("demo", o_runinfo.g_userid);
    }

    /**
     * For a single-unit account g_eslstinfo stays null and the drawer is GONE. The header falls
     * back to o_runinfo.g_username instead of a unit name.
     */
    @Test
    public void singleUnitUserHasNoDrawerAndSeesUserName() {
        AppRun run = AppRun.loggedIn("demo", "demo123");
        assertNull(o_runinfo.g_mslst.g_eslstinfo);
        assertEquals(View.GONE, run.main.findViewById(R.id.i_slide_eslst).getVisibility());
        assertEquals(o_runinfo.g_username, AppRun.text(run.main, R.id.i_txt_esinfo));
    }

    @Test
    public void wrongPasswordShowsServerErrorAndEmptyFieldSendsNothing() {
        // The empty password is refused on the device: a toast appears and no i_txt_pubhint dialog
        // is shown, which is how the test sees that nothing was sent. For the wrong password the
        // wait is for any other toast; the login stays open and the server's message contains 密码.
        AppRun run = AppRun.start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        AppRun.typeAndLogin(login, "admin", "");
        assertEquals("账号、密码不能为空", AppRun.toast());
        assertNull(AppRun.dialogText(R.id.i_txt_pubhint));
        AppRun.typeAndLogin(login, "admin", "wrong");
        AppRun.waitUntil("error", () -> !"账号、密码不能为空".equals(AppRun.toast()));
        assertFalse(login.isFinishing());
        assertTrue(AppRun.toast().contains("密码"));
    }

    @Test
    public void savePasswordKeepsAccountAndPasswordForTheNextLogin() {
        // The same account logs in twice, each time coming back through the logout result. With
        // the checkbox on, both fields return filled; with it off, only the account returns.
        AppRun run = AppRun.start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        ((CheckBox) login.findViewById(R.id.i_chk_savepsw)).setChecked(true);
        AppRun.typeAndLogin(login, "demo", "demo123");
        // isFinishing turns true once the server accepts the login. deliverResult then hands the
        // login's result to the menu, which starts the map screen followed next.
        AppRun.waitUntil("login", login::isFinishing);
        AppRun.deliverResult(run.main, login);
        run.follow(run.main, o_mainmap_act.class);
        run.main.onActivityResult(0, -10, null);   // logged out: the login opens again
        login = run.follow(run.main, o_login_act.class);
        assertEquals("demo", AppRun.text(login, R.id.i_edt_userid));
        assertEquals("demo123", AppRun.text(login, R.id.i_edt_userpsw));
        ((CheckBox) login.findViewById(R.id.i_chk_savepsw)).setChecked(false);
        AppRun.typeAndLogin(login, "demo", "demo123");
        AppRun.waitUntil("login", login::isFinishing);
        AppRun.deliverResult(run.main, login);
        run.follow(run.main, o_mainmap_act.class);
        run.main.onActivityResult(0, -10, null);
        login = run.follow(run.main, o_login_act.class);
        assertEquals("demo", AppRun.text(login, R.id.i_edt_userid));
        assertEquals("", AppRun.text(login, R.id.i_edt_userpsw));
    }

    @Test
    public void backOnLoginConfirmClosesApp() {
        // Back on the login opens the exit confirmation. OK finishes the login, and once that
        // result reaches the menu the menu finishes too.
        AppRun run = AppRun.start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertEquals("是否退出系统？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        assertTrue(login.isFinishing());
        AppRun.deliverResult(run.main, login);
        assertTrue(run.main.isFinishing());
    }

    @Test
    public void switchUnitFromDrawerChangesNameAndVehicles() {
        // The first unit's name and first vehicle IMEI are kept so the switch can be detected.
        // Tapping the header opens the drawer (content VISIBLE), and row 1 switches units
        // asynchronously, so the wait is on g_esname changing. After the switch the header, the
        // vehicle list and the closed drawer all follow the new unit.
        AppRun run = AppRun.loggedIn("admin", "admin123");
        String first = o_runinfo.g_esname;
        String firstImei = o_runinfo.g_mslst.f_getmsobjbyidx(0).g_msimei;
        AppRun.click(run.main, R.id.i_txt_esinfo);
        assertEquals(View.VISIBLE, run.main.findViewById(R.id.content).getVisibility());
        ListView units = run.main.findViewById(R.id.i_lv_eslst);
        shadowOf(units).performItemClick(1);
        AppRun.waitUntil("switch", () -> !first.equals(o_runinfo.g_esname));
        assertEquals(o_runinfo.g_esname, AppRun.text(run.main, R.id.i_txt_esinfo));
        assertNotEquals(firstImei, o_runinfo.g_mslst.f_getmsobjbyidx(0).g_msimei);
        assertEquals(View.GONE, run.main.findViewById(R.id.content).getVisibility());
        // its map draws every vehicle, the type-b one (image type of one letter) too
        o_mainmap_act map = run.follow(run.main, o_mainmap_act.class);
        // Vehicle 20013 is checked only after the map's line count appears, which shows that its
        // positions have loaded.
        AppRun.waitUntil("600005", () -> !AppRun.text(map, R.id.i_txt_mslinenum).isEmpty());
        assertEquals("b", o_runinfo.g_mslst.f_getmsobjbymsid("20013").g_imgtype);
    }

    @Test
    public void bannerPagesChangeByThemselves() {
        // The banner pager turns by itself on a timer. The test pins only these samples: page 1
        // after 5 s and page 0 after 10 s more. After the menu is destroyed, 5 s more leave it on
        // page 0.
        AppRun run = AppRun.start();
        ViewPager pager = run.main.findViewById(R.id.guidePages);
        assertEquals(0, pager.getCurrentItem());
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        AppRun.advance(Duration.ofSeconds(10));
        assertEquals(0, pager.getCurrentItem());
        AppRun.destroy(run.main);
        AppRun.advance(Duration.ofSeconds(5));
        assertEquals("stops with the screen", 0, pager.getCurrentItem());
    }

    @Test
    public void backOnMainMenuAsksAndClosesApp() {
        // Back on the logged-in menu asks the same exit question, and OK finishes the menu itself.
        AppRun run = AppRun.loggedIn("admin", "admin123");
        run.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertEquals("是否退出系统？", AppRun.dialogText(R.id.i_txt_checkdesc));
        AppRun.clickDialog(R.id.i_btn_ok);
        assertTrue(run.main.isFinishing());
    }
}
