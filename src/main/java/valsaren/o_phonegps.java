/*
 * Wraps a Baidu LocationClient set for high accuracy, GPS on, bd09ll coordinates and a 5000 ms
 * request span. After p_startgpsser, each fix reaches o_bdLocationListener, which maps the raw
 * location type to a code from 1 to 16. For codes below 10 it stores coordinates, radius, speed
 * and direction in the public fields, and in every case it reports success or failure through
 * g_map_event. p_stopgpsser ends the updates.
 */
package valsaren;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class o_phonegps {
	//系统当前坐标x
	public double g_gpsx = 0.0;
	//系统当前坐标y
	public double g_gpsy = 0.0;
	//定位半径
	public double g_gpsradius = 0.0;
	/**
	 * Like the other public fields, this is set only on a successful fix and keeps its last value
	 * after a failure.
	 */
	public double g_gpsspeed = 0.0;
	//当前定位的方向,代表设备正北方向顺时针旋转的角度
	public double g_gpsdirection = 0.0;
	
	private LocationClient g_locationclient = null;
	/**
	 * Created by a field initialiser, so it exists when the constructor registers it with the
	 * client.
	 */
	private BDLocationListener g_bdlocationlistener = new o_bdLocationListener();
	
	private o_map_event g_map_event = null;
	
	//构造函数
	public o_phonegps(Activity a_activity,o_map_event a_map_event) {
		this.g_map_event = a_map_event;
		this.g_locationclient = new LocationClient(a_activity.getApplicationContext());
		this.g_locationclient.registerLocationListener(this.g_bdlocationlistener);
		LocationClientOption v_option = new LocationClientOption();
		v_option.setOpenGps(true);
		//设定定位模式，高精度（默认，网络+GPS混合精度）节电（网络精度）仅Device（仅GPS精度）
		v_option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//设定返回的定位结果坐标系为bd09ll，即百度加密经纬度
		v_option.setCoorType("bd09ll");
		//设定发起定位请求的间隔时间为5s
		v_option.setScanSpan(5000);
		//设定不需要地址信息
		v_option.setIsNeedAddress(false);
		//设定是否获取设备朝向结果
		v_option.setNeedDeviceDirect(false);
		// The options apply from here on, before p_startgpsser is first called.
		this.g_locationclient.setLocOption(v_option);
	}
	
	//开始GPS模块
	public void p_startgpsser()
	{
		this.g_locationclient.start();
	}
	
	//停止GPS模块
	public void p_stopgpsser()
	{
		this.g_locationclient.stop();;
	}
	
	//系统事件接口，用于接受控制件的返回内容
	private class o_bdLocationListener implements BDLocationListener
	{
		//返回当前gps状态的描述
		public String f_getloctypecodedesc(int a_loctypecode)
		{
			// Each if is independent and at most one matches; codes not listed, such as 5 to 9,
			// return the empty string.
			String v_loctypedesc = "";
			if (a_loctypecode == 1)
			{
				v_loctypedesc = "GPS";
			}
			if (a_loctypecode == 2)
			{
				v_loctypedesc = "Wifi";
			}
			if (a_loctypecode == 3)
			{
				v_loctypedesc = "Cell";
			}
			if (a_loctypecode == 4)
			{
				v_loctypedesc = "离线定位";
			}
			if (a_loctypecode == 10)
			{
				v_loctypedesc = "未定义错误";
			}
			if (a_loctypecode == 11)
			{
				v_loctypedesc = "TypeCriteriaException";
			}
			if (a_loctypecode == 12)
			{
				v_loctypedesc = "网络连接失败";
			}
			if (a_loctypecode == 13)
			{
				v_loctypedesc = "未知错误";
			}
			if (a_loctypecode == 14)
			{
				v_loctypedesc = "离线定位失败";
			}
			if (a_loctypecode == 15)
			{
				v_loctypedesc = "基站离线定位失败";
			}
			if (a_loctypecode == 16)
			{
				v_loctypedesc = "后台定位失败，没有对应的位置信息";
			}
			
			return v_loctypedesc;
		}
		
		//转换返回的点位类型到基本数值
		public int f_getloctypecode(BDLocation a_location)
		{
			// Any getLocType value not listed below keeps the default 10 and so counts as a
			// failure in onReceiveLocation. For example, 161 with network type "wf" becomes 3 and
			// then 2, while 161 with any other type stays 3.
			int v_loctypecode = 10;
			int v_loctype = a_location.getLocType();
			//GPS类型
			if (v_loctype == 61)
			{
				v_loctypecode = 1;
			}
			//无线网络标识
			if (v_loctype == 161)
			{
				v_loctypecode = 3;
				if (a_location.getNetworkLocationType().equals("wf"))
				{
					v_loctypecode = 2;
				}
			}
			//定位时间离线
			if (v_loctype == 66)
			{
				v_loctypecode = 4;
			}
			//定位失败后，会使用离线定位结果，也是一种离线手段
			if (v_loctype == 65)
			{
				v_loctypecode = 4;
			}
			//返回的扫描结果没有被判断
			if (v_loctype == 62)
			{
				v_loctypecode = 11;
			}
			//服务器网络连接失败
			if (v_loctype == 63)
			{
				v_loctypecode = 12;
			}
			//未知错误
			if (v_loctype == 0)
			{
				v_loctypecode = 13;
			}
			//离线定位失败
			if (v_loctype == 67)
			{
				v_loctypecode = 14;
			}
			//离线定位，基站方式失败
			if (v_loctype == 68)
			{
				v_loctypecode = 15;
			}
			//后台定位失败
			if (v_loctype == 167)
			{
				v_loctypecode = 16;
			}
			
			return v_loctypecode;
		}
		
		@Override
		public void onReceiveLocation(BDLocation a_location) {
			int v_loctypecode = this.f_getloctypecode(a_location);
			// Codes 1 to 4 are fixes; codes 10 to 16 are failures.
			if (v_loctypecode < 10)
			{
				g_gpsx = a_location.getLongitude();
				g_gpsy = a_location.getLatitude();
				g_gpsradius = a_location.getRadius();
				g_gpsspeed = a_location.getSpeed();
				g_gpsdirection = a_location.getDirection();
				if (g_map_event != null)
				{
					//回调参数
					g_map_event.p_myphonegpsupdate(true,v_loctypecode,
							g_gpsx,g_gpsy,
							g_gpsradius,g_gpsspeed,g_gpsdirection,
							0,"");
				}
			}
			else
			{
				if (g_map_event != null)
				{
					// On failure the code is sent as both the type and the error code, with its
					// description and zeroed position values.
					g_map_event.p_myphonegpsupdate(false, v_loctypecode, 
							0,0,
							0,0,0,
							v_loctypecode,this.f_getloctypecodedesc(v_loctypecode));
				}
			}
		}

		/**
		 * Left empty; POI data from the location client is not handled.
		 */
		public void onReceivePoi(BDLocation arg0) {
			
		}
		
	}
	
	
}
