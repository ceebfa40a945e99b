/*
 * Changes the logged-in user's password. onCreate sets the title, binds the back and change
 * buttons to o_onclick_btn and passes the labels to o_lang.p_lang. On the change button the three
 * password boxes are read and checked in order: the old password must equal o_runinfo.g_userpsw,
 * the new one must be non-empty, and it must equal the confirmation. If all pass, a "600010"
 * request is sent with the user id, class, old and new password. On success o_myevent copies the
 * new password into o_runinfo.g_userpsw, so a later change in the same session is checked against
 * it.
 */
package zzzx.appfund.userfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_useralterpsw_act extends Activity {
	private String g_useroldpsw = "";
	/**
	 * The reply handler reads this field, so the password stored in o_runinfo is whatever the most
	 * recent click read, not a copy kept with the request.
	 */
	private String g_usernewpsw = "";
	private String g_psw_pswsure = "";
     
     private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	 private o_myevent g_myevent = new o_myevent();
     
     /** Called when the activity is first created. */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.o_useralterpsw_act);

         o_baseobj.p_setviewtext(this, R.id.i_txt_title, "修改密码");
         
         int []v_rid_viewlst = {R.id.i_btn_back, R.id.i_btn_alter};
         o_baseobj.p_bindclickeventtoview(this, v_rid_viewlst, g_onclick_btn);
         // Only these five views are passed for translation; the title text set above is in this
         // list too.
         int []v_rid_txtlst = {R.id.i_txt_title, R.id.i_txt_altera, R.id.i_txt_alterb, R.id.i_txt_alterc, R.id.i_btn_alter};
         o_lang.p_lang(this, v_rid_txtlst);
     }
     
     //按钮事件类
 	private class o_onclick_btn implements View.OnClickListener {
         public void onClick(View a_v) {
        	int v_id = a_v.getId();
         	switch (v_id) {
             case R.id.i_btn_back:
             	// The back button uses the one-argument overload, with no result code, unlike the
             	// other screens, and no onKeyDown override exists here.
             	o_intent.p_finishactivity(o_useralterpsw_act.this);
                 break;
             case R.id.i_btn_alter:
            	g_useroldpsw = o_baseobj.f_getviewtext(o_useralterpsw_act.this, R.id.i_edt_oldpsw);
            	g_usernewpsw = o_baseobj.f_getviewtext(o_useralterpsw_act.this, R.id.i_edt_newpsw);
            	g_psw_pswsure = o_baseobj.f_getviewtext(o_useralterpsw_act.this, R.id.i_edt_pswsure);
            	
            	String v_hintstr = "";
            	// Only the first failing check sets the hint, with no trimming: with a correct old
            	// password, an empty new one gives the empty-password hint, and new "ab" with
            	// confirmation "ac" gives the mismatch hint.
            	if(!g_useroldpsw.equals(o_runinfo.g_userpsw)){
            		v_hintstr = "用户旧密码输入不正确";
            	}else if(g_usernewpsw.equals("")){
            		v_hintstr = "新密码不能为空";
            	}else if(!g_usernewpsw.equals(g_psw_pswsure)){
            		v_hintstr = "新密码两次输入不一致";
            	} 
            	
       			// An empty hint means all three checks passed.
       			if( !v_hintstr.equals("") ){
       				o_baseobj.p_showmessage_delay(o_useralterpsw_act.this, v_hintstr, 3);
       				break;
       			}
       			
       			o_apphttpreq v_apphttpreq = new o_apphttpreq(o_useralterpsw_act.this, "600010", g_myevent);
                v_apphttpreq.p_addparam("userid", o_runinfo.g_userid);
                v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass);
                v_apphttpreq.p_addparam("userpsw", g_useroldpsw);
                v_apphttpreq.p_addparam("newuserpsw", g_usernewpsw);
                // The reply is handled in o_myevent.p_onhttpres through g_myevent.
                v_apphttpreq.p_asynchttpreq(true);
                break;
         	}
         }
 	}
     
  	//事件处理函数
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	private class o_myevent extends o_event 
	{
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			if(a_apphttpres.g_resstate){
				if(a_apphttpres.g_funcode.equals("600010")){
					// Keeping the session copy in step matters because the old-password check
					// above compares against o_runinfo.g_userpsw locally.
					o_runinfo.g_userpsw = g_usernewpsw;
					o_baseobj.p_showmessage_delay(o_useralterpsw_act.this, "密码修改成功!", 3);
				}
				return ;
			}
			// A failed reply leaves o_runinfo.g_userpsw unchanged and shows the server's
			// "errinfo".
			o_baseobj.p_showmessage_delay(o_useralterpsw_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);
		}
		
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr){}
		public void p_onviewclick(View a_view, int a_view_rid){}
		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx){}
		public void p_oncustdialogclick(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid){}
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_menuidx, String a_paramstr){}
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr){ a_custdialog.p_closedialog();}
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr)
		{
			 a_custdialog.p_closedialog();
			 if(a_dialogtype.equals("appclosecheck")){
			 }
		}
	}
}
