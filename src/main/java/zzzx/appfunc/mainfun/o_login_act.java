/*
 * Login screen. It fills the account box from config, and the password box too when "savepsw" is
 * set. It checks both fields, saves the choices and sends an asynchronous request with function
 * code 600001 carrying account, password and map type. On a good reply, o_myevent copies the
 * account, service unit and vehicle data into the shared o_runinfo statics and finishes with
 * result 88. The back key asks through g_custdialog and, on OK, finishes with -1.
 */
package zzzx.appfunc.mainfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_httpreq;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_app;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfund.userfun.o_userfindpsw_act;
import zzzx.appfund.userfun.o_userregid_act;

//登录页面：结果 88 登录成功，-1 退出系统
public class o_login_act extends Activity
{
	private o_onclick_btn   g_onclick_btn    = new o_onclick_btn();
	private o_myevent       g_myevent        = new o_myevent();
	private o_custdialog    g_custdialog     = null;
	/**
	 * Set by p_login and read in p_onhttpres, so o_runinfo gets the password typed for the latest
	 * attempt rather than any value from the reply.
	 */
	private String          g_userpsw        = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_login_act);

		// g_myevent receives both the custom dialog button clicks and the HTTP replies, so one
		// object drives every callback of this screen.
		g_custdialog = new o_custdialog(this,g_myevent);

		// The settings image and the settings text share one case in o_onclick_btn, so either
		// opens the registration screen.
		o_baseobj.p_bindclickeventtoview(this,new int[]{R.id.i_btn_ok,R.id.i_btn_find_psw,R.id.i_img_set,R.id.i_txt_set},g_onclick_btn);
		o_lang.p_lang(this,new int[]{R.id.i_edt_userid,R.id.i_edt_userpsw,R.id.i_chk_savepsw,R.id.i_btn_ok,R.id.i_btn_find_psw,R.id.i_txt_set});

		//保存的账号与密码
		boolean v_savepsw = o_runinfo.g_config.f_getboolean("savepsw", false);
		o_baseobj.p_setcheckboxstate(this, R.id.i_chk_savepsw, v_savepsw);
		o_baseobj.p_setviewtext(this, R.id.i_edt_userid, o_runinfo.g_config.f_getstring("userid", ""));
		// The password box is filled only when savepsw is true; p_login stores "" as userpsw while
		// the box is unchecked, so unchecking clears the stored password at the next attempt.
		if (v_savepsw)
			o_baseobj.p_setviewtext(this, R.id.i_edt_userpsw, o_runinfo.g_config.f_getstring("userpsw", ""));
	}

	//返回键询问是否退出系统
	@Override
	public boolean onKeyDown(int a_keycode, KeyEvent a_event)
	{
		if (a_keycode == KeyEvent.KEYCODE_BACK)
		{
			// The type "appclosecheck" is the key p_oncustdialogclick_bntok matches; renaming it
			// on one side breaks the exit.
			g_custdialog.p_showcheckdialog("appclosecheck", "是否退出系统？", "");
			return true;
		}
		return super.onKeyDown(a_keycode, a_event);
	}

	private void p_login()
	{
		String v_userid = o_baseobj.f_getviewtext(this, R.id.i_edt_userid);
		g_userpsw = o_baseobj.f_getviewtext(this, R.id.i_edt_userpsw);
		// The empty check comes before any config write, so a refused attempt leaves the saved
		// settings unchanged.
		if (v_userid.equals("") || g_userpsw.equals(""))
		{
			o_baseobj.p_showmessage_delay(this, "账号、密码不能为空", 3);
			return;
		}
		boolean v_savepsw = o_baseobj.f_getcheckboxstate(this, R.id.i_chk_savepsw);
		// Config is written before the request goes out, so the account and checkbox choice are
		// kept even if the server refuses the login.
		o_runinfo.g_config.p_setboolean("savepsw", v_savepsw);
		o_runinfo.g_config.p_setstring("userid", v_userid);
		o_runinfo.g_config.p_setstring("userpsw", v_savepsw ? g_userpsw : "");

		o_apphttpreq v_apphttpreq = new o_apphttpreq(this, "600001", g_myevent);
		v_apphttpreq.p_addparam("userid", v_userid);
		v_apphttpreq.p_addparam("userpsw", g_userpsw);
		v_apphttpreq.p_addparam("maptype", o_runinfo.g_maptypeparam);
		v_apphttpreq.p_asynchttpreq(true);
	}

	private class o_onclick_btn implements View.OnClickListener
	{
		public void onClick(View a_v)
		{
			switch (a_v.getId())
			{
			case R.id.i_btn_ok:       p_login();
			                          break;
			// The account text typed so far is passed along with the find-password screen.
			case R.id.i_btn_find_psw: o_intent.p_showactivity(o_login_act.this, o_userfindpsw_act.class,
			                                  o_baseobj.f_getviewtext(o_login_act.this, R.id.i_edt_userid));
			                          break;
			case R.id.i_img_set:
			case R.id.i_txt_set:      o_intent.p_showactivity(o_login_act.this, o_userregid_act.class);
			                          break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event
	{
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			// On a failed reply the server's "errinfo" is shown and nothing in o_runinfo changes,
			// so the user can retry on the same screen.
			if (!a_apphttpres.g_resstate)
			{
				o_baseobj.p_showmessage_delay(o_login_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);
				return;
			}
			// Only the login code is handled; any other successful reply does nothing here.
			if (a_apphttpres.g_funcode.equals("600001"))
			{
				o_runinfo.g_userid         = a_apphttpres.f_getnodeval("userid");
				o_runinfo.g_userpsw        = g_userpsw;
				o_runinfo.g_useridex       = a_apphttpres.f_getnodeval("useridex");
				o_runinfo.g_username       = a_apphttpres.f_getnodeval("username");
				o_runinfo.g_userclass      = a_apphttpres.f_getnodeval("userclass");
				o_runinfo.g_usertypecode   = a_apphttpres.f_getnodeval("usertypecode");
				o_runinfo.g_pswmail        = a_apphttpres.f_getnodeval("pswmail");
				o_runinfo.g_jxsid          = a_apphttpres.f_getnodeval("jxsid");
				o_runinfo.g_appkey         = a_apphttpres.f_getnodeval("appkey");
				o_runinfo.g_msg_alarmset   = a_apphttpres.f_getnodeval("msg_alarmset");
				o_runinfo.g_msgallalarmset = a_apphttpres.f_getnodeval("msgallalarmset");

				// The fields are read by 1-based position; for example, "E1#Unit#pw#116.4#39.9"
				// gives g_esid "E1" and g_gpsx 116.4.
				String v_esinfo = a_apphttpres.f_getnodeval("esinfo");   //esid#esname#espsw#gpsx#gpsy
				o_runinfo.g_esid   = o_baseobj.f_getsepstr(v_esinfo,"#",1);
				o_runinfo.g_esname = o_baseobj.f_getsepstr(v_esinfo,"#",2);
				o_runinfo.g_espsw  = o_baseobj.f_getsepstr(v_esinfo,"#",3);
				o_runinfo.g_gpsx   = o_baseobj.f_getdouble(o_baseobj.f_getsepstr(v_esinfo,"#",4));
				o_runinfo.g_gpsy   = o_baseobj.f_getdouble(o_baseobj.f_getsepstr(v_esinfo,"#",5));

				// The group data, the vehicle list from msinfo, the GPS update and the choice of
				// current vehicle are applied in this order, each from its own reply node.
				o_runinfo.g_mslst.p_initmsgroup(a_apphttpres.f_getnodeval("firgroup"),a_apphttpres.f_getnodeval("groupinfo"));
				o_runinfo.g_mslst.p_initmslst(a_apphttpres.f_getnodeval("msinfo"));
				o_runinfo.g_mslst.p_updatemsgpsinfo(a_apphttpres.f_getnodeval("msgpsinfo"));
				o_runinfo.g_mslst.p_setcurctrmsobjbyfiridx();

				//多个服务单位时才有单位列表
				String[] v_eslst = o_baseobj.f_getsplitstr(a_apphttpres.f_getnodeval("eslst"), "~");
				// For example, "A~B" keeps both units, while "A" alone or a null split stores
				// null, so the unit list exists only when there are at least two units.
				o_runinfo.g_mslst.g_eslstinfo = (v_eslst != null && v_eslst.length > 1) ? v_eslst : null;

				// The unit id is kept in config as "initesid" as well as in o_runinfo.
				o_runinfo.g_config.p_setstring("initesid", o_runinfo.g_esid);
				o_httpreq.p_setpubparamstr(o_app.f_gethttpreqpubparamstr());
				// Result 88 is the success signal the caller of this screen receives; back-key
				// exit uses -1.
				o_intent.p_finishactivity(o_login_act.this, 88, "");
			}
		}

		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_editvalues)
		{
			// The dialog closes on every OK, but only the "appclosecheck" type also ends the
			// screen.
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("appclosecheck"))
			{
				o_intent.p_finishactivity(o_login_act.this, -1, "");
			}
		}
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_editvalues)
		{
			a_custdialog.p_closedialog();
		}
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr){}
		public void p_onviewclick(View a_view,int a_view_rid){}
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx){}
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid){}
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr){}
	}
}
