/*
 * Runs the main map screen of a device-tracking client. It picks the Baidu or AMap SDK from the
 * stored "maptype" setting and draws the shared device list o_runinfo.g_mslst on that map.
 * onCreate wires things in order: the map, then the device list that draws on it, click bindings,
 * the list view, a first "600005" request and a timer that repeats that request. Server replies
 * and dialog choices return through o_myevent, map callbacks through o_mymap_event and list
 * callbacks through o_mymslst_event; all of them read or change the current device g_curctrmsobj.
 * Toggle state lives in view tags as 0 or 1.
 */
package zzzx.appfunc.mainfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_pubgriddata;
import alvotix.o_pubgriddata_event;
import alvotix.o_publistdata;
import alvotix.o_timerunwork;
import alvotix.o_timerunwork_event;

import norsaro.o_appupdate;

import valsaren.o_gdgeocoder;
import valsaren.o_geocoder;
import valsaren.o_map;
import valsaren.o_map_event;
import valsaren.o_phonegps;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_esmapmslistview;
import zalmenix.o_mslst_event;
import zalmenix.o_msobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfune.msfun.o_msalarmarea_act;
import zzzx.appfune.msfun.o_msdescinfo_act;
import zzzx.appfune.msfun.o_msinfo_act;

/**
 * Keeps part of its state in its own fields and part in o_runinfo, which other screens also read;
 * the back key, i_btn_back and onDestroy each stop the polling timer, so no requests go out for a
 * closed screen.
 */
public class o_mainmap_act extends Activity 
{
	/**
	 * One o_map object lives for the whole screen: a map switch calls p_initmap on it again with
	 * the other view, and the device list is always handed this same object.
	 */
	private o_map g_map=new o_map();
	/**
	 * Only the geocoder that matches maptype is built and the other stays null, so every call site
	 * checks o_runinfo.g_maptype before using one.
	 */
	private o_gdgeocoder g_gdgeocoder;//高德地图的逆地址编码
	private o_geocoder   g_geocoder;//百度地图的逆地址编码
	
	/**
	 * Written by p_myphonegpsupdate on every fix. It stays 0,0 until the first fix and is the
	 * start point for route planning and external navigation.
	 */
	private double g_phonex=0,g_phoney=0;//手机当前的坐标
	/**
	 * One-shot flag: it is set just before a coordinate description is requested, and the first
	 * p_msobjupdatexydesc that arrives writes its text into i_txt_msbatnum and clears the flag.
	 */
	private boolean g_lstclick=false;//标识是list列表点击的，加载完数据后，自动调用逆地址编码，将地址显示在经纬度文本输入框处
	/**
	 * Set by the timer event: true when the poll asked for every device, false when it asked only
	 * for the tracked one. The "600005" reply refreshes the counters and markers only while it is
	 * true.
	 */
	private boolean g_trackreflash=true;
	/**
	 * Built once in onCreate by joining every device IMEI with "#", e.g. IMEIs a, b, c give
	 * "a#b#c". The first poll and every full timer poll send it as "msimeilst".
	 */
	private String  g_msimeilst="";
	
	/**
	 * Set by the locate button and used up by the next phone fix, which draws the "loc" marker and
	 * zooms to it once.
	 */
	private boolean g_isaddphonemark=false;//是否增加手机定位点

	private o_mymap_event  g_mymap_event =new o_mymap_event();
	private o_mymslst_event g_mymslst_event=new o_mymslst_event();

	/**
	 * The timer sends a poll when its tick count is a multiple of this value, so a change takes
	 * effect from the next tick.
	 */
	private int g_runtimetype=60;//运行间隔时间，当连续跟踪时是5秒钟运行一次，失去连续跟踪时是60秒钟运行一次
	/**
	 * Created in onCreate after the device list is loaded; p_lstreflashshow and
	 * p_msobjcheckonclick use it without a null check.
	 */
	private o_esmapmslistview g_esmslistview=null;//设备列表

	private o_onitemclick  g_itemclick=new o_onitemclick();
	private o_onclick_btn  g_onclick_btn=new o_onclick_btn();

	/**
	 * Created in onCreate, or by a map switch when it is null; stopped and set to null by the back
	 * key, i_btn_back and onDestroy.
	 */
	private o_timerunwork       g_timerunwork=null;//线程轮询定时器
	private o_mytimerunwork_event g_mytimerunwork_event=new o_mytimerunwork_event();//定时器事件
	private o_custdialog     g_custdialog=null;

	private o_myevent  g_myevent=new o_myevent();

	/**
	 * Built only for the Baidu map ("11"). Under AMap, g_map starts and stops locating itself,
	 * which is why every start or stop call checks the map type.
	 */
	o_phonegps                g_phonegps=null;//定位服务
	
	/**
	 * Function grid shown by i_btn_msmore. p_showgriddata always adds the track-line toggle first,
	 * which lets p_ongriditemclick relabel it by index 0.
	 */
	private o_pubgriddata            g_pubgriddata_msfun=null;
	private o_mypubgriddata_event    g_mypubgriddata_event=new o_mypubgriddata_event();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_mainmap_act);

		o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_title, "位置服务");
		
		// The stored provider defaults to "11" when unset. This value in o_runinfo is what every
		// later branch between Baidu and AMap calls reads.
		o_runinfo.g_maptype=o_runinfo.g_config.f_getstring("maptype", "11");//11=百度地图；13=高德地图
		
		if (o_runinfo.g_maptype.equals("13")){//使用高德地图时显示高德地图控件，隐藏百度地图控件
		    o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_maingdmap_View,true);
		    o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_mainbmap_View,false);
		}
		if (o_runinfo.g_maptype.equals("11")){
		   	g_map.p_initmap(o_mainmap_act.this,o_map.g_maptype_baidu, R.id.i_mainbmap_View, g_mymap_event);         //地图初始化加载
			g_geocoder=new o_geocoder(g_mymap_event);//百度的逆地址编码

	    	//运行定位服务程序
	    	g_phonegps=new o_phonegps(o_mainmap_act.this,g_mymap_event);
	    	// Starts a first locating pass so that g_phonex and g_phoney get a value;
	    	// p_myphonegpsupdate stops the service again after its first update.
	    	g_phonegps.p_startgpsser();
	    	
		}else if (o_runinfo.g_maptype.equals("13")){
		   	// Only the AMap init receives savedInstanceState. onPause, onResume and
		   	// onSaveInstanceState pass the lifecycle on through g_map for either provider.
		   	g_map.p_initmap(o_mainmap_act.this,o_map.g_maptype_gd, R.id.i_maingdmap_View, savedInstanceState, g_mymap_event);         //地图初始化加载
			g_gdgeocoder=new o_gdgeocoder(g_mymap_event,o_mainmap_act.this);//高德的逆地址编码

	    	//手机定位服务
	   		g_map.p_startgpsser();		    	}

		//初始化设备
		o_runinfo.g_mslst.p_setmslstevent(g_mymslst_event);
		// The list is given its event handler just above and then initialised on the map that was
		// set up earlier, so its markers have a map to draw on.
		o_runinfo.g_mslst.p_initmslst(o_mainmap_act.this,g_map);//加载最新的跟踪设备对象
		o_runinfo.g_mslst.p_setmainmapstate(true);//主窗口桌面存在
		
		// Shared helper for input, confirm, wait and message dialogs. Menus instead use new
		// o_custdialog objects, but every dialog reports back to g_myevent.
		g_custdialog=new o_custdialog(o_mainmap_act.this,g_myevent);
		
		
		o_runinfo.g_mslst.p_showallmsobjonmapview();//在地图上显示跟踪设备
		o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum, "正在获取...");
		// Raised so that the coordinate description answering the request below, or the "600005"
		// reply, replaces the placeholder text just written.
		g_lstclick=true;

		//设置点击事件
		int v_view_rid_lst[]={R.id.i_btn_back,R.id.i_btn_msloc,R.id.i_btn_mstrack,
				R.id.i_btn_msarea,R.id.i_btn_msmore,R.id.i_btn_gomspre,R.id.i_btn_gomsnext,
				R.id.i_img_msphoto,R.id.i_btn_showsecmslst,R.id.i_btn_mapfunanew,R.id.i_btn_mapfunbnew,
				R.id.i_btn_mapfunmore,R.id.i_btn_mapfunguide,R.id.i_img_traffic,R.id.i_btn_bound,
				R.id.i_btn_maptrack,R.id.i_btn_mapfunclear,R.id.i_ll_msdec,R.id.i_btn_mapmsname,
				R.id.i_ll_type,R.id.i_ll_type2,R.id.i_ll_type3,R.id.i_ll_type4,R.id.i_ll_type5,R.id.i_ll_type6};
		// Each id in the array is routed to the switch in o_onclick_btn.onClick; an id added here
		// needs a matching case there.
		o_baseobj.p_bindclickeventtoview(o_mainmap_act.this,v_view_rid_lst, g_onclick_btn);//设置控件点击事件

		//显示变量
		o_lang.p_lang(o_mainmap_act.this,new int[]{R.id.i_txt_title,R.id.i_lbl__markerinfo_a_left});//文本多语言显示设置

		// Every toggle starts at tag 0 (off); onClick flips the tags between 0 and 1. The "600005"
		// reply and p_msobjupdatexydesc read the i_btn_mapmsname tag to decide whether markers
		// carry names, and tag 0 on i_btn_msmore means the function panel is closed.
		o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapfunbnew, 0);
		o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_img_traffic, 0);
		o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_maptrack, 0);
		o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapfunanew, 0);
		o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname, 0);
		o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_msmore,0);

		// There may be no current device, e.g. an account with no devices; everything in this
		// block dereferences it.
		if (o_runinfo.g_mslst.g_curctrmsobj!=null){
			//显示当前跟踪设备的基本信息
			o_runinfo.g_mslst.g_curctrmsobj.p_getmsxydesc(o_mainmap_act.this, g_mymslst_event);//获取当前设备的坐标描述
			o_runinfo.g_mslst.g_curctrmsobj.p_showmsobjonmap();//将跟踪设备显示在地图上
			o_runinfo.g_mslst.g_curctrmsobj.p_gotogoodxy();
			// A device still locked from earlier is unlocked, so the screen starts with the track
			// button off (tag 0) and g_runtimetype at 60, which agree with each other.
			if (o_runinfo.g_mslst.g_curctrmsobj.g_locktrackstate)
				o_runinfo.g_mslst.g_curctrmsobj.p_stoplocktrack();
			
			// p_setmsnameandtype dereferences the current device, so it is only called inside the
			// null check.
			p_setmsnameandtype();
			o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_cartype,o_runinfo.g_mslst.g_curctrmsobj.g_cartype);
		}

		o_baseobj.p_hidekeyboard(o_mainmap_act.this);

		g_esmslistview=new o_esmapmslistview(o_mainmap_act.this, R.layout.cust_lvstyle_eslst_mainmap,g_itemclick);//初始化设备列表
		
	    // Device ids are joined with a leading "_" for the list view, e.g. ids 3 and 8 give
	    // "_3_8"; the same loop fills g_msimeilst.
	    String v_msidlst="";
		for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
			v_msidlst=v_msidlst+"_"+v_msobj.g_msid;

			// The first IMEI goes in without a separator, so the string never starts with "#".
			if (g_msimeilst.equals(""))
				g_msimeilst=v_msobj.g_msimei;
			else
				g_msimeilst=g_msimeilst+"#"+v_msobj.g_msimei;
		}
		g_esmslistview.p_showesmstypelst(o_runinfo.g_mslst,true,v_msidlst,g_mymslst_event);
		
		//获取所有跟踪设备的当前信息
		o_apphttpreq v_apphttpreq=new o_apphttpreq(o_mainmap_act.this,"600005",g_myevent);
		v_apphttpreq.p_addparam("msimeilst", g_msimeilst);
		v_apphttpreq.p_addparam("maptype", o_runinfo.g_maptypeparam);
		v_apphttpreq.p_asynchttpreq(true);
		
		//定时器轮询
		if (g_timerunwork==null){
			// The event object is replaced before the timer is built, so the timer calls
			// o_mytimerunwork_event.p_dotimerunwork on this activity.
			g_mytimerunwork_event=new o_mytimerunwork_event();
			g_timerunwork=new o_timerunwork(1,g_mytimerunwork_event);
		}
		
		// Bound to i_gv_msfun but left empty here; p_showgriddata fills it when the function panel
		// is opened.
		g_pubgriddata_msfun=new o_pubgriddata(o_mainmap_act.this,"msfun", R.id.i_gv_msfun,R.layout.cust_gvstyle_msfun,g_mypubgriddata_event);
		g_pubgriddata_msfun.p_setdatatype(1);
		
		//提示软件更新
		if (o_runinfo.g_appupdate==null){
			// The updater is stored in o_runinfo, so only the first onCreate in a process checks
			// for updates, and p_appupdate runs only when the update flag does not read 2.
			o_runinfo.g_appupdate=new o_appupdate();
	   		if(o_runinfo.g_appupdate.f_getupdateflag()!=2)
		   		o_runinfo.g_appupdate.p_appupdate(o_mainmap_act.this,o_runinfo.g_appupdateurl,o_runinfo.g_appcode,o_runinfo.g_appvercode,true);
		}

	}

	@Override
	protected void onDestroy() {
		// The device list lives in o_runinfo beyond this activity, so its event handler is removed
		// first; list callbacks that arrive later then no longer reach this destroyed screen.
		o_runinfo.g_mslst.p_setmslstevent(null);//清空指针
		if (g_timerunwork!=null){//停止轮询
			g_timerunwork.p_stoptimerunwork();
			g_timerunwork=null;
		}
		System.gc();
		// The map is released after polling has stopped, before the Activity's own teardown.
		g_map.p_onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The map SDK views must see pause, resume and state saving, so each lifecycle call is
		// forwarded through g_map.
		g_map.p_onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		g_map.p_onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		g_map.p_onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("214","start");

	}
	
	
	@Override
	public boolean onKeyDown(int a_keycode, KeyEvent a_event) {	
		//响应手机的返回按钮
		if(a_keycode ==KeyEvent. KEYCODE_BACK) {
			// The back key stops polling and finishes the screen, just like i_btn_back.
			if (g_timerunwork!=null){
				g_timerunwork.p_stoptimerunwork();
				g_timerunwork=null;
			}
		    o_intent.p_finishactivity(o_mainmap_act.this);
		 	return false;
		} 
		
		return super.onKeyDown(a_keycode, a_event);
	}
	
	/**
	 * Builds the same "#"-joined IMEI string as onCreate, but from the list as it is now instead
	 * of the copy saved in g_msimeilst.
	 */
	public String f_getmsimeilst(){//获取跟踪设备的IMEI集合
		String v_msimeilst="";
		for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);

			if (v_msimeilst.equals(""))
				v_msimeilst=v_msobj.g_msimei;
			else
				v_msimeilst=v_msimeilst+"#"+v_msobj.g_msimei;
		}
		
		return v_msimeilst;
	}
	
	@Override
	protected void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data) {
		// Any RESULT_OK from a screen started for a result (o_msdescinfo_act from the status
		// dialogs, o_msinfo_act from the grid) closes this screen too; the request code is not
		// checked.
		if (a_resultCode==RESULT_OK){
			o_mainmap_act.this.finish();
		}
	} 
	
	/**
	 * Builds the same "_"-prefixed id string as onCreate, but redraws through p_showesmslst
	 * instead of p_showesmstypelst.
	 */
	private void p_lstreflashshow(){//更新当前跟踪设备列表
		String v_msidlst="";
		for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
			v_msidlst=v_msidlst+"_"+v_msobj.g_msid;
		}
		g_esmslistview.p_showesmslst(o_runinfo.g_mslst,true,v_msidlst,g_mymslst_event);	
	}

	
	/**
	 * Rebuilds the grid from scratch each time it is opened, and does nothing when there is no
	 * current device. The first item's label follows the current lock-track state, so index 0 is
	 * always the toggle that p_ongriditemclick relabels.
	 */
	private void p_showgriddata(){//显示功能按钮
		o_msobj v_msobj=o_runinfo.g_mslst.g_curctrmsobj;
		if (v_msobj!=null){
			g_pubgriddata_msfun.p_cleardata();
			if (v_msobj.g_locktrackstate){
				g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "关闭连线", "tb_trackline");
			}else{
				g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "开启连线", "tb_trackline");
			}
			
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "电子围栏", "ms_alarmalea");
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "规划导航", "ms_goto");
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "位置共享", "ms_gpsshare");
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "设备信息", "ms_info");
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "车辆控制", "ms_setoil");
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "语音监听", "ms_recvol");
			g_pubgriddata_msfun.p_addlistitem(R.drawable.style_bgpub_btn_green, "车辆设置", "ms_msset");
			g_pubgriddata_msfun.p_reflashshow();
		}
	}

	/**
	 * The caller must already have made the new device current; this refreshes the title and
	 * raises g_lstclick before asking for that device's coordinate description.
	 */
	private void p_gomspreornext(){//切换设备后刷新名称并获取坐标描述
		p_setmsnameandtype();
		
		o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum, "正在获取...");
		g_lstclick=true;
		o_runinfo.g_mslst.g_curctrmsobj.p_getmsxydesc(o_mainmap_act.this, g_mymslst_event);//获取当前设备的坐标描述
	}
	
	/**
	 * Builds the title from the current device. Battery "0" or "" means no battery figure is
	 * shown, and control state "1104" adds the due date. For example, name "Car1" with battery
	 * "80" and state "1104" gives "Car1(电量80%,<due date>到期)", while battery "0" with another state
	 * gives just "Car1".
	 */
	private void p_setmsnameandtype(){
		if (o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_battery.equals("0") || o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_battery.equals("")){
			if (o_runinfo.g_mslst.g_curctrmsobj.g_msctrstate.equals("1104"))
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msname, o_runinfo.g_mslst.g_curctrmsobj.g_msname+"("+o_runinfo.g_mslst.g_curctrmsobj.g_msduedate+"到期)");
			else
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msname, o_runinfo.g_mslst.g_curctrmsobj.g_msname);
		}else{			
			if (o_runinfo.g_mslst.g_curctrmsobj.g_msctrstate.equals("1104"))
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msname, o_runinfo.g_mslst.g_curctrmsobj.g_msname+"(电量"+o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_battery+"%"+","+o_runinfo.g_mslst.g_curctrmsobj.g_msduedate+"到期)");
			else
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msname, o_runinfo.g_mslst.g_curctrmsobj.g_msname+"(电量"+o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_battery+"%)");

		}
	}
	
	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event	{//对话框与网络请求事件响应
		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {}

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {}

		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,
				int a_btnidx) {}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_menuidx,
				String a_paramstr) {
			// The menu is closed first; any follow-up dialog is then opened fresh.
			a_custdialog.p_closedialog();
			
			if (a_dialogtype.equals("more")){//车辆常用操作
				// The item parameter has the form type_value, as built by the "110003" reply, e.g.
				// "speed_120" gives type "speed" and value "120", which prefills the speed input
				// dialog.
				String v_itemtype=o_baseobj.f_getsepstr(a_paramstr, "_", 1);
				String v_itemparam=o_baseobj.f_getsepstr(a_paramstr, "_", 2);
				if (v_itemtype.equals("speed")){//报警速度
					g_custdialog.p_showpubinputdialog("speed", "设置超速报警（km/h）", v_itemparam, 0);
				}else if (v_itemtype.equals("oilopen")){//复电
					g_custdialog.p_showpubinputdialog("psw", "请输入密码", "", 0);
				}else if (v_itemtype.equals("oilclose")){//断电
					g_custdialog.p_showpubinputdialog("psw", "请输入密码", "", 1);
				}else if (v_itemtype.equals("lcssep")){//定位间隔调整（s）
		       	 	// Opens a new "loctime" menu. The chosen item's parameter ("5" to "60") comes
		       	 	// back to this method as dialog type "loctime" and is sent as command 1001.
		       	 	o_publistdata v_publistdata=new o_custdialog(o_mainmap_act.this,g_myevent).f_showmenudialog("loctime", R.layout.cust_lvstyle_msmore);
			   	 	v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"  5s","",R.drawable.btn_dot_small,"5");   
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"  10s","",R.drawable.btn_dot_small,"10");
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"  30s","",R.drawable.btn_dot_small,"30");
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"  60s","",R.drawable.btn_dot_small,"60");
					v_publistdata.p_reflashshow();	
				}else if (v_itemtype.equals("phone")){//语音监听-输入电话号码窗口
					g_custdialog.p_showpubinputdialog("phone", "监听号码", "", 0);
				}else if (v_itemtype.equals("area")){//监控警戒区域
					o_intent.p_showactivity(o_mainmap_act.this,o_msalarmarea_act.class,o_runinfo.g_mslst.g_curctrmsobj.g_msid);
				}
			}
			
			if (a_dialogtype.equals("guide")){//导航菜单选择结果
				if (a_paramstr.equals("go")){					
					// The route runs from the phone's last fix to the device's display
					// coordinates; before any fix the start point is 0,0.
					g_map.p_maprouteplan(0,g_phonex, g_phoney, o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_showx, o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_showy);
				}else if (a_paramstr.equals("direction")){
					// When f_direction returns false, the user is offered the matching map app;
					// the "nobaidu" and "nogaode" confirmations are handled in
					// p_oncustdialogclick_bntok.
					boolean v_hasmap=g_map.f_direction(g_phonex, g_phoney, o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_showx, o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_showy);
					if(!v_hasmap){
						if (o_runinfo.g_maptype.equals("11"))
						  g_custdialog.p_showcheckdialog("nobaidu", "未安装百度地图，是否现在下载安装百度地图？", "");	
						else if (o_runinfo.g_maptype.equals("13"))
							g_custdialog.p_showcheckdialog("nogaode", "未安装高德地图，是否现在下载安装高德地图？", "");
					}
				}
			}else if (a_dialogtype.equals("change")){//切换地图菜单选择结果
				// The menu index follows the order in which i_btn_mapfunmore adds the items: 0 is
				// Baidu, 1 is AMap.
				if (a_menuidx==0){//百度地图
					// The stored value is read again, so choosing the provider already in use
					// changes nothing.
					o_runinfo.g_maptype=o_runinfo.g_config.f_getstring("maptype", "11");
					if (!o_runinfo.g_maptype.equals("11")){
						o_runinfo.g_config.p_setstring("maptype", "11");
						// "maptypeparam" is what requests send as "maptype": the Baidu choice
						// stores "11" and "11", the AMap choice "13" and "12".
						o_runinfo.g_config.p_setstring("maptypeparam", "11");
						o_runinfo.g_maptype="11";
						o_runinfo.g_maptypeparam="11";
						o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_maingdmap_View, false);
						o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_mainbmap_View, true);
						
						// The same g_map is initialised again on the Baidu view, and the device
						// list is then initialised again on it so its markers move to the new map.
						g_map.p_initmap(o_mainmap_act.this,o_map.g_maptype_baidu, R.id.i_mainbmap_View, g_mymap_event);         //地图初始化加载
						g_geocoder=new o_geocoder(g_mymap_event);//百度的逆地址编码
						// The Baidu locator is only created here; the locate button starts it.
						g_phonegps=new o_phonegps(o_mainmap_act.this,g_mymap_event);
						
						o_runinfo.g_mslst.p_initmslst(o_mainmap_act.this,g_map);//加载最新的跟踪设备对象
						o_runinfo.g_mslst.p_setmslstevent(g_mymslst_event);
						
						//获取当前选中跟踪设备的当前信息
						if (o_runinfo.g_mslst.g_curctrmsobj!=null){
							// Fetches only the current device in the new map's coordinates; the
							// "500006" reply redraws it and asks for its description.
							o_apphttpreq v_apphttpreq=new o_apphttpreq(o_mainmap_act.this,"500006",g_myevent);
							v_apphttpreq.p_addparam("msimeilst", o_runinfo.g_mslst.g_curctrmsobj.g_msimei);
							v_apphttpreq.p_addparam("maptype",o_runinfo.g_maptypeparam);
							v_apphttpreq.p_asynchttpreq(true);
						}
						
						//定时器轮询
						if (g_timerunwork==null){
							// A timer is built only if none is running; otherwise the one from
							// onCreate keeps going.
							g_mytimerunwork_event=new o_mytimerunwork_event();
							g_timerunwork=new o_timerunwork(30,g_mytimerunwork_event);
						}
					}
				}else if(a_menuidx==1){//高德地图
					o_runinfo.g_maptype=o_runinfo.g_config.f_getstring("maptype", "11");
					if (!o_runinfo.g_maptype.equals("13")){
						o_runinfo.g_config.p_setstring("maptype", "13");
						o_runinfo.g_config.p_setstring("maptypeparam", "12");
						o_runinfo.g_maptype="13";
						o_runinfo.g_maptypeparam="12";
						
						o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_mainbmap_View, false);
						o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_maingdmap_View, true);
						g_map.p_initmap(o_mainmap_act.this,o_map.g_maptype_gd, R.id.i_maingdmap_View, null, g_mymap_event);         //地图初始化加载
						g_gdgeocoder=new o_gdgeocoder(g_mymap_event,o_mainmap_act.this);

						o_runinfo.g_mslst.p_initmslst(o_mainmap_act.this,g_map);//加载最新的跟踪设备对象
						o_runinfo.g_mslst.p_setmslstevent(g_mymslst_event);
						
						//获取当前选中跟踪设备的当前信息
						if (o_runinfo.g_mslst.g_curctrmsobj!=null){
							o_apphttpreq v_apphttpreq=new o_apphttpreq(o_mainmap_act.this,"500006",g_myevent);
							v_apphttpreq.p_addparam("msimeilst", o_runinfo.g_mslst.g_curctrmsobj.g_msimei);
							v_apphttpreq.p_addparam("maptype",o_runinfo.g_maptypeparam);
							v_apphttpreq.p_asynchttpreq(true);
						}
						//定时器轮询
						if (g_timerunwork==null){
							g_mytimerunwork_event=new o_mytimerunwork_event();
							g_timerunwork=new o_timerunwork(30,g_mytimerunwork_event);
						}
					}
				}
			}
			
			if (a_dialogtype.equals("poweroffval")){
				// "poweroffval" sends the chosen parameter directly as command 1028, with no input
				// check.
				o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1028", a_paramstr);
			}
			if (a_dialogtype.equals("loctime")){//设置定位时间间隔
				o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1001", a_paramstr);
			}
			if (a_dialogtype.equals("setoil")){//设置油电
				// The grid's car-control menu: "oilopen" asks for a password under dialog type
				// "pswopen" and "oilclose" under "psw"; p_oncustdialogclick_bntok checks the
				// password and sends the command.
				if (a_paramstr.equals("oilopen")){
					g_custdialog.p_showpubinputdialog("pswopen", "请输入密码", "", 1);
				}else if(a_paramstr.equals("oilclose")){
					g_custdialog.p_showpubinputdialog("psw", "请输入密码", "", 1);
				}
			}
		}

		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid) {
			// Only i_btn_msinfo is handled. It is bound by the status dialogs, and the dialog type
			// ("line", "stop", "un", "unk", "off", "unuse") is passed on to o_msdescinfo_act.
			switch (a_clickview_rid){
			   case R.id.i_btn_msinfo:
			      a_custdialog.p_closedialog();//关闭窗口
				  o_intent.p_showactivityforresult(o_mainmap_act.this, o_msdescinfo_act.class, a_dialogtype);
			      break;
			}
		}


		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
			a_custdialog.p_closedialog();
		}

		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
			// Every command below goes to the current device's IMEI; the dialog type chooses the
			// command code.
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("aa")){//重启终端
				o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1004", "");
			}
			
			if (a_dialogtype.equals("ee")){//设置报警值
				if(!a_paramstr.equals("")){
					o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1028", a_paramstr);
				}else{
					o_baseobj.p_showmessage_delay(o_mainmap_act.this, "报警值不能为空",2);
				}
			}
			// An empty speed or phone entry only shows a message and sends nothing.
			if (a_dialogtype.equals("speed")){//超速报警设置
				if(!a_paramstr.equals("")){
					o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1005", a_paramstr);
				}else{
					o_baseobj.p_showmessage_delay(o_mainmap_act.this, "速度值不能为空",2);
				}
			}
			else if (a_dialogtype.equals("phone")){//语音监听号码设置
				if(!a_paramstr.equals("")){
					o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1008", a_paramstr);
				}else{
					o_baseobj.p_showmessage_delay(o_mainmap_act.this, "号码不能为空",2);
				}
			}
			
			if (a_dialogtype.equals("nobaidu")){//下载百度地图
				// Opens the app-store page of the missing map app through the market: URI scheme
				// with ACTION_VIEW.
				Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
			}else if (a_dialogtype.equals("nogaode")){//下载高德地图
				Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
			}
			
			if(a_dialogtype.equals("psw")){//断油电
				if(!a_paramstr.equals("")){
					// The entered text must equal o_runinfo.g_userpsw. On a match "psw" sends
					// command 1006 with "1" and "pswopen" sends it with "0"; on a mismatch or
					// empty entry nothing is sent.
					if (a_paramstr.equals(o_runinfo.g_userpsw))
					{
						o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1006", "1");
					}
					else
					{
						o_baseobj.p_showmessage_delay(o_mainmap_act.this, "密码错误",2);
					}
				}else{
					o_baseobj.p_showmessage_delay(o_mainmap_act.this, "密码不能为空",2);
				}
			}
			
			if(a_dialogtype.equals("pswopen")){//复油电
				if(!a_paramstr.equals("")){
					if (a_paramstr.equals(o_runinfo.g_userpsw))
					{
						o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1006", "0");
					}
					else
					{
						o_baseobj.p_showmessage_delay(o_mainmap_act.this, "密码错误",2);
					}
				}else{
					o_baseobj.p_showmessage_delay(o_mainmap_act.this, "密码不能为空",2);
				}
			}
		}

		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			// When g_resstate is false, the else branch shows the server's error text instead.
			if (a_apphttpres.g_resstate){//服务器返回正常
				
			    if (a_apphttpres.g_funcode.equals("000001")){//上传照片结果
			    	a_apphttpres.f_getnodeval("filename");
			    	String v_id=a_apphttpres.f_getnodeval("paramstr");
			    	o_runinfo.g_mslst.f_getmsobjbymsid(v_id);
			    	if (o_runinfo.g_mslst.g_curctrmsobj!=null){
			    		v_id.equals(o_runinfo.g_mslst.g_curctrmsobj.g_msid);
			    	}
			    }
			    
				if (a_apphttpres.g_funcode.equals("110003")){//查询车辆设置
					o_custdialog v_menudialog=new o_custdialog(o_mainmap_act.this,g_myevent);
			        // Builds the "more" menu. Each item parameter is "lcssep_"+value or
			        // "speed_"+value; an unset value gives "speed_", and that prefills an empty
			        // input.
			        o_publistdata v_publistdata=v_menudialog.f_showmenudialog("more",R.layout.cust_lvstyle_msmore);
			        v_publistdata.p_setlistdatatype("more");
					if (v_publistdata!=null){
						String v_msset_lcssep=a_apphttpres.f_getnodeval("msset_lcssep");
						if (!v_msset_lcssep.equals(""))
					   	 	v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"设置定位间隔","当前间隔为"+v_msset_lcssep+"s",R.drawable.btn_dot_small,"lcssep_"+v_msset_lcssep);
						else
							v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"设置定位间隔","未设置",R.drawable.btn_dot_small,"lcssep_"+v_msset_lcssep);
						String v_msset_speed=a_apphttpres.f_getnodeval("msset_speed");
						if (!v_msset_speed.equals(""))
					   	 	v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"设置超速报警","当前值为"+v_msset_speed+"km/h",R.drawable.btn_dot_small,"speed_"+v_msset_speed);
						else
							v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"设置超速报警","未设置",R.drawable.btn_dot_small,"speed_"+v_msset_speed);
			
					    v_publistdata.p_reflashshow();						
					}
				}
				
				// The current device may have gone away while the request was pending, hence the
				// null check.
				if (a_apphttpres.g_funcode.equals("500006")&&o_runinfo.g_mslst.g_curctrmsobj!=null){//切换地图后当前设备在新地图上的信息
					o_runinfo.g_mslst.p_updatemsgpsinfo(a_apphttpres.f_getnodeval("msgpsinfo"));
					g_lstclick=true;
					o_runinfo.g_mslst.g_curctrmsobj.p_getmsxydesc(o_mainmap_act.this, g_mymslst_event);//获取当前设备的坐标描述
					o_runinfo.g_mslst.g_curctrmsobj.p_showmsobjonmap();//将跟踪设备显示在地图上
					o_runinfo.g_mslst.g_curctrmsobj.p_gotogoodxy();
				}

				if (a_apphttpres.g_funcode.equals("600005")){//获取所有设备对象的瞬时信息
					String v_temp="";
					v_temp=a_apphttpres.f_getnodeval("msgpsinfo");
					// p_updatemsgpsinfo applies the returned data to every device in the list
					// before counters and markers are read.
					o_runinfo.g_mslst.p_updatemsgpsinfo(v_temp);

					// An account without devices has no current device.
					if (o_runinfo.g_mslst.g_curctrmsobj!=null)
						o_runinfo.g_mslst.g_curctrmsobj.p_getmsxydesc(o_mainmap_act.this, g_mymslst_event);//获取当前设备的坐标描述
					
					// On tracking ticks that fetch only the current device, the counters and the
					// bulk redraw are skipped, because the reply covers that one device only.
					if (g_trackreflash){
						o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_mslinenum, o_runinfo.g_mslst.g_runnum+"");//在线数
						o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msstopnum, o_runinfo.g_mslst.g_stopnum+"");//停车数
						o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msunnum, o_runinfo.g_mslst.g_alarmnum+"");//报警数
						o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msunknum, o_runinfo.g_mslst.g_unknownum+"");//未定位数
						o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msoffnum, o_runinfo.g_mslst.g_offlinenum+"");//离线数
						o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msunusenum, o_runinfo.g_mslst.g_unusenum+"");//禁用数
						
						// On the i_btn_mapmsname tag, 1 means names are hidden and 0 means names
						// are shown. Checked devices with a position are redrawn with id
						// "mscur_"+msid and image key "msobjcust_"+msid, the same ids used by the
						// other drawing paths.
						if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname)==1){//不显示车辆名称
							for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
								o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
								if (v_msobj.g_seccheckstate&&v_msobj.g_mscur_gpsdata.g_showx!=0){
									g_map.p_mapaddmarker("mscur_"+v_msobj.g_msid,"",v_msobj.g_mscur_gpsdata.g_showx,v_msobj.g_mscur_gpsdata.g_showy,"msobjcust_"+v_msobj.g_msid,"");
								}
							}
						}else if(o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname)==0){//显示车辆名称
							for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
								o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
								if (v_msobj.g_seccheckstate&&v_msobj.g_mscur_gpsdata.g_showx!=0){
									g_map.p_mapaddmarker("mscur_"+v_msobj.g_msid,v_msobj.g_msname,v_msobj.g_mscur_gpsdata.g_showx,v_msobj.g_mscur_gpsdata.g_showy,"msobjcust_"+v_msobj.g_msid,"");
								}
							}
							
						}
					}
				}

			}else{
				//显示错误信息
				String v_errinfo=a_apphttpres.f_getnodeval("errinfo");
				// An empty "errinfo" is replaced with a generic connection message.
				if (v_errinfo.equals(""))
					v_errinfo="网络无法连接";
				o_baseobj.p_showmessage_delay(o_mainmap_act.this, v_errinfo, 2);
			}
		}
	};//对话框与网络请求事件响应
	
	
	/**
	 * Map callbacks shared by both providers: marker and map taps, marker images, phone fixes and
	 * reverse-geocoding results.
	 */
	private class o_mymap_event implements o_map_event{//地图事件
		@Override
		public void p_mapmarkeronclick(String a_markerid, String a_markername,
				double a_mapx, double a_mapy, String a_paramstr) {
			//设备对象的标识格式:mscur_$msid:设备对象被点击事件
			
			String v_msid=o_baseobj.f_getsepstr(a_markerid, "_", 2);
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(v_msid);
			if (v_msobj!=null){
				// The address request is tagged "msobj" with the msid; p_maprsgeocoder uses both
				// tags to find the device again.
				if (o_runinfo.g_maptype.equals("11"))//逆地址编码
		   		   g_geocoder.f_getaddrdescbyxy("msobj", v_msid, v_msobj.g_mscur_gpsdata.g_showx, v_msobj.g_mscur_gpsdata.g_showy);
		   		else if(o_runinfo.g_maptype.equals("13"))
		   		   g_gdgeocoder.f_getaddrdescbyxy("msobj", v_msid, v_msobj.g_mscur_gpsdata.g_showx, v_msobj.g_mscur_gpsdata.g_showy);
				
				// The device is made current before p_setmsnameandtype, which reads only the
				// current device.
				o_runinfo.g_mslst.p_setcurctrmsobjbymsid(v_msid);
				
				p_setmsnameandtype();
				// Bill state "1" gets the loading text; any other state shows the disabled text
				// instead.
				if(v_msobj.g_msbillstate.equals("1")){				
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum,"正在获取······");
				}else{o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum,"设备停用或禁用");}

				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_cartype,o_runinfo.g_mslst.g_curctrmsobj.g_cartype);

				// The picture returns through p_msobjupdatecustimg, which redraws the current
				// device.
				o_runinfo.g_mslst.g_curctrmsobj.p_getmscustimg(o_mainmap_act.this,g_mymslst_event);//获取车辆照片
			}
		}

		@Override
		public void p_maponclick(double a_mapx, double a_mapy) {
			//地图点击事件
			o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_layout_esmslst, false);
			// A tap on empty map closes the device list panel and the info window.
			o_runinfo.g_mslst.g_map.p_hideinfowindow();
		}

		@Override
		public BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname) {
			// Default image for names not listed below.
			int v_rid=R.drawable.map_pub;
			BitmapDescriptor v_bitmapdesc = null;//设备自定义图标

			if (a_imgname.equals("map_pub")){v_rid=R.drawable.map_pub;}	
			if (a_imgname.equals("locimg")){v_rid=R.drawable.img_pubmap_big;}
			if (a_imgname.equals("locimgcc")){v_rid=R.drawable.btn_dot_small;}
			if (a_imgname.equals("map_car")){v_rid=R.drawable.map_car;}
			//显示车辆图标
			if (a_imgname.indexOf("msobjcust")>-1){//点选跟踪设备对象
				String v_msid=o_baseobj.f_getsepstr(a_imgname,"_",2);
				o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(v_msid);
				if (v_msobj!=null){
					String v_imgname=v_msobj.f_getmsimgtype();
					ApplicationInfo appInfo = getApplicationInfo();  
					int  resID = getResources().getIdentifier(v_imgname , "drawable",  appInfo.packageName);  
					v_bitmapdesc = BitmapDescriptorFactory.fromResource(resID);}
			}
			
			if (v_bitmapdesc==null){
				v_bitmapdesc=BitmapDescriptorFactory.fromResource(v_rid);
			}
			
			return v_bitmapdesc;

		}

		@Override
		public void p_myphonegpsupdate(boolean a_gpsstate, int a_gpstype,
				double a_gpsx, double a_gpsy, double a_gpsradius,
				double a_gpsspeed, double a_gpsdirection, int a_errcode,
				String a_errdesc) {
			// Every fix is stored, even when no marker is wanted, so route planning always has the
			// latest position.
			g_phonex=a_gpsx;
			g_phoney=a_gpsy;

			// The flag is used up here, so the marker is drawn and the map zoomed to level 15 only
			// once per press of the locate button.
			if (g_isaddphonemark){
				//在地图上标识手机当前位置
				g_map.p_mapaddmarker("loc", "本机位置", a_gpsx, a_gpsy, "locimg","");
				g_map.p_mapgotoxy(a_gpsx, a_gpsy, 15.0F);
				g_isaddphonemark=false;
			}
			
			// Locating stops after each update; the locate button starts it again.
			if (o_runinfo.g_maptype.equals("11"))
				g_phonegps.p_stopgpsser();
			else if(o_runinfo.g_maptype.equals("13"))
				g_map.p_stopgpsser();
		}

		@Override
		public void p_maprsgeocoder(String a_reqtype, String a_reqparam,int a_reqid,
				String a_provincename, String a_cityname, String a_xydesc) {
			// Only the "msobj" requests sent by p_mapmarkeronclick are handled.
			if (a_reqtype.equals("msobj")){
				o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(a_reqparam);

				if (v_msobj!=null){//替换XY坐标描述为逆地址编码描述
					v_msobj.g_mscur_gpsdata.g_xydesc=a_xydesc;
					v_msobj.p_showmsinfo(o_mainmap_act.this);//地址描述及其它信息
					if(v_msobj.g_msbillstate.equals("1")){				
					    o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum,a_xydesc);
					    }else{o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum,"设备停用或禁用");}
				}else{
					// When the msid no longer matches any device, every map object is cleared.
					g_map.p_mapclearallobj();
				}
			}
		}

		@Override
		public void p_mapqrypoi(int a_poinum, String[] a_poilststr) {
		}

		@Override
		public void p_mapqrypoi(String a_poiname, double a_poix, double a_poiy) {
		}

		/**
		 * AMap twin of f_getmapmarkimgbyimgname, using AMap's BitmapDescriptor types.
		 */
		@Override
		public com.amap.api.maps.model.BitmapDescriptor f_getgdmapmarkimgbyimgname(
				String a_imgname) {
			int v_rid=R.drawable.map_pub;
			com.amap.api.maps.model.BitmapDescriptor v_bitmapdesc = null;//设备自定义图标

			if (a_imgname.equals("map_pub")){v_rid=R.drawable.map_pub;}	
			if (a_imgname.equals("locimg")){v_rid=R.drawable.img_pubmap_big;}
			if (a_imgname.equals("locimgcc")){v_rid=R.drawable.btn_dot_small;}
			if (a_imgname.equals("map_car")){v_rid=R.drawable.map_car;}
			//显示车辆图标
			if (a_imgname.indexOf("msobjcust")>-1){//点选跟踪设备对象
				String v_msid=o_baseobj.f_getsepstr(a_imgname,"_",2);
				o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(v_msid);
				if (v_msobj!=null){
					String v_imgname=v_msobj.f_getmsimgtype();
					ApplicationInfo appInfo = getApplicationInfo();  
					int  resID = getResources().getIdentifier(v_imgname , "drawable",  appInfo.packageName);  
					v_bitmapdesc = com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resID);}
			}
			// Names containing "show" are also resolved to the device icon, again taking the msid
			// from the second "_" field.
			if (a_imgname.indexOf("show")>-1){//点选跟踪设备对象
				String v_msid=o_baseobj.f_getsepstr(a_imgname,"_",2);
				o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(v_msid);
				if (v_msobj!=null){
					String v_imgname=v_msobj.f_getmsimgtype();
					ApplicationInfo appInfo = getApplicationInfo();  
					int  resID = getResources().getIdentifier(v_imgname , "drawable",  appInfo.packageName);  
					v_bitmapdesc = com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resID);}
			}	
			if (v_bitmapdesc==null){
				v_bitmapdesc=com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(v_rid);
			}
			
			return v_bitmapdesc;

		}
	}//地图事件

	/**
	 * Callbacks from the shared device list; g_mslst is pointed at this handler in onCreate and
	 * after map switches.
	 */
	private class o_mymslst_event implements o_mslst_event{//跟踪设备对象事件

		@Override
		public void p_msobjonclick(String a_msid) {//跟踪设备对象被点击事件
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(a_msid);
			if (v_msobj!=null){
				// Unlike p_showmsobjonmap, the focus variant also centres the map on the device.
				v_msobj.p_showmsobjonmap_focus();//将跟踪设备显示在地图上，并居于地图中间	
			    v_msobj.p_gotogoodxy();//调整为在线坐标
				o_runinfo.g_mslst.p_setcurctrmsobjbymsid(a_msid);//将跟踪设备对象设置为当前操作的车辆
				
				p_setmsnameandtype();
				
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_cartype,o_runinfo.g_mslst.g_curctrmsobj.g_cartype);
				o_runinfo.g_mslst.g_curctrmsobj.p_getmscustimg(o_mainmap_act.this,g_mymslst_event);//获取车辆照片
			}
		}

		@Override
		public void p_msobjcheckonclick(String a_msid,boolean a_checkstate) {//跟踪设备对象复选框被点击事件
			// A tick shows the device and makes it current; an untick only removes its marker and
			// leaves the current device unchanged.
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(a_msid);
			if (v_msobj!=null){
				o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum, "正在获取...");
				g_lstclick=true;
				// A ticked device becomes current below, so its own address is asked for.
				(a_checkstate?v_msobj:o_runinfo.g_mslst.g_curctrmsobj).p_getmsxydesc(o_mainmap_act.this, g_mymslst_event);//获取当前设备的坐标描述
				
				if (a_checkstate){//勾选所在的车辆
					v_msobj.p_showmsobjonmap();//将跟踪设备显示在地图上
					v_msobj.p_gotogoodxy();//调整为在线坐标
					g_map.p_hideinfowindow();
	
					o_runinfo.g_mslst.p_setcurctrmsobjbymsid(a_msid);//将跟踪设备对象设置为当前操作的车辆
					
					p_setmsnameandtype();

					o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_cartype,o_runinfo.g_mslst.g_curctrmsobj.g_cartype);
					o_runinfo.g_mslst.g_curctrmsobj.p_getmscustimg(o_mainmap_act.this,g_mymslst_event);//获取车辆照片
					
					// A raw x of zero or less is treated as no position yet.
					if (v_msobj.g_mscur_gpsdata.g_gpsx<=0){
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "当前车辆无位置", 1);
					}
				}else{
					v_msobj.p_delmsobjonmap();//将跟踪设备从地图上清除;
					g_map.p_hideinfowindow();
				}
				// Redraws the list so the tick state matches.
				g_esmslistview.p_reflashshow();
			}
		}

		@Override
		public void p_msobjupdategpsinfo(String a_msid) {
		}

		@Override
		public void p_msobjupdatecustimg(String a_msid, Bitmap a_msobjbmap) {
			// Whatever device the picture belongs to, this redraws the current device.
			o_runinfo.g_mslst.g_curctrmsobj.p_showmsobjonmap();
		}
		@Override
		public void p_msobjupdatexydesc(String a_msid, boolean a_rsstate,String a_gpstime, double a_gpsx, double a_gpsy, String a_xydesc) {
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbymsid(a_msid);
			// Stores the description on the device, whether or not it is shown.
			v_msobj.g_mscur_gpsdata.g_xydesc=a_xydesc;
			if (g_lstclick){
				// Only bill state "1" shows the description; other states keep the text already
				// there.
				if(v_msobj.g_msbillstate.equals("1")){
					o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_msbatnum,a_xydesc);
					}
				g_lstclick=false;
			}
			
			// While a device is lock-tracked, each successful description redraws its marker, with
			// or without a name according to the i_btn_mapmsname tag (1 hides names).
			if (a_rsstate&&v_msobj.g_locktrackstate){//连续追踪时
				if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname)==1){//隐藏车辆名称图标
					g_map.p_mapaddmarker("mscur_"+v_msobj.g_msid,"",v_msobj.g_mscur_gpsdata.g_showx,v_msobj.g_mscur_gpsdata.g_showy,"msobjcust_"+v_msobj.g_msid,"");
				}else{//显示车辆名称
					g_map.p_mapaddmarker("mscur_"+v_msobj.g_msid,v_msobj.g_msname,v_msobj.g_mscur_gpsdata.g_showx,v_msobj.g_mscur_gpsdata.g_showy,"msobjcust_"+v_msobj.g_msid,"");	
				}
				
			}
		}

		@Override
		public void p_autoreflashgpsdata() {
		}

		@Override
		public void p_mssetcmdres(String a_msimei, String a_cmdtype,
				String a_cmddesc, String a_cmdparam, String a_dotype,
				String a_doflag, String a_dodesc) {
			// Only the exact flag "失败" counts as failure; any other flag shows the success
			// message.
			if(a_doflag.equals("失败")){
				o_baseobj.p_showmessage_delay(o_mainmap_act.this,"设置失败   "+a_dodesc,2);
			}else{
				Log.e("map730", "success");
				o_baseobj.p_showmessage_delay(o_mainmap_act.this,"设置成功",2);
			}
			}

		@Override
		public void p_msqryres(String a_msimei, String a_qrytype,
				String a_qryinfo) {
		}

		@Override
		public void p_notifymsg(String a_msgtype) {
				a_msgtype.equals("false");
		}

		@Override
		public void p_mssetcmdreq(String a_msimei, String a_cmdtype,String a_cmddesc, String a_cmdparam, String a_doflag, String a_dodesc) {
			// A successful restart command (1004) shows a wait dialog of type "rest".
			if(a_doflag.equals("成功")){
				if(a_cmdtype.equals("1004")){
					          //终端重启
					          g_custdialog.p_showpubwaitdialog("rest", "正在重启终端，请稍后...");
                    }
			
			}
		}

}//跟踪设备对象事件

	private class o_onitemclick implements AdapterView.OnItemClickListener {//当列表项被点击
		@Override
		public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position,long a_id) {
	    }
	}//当列表项被点击
	
	private class o_onclick_btn implements View.OnClickListener{//点击事件响应
	@Override
	public void onClick(View a_v)
		{		
	 		// Each id bound in onCreate is handled by one case below.
	 		int v_id=a_v.getId();
	 		
	 		switch (v_id){ 
	 		case R.id.i_btn_back://返回
					if (g_timerunwork!=null){
						g_timerunwork.p_stoptimerunwork();
						g_timerunwork=null;
					}
					o_intent.p_finishactivity(o_mainmap_act.this);
				 	break;
	 		   
	 		case R.id.i_btn_showsecmslst://跟踪设备列表
	 			// Opens the device list panel and redraws it; a tap on the map hides it again.
	 			o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_layout_esmslst);
				p_lstreflashshow();
	 			break;
				case R.id.i_btn_mapfunanew: //定位点显示
					// Tag 0 means the phone marker is off. Turning it on raises g_isaddphonemark
					// and starts locating, and the next fix draws the marker.
					if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_mapfunanew) == 0){
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapfunanew, 1);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_mapfunanew, R.drawable.btn_mapmslocon);
						
						g_isaddphonemark=true;
						//启动定位服务
						if (o_runinfo.g_maptype.equals("11"))
						   g_phonegps.p_startgpsser();
						else if(o_runinfo.g_maptype.equals("13"))
						   g_map.p_startgpsser();
						
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "当前本机位置", 1);
					}else{
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapfunanew, 0);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_mapfunanew, R.drawable.btn_mapmslocoff);
						
						// Turning off does not remove the marker: "loc" is redrawn at the last fix
						// with the small dot image.
						g_map.p_mapaddmarker("loc", "", g_phonex, g_phoney, "locimgcc","");
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "隐藏本机位置", 1);
					}
					break;
				case R.id.i_btn_mapfunbnew://卫星影像
					if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_mapfunbnew) == 0){
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapfunbnew, 1);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_mapfunbnew, R.drawable.btn_maptypeon);
						g_map.p_mapsettype(1);
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "打开卫星影像图", 1);
					}else{
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapfunbnew, 0);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_mapfunbnew, R.drawable.btn_maptypeoff);
						g_map.p_mapsettype(0);
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "关闭卫星影像图", 1);
					}
					break;
				case R.id.i_btn_maptrack: //地图连续追踪
					// Tracking switches the poll to every 5 ticks only when a current device
					// exists and is not already locked; the button tag flips in either case.
					if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_maptrack) == 0){
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_maptrack, 1);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_maptrack, R.drawable.img_searchon);	
						if (o_runinfo.g_mslst.g_curctrmsobj!=null&&!o_runinfo.g_mslst.g_curctrmsobj.g_locktrackstate){//未连续追踪
							g_runtimetype=5;
							o_runinfo.g_mslst.g_curctrmsobj.p_startlocktrack();
						}
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "开启追踪", 1);
					}else{
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_maptrack, 0);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_maptrack, R.drawable.img_searchoff);
						// Switching off unlocks the device and returns to polling every 60 ticks.
						if (o_runinfo.g_mslst.g_curctrmsobj!=null&&o_runinfo.g_mslst.g_curctrmsobj.g_locktrackstate){//已经连续追踪
							o_runinfo.g_mslst.g_curctrmsobj.p_stoplocktrack();
							g_runtimetype=60;
						}
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "关闭追踪", 1);
					}
					break;
	 			case R.id.i_btn_mapfunclear://清除地图所有图标
	 				g_map.p_mapclearallobj();
	 				break;
				case R.id.i_img_traffic: //路况菜单
					if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_img_traffic) == 0){
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_img_traffic, 1);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_img_traffic, R.drawable.map_traffic_press);	
						g_map.p_settrafficenabled(true);
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "显示实时路况", 1);
					}else{
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_img_traffic, 0);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_img_traffic, R.drawable.map_traffic_normal);	
						g_map.p_settrafficenabled(false);
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "关闭路况显示", 1);
					}
					break;
				case R.id.i_btn_bound://最佳比例放置地图位置
					o_runinfo.g_mslst.p_gotomapviewshowallmsobj();
					break;
				case R.id.i_btn_mapfunmore://更多地图切换菜单
					// The reply comes back by item index to the "change" branch of
					// p_oncustdialogclick_menuitem, so the order of the two items below matters.
					o_publistdata v_publistdata = new o_custdialog(o_mainmap_act.this,g_myevent).f_showmenudialog("change", R.layout.cust_lvstyle_eslst); 
					v_publistdata.p_setlistdatatype("change");
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("百度地图"), "", R.drawable.btn_dot_small, "11");
	        		v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("高德地图"), "", R.drawable.btn_dot_small, "13");
					break;					
                case R.id.i_btn_mapmsname://设备图标
					// Tag 1 means names are hidden. Every ticked device with a position is redrawn
					// with its name cleared or restored, using the same marker id and image key as
					// the poll redraw.
					if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname)==0){//关闭图标名称显示
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname, 1);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_mapmsname, R.drawable.map_msname_press);
					   //在地图上添加跟踪设备对象
					   for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
							o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
							if (v_msobj.g_seccheckstate&&v_msobj.g_mscur_gpsdata.g_showx!=0)
								g_map.p_mapaddmarker("mscur_"+v_msobj.g_msid,"",v_msobj.g_mscur_gpsdata.g_showx,v_msobj.g_mscur_gpsdata.g_showy,"msobjcust_"+v_msobj.g_msid,"");
					   }
					   o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "关闭名称显示", 1);
					}else{//显示车辆名称图标
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_mapmsname, 0);
						o_baseobj.p_setviewimgsrc(o_mainmap_act.this, R.id.i_btn_mapmsname, R.drawable.map_msname_normal);
					   //在地图上添加跟踪设备对象
					   for (int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
							o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
							if (v_msobj.g_seccheckstate&&v_msobj.g_mscur_gpsdata.g_showx!=0)
								g_map.p_mapaddmarker("mscur_"+v_msobj.g_msid,v_msobj.g_msname,v_msobj.g_mscur_gpsdata.g_showx,v_msobj.g_mscur_gpsdata.g_showy,"msobjcust_"+v_msobj.g_msid,"");
						  }
					   o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "开启名称显示", 1);
					}
					break;
				case R.id.i_btn_mapfunguide://导航菜单
					 // v_publistdata and v_msobj are declared in earlier cases; all switch cases
					 // share one scope, so these cases assign them before use.
					 v_publistdata = new o_custdialog(o_mainmap_act.this,g_myevent).f_showmenudialog("guide", R.layout.cust_lvstyle_eslst); 
					 v_publistdata.p_setlistdatatype("guide");
					 v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("路线规划"), "", R.drawable.btn_dot_small, "go");
		         if (o_runinfo.g_maptype.equals("11"))
			         v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("百度导航"), "（需安装百度地图软件）", R.drawable.btn_dot_small, "direction");
		         else if (o_runinfo.g_maptype.equals("13"))
		         	 v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("高德导航"), "（需安装高德地图软件）", R.drawable.btn_dot_small, "direction");
					 break;
				case R.id.i_btn_gomspre://上一个
					 if (o_baseobj.f_getviewvisiblestate(o_mainmap_act.this, R.id.i_layout_msfun)){//隐藏车辆扩展信息
							o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_layout_msfun, false);
					 }
					 
					 // Only a ticked device becomes current; it is also saved under
					 // "lastcurctrmsid" in the config.
					 o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjpre();
					 if (v_msobj!=null){
						 if (v_msobj.g_seccheckstate){
							 o_runinfo.g_mslst.p_setcurctrmsobjbymsid(v_msobj.g_msid);//将跟踪设备对象设置为当前操作的车辆
							 o_runinfo.g_config.p_setstring("lastcurctrmsid", v_msobj.g_msid);
							 
							 p_gomspreornext();
							 
							 o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_cartype,o_runinfo.g_mslst.g_curctrmsobj.g_cartype);
							 //地图初始化
								g_map.p_hideinfowindow();
								g_map.p_removeroute();
								// The list is loaded again on the cleared map before the new
								// current device is drawn and centred.
								o_runinfo.g_mslst.p_initmslst(o_mainmap_act.this,g_map);//重新加载跟踪设备
								 o_runinfo.g_mslst.g_curctrmsobj.p_showmsobjonmap();//将跟踪设备显示在地图上
								 o_runinfo.g_mslst.g_curctrmsobj.p_gotogoodxy();//调整为在线坐标
				
								 o_runinfo.g_mslst.g_curctrmsobj.p_getmscustimg(o_mainmap_act.this,g_mymslst_event);//获取车辆照片
								 
								 if (v_msobj.g_mscur_gpsdata.g_gpsx<=0){
										o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "当前车辆无位置", 1);
								 }
						}
						// When the function panel was open (tag 1), the tag and button background
						// are reset to the closed state.
						if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_msmore)==1){//点击了车辆快速查看选项
							o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_msmore,0);
					        o_baseobj.p_setviewbackground(o_mainmap_act.this, R.id.i_btn_msmore, R.drawable.btn_dot_small);
					        o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_view_fun);
					    }
					 }
					 break;
				case R.id.i_btn_gomsnext://下一个
					 if (o_baseobj.f_getviewvisiblestate(o_mainmap_act.this, R.id.i_layout_msfun)){//隐藏车辆扩展信息
							o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_layout_msfun, false);
					 }
					 
					 // Same steps as the previous-device case, but the list is reloaded before the
					 // info window and route are cleared.
					 v_msobj=o_runinfo.g_mslst.f_getmsobjnext();
					 if (v_msobj!=null){
						 if (v_msobj.g_seccheckstate){
							 o_runinfo.g_mslst.p_setcurctrmsobjbymsid(v_msobj.g_msid);//将跟踪设备对象设置为当前操作的车辆
							 o_runinfo.g_config.p_setstring("lastcurctrmsid", v_msobj.g_msid);
							 
							 p_gomspreornext();
							 
							 o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_cartype,o_runinfo.g_mslst.g_curctrmsobj.g_cartype);
							 o_runinfo.g_mslst.p_initmslst(o_mainmap_act.this,g_map);//重新加载跟踪设备
							 o_runinfo.g_mslst.g_curctrmsobj.p_showmsobjonmap();//将跟踪设备显示在地图上
							 o_runinfo.g_mslst.g_curctrmsobj.p_gotogoodxy();//调整为在线坐标
							 //地图初始化
								g_map.p_hideinfowindow();
								g_map.p_removeroute();
								
								 o_runinfo.g_mslst.g_curctrmsobj.p_getmscustimg(o_mainmap_act.this,g_mymslst_event);//获取车辆照片
								 if (v_msobj.g_mscur_gpsdata.g_gpsx<=0){
										o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "当前车辆无位置", 1);
								}
						}
						if (o_baseobj.f_getviewtag(o_mainmap_act.this, R.id.i_btn_msmore)==1){//点击了车辆快速查看选项
							o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_msmore,0);
					        o_baseobj.p_setviewbackground(o_mainmap_act.this, R.id.i_btn_msmore, R.drawable.btn_dot_small);
					        o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_view_fun);
					    }
					 }
					 break;//下一个
				case R.id.i_img_msphoto://车辆照片
				case R.id.i_ll_msdec://描述信息
					// The photo and the description area both just recentre the map on the current
					// device.
					if (o_runinfo.g_mslst.g_curctrmsobj!=null){//调整为在线坐标
						o_runinfo.g_mslst.g_curctrmsobj.p_gotogoodxy();
					}
					break;
				case R.id.i_btn_msloc://定位
					if (o_runinfo.g_mslst.g_curctrmsobj!=null){//调整为在线坐标
						   o_runinfo.g_mslst.g_curctrmsobj.p_gotogoodxy();
					}
					break;
				case R.id.i_btn_mstrack://历史轨迹
					if (o_runinfo.g_mslst.g_curctrmsobj==null) break;//没有当前设备
					// Only bill state "1" opens the history screen.
					if(o_runinfo.g_mslst.g_curctrmsobj.g_msbillstate.equals("1")){		
					o_intent.p_showactivity(o_mainmap_act.this, o_mshisback_act.class);
					}
					else{
						g_custdialog.p_showpubmsgdialog("unuse","服务到期或被禁用");
					}
					break;
				case R.id.i_btn_msarea://警戒区域
					if (o_runinfo.g_mslst.g_curctrmsobj==null) break;//没有当前设备
					// Opens the alarm-area screen for the current device's msid.
					o_intent.p_showactivity(o_mainmap_act.this,o_msalarmarea_act.class,o_runinfo.g_mslst.g_curctrmsobj.g_msid);
					break;
				case R.id.i_btn_msmore://功能按钮
					// The grid is rebuilt before the panel toggles, so it reflects the current
					// device's lock state.
					p_showgriddata();
					// The returned visibility sets the tag: 1 while the panel is open, which the
					// previous and next cases read to close it.
					boolean v_isvisible=o_baseobj.f_setandgetviewvisible(o_mainmap_act.this, R.id.i_layout_msfun);
					o_baseobj.p_setviewvisible(o_mainmap_act.this, R.id.i_view_fun);
					if(v_isvisible){
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_msmore,1);
						o_baseobj.p_setviewbackground(o_mainmap_act.this, R.id.i_btn_msmore, R.drawable.stytle_bg_btngrapress);
					}else{
						o_baseobj.p_setviewtag(o_mainmap_act.this, R.id.i_btn_msmore, 0);
			            o_baseobj.p_setviewbackground(o_mainmap_act.this, R.id.i_btn_msmore,R.drawable.btn_dot_small);	
					}
					break;
				//状态说明
				case R.id.i_ll_type://在线行驶状态
					// Each status dialog binds i_btn_msinfo, whose click p_oncustdialogclick turns
					// into o_msdescinfo_act with this dialog type.
					g_custdialog.p_showdialog("line",R.layout.dialog_msinfodesc);//显示信息框
				   	g_custdialog.p_setviewtext(R.id.i_txt_msdescinfo, "车辆在线行驶状态");
				   	g_custdialog.p_bindclickeventtoview(R.id.i_btn_msinfo);
				   	break;
				case R.id.i_ll_type2://在线停车状态
					g_custdialog.p_showdialog("stop",R.layout.dialog_msinfodesc);//显示信息框
				   	g_custdialog.p_setviewtext(R.id.i_txt_msdescinfo, "车辆在线停车状态");
				   	g_custdialog.p_bindclickeventtoview(R.id.i_btn_msinfo);
				   	break;
				case R.id.i_ll_type3://在线报警状态
					g_custdialog.p_showdialog("un",R.layout.dialog_msinfodesc);//显示信息框
				   	g_custdialog.p_setviewtext(R.id.i_txt_msdescinfo, "车辆在线报警状态");
				   	g_custdialog.p_bindclickeventtoview(R.id.i_btn_msinfo);
				   	break;
				case R.id.i_ll_type4://在线未定位状态
					g_custdialog.p_showdialog("unk",R.layout.dialog_msinfodesc);//显示信息框
				   	g_custdialog.p_setviewtext(R.id.i_txt_msdescinfo, "车辆在线未定位");
				   	g_custdialog.p_bindclickeventtoview(R.id.i_btn_msinfo);
				   	break;
				case R.id.i_ll_type5://离线状态
					g_custdialog.p_showdialog("off",R.layout.dialog_msinfodesc);//显示信息框
				   	g_custdialog.p_setviewtext(R.id.i_txt_msdescinfo, "车辆离线状态");
				   	g_custdialog.p_bindclickeventtoview(R.id.i_btn_msinfo);
				   	break;
				case R.id.i_ll_type6://禁用或停用状态
					g_custdialog.p_showdialog("unuse",R.layout.dialog_msinfodesc);//显示信息框
				   	g_custdialog.p_setviewtext(R.id.i_txt_msdescinfo, "车辆禁用或停用");
				   	g_custdialog.p_bindclickeventtoview(R.id.i_btn_msinfo);
				   	break;
			}
			
		}
	}//点击事件响应
	
	/**
	 * Runs on every timer tick: it updates the countdown and sends a poll on multiples of
	 * g_runtimetype.
	 */
	private class o_mytimerunwork_event implements o_timerunwork_event{//定时器轮询事件
		@Override
		public void p_dotimerunwork(int a_runnum) {
			// Counts down within each block of 60 ticks, e.g. tick 75 shows 60-15=45 and tick 120
			// shows 60.
			int v_minutes=60-a_runnum%60;
			o_baseobj.p_setviewtext(o_mainmap_act.this, R.id.i_txt_minutes, v_minutes+"");
			
			// With g_runtimetype 60 only every 60th tick polls; while tracking (5), ticks 5, 10,
			// 15 and so on poll.
			if((a_runnum%g_runtimetype)==0){
				o_apphttpreq v_apphttpreq=new o_apphttpreq(o_mainmap_act.this,"600005",g_myevent);
				if(g_runtimetype==5){//连续追踪读取车辆
					// Even while tracking, every 60th tick polls all devices, e.g. tick 120 sends
					// g_msimeilst and refreshes the counters, while tick 65 fetches only the
					// tracked device.
					if((a_runnum%60)==0){//全部读取车辆
						g_trackreflash=true;
						v_apphttpreq.p_addparam("msimeilst", g_msimeilst);
					}else{
						g_trackreflash=false;
						// The single-device poll uses the current device's IMEI; g_runtimetype is
						// 5 only after a lock was started on an existing current device.
						v_apphttpreq.p_addparam("msimeilst", o_runinfo.g_mslst.g_curctrmsobj.g_msimei);
					}
				}else{
					g_trackreflash=true;
					v_apphttpreq.p_addparam("msimeilst", g_msimeilst);
				}
				v_apphttpreq.p_addparam("maptype", o_runinfo.g_maptypeparam);
				v_apphttpreq.p_asynchttpreq(false);			
			}
		}
	}//定时器轮询事件
	
	/**
	 * Handles taps on the function grid filled by p_showgriddata; each item is told apart by the
	 * parameter string given when it was added.
	 */
	private class o_mypubgriddata_event implements o_pubgriddata_event{
		@Override
		public void p_ongriditemclick(String a_griddatatype,View a_view, int a_itemidx, String a_itemparamstr) {
			// Without a current device a tap does nothing.
			if (o_runinfo.g_mslst.g_curctrmsobj!=null){
				o_msobj v_msobj=o_runinfo.g_mslst.g_curctrmsobj;
				
				// Switches the lock on the device and the poll interval together and relabels grid
				// item 0 in place, so the label, the lock state and g_runtimetype stay in step.
				if (a_itemparamstr.equals("tb_trackline")){//连线点
					if (v_msobj.g_locktrackstate){//已经显示连线
						o_runinfo.g_mslst.g_curctrmsobj.p_stoplocktrack();
						g_runtimetype=60;
						g_pubgriddata_msfun.p_setlistitem_itemtitle(0, "开启连线");
						g_pubgriddata_msfun.p_reflashshow();
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "已关闭连线", 1);
					}else{//未显示连线
						g_runtimetype=5;
						o_runinfo.g_mslst.g_curctrmsobj.p_startlocktrack();
						g_pubgriddata_msfun.p_setlistitem_itemtitle(0, "关闭连线");
					
						g_pubgriddata_msfun.p_reflashshow();
						o_baseobj.p_showmessage_top_delay(o_mainmap_act.this, "已开启连线", 1);
					}
				}else if (a_itemparamstr.equals("ms_alarmalea")){
						o_intent.p_showactivity(o_mainmap_act.this,o_msalarmarea_act.class,v_msobj.g_msid);
				}else if (a_itemparamstr.equals("ms_goto")){//导航
					 o_publistdata v_publistdata = new o_custdialog(o_mainmap_act.this,g_myevent).f_showmenudialog("guide", R.layout.cust_lvstyle_eslst); 
					 v_publistdata.p_setlistdatatype("guide");
					 v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("路线规划"), "", R.drawable.btn_dot_small, "go");	
				     if (o_runinfo.g_maptype.equals("11"))
					     v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("百度导航"), "（需安装百度地图软件）", R.drawable.btn_dot_small, "direction");
				     else if (o_runinfo.g_maptype.equals("13"))
				    	 v_publistdata.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("高德导航"), "（需安装高德地图软件）", R.drawable.btn_dot_small, "direction");
				}else if(a_itemparamstr.equals("ms_gpsshare")){
					// Hands an SMS draft to the system, e.g. "Car1:时间<gps time>;<address>", built
					// from the last stored time and description.
					o_intent.p_sysact_sms(o_mainmap_act.this, v_msobj.g_msname+":时间"+v_msobj.g_mscur_gpsdata.g_gpstime+";"+v_msobj.g_mscur_gpsdata.g_xydesc,"");
				
				 }else if (a_itemparamstr.equals("ms_info")){//设备信息
					 	//获取设备详情
					   if(v_msobj!=null){
						   // A RESULT_OK from this screen also finishes the map screen through
						   // onActivityResult.
						   o_intent.p_showactivityforresult(o_mainmap_act.this, o_msinfo_act.class, o_runinfo.g_mslst.g_curctrmsobj.g_msid);
						}    		
				 }else if(a_itemparamstr.equals("ms_setoil")){//车辆控制
					     		    		
					     // The choice returns as dialog type "setoil" and leads to a password
					     // dialog before command 1006 is sent.
					     o_publistdata v_publistdata=new o_custdialog(o_mainmap_act.this,g_myevent).f_showmenudialog("setoil", R.layout.cust_lvstyle_msmore);
				    	 v_publistdata.p_setlistdatatype("setoil");
				   	 		   	 v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"远程断开油电", "", R.drawable.btn_dot_small,"oilclose");
				   	 v_publistdata.p_addlistitem(R.drawable.btn_dot_small,"远程恢复油电", "", R.drawable.btn_dot_small,"oilopen");
			    	   v_publistdata.p_reflashshow();
				 		
				}else if(a_itemparamstr.equals("ms_recvol")){//语音监听
				 		// An entered number reaches p_oncustdialogclick_bntok as "phone" and is
				 		// sent as command 1008.
				 		g_custdialog.p_showpubinputdialog("phone", "监听号码", "", 0);

				}else if(a_itemparamstr.equals("ms_msset")){//车辆设置
					 		//获取车辆设置状态
							o_apphttpreq v_apphttpreq=new o_apphttpreq(o_mainmap_act.this,"110003",g_myevent);
							v_apphttpreq.p_addparam("msid", o_runinfo.g_mslst.g_curctrmsobj.g_msid);
							v_apphttpreq.p_asynchttpreq(true);				
				}
				
			}

		}


	}
}
