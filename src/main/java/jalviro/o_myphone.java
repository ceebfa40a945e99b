/*
 * Reads device identifiers through TelephonyManager and caches them, plus the external storage
 * path. An empty or null cached value triggers a fresh query. The model description is rebuilt on
 * every call.
 */
package jalviro;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

public class o_myphone {
	private String g_phoneimei = "";
	private String g_phoneimsi = "";
	private String g_phonesdcardpath = "";

	private String g_phonedesc = "";
	
	private Context g_context;
	
	public o_myphone(Context a_context) {
		g_context = a_context;
	}
	
	public String f_getphoneimei(){
		// Re-queries while the cached value is null or empty, for example after getDeviceId
		// returned null. The query needs the READ_PHONE_STATE permission.
		if (g_phoneimei==null || g_phoneimei.equals("")) {
			TelephonyManager v_phonemgr = (TelephonyManager) g_context.getSystemService(Context.TELEPHONY_SERVICE);
			g_phoneimei = v_phonemgr.getDeviceId();
		}
		return g_phoneimei;
	}
	
	public String f_getphoneimsi(){
		if (g_phoneimsi==null || g_phoneimsi.equals("")) {
			TelephonyManager v_phonemgr = (TelephonyManager) g_context.getSystemService(Context.TELEPHONY_SERVICE);
			g_phoneimsi = v_phonemgr.getSubscriberId(); 
		}
		return g_phoneimsi;
	}
	
	public String f_getphonesdcardpath(){
		if (g_phonesdcardpath.equals("")) {
			// Stored with a trailing "/" so callers can append a file name directly.
			g_phonesdcardpath = Environment.getExternalStorageDirectory().getPath()+"/"; 
		}
		return g_phonesdcardpath;
	}
	
	public String f_getphonedesc(){
		g_phonedesc = Build.MODEL+"("+Build.VERSION.RELEASE+")";
		return g_phonedesc;
	}
	
}
