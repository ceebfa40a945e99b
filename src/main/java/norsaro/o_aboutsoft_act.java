/*
 * Shows an about screen with no title bar. It builds a two-row list through o_publistdata: one row
 * shows the version code and release date from o_runinfo, and one row is tagged "up" and opens
 * o_softupdate_act for a result. List clicks come back through o_mypublistdata_event and the back
 * button through o_myevent, which finishes the activity. Results returned by the opened activity
 * are ignored.
 */
package norsaro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_aboutsoft_act extends Activity {
	/********************************************************************
	 * 成员变量
	 ********************************************************************/
	// 列表
	private o_publistdata g_publistdata_funlst=null;
	/**
	 * Receives list callbacks. Only item clicks are acted on, matched by the tag string given as
	 * the last argument of p_addlistitem.
	 */
	private o_mypublistdata_event g_mypublistdata_event=new o_mypublistdata_event();	

	private o_myevent g_myevent=new o_myevent();
	
	/********************************************************************
	 * 活动事件
	 ********************************************************************/
	// 活动主函数入口
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been set.
        setContentView(R.layout.o_aboutsoft_act);

        // The title view exists only after the layout is set, so this must follow setContentView.
        o_baseobj.p_setviewtext(this,R.id.i_txt_title,"关于软件");
        
        // 处理功能列表，设置数据
        g_publistdata_funlst=new o_publistdata(this,R.id.i_lv_datalst,R.layout.cust_lvstyle_mainfunlst,g_mypublistdata_event);
        // 版本信息
        g_publistdata_funlst.p_addlistitem(R.drawable.img_version,"软件版本",o_runinfo.g_appvercode+"(发布:"+o_runinfo.g_appverdate+") ",R.drawable.btn_dot,"");
        // The last argument is the row tag. The version row passes an empty tag, so clicking it
        // matches nothing in p_onlistitemclick, while "up" triggers the jump.
        g_publistdata_funlst.p_addlistitem(R.drawable.img_update,"软件升级","",R.drawable.img_more,"up");
        // 刷新显示
        g_publistdata_funlst.p_reflashshow();       

		// 关联控件
        int v_rid_viewlst[]={R.id.i_btn_back};
        // Only the ids in this array reach p_onviewclick. A new clickable view needs its id added
        // here and a case added there.
        o_baseobj.p_bindclickeventtoview(this,v_rid_viewlst,g_myevent);        
    }
	// 子活动返回
    @Override
    protected void onActivityResult(int a_requestCode, int a_resultCode,
    		Intent a_data) {
    }
    
	/********************************************************************
	 * 处理数据列表事件
	 ********************************************************************/	
	private class o_mypublistdata_event implements o_publistdata_event{
		/**
		 * a_paramstr is the tag given to p_addlistitem. equals is called on it, so every row must
		 * be added with a non-null tag.
		 */
		@Override
		public void p_onlistitemclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr){
			// 软件升级-跳转
			if(a_paramstr.equals("up")){
				// The activity is started for a result, but onActivityResult is empty, so
				// returning from it just shows this screen again.
				o_intent.p_showactivityforresult(o_aboutsoft_act.this,o_softupdate_act.class,"");
			}
		}
		@Override
		public void p_onrightimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr){
		}
		@Override
		public void p_onleftimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr){
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr){
		}
		@Override
		public void p_onshowtextexclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr){
		}
	}
	
	/********************************************************************
	 * 处理事件表
	 ********************************************************************/
	private class o_myevent extends o_event{
		// 控件点击事件
		@Override
		public void p_onviewclick(View a_view,int a_view_rid){
			switch(a_view_rid){
			// The back button is the only bound view, so this is the only case.
			case R.id.i_btn_back:
				o_intent.p_finishactivity(o_aboutsoft_act.this);
				break;
			}
		}
		// 确认对话框-按钮点击
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx){
			
		}		
		// 自定义确认对话框--按钮点击
		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid){
			
		}
		/**
		 * Dialog, message and http callbacks stay empty because this activity opens no custom
		 * dialog and sends no request.
		 */
		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr){
			
		}
	    @Override
	    public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr){
	    	
	    }	    	
		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr){
			
		}
		// 系统消息处理事件
		@Override
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr){
			
		}
		// Http结果处理事件
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres){
    		
    	}     	
	}
}
