package valsaren;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * Callback set given to both wrappers. Implementers must supply marker images for both SDKs,
 * because each uses its own BitmapDescriptor class.
 */
public interface o_map_event {

	//-- 回调函数返回对象的名称，X，Y坐标，此坐标分别是地理坐标
	public void p_maprsgeocoder(String a_getaddress,String a_city
			                         ,int a_errorcode,String a_msg,String a_x,String a_y);
		
	/**
	 * Overload taking a result count and an array of strings.
	 */
	public void  p_mapqrypoi(int a_poicount,String a_arr[]);
	/**
	 * Overload taking one address and a centre coordinate.
	 */
	public void  p_mapqrypoi(String a_getaddress,double a_cenx,double a_ceny);
	
	public void    p_maponclick(double a_x,double a_y);
	
	public  void   p_mapmarkeronclick(String a_tabletype,
			         String a_id,double a_x,double a_y,String a_markertype);
	
	/**
	 * Used by the Baidu wrapper.
	 */
	public com.baidu.mapapi.map.BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname);
	/**
	 * Used by the AMap wrapper.
	 */
	public BitmapDescriptor f_getgdmapmarkimgbyimgname(String a_imgname);
	//-------------------定位处理需要
	public void p_myphonegpsupdate(boolean a_isok,
			                                     int a_errcode,
			                                     double a_x,double a_y,
			                                     double a_oldx,double a_oldy, 
			                                     double a_speed,
			                                     int    a_satellite,
			                                     String a_addressstr);
}
