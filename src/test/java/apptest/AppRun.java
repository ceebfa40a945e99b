package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import zzzx.appfun.mainfun.R;
import zzzx.appfunc.mainfun.o_login_act;
import zzzx.appfunc.mainfun.o_mainfun_act;

/**
 * Test helper: starts the app as a phone does (o_app, then the launcher), logs in through the
 * app's own login screen, and follows the activities it starts, against the app-server stand-in.
 */
public final class AppRun {
    public final o_mainfun_act main;

    private AppRun(o_mainfun_act main) {
        this.main = main;
    }

    /** Starts the server stand-in with fresh data and the launcher activity (o_app runs first). */
    public static AppRun start() {
        AppServer.start();
        AppServer.reset();
        ActivityController<o_mainfun_act> c = Robolectric.buildActivity(o_mainfun_act.class).setup();
        controllers.put(c.get(), c);
        return new AppRun(c.get());
    }

    /** Starts the app and logs in; returns with the login finished and its result delivered. */
    public static AppRun loggedIn(String user, String psw) {
        AppRun run = start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        typeAndLogin(login, user, psw);
        waitUntil("login", login::isFinishing);
        deliverResult(run.main, login);
        return run;
    }

    public static void typeAndLogin(o_login_act login, String user, String psw) {
        ((TextView) login.findViewById(R.id.i_edt_userid)).setText(user);
        ((TextView) login.findViewById(R.id.i_edt_userpsw)).setText(psw);
        click(login, R.id.i_btn_ok);
    }

    /** Builds and starts the activity that `from` started last, which must be of class `cls`. */
    public <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        controllers.put(c.get(), c);
        return c.get();
    }

    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.WeakHashMap<>();

    /** Closes an activity that follow() started, as the system does: pause, stop, destroy. */
    public static void destroy(Activity a) {
        controllers.get(a).pause().stop().destroy();
        idle();
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void deliverResult(Activity parent, Activity finished) {
        shadowOf(parent).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle();
    }

    /** Picks a day in the date dialog that the view opens. */
    public static void pickDate(Activity a, int id, LocalDate day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks a button of the dialog that is showing now. */
    public static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
        idle();
    }

    public static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into the input dialog showing now and presses its OK. */
    public static void inputOk(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.i_edt_pubinput)).setText(text);
        clickDialog(R.id.i_btn_ok);
    }

    /** The main texts of a list's rows (o_publistdata rows and the like). */
    public static List<String> rows(ListView lv) {
        return column(lv, R.id.i_lv_showtext);
    }

    /** The second texts of a list's rows. */
    public static List<String> rowsEx(ListView lv) {
        return column(lv, R.id.i_lv_showtextex);
    }

    public static List<String> column(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString().trim());
        }
        return out;
    }

    /** The resource ids of the images a list's rows show in the view with this id. */
    public static List<Integer> images(ListView lv, int id) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.widget.ImageView v = lv.getAdapter().getView(i, null, lv).findViewById(id);
            out.add(shadowOf(v.getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    public static void clickRow(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
        idle();
    }

    /** Reads an app object's private field (timers and lists that the tests drive directly). */
    public static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with real time passing for the app's request threads, until cond holds. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Ends a test: stops the app's poll timers (threads that outlive a test's activities) and lets
     * the requests under way come back, so that nothing of this test reaches the next one.
     */
    public static void settle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String flag = t.getClass().getName().equals("alvotix.o_timerunwork$o_doworkthd") ? "g_runflag"
                    : t.getClass().getName().equals("norsaro.o_softupdate_act$o_showsoftupdatehintthd") ? "g_activityrun" : null;
            if (flag == null) continue;
            try {
                java.lang.reflect.Field outer = t.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                java.lang.reflect.Field run = outer.getType().getDeclaredField(flag);
                run.setAccessible(true);
                run.setBoolean(outer.get(t), false);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        waitUntil("requests under way", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("alvotix.o_httpreq$")));
    }

    /** Moves the app's clock (timers, postDelayed) on by the given time. */
    public static void advance(Duration d) {
        ShadowLooper.idleMainLooper(d.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
