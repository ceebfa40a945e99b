/*
 * Walks the app through login, the main menu and the map screen. For each screen it prints every
 * visible, non-empty text and draws the window into a PNG under target/screens. tour() calls
 * AppRun in the order the app needs: follow the login that the launcher started, type the
 * credentials, wait for the login to finish, hand its result to the launcher, then follow the map.
 * show() measures and lays out the decor view before drawing it, so a window that was never laid
 * out still gets a size.
 */
package apptest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zzzx.appfunc.mainfun.o_login_act;
import zzzx.appfunc.mainfun.o_mainmap_act;

/**
 * Not a test: starts the app as a phone would (o_app, then the launcher) against the app-server
 * stand-in, logs in as the README says, and prints each screen's texts, saving a PNG of each
 * under target/screens where the machine can draw (-Drobolectric.graphicsMode=NATIVE on x86_64).
 * Run: mvn test -Dtest=AppTour [-Dtour.user=demo -Dtour.psw=demo123]
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {
    @Test
    public void tour() throws Exception {
        AppRun run = AppRun.start();
        o_login_act login = run.follow(run.main, o_login_act.class);
        show("1-login", login);
        // Credentials come from the tour.user and tour.psw system properties and default to admin
        // and admin123.
        AppRun.typeAndLogin(login, System.getProperty("tour.user", "admin"), System.getProperty("tour.psw", "admin123"));
        AppRun.waitUntil("login", login::isFinishing);
        AppRun.deliverResult(run.main, login);
        show("2-mainmenu", run.main);
        Activity map = run.follow(run.main, o_mainmap_act.class);
        // Waits until the text view with id i_txt_msbatnum no longer contains the waiting text, so
        // the screenshot shows a filled-in line.
        AppRun.waitUntil("positions", () -> !AppRun.text(map, zzzx.appfun.mainfun.R.id.i_txt_msbatnum).contains("正在获取"));
        show("3-map", map);
    }

    static void show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        System.out.println("== screen " + name + " (" + a.getClass().getSimpleName() + "): " + sb);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Uses the view's own size, or 320 by 470 when it has not been laid out yet and reports
        // zero.
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void texts(View v, StringBuilder sb) {
        // A hidden view is skipped together with all its children, so text that does not show is
        // never printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
