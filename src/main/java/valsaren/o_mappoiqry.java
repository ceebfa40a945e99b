/*
 * Drives a POI search panel over a map. The search button changes the panel's visibility and asks
 * the geocoder for the city at the map centre, and the geocoder's reply fills the city box. The
 * confirm button clears the list and runs a Baidu city search, whose results
 * o_OnGetPoiSearchResultListener appends to the shared g_publistdatalst. Tapping a result row
 * passes that POI's name and coordinates to the caller's g_map_event. Four inner classes split the
 * callbacks: button clicks, geocoder replies, list clicks and search results.
 */
package valsaren;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

import jalviro.o_baseobj;
import jalviro.o_event;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;

public class o_mappoiqry {
	private Activity g_activity = null;
	private o_map g_map = null;
	
	private o_publistdata g_publistdatalst = null;
	//把事件处理类暂时分成几个类来执行
	private o_mypublistdata_event g_mypublistdata_event = new o_mypublistdata_event();
	private o_myevent g_myevent = new o_myevent();
	private o_mymap_event g_mymap_event = new o_mymap_event();
	//对坐标转换成真实的名字
	private o_geocoder g_geocoder = null;
	//百度地图定位搜索模块
	private PoiSearch g_poisearch = null;
	
	/**
	 * The caller's event sink; the only call made on it here is p_mapqrypoi(name, x, y), from a
	 * list item click.
	 */
	private o_map_event g_map_event = null;
	
	//构造函数
	public o_mappoiqry(Activity a_activity,o_map a_map,o_map_event a_map_event)
	{
		this.g_activity = a_activity;
		this.g_map = a_map;
		this.g_map_event = a_map_event;
		//把事件绑定到view上面
		int[] v_rid_lst = {R.id.i_btn_mappoiqry,R.id.i_btn_mappoiclose,R.id.i_btn_mappoiok};
	    // Clicks on all three buttons go to g_myevent.p_onviewclick, which switches on the view
	    // id.
	    o_baseobj.p_bindclickeventtoview(g_activity, v_rid_lst, g_myevent);
	    //参数坐标转换成地址信息
	    g_geocoder = new o_geocoder(g_mymap_event);
	    
	    //初始化显示列表
	    this.g_publistdatalst = new o_publistdata(g_activity,R.id.i_lv_mappoilst,R.layout.cust_lvstyle_pub,
	    		g_mypublistdata_event);
	}
	
	//查询poi
	private void p_mapqrypoi(String a_cityname,String a_keyword)
	{
		// The search object and its listener are created on first use only, so later searches
		// reuse one instance with one listener.
		if (this.g_poisearch == null)
		{
			this.g_poisearch = PoiSearch.newInstance();
		    this.g_poisearch.setOnGetPoiSearchResultListener(new o_OnGetPoiSearchResultListener());
		}
		//创建查询条件
		PoiCitySearchOption v_PoiCitySearchOption = new PoiCitySearchOption();
		//城市名称
		v_PoiCitySearchOption.city(a_cityname);
		//关键词
		v_PoiCitySearchOption.keyword(a_keyword);
		//第几页
		v_PoiCitySearchOption.pageNum(0);
		//每页多少条
		v_PoiCitySearchOption.pageCapacity(20);
		// Only page 0 with at most 20 entries is requested, so no more than 20 POIs reach the
		// list; the reply arrives later in onGetPoiResult.
		this.g_poisearch.searchInCity(v_PoiCitySearchOption);
	}
	
	//关闭搜索页面
	public void p_closemappoi()
	{
		o_baseobj.p_setviewvisible(this.g_activity, R.id.i_btn_mappoiqry, true);
		o_baseobj.p_setviewvisible(this.g_activity, R.id.i_layout_mappoiqry, false);
	}
	
	//百度地图搜索事件接口
	private class o_OnGetPoiSearchResultListener implements OnGetPoiSearchResultListener
	{

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
		}

		@Override
		public void onGetPoiResult(PoiResult a_poiresult) {
			// v_poinum stays 0 when the result, its POI list or the list's size is empty, and that
			// triggers the placeholder row below.
			int v_poinum = 0;
			if (a_poiresult != null)
			{
				//获取所有poi结果输出到屏幕上面
				List<PoiInfo> v_poilst = a_poiresult.getAllPoi();
				if (v_poilst != null)
				{
					if (v_poilst.size() > 0)
					{
						for (int i=0;i<v_poilst.size();i++)
						{
							// Each row's param string packs index, longitude, latitude and name
							// with '#'. For example, the first POI at longitude 116.4 and latitude
							// 39.9 named A gives "0#116.4#39.9#A", and p_onlistitemclick reads
							// these fields back by position. Rows are only appended here; clearing
							// happens before the search starts.
							g_publistdatalst.p_addlistitem(R.drawable.btn_dot, 
									   v_poilst.get(i).name,
									   "", 
									   R.drawable.btn_dot, 
									   String.valueOf(i)+"#"+
									   String.valueOf(v_poilst.get(i).location.longitude)+"#"+
									   String.valueOf(v_poilst.get(i).location.latitude)+"#"+
									   v_poilst.get(i).name);
						}
						v_poinum = v_poilst.size();
					}
				}
				
			}
			//判断数据是否为空
			if (v_poinum == 0)
			{
				// The placeholder row gets an empty param string, so p_onlistitemclick ignores
				// taps on it.
				g_publistdatalst.p_addlistitem(R.drawable.btn_dot, 
						   "没有符合条件的数据",
						   "", 
						   R.drawable.btn_dot, 
						   "");
			}
			//重新显示列表接收
			o_baseobj.p_setviewvisible(g_activity, R.id.i_view_mappoisep, true);
			o_baseobj.p_setviewvisible(g_activity, R.id.i_lv_mappoilst, true);
			// The list is redrawn once, after all rows have been added.
			g_publistdatalst.p_reflashshow();
		}
		
	}
	
	//地图回调事件
	private class o_mymap_event implements o_map_event
	{

		/**
		 * Every geocoder reply fills the city box with its city name; the "cityname" request type
		 * sent from the search button is not checked here. The other map callbacks in this class
		 * are empty.
		 */
		@Override
		public void p_maprsgeocoder(String a_reqtype, String a_reqparam, int a_reqid,
				String a_provincename, String a_cityname, String a_xydesc) {
			//赋值给城市名称
			o_baseobj.p_setviewtext(g_activity, R.id.i_edt_mappoicityname, a_cityname);
		}

		@Override
		public void p_mapmarkeronclick(String a_markerid, String a_markername,
				double a_markerx, double a_markery, String a_paramstr) {
			
		}

		@Override
		public void p_maponclick(double a_mapx, double a_mapy) {
			
		}

		@Override
		public BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname) {
			return null;
		}

		@Override
		public void p_myphonegpsupdate(boolean a_gpsstate, int a_gpstype,
				double a_gpsx, double a_gpsy, double a_gpsradius,
				double a_gpsspeed, double a_gpsdirection, int a_errcode,
				String a_errdesc) {
			
		}

		@Override
		public void p_mapqrypoi(int a_poinum, String[] a_poilststr) {
			
		}

		@Override
		public void p_mapqrypoi(String a_poiname, double a_poix, double a_poiy) {
			
		}

		@Override
		public com.amap.api.maps.model.BitmapDescriptor f_getgdmapmarkimgbyimgname(
				String a_imgname) {
			return null;
		}
		
	}
	
	//自定义显示列表事件接口
		private class o_mypublistdata_event implements o_publistdata_event
		{

			@Override
			public void p_onlistitemclick(String a_listdatatype, View a_view,
					int a_itemidx, String a_paramstr) {
				// Positions 4, 2 and 3 of the '#'-separated string are passed as name, x and y.
				// This matches the index#longitude#latitude#name layout built in onGetPoiResult,
				// so a change to either side needs the same change on the other.
				if (!a_paramstr.equals(""))
				{
					g_map_event.p_mapqrypoi(o_baseobj.f_getsepstr(a_paramstr, "#", 4), 
							                Double.valueOf(o_baseobj.f_getsepstr(a_paramstr, "#", 2)),
							                Double.valueOf(o_baseobj.f_getsepstr(a_paramstr, "#", 3)));
				}
			}

			@Override
			public void p_onrightimgclick(String a_listdatatype, View a_view,
					int a_itemidx, String a_paramstr) {
				
			}

			@Override
			public void p_onleftimgclick(String a_listdatatype, View a_view,
					int a_itemidx, String a_paramstr) {
				
			}

			@Override
			public void p_onshowtextclick(String a_listdatatype, View a_view,
					int a_itemidx, String a_paramstr) {
				
			}

			@Override
			public void p_onshowtextexclick(String a_listdatatype, View a_view,
					int a_itemidx, String a_paramstr) {
				
			}
			
		}
		
	//把主要点击事件分离出来然后统一处理
	private class o_myevent extends o_event
	{

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {
			
		}

		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid) {
			
		}
		
		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,String a_paramstr) {
			
		}

		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,String a_paramstr) {
			
		}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_menuidx,String a_paramstr) {
			
		}
		
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,
				int a_btnidx) {
			
		}

		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {
			switch (a_view_rid)
			{
			//搜索按钮
			case R.id.i_btn_mappoiqry:{
				// Besides the visibility calls, this asks the geocoder for the city at the current
				// map centre. The reply arrives in o_mymap_event.p_maprsgeocoder and fills the
				// city box.
				o_baseobj.p_setviewvisible(g_activity, R.id.i_btn_mappoiqry);
				o_baseobj.p_setviewvisible(g_activity, R.id.i_layout_mappoiqry);	
				
				//重新获取城市名称信息
				double[] v_cenxy = g_map.f_getmapcenxy();
				g_geocoder.f_getaddrdescbyxy("cityname", "", v_cenxy[0], v_cenxy[1]);
				break;
				}
			//退出搜索页面
			case R.id.i_btn_mappoiclose:{
				// Makes the same two visibility calls as the search button, but sends no geocoder
				// request.
				o_baseobj.p_setviewvisible(g_activity, R.id.i_btn_mappoiqry);
				o_baseobj.p_setviewvisible(g_activity, R.id.i_layout_mappoiqry);	
				break;
				}
			//确认并执行poi查询
			case R.id.i_btn_mappoiok:{
				// The keyword may be empty; only an empty city blocks the search.
				String v_cityname = o_baseobj.f_getviewtext(g_activity, R.id.i_edt_mappoicityname);
				String v_keyword = o_baseobj.f_getviewtext(g_activity, R.id.i_edt_mappoikeyword);
				if (!v_cityname.equals(""))
				{
					// Old results are cleared and the list is redrawn before searching, because
					// onGetPoiResult only appends rows.
					g_publistdatalst.p_cleardata();
					g_publistdatalst.p_reflashshow();
					//执行搜索
					p_mapqrypoi(v_cityname,v_keyword);
				}
				else
				{
					o_baseobj.p_showmessage_delay(g_activity, "城市不能为空", 3);
				}
				break;
				}
			}
		}

		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			
		}
		
	}
}
