/*
 * Looks up the address for a coordinate through AMap's GeocodeSearch and hands it to an
 * o_map_event, together with the request id that the caller got back. f_getaddrdescbyxy queues the
 * id, type and parameter and then fires an asynchronous query. The listener removes the oldest
 * queued entry for each reply, so replies are matched to requests by order alone and not by
 * anything in the reply. Failures show a delayed message through o_baseobj instead of calling the
 * event. getLatlon starts a lookup from a place name whose result the listener ignores.
 */
package valsaren;

import android.app.Activity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import jalviro.o_baseobj;

//**********************************************地理位置解析和逆解析**********************************************
public class o_gdgeocoder {
	private GeocodeSearch geocoderSearch;
	private String addressName;                          //地址描述
	/**
	 * The id is incremented before use, so the first request returns 1001.
	 */
	private int g_reqid=1000;                            //请求编号
	private java.util.LinkedList<String[]> g_reqlst=new java.util.LinkedList<String[]>();  //未返回的请求:编号,类型,参数
	private o_map_event g_map_event=null;                //地图事件对象
	private Activity        g_activity=null;             //关联活动窗体
	public o_gdgeocoder(o_map_event a_map_event,Activity a_activity){
		g_map_event=a_map_event;
		g_activity=a_activity;
		geocoderSearch = new GeocodeSearch(a_activity);
		geocoderSearch.setOnGeocodeSearchListener(new o_ongeocodesearchlistener());
	}
    //----------------------------------------------------------------------------------
    //功能                   :通过经纬度点获取地址描述
    //----------------------------------------------------------------------------------
    public int f_getaddrdescbyxy(String a_reqtype,String a_reqparam,double a_x,double a_y){
    	// Each request's id, type and parameter wait in order; every answer, in the order asked,
    	// takes the oldest.
    	g_reqid+=1;
    	g_reqlst.add(new String[]{String.valueOf(g_reqid),a_reqtype,a_reqparam});
    	// LatLonPoint takes latitude first, so a_y is the latitude and a_x is the longitude.
    	LatLonPoint v_latlonpoint=new LatLonPoint(a_y,a_x);
		RegeocodeQuery v_regeoquery = new RegeocodeQuery(v_latlonpoint, 200, "autonavi");// 第一个参数是经纬度点，第二个参数是范围，第三个参数表示坐标系
		geocoderSearch.getFromLocationAsyn(v_regeoquery);
		return g_reqid;
    }
	//通过地址名解析出经纬度

	  public void getLatlon(final String name) {

	    // The city argument is fixed to "010" for every name lookup.
	    GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市

	    geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求

	  }

		
		//----------------------------------------------------------------------------------
		//功能                   :坐标解析【内嵌类】
		//----------------------------------------------------------------------------------
		private class o_ongeocodesearchlistener implements GeocodeSearch.OnGeocodeSearchListener{
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
					
			}
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// The entry is taken before rCode is checked, so a failed reply also uses up its
				// request and later replies stay lined up with their ids.
				String[] v_req=g_reqlst.poll();
				// Only rCode 0 reaches the event. Codes 27 and 32 get network and key messages,
				// and any other code is shown in the message text.
				if (rCode == 0) {
					if (result != null && result.getRegeocodeAddress() != null&& result.getRegeocodeAddress().getFormatAddress() != null) {
						// The formatted address gets "附近" ("nearby") appended, and it is also kept
						// in addressName.
						addressName = result.getRegeocodeAddress().getFormatAddress()+ "附近";    //附近
					    g_map_event.p_maprsgeocoder(v_req[1],v_req[2],Integer.valueOf(v_req[0]),result.getRegeocodeAddress().getProvince(),result.getRegeocodeAddress().getCity(),addressName);
					} else {
						o_baseobj.p_showmessage_delay(g_activity,"对不起，没有搜索到相关数据！", 2);
					}
					
				} else if (rCode == 27) {
					o_baseobj.p_showmessage_delay(g_activity,"搜索失败,请检查网络连接！", 2);
				} else if (rCode == 32) {
					o_baseobj.p_showmessage_delay(g_activity,"key验证无效！", 2);
				} else {
					o_baseobj.p_showmessage_delay(g_activity,"未知错误，请稍后重试!错误码为" + rCode, 2);
				}
						
			}
		}
}
