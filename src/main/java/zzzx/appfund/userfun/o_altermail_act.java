/*
 * Lets the logged-in user change their security email. onCreate fills the title and user id fields
 * from o_runinfo, prefills the edit box with the string taken from the launching intent, and binds
 * the back and submit buttons to o_onclick_btn. On submit the trimmed text must be non-empty and
 * pass f_isemail; only then is an asynchronous request with function code "600012" sent, carrying
 * the user id, user class and new email. The reply comes back through g_myevent to
 * o_myevent.p_onhttpres. The back button and the hardware back key both call
 * o_intent.p_finishactivity with code 101.
 */
package zzzx.appfund.userfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

@SuppressLint("HandlerLeak")
public class o_altermail_act extends Activity 
{
	/**
	 * Starts as the intent parameter and is overwritten with the trimmed edit-box text on every
	 * submit, so it always holds the last value the user tried.
	 */
	private String g_altermail = "";
    private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	private o_myevent g_myevent = new o_myevent();
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.o_altermail_act);

        o_baseobj.p_setviewtext(this, R.id.i_txt_title, "修改密保邮箱");
        o_baseobj.p_setviewtext(this, R.id.i_txt_userid, o_runinfo.g_userid);
        o_baseobj.p_setviewtext(this, R.id.i_txt_useridex, o_runinfo.g_useridex);

        // The intent string fills both this field and the edit box, so the screen opens showing
        // the current email.
        g_altermail = o_intent.f_getintentparam(this);
        o_baseobj.p_setviewtext(this, R.id.i_edt_userpswmail, g_altermail);
        
        // Both ids share one listener, which tells them apart by view id in onClick.
        int []v_rid_viewlst = {R.id.i_btn_back, R.id.i_btn_reqok};
        o_baseobj.p_bindclickeventtoview(this, v_rid_viewlst, g_onclick_btn);
     }
	
	//按钮事件
	private class o_onclick_btn implements View.OnClickListener 
	{			
		public void onClick(View a_v) 
		{
			int v_id = a_v.getId();
			
	    	switch (v_id) {
	        case R.id.i_btn_back:
	        	o_intent.p_finishactivity(o_altermail_act.this,101, "");
	            break;
	        
	        case R.id.i_btn_reqok:
	        	// Trimming first means input made only of spaces counts as empty and is rejected
	        	// by the next check.
	        	g_altermail = o_baseobj.f_getviewtext(o_altermail_act.this, R.id.i_edt_userpswmail).trim();
	        	if(g_altermail.equals("")){
	        		o_baseobj.p_showmessage_delay(o_altermail_act.this, "密保邮箱不能为空!", 2);
	        		break;
	        	}
	        	if( !f_isemail(g_altermail) ){
	        		o_baseobj.p_showmessage_delay(o_altermail_act.this, "邮箱格式不正确!", 2);
	        		break;
	        	}
	            // Passing g_myevent routes the reply to o_myevent.p_onhttpres, whose success
	            // branch only reacts when the function code is this same "600012".
	            o_apphttpreq v_apphttpreq = new o_apphttpreq(o_altermail_act.this, "600012", g_myevent);
	            v_apphttpreq.p_addparam("userid", o_runinfo.g_userid);
	            v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass);
	            v_apphttpreq.p_addparam("pswmail", g_altermail);
	            v_apphttpreq.p_asynchttpreq(true);
	            break;
	    	}
	    }
	}
	
	/**
	 * The back key finishes with the same code 101 as the back button and returns false without
	 * calling super, so Activity's own back handling does not run from here.
	 */
	public boolean onKeyDown(int a_keycode, KeyEvent a_event) 
	{
		boolean v_result;
		if(a_keycode == KeyEvent.KEYCODE_BACK)
		{
			o_intent.p_finishactivity(this,101, "");
			v_result = false;
		}
		else
		{
			v_result = super.onKeyDown(a_keycode, a_event);
		}
		return v_result;
	}

	//邮箱格式验证
	public boolean f_isemail(String a_email){
    	// Accepts a local part of letters, digits, underscore, hyphen or dot, then "@", then
    	// either a bracketed first three IPv4 octets or one or more dotted labels, ending in 2 to
    	// 4 letters or 1 to 3 digits and an optional "]"; a host ending in ".museum" fails because
    	// its last part has six letters.
    	String v_str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    	Pattern v_p = Pattern.compile(v_str);
    	Matcher v_m = v_p.matcher(a_email);
    	return v_m.matches();
    }
	
	//事件处理函数
	@SuppressWarnings("unused")
	private class o_myevent extends o_event 
	{
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			// On success only code "600012" shows the confirmation, and other success codes return
			// silently; any failure shows the server's "errinfo" node instead.
			if(a_apphttpres.g_resstate){
				if(a_apphttpres.g_funcode.equals("600012")){
					o_baseobj.p_showmessage_delay(o_altermail_act.this, "密保邮箱修改成功!", 3);
				}
				return;
			}
			o_baseobj.p_showmessage_delay(o_altermail_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);
		}
		
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr){}
		public void p_onviewclick(View a_view, int a_view_rid){}
		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx){}
		public void p_oncustdialogclick(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid){}
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_menuidx, String a_paramstr){}
		/**
		 * Cancel on a custom dialog only closes it.
		 */
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr){ a_custdialog.p_closedialog();}
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr)
		{
			 a_custdialog.p_closedialog();
			 if(a_dialogtype.equals("appclosecheck")){
			 } 
		}
	}
}
