package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import zzzx.appfuna.global.o_app;

/** The app's own o_app on a phone that has an IMEI and IMSI, as a real phone does (Robolectric's has none). */
public class PhoneApp extends o_app {
    @Override
    public void onCreate() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        super.onCreate();
    }
}
