/*
 * An Android screen that shows the local and server version of the shared update object
 * o_runinfo.g_appupdate, starts an update when asked and reports download progress. onCreate
 * builds the views, binds the back and update buttons and then starts a background thread, which
 * wakes every 500 ms and posts a refresh of the progress bar and three hint labels to the UI
 * thread. onDestroy clears the volatile flag that ends that loop. The update object is shared with
 * other code: the update button creates it if it is absent, and the poll thread reads its flag,
 * rate and sizes. The custom-dialog callbacks only close the dialog.
 */
package norsaro;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

//软件升级画面
public class o_softupdate_act  extends Activity {
	/**
	 * The hint thread keeps polling while this is true and re-checks it before each post to the UI
	 * thread; onDestroy clears it.
	 */
	private volatile boolean g_activityrun=true;
	private o_showsoftupdatehintthd g_showsoftupdatehintthd=new o_showsoftupdatehintthd();
	private ProgressBar g_updatesoftbar=null;                  //升级进度条
	private o_onclick_btn g_onclick_btn=new o_onclick_btn();
	private o_myevent g_myevent=new o_myevent();
	private o_custdialog g_custdialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		g_activityrun=true;
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_softupdate_act);
	    g_updatesoftbar=(ProgressBar)this.findViewById(R.id.i_prb_updatsoftewait);
	    o_baseobj.p_setviewtext(this, R.id.i_txt_title,"软件升级");
	    g_custdialog=new o_custdialog(this,g_myevent);
	    // The poll thread passes f_getdownloadrate straight to this bar, so the rate is shown on a
	    // 0–100 scale, and ProgressBar clamps values outside that range.
	    g_updatesoftbar.setMax(100);
	    g_updatesoftbar.setProgress(0);
	    // The version labels are filled only if an update object already exists at creation;
	    // otherwise they keep the layout's text and are not refreshed later.
	    if(o_runinfo.g_appupdate!=null){
	   	    o_baseobj.p_setviewtext(this, R.id.i_lbl_locver, o_lang.f_lang("当前版本:")+o_runinfo.g_appupdate.f_getvercode_loc());      //设置本地版本
	   	    o_baseobj.p_setviewtext(this, R.id.i_lbl_server, o_lang.f_lang("最新版本:")+o_runinfo.g_appupdate.f_getvercode_ser());    //设置服务器版本
	    }
	    int[] v_rid_lst={
	    	R.id.i_btn_back,R.id.i_btn_doupdate
	    };
		o_baseobj.p_bindclickeventtoview(this, v_rid_lst, g_onclick_btn);
		// The thread is started after g_updatesoftbar and the views it writes are set up, because
		// its first post can arrive as soon as 500 ms later.
		g_showsoftupdatehintthd.start();
		// The hint panel starts hidden; the poll thread shows it once the update flag exceeds 1,
		// and nothing here hides it again.
		o_baseobj.p_setviewvisible(this,R.id.i_layout_updatehint,false);
		o_lang.p_lang(this, new int[]{R.id.i_txt_title,R.id.i_btn_doupdate,R.id.i_lbs_updatehinta,R.id.i_lbs_updatehintb,R.id.i_lbs_updatehintc});
	}
	@Override
	protected void onDestroy() {
		// The thread is not interrupted, so it may sleep up to 500 ms more before it sees the
		// cleared flag and exits.
		g_activityrun=false;
		super.onDestroy();
	}
	//----------------------------------------------------------------------------------
	//功能                   :封装消息事件(Myevent)【内嵌类】
	//----------------------------------------------------------------------------------
	private class o_myevent extends o_event{
		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {
			
		}
		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype, View a_view,int a_clickview_rid) {
			
		}
		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype, View a_view,int a_menuidx,String a_paramstr) {
			
		}
		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
			// The dialog is closed first, whatever its type.
			a_custdialog.p_closedialog();
			if(a_dialogtype.equals("appclosecheck")==true){
			}
		}
		@Override
		public void p_oncustdialogclick_bntcancle(
				o_custdialog a_custdialog, String a_dialogtype, View a_view,
				int a_clickview_rid, String a_paramstr) {
			a_custdialog.p_closedialog();
		}
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			
		}
		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {
			
		}
		@Override
		public void p_ondialogclick(
				android.content.DialogInterface a_dialoginterface, int a_btnidx) {
			
		}	
	}
	//----------------------------------------------------------------------------------
	//功能                   :绑定点击事件(O_onclick_btn)【内嵌类】
	//----------------------------------------------------------------------------------
	private class o_onclick_btn  implements View.OnClickListener {
		@Override
		public void onClick(View a_v) {
			int v_id=a_v.getId();
			switch(v_id){
			   case R.id.i_btn_back:
			   	     o_intent.p_finishactivity(o_softupdate_act.this);       //结束
				     break;
			   case R.id.i_btn_doupdate:
			   	     // The update object is created lazily so that the call below has a target; it
			   	     // stays in o_runinfo after this screen finishes.
			   	     if(o_runinfo.g_appupdate==null){
			   	    	o_runinfo.g_appupdate=new o_appupdate();
			   	     }
				     // Flag value 2 is treated as an update already running: instead of starting a
				     // second update, a delayed message saying the software is upgrading is shown.
				     if(o_runinfo.g_appupdate.f_getupdateflag()!=2){
				    	o_runinfo.g_appupdate.p_appupdate(o_softupdate_act.this,o_runinfo.g_appupdateurl,o_runinfo.g_appcode,o_runinfo.g_appvercode,false);
			   	     }else{
			   	    	o_baseobj.p_showmessage_delay(o_softupdate_act.this,"软件正在升级",3);
			   	     }
					 break;
			}
		}
	}
	//----------------------------------------------------------------------------------
	//功能                   :显示软件升级提示线程(O_showsoftupdatehintthd)【内嵌类】
	//----------------------------------------------------------------------------------
	private class o_showsoftupdatehintthd  extends Thread {
        public void run(){
       	    super.run();
       	    while(g_activityrun==true){
       	    	try {
       	    		// An interrupt is only printed and the loop carries on, so the flag is the
       	    		// only way to stop it.
       	    		Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
       	    	if(g_activityrun==true){            	    	
       	    		// Views may only be changed on the UI thread, so each refresh is posted to it.
       	    		o_softupdate_act.this.runOnUiThread(new Runnable() {
       	    			@Override
       						public void run() {
       	    				if(o_runinfo.g_appupdate != null){
       	    					// Progress and hints are shown only for flag values above 1, which
       	    					// includes the value 2 that the update button treats as in
       	    					// progress.
       	    					if(o_runinfo.g_appupdate.f_getupdateflag() > 1){
       	    						g_updatesoftbar.setProgress(o_runinfo.g_appupdate.f_getdownloadrate());
       	    						o_baseobj.p_setviewtext(o_softupdate_act.this,R.id.i_lbs_updatehinta,o_lang.f_lang("正在从")+o_runinfo.g_appupdate.f_getvercode_loc()+o_lang.f_lang("升级到")+o_runinfo.g_appupdate.f_getvercode_ser()+o_lang.f_lang(",请稍候..."));
     	 	      		                // The sizes are shown as raw byte counts with a "B"
     	 	      		                // suffix; they are not scaled to KB or MB.
     	 	      		                o_baseobj.p_setviewtext(o_softupdate_act.this,R.id.i_lbs_updatehintb,o_lang.f_lang("升级文件：")+String.valueOf(o_runinfo.g_appupdate.f_getserfilesize())+"B");
     	 	      		                o_baseobj.p_setviewtext(o_softupdate_act.this,R.id.i_lbs_updatehintc,o_lang.f_lang("已经下载：")+String.valueOf(o_runinfo.g_appupdate.f_getdownloadsize())+"B");
       	    						o_baseobj.p_setviewvisible(o_softupdate_act.this,R.id.i_layout_updatehint,true);
       	    					}
       	    				}	
       						}
       	    		});
       	    		
       	    	}
       	    }
        }
	}
}
