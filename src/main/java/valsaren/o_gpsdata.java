/*
 * Holds one device's latest position and status, parsed from a "#"-separated record, and derives
 * display values from it. Both p_updategpsdata overloads read fields 2–4 and then call p_update
 * for fields 9–15 and 20–22. The one-argument form also reads the coordinates in fields 5–8. The
 * two-argument form keeps the existing coordinates unless the state is "0", which zeroes them.
 * f_getmstypenum picks an icon number from the coordinates, the age of the times, the motion state
 * and the speed, and f_checkxystate tests only the display longitude. All fields are public and
 * are written without locking.
 */
package valsaren;

import jalviro.o_baseobj;

//**********************************************gps数据【o_gpsdata】**********************************************      
public class o_gpsdata { 
	public String g_rstime="";                  //接收时间
	public String g_gpstime="";                 //GPS时间
	public String g_gpsflag="";                 //GPS定位类型，0：未定位，1：卫星定位，2：基站定位，3：WIFI定位
	public double g_gpsx=0;                     //GPS经度
	public double g_gpsy=0;                     //GPS纬度
	public double g_showx=0;                    //显示经度
	public double g_showy=0;                    //显示纬度
	public double g_gpsspeed=0;                 //速度
	public double g_gpsdirect=0;                //方向
	public String g_gpsheight="";           //高度
	public String g_gpsmile="";                 //公里
	public String g_gpsacc="";                  //精度
	public String g_gpsstate="";                //卫星状态
	public String g_runstate="";                //运动状态
	public String g_battery="";                 //电量
	public String g_msstate="";                 //仪器状态
	public String g_xydesc="";                  //坐标描述
	public String g_bdxy="";                    //百度坐标
	public String g_gexy="";                    //谷歌坐标
	//----------------------------------------------------------------------------------
	//说明                   :检查坐标的正确性
	//----------------------------------------------------------------------------------
	public boolean f_checkxystate(){
		boolean v_rs=false;
		// Only g_showx is tested, with strict bounds: 116.4 passes, while 0.5 and -1 fail.
		if(g_showx<-1||g_showx>1){
			v_rs=true;
		}
		return v_rs;
	}
	//----------------------------------------------------------------------------------
	//说明                   :克隆gps数据
	//----------------------------------------------------------------------------------
	public void p_clonegpsdata(o_gpsdata a_gpsdata){
		// Every field is copied except g_gpsstate and g_xydesc, which keep their own values.
		g_rstime=a_gpsdata.g_rstime;                   g_gpstime=a_gpsdata.g_gpstime;                 g_gpsflag=a_gpsdata.g_gpsflag;
		g_gpsx=a_gpsdata.g_gpsx;                       g_gpsy=a_gpsdata.g_gpsy;
		g_showx=a_gpsdata.g_showx;                     g_showy=a_gpsdata.g_showy;     
		g_gpsspeed=a_gpsdata.g_gpsspeed;               g_gpsdirect=a_gpsdata.g_gpsdirect;
		g_gpsheight=a_gpsdata.g_gpsheight;             g_gpsmile=a_gpsdata.g_gpsmile;                 g_gpsacc=a_gpsdata.g_gpsacc;
		g_runstate=a_gpsdata.g_runstate;               g_battery=a_gpsdata.g_battery;                 g_msstate=a_gpsdata.g_msstate;
		g_bdxy=a_gpsdata.g_bdxy;                       g_gexy=a_gpsdata.g_gexy;
	}
	//----------------------------------------------------------------------------------
	//说明                   :更新gps数据（含坐标）
	//----------------------------------------------------------------------------------
	public void p_updategpsdata(String a_gpsstr){
		// An empty record leaves every field unchanged.
		if(a_gpsstr.equals("")==false){
			g_rstime=o_baseobj.f_getsepstr(a_gpsstr,"#",2);                                   //接收时间
			g_gpstime=o_baseobj.f_getsepstr(a_gpsstr,"#",3);                                  //gps时间
			g_gpsflag=o_baseobj.f_getsepstr(a_gpsstr,"#",4);                                  //gps类型            
			g_gpsx=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(a_gpsstr,"#",5));              //gps经度          
			g_gpsy=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(a_gpsstr,"#",6));              //gps纬度 
			g_showx=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(a_gpsstr,"#",7));             //显示经度
			g_showy=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(a_gpsstr,"#",8));             //显示纬度
			p_update(a_gpsstr);
		}
	}
	//----------------------------------------------------------------------------------
	//说明                   :获取gps类型描述
	//----------------------------------------------------------------------------------
	public String f_getgpstypedesc(){
		// Any flag other than "0" to "3", including empty, falls back to the "satellite not
		// located" text.
		String v_rsstr="卫星未定位";
		if(g_gpsflag.equals("0")==true){
			v_rsstr="卫星未定位";
		}else if(g_gpsflag.equals("1")==true){
			v_rsstr="卫星定位";
		}else if(g_gpsflag.equals("2")==true){
			v_rsstr="基站定位";
		}else if(g_gpsflag.equals("3")==true){
			v_rsstr="WIFI定位";
		}
		return v_rsstr;
	}
	//----------------------------------------------------------------------------------
	//说明                   :根据gps信息获取gps图示类型
	//----------------------------------------------------------------------------------
	public int f_getmstypenum(){
		int v_rsnum=0;
		// A zero display longitude returns 80 before any time check. Otherwise the checks run in
		// order: a receive-time check with -20*60 gives 5, a GPS-time check with -8*60 gives 4,
		// run state "1" gives 3, speed above 3 gives 1, and anything else gives 2. A speed of
		// exactly 3 therefore gives 2.
		if(g_showx!=0){
			if (!o_baseobj.f_comparetocurdatetime(g_rstime, -20 * 60)) {         //20分钟没有接收信息
				v_rsnum=5;
			}else  if (!o_baseobj.f_comparetocurdatetime(g_gpstime, -8 * 60)) {  //8分钟没有gps
				v_rsnum=4;
			}else  if(g_runstate.equals("1")==true){                              //运动状态
				v_rsnum=3;
			}else  if(g_gpsspeed>3){                                              //速度大于3
				v_rsnum=1;
			}else {
				v_rsnum = 2;
			}
		}else{
			v_rsnum=80;
		}
		return v_rsnum;
	}
	//----------------------------------------------------------------------------------
	//说明                   :更新gps数据（不含坐标，状态为0时清空坐标）
	//----------------------------------------------------------------------------------
	public void p_updategpsdata(String a_gpsstr,String a_msbillstate){
		if(a_gpsstr.equals("")==false){
			g_rstime=o_baseobj.f_getsepstr(a_gpsstr,"#",2);                                   //接收时间
			g_gpstime=o_baseobj.f_getsepstr(a_gpsstr,"#",3);                                  //gps时间
			g_gpsflag=o_baseobj.f_getsepstr(a_gpsstr,"#",4);                                  //gps类型            
			// Zeroing the coordinates here makes f_getmstypenum return 80 and f_checkxystate
			// return false until a record with coordinates arrives.
			if(a_msbillstate.equals("0")==true){                  //状态为0时，清空位置信息
				g_gpsx=0.0;
				g_gpsy=0.0;
				g_showx=0.0;
				g_showy=0.0;
			}
			p_update(a_gpsstr);
		}
	}
	/**
	 * This is the tail shared by both updates. Fields 16–19 of the record are skipped, g_gpsstate
	 * is not set, and g_xydesc is cleared on every update.
	 */
	private void p_update(String a_gpsstr){
		g_gpsspeed=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(a_gpsstr,"#",9));          //速度
		g_gpsdirect=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(a_gpsstr,"#",10));        //方向
		g_gpsheight=o_baseobj.f_getsepstr(a_gpsstr,"#",11);                               //高度
		g_gpsmile=o_baseobj.f_getsepstr(a_gpsstr,"#",12);                                 //公里
		g_gpsacc=o_baseobj.f_getsepstr(a_gpsstr,"#",13);                                  //精度
		g_runstate=o_baseobj.f_getsepstr(a_gpsstr,"#",14);                                //运动状态
		g_battery=o_baseobj.f_getsepstr(a_gpsstr,"#",15);                                 //电池电量
		g_msstate=o_baseobj.f_getsepstr(a_gpsstr,"#",20);                                 //仪器状态
		g_bdxy=o_baseobj.f_getsepstr(a_gpsstr,"#",21);                                    //百度坐标
		g_gexy=o_baseobj.f_getsepstr(a_gpsstr,"#",22);                                    //谷歌坐标
		g_xydesc="";                                                                      //xy描述
	}
}
