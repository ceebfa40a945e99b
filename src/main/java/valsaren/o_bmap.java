/*
 * Wraps one map view and its map object so the rest of the app can place, replace and remove
 * markers, labels, polylines and circles, move the camera, show the user's own location, plan
 * routes and hand off to the external map app for navigation. Callers pass coordinates as x =
 * longitude and y = latitude, and each method swaps them into LatLng(latitude, longitude).
 * Overlays the caller wants to manage by id live in 1000 parallel slots. An empty id marks a free
 * slot. Adding with an existing id first removes the old overlay, and a full table shows a message
 * and draws nothing. p_initbmap must run first, because it fills the id slots and keeps the map
 * object that every other method uses.
 */
package valsaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jalviro.o_baseobj;
import jalviro.o_lang;

import zzzx.appfun.mainfun.R;

/**
 * Holds the map, the overlay slot table and the event hooks for one map view; the nested listeners
 * forward map clicks, marker clicks and route results back through these fields.
 */
public class o_bmap {
    private MapView g_bmapview=null;
    private BaiduMap g_bdmap=null;
    private Activity g_activity=null;

    /**
     * Set by p_setsatellite: 1 while the satellite layer is shown, 0 for the normal map.
     */
    public int  g_maptype=0;	//地图类型
    public Drawable g_mylocdrawable=null; //自己位置
    /**
     * Set only when a driving route is drawn, so p_removeroute can take it off the map;
     * p_removemapalllblfrommap resets it to null after clearing the map.
     */
    private OverlayManager g_maprouteoverlay = null;

    /**
     * Slot i of g_markerobjlst, g_markerlbllst and g_markeridlst all describe one managed overlay;
     * a slot is in use only while its id string is non-empty.
     */
    private Overlay[] g_markerobjlst=new Overlay[1000]; //图标
    /**
     * Text labels exist only for point markers from p_mapaddmarker; lines and circles leave this
     * slot null.
     */
    private Overlay[] g_markerlbllst=new Overlay[1000]; //标签
    private String[] g_markeridlst=new String[1000]; //图标的ID

    private o_onmapeventlistener g_onmapeventlistener=null;
    private InfoWindow g_infowindow=null;   //图标弹出窗口

    /**
     * Consulted for map clicks, marker clicks and custom marker icons; while it is null those
     * events are dropped and the default icon is used.
     */
    private o_map_event g_map_event=null; //地图事件

    /**
     * Created lazily on the first route request and reused afterwards, so its result listener is
     * registered only once.
     */
    private RoutePlanSearch g_mapsearch = null;

    //加载地图，并显示我这地图的位置号
    public void p_initbmap(MapView a_bmapview, final Activity a_activity)
    {
        // Kept for showing messages and starting the navigation activity.
        this.g_activity=a_activity;
        this.g_bmapview=a_bmapview;
        this.g_bdmap = this.g_bmapview.getMap();
        this.g_bdmap.setMyLocationEnabled(true);
        this.g_bdmap.setOnMapClickListener(new o_OnMapClickListener());

        // Every id slot must start as "" rather than null, because the lookup helpers call equals
        // and indexOf on each entry.
        int v_i=0;
        for(v_i=0;v_i<1000;v_i++){
            this.g_markeridlst[v_i]="";
        }
        //设置固定(不能旋转)
        this.g_bdmap.getUiSettings().setRotateGesturesEnabled(false);
        // Rotation and tilt are turned off while pinch zoom stays on, so the map stays flat and
        // north-up.
        this.g_bdmap.getUiSettings().setOverlookingGesturesEnabled(false);
        this.g_bdmap.getUiSettings().setZoomGesturesEnabled(true);
        this.g_bdmap.getUiSettings().setCompassEnabled(false);

        //隐藏放大缩小
        this.g_bmapview.showZoomControls(false);
        // Besides hiding the built-in zoom controls, finds the first ZoomControls child view and
        // sets it to GONE.
        int v_viewcount = this.g_bmapview.getChildCount();
        for (v_i =0; v_i< v_viewcount; v_i++) {
            View v_childview = this.g_bmapview.getChildAt(v_i);
            if (v_childview instanceof ZoomControls){
                v_childview.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * a_type 0 asks for a driving route, 1 for transit and 2 for walking; any other value sends no
     * request, and the result arrives later through o_OnGetRoutePlanResultListener.
     */
    public void p_maprouteplan( int a_type,double a_firx,double a_firy,double a_endx,double a_endy  )
    {
        // A start longitude between -1 and 1 counts as no position, so nothing is requested; for
        // example 0.0 is skipped and 116.3 goes ahead.
        if ((a_firx<-1)||(a_firx>1)){ //路线计算
            if(g_mapsearch==null){
                this.g_mapsearch =  RoutePlanSearch.newInstance();
                this.g_mapsearch.setOnGetRoutePlanResultListener(new o_OnGetRoutePlanResultListener());
            }

            // Removes the previously drawn route before the new request, so only one route overlay
            // is on the map at a time.
            this.p_removeroute();
            PlanNode v_stNode = PlanNode.withLocation(new LatLng(a_firy, a_firx));
            PlanNode v_etNode = PlanNode.withLocation(new LatLng( a_endy, a_endx));
            if (a_type==0) {
                this.g_mapsearch.drivingSearch((new DrivingRoutePlanOption()).from(v_stNode).to(v_etNode));
            }
            if (a_type==1) {
                this.g_mapsearch.transitSearch((new TransitRoutePlanOption()).from(v_stNode).to(v_etNode));
            }
            if (a_type==2) {
                this.g_mapsearch.walkingSearch((new WalkingRoutePlanOption()).from(v_stNode).to(v_etNode));
            }
        }
    }

    //显示带备注的
    public void p_showinfowindow(double a_showx,double a_showy,o_mapinfowinopt a_mapinfowinopt,int a_yoffset)
    {
        //创建InfoWindow展示的view
        View v_infoWindow = a_mapinfowinopt.f_getmapinfowinview();
        // Replaces the stored window each call; the map shows one info window, and a_yoffset
        // shifts the view vertically from the anchor point.
        this.g_infowindow =new InfoWindow(v_infoWindow, new LatLng(a_showy, a_showx), a_yoffset);
        g_bdmap.showInfoWindow(this.g_infowindow);
    }


    //====影响所有的标注地图
    public void p_setonmapeventlistener(o_map_event a_map_event)
    {
        // Also installs the marker click listener, because that listener reads g_map_event and
        // does nothing while it is null.
        this.g_map_event=a_map_event;
        this.g_bdmap.setOnMarkerClickListener(new o_OnMarkerClickListener());
    }

    //设置圆圈显示:a_x:经度; a_y:纬度; a_radius:半径(单位米)
    public void p_setmylocation(double a_x,double a_y,float a_radius)
    {
        // The radius becomes the accuracy circle drawn around the user's dot; the heading is
        // always fixed at 100.
        MyLocationData v_locdata = new MyLocationData.Builder()
                .accuracy(a_radius)
                .direction(100).latitude(a_y)
                .longitude(a_x).build();

        // Enables the location layer again so the data shows even if it was turned off after
        // p_initbmap.
        g_bdmap.setMyLocationEnabled(true);
        g_bdmap.setMyLocationData(v_locdata);
    }

    /**
     * Linear scan of all 1000 slots for an exact id match, returning the first matching index or
     * -1; the id slots must already be filled by p_initbmap.
     */
    public int f_getmarkeridxbyid(String a_markerid)
    {
        //根据点查找ID
        int v_rsidx=-1;
        int v_i=0;
        for(v_i=0;v_i<1000;v_i++){
            if (this.g_markeridlst[v_i].equals(a_markerid)){
                v_rsidx=v_i;
                break;
            }
        }
        return v_rsidx;
    }

    /**
     * Matches by object identity against the main overlay in each slot, so a label overlay or an
     * overlay not stored here gives -1.
     */
    public int f_getmarkeridxbymarker(Marker a_marker)
    {
        //根据点查找ID
        int v_rsidx=-1;
        int v_i=0;
        for(v_i=0;v_i<1000;v_i++){
            if (this.g_markerobjlst[v_i] == a_marker){
                v_rsidx=v_i;
                break;
            }
        }
        return v_rsidx;
    }

    /**
     * Returns the lowest free slot (empty id) or -1 when all 1000 are taken; callers treat -1 as a
     * full table.
     */
    public int f_getnewmarkeridx()
    {
        //获取新增标签ID
        int v_rsidx=-1;
        int v_i=0;
        for(v_i=0;v_i<1000;v_i++){
            if (this.g_markeridlst[v_i].equals("")){
                v_rsidx=v_i;
                break;
            }
        }
        return v_rsidx;
    }

    //查看一片区域
    public void p_mapgotoviewbybound(double a_minx,double a_miny,double a_maxx,double a_maxy)
    {
        // Same near-zero guard as the other camera moves: a minimum longitude inside [-1, 1]
        // leaves the view unchanged.
        if ((a_minx>1)||(a_minx<-1)){
            LatLng v_southwest = new LatLng(a_miny,a_minx);
            LatLng v_northeast = new LatLng(a_maxy,a_maxx);
            // The builder takes the two corners in any order and works out the smallest box that
            // holds both; the camera then animates to fit it.
            LatLngBounds v_bounds = new LatLngBounds.Builder().include(v_northeast).include(v_southwest).build();
            MapStatusUpdate v_mapstatusupdate = MapStatusUpdateFactory.newLatLngBounds(v_bounds);
            this.g_bdmap.animateMapStatus(v_mapstatusupdate);
        }
    }

    /**
     * Stores the second listener type, then installs the same marker click listener as the other
     * overload.
     */
    public void p_setonmapeventlistener(o_onmapeventlistener a_onmapeventlistener)
    {
        this.g_onmapeventlistener=a_onmapeventlistener;
        this.g_bdmap.setOnMarkerClickListener(new o_OnMarkerClickListener());
    }

    // 画线
    public void p_mapdrawline(String a_lineid,double a_firx
            ,double a_firy,double a_secx,double a_secy,int a_linecolor)
    {
        // Packs the two endpoints into arrays so a single segment goes through the same slot and
        // filtering logic as any polyline.
        double[] v_xlst=new double[2];
        double[] v_ylst=new double[2];

        v_xlst[0]=a_firx;
        v_xlst[1]=a_secx;

        v_ylst[0]=a_firy;
        v_ylst[1]=a_secy;

        this.p_mapdrawpolyline(a_lineid,v_xlst,v_ylst,a_linecolor);
    }

    //画线
    public void p_mapdrawpolyline(String a_polylineid, double[] a_xlist,double[] a_ylist
            ,int a_linecolor)
    {
        //====查询是否重复
        int v_markeridx = this.f_getmarkeridxbyid(a_polylineid);
        // Reusing an id replaces the old overlay: its slot is freed here and the new line may land
        // in a different slot.
        if (v_markeridx>-1){
            this.p_removemarkerbyidx(v_markeridx);
        }

        // If the table is full the old overlay with this id is already gone, so the call leaves
        // nothing drawn under that id.
        v_markeridx = this.f_getnewmarkeridx();
        int v_num=0;
        if (v_markeridx>-1){
            List<LatLng> v_list = new ArrayList<LatLng>();
            // Points whose latitude is exactly 0 are dropped as missing; both arrays must be at
            // least as long as a_xlist.
            for(int v_i=0;v_i<a_xlist.length;v_i++){
                //如果是0的就不显示了
                if (a_ylist[v_i]==0)
                    continue;
                v_list.add(new LatLng(a_ylist[v_i], a_xlist[v_i]));

                v_num=v_num+1;
            }

            // At least two kept points are needed; with fewer, nothing is drawn and the slot stays
            // free, for example latitudes {30.5, 0, 0} keep one point and draw nothing.
            if (v_num>1){
                OverlayOptions polylineopt = new PolylineOptions().points(v_list).color(a_linecolor).width(7);
                this.g_markerobjlst[v_markeridx]=g_bdmap.addOverlay(polylineopt);
                this.g_markeridlst[v_markeridx]=a_polylineid;
            }
        }else{
            // Shown only when all 1000 slots are in use; the caller has to clear overlays before
            // more can be added.
            o_baseobj.p_showmessage_delay(this.g_activity, "地图标注太多，请先清除地图", 3);
        }
    }

    /**
     * Uses only the first a_xylen pairs and does not drop zero latitudes; for example a_xylen 5
     * with 3-element arrays uses 3 points.
     */
    public void p_mapdrawpolyline(String a_polylineid, double[] a_xlist,double[] a_ylist
            ,int a_xylen,int a_linecolor)
    {
        //====查询是否重复
        int v_markeridx = this.f_getmarkeridxbyid(a_polylineid);
        if (v_markeridx>-1){
            this.p_removemarkerbyidx(v_markeridx);
        }

        v_markeridx = this.f_getnewmarkeridx();
        int v_num=0;
        if (v_markeridx>-1){
            List<LatLng> v_list = new ArrayList<LatLng>();
            for(int v_i=0;v_i<a_xylen;v_i++){
                // Caps the count at the x array length so an a_xylen that is too large cannot
                // index past it; the y array must be at least as long.
                if (v_i<a_xlist.length){
                    v_list.add(new LatLng(a_ylist[v_i], a_xlist[v_i]));
                    v_num=v_num+1;
                }
            }

            if (v_num>1){
                OverlayOptions polylineopt = new PolylineOptions().points(v_list).color(a_linecolor).width(7);
                this.g_markerobjlst[v_markeridx]=g_bdmap.addOverlay(polylineopt);
                this.g_markeridlst[v_markeridx]=a_polylineid;
            }
        }else{
            o_baseobj.p_showmessage_delay(this.g_activity, "地图标注太多，请先清除地图", 3);
        }
    }

    //删除地图点
    public void p_mapdelmarkerbymarkerid(String a_markerid)
    {
        //====查询是否重复
        int v_markeridx = this.f_getmarkeridxbyid(a_markerid);
        if (v_markeridx>-1){
            this.p_removemarkerbyidx(v_markeridx);
        }
    }

    /**
     * Removes each listed id if present; ids that are not found are skipped silently.
     */
    public void p_mapdelmarkerbymarkerid(ArrayList<String> a_linelst)
    {
        for(int v_i=0;v_i<a_linelst.size();v_i++){
            int v_markeridx = this.f_getmarkeridxbyid(a_linelst.get(v_i));
            if (v_markeridx>-1){
                this.p_removemarkerbyidx(v_markeridx);
            }
        }
    }

    /**
     * Removes every slot whose id contains a_markertype anywhere, so "bus" also matches "bus_12"
     * and "minibus"; an empty string matches every slot, including free ones.
     */
    public void p_mapdelmarkerbymarkertype(String a_markertype)
    {
        for(int v_i=0;v_i<this.g_markeridlst.length;v_i++){
            if (this.g_markeridlst[v_i].indexOf(a_markertype)>-1){
                this.p_removemarkerbyidx(v_i);
            }
        }
    }

    //地图导航
    public void p_mapgotogoodxy(double a_x,double a_y)
    {
        // Centres on the point at fixed zoom 15 unless the longitude is within [-1, 1], which is
        // treated as no position.
        if ((a_x>1)||(a_x<-1)){
            MapStatusUpdate v_mapstatusupdate  = MapStatusUpdateFactory.newLatLngZoom(new LatLng(a_y,a_x), 15);
            this.g_bdmap.animateMapStatus(v_mapstatusupdate);
        }
    }
    /**
     * Same as p_mapgotogoodxy but with the caller's zoom level.
     */
    public void p_mapgotoxy(double a_x,double a_y,float a_zoom)
    {
        if ((a_x>1)||(a_x<-1)){
            MapStatusUpdate v_mapstatusupdate  = MapStatusUpdateFactory.newLatLngZoom(new LatLng(a_y,a_x), a_zoom);
            this.g_bdmap.animateMapStatus(v_mapstatusupdate);
        }
    }

    /**
     * Pans to the point and keeps the current zoom; also used by p_mapgotoinshowview.
     */
    public void p_mapgotocenter(double a_x,double a_y)
    {
        if ((a_x>1)||(a_x<-1)){
            MapStatusUpdate v_mapstatusupdate= MapStatusUpdateFactory.newLatLng(new LatLng(a_y,a_x));
            this.g_bdmap.animateMapStatus(v_mapstatusupdate);
        }
    }

    //根据名称获取图片ID
    private BitmapDescriptor f_getobjdrawablebyimgname(String a_imgname)
    {
        // The registered map event supplies icons by name first; a null result or no registered
        // event falls back to the map_pub drawable.
        int v_rid=0;
        BitmapDescriptor v_bitmapdescriptor=null;
        if(this.g_map_event!=null){
            v_bitmapdescriptor=this.g_map_event.f_getmapmarkimgbyimgname(a_imgname);
        }

        if(v_bitmapdescriptor==null){
            v_rid = R.drawable.map_pub;
            v_bitmapdescriptor = BitmapDescriptorFactory.fromResource(v_rid);
        }

        return v_bitmapdescriptor;
    }
    //在地图上加值
    public void p_mapaddmarker(String a_markerid,String a_markername,double a_mapx,double a_mapy,
                               String a_imgname,int a_anchortype,int a_txtanchortype,String a_paramstr)
    {
        //====查询是否重复
        int v_markeridx = this.f_getmarkeridxbyid(a_markerid);
        // The name is passed through o_lang.f_lang once, and the result feeds both the marker
        // title and the text label.
        String v_localname = o_lang.f_lang(a_markername);
        if (v_markeridx>-1){
            this.p_removemarkerbyidx(v_markeridx);
        }

        v_markeridx = this.f_getnewmarkeridx();
        if (v_markeridx>-1){
            //锚点
            float v_anchortype_x=0;
            float v_anchortype_y=0;

            // Anchor type 0 puts the icon centre on the point and 1 puts its bottom centre there;
            // any other value leaves the anchor at (0, 0).
            if(a_anchortype==0){ //中心
                v_anchortype_x=0.5f;
                v_anchortype_y=0.5f;
            }
            if(a_anchortype==1){ //底边
                v_anchortype_x=0.5f;
                v_anchortype_y=1f;
            }

            //主体
            LatLng v_latlng = new LatLng(a_mapy, a_mapx);
            // The title packs id, translated name and parameter string joined by "~";
            // onMarkerClick splits it back into those three fields, so the title is the only way a
            // click learns the marker's id.
            OverlayOptions markeropt=new MarkerOptions().position(v_latlng)
                    .icon(this.f_getobjdrawablebyimgname(a_imgname))
                    .zIndex(9)
                    .title(a_markerid+"~"+v_localname+"~"+a_paramstr)
                    .anchor(v_anchortype_x,v_anchortype_y);

            this.g_markerobjlst[v_markeridx]=g_bdmap.addOverlay(markeropt);

            //标签
            OverlayOptions textOption = new TextOptions()
                    .align(1, 32)
                    .fontSize(29)
                    .fontColor(0xFF66CC66) //绿色
                    .text("    "+v_localname)
                    .position(v_latlng);


            // The label is a separate overlay in the parallel array, so p_removemarkerbyidx must
            // remove it along with the marker.
            this.g_markerlbllst[v_markeridx]=g_bdmap.addOverlay(textOption);

            this.g_markeridlst[v_markeridx]=a_markerid;
        }else{
            o_baseobj.p_showmessage_delay(this.g_activity, "地图标注太多，请先清除地图", 3);
        }

    }

    /**
     * a_markeridx must be between 0 and 999; both overlays in the slot are taken off the map and
     * the slot is marked free.
     */
    public void p_removemarkerbyidx(int a_markeridx)
    {
        if (this.g_markerobjlst[a_markeridx]!=null){
            this.g_markerobjlst[a_markeridx].remove();
        }
        if (this.g_markerlbllst[a_markeridx]!=null){
            this.g_markerlbllst[a_markeridx].remove();
        }
        // Clearing the id is what frees the slot for f_getnewmarkeridx and hides it from the id
        // lookups.
        this.g_markeridlst[a_markeridx]="";
    }

    //切换卫星图
    public void p_setsatellite(boolean a_isvisible)
    {
        // Records the map type for callers, then switches the base layer to match.
        this.g_maptype=0;
        if (a_isvisible){
            this.g_maptype=1;
        }
        if(a_isvisible==true){
            this.g_bdmap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }else{
            this.g_bdmap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    public void p_settrafficenabled(boolean a_enable)
    {
        this.g_bdmap.setTrafficEnabled(a_enable);
    }

    public void p_hideinfowindow()
    {
        this.g_bdmap.hideInfoWindow();
    }

    /**
     * Removes every managed slot first so the id table is empty, then clears the whole map, which
     * also removes untracked overlays such as circle centres, circle areas and the route.
     */
    public void p_removemapalllblfrommap()
    {
        //标注
        for(int v_i=0;v_i<1000;v_i++){
            if (this.g_markeridlst[v_i].equals("")==false){
                this.p_removemarkerbyidx(v_i);
            }
        }

        this.g_bdmap.clear();
        // The route overlay was already removed by clear, so this stops p_removeroute from trying
        // to remove it again.
        g_maprouteoverlay = null;
    }

    /**
     * Does nothing before any driving route has been drawn.
     */
    public void p_removeroute()
    {
        if(g_maprouteoverlay!=null){
            g_maprouteoverlay.removeFromMap();
        }
    }

    /**
     * Jumps to the zoom level without animation, unlike the goto methods.
     */
    public void p_setbmapzoom(float a_zoom)
    {
        g_bdmap.setMapStatus(MapStatusUpdateFactory.zoomTo(a_zoom));
    }

    //获取目前地图中心坐标
    public double[] f_getmapcenxy()
    {
        // Returns {longitude, latitude} of the current map centre, in the same x, y order the rest
        // of the class takes.
        double[] v_mapcen= new double[2];
        LatLng v_latLng = g_bdmap.getMapStatus().target;
        v_mapcen[0]=v_latLng.longitude;
        v_mapcen[1]=v_latLng.latitude;
        return v_mapcen;
    }

    /**
     * Draws a centre icon that is not stored in the slot table, so only p_removemapalllblfrommap
     * removes it.
     */
    public void p_bmapdrawcirclecenter(LatLng a_latlng)
    {
        OverlayOptions markeropt =new MarkerOptions().anchor(0.5f,0.5f)
                .position(a_latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.circlecenter))
                .zIndex(9).title("圆心");
        if (markeropt != null) {
            this.g_bdmap.addOverlay(markeropt);
        }
    }

    /**
     * Same as the LatLng overload, with the coordinates passed as x = longitude and y = latitude.
     */
    public void p_bmapdrawcirclecenter(double a_cenx,double a_ceny)
    {
        OverlayOptions markeropt =new MarkerOptions().anchor(0.5f,0.5f)
                .position(new LatLng( a_ceny, a_cenx)).icon(BitmapDescriptorFactory.fromResource(R.drawable.circlecenter))
                .zIndex(9).title("圆心");
        if (markeropt != null) {
            this.g_bdmap.addOverlay(markeropt);
        }
    }

    //搜索画圈
    public void p_mapdrawcircle(String a_circleid,double a_cenx,double a_ceny,int a_radius)
    {
        //====查询是否重复
        int v_markeridx = this.f_getmarkeridxbyid(a_circleid);
        if (v_markeridx>-1){
            this.p_removemarkerbyidx(v_markeridx);
        }

        // Circles take one slot and have no label; the radius is in metres.
        v_markeridx = this.f_getnewmarkeridx();
        if (v_markeridx>-1){
            //lat纬度 lng经度
            OverlayOptions circleOption = new CircleOptions().center(new LatLng( a_ceny, a_cenx))
                    .radius(a_radius).fillColor(0x80075CD2) //半透明蓝色
                    .stroke(new Stroke(1, 0x99075CD2))  //蓝色边框
                    ;

            this.g_markerobjlst[v_markeridx]=g_bdmap.addOverlay(circleOption);
            this.g_markeridlst[v_markeridx]=a_circleid;
        }else{
            o_baseobj.p_showmessage_delay(this.g_activity, "地图标注太多，请先清除地图", 3);
        }

    }

    /**
     * The circle is not tracked in the slot table, so clearing the whole map is the only way this
     * class removes it.
     */
    public void p_bmapdrawcirclearea(LatLng a_latlng,int a_radius )
    {
        //lat纬度 lng经度
        OverlayOptions circleOption = new CircleOptions().center(a_latlng)
                .radius(a_radius).fillColor(0x80075CD2) //半透明蓝色
                .stroke(new Stroke(1, 0x99075CD2))  //蓝色边框
                ;

        if (circleOption != null) {
            this.g_bdmap.addOverlay(circleOption);
        }
    }

    //查看是否在可视范围内
    public void p_mapgotoinshowview(double a_x,double a_y)
    {
        //获取中点
        Point v_pt = this.g_bdmap.getMapStatus().targetScreen;
        // Projects the top-left screen corner to get the north-west edge of the visible area.
        Point v_ltpt = new Point();
        v_ltpt.x=0;
        v_ltpt.y=0;
        Projection v_bdmappro=this.g_bdmap.getProjection();
        LatLng v_ltlatlng= null;
        if (v_bdmappro!=null){
            v_ltlatlng=v_bdmappro.fromScreenLocation(v_ltpt);
        }

        Point v_rbpt = new Point();
        // Doubling the centre's screen point gives the bottom-right corner when the centre is
        // mid-screen; for example centre (540, 960) gives (1080, 1920).
        v_rbpt.x=v_pt.x*2;
        v_rbpt.y=v_pt.y*2;

        LatLng v_rblatlng = null;
        if (v_bdmappro!=null){
            v_rblatlng = v_bdmappro.fromScreenLocation(v_rbpt);
        }

        // If the projection is unavailable nothing happens; otherwise a point strictly inside the
        // box stays put, and any other point, including one exactly on an edge, is centred.
        if ((v_ltlatlng!=null)&&(v_rblatlng!=null)){
            //在范围内直接退出
            if ((a_x>v_ltlatlng.longitude)&&(a_x<v_rblatlng.longitude)&&
                    (a_y>v_rblatlng.latitude)&&(a_y<v_ltlatlng.latitude)){
                return;
            }
            //不在范围内跳到地图中点
            this.p_mapgotocenter(a_x,a_y);
        }
    }

    //百度导航
    public boolean f_direction(double a_startx, double a_starty, double a_endx, double a_endy)
    {
        // Stays true unless the end point is valid and the map app is missing, so a bad position
        // or a URI parse failure still returns true.
        boolean v_hasbaiduapp=true;
        try {
            // Both end coordinates must be positive; any zero or negative value shows the
            // no-position message and starts nothing.
            if (a_endx>0 && a_endy>0) {
                if (o_baseobj.f_isavailable(this.g_activity, "com.baidu.BaiduMap") == false) {
                    v_hasbaiduapp=false;
                }else {

                    // The intent URI writes each point as latitude then longitude and asks for
                    // driving mode in the external map app.
                    Intent v_intent = Intent.getIntent("intent://map/direction?origin=latlng:" + a_starty + "," + a_startx
                            + "|name:起点&destination=latlng:" + a_endy + "," + a_endx
                            + "|name:终点&mode=driving&src=yourCompanyName|yourAppName"
                            + "#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end");
                    this.g_activity.startActivity(v_intent);
                }
            }else{
                o_baseobj.p_showmessage_delay(g_activity, "终端无位置,无法开启", 2);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Callers can use false to offer some other way to navigate.
        return v_hasbaiduapp;
    }


    private class o_OnInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener
    {
        //地图上提示框点击
        @Override
        public void onInfoWindowClick() {

        }

    }


    /**
     * Forwards a plain map click to g_map_event as (longitude, latitude); clicks on points of
     * interest are not handled here.
     */
    private class o_OnMapClickListener implements BaiduMap.OnMapClickListener
    {
        //点击了地图
        @Override
        public void onMapClick(LatLng latLng) {
            // Clicks are dropped until p_setonmapeventlistener has stored an event object.
            if(g_map_event!=null){
                g_map_event.p_maponclick(latLng.longitude,latLng.latitude);
            }
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    }

    /**
     * Recovers the id, name and parameter string from the marker title built in p_mapaddmarker and
     * forwards them with the marker's position.
     */
    private class o_OnMarkerClickListener implements BaiduMap.OnMarkerClickListener
    {
        //标志点
        @Override
        public boolean onMarkerClick(Marker marker)
        {
            if(g_map_event!=null){
                // Markers not made by p_mapaddmarker, such as the circle centre with its plain
                // title, produce fields that do not match any managed id.
                String v_paramstr = marker.getTitle();
                String v_markerid=o_baseobj.f_getsepstr(v_paramstr,"~",1);
                String v_markername = o_baseobj.f_getsepstr(v_paramstr,"~",2);
                String v_markerparam = o_baseobj.f_getsepstr(v_paramstr,"~",3);

                g_map_event.p_mapmarkeronclick(v_markerid,v_markername,marker.getPosition().longitude
                        ,marker.getPosition().latitude,v_markerparam);
            }

            return false;

        }

    }

    //====检索事件
    private class o_OnGetRoutePlanResultListener implements OnGetRoutePlanResultListener
    {
        //路线
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result)
        {
            // A null result or any error code shows the failure message, and a null result then
            // ends the callback.
            if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
                o_baseobj.p_showmessage_delay(g_activity, "路线规划失败", 3);
            }
            if (result == null) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                o_baseobj.p_showmessage_delay(g_activity, "路线规划失败", 3);
            }
            // Only a successful result draws: the first route line is shown and the camera zooms
            // to fit it.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(g_bdmap);
                // Stored before drawing so p_removeroute and the next route request can take this
                // overlay off the map.
                g_maprouteoverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult arg0)
        {

        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult arg0)
        {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult arg0)
        {

        }

    }
}
