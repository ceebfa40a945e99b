/*
 * Shows AMap offline map packages on two tabs: a browsable list of provinces and their cities that
 * can be downloaded, and a list of packages that are downloaded or still downloading. onCreate
 * builds an OfflineMapManager, regroups its province list and fills two o_publistdata adapters.
 * Each row carries a "#"-separated param string (id, type, name, flag), and the click handler
 * parses it back. Clicks open confirm or menu dialogs through o_custdialog, and the chosen city
 * code and row index reach the dialog callbacks through g_downloadcityid as "code_index". The
 * download listener and a handler timer (first after 3 s, then every 5 s) rebuild the lists so
 * progress stays current.
 */
package norsaro;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

import java.util.ArrayList;
import java.util.List;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;

//离线地图 
public class o_gdoffmap_act extends Activity
{
	private MapView mapView; 
	/**
	 * Set in initAllCityList; every download, remove and list query goes through it, so init must
	 * run before any list is built.
	 */
	private	OfflineMapManager amapManager = null;
	/**
	 * Slots 0–2 hold grouped entries (summary map, other single-city provinces, the two special
	 * regions), and real multi-city provinces follow. Province rows use this index as their id, so
	 * the order must not change after loading.
	 */
	private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();
	/**
	 * Replaced on each initDownloadedList; f_checkmapcityinloc and f_finishmapcityinloc search it,
	 * so it must be reloaded before the city list is drawn to show current states.
	 */
	private ArrayList<OfflineMapCity> g_locoffmapList = null;		//已下载与下载中的城市
	private boolean g_activitystate = false;
	private boolean g_locmapreflash = false;		//已下载列表刷新标志
	/**
	 * -1 means the province level is shown; any other value is the provinceList index whose cities
	 * are shown.
	 */
	private int g_offmap_provinceidx =0;			
	private ListView g_publistview_mapcity =null;
	private o_publistdata g_publistdata_mapcity=null ;
	private Handler g_handler = new Handler();
	private o_timerun g_timerun = new o_timerun();
	private o_publistdata g_publistdata_loccity =null ;
	private TextView g_lbl_citychildback = null; 
	/**
	 * Holds "cityCode_rowIndex" of the last tapped row, for the dialog callbacks that run after
	 * the user answers.
	 */
	private String g_downloadcityid = "";
	private o_onclick_btn  g_onclick_btn  = new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick = new o_mypublistdata_event() ; 
	private o_custdialog g_custdialog = null;
	private o_myevent g_myevent = new o_myevent(); 
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_gdoffmap_act);
		o_baseobj.p_setviewtext(this,R.id.i_txt_title,"离线地图");
		// Must precede the list setup below, because p_showlocmapcitylist reads amapManager and
		// g_locoffmapList.
		init();
		//--初始界面
		g_activitystate = true;
		g_custdialog = new o_custdialog(o_gdoffmap_act.this,g_myevent);
		g_publistdata_mapcity = new o_publistdata(o_gdoffmap_act.this,R.id.i_lv_mapoffcity,R.layout.cust_lvstyle_offmaplst,g_onitemclick); 
		g_publistdata_mapcity.p_setlistdatatype("map");
		g_publistdata_loccity = new o_publistdata(o_gdoffmap_act.this,R.id.i_lv_locmapoffcity,R.layout.cust_lvstyle_offmaplst,g_onitemclick); 
		g_publistdata_loccity.p_setlistdatatype("loc");
		g_lbl_citychildback = (TextView)findViewById(R.id.i_lbl_citychildback);
		p_showlocmapcitylist();

		// p_showlocmapcitylist has already drawn the city list using the field's initial 0, which
		// is the summary group's cities. Setting -1 and redrawing switches the view to the
		// province level.
		g_offmap_provinceidx = -1;
		p_showoffmapcitylist();
		
		//--绑定click事件
		int[] v_rid_viewlst = {R.id.i_btn_back,
				R.id.i_btn_locoffmap,
				R.id.i_btn_offcity,
				R.id.i_lbl_citychildback
				};
		o_baseobj.p_bindclickeventtoview(this,v_rid_viewlst,g_onclick_btn);
		
		//---语言转换
		int[] v_rid_langlst = {R.id.i_txt_title,
			   R.id.i_lbl_citychildback,
			   R.id.i_btn_offcity,
			   R.id.i_btn_locoffmap,
			  };
		o_lang.p_lang(this,v_rid_langlst); 
		
		//--启动定时
		g_handler.postDelayed(g_timerun, 3000);
	}
	@Override
	protected void onDestroy() {
		g_activitystate = false;  
		// The timer reposts itself every 5 s, so removing it here is what stops the chain from
		// touching the lists after the activity is gone.
		g_handler.removeCallbacks(g_timerun);
		super.onDestroy();
	}
	private void init(){ 
		mapView = new MapView(this);  
		initAllCityList();
		initDownloadedList();
	}
	
	/*=*
	 * 装载全国城市列表
	 */
	public void initAllCityList(){  
		//--初始化离线地图
		amapManager = new OfflineMapManager(this, new o_offlinemapdownloadlistener());
		//--装载省份序列
		initProvinceListAndCityMap();
    }

	/*=*
	 * 将直辖市和港澳台加入
	 */
	private void initProvinceListAndCityMap(){ 
		ArrayList<OfflineMapCity> cityList;
		ArrayList<OfflineMapCity> gangaolist; 
		ArrayList<OfflineMapCity> gaiyaotulist; 
		String name;
		List<OfflineMapProvince> lists = amapManager.getOfflineMapProvinceList();
		// Three placeholders reserve slots 0–2, so the loop appends real provinces after them and
		// the set calls below can fill the groups in front.
		provinceList.add(null);//手动添加了一个null
		provinceList.add(null);//手动添加了一个null
		provinceList.add(null);//手动添加了一个null
	    //特殊处理
		cityList = new ArrayList<OfflineMapCity>();
		gangaolist = new ArrayList<OfflineMapCity>();
		gaiyaotulist = new ArrayList<OfflineMapCity>();
	    
	    for(int i = 0;i<lists.size();i++){          
	         OfflineMapProvince province = lists.get(i);
	         // A province with exactly one city is not listed alone. It is sorted by name into one
	         // of three groups: names containing "香港" or "澳门" go to gangaolist, "全国概要图" goes to
	         // gaiyaotulist, and every other name goes to cityList.
	         if(province.getCityList().size()!=1){  
	        	 // The first three slots stay reserved for the grouped entries filled in below, so
	        	 // real multi-city provinces follow them in source order.
	        	 provinceList.add(province);//排在之前添加的3个null之后
	         }else {                                
	        	
	             name = province.getProvinceName();
	             if(name.contains("香港")){
	            	 gangaolist.addAll(province.getCityList());
	             }else if(name.contains("澳门")){
	            	 gangaolist.addAll(province.getCityList());
	             }else if(name.contains("全国概要图")){
	            	 gaiyaotulist.addAll(province.getCityList());
	             }else{
	            	 cityList.addAll(province.getCityList());
	             }
	         }
	    }
	    //--将概要图添加入
	    OfflineMapProvince gaiyaotu = new OfflineMapProvince();
	    gaiyaotu.setProvinceName("概要图");
	    gaiyaotu.setCityList(gaiyaotulist);
	    // A group whose list stays empty still occupies its slot, but p_showoffmapcitylist skips
	    // entries with no cities.
	    provinceList.set(0, gaiyaotu);  // 用set替换之前占位的null
	    //--将直辖市添加入
	    OfflineMapProvince zhixiashi = new OfflineMapProvince();
	    zhixiashi.setProvinceName("直辖市");
	    zhixiashi.setCityList(cityList);
	    provinceList.set(1, zhixiashi);
	    //--将港澳添加入
	    OfflineMapProvince gangao = new OfflineMapProvince();
	    gangao.setProvinceName("港澳");
	    gangao.setCityList(gangaolist);
	    provinceList.set(2, gangao);
	    
	}
	/*=*
	 * 装载已下载队列
	 */
	public void initDownloadedList(){  
		// Downloading cities come first and finished packages are appended after them, so
		// in-progress rows appear at the top of the local tab.
		g_locoffmapList = amapManager.getDownloadingCityList();
		g_locoffmapList.addAll(amapManager.getDownloadOfflineMapCityList());
	}

	/*=*
	 * 显示本地地图城市 
	 */
	private void p_showlocmapcitylist(){
		//--准备listdata 
		g_publistdata_loccity.g_listdata.clear();
		// Reloaded on every call, so the timer and listener callbacks pick up new progress and
		// removals.
		initDownloadedList();
		for (OfflineMapCity v_r : g_locoffmapList){
			// Flag 1 downloaded, 2 newer package on the server, 3 downloading (read by the "loc" click).
			String v_flag = "1";
			String v_update = "";
			int v_rightimgrid = R.drawable.btn_downyes;
			// A package can get both checks. A NEW_VERSION package below 100 % ends with flag 3,
			// because the progress check runs second and overrides the flag.
			if (v_r.getState()==OfflineMapStatus.NEW_VERSION){
				v_update = "New";
				v_flag = "2";
			}
			// For example, completeCode 45 gives the text "45%" followed by the translated label,
			// flag 3 and the in-progress image.
			if (v_r.getcompleteCode()<100){
				v_update = String.valueOf(v_r.getcompleteCode())+"%"+o_lang.f_lang("\t正下载");
				v_flag = "3";
				v_rightimgrid = R.drawable.btn_downon;
			}
			// Type field 3 marks local rows. The click handler reads the city code from field 1,
			// the name from field 3 and the flag from field 4.
			g_publistdata_loccity.p_addlistitem(R.drawable.btn_dot,v_r.getCity(),v_update,v_rightimgrid,v_r.getCode()+"#3#"+v_r.getCity()+"#"+v_flag);
		}
		g_publistdata_loccity.notifyDataSetChanged();
		//--显示内容
		p_showoffmapcitylist();
	}
	
	/*=*
	 * 显示内存内容内容
	 */
	private void p_showoffmapcitylist(){  
		g_publistdata_mapcity.g_listdata.clear();
		// -1 lists the provinces (type 1, their index in provinceList as id); otherwise the cities of
		// provinceList[g_offmap_provinceidx] (type 2, the city code as id).
		if (g_offmap_provinceidx == -1){
			for (int v_i=0;v_i<provinceList.size();v_i++){
				String v_name = provinceList.get(v_i).getProvinceName();
				// Empty groups are skipped but v_i still counts them, so each row's id stays its
				// real provinceList index.
				if (provinceList.get(v_i).getCityList().size()>0){
					g_publistdata_mapcity.p_addlistitem(R.drawable.btn_dot,v_name,"",R.drawable.btn_arrow_right,v_i+"#1#"+v_name+"#0");
				}
			}
			// The "back to provinces" label only makes sense inside a province, so it is hidden
			// here and shown in the else branch.
			g_lbl_citychildback.setVisibility(View.GONE);
		}else{
			for (OfflineMapCity v_r : provinceList.get(g_offmap_provinceidx).getCityList()){
				String v_showtextex = "";
				int v_rightimgrid = R.drawable.btn_downno;
				String v_hasdown = "0";
				// Any city present in the local list first shows as downloading. The next check
				// overrides this to downloaded when completeCode is 100, and in both cases flag 4
				// becomes "1", so a tap offers no download.
				if (f_checkmapcityinloc(Integer.valueOf(v_r.getCode()))){
					v_showtextex = "下载中";
					v_rightimgrid = R.drawable.btn_downon;
					v_hasdown = "1";
				}
				if (f_finishmapcityinloc(Integer.valueOf(v_r.getCode()))){
					v_showtextex = "已下载";
					v_rightimgrid = R.drawable.btn_downyes;
					v_hasdown = "1";
				}
				g_publistdata_mapcity.p_addlistitem(R.drawable.btn_dot,v_r.getCity(),v_showtextex,v_rightimgrid,v_r.getCode()+"#2#"+v_r.getCity()+"#"+v_hasdown);
			}
			g_lbl_citychildback.setVisibility(View.VISIBLE);
		}
		g_publistdata_mapcity.notifyDataSetChanged();
	}  
	/**
	 * Scans the whole list without stopping early and returns true if any entry's code, parsed as
	 * an int, equals a_cityid. The Integer is unboxed, so the == comparison is numeric.
	 */
	private boolean f_checkmapcityinloc(int a_cityid){
		boolean v_rs = false;
		for (OfflineMapCity v_r : g_locoffmapList){
			if (Integer.valueOf(v_r.getCode())==a_cityid) v_rs = true;
		}
		return v_rs;
	}
	/**
	 * Same scan as f_checkmapcityinloc, but the matching entry must also report completeCode 100.
	 */
	private boolean f_finishmapcityinloc(int a_cityid){
		boolean v_rs = false;
		for (OfflineMapCity v_r : g_locoffmapList){
			if (Integer.valueOf(v_r.getCode())==a_cityid && v_r.getcompleteCode()==100) v_rs = true;
		}
		return v_rs;
	}
	
	/*=*
	 * 得到本地地图城市行位置
	 */
	private int f_getlocmapcityitemidx(String a_cityid){ 
		int v_rs = -1;
		String v_cityid;
		
		for (int v_i=0;v_i<g_publistdata_loccity.getCount();v_i++){
			v_cityid = o_baseobj.f_getsepstr((String)g_publistdata_loccity.g_listdata.get(v_i).get("itemparam"),"_",1);
			if(a_cityid.equals(v_cityid)){
				v_rs= v_i;
				break;
			}
		}  
		return v_rs;
	}
	
	//=========
	//按钮动作
	//=========
	private class o_onclick_btn implements View.OnClickListener {  
		public void onClick(View a_v) { 
			//--
			int v_id = a_v.getId();
			//--
			switch (v_id){
			// Switching to this tab only swaps backgrounds and visibility; the province/city list
			// is not rebuilt here.
			case R.id.i_btn_offcity:
				o_baseobj.p_setviewbackground (o_gdoffmap_act.this,R.id.i_btn_offcity,R.drawable.offlinearrow_tab1_pressed);
				o_baseobj.p_setviewbackground (o_gdoffmap_act.this,R.id.i_btn_locoffmap,R.drawable.offlinearrow_tab2_normal);
				o_baseobj.p_setviewvisible(o_gdoffmap_act.this,R.id.i_layout_mapoffcity,true);	//--控制层显示
				o_baseobj.p_setviewvisible(o_gdoffmap_act.this,R.id.i_lv_locmapoffcity,false);	//--控制层显示 
				break;
			case R.id.i_btn_locoffmap:
				o_baseobj.p_setviewbackground (o_gdoffmap_act.this,R.id.i_btn_offcity,R.drawable.offlinearrow_tab2_normal);
				o_baseobj.p_setviewbackground (o_gdoffmap_act.this,R.id.i_btn_locoffmap,R.drawable.offlinearrow_tab1_pressed);
				o_baseobj.p_setviewvisible(o_gdoffmap_act.this,R.id.i_layout_mapoffcity,false);	//--控制层显示
				o_baseobj.p_setviewvisible(o_gdoffmap_act.this,R.id.i_lv_locmapoffcity,true);	//--控制层显示 
				// The local tab reloads on every switch, so it reflects progress made since it was
				// last shown.
				p_showlocmapcitylist();
				break;
			case R.id.i_lbl_citychildback :
				g_offmap_provinceidx=-1; 
	            p_showoffmapcitylist();
				break;	 
			case R.id.i_btn_back://返回 
				o_intent.p_finishactivity(o_gdoffmap_act.this,102,"");
				break; 
			}  
		}   
		
	} 
	//==============
	//列表的 event
	//==============  
	private class o_mypublistdata_event implements o_publistdata_event{ 

		public void p_onlistitemclick(String a_listdatatype , View a_view,int a_itemidx,String a_paramstr) {
			//--地图城市列表
			if(a_listdatatype.equals("map")){
		    	// Reads the param string back from the adapter row instead of using a_paramstr,
		    	// then splits it into id, type, name and flag.
		    	String v_paramstr = (String)g_publistdata_mapcity.g_listdata.get(a_itemidx).get("paramstr");
				String v_cityid   = o_baseobj.f_getsepstr(v_paramstr,"#",1);
				String v_citytype = o_baseobj.f_getsepstr(v_paramstr,"#",2);
				String v_cityname = o_baseobj.f_getsepstr(v_paramstr,"#",3);
				String v_hasdown =  o_baseobj.f_getsepstr(v_paramstr,"#",4);
				// A type "1" province row drills down, because its id is the provinceList index. A
				// type "2" city row asks for download only when flag 4 is not "1".
				if (v_citytype.equals("1")){ 
					g_offmap_provinceidx = Integer.valueOf(v_cityid);
	            	p_showoffmapcitylist();
				}else{ 
					if (!v_hasdown.equals("1")){
		            	//--跳出询问
						g_downloadcityid = v_cityid+"_"+String.valueOf(a_itemidx) ;
						g_custdialog.p_showcheckdialog("checkdownload","是否下载["+v_cityname+"]离线地图包？","down");
					}
				}
			}
			//--离线地图列表
	    	if(a_listdatatype.equals("loc")){
				String v_itemparamstr = (String)g_publistdata_loccity.g_listdata.get(a_itemidx).get("paramstr");
				String v_cityid   = o_baseobj.f_getsepstr(v_itemparamstr,"#",1);
				String v_cityname = o_baseobj.f_getsepstr(v_itemparamstr,"#",3);
				String v_cityflag = o_baseobj.f_getsepstr(v_itemparamstr,"#",4);
				g_downloadcityid = v_cityid+"_"+String.valueOf(a_itemidx) ;
				// Local flags map to menus: "1" offers delete, "2" offers update then delete, and
				// any other flag (downloading) offers delete. The last one reuses dialog type
				// "loccitymenu_a", so its index 0 goes to the same delete branch.
				if (v_cityflag.equals("1")){
					//--跳出询问
					o_custdialog v_custdialog = new o_custdialog(o_gdoffmap_act.this,g_myevent);
					o_publistdata v_publistdata =  v_custdialog.f_showmenudialog("loccitymenu_a",R.layout.cust_lvstyle_msmore);
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,v_cityname,"删除离线包?",R.drawable.btn_img_dele,"a");
				}else if (v_cityflag.equals("2")){
					o_custdialog v_custdialog = new o_custdialog(o_gdoffmap_act.this,g_myevent);
					o_publistdata v_publistdata =  v_custdialog.f_showmenudialog("loccitymenu_b",R.layout.cust_lvstyle_msmore);
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,v_cityname,"更新离线包?",R.drawable.btn_dot_small,"b");
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,v_cityname,"删除离线包?",R.drawable.btn_img_dele,"c");
				}else{
					o_custdialog v_custdialog = new o_custdialog(o_gdoffmap_act.this,g_myevent);
					o_publistdata v_publistdata =  v_custdialog.f_showmenudialog("loccitymenu_a",R.layout.cust_lvstyle_msmore);
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small,v_cityname,"删除下载中的离线包?",R.drawable.btn_img_dele,"d");
				}
			}
		}
		
		public void p_onleftimgclick(String a_listdatatype , View a_view,int a_itemidx,String a_paramstr) { 
	    } 
		public void p_onrightimgclick(String a_listdatatype , View a_view,int a_itemidx,String a_paramstr) {
	    } 
		public void p_onshowtextclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr) {
	    } 
		public void p_onshowtextexclick(String a_listdatatype, View a_view,int a_itemidx,String a_paramstr) {
	    } 
	}
	//==============
	//用户自定义事件
	//==============
	private class o_myevent extends o_event { 	
		public void p_onviewclick(View a_view,int a_view_rid){
		}
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx){  
		} 
		public void p_oncustdialogclick(o_custdialog a_custdialog ,String a_dialogtype,View a_view,int a_clickview_rid){
		}
		public void p_onhttpres(o_apphttpres a_apphttpres){  
			if (a_apphttpres.g_resstate== false){
				if (a_apphttpres.f_getnodeval("errinfo").equals("")){
					o_lang.f_lang("网络无法连接");}
			}
		}
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr){
		}
		//--确定按钮
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog ,String a_dialogtype,View a_view,int a_clickview_rid ,String a_paramstr){
			// The dialog is closed first, so it disappears even when g_downloadcityid is empty.
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("checkdownload")){
				if (!g_downloadcityid.equals("")){
					g_locmapreflash = true;
					// An AMapException is caught and ignored, and the row is still marked as
					// downloading below.
					try { amapManager.downloadByCityCode(o_baseobj.f_getsepstr(g_downloadcityid,"_",1)); } catch (AMapException e) { }
					int v_itemidx = Integer.valueOf(o_baseobj.f_getsepstr(g_downloadcityid,"_",2));
					// Reloads the local list; this also redraws the current city list before the
					// tapped row is patched in place.
					p_showlocmapcitylist();
					//--设置下载标志
					g_publistdata_mapcity.p_setlistitem_rightimgrid(v_itemidx,R.drawable.btn_downon);
					String v_paramstr = g_publistdata_mapcity.f_getlistitem_paramstr(v_itemidx);
					// Keeps the first three fields and sets flag 4 to "1", so tapping the row
					// again no longer asks to download.
					v_paramstr = o_baseobj.f_getsepstr(v_paramstr,"#",1)+"#"+
							o_baseobj.f_getsepstr(v_paramstr,"#",2)+"#"+
							o_baseobj.f_getsepstr(v_paramstr,"#",3)+"#1";
					g_publistdata_mapcity.p_setlistitem_showtextex(v_itemidx,"正在下载");
					g_publistdata_mapcity.p_setlistitem_paramstr(v_itemidx,v_paramstr);
					g_publistdata_mapcity.notifyDataSetChanged();
				}
			}
		}
		//--取消按钮
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog ,String a_dialogtype,View a_view,int a_clickview_rid ,String a_paramstr){
			a_custdialog.p_closedialog();
		}
		//--菜单项click
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog ,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr){
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("loccitymenu_a")){//本地离线包选项a
				if (a_menuidx==0){//删除包
					// Looks up the package by city code and removes it by city name. The city list
					// then returns to the province level.
					amapManager.remove(amapManager.getItemByCityCode(o_baseobj.f_getsepstr(g_downloadcityid,"_",1)).getCity());
					g_locmapreflash = true;//--刷新标志
					g_offmap_provinceidx= -1;
		            p_showoffmapcitylist();
				}	 
			}
			if (a_dialogtype.equals("loccitymenu_b")){//本地离线包选项b
				if (a_menuidx==0){//更新包
					// As for Baidu, an update removes the package and downloads it again.
					String v_cityid = o_baseobj.f_getsepstr(g_downloadcityid,"_",1);
					// Updating removes the package and starts downloading the same city code
					// again.
					amapManager.remove(amapManager.getItemByCityCode(v_cityid).getCity());
					try { amapManager.downloadByCityCode(v_cityid); } catch (AMapException e) { }
					g_locmapreflash = true;//--刷新标志
				}	 
				if (a_menuidx==1){//删除包
					amapManager.remove(amapManager.getItemByCityCode(o_baseobj.f_getsepstr(g_downloadcityid,"_",1)).getCity());
					g_locmapreflash = true;//--刷新标志
					g_offmap_provinceidx= -1;
		            p_showoffmapcitylist();
				}	 
			}
		}

	}
	//==========
	//离线地图类
	//==========
	private class o_offlinemapdownloadlistener  implements com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener  {
	    public void onDownload(int status, int completeCode, String downName) {
	    	//--下载进度更新: 刷新城市列表
	    	p_showoffmapcitylist();
	    } 
	    public void onCheckUpdate(boolean haveNew, String name) {
	    }
	    public void onRemove(boolean success, String name, String describe) {  
	    	//--删除完成: 重新装载本地列表
	    	p_showlocmapcitylist();
	    } 
	}
	//=======
	//计时类
	//=======
	private class o_timerun implements Runnable{
		public void run() {
			// Runs every 5 s until onDestroy removes it, reloading both lists so download
			// percentages keep moving.
			p_showlocmapcitylist();
			//--循环启动
			g_handler.postDelayed(this, 5000);
		}
    }
}
