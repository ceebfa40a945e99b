/*
 * Plays back one device's recorded track on a map, for the device held in
 * o_runinfo.g_mslst.g_curctrmsobj. onCreate picks the map view from o_runinfo.g_maptype and wires
 * the buttons. If the device has a positive last x coordinate, it asynchronously requests the
 * points for that position's whole day. Responses arrive in o_myevent.p_onhttpres, which loads the
 * points into g_mstrackplay, draws the line and fills g_publistdata_trackpoi, each list row
 * carrying its point index as its parameter string. Tapping a row centres the map, opens an info
 * window and starts a reverse geocode, whose callback in o_mymap_event rebuilds that window with
 * the address.
 */
package zzzx.appfunc.mainfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import valsaren.o_gdgeocoder;
import valsaren.o_geocoder;
import valsaren.o_map;
import valsaren.o_map_event;
import valsaren.o_mapinfowinopt;

import mivitia.o_custdialog;
import mivitia.o_date_timese_xml;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_mstrackplay;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

@SuppressLint("HandlerLeak")
public class o_mshisback_act extends Activity {
	/**
	 * Shared map wrapper: this activity draws markers and info windows on it, and g_mstrackplay
	 * receives it in onCreate to draw the track line and run playback.
	 */
	private o_map g_map = new o_map();
	private o_geocoder g_geocoder;
	private o_gdgeocoder g_gdgeocoder; 
	/**
	 * Point list whose rows are rebuilt after each successful query; each row's parameter string
	 * is the point's index in g_mstrackplay.
	 */
	private o_publistdata g_publistdata_trackpoi = null;
	/**
	 * Date and time-range selector; the "qry" getters read from it build the query window when the
	 * query button is pressed.
	 */
	private o_date_timese_xml g_date_timese_xml = null;
	
	/**
	 * Holds the parsed track points; the list, the info windows and the geocode callback all look
	 * points up by index here.
	 */
	private o_mstrackplay g_mstrackplay = null;
	
	private double[] g_tracklinebound = new double[4];
	
	private o_mymap_event g_mymap_event = new o_mymap_event();
	private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	public o_ondialogclick_btn g_ondialogclick_btn = new o_ondialogclick_btn();
	private o_mypublistdata_event g_onitemclick = new o_mypublistdata_event();
	
	private o_myevent g_myevent = new o_myevent();  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.o_mshisback_act);
		//初始化地图类型
		if (o_runinfo.g_maptype.equals("13")){
			o_baseobj.p_setviewvisible(this, R.id.i_bmap_view, false);
			o_baseobj.p_setviewvisible(this, R.id.i_gdmap_view, true);
		}
		
		//绑定按钮的点击事件
		int[] v_view_rid_lst = {R.id.i_btn_back, R.id.i_btn_mstracklst, R.id.i_layout_msbackctr, R.id.i_btn_qryok, R.id.i_btn_msbackstart};
		o_baseobj.p_bindclickeventtoview(this, v_view_rid_lst, g_onclick_btn);
		o_baseobj.p_setviewtext(this, R.id.i_txt_title, "轨迹回放");
		//初始化地图控件
		if (o_runinfo.g_maptype.equals("11")){
			g_map.p_initmap(this, o_map.g_maptype_baidu, R.id.i_bmap_view, g_mymap_event);
			g_geocoder = new o_geocoder(g_mymap_event);
		}
		else if(o_runinfo.g_maptype.equals("13")){
			// For type "13" the saved-state bundle is handed to the map; onSaveInstanceState fills
			// it through g_map.p_onSaveInstanceState.
			g_map.p_initmap(this, o_map.g_maptype_gd, R.id.i_gdmap_view, savedInstanceState, g_mymap_event);
			g_gdgeocoder = new o_gdgeocoder(g_mymap_event, this);
		}
		
		
		//初始化值
		o_baseobj.p_setarrayzero(g_tracklinebound);
		o_lang.p_lang(this, new int[]{R.id.i_txt_title, R.id.i_lbl_backfast, R.id.i_lbl_backslow, R.id.i_btn_mstracklst, R.id.i_btn_qryok});
		
		g_date_timese_xml = new o_date_timese_xml(this, "2015-07-23", "00:00", "23:59");
		g_publistdata_trackpoi = new o_publistdata(this, R.id.i_lv_mstraclst, R.layout.cust_lvstyle_mstracklst, g_onitemclick);
		g_mstrackplay = new o_mstrackplay(this, g_map, g_myevent);
		// Binds the play button and the two seek bars (track position and speed) to g_mstrackplay,
		// which drives them during playback.
		g_mstrackplay.p_setmstrackplayctrbtn(R.id.i_btn_msbackstart, R.id.i_seekbar_backtrack, R.id.i_seekbar_backspeed);
		String v_time = o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_gpstime;
		// A positive x coordinate is taken to mean the device has a last fix; only then is its
		// time used to choose the query day.
		if (o_runinfo.g_mslst.g_curctrmsobj.g_mscur_gpsdata.g_gpsx > 0){
			// The first ten characters are the date part of a time shaped like yyyy-MM-dd
			// HH:mm:ss, so the query below covers that date from 00:00:00 to 23:59:59.
			String v_date = v_time.substring(0, 10);
			g_date_timese_xml = new o_date_timese_xml(this, v_date, "00:00", "23:59");
			//查询设备最后定位日期全天的码点列表
			o_apphttpreq v_apphttpreq = new o_apphttpreq(this, "600004", g_myevent);
			v_apphttpreq.p_addparam("msimei", o_runinfo.g_mslst.g_curctrmsobj.g_msimei);
			v_apphttpreq.p_addparam("starttime", v_date + " " + "00:00:00");
			v_apphttpreq.p_addparam("endtime", v_date + " " + "23:59:59");
			v_apphttpreq.p_addparam("maptype", o_runinfo.g_maptypeparam);
			// The reply is delivered asynchronously to g_myevent.p_onhttpres under function code
			// "600004".
			v_apphttpreq.p_asynchttpreq(true);
		}
		else{
			g_date_timese_xml = new o_date_timese_xml(this, o_baseobj.f_getdatestr(0L), "00:00", "23:59");
			o_baseobj.p_showmessage_delay(this, "该设备没有轨迹数据", 2);
		}
		
		
	}


	@Override
	protected void onDestroy() {
		// The map is torn down before super.onDestroy; the other lifecycle methods likewise
		// forward to g_map before calling the superclass.
		g_map.p_onDestroy();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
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


	//处理按下键盘的事件
	@Override
	public boolean onKeyDown(int a_keycode, KeyEvent a_event) {
		//点击的是返回键 
		if (a_keycode == KeyEvent.KEYCODE_BACK) {
			// Playback is stopped before finishing so it does not keep running against a closing
			// activity; the back button in the layout does the same.
			g_mstrackplay.p_stopmstrackplay();
			o_intent.p_finishactivity(this);
		}
		// Returns false for every key without calling super.onKeyDown, so the event is reported as
		// unhandled.
		return false;
	}


	//实现按钮点击事件监听器
	private class o_onclick_btn implements View.OnClickListener {
		@Override
		public void onClick(View a_v) {
			int v_id = a_v.getId();
			switch (v_id) {
			case R.id.i_btn_back:
				//点击的是返回按钮
				g_mstrackplay.p_stopmstrackplay();
				o_intent.p_finishactivity(o_mshisback_act.this);
				break;
			case R.id.i_btn_mstracklst://轨迹列表
				// The rows are rebuilt here only when the list is empty; after a successful query
				// p_onhttpres has already filled it, so this just shows the panel.
				if (g_publistdata_trackpoi.getCount() == 0){
					//先刷新轨迹点
					g_publistdata_trackpoi.p_cleardata();
					for(int v_i = 0; v_i < g_mstrackplay.f_getmstrackpoinum(); v_i ++){
						// Characters 11 to 18 are the HH:mm:ss part of the point time; a time
						// shorter than 19 characters throws StringIndexOutOfBoundsException.
						String v_time = g_mstrackplay.f_getmstrackpoibyidx(v_i).g_gpstime.substring(11, 19);
						g_publistdata_trackpoi.p_addlistitem(
								R.drawable.btn_dot, 
								v_time, 
								"", 
								R.drawable.btn_dot, 
								String.valueOf(v_i));
					}
					//刷新轨迹点列表信息
					g_publistdata_trackpoi.p_reflashshow();
				}
				
				o_baseobj.p_setviewvisible(o_mshisback_act.this, R.id.i_layout_backtraclst);
				break;
			case R.id.i_layout_msbackctr://轨迹回放，这个地方不能加点击事件， 要不影响按钮的点击事件
				break;
			case R.id.i_btn_qryok://按选定的日期和时间段查询轨迹
				//清除地图上的标注、点列表
				g_map.p_mapclearallobj();
				g_publistdata_trackpoi.p_cleardata();
				//查询主机码点历史数据
				o_apphttpreq v_apphttpreq = new o_apphttpreq(o_mshisback_act.this, "600004", g_myevent);
				v_apphttpreq.p_addparam("msimei", o_runinfo.g_mslst.g_curctrmsobj.g_msimei);
				// Seconds are appended to the HH:mm selector values: a range of 08:00 to 08:30
				// becomes start 08:00:00 and end 08:30:59, so the last selected minute is
				// included.
				v_apphttpreq.p_addparam("starttime", g_date_timese_xml.f_getqrysdatestr() + " " + g_date_timese_xml.f_getqrystimestr() + ":00");
				v_apphttpreq.p_addparam("endtime", g_date_timese_xml.f_getqrysdatestr() + " " + g_date_timese_xml.f_getqryetimestr() + ":59");
				v_apphttpreq.p_addparam("maptype", o_runinfo.g_maptypeparam);
				v_apphttpreq.p_asynchttpreq(true);
				break;
			case R.id.i_btn_msbackstart: //点击播放回放按钮
				//开始播放轨迹
				g_mstrackplay.p_startmstrackplay();
				break;
			default:
				break;
			}
		}
	}
	
	//轨迹点列表的点击事件处理方法
	private class o_mypublistdata_event implements o_publistdata_event {
		@Override
		public void p_onlistitemclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			//显示轨迹点的详细信息内容
			String v_mstrackpoiidx = g_publistdata_trackpoi.f_getlistitem_paramstr(a_itemidx);
			// The row parameter, not the row position, picks the point; both are the same only
			// while rows are added in index order as the loops do.
			o_mstrackplay.o_mstrackpoi v_mstrackpoi = g_mstrackplay.f_getmstrackpoibyidx(Integer.valueOf(v_mstrackpoiidx));
			// Display coordinates are stored as strings and parsed here; a non-numeric value
			// throws NumberFormatException.
			double v_showx = Double.valueOf(v_mstrackpoi.g_showx);
			double v_showy = Double.valueOf(v_mstrackpoi.g_showy);
			
			//跳转地图到指定的位置
			g_map.p_mapaddmarker("mstrackfocus", "", v_showx, v_showy, "map_pub", v_mstrackpoiidx);
			g_map.p_mapgotogoodxy(v_showx, v_showy);
			o_mapinfowinopt v_mapinfowinopt = new o_mapinfowinopt(o_mshisback_act.this);
			//先显示码点的信息内容
			v_mapinfowinopt.p_addshowitem(o_lang.f_lang("车辆名称:"), o_runinfo.g_mslst.g_curctrmsobj.g_msname);
			v_mapinfowinopt.p_addshowitem(o_lang.f_lang("位置时间:"), v_mstrackpoi.g_gpstime);
			v_mapinfowinopt.p_addshowitem(o_lang.f_lang("行驶速度:"), v_mstrackpoi.g_gpsspeed + "km/h");
			v_mapinfowinopt.p_addshowitem(o_lang.f_lang("经度纬度:"), v_mstrackpoi.g_gpsx + "，" + v_mstrackpoi.g_gpsy);
			v_mapinfowinopt.p_addshowitem(o_lang.f_lang("定位方式:"), o_lang.f_lang(v_mstrackpoi.f_getgpstypedesc()));
			// The window first shows a placeholder address; the reverse geocode below later
			// replaces the whole window through p_maprsgeocoder.
			v_mapinfowinopt.p_addshowitem(o_lang.f_lang("详细位置:"), o_lang.f_lang("正在获取..."));
			v_mapinfowinopt.f_getmapinfowinview();
			// The window is shown before the geocode request so the point details appear at once.
			g_map.p_showinfowindow(v_showx, v_showy, v_mapinfowinopt,0);
			//反geo请求坐标的地址信息
			if (o_runinfo.g_maptype.equals("11")) {
				g_geocoder.f_getaddrdescbyxy("mstrackpoiidx", v_mstrackpoiidx, v_showx, v_showy);
			} else if (o_runinfo.g_maptype.equals("13")) {
				g_gdgeocoder.f_getaddrdescbyxy("mstrackpoiidx", v_mstrackpoiidx, v_showx, v_showy);
			}
		}
		@Override
		public void p_onrightimgclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			//单击右侧按钮
		}
		@Override
		public void p_onleftimgclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			//单击左侧按钮
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			//单击文字属性
		}
		@Override
		public void p_onshowtextexclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
		}
	}
	
	//执行点击自定义对话框的确认和取消操作
	private class o_ondialogclick_btn implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Every button of a dialog using this listener just dismisses it.
			dialog.dismiss();
		}
	}
	
	//这个类是实现地图事件的响应的类，这个类在地图控件里面被使用
	private class o_mymap_event implements o_map_event { 
		@Override
		public void p_mapmarkeronclick(String a_markerid, String a_markername,
				double a_mapx, double a_mapy, String a_paramstr) {
		}
		@Override
		public void p_maponclick(double a_mapx, double a_mapy) {
			//单击地图 需要隐藏码点列表
			o_baseobj.p_setviewvisible(o_mshisback_act.this, R.id.i_layout_backtraclst, false);
			g_map.p_hideinfowindow();
		}
		@Override
		public void p_maprsgeocoder(String a_reqtype, String a_reqparam,
				int a_reqid, String a_provincename, String a_cityname,
				String a_xydesc) {
			//a_reqtype:返回请求类型
			//a_reqid:请求编号
			//a_provincename:省份名称
			//a_cityname:城市名称
			//a_xydesc:详细描述
			if (a_reqtype.equals("mstrackpoiidx")){
				//处理车辆历史位置反地址解析
				//按码点在列表中的下标获取码点
				o_mstrackplay.o_mstrackpoi v_mstrackpoi = g_mstrackplay.f_getmstrackpoibyidx(Integer.valueOf(a_reqparam));
				double v_showx = Double.valueOf(v_mstrackpoi.g_showx);
				double v_showy = Double.valueOf(v_mstrackpoi.g_showy);
				
				//显示地图的详细信息
				o_mapinfowinopt v_mapinfowinopt = new o_mapinfowinopt(o_mshisback_act.this);
				//先显示码点的信息内容
				v_mapinfowinopt.p_addshowitem(o_lang.f_lang("车辆名称:"), o_runinfo.g_mslst.g_curctrmsobj.g_msname);
				v_mapinfowinopt.p_addshowitem(o_lang.f_lang("位置时间:"), v_mstrackpoi.g_gpstime);
				v_mapinfowinopt.p_addshowitem(o_lang.f_lang("行驶速度:"), v_mstrackpoi.g_gpsspeed + "km/h");
				v_mapinfowinopt.p_addshowitem(o_lang.f_lang("经度纬度:"), v_mstrackpoi.g_gpsx + "，" + v_mstrackpoi.g_gpsy);
				v_mapinfowinopt.p_addshowitem(o_lang.f_lang("定位方式:"), o_lang.f_lang(v_mstrackpoi.f_getgpstypedesc()));
				v_mapinfowinopt.p_addshowitem(o_lang.f_lang("详细位置:"), a_xydesc);
				v_mapinfowinopt.f_getmapinfowinview();
				g_map.p_showinfowindow(v_showx, v_showy, v_mapinfowinopt,0);
			}
		}
		@Override
		public void p_myphonegpsupdate(boolean a_gpsstate, int a_gpstype,
				double a_gpsx, double a_gpsy, double a_gpsradius,
				double a_gpsspeed, double a_gpsdirection, int a_errcode,
				String a_errdesc) {
			//定位点更新
		}
		@Override
		public void p_mapqrypoi(String a_poiname, double a_poix, double a_poiy) { 
			//查询出来的POI点的数据
		}
		@Override
		public void p_mapqrypoi(int a_poinum, String[] a_poilststr) {
		}
		@Override
		public BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname) {
			//获取地图标注点图标
			//a_imgname:图标名称
			int v_rid = R.drawable.myloc;
			if (a_imgname.equals("startpoi")){
				// A positive o_lang.g_lang selects the startpoien and endpoien drawables instead
				// of startpoi and endpoi.
				if (o_lang.g_lang > 0) {
					v_rid = R.drawable.startpoien;
				} else {
					v_rid = R.drawable.startpoi;
				}
			}
			if (a_imgname.equals("endpoi")){
				if (o_lang.g_lang > 0) {
					v_rid = R.drawable.endpoien;
				} else {
					v_rid = R.drawable.endpoi;
				}
			}
			if (a_imgname.equals("foursshop")){
				v_rid = R.drawable.foursshop;
			}
			return BitmapDescriptorFactory.fromResource(v_rid);
		}
		@Override
		public com.amap.api.maps.model.BitmapDescriptor f_getgdmapmarkimgbyimgname(
				String a_imgname) {
			//获取地图标注点图标
			//a_imgname:图标名称
			int v_rid = R.drawable.myloc;
			if (a_imgname.equals("startpoi")){
				if (o_lang.g_lang > 0) {
					v_rid = R.drawable.startpoien;
				} else {
					v_rid = R.drawable.startpoi;
				}
			}
			if (a_imgname.equals("endpoi")){
				if (o_lang.g_lang > 0) {
					v_rid = R.drawable.endpoien;
				} else {
					v_rid = R.drawable.endpoi;
				}
			}
			if (a_imgname.equals("foursshop")){
				v_rid = R.drawable.foursshop;
			}
			return com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(v_rid);
		}
	}
	
	//自定义对话框和网络请求结果的事件处理
	private class o_myevent extends o_event {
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
			// 自定义对话框按钮的ok方法
			// a_paramstr：附带的参数
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("appclosecheck")) {
			}
		}
		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
			// 自定义对话框按钮的cancle方法
			// a_paramstr：附带的参数
			a_custdialog.p_closedialog();
		}
		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {
		}
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			// On success the reply is routed by function code; on failure the error node is shown.
			if (a_apphttpres.g_resstate == true) {	
				//请求成功
				if (a_apphttpres.g_funcode.equals("600004")){
					//码点数据下载完成
					//将码点的网络数据传给处理对象 解析成码点数据
					g_mstrackplay.p_setmstrackpoi(a_apphttpres.f_getnodeval("mstrackinfo"));
					if (g_mstrackplay.f_getmstrackpoinum() != 0){
						// The count is shown in brackets, e.g. 120 points gives "[120]".
						o_baseobj.p_setviewtext(o_mshisback_act.this, R.id.i_txt_tracknum, "[" + String.valueOf(g_mstrackplay.f_getmstrackpoinum()) + "]");
						//显示轨迹线和起始终点
						g_mstrackplay.p_showtrackline();
						
						//清空列表上历史轨迹点的列表
						g_publistdata_trackpoi.p_cleardata();
						String v_time = "";
						//循环列举出轨迹点的数据
						for(int v_i = 0; v_i < g_mstrackplay.f_getmstrackpoinum(); v_i ++){
							v_time = g_mstrackplay.f_getmstrackpoibyidx(v_i).g_gpstime.substring(11, 19);
							g_publistdata_trackpoi.p_addlistitem(
									R.drawable.btn_dot, 
									v_time, 
									"", 
									R.drawable.btn_dot, 
									String.valueOf(v_i));
						}
						//刷新轨迹点列表信息
						g_publistdata_trackpoi.p_reflashshow();
					}
					else{
						// With no points the label shows "[0]" and the map stays cleared from the
						// query button.
						o_baseobj.p_showmessage_delay(o_mshisback_act.this, "该时段没有轨迹数据", 3);
						o_baseobj.p_setviewtext(o_mshisback_act.this, R.id.i_txt_tracknum, "[" + String.valueOf(g_mstrackplay.f_getmstrackpoinum()) + "]");
						//将查询时间段重置为所选日期的全天
						g_date_timese_xml = new o_date_timese_xml(o_mshisback_act.this, g_date_timese_xml.f_getqrysdatestr(), "00:00", "23:59");
					}
				}
				//设置播放按钮的状态
				if (a_apphttpres.g_funcode.equals("000123")) {
					// A reply with function code "000123" resets the play button image to
					// btn_playstart.
					o_baseobj.p_setviewimgsrc(o_mshisback_act.this, R.id.i_btn_msbackstart, R.drawable.btn_playstart);
				}
			} else {
				//请求失败，显示错误原因
				String v_errinfo = a_apphttpres.f_getnodeval("errinfo");
				// An empty error node falls back to a fixed message.
				if (v_errinfo.equals("")) {
					v_errinfo = "网络无法连接";
				}
				o_baseobj.p_showmessage_delay(o_mshisback_act.this, v_errinfo, 3);
			}
		}
		@Override
		public void p_oncustdialogclick_menuitem(
				o_custdialog a_custdialog, String a_dialogtype,
				View a_view, int a_menuidx, String a_paramstr) {
		}
	}
	
	//实现地图触摸事件接口的类
	private class o_mkmapviewtouchlistener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			//触摸地图时隐藏历史轨迹点列表
			o_baseobj.p_setviewvisible(o_mshisback_act.this, R.id.i_layout_backtraclst, false);
			// Returning false leaves the touch unconsumed, so the view still handles it after the
			// list panel is hidden.
			return false;
		}
	}
}
