/*
 * Shows the monitored objects held in o_runinfo.g_mslst as a list on a "terminal management"
 * screen. onCreate hides the keyboard, sets the title, applies o_lang.p_lang to the title and the
 * query field, and hands the list to o_esmslistview. Tapping an object calls
 * o_mymslst_event.p_msobjonclick, which opens o_msinfo_act with that object's id. The back button
 * closes the screen. The other list and command callbacks are empty, so those events have no
 * effect here.
 */
package zzzx.appfunf.esfun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import jalviro.o_baseobj;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata_event;

import zalmenix.o_esmslistview;
import zalmenix.o_mslst_event;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfune.msfun.o_msinfo_act;

// ****************************************************************
// 终端管理
// ****************************************************************
public class o_esmslst_act extends Activity 
{
	/**
	 * Created in onCreate with the row layout and item listener; it draws the object list from the
	 * shared runtime list.
	 */
	private o_esmslistview           g_esmslistview    = null;
	private o_onclick_btn            g_onclick_btn     = new o_onclick_btn();
	private o_onitemclick            g_onitemclick     = new o_onitemclick();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_esmslt_act);
		// 隐藏输入法键盘
		o_baseobj.p_hidekeyboard(this);
		o_baseobj.p_setviewtext(this, R.id.i_txt_title,"终端管理");
		o_baseobj.p_bindclickeventtoview(this,R.id.i_btn_back,g_onclick_btn);
		o_lang.p_lang(this,new int[]{R.id.i_txt_title,R.id.i_edt_msqrykey});
		
		g_esmslistview = new o_esmslistview(this,R.layout.cust_lvstyle_esmslst,g_onitemclick);
		// Shows o_runinfo.g_mslst with the flag false and an empty string, and passes a new
		// o_mymslst_event as the callback that reacts to object taps.
		g_esmslistview.p_showesmslst(o_runinfo.g_mslst,false,"",new o_mymslst_event());
	}
	
	private class o_mymslst_event implements o_mslst_event
	{
		public void p_mssetcmdreq(String a_msimei, String a_cmdtype, String a_cmddesc, String a_cmdparam, String a_doflag, String a_dodesc) 
		{
		}

		public void p_mssetcmdres(String a_msimei,String a_cmdtype, String a_cmddesc, String a_cmdparam, String a_dotype, String a_doflag, String a_dodesc)
		{	
		}
		
		// 点击某个监控对象,打开对象信息界面
		public void p_msobjonclick(String a_msid)
		{
			// Passes only the object id to o_msinfo_act and opens it for a result, but this
			// activity does not handle the returned result.
			o_intent.p_showactivityforresult(o_esmslst_act.this,o_msinfo_act.class,a_msid);			
		}
		
		public void p_msobjcheckonclick(String a_msid,boolean a_checkstate) 
		{	
		}

		public void p_msqryres(String a_msimei, String a_qrytype, String a_qryinfo)
		{
		}
		
		public void p_notifymsg(String a_msgtype) 
		{
		}
		
		// 自动更新监控对象的GPS数据
		public void p_autoreflashgpsdata()
		{	
		}

		public void p_msobjupdatecustimg(String a_msid,Bitmap a_msobjbmap)
		{	
		}
		
		public void p_msobjupdategpsinfo(String a_msid)
		{	
		}
		
		public void p_msobjupdatexydesc(String a_msid, boolean a_rsstate, String a_gpstime, double a_gpsx, double a_gpsy, String a_xydesc)
		{
		}
	}

	
	private class o_mypublistdata_event implements o_publistdata_event
	{
		public void p_onlistitemclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{
		
		}
			
		public void p_onrightimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)  
		{

		}
		
		public void p_onleftimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{

		}
		
		public void p_onshowtextclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{

		}
		public void p_onshowtextexclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{
		
		}
	}
	
	/**
	 * Handles only the back button; it is the only view bound to this listener in onCreate.
	 */
	private class o_onclick_btn implements View.OnClickListener
	{
		@Override
		public void onClick(View a_v) 
		{
			int v_id = a_v.getId();
			switch(v_id)
			{
				case R.id.i_btn_back:
					o_intent.p_finishactivity(o_esmslst_act.this);
					break;
			}
		}	
	}
	
	/**
	 * Passed to o_esmslistview as its item listener; onItemClick is empty, so taps on objects are
	 * handled through p_msobjonclick instead.
	 */
	private class o_onitemclick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{

		}
		
	}
};
