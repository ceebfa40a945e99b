/*
 * Callback contract the map code calls back into: reverse-geocode and POI query results, map and
 * marker taps, marker icon lookup by image name, and phone location updates.
 */
package valsaren;

import com.amap.api.maps.model.BitmapDescriptor;

public interface o_map_event {

	//-- 回调函数返回对象的名称，X，Y坐标，此坐标分别是地理坐标
	public void p_maprsgeocoder(String a_reqtype,String a_reqparam
			                         ,int a_reqid,String a_provincename,String a_cityname,String a_xydesc);
		
	public void  p_mapqrypoi(int a_poinum,String a_poilststr[]);
	public void  p_mapqrypoi(String a_poiname,double a_poix,double a_poiy);
	
	public void    p_maponclick(double a_x,double a_y);
	
	public  void   p_mapmarkeronclick(String a_markerid,
			         String a_markername,double a_x,double a_y,String a_paramstr);
	
	/**
	 * There are two icon lookups because each SDK has its own BitmapDescriptor type; the
	 * unqualified one is AMap's, from the import.
	 */
	public com.baidu.mapapi.map.BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname);
	public BitmapDescriptor f_getgdmapmarkimgbyimgname(String a_imgname);
	//-------------------定位处理需要
	public void p_myphonegpsupdate(boolean a_gpsstate,
			                                     int a_gpstype,
			                                     double a_gpsx,double a_gpsy,
			                                     double a_gpsradius,double a_gpsspeed, 
			                                     double a_gpsdirection,
			                                     int    a_errcode,
			                                     String a_errdesc);
}
