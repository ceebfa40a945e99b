/*
 * Walks a user through recovering a password across three panels of one screen. The first button
 * sends the entered account id or alias as request "600031". A successful reply fills the account
 * fields and shows the second panel, with the mail masked, or the third panel if the account has
 * no mail. The second button sends request "600017" with those stored fields, and the third panel
 * shows the outcome. The second step depends on state that only a successful first step writes, so
 * the two steps must run in that order.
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

public class o_userfindpsw_act  extends Activity{

	/**
	 * g_userclass and g_pswmail stay empty until a successful "600031" reply writes them, and the
	 * second step sends them back unchanged in "600017".
	 */
	private String g_userclass="";
	private String g_userid=""; //当前用户的账号
	private String g_pswmail = "";
	
	/**
	 * Each request is given g_myevent, so every reply comes back through o_myevent.p_onhttpres.
	 */
	private o_onclick_btn    g_onclick_btn = new o_onclick_btn();
	private o_myevent        g_myevent = new o_myevent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消自带标题，注意必须在setContentView 前面。
		setContentView(R.layout.o_userfindpsw_act);

		// Both calls read the same intent parameter. g_userid is later replaced by the userid in
		// the lookup reply, and v_findid only prefills the lookup field.
		g_userid = o_intent.f_getintentparam(this); //获取参数用户名称
		String v_findid = o_intent.f_getintentparam(this); //获取参数用户名称
		o_baseobj.p_setviewtext(this,R.id.i_edt_findid,v_findid);
		o_baseobj.p_setviewtext(this,R.id.i_txt_title,"忘记密码");
		// These labels start with the values from o_runinfo and are overwritten by the lookup
		// reply.
		o_baseobj.p_setviewtext(this, R.id.i_lbl_userid, o_runinfo.g_userid);
		o_baseobj.p_setviewtext(this,R.id.i_lbl_useridex,o_runinfo.g_useridex);

		//注册监听程序
		int[] v_rid_viewlst={R.id.i_btn_back,R.id.i_btn_firnext,
				             R.id.i_btn_secnext,R.id.i_btn_thinext};
		// All four buttons share one listener, so each id bound here needs a matching case in
		// o_onclick_btn.onClick.
		o_baseobj.p_bindclickeventtoview(this, v_rid_viewlst, g_onclick_btn);
		
		o_lang.p_lang(this,
				      new int[]{R.id.i_txt_title,R.id.i_txt_finda,R.id.i_txt_findb,
					  R.id.i_txt_findc,R.id.i_txt_findd,R.id.i_txt_finde,R.id.i_txt_userid,
					  R.id.i_lbl_findpswhint,
					  R.id.i_btn_back,R.id.i_btn_firnext,R.id.i_btn_secnext,R.id.i_btn_thinext});
	}




	/**
	 * Routes clicks by view id. The back button and the third-step button both just close the
	 * screen.
	 */
	private class o_onclick_btn implements View.OnClickListener {
		public void onClick(View a_v){
			int    v_id=a_v.getId();

			switch (v_id) {

				case R.id.i_btn_back: {
					o_intent.p_finishactivity(o_userfindpsw_act.this);
					break;
				}
				case R.id.i_btn_firnext: {  //第一步 - 查询用户信息
					// The button is disabled before the request so a pending lookup cannot be sent
					// twice. It is enabled again on empty input or on a failed reply.
					o_baseobj.p_setviewenabled(o_userfindpsw_act.this,R.id.i_btn_firnext,false);
					String v_finduserid =  o_baseobj.f_getviewtext(o_userfindpsw_act.this,R.id.i_edt_findid);
					if (!v_finduserid.equals("")) {
						o_apphttpreq  v_apphttpreq=new o_apphttpreq(o_userfindpsw_act.this,"600031", g_myevent);
						v_apphttpreq.p_addparam("finduserid", v_finduserid);
						v_apphttpreq.p_asynchttpreq(true); //异步请求
					} else{
						o_baseobj.p_setviewenabled(o_userfindpsw_act.this,R.id.i_btn_firnext,true);
						o_baseobj.p_showmessage_delay(o_userfindpsw_act.this, "登录账号或者别名不能为空!", 3);
					}

					break;
				}
				case R.id.i_btn_secnext: { //发送密码到密保邮箱
					o_baseobj.p_setviewenabled(o_userfindpsw_act.this,R.id.i_btn_secnext,false);
					// g_pswmail is empty if no lookup has succeeded or if the account has no mail.
					// The else branch then repeats the handler's no-mail path, but with only the
					// Chinese hint.
					if (!g_pswmail.equals("")) {
						o_apphttpreq  v_apphttpreq=new o_apphttpreq(o_userfindpsw_act.this,"600017", g_myevent);
						v_apphttpreq.p_addparam("userid", g_userid);
						v_apphttpreq.p_addparam("userclass", g_userclass);
						v_apphttpreq.p_addparam("pswmail", g_pswmail);
						v_apphttpreq.p_asynchttpreq(false);
					}else{ //没有密保邮箱，提示找回密码失败
						o_baseobj.p_setviewenabled(o_userfindpsw_act.this,R.id.i_btn_secnext,true);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_firstep, false);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_secstep, false);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_thistep, true);
						o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_findpswhint, "　　您的账号未设置密码邮箱，找回密码失败，请联系客服。");
					}
					break;
				}
				case R.id.i_btn_thinext: { //关闭页面
					o_intent.p_finishactivity(o_userfindpsw_act.this);
					break;
				}
			}
		}
	}



	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event {

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {

		}

		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {

		}

		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx) {

		}

		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid) {

		}

		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr) {

			// Every dialog is closed whatever its type before the type is checked.
			a_custdialog.p_closedialog();
			if(a_dialogtype.equals("appclosecheck")){
			}
		}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_menuidx, String a_paramstr) {

		}

		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr) {
			a_custdialog.p_closedialog();
		}

		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) { //处理找回密码请求的返回信息
			// The reply code is tested in two separate ifs, so a success reply takes whichever
			// branch matches its code.
			if(a_apphttpres.g_resstate){
				if(a_apphttpres.g_funcode.equals("600031")){ //找回密码信息找回
					 g_userid =a_apphttpres.f_getnodeval("userid");
					 g_userclass=a_apphttpres.f_getnodeval("userclass");
					 g_pswmail = a_apphttpres.f_getnodeval("pswmail");

					//显示用户信息
					o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_userid, a_apphttpres.f_getnodeval("userid"));
					o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_useridex, a_apphttpres.f_getnodeval("useridex"));
					o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_username, a_apphttpres.f_getnodeval("username"));

					//处理密码邮箱显示方式
					String v_tmpstr = o_baseobj.f_getsepstr(g_pswmail,"@",1);
					// The loop masks every character except the first and last. For example "abcd"
					// becomes "a**d", and a piece of two characters or fewer stays unchanged.
					char[] ch = v_tmpstr.toCharArray();
					for(int v_i=1;v_i<ch.length-1;v_i++){
						ch[v_i] = '*';
					}
					String v_newStr = new String(ch);

					// The empty check runs after masking, so the masked string is built even when
					// there is no mail and is only used in the else branch.
					if (g_pswmail.equals("")==true) {  //没有邮箱进入第三步  提示
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_firstep, false);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_secstep, false);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_thistep, true);
						// Any o_lang.g_lang above zero selects the English hint, and zero or below
						// selects the Chinese one.
						if (o_lang.g_lang > 0){
							o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_findpswhint, "　You haven’t set email, fail to reset password, please contact us.");
						}else{
							o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_findpswhint, "　　您的账号未设置密码邮箱，找回密码失败，请联系客服。");
						}
					}else { //显示邮箱设置进入第二步
						// The masked piece is joined with the piece after "@", so only this masked
						// form is placed on i_lbl_userpswmail.
						v_tmpstr = v_newStr + "@" + o_baseobj.f_getsepstr(g_pswmail,"@",2);
						o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_userpswmail, v_tmpstr);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_firstep, false);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_secstep, true);
						o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_thistep, false);
					}
				}

				if(a_apphttpres.g_funcode.equals("600017")){ //密码已发送到密保邮箱
					o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_firstep, false);
					o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_secstep, false);
					o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_thistep, true);

					if (o_lang.g_lang > 0){
						// The hint reads the address back from i_lbl_userpswmail, so it shows the
						// masked form rather than g_pswmail.
						o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_findpswhint, "　Your password has been sent to your email("+o_baseobj.f_getviewtext(o_userfindpsw_act.this, R.id.i_lbl_userpswmail)+"),Please check.");
					}else {
						o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_findpswhint, "　　您的账号密码已发送至你的密保邮箱(" + o_baseobj.f_getviewtext(o_userfindpsw_act.this, R.id.i_lbl_userpswmail) + ")，请及时查收。");
					}
				}

			}else{
				// The first button is enabled again on any failed reply, whichever request failed,
				// so a lookup can be retried.
				o_baseobj.p_showmessage_delay(o_userfindpsw_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);
				o_baseobj.p_setviewenabled(o_userfindpsw_act.this,R.id.i_btn_firnext,true);
				// Only a failed "600017" reply switches to the third panel with a retry hint. A
				// failed lookup stays on its panel with just the error message.
				if(a_apphttpres.g_funcode.equals("600017")) { //发送密码失败
					o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_firstep, false);
					o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_secstep, false);
					o_baseobj.p_setviewvisible(o_userfindpsw_act.this, R.id.i_layout_thistep, true);
					o_baseobj.p_setviewtext(o_userfindpsw_act.this, R.id.i_lbl_findpswhint, "　　找回密码失败，请稍候重试。");
				}
			}

		}
	}







}
