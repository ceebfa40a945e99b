/*
 * Lets the user enter a registration code that selects the app server address. onCreate starts an
 * asynchronous download of the code list from o_runinfo.g_regdateurl into a file under the phone's
 * SD card path, and o_httpreqhandler stores the returned text in g_regidstr. The register button
 * resets to the default address when the input is empty. Otherwise it looks the code up in that
 * list and saves the code and the matching address to o_runinfo.g_config. Every path then hands
 * the current o_runinfo.g_appserurl to o_httpreq.p_setappserurl.
 */
package zzzx.appfund.userfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_httpreq;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_userregid_act extends Activity{
	/**
	 * Stays "" until the download succeeds; the button checks for this to report that the list has
	 * not been fetched yet.
	 */
	private String g_regidstr="";
	private o_onclick_btn g_onclick_btn =new o_onclick_btn();
	private o_myevent         g_myevent         =new o_myevent();
	private o_custdialog g_custdialog =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_userregid_act);
		
		
		
		g_custdialog=new o_custdialog(this,g_myevent);
		o_baseobj.p_setviewtext(this, R.id.i_txt_title, "编辑注册码");//标题
		int[]v_rid_viewlst=new int[]{			
				R.id.i_btn_back,
				R.id.i_btn_regid
		};
		o_baseobj.p_bindclickeventtoview(this,v_rid_viewlst,this.g_onclick_btn);
		o_lang.p_lang(this,new int[]{R.id.i_txt_title,R.id.i_btn_regid});

		// The download result arrives later through the handler, so a tap before it completes
		// finds g_regidstr still empty.
		p_getregidbyurl(new o_httpreqhandler());
		
		// Prefills the field with the saved code, defaulting to "" when none is stored.
		String v_regid=o_runinfo.g_config.f_getstring("regid", "");
		
		o_baseobj.p_setviewtext(this, R.id.i_edt_regid, v_regid);//注册码
	}
	
	private void p_getregidbyurl(Handler a_handler){
		o_httpreq.p_asyncgethttpresfile_000002(o_runinfo.g_regdateurl,
				o_runinfo.g_myphone.f_getphonesdcardpath()+"myappdata/mydata/"+"appsernew.txt", "", a_handler);
	}
	private class o_httpreqhandler extends Handler{
		public o_httpreqhandler(){
		}
		public o_httpreqhandler(Looper a_looper){
			super(a_looper);
		}
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			o_apphttpres v_apphttpres=new o_apphttpres(msg.getData()); 

			// Only a successful reply tagged "000002" is accepted; any other message leaves
			// g_regidstr unchanged.
			if(v_apphttpres.g_resstate&&v_apphttpres.g_funcode.equals("000002")){
				g_regidstr=v_apphttpres.f_getnodeval("filestr");
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event{

		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {
			  
		
		}

		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,
				int a_btnidx) {
			  
			
		}

		@Override  
		public void p_oncustdialogclick(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid) {
			  
			
		}

		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
		     a_custdialog.p_closedialog();
		     if(a_dialogtype.equals("appclosecheck")){
						 
		     }
		}

		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
			a_custdialog.p_closedialog();
			
		}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_menuidx,
				String a_paramstr) {
			  
			
		}

		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			  
			
		}

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {
			  
		}
		
	}
	private class o_onclick_btn implements android.view.View.OnClickListener{

		@Override
		public void onClick(View a_v) {
			int v_id=a_v.getId();
			switch (v_id) {
			case R.id.i_btn_back:
		    	o_intent.p_finishactivity(o_userregid_act.this);
				break;
			case R.id.i_btn_regid:
				String v_regid=o_baseobj.f_getviewtext(o_userregid_act.this, R.id.i_edt_regid);
				if(!v_regid.equals("")){
					if(!g_regidstr.equals("")){
						boolean v_regidright=false;
						// Entries are separated by "~", with the code in field 1 and the server
						// address in field 3. Scanning stops at the first empty entry or after
						// 349. For the list "A1#x#s1~B2#y#s2", input "B2" matches the second entry
						// and sets the address to "s2".
						for(int v_i=1;v_i<350;v_i++){
							String  v_tempstr=o_baseobj.f_getsepstr(g_regidstr, "~", v_i);
							if(v_tempstr.equals("")) break;
							
							String v_regidstr=o_baseobj.f_getsepstr(v_tempstr, "#", 1);
							if(v_regid.equals(v_regidstr)){
								
								v_regidright=true;
								o_runinfo.g_appserurl=o_baseobj.f_getsepstr(v_tempstr, "#", 3);
								// 保存注册码和地址
								o_runinfo.g_config.p_setstring("regid", v_regidstr);
								o_runinfo.g_config.p_setstring("serurl", o_runinfo.g_appserurl);
								g_custdialog.p_showpubmsgdialog("ok","注册码编辑成功");
							}
						}
						// When no entry matches, g_appserurl and the stored settings keep their
						// previous values.
						if(!v_regidright){
							g_custdialog.p_showpubmsgdialog("not","注册码不存在");
						}
					}else{
						g_custdialog.p_showpubmsgdialog("not","注册码列表未获取，请稍候重试");
					}
				}else{
					// An empty input restores the built-in default address and clears the saved
					// code.
					o_runinfo.g_appserurl="http://w.trackserver.example:3008/mobile/do";
					o_runinfo.g_config.p_setstring("serurl", o_runinfo.g_appserurl);
					o_runinfo.g_config.p_setstring("regid", "");
					g_custdialog.p_showpubmsgdialog("ok","注册码恢复默认值成功");
				}
				// Runs after every branch, including not-found and list-missing, so the HTTP layer
				// always gets whatever g_appserurl now holds.
				o_httpreq.p_setappserurl(o_runinfo.g_appserurl);
				
				
				break;
			default:
				break;
			}
			
		}
		
	}
}
