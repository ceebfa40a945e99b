/*
 * Wraps two map SDKs behind one API. p_initmap records g_maptype and builds either o_bmap around a
 * Baidu MapView or o_gdmap around an AMap MapView. Nearly every later method branches on g_maptype
 * and passes its arguments unchanged to whichever backend was built, so p_initmap must run before
 * any other call. The host activity forwards its lifecycle to the matching view through
 * p_onResume, p_onPause, p_onSaveInstanceState and p_onDestroy. For a g_maptype that matches
 * neither backend, most methods do nothing and the two value-returning ones fall back to fixed
 * results.
 */
package valsaren;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.MapView;

import java.util.ArrayList;

public class o_map{

	/**
	 * There is no Google backend here. With type 2, void calls do nothing, and f_direction returns
	 * false.
	 */
	public static final int g_maptype_baidu=0;
	public static final int g_maptype_gd=1;
	public static final int g_maptype_google=2;
	
	/**
	 * p_initmap builds at most one of these, the one matching g_maptype; the other stays null, and
	 * the branches on g_maptype keep calls away from it.
	 */
	private o_bmap g_bmap=null;
	private o_gdmap g_gdmap=null;

	/**
	 * AMap view; onCreate comes from the Bundle overload of p_initmap, and the other lifecycle
	 * calls come through the p_on methods.
	 */
	private MapView  g_gdmapview;
	private com.baidu.mapapi.map.MapView g_bmapview=null;
	private Activity g_activity=null;
	
	/**
	 * Starts as Baidu (0). The three-argument p_initmap does not set it, so that overload depends
	 * on a value set by an earlier call.
	 */
	private int g_maptype=0;
	
	/**
	 * Current layer shared by p_mapsettype and p_mapchangemaptype: 0 is the normal map and 1 the
	 * satellite layer. Other values can be stored but switch nothing.
	 */
	private int g_mapshowtype=0;
	
	/**
	 * Anchor codes passed through to the backends' p_mapaddmarker; the six-argument p_mapaddmarker
	 * fixes both anchors to bottom-mid.
	 */
	public static final int g_xyanchor_center=0;
	public static final int g_xyanchor_bottommid=1;
	
	public static final int g_txtanchor_leftmid=0;
	public static final int g_txtanchor_bottommid=1;
	
	private o_map_event g_map_event=null;
	
	/**
	 * Builds a backend only when a_maptype is g_maptype_baidu. With any other type it records the
	 * activity, type and event callback and leaves both backends null.
	 */
	public void p_initmap(Activity a_activity,int a_maptype,int a_viewrid,
			                 o_map_event a_o_map_event){
		 g_activity=a_activity;
		 g_maptype=a_maptype;
		 g_map_event=a_o_map_event;
		 if(g_maptype==g_maptype_baidu){
		   // The view id must name a Baidu MapView in the activity's layout, or this cast throws.
		   g_bmapview=(com.baidu.mapapi.map.MapView)a_activity.findViewById(a_viewrid);
		   g_bmap=new o_bmap();
		   g_bmap.p_initbmap(g_bmapview, a_activity);
		   g_bmap.p_setonmapeventlistener(g_map_event);
		   
		 }
	   }
	
	 /**
	  * AMap counterpart: builds o_gdmap only when a_maptype is g_maptype_gd.
	  */
	 public void p_initmap(Activity a_activity,int a_maptype,int a_viewrid,
             Bundle a_savedInstanceState,o_map_event a_o_map_event){
		 g_activity=a_activity;
		 g_maptype=a_maptype;
		 g_map_event=a_o_map_event;
		 if(g_maptype==g_maptype_gd){
			 g_gdmapview=(MapView)a_activity.findViewById(a_viewrid);
			 // The AMap view gets onCreate with the saved state before it is handed to o_gdmap.
			 g_gdmapview.onCreate(a_savedInstanceState);
			 g_gdmap=new o_gdmap();
			 g_gdmap.p_initbmap(g_gdmapview, a_activity);
			 g_gdmap.p_setonmapeventlistener(g_map_event);
		 }
	   }
	 
	 /**
	  * Keeps g_maptype from an earlier call, so it builds o_gdmap only if that value is already
	  * g_maptype_gd; with the default 0 it builds nothing. Unlike the Bundle overload, it never
	  * calls onCreate on the view.
	  */
	 public void p_initmap(Activity a_activity,int a_viewrid,o_map_event a_o_map_event) {
		 g_activity=a_activity;
		 g_map_event=a_o_map_event;
		 if(g_maptype==g_maptype_gd){
			 g_gdmapview=(MapView)a_activity.findViewById(a_viewrid);
			 g_gdmap=new o_gdmap();
			 g_gdmap.p_initbmap(g_gdmapview, a_activity);
			 g_gdmap.p_setonmapeventlistener(g_map_event);
		 }
		}
	 
	public void p_onResume(){
		if(g_maptype==g_maptype_baidu){
		  g_bmapview.onResume();
		}
	    else if(g_maptype==g_maptype_gd){
	      g_gdmapview.onResume();
	    }
	}
	
	public void p_onPause(){
		if(g_maptype==g_maptype_baidu){
		   g_bmapview.onPause();
		}
	    else if(g_maptype==g_maptype_gd){
	      g_gdmapview.onPause();
	    }
   }
	
	/**
	 * Only the AMap view takes saved state here; under Baidu the Bundle is ignored.
	 */
	public void p_onSaveInstanceState(Bundle a_outState){
		if(g_maptype==g_maptype_gd){
			g_gdmapview.onSaveInstanceState(a_outState);
		}
	}
	
	public void p_onDestroy(){
		if(g_maptype==g_maptype_baidu){
		   g_bmapview.onDestroy();
		}
	    else if(g_maptype==g_maptype_gd){
	       g_gdmapview.onDestroy();
	    }
	}
	
	/***
	 * 专门为高德地图服务的
	 */
	public void p_startgpsser(){
		if(g_maptype==g_maptype_gd){
			g_gdmap.p_startgpsser();
		}
	}
	
	/***
	 * 专门为高德地图服务的
	 */
	public void p_stopgpsser(){
		if(g_maptype==g_maptype_gd){
			g_gdmap.p_stopgpsser();
		}
	}
	
	/***
	 * 设置地图事件监听器
	 * @param a_onmapeventlistener
	 */
	public void p_setonmapeventlistener(o_onmapeventlistener a_onmapeventlistener)
	{
		// Gives the listener to the same backend method that p_initmap used for the o_map_event,
		// on the active backend only.
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_setonmapeventlistener(a_onmapeventlistener);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_setonmapeventlistener(a_onmapeventlistener);
		}
	}
	
	/***
	 * 地图规划路径
	 * @param a_firx           起点经度
	 * @param a_firy           起点纬度
	 * @param a_endx           终点经度
	 * @param a_endy           终点纬度
	 */
	public void p_maprouteplan(int a_type,double a_firx,double a_firy,
			                                  double a_endx,double a_endy){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_maprouteplan(a_type,a_firx, a_firy, a_endx, a_endy);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_maprouteplan(a_type,a_firx, a_firy, a_endx, a_endy);
		}
	}

	/**
	 * Only the Baidu backend receives this; under AMap the call is dropped.
	 */
	public void p_setmylocation(double a_x,double a_y,float a_radius){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_setmylocation(a_x, a_y, a_radius);
		}
	}
	
	/***
	 * 地图跳到合适的位置
	 * @param a_x
	 * @param a_y
	 */
	public void p_mapgotogoodxy(double a_x,double a_y){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapgotogoodxy(a_x, a_y);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapgotogoodxy(a_x, a_y);
		}
	}
	
	/***
	 * 地图跳到合适的位置
	 * @param a_minx
	 * @param a_miny
	 * @param a_maxx
	 * @param a_maxy
	 */
	public void p_mapgotoviewbybound(double a_minx,double a_miny,double a_maxx,double a_maxy){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapgotoviewbybound(a_minx, a_miny, a_maxx, a_maxy);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapgotoviewbybound(a_minx, a_miny, a_maxx, a_maxy);
		}
	}
	/***
	 * 地图跳到中心点
	 * @param a_x
	 * @param a_y
	 */
	public void p_mapgotocenter(double a_x,double a_y){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapgotocenter(a_x, a_y);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapgotocenter(a_x, a_y);
		}
	}
	/***
	 * 跳到某个位置
	 * @param a_x
	 * @param a_y
	 * @param a_zoom
	 */
	public void p_mapgotoxy(double a_x,double a_y,float a_zoom)
	{
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapgotoxy(a_x, a_y,a_zoom);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapgotoxy(a_x, a_y,a_zoom);
		}
	}
	/***
	 * @param a_x
	 * @param a_y
	 */
	public void p_mapgotoinmapview(double a_x,double a_y){
		if(g_maptype==g_maptype_baidu){
		   g_bmap.p_mapgotoinshowview(a_x, a_y);
		}
		else if(g_maptype==g_maptype_gd){
		   g_gdmap.p_mapgotoinshowview(a_x, a_y);
		}
	}
	/***
	 * 设置地图比例
	 * @param a_zoom
	 */
	public void p_setmapzoom(float a_zoom)
	{
		if(g_maptype==g_maptype_baidu){
		  g_bmap.p_setbmapzoom(a_zoom);
		}
		else if(g_maptype==g_maptype_gd){
		  g_gdmap.p_setbmapzoom(a_zoom);
		}
	}
	
	/***
	 * 获取地图当前所在的位子
	 * @return
	 */
	public double[]  f_getmapcenxy(){
		// Returns the backend's array as it comes. For a type matching neither backend the result
		// is {0,0}.
		if(g_maptype==g_maptype_baidu){
		  return g_bmap.f_getmapcenxy();
		}
		else if(g_maptype==g_maptype_gd){
		   return g_gdmap.f_getmapcenxy();
		}
		else{
		   return new double[]{0,0};
		}
	}
	
	/***
	 * 地图画圆
	 * @param a_cenx
	 * @param a_ceny
	 */
	public void p_mapdrawcirclecenter(double a_cenx,double a_ceny)
	{
		if(g_maptype==g_maptype_baidu){
		     g_bmap.p_bmapdrawcirclecenter(a_cenx, a_ceny);
		}
		else if(g_maptype==g_maptype_gd){
			 g_gdmap.p_bmapdrawcirclecenter(a_cenx, a_ceny);
		}
	 }
	
	public void p_mapdrawcircle(String a_circleid,double a_cenx,double a_ceny,int a_radius){
		if(g_maptype==g_maptype_baidu){
		     g_bmap.p_mapdrawcircle(a_circleid,a_cenx, a_ceny,a_radius);
		}
		else if(g_maptype==g_maptype_gd){
			 g_gdmap.p_mapdrawcircle(a_circleid,a_cenx, a_ceny,a_radius);
		}
	}
	
	 public void p_mapaddmarker(String a_markerid,String a_markername,
             double a_x,double a_y,String a_imgname,String a_paramstr){
		 // Fixes both the point anchor and the label anchor to bottom-mid before forwarding; use
		 // the eight-argument overload to choose them.
		 if(g_maptype==g_maptype_baidu){
			 g_bmap.p_mapaddmarker(a_markerid, a_markername, a_x, a_y, 
					                 a_imgname, 
					 				 o_map.g_xyanchor_bottommid, 
					 				 o_map.g_txtanchor_bottommid, 
					                 a_paramstr);
		 }
		 else if(g_maptype==g_maptype_gd){
				 g_gdmap.p_mapaddmarker(a_markerid, a_markername, a_x, a_y,a_imgname,o_map.g_xyanchor_bottommid, 
   		                                                                    o_map.g_txtanchor_bottommid,a_paramstr);
		 }
    }
	 
	public void p_mapaddmarker(String a_markerid,String a_markername,
			                                   double a_x,double a_y,String a_imgname,
			                                   int a_xyanchortype,int a_txtanchortype,String a_paramstr){
		 if(g_maptype==g_maptype_baidu){
			 g_bmap.p_mapaddmarker(a_markerid, a_markername, a_x, a_y, 
					                a_imgname, a_xyanchortype, a_txtanchortype,a_paramstr);
		 }
		 else if(g_maptype==g_maptype_gd){
				 g_gdmap.p_mapaddmarker(a_markerid, a_markername, a_x, a_y,a_imgname,a_xyanchortype,a_txtanchortype,a_paramstr);
		 }
	}
	
	/**
	 * Draws a line through the whole coordinate arrays. Use p_mapdrawpolyline_xylen to pass an
	 * explicit point count.
	 */
	public void p_mapdrawpolyline(String a_polylineid,double [] a_xlist,double[] a_ylist,int a_linecolor){
		if(g_maptype==g_maptype_baidu){
		     g_bmap.p_mapdrawpolyline(a_polylineid, a_xlist, a_ylist,a_linecolor); 
		}
	    else if(g_maptype==g_maptype_gd){
	    	 g_gdmap.p_mapdrawpolyline(a_polylineid, a_xlist, a_ylist, a_linecolor);
	    }
	}
	
	/**
	 * 在百度地图上添加marker
	 * @param a_markerid
	 * @param a_markername
	 * @param a_x
	 * @param a_y
	 * @param a_imgname
	 * @param a_xyanchortype
	 * @param a_txtanchortype
	 * @param a_paramstr
	 */
    public void p_mapaddbdmarker(String a_markerid,String a_markername,
            double a_x,double a_y,String a_imgname,
            int a_xyanchortype,int a_txtanchortype,String a_paramstr){
       // Goes to the Baidu backend without checking g_maptype, so it needs the Baidu form of
       // p_initmap.
       g_bmap.p_mapaddmarker(a_markerid, a_markername, a_x, a_y, 
                  a_imgname, a_xyanchortype, a_txtanchortype,a_paramstr);	
	  }
	
	public void  p_mapdrawpolyline_xylen(String a_polylineid,double [] a_xlist,double[] a_ylist,int a_xylen){
		 // Supplies a fixed default line colour and defers to the five-argument overload.
		 p_mapdrawpolyline_xylen(a_polylineid, a_xlist, a_ylist, a_xylen,0xff0000ff);
	}
	
	public void  p_mapdrawpolyline_xylen(String a_polylineid,double [] a_xlist,double[] a_ylist,int a_xylen,int a_linecolor){
		if(g_maptype==g_maptype_baidu){
		     g_bmap.p_mapdrawpolyline(a_polylineid, a_xlist, a_ylist, a_xylen,a_linecolor); 
		}
	    else if(g_maptype==g_maptype_gd){
	    	 g_gdmap.p_mapdrawpolyline(a_polylineid, a_xlist, a_ylist, a_xylen,a_linecolor);
	    }
	}
	
	
	public void p_mapreflash(){
		if(g_maptype==g_maptype_baidu){
			
		}
		
		else if(g_maptype==g_maptype_gd){
			
		}
	}
	
	/***
	 * 设置路况显示
	 * @param a_enable
	 */
	public void p_settrafficenabled(boolean a_enable){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_settrafficenabled(a_enable);
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_settrafficenabled(a_enable);
		}
	}
	
	/***
	 * 设置地图类型
	 * @param a_mapshowtype
	 */
	public void p_mapsettype(int a_mapshowtype){
		
		// Only 0 and 1 change the layer. The value is still stored below when it matches neither
		// branch or no backend exists: p_mapsettype(2) leaves the layer as it is but sets
		// g_mapshowtype to 2.
		if(g_maptype==g_maptype_baidu){
			if(a_mapshowtype==0){
				g_bmap.p_setsatellite(false);
			}
			if(a_mapshowtype==1){
				g_bmap.p_setsatellite(true);
			}
		}
		
		else if(g_maptype==g_maptype_gd){
			if(a_mapshowtype==0){
				g_gdmap.p_setsatellite(false);
			}
			if(a_mapshowtype==1){
				g_gdmap.p_setsatellite(true);
			}
		}
		// Stored last so the next toggle starts from the layer just chosen. For example,
		// p_mapsettype(1) followed by p_mapchangemaptype sets 0 and turns satellite off.
		g_mapshowtype=a_mapshowtype;
	}
	
	/**
	 * Toggles between 0 and 1 and keeps g_mapshowtype in step with the layer, so p_mapsettype and
	 * this method share one state.
	 */
	public void p_mapchangemaptype(){
		 if(g_maptype==g_maptype_baidu){
			 // A stored value other than 0 or 1 matches neither branch, so the toggle does nothing
			 // until p_mapsettype sets 0 or 1.
			 if(g_mapshowtype==0){
				 g_mapshowtype=1;
				 g_bmap.p_setsatellite(true);
			 } 
			 else if(g_mapshowtype==1){
				 g_mapshowtype=0;
				 g_bmap.p_setsatellite(false);
			 }
		 }
		 
		 else if(g_maptype==g_maptype_gd){
			 if(g_mapshowtype==0){
				 g_mapshowtype=1;
				 g_gdmap.p_setsatellite(true);
			 } 
			 else if(g_mapshowtype==1){
				 g_mapshowtype=0;
				 g_gdmap.p_setsatellite(false);
			 }
		 }
	}
	/**
	 * 删除地图中的markder
	 */
	public void p_mapclearallobj()
	{
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_removemapalllblfrommap();
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_removemapalllblfrommap();
		}
	}
	/**
	 * 删除路线
	 */
	public void p_removeroute()
	{
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_removeroute();
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_removeroute();
		}
	}
	
	public void p_hideinfowindow(){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_hideinfowindow();
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_hideinfowindow();
		}
	}
	/**
	 * 弹出窗口显示
	 */
	public void p_showinfowindow(double a_showx,double a_showy,
			              o_mapinfowinopt a_mapinfowinopt,final int a_yoffset){
		// Passes the option object and the vertical offset unchanged to the active backend.
		if(g_maptype==g_maptype_baidu){
			 g_bmap.p_showinfowindow(a_showx, a_showy, a_mapinfowinopt, a_yoffset);
		}
		
		else if(g_maptype==g_maptype_gd){
			 g_gdmap.p_showinfowindow(a_showx, a_showy, a_mapinfowinopt, a_yoffset);
		}
	}
	/**
	 * 删除给定ID的marker
	 * @param a_markerid
	 */
	public void p_mapdelmarkerbymarkerid(String a_markerid)
	{
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapdelmarkerbymarkerid(a_markerid);
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapdelmarkerbymarkerid(a_markerid);
		}
	}
	/**
	 * 批量删除marker
	 * @param a_linelst
	 */
	public void p_mapdelmarkerbymarkerid(ArrayList<String> a_linelst)
	{
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapdelmarkerbymarkerid(a_linelst);
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapdelmarkerbymarkerid(a_linelst);
		}
	}
	
	/**
	 * 根据markertype 删除marker
	 * @param a_markertype
	 */
	public void p_mapdelmarkerbymarkertype(String a_markertype)
	{
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapdelmarkerbymarkertype(a_markertype);
		}
		
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapdelmarkerbymarkertype(a_markertype);
		}
	}
	
	
	public void p_mapdrawline(String a_lineid,double a_firx,double a_firy,double a_secx,
                                                double a_secy,int a_linecolor){
		if(g_maptype==g_maptype_baidu){
			g_bmap.p_mapdrawline(a_lineid, a_firx, a_firy, a_secx,a_secy, a_linecolor);
		}
		else if(g_maptype==g_maptype_gd){
			g_gdmap.p_mapdrawline(a_lineid, a_firx, a_firy, a_secx, a_secy, a_linecolor);
		}
	}
	
	public boolean f_direction(double a_startx,double a_starty,double a_endx,double a_endy)
	{
		// The result comes straight from the active backend.
		if(g_maptype==g_maptype_baidu){
			 return g_bmap.f_direction(a_startx, a_starty, a_endx, a_endy);
		}
		else if(g_maptype==g_maptype_gd){
			return g_gdmap.f_direction(a_startx, a_starty, a_endx, a_endy);
		}
		return false;
	}
}
