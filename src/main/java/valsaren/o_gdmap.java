/*
 * Wraps one AMap MapView for an Activity: it sets up the map, tracks drawn overlays, moves the
 * camera, runs driving-route searches and feeds device location into the map. Markers, labels,
 * polylines and circles drawn through the slot methods sit in a fixed table of 1000 slots. In that
 * table g_markeridlst holds each slot's ID, empty meaning free, and parallel arrays hold the
 * overlay objects under the same index. Drawing methods first remove any slot with the same ID,
 * then take the lowest free slot, so redrawing an ID replaces it. Coordinates are passed as x =
 * longitude and y = latitude throughout, and map, marker and location callbacks go to the
 * o_map_event handler when one is set.
 */
package valsaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ZoomControls;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import jalviro.o_baseobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

//公共高德地图功能
public class o_gdmap {
	
	/**
	 * Location client created by o_LocationSource.activate and destroyed by deactivate or
	 * p_stopgpsser; null while location is off.
	 */
	private AMapLocationClient g_locationClient;
	/**
	 * Listener handed in by the map on activate; o_AMapLocationListener pushes fixes to it to move
	 * the location dot, and it is set to null on stop so later fixes are ignored.
	 */
	private LocationSource.OnLocationChangedListener g_LocationChangedListener;
	private AMapLocationClientOption g_LocationOption;//定位参数设置
	
	
	/**
	 * Replaced with a new instance on each p_maprouteplan call.
	 */
	private RouteSearch g_routesearch; 
	/**
	 * Overlay of the last successful driving route; built in onDriveRouteSearched and taken off
	 * the map by p_removeroute.
	 */
	private com.amap.api.maps.overlay.DrivingRouteOverlay g_drivingRouteOverlay;
	private AMap g_gdamap = null;
	private Activity g_activity = null;
	private MapView g_gdmapview = null;
	public int g_maptype = 1;
    public Drawable g_mylocdrawable = null;
    private com.amap.api.maps.overlay.DrivingRouteOverlay g_maprouteoverlay = null; 
    
	/**
	 * The six arrays below form one table: index i in each refers to the same slot, and a slot is
	 * free when g_markeridlst[i] is empty.
	 */
	private Polyline[] g_polyobjlst = new Polyline[1000];//地图线对象列表
	private Marker[] g_markerobjlst = new Marker[1000];//标注图标对象列表
	private Text[] g_mapobjlst = new Text[1000];//标注文字对象列表
	private Marker[] g_markerlbllst = new Marker[1000];//标注文字对象列表
	private Circle[] g_circlelst = new Circle[1000];//地图圆形对象
	private String[] g_markeridlst = new String[1000];//标注ID列表
    
    private o_onmapeventlistener g_onmapeventlistener = null;
    private o_map_event g_map_event = null;
	/**
	 * Must run before the other methods: it binds g_gdamap, and it empties every slot ID that the
	 * lookups below call equals on.
	 */
	public void p_initbmap(MapView a_bmapview,Activity a_activity){
    	//初始化地图
		this.g_activity = a_activity;
		this.g_gdmapview = a_bmapview;
		this.g_gdamap = this.g_gdmapview.getMap();
		this.g_gdamap.setMyLocationEnabled(true);//显示定位层
		this.g_gdamap.setOnMapClickListener(new o_OnMapClickListener());
    	
		// Each ID starts empty so lookups find no match and f_getnewmarkeridx sees all 1000 slots
		// as free; before this loop the entries are null.
		int v_i = 0;
		for (v_i = 0; v_i < 1000; v_i++) {
			this.g_markeridlst[v_i] = "";
		}
		
		// Rotation and tilt are turned off, which keeps north up; p_mapgotoinshowview relies on
		// that when it compares screen corners with latitude and longitude.
		this.g_gdamap.getUiSettings().setRotateGesturesEnabled(false);//取消地图旋转
		this.g_gdamap.getUiSettings().setTiltGesturesEnabled(false);//取消地图倾斜
		this.g_gdamap.getUiSettings().setZoomGesturesEnabled(true);//设置允许缩放
		this.g_gdamap.getUiSettings().setZoomControlsEnabled(false);//取消显示地图放大缩小按钮
		this.g_gdamap.getUiSettings().setScaleControlsEnabled(true);//显示底部比例尺

		// Scans the MapView's direct children and hides the first ZoomControls found, in addition
		// to disabling the zoom buttons above.
		int v_viewcount = g_gdmapview.getChildCount();
		for (v_i = 0; v_i < v_viewcount; v_i++) {
			View v_childview = g_gdmapview.getChildAt(v_i);
			if (v_childview instanceof ZoomControls) {
				ZoomControls v_zoomview = (ZoomControls) v_childview;
				v_zoomview.setVisibility(View.GONE);
				break;
			}
		}
		
    }
	
	 /** 地图规划路线
     * @param a_type 0驾车
     * @param a_firx 起始位置x
     * @param a_firy 起始位置y
     * @param a_endx 目的地x
     * @param a_endy 目的地y
     */
    public void p_maprouteplan(int a_type,double a_firx,double a_firy,double a_endx,double a_endy){
    	// Skips only when both the start and end longitudes are zero; a zero on one side still
    	// goes ahead.
    	if(a_firx == 0 && a_endx == 0){
    		return;
    	}
    	// LatLonPoint takes latitude first, so y is passed before x.
    	LatLonPoint v_start = new LatLonPoint(a_firy, a_firx);
		LatLonPoint v_end = new LatLonPoint(a_endy, a_endx);
		RouteSearch.FromAndTo v_fromandto = new RouteSearch.FromAndTo(v_start, v_end);
		
		// The previous route overlay is removed before the new search so two routes are not shown
		// at once; the result arrives later in o_onroutesearchlistener.onDriveRouteSearched.
		p_removeroute(); //清除上次地图路线
		this.g_routesearch = new RouteSearch(this.g_activity);
		this.g_routesearch.setRouteSearchListener(new o_onroutesearchlistener());//设置规划线路监听
		// Only type 0 sends a query; any other type returns after clearing the old route.
		if(a_type == 0){
			// Drive query with mode 0, no waypoints and no avoid areas; calculateDriveRouteAsyn
			// returns at once and the listener draws the route.
			RouteSearch.DriveRouteQuery v_drive = new RouteSearch.DriveRouteQuery(v_fromandto, 0, null, null, "");
			this.g_routesearch.calculateDriveRouteAsyn(v_drive);
		}
    }

    /** 显示地图信息窗
     * @param a_showx 显示的中心x
     * @param a_showy 显示的中心y
     * @param a_mapinfowinopt 显示的地图信息框
     * @param a_yoffset y偏移
     */
	public void p_showinfowindow(double a_showx,double a_showy,o_mapinfowinopt a_mapinfowinopt,int a_yoffset) {
		// 显示信息
		this.g_gdamap.setInfoWindowAdapter(new o_infowindowadapter(a_mapinfowinopt,new LatLng(a_showy, a_showx)));
		// The ID contains "show", so p_mapaddmarker opens this marker's info window right after
		// adding it; anchor type 1 puts the icon's bottom center on the point, and the same string
		// is passed as the icon name.
		this.p_mapaddmarker("show_" + o_runinfo.g_mslst.g_curctrmsobj.g_msid,
				"", a_showx, a_showy, "show_" + o_runinfo.g_mslst.g_curctrmsobj.g_msid, 1,1,"poi");

	}
    
	/** 设置地图事件处理
     * @param a_map_event 地图事件处理对象
     */
	public void p_setonmapeventlistener(o_map_event a_map_event) {
		// 设置地图事件监听
		this.g_map_event = a_map_event;
		// Marker clicks reach o_onmarkclicklistener only after this call; map clicks were
		// registered in p_initbmap.
		this.g_gdamap.setOnMarkerClickListener(new o_onmarkclicklistener());
		
	}

	/** 以标注ID为索引获取标注序号
     * @param a_markerid 标注ID
     * @return 地图标注列表索引值
     */
	
	public int f_getmarkeridxbyid(String a_markerid) {
		// Linear search over all 1000 slots that returns the first slot whose ID equals
		// a_markerid, or -1; IDs stay unique because each drawing method removes a slot with the
		// same ID before claiming a new one.
		int v_rsidx = -1;
		for (int v_i = 0; v_i < 1000; v_i++) {
			if (this.g_markeridlst[v_i].equals(a_markerid)) {
				v_rsidx = v_i;
				break;
			}
		}
		return v_rsidx;
	}

	/** 以标注对象为索引获取标注序号
     * @param a_marker 标注对象
     * @return 地图标注列表索引值
     */
	public int f_getmarkeridxbymarker(Marker a_marker) {
		int v_rsidx = -1;

		for (int v_i = 0; v_i < 1000; v_i++) {
			// Compares by reference, so it matches only the exact Marker returned by addMarker.
			if (this.g_markerobjlst[v_i] == a_marker) {
				v_rsidx = v_i;
				break;
			}
		}
		return v_rsidx;
	}
	
	/** 获取可用标注序号
     * @return 可用的地图标注列表索引值
     */
	public int f_getnewmarkeridx() {
		int v_rsidx = -1;

		// Returns the lowest free slot, or -1 when all 1000 hold IDs; callers then show a message
		// instead of drawing.
		for (int v_i = 0; v_i < 1000; v_i++) {
			if (this.g_markeridlst[v_i].equals("")) {
				v_rsidx = v_i;
				break;
			}
		}
		return v_rsidx;
	}

	/** 地图按x,y范围调焦
     * @param a_minx 最小x
     * @param a_miny 最小y
     * @param a_maxx 最大x
     * @param a_maxy 最大y
     */
	public void p_mapgotoviewbybound(double a_minx,double a_miny,double a_maxx,double a_maxy) {
		// Returns unless a_minx lies outside -1..1, so a zero or near-zero minimum longitude
		// counts as no data. Example: a_minx 0.5 returns, a_minx 116.3 goes on.
		if(!(a_minx > 1 || a_minx < -1)){
			return;
		}
		
		LatLng v_southwest = new LatLng(a_miny, a_minx);
		LatLng v_northeast = new LatLng(a_maxy, a_maxx);
		
		// Builds bounds from both corners and fits them with 50 pixels of padding; moveCamera
		// jumps without animation.
		CameraUpdate v_cameraupdate = 
                CameraUpdateFactory.newLatLngBounds(
                		new LatLngBounds.Builder().include(v_northeast).include(v_southwest).build(), 50);
		this.g_gdamap.moveCamera(v_cameraupdate);
	}

	/** 设置地图事件处理
     * @param a_onmapeventlistener 地图事件处理监听器
     */	
	public void p_setonmapeventlistener(o_onmapeventlistener a_onmapeventlistener) {
		// 设置地图事件处理
		this.g_onmapeventlistener = a_onmapeventlistener;
	}

	/** 地图两点画线
    * @param a_lineid 指定线ID
    * @param a_firx 起始x
    * @param a_firy 起始y
    * @param a_secx 结束x
    * @param a_secy 结束y
    * @param a_linecolor 线颜色
    */
	public void p_mapdrawline(String a_lineid,double a_firx, double a_firy, double a_secx, double a_secy,int a_linecolor) {
		
		//地图显示线段
		double[] v_xlst = new double[2];
		double[] v_ylst = new double[2];
		v_xlst[0] = a_firx;
		v_xlst[1] = a_secx;
		v_ylst[0] = a_firy;
		v_ylst[1] = a_secy;
		
		// The two endpoints become two-element arrays, so a line is a two-point polyline and
		// shares its slot handling.
		p_mapdrawpolyline(a_lineid,v_xlst, v_ylst,a_linecolor);
		
	}

	/** 地图多点画线
    * @param a_polylineid 线段ID
    * @param a_xlist x的列表
    * @param a_ylist y的列表
    * @param a_linecolor 线颜色
    */
	public void p_mapdrawpolyline(String a_polylineid,double[] a_xlist,double[] a_ylist,int a_linecolor) {
		
		//删除已有标注
		int v_markeridx = this.f_getmarkeridxbyid(a_polylineid);
		// An existing overlay with this ID is removed first, so the ID is redrawn rather than
		// duplicated.
		if(v_markeridx > -1){//删除原来标注
			this.p_removemarkerbyidx(v_markeridx);
		}
		
		v_markeridx = this.f_getnewmarkeridx();
        if (v_markeridx > -1) {
            List<LatLng> v_list = new ArrayList<LatLng>();
            int v_num = 0;
            // Points with a zero latitude are skipped, and the line is drawn only if at least two
            // points remain. Example: y {30.1, 0, 30.3} keeps points 0 and 2 and draws one
            // segment; y {30.1, 0} keeps one point, so nothing is drawn, the slot stays free, and
            // any old line with this ID is already gone.
            for (int v_i = 0; v_i < a_xlist.length; v_i++) {
                if(a_ylist[v_i] == 0){
                    continue;
                }
                v_list.add(new LatLng(a_ylist[v_i], a_xlist[v_i]));
                v_num++;
            }
            if(v_num > 1){
                PolylineOptions v_polylineopt = new PolylineOptions().addAll(v_list).color(a_linecolor).width(7);
                // Recording the ID after addPolyline is what marks the slot taken.
                this.g_polyobjlst[v_markeridx] = this.g_gdamap.addPolyline(v_polylineopt);
                this.g_markeridlst[v_markeridx] = a_polylineid;
            }
        } else {
            // Shown when all 1000 slots are in use.
            o_baseobj.p_showmessage_delay(this.g_activity,
                    "地图标注太多，请先清除地图", 3);
        }
		
	}

	/** 地图多点画线
     * @param a_polylineid 线段ID
     * @param a_xlist x的列表
     * @param a_ylist y的列表
     * @param a_xylen 点长度
     * @param a_linecolor 线颜色
     */
	public void p_mapdrawpolyline(String a_polylineid,double[] a_xlist,double[] a_ylist,int a_xylen,int a_linecolor) {
		
		//删除已有标注
		int v_markeridx = this.f_getmarkeridxbyid(a_polylineid);
		if(v_markeridx > -1){//删除原来标注
			this.p_removemarkerbyidx(v_markeridx);
		}
		
		
		
		
		v_markeridx = this.f_getnewmarkeridx();
        if (v_markeridx > -1) {

            List<LatLng> v_list = new ArrayList<LatLng>();
            int v_num = 0;
            // Iterates a_xylen times but adds a point only while the index is within a_xlist;
            // unlike the overload above, zero latitudes are kept.
            for (int v_i = 0; v_i < a_xylen; v_i++) {
            	if(v_i < a_xlist.length){//判断控制
            		 v_list.add(new LatLng(a_ylist[v_i], a_xlist[v_i]));
            	}
                // v_num counts every iteration, so after the loop it equals a_xylen and the check
                // below tests a_xylen, not the number of points added. Example: a_xylen 5 with
                // arrays of length 3 adds 3 points and v_num is 5.
                v_num++;
            }
            if(v_num > 1){
                PolylineOptions v_polylineopt = new PolylineOptions().addAll(v_list).color(a_linecolor).width(7);
                this.g_polyobjlst[v_markeridx] = this.g_gdamap.addPolyline(v_polylineopt);
                this.g_markeridlst[v_markeridx] = a_polylineid;
            }
        } else {
            o_baseobj.p_showmessage_delay(this.g_activity,
                    "地图标注太多，请先清除地图", 3);
        }
		
	}

	/** 删除指定ID的标注
    * @param a_markerid 标注ID
    */
	public void p_mapdelmarkerbymarkerid(String a_markerid) {
		// 在地图上删除指定ID的标注对象
		
		int v_markeridx = this.f_getmarkeridxbyid(a_markerid);
		// Unknown IDs are ignored.
		if(v_markeridx > -1){
			this.p_removemarkerbyidx(v_markeridx);
		}
		
	}

	/** 删除指定线段ID列表的地图标注
    * @param a_linelst 线段ID列表
    */
	public void p_mapdelmarkerbymarkerid(ArrayList<String> a_linelst) {
		// 在地图上删除指定ID的标注对象
		for (int v_i = 0; v_i < a_linelst.size(); v_i++) {
			// Each ID is looked up and removed on its own; IDs not found are skipped.
			int v_markeridx = this.f_getmarkeridxbyid(a_linelst.get(v_i));
			if(v_markeridx > -1){
				this.p_removemarkerbyidx(v_markeridx);
			}
			
		}
	}

	/** 删除指定标注类型的标注
    * @param a_markertype 标注类型
    */
	public void p_mapdelmarkerbymarkertype(String a_markertype) {
		// 从地图上删除指定类型的标注
		for(int v_i = 0 ; v_i < this.g_markeridlst.length ; v_i++){
			// Matches by substring, not equality: a_markertype "line" removes slots with IDs
			// "line_1" and "busline" alike.
			if(this.g_markeridlst[v_i].indexOf(a_markertype) > -1){
				this.p_removemarkerbyidx(v_i);
			}
		}
	}
	
	/** 地图调焦到理想点
	    * @param a_x x
	    * @param a_y y
	    */	
		public void p_mapgotogoodxy(double a_x, double a_y) {
			// A zero longitude counts as no position and leaves the camera unchanged; the zoom is
			// fixed at 15 with an animated move.
			if(a_x == 0){
				return;
			}
			//地图调焦到理想点
			CameraUpdate v_cameraupdate = CameraUpdateFactory.newLatLngZoom(new LatLng(a_y, a_x), 15);
			this.g_gdamap.animateCamera(v_cameraupdate);
		}

	/** 地图调焦到点
    * @param a_x x
    * @param a_y y
    * @param a_zoom 放大倍数
    */
	public void p_mapgotoxy(double a_x,double a_y,float a_zoom){
		// Same as p_mapgotogoodxy but with the caller's zoom level.
		if(a_x == 0){
			return;
		}
		//地图调焦到理想点
		CameraUpdate v_cameraupdate = CameraUpdateFactory.newLatLngZoom(new LatLng(a_y, a_x), a_zoom);
		this.g_gdamap.animateCamera(v_cameraupdate);
	}
	

	/**
	 * Pans to the point and keeps the current zoom.
	 */
	public void p_mapgotocenter(double a_x,double a_y) {
		if(a_x == 0){
			return;
		}
		//地图移动到中心点
		CameraUpdate v_cameraupdate = CameraUpdateFactory.newLatLng(new LatLng(a_y, a_x));
		this.g_gdamap.animateCamera(v_cameraupdate);
	}


	/** 从图标名称获取地图标注图标
    * @param a_imgname 图片名称
    * @return 地图标注图标
    */
	private BitmapDescriptor f_getobjdrawablebyimgname(String a_imgname) {
		// 从地图图标名称获取图标
		
		BitmapDescriptor v_bitmapdescriptor = null;
		// The event handler may supply an icon per name; with no handler or a null result the
		// map_pub drawable is used, so a marker always gets an icon.
		if(this.g_map_event != null){
			v_bitmapdescriptor = this.g_map_event.f_getgdmapmarkimgbyimgname(a_imgname);
		}
		if(v_bitmapdescriptor == null){//控制下避免为空
			int v_rid = R.drawable.map_pub;
			v_bitmapdescriptor = BitmapDescriptorFactory.fromResource(v_rid);
		}
		return v_bitmapdescriptor;
	}

	/** 地图添加标注
    * @param a_markerid 标注ID
    * @param a_markername 标注名称
    * @param a_mapx x
    * @param a_mapy y
    * @param a_imgname 图片名称
    * @param a_xyanchortype 锚点方式
    * @param a_txtanchortype 文字锚点方式
    * @param a_paramstr 标注参数
    */
	public void p_mapaddmarker(String a_markerid, String a_markername, double a_mapx, double a_mapy,
			String a_imgname,int a_xyanchortype,int a_txtanchortype,String a_paramstr) {
		// 地图添加标注
		int v_markeridx = this.f_getmarkeridxbyid(a_markerid);
		// Replaces an existing marker with the same ID.
		if(v_markeridx > -1){//删除原来标注
			this.p_removemarkerbyidx(v_markeridx);
		}
		// Each add also removes the marker whose ID is "show_" plus the current g_msid, so adding
		// any marker closes an info window opened by p_showinfowindow, which then re-adds its own
		// marker.
		int v_markershowidx = this.f_getmarkeridxbyid("show_"+o_runinfo.g_mslst.g_curctrmsobj.g_msid);
		if(v_markershowidx > -1){//删除原来标注
			this.p_removemarkerbyidx(v_markershowidx);
		}
		
		v_markeridx = this.f_getnewmarkeridx();
		if (v_markeridx > -1) {
			
			
			// Anchor type 0 centers the icon on the point, type 1 puts its bottom center there,
			// and any other value leaves (0,0), the top-left corner.
			float v_anchortype_x = 0;
			float v_anchortype_y = 0;
			if(a_xyanchortype == 0){
				v_anchortype_x = 0.5f;
				v_anchortype_y = 0.5f;
			}
			if(a_xyanchortype == 1){
				v_anchortype_x = 0.5f;
				v_anchortype_y = 1;
			}
			
			LatLng v_latlng = new LatLng(a_mapy, a_mapx);
			
			// The title packs ID, name and parameter separated by "~"; o_onmarkclicklistener
			// splits it back by position, so none of the three should contain "~".
			MarkerOptions v_markeropt = 
	                new MarkerOptions()
		    .position(v_latlng)
		    .icon(f_getobjdrawablebyimgname(a_imgname))//设置 Marker 覆盖物的图标
		    .zIndex(9)//设置 Marker覆盖物的Z轴高度
		    .title(a_markerid+"~"+a_markername+"~"+a_paramstr)
		    .anchor(v_anchortype_x, v_anchortype_y);
			this.g_markerobjlst[v_markeridx] = this.g_gdamap.addMarker(v_markeropt);  
			
			// The name label is a separate Text overlay at the same position with zIndex 25, above
			// the icon's 9, and it shares the slot so removal takes both.
			TextOptions v_textOption = new TextOptions()
		    .position(v_latlng)
		    .text(""+a_markername)
		    .fontColor(0xff66cc66)
		    .backgroundColor(0x00000000)
		    .fontSize(29)
		    .align(1 , 32)
		    .zIndex(25);
			Text v_maptxt = this.g_gdamap.addText(v_textOption);  
			
			// Any ID containing "show" opens its info window at once, using the adapter set by
			// p_showinfowindow.
			if (a_markerid.indexOf("show") > -1) {
				this.g_markerobjlst[v_markeridx].showInfoWindow();
			}

			this.g_mapobjlst[v_markeridx] = v_maptxt;
			this.g_markeridlst[v_markeridx] = a_markerid;
		} else {
			o_baseobj.p_showmessage_delay(this.g_activity,
					"地图标注太多，请先清除地图", 3);
		}
	}

	/** 地图以标注序号删除标注
    * @param a_markeridx 标注序号
    */
	public void p_removemarkerbyidx(int a_markeridx) {
		// 从地图上去除
		if (this.g_markerobjlst[a_markeridx] != null) {
			// a_markeridx must be 0..999. Each overlay kind present in the slot is removed from
			// the map; the object arrays keep their references, and only the empty ID below marks
			// the slot free.
			this.g_markerobjlst[a_markeridx].remove();
		}
		if (this.g_markerlbllst[a_markeridx] != null) {
			this.g_markerlbllst[a_markeridx].remove();
		}
		if (this.g_mapobjlst[a_markeridx] != null) {
			this.g_mapobjlst[a_markeridx].remove();
		}
		if (this.g_polyobjlst[a_markeridx] != null) {
			this.g_polyobjlst[a_markeridx].remove();
		}
		if (this.g_circlelst[a_markeridx] != null) {
			this.g_circlelst[a_markeridx].remove();
		}
		
		// Emptying the ID makes the slot available to f_getnewmarkeridx again.
		this.g_markeridlst[a_markeridx] = "";
	}

	/** 设置地图卫星模式
    * @param a_isvisible 是否可视
    */
	public void p_setsatellite(boolean a_isvisible) {
		// 切换卫星地图和普通地图
		if (a_isvisible) {
			this.g_gdamap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			this.g_gdamap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}
	
	/** 设置地图路况显示
    * @param a_enable 是否可用
    */
	public void p_settrafficenabled(boolean a_enable){
		this.g_gdamap.setTrafficEnabled(a_enable);
	}

	
	/** 隐藏地图信息窗
    */
	public void p_hideinfowindow() {
		// Hides the show marker's info window if that marker exists; the marker stays on the map.
		int v_markeridx = this.f_getmarkeridxbyid("show_" + o_runinfo.g_mslst.g_curctrmsobj.g_msid);
		if (v_markeridx > -1) {
			this.g_markerobjlst[v_markeridx].hideInfoWindow();
		}
	}

	/** 从地图上去除地图标签
    */
	public void p_removemapalllblfrommap() {
		// 从地图去除标签
		for (int v_i = 0; v_i < 1000; v_i++) {
			// Each used slot is removed and freed first so the table matches the empty map after
			// clear().
			if (!this.g_markeridlst[v_i].equals("")) {
				this.p_removemarkerbyidx(v_i);
			}
		}
		// clear() also removes overlays kept outside the slots, such as circle-center markers,
		// circle areas and the route overlay's graphics.
		this.g_gdamap.clear();
		this.g_maprouteoverlay = null;
	}
	
	/** 清除地图路线
    */
	public void p_removeroute(){
		// Removes the overlay from the map; the field keeps its reference, so a later call removes
		// it again.
		if (this.g_drivingRouteOverlay != null) {
    		this.g_drivingRouteOverlay.removeFromMap();
		}
	}

	/** 地图缩放一定比例
    * @param a_zoom 缩放比例
    */
	public void p_setbmapzoom(float a_zoom) {
		// 地图缩放一定比例
		CameraUpdate v_cameraupdate = CameraUpdateFactory.zoomTo(a_zoom);
		// Sets an absolute zoom level, not a relative step.
		this.g_gdamap.animateCamera(v_cameraupdate);
	}

	/** 获取地图中心坐标
     * @return x,y
     */
	public double[] f_getmapcenxy(){
		//获取地图中心位置
		
		double[] v_mapcen = new double[2];
		// Returns [longitude, latitude] of the camera target, matching the x,y order used
		// elsewhere.
		LatLng v_latLng=this.g_gdamap.getCameraPosition().target;
        v_mapcen[0] = v_latLng.longitude;
        v_mapcen[1] = v_latLng.latitude;

        return v_mapcen;
	}
	
	/** 中心画圆中心
     * @param a_latlng 圆中心点
     */
	public void p_bmapdrawcirclecenter(LatLng a_latlng){
		// This marker is not stored in a slot, so only the clear() in p_removemapalllblfrommap
		// removes it.
		MarkerOptions v_markeropt  = 
                
                new MarkerOptions()
        .anchor(0.5f, 0.5f)//锚点为图片中心
        .position(a_latlng)//marker的位置
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.circlecenter))
        .zIndex(9)
        .title("圆心");//标注的文字
        
        if (null != v_markeropt) {
           this.g_gdamap.addMarker(v_markeropt);
        }
	}
	
	/** 中心画圆中心
     * @param a_cenx 圆心x
     * @param a_ceny 圆心y
     */
	public void p_bmapdrawcirclecenter(double a_cenx,double a_ceny){
		// Same marker as the LatLng overload, with the point built from x and y.
		MarkerOptions v_markeropt  = 
                
                new MarkerOptions()
        .anchor(0.5f, 0.5f)//锚点为图片中心
        .position(new LatLng(a_ceny,a_cenx))//marker的位置
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.circlecenter))
        .zIndex(9)
        .title("圆心");//标注的文字
        
        if (null != v_markeropt) {
           this.g_gdamap.addMarker(v_markeropt);
        }
	}

	/** 协议标注方式画圆
     * @param a_circleid 圆ID
     * @param a_cenx 圆心x
     * @param a_ceny 圆心y
     * @param a_radius 半径
     */
	public void p_mapdrawcircle(String a_circleid,double a_cenx,double a_ceny,int a_radius){
		// Slot-tracked circle, replaced on the same ID and removable through the slot methods; the
		// ARGB colors give a semi-transparent fill and a more opaque stroke of the same hue.
		int v_markeridx = this.f_getmarkeridxbyid(a_circleid);
		if(v_markeridx > -1){//删除原来标注
			this.p_removemarkerbyidx(v_markeridx);
		}
		
		v_markeridx = this.f_getnewmarkeridx();
		if (v_markeridx > -1) {
			CircleOptions circleOption = new CircleOptions().center(new LatLng(a_ceny,a_cenx))
					.radius(a_radius).fillColor(0x80075cd2)
					.strokeColor(0x99075cd2).strokeWidth(1);
			
			this.g_circlelst[v_markeridx] = this.g_gdamap.addCircle(circleOption);
			this.g_markeridlst[v_markeridx] = a_circleid;
            
		} else {
			o_baseobj.p_showmessage_delay(this.g_activity,
					"地图标注太多，请先清除地图", 3);
		}
	}
	
	/** 固定中心画圆
     * @param a_latlng 中心点
     * @param a_radius 半径
     */
	public void p_bmapdrawcirclearea(LatLng a_latlng, int a_radius){
		// Not slot-tracked, so only clear() removes it.
		CircleOptions circleOption = new CircleOptions().center(a_latlng)
				.radius(a_radius).fillColor(0x80075cd2)
				.strokeColor(0x99075cd2).strokeWidth(1);
	  if (null != circleOption) {
	      this.g_gdamap.addCircle(circleOption);
	  }
	}

	/** 点不在当前视图范围内时地图调焦到点
     * @param a_x x
     * @param a_y y
     */
	public void p_mapgotoinshowview(double a_x,double a_y){
		
		
		// Projects the camera target to a screen point, taken as the view center.
		LatLng v_latLng=this.g_gdamap.getCameraPosition().target;
		Point v_pt = this.g_gdamap.getProjection().toScreenLocation(v_latLng);
		
		Point v_ltpt = new Point();
		v_ltpt.x = 0;
		v_ltpt.y = 0;
		LatLng v_ltlatlng = this.g_gdamap.getProjection().fromScreenLocation(v_ltpt);
		Point v_rbpt = new Point();
		// Doubling the center pixel gives the bottom-right corner when the target sits mid-view.
		// Example: center (540, 960) gives corner (1080, 1920), with the top-left at (0, 0).
		v_rbpt.x = v_pt.x * 2;
		v_rbpt.y = v_pt.y * 2;
		LatLng v_rblatlng = this.g_gdamap.getProjection().fromScreenLocation(v_rbpt);
		
        
		// Inside means longitude between the left and right edges and latitude between the bottom
		// and top edges, north up as set in p_initbmap; a point exactly on an edge counts as
		// outside, and outside points are centered at zoom 15.
		if(a_x > v_ltlatlng.longitude && a_x < v_rblatlng.longitude && a_y > v_rblatlng.latitude && a_y < v_ltlatlng.latitude){
			
		} else {
			//不在理想视图范围内
			p_mapgotoxy(a_x,a_y,15);
		}
		
	}
	
	/** 打开高德地图导航的接口
     * @param a_startx 起始x
     * @param a_starty 起始y
     * @param a_endx 结束x
     * @param a_endy 结束y
     * @return 是否可用 
     */
	public boolean f_direction(double a_startx,double a_starty,
			double a_endx,double a_endy) {
	// 通过intent调起高德地图客户端
		boolean v_hasapp = true;
		// Both end coordinates must be positive; otherwise a message is shown and true is still
		// returned, so false means only that the navigation app is not installed.
		if (!(a_endx > 0 && a_endy > 0)) {
			o_baseobj.p_showmessage_delay(this.g_activity,
					"终端无位置,"
					+ "无法开启", 2);
		} else {
			// Checks that the AMap navigation app's package is present before building the intent.
			if (!o_baseobj.f_isavailable(this.g_activity,
					"com.autonavi.minimap")) {
				v_hasapp = false;
				return v_hasapp;
			}
			// Only the destination goes into the URI, latitude from a_endy and longitude from
			// a_endx, with the app name as the source.
			Intent v_intent = new Intent(
					Intent.ACTION_VIEW,
					Uri
							.parse("androidamap://navi?sourceApplication="
									+ this.g_activity.getString(R.string.app_name) + "&lat="
									+ a_endy + "&lon="
									+ a_endx
									+ "&dev=1&style=2"));
			// Setting the package sends the intent to that app only.
			v_intent.setPackage("com.autonavi.minimap");
			this.g_activity.startActivity(v_intent);
		}
		return v_hasapp;
	}
	
	/** 启用高德gps定位
     */
	public void p_startgpsser(){
    	//设置定位监听
		this.g_gdamap.setLocationSource(new o_LocationSource());
		// Once the location source is set and my-location is enabled, the map calls
		// o_LocationSource.activate, which creates and starts the client; the default locate
		// button is hidden.
		this.g_gdamap.getUiSettings().setMyLocationButtonEnabled(false); //不显示默认定位按钮
		this.g_gdamap.setMyLocationEnabled(true);// 启动显示定位蓝点
		this.g_gdamap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位的类型为定位模式
    }
	
	/** 关闭高德gps定位
     */
	public void p_stopgpsser(){
		// Mirrors o_LocationSource.deactivate: clearing the listener first makes late fixes
		// ignored, then the client is stopped, destroyed and dropped so the next activate builds a
		// new one.
		this.g_LocationChangedListener = null;
		if(this.g_locationClient != null){
			this.g_locationClient.stopLocation();//停止定位
			this.g_locationClient.onDestroy();//销毁定位客户端。
		}
		this.g_locationClient = null;
	}
	/**
	 * 搜索路线规划结果监听
	 */
	private class o_onroutesearchlistener implements RouteSearch.OnRouteSearchListener{

		/**
		 * Bus routes are never requested, so this stays empty.
		 */
		@Override
		public void onBusRouteSearched(BusRouteResult a_busrouteresult,
				int a_rcode) {
			
		}
	   	 /**
	     * 驾车路线搜索回调
	     */
		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
			// 0 is success; 27 and 32 get their own network and key messages, and any other code
			// is shown with its number.
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					// Only the first returned path is drawn.
					DrivePath drivePath = result.getPaths().get(0);
					g_drivingRouteOverlay = new com.amap.api.maps.overlay.DrivingRouteOverlay(
							g_activity, g_gdamap, drivePath,
							result.getStartPos(),
							result.getTargetPos());
					g_drivingRouteOverlay.removeFromMap();
					g_drivingRouteOverlay.addToMap();
					// Fits the camera to the whole route after it is added.
					g_drivingRouteOverlay.zoomToSpan();
				} else {
					o_baseobj.p_showmessage_delay(g_activity, "对不起，没有搜索到相关数据！",2);
				}
			} else if (rCode == 27) {
				
				o_baseobj.p_showmessage_delay(g_activity, "搜索失败,请检查网络连接！",2);
			} else if (rCode == 32) {
				o_baseobj.p_showmessage_delay(g_activity, "key验证无效！",2);
			} else {
				o_baseobj.p_showmessage_delay(g_activity, "未知错误，请稍后重试!错误码为"+rCode,2);
			}
		}

		/**
		 * Walk routes are never requested, so this stays empty.
		 */
		@Override
		public void onWalkRouteSearched(WalkRouteResult a_walkrouteresult,
				int a_rcode) {
			
		}
		
	}
	 
	//定位监听
	private class o_AMapLocationListener implements AMapLocationListener
	{
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Fixes are dropped while no listener is set, that is after deactivate or
			// p_stopgpsser.
			if (g_LocationChangedListener != null && amapLocation != null){
			      if (amapLocation != null&& amapLocation.getErrorCode() == 0) {
			    	  // The map's listener is updated first so the location dot moves; the handler
			    	  // then gets AMap's raw location type, longitude, latitude, speed and
			    	  // bearing, without f_getloctypecode applied.
			    	  g_LocationChangedListener.onLocationChanged(amapLocation);// 显示本机位置
					//定位成功回调信息，设置相关消息
			    	    int v_loctypecode = amapLocation.getLocationType();
			    	    double v_gpsy = amapLocation.getLatitude();//获取纬度
			    	    double v_gpsx = amapLocation.getLongitude();//获取经度
			            float v_speed = amapLocation.getSpeed();
			            float v_bear = amapLocation.getBearing();
			            if(g_map_event != null){
			            	g_map_event.p_myphonegpsupdate(true,v_loctypecode, v_gpsx, v_gpsy, 0.0, v_speed, v_bear,0,"");
			            }
				  } else {
			       //定位失败
					  String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
					  // On failure the code and error text are shown, then passed to the handler
					  // with success false and zero coordinates.
					  o_baseobj.p_showmessage_delay(g_activity, errText, 2);
					  if(g_map_event != null){
			            	g_map_event.p_myphonegpsupdate(false,amapLocation.getLocationType(), 0.0, 0.0, 0.0, 0.0, 0.0,amapLocation.getLocationType(),errText);
			          }
				 }
			   }
		}
		
		/** 转换定位类型代码
		     * @param a_loctypecode 高德定位类型
		     * @return 定位类型，未匹配时为10
		     */
		
		public int f_getloctypecode(int a_loctypecode){

    		// Maps AMap location types to the app's codes: 6→1, 4→3, 1→4, 8→5, 2→6, 5→7, and
    		// anything else to 10. Example: 4 gives 3, while 3 has no branch and gives 10.
    		int v_loctypecode = 10;
        	if (a_loctypecode == 6) {
				v_loctypecode = 1;
			} else if (a_loctypecode == 4) {
            	v_loctypecode = 3;
            } else if (a_loctypecode == 1) {
				v_loctypecode = 4;
			} else if (a_loctypecode == 8) {
            	v_loctypecode = 5;
            } else if (a_loctypecode == 2) {
            	v_loctypecode = 6;
            } else if (a_loctypecode == 5) {
            	v_loctypecode = 7;
            }
			return v_loctypecode;
		}
	}
	
	
	//激活定位
	private class o_LocationSource implements LocationSource {

	/**
	* Activates location updates with the provided update listener.//激活更新监听位置
	*/

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	        
	// Each activate replaces the listener, but a client is built only when none exists, so a
	// second activate keeps the running client.
	g_LocationChangedListener = listener; // 赋值
	//初始化定位
	if (g_locationClient == null) { //不存在就新建一个
	g_locationClient = new AMapLocationClient(g_activity.getApplicationContext());
	g_LocationOption = new AMapLocationClientOption();
	//设置定位回调监听
	g_locationClient.setLocationListener(new o_AMapLocationListener());
	//设置为高精度定位模式
	g_LocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
	// High-accuracy mode with no address lookup; startLocation begins sending fixes to
	// o_AMapLocationListener.
	g_LocationOption.setNeedAddress(false);//去除详细地址
	//设置定位参数
	g_locationClient.setLocationOption(g_LocationOption);
	
	g_locationClient.startLocation();//启动定位
	}
	
	}

	
	/**
	* Deactivates location updates.
	*/

	@Override
	public void deactivate() {
	     //停止定位
	    g_LocationChangedListener = null;
		// Same teardown as p_stopgpsser, so either path leaves the client null for the next
		// activate.
		if(g_locationClient != null){
			g_locationClient.stopLocation();//停止定位
			g_locationClient.onDestroy();//销毁定位客户端。
		}
		g_locationClient = null;
	}

	}
	//自定义infowindow窗口
	private class o_infowindowadapter implements AMap.InfoWindowAdapter {
		/**
		 * View built once from a_mapinfowinopt in the constructor and returned for every marker.
		 */
		View g_infowindow;
		o_mapinfowinopt g_mapinfowinopt;

		public o_infowindowadapter(o_mapinfowinopt a_mapinfowinopt,LatLng a_latLng) {
			this.g_mapinfowinopt = a_mapinfowinopt;
			this.g_infowindow = this.g_mapinfowinopt.f_getmapinfowinview();
		}


		/**
		 * @param arg0
		 * @return 信息窗内容视图
		 */
		@Override
		public View getInfoContents(Marker arg0) {
			// Both callbacks return the same view; because getInfoWindow returns non-null, that
			// view supplies the whole window.
			return this.g_infowindow;
		}

		/**
		 * @param arg0
		 * @return 信息窗视图
		 */
		@Override
		public View getInfoWindow(Marker arg0) {
			return g_infowindow;
		}
	}

	//地图点击监听
	private class o_OnMapClickListener implements AMap.OnMapClickListener
	{
		@Override
		public void onMapClick(LatLng a_latlng)  {
			
			if(g_map_event != null){
				// Map taps are passed on as longitude, latitude.
				g_map_event.p_maponclick(a_latlng.longitude,a_latlng.latitude);
			}
		}
	}
	//地图绑定的点击程序
	private class o_onmarkclicklistener implements AMap.OnMarkerClickListener{

		@Override
		public boolean onMarkerClick(Marker a_marker) {
			
			if  (g_map_event != null) {
				String v_paramstr = a_marker.getTitle();
				// Splits the title written by p_mapaddmarker at "~" into ID, name and parameter by
				// position 1, 2 and 3.
				String v_markerid = o_baseobj.f_getsepstr(v_paramstr, "~", 1);
				String v_markername = o_baseobj.f_getsepstr(v_paramstr, "~", 2);
				String v_markerparam = o_baseobj.f_getsepstr(v_paramstr, "~", 3);
				
				g_map_event.p_mapmarkeronclick(v_markerid, v_markername, a_marker.getPosition().longitude,
						a_marker.getPosition().latitude, v_markerparam);
			}
			
			// Returning false leaves the click unconsumed, so the map's default marker handling
			// still runs.
			return false;
		}
		
	}
}
