/*
 * Static helpers for starting activities and system actions. One string parameter travels under
 * the extra key "PARAMDATA", which the launch, read and result helpers all share.
 */
package jalviro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class o_intent {
	public static void p_showactivity(Activity a_curactivity,Class<?> a_showactivity,String a_paramstr){
		Intent v_intent = new Intent(a_curactivity,a_showactivity);
		v_intent.putExtra("PARAMDATA",a_paramstr);
		a_curactivity.startActivity(v_intent);
	}
	
	public static void p_showactivity(Activity a_curactivity,Class<?> a_showactivity){
		Intent v_intent = new Intent(a_curactivity,a_showactivity);
		a_curactivity.startActivity(v_intent);
	}
	
	/**
	 * Returns null if the launching intent had no "PARAMDATA" extra.
	 */
	public static String f_getintentparam(Activity a_curactivity){
		Intent v_intent = a_curactivity.getIntent();
		return v_intent.getStringExtra("PARAMDATA");	
	}
	
	/**
	 * Always uses request code 0, so the caller cannot tell results from different screens apart.
	 */
	public static void p_showactivityforresult(Activity a_curactivity,Class<?> a_showactivity,String a_paramstr){
		Intent v_intent = new Intent(a_curactivity,a_showactivity);
		v_intent.putExtra("PARAMDATA",a_paramstr);
	    //返回值所需要的属性，
		a_curactivity.startActivityForResult(v_intent,0);
	}

	
	public static void p_showactivityforresult(Activity a_curactivity,Class<?> a_showactivity,int a_reqcode,String a_paramstr){
		Intent v_intent = new Intent(a_curactivity,a_showactivity);
		v_intent.putExtra("PARAMDATA",a_paramstr);
	    //返回值所需要的属性，
		a_curactivity.startActivityForResult(v_intent,a_reqcode);
	}

	public static void p_finishactivity(Activity a_curactivity){
		a_curactivity.finish();
	}

	/**
	 * Reuses the activity's own launch intent as the result, so the caller gets back the original
	 * extras with "PARAMDATA" replaced by a_paramstr.
	 */
	public static void p_finishactivity(Activity a_curactivity,int a_resultcode,String a_paramstr){
	    Intent v_intent = a_curactivity.getIntent();
	    v_intent.putExtra("PARAMDATA",a_paramstr);
	    a_curactivity.setResult(a_resultcode,v_intent);//可得到返回值
		a_curactivity.finish();
	}

	/**
	 * If "PARAMDATA" is missing, getStringExtra returns null and toString throws
	 * NullPointerException.
	 */
	public static String f_getresultparamstr(Intent a_intent){
	    return a_intent.getStringExtra("PARAMDATA").toString();
	}
	
	/**
	 * Opens a phone-item picker with startActivity, so no selection is returned to the caller.
	 */
	public static void p_sysact_content(Activity a_curactivity){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("vnd.android.cursor.item/phone");
		a_curactivity.startActivity(intent);
	}
	
	public static void p_sysact_dial(Activity a_curactivity,String a_phonenumber){
		Intent intent = new Intent();
		Uri v_uri = Uri.parse("tel:" + a_phonenumber);
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(v_uri);
		a_curactivity.startActivity(intent);
	}

	/**
	 * Opens a messaging app addressed to the number, with the text prefilled through "sms_body".
	 */
	public static void p_sysact_sms(Activity a_curactivity,String a_sms,String a_phonenumber){
		Intent intent = new Intent();
		Uri v_uri = Uri.parse("smsto:"+a_phonenumber);
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(v_uri);
		intent.putExtra("sms_body",a_sms);
		a_curactivity.startActivity(intent);
	}

	/**
	 * ACTION_CALL places the call straight away and needs the CALL_PHONE permission. p_phonedial,
	 * like p_sysact_dial, only opens the dialer with the number filled in.
	 */
	public static void p_phonecall(Activity a_curactivity,String a_phone){
		 Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + a_phone));
	      //启动
		 a_curactivity.startActivity(phoneIntent);
	}

	public static void p_phonedial(Activity a_curactivity,String a_phone){
		 Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + a_phone));
	      //启动
		 a_curactivity.startActivity(phoneIntent);
	}

}
