/*
 * Callbacks for a map: an address result for a request id, a marker click with its data, and a tap
 * at map coordinates.
 */
package valsaren;

public interface o_onmapeventlistener {
	
	//翻译完成地址信息后触发事件
	public void p_maprsgeocoder(String a_reqtype,int a_reqid,String a_xydesc);
	//点击Marker触发事件
	public void p_mapmarkeronclick(String a_markerid,String a_markername,double a_markerx,double a_markery,String a_paramstr);
	//点击地图上某个位置触发事件
	public void p_maponclick(double a_mapx,double a_mapy);
}
