/*
 * Looks up the address for a coordinate through Baidu's GeoCoder and passes it to an o_map_event,
 * tagged with the caller's request id. f_getaddrdescbyxy queues the id, type and parameter, then
 * starts the asynchronous lookup. The listener removes the oldest entry for each reply, so answers
 * are matched to requests by order. A failed reply, or one arriving while g_map_event is null,
 * removes its entry without any callback or message.
 */
package valsaren;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

//**********************************************地理位置解析和逆解析**********************************************
public class o_geocoder {
	private GeoCoder g_geocoder=null;
	/**
	 * Incremented before use, so the first request id is 1001.
	 */
	private int g_reqid=1000;                    //请求编号
	private java.util.LinkedList<String[]> g_reqlst=new java.util.LinkedList<String[]>();  //未返回的请求:编号,类型,参数
	private o_map_event g_map_event=null;       //地图事件对象
	public o_geocoder(o_map_event a_map_event){
		g_map_event=a_map_event;
		g_geocoder=GeoCoder.newInstance();
		g_geocoder.setOnGetGeoCodeResultListener(new o_OnGetGeoCoderResultListener());
	}
    //----------------------------------------------------------------------------------
    //功能                   :通过经纬度点获取地址描述
    //----------------------------------------------------------------------------------
    public int f_getaddrdescbyxy(String a_reqtype,String a_reqparam,double a_x,double a_y){
    	// Each request's id, type and parameter wait in order; every answer, in the order asked,
    	// takes the oldest.
    	g_reqid+=1;
    	g_reqlst.add(new String[]{String.valueOf(g_reqid),a_reqtype,a_reqparam});
    	// LatLng takes latitude first, so a_y is the latitude and a_x is the longitude.
    	LatLng v_latlng=new LatLng(a_y,a_x);
    	g_geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(v_latlng));//发起反地理编码请求(经纬度->地址信息)
    	return g_reqid;
    }
	

		
		//----------------------------------------------------------------------------------
		//功能                   :坐标解析【内嵌类】
		//----------------------------------------------------------------------------------
		private class o_OnGetGeoCoderResultListener implements OnGetGeoCoderResultListener{
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
					
			}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The entry is taken before the success test so that failed replies do not shift
				// later ones onto the wrong id.
				String[] v_req=g_reqlst.poll();
				if (result != null  && result.error == SearchResult.ERRORNO.NO_ERROR && g_map_event!=null) { 
					int v_num=0;
					String v_poinamelst="";
					List<PoiInfo>   v_poilst=result.getPoiList();
					if(v_poilst!=null){
						for(int v_i=0;v_i<v_poilst.size();v_i++){
							v_num+=1;
							// Because v_num is already 1 on the first pass, only the first POI
							// name is kept; the loop still runs over the whole list.
							if(v_num<2){	
							  if(v_poinamelst.equals("")==true){
							      v_poinamelst=v_poilst.get(v_i).name;
							  }else{
								  v_poinamelst+="、"+v_poilst.get(v_i).name; 
							  }
							}
						}
						if(v_poinamelst.equals("")==false){
						   v_poinamelst=v_poinamelst+ "附近";    //附近
						}
					}
					// The text is the address, then ";", then the POI part. For example, address
					// "X" with POIs A and B gives "X;A附近", and with no POIs it gives "X;".
					g_map_event.p_maprsgeocoder(v_req[1],v_req[2],Integer.valueOf(v_req[0]),result.getAddressDetail().province,result.getAddressDetail().city,result.getAddress()+";"+v_poinamelst);
				}
			}
		}
}
