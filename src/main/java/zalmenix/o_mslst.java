/*
 * Keeps an in-memory list of o_msobj devices loaded from a "~"-separated string and offers lookups
 * by id, IMEI, SIM number and index. It also moves the current control device back and forth among
 * entries with g_seccheckstate set. Location refreshes send request 600003 with a "#"-joined IMEI
 * list, and p_updatemsgpsinfo feeds the replies back into the devices and rebuilds the status
 * counters. A settings command goes out as request 110001; when the server accepts it, the
 * response handler asks for its state with 110002, and while the device has not answered, a timer
 * repeats 110002 until a result arrives or the retries run out. The command's IMEI, type,
 * parameter, send id, flag and retry count are fields shared by the caller, the HTTP handler and
 * the timer, so only one command is tracked at a time. p_initmslst(Activity,o_map) must run before
 * any method that uses g_map or g_activity.
 */
package zalmenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import jalviro.o_baseobj;
import jalviro.o_event;

import alvotix.o_timerunwork;
import alvotix.o_timerunwork_event;

import valsaren.o_map;

import mivitia.o_custdialog;

import zzzx.appfuna.global.o_runinfo;

public class o_mslst
{
	//------- private property -------
	private ArrayList<o_msobj> g_msobjlst   = new ArrayList<o_msobj>();		//设备列表
	/**
	 * Set from the argument of p_qrymsobjlcsinfobychecked on each call.
	 */
	private boolean                  g_clearmapmsobj = false;								//移除地图上的设备列表
	private boolean                  g_firqrylcs = true;									//第一次查询设备位置
	private ArrayList<String>        g_setcmdidlst = new ArrayList<String>();			//设置命令集合
	//
	public String     g_firgroup;									//第一组类型
	public String     g_groupinfo;				//组结构信息
	private o_mslst_event g_mslst_event         = null;								//消息中心
	/**
	 * Describe the single command in flight: p_sendmscmdreq overwrites them, and the response and
	 * timer handlers pass them back through g_mslst_event.
	 */
	private String g_cmdimei="",g_cmdtype="",g_cmdparam="",g_cmdsendid="";				//设置命令
	/**
	 * True only between a 110001 reply with doflag "1" and either a final 110002 result or a
	 * timeout; timer ticks poll only while it is set.
	 */
	private boolean g_cmdsendflag=false;												//命令已发送标志
	/**
	 * Number of 110002 polls the timer has made for the current command; reset to 0 on each new
	 * command, acceptance, rejection, result and timeout.
	 */
	private int g_cmdqrynum=0;															//查询设备回复次数
	//
	public  String    g_esgroupinfo2          = "";		//规则组信息2
	public  String [] g_esgroupinfo           = null;	//规则组信息
	public  String [] g_eslstinfo             = null;	//规则组设备
	public  String    g_selfmsqryinfo         = "";		//设备查询条件信息
	public  String    g_msimglocpath          = "";		//设备图片本地路径
	public  o_msobj    g_curctrmsobj           = null;	//当前控制设备
	public  boolean   g_trackstate            = false;	//动态跟踪
	public  int       g_autoseptime           = 6;	//自动查询间隔时间
	public   o_map             g_map                   = null;                                                                                              	 //地图 
	private o_myevent         g_myevent               = new  o_myevent();          	   							   					 //事件
	public  Activity          g_activity              = null;						 									 //应用Activity指针
	private boolean           g_mapstate              = false;										 	 //地图显示状态
	/**
	 * Created only when a 110002 reply shows no device answer yet, and set back to null when a
	 * result arrives, so this field holds at most one timer.
	 */
	private o_timerunwork        	g_timerunwork              = null;   //定时查询命令执行结果
	private o_mytimerunwork_event 	g_mytimerunwork_event  = null;  //查询命令的事件定义
	public  String    g_xydesc                = "";
	/**
	 * The state counters are rebuilt from zero by each p_updatemsgpsinfo call, and devices under
	 * lock tracking are not counted.
	 */
	public  int       g_alarmnum              = 0;		//报警设备个数
	public  int       g_runnum                = 0;		//运行设备个数
	public  int       g_offlinenum            = 0;		//离线设备个数
	public  int       g_unknownum             = 0;		//未知设备个数
	public  int       g_stopnum               = 0;		//停止设备个数
	public  int       g_unusenum              = 0;		//未使用设备个数

	/**
	 * 描述：初始化设备列表
	 * @param a_activity 当前界面上下文
	 * @param a_map  	地图	
	 */
	public void p_initmslst(Activity a_activity,o_map a_map)
	{
		g_map      = a_map;                                                                                              	 
		g_activity = a_activity;                      	
	}
	//
	/**
	 * 描述：设置设备列表事件
	 * @param a_mslst_event 设备列表事件
	 */
	public void p_setmslstevent(o_mslst_event a_mslst_event)
	{
		g_mslst_event = a_mslst_event;
	}
	//
	/**
	 * 描述：设置设备图片本地路径
	 * @param a_locpath 本地路径
	 */
	public void p_setmsimglocpath(String a_locpath)
	{
		g_msimglocpath = a_locpath;
	}
	//
	/**
	 * 描述：设置设备主界面地图显示状态
	 * @param a_state 地图显示状态
	 */
	public void p_setmainmapstate(boolean a_state)
	{
		 g_mapstate = a_state;
	}
	//
	/**
	 * 描述：返回设备列表总数
	 * @return 设备列表总数
	 */
	public int f_getmsobjnum()
	{
		return g_msobjlst.size();
	}

	
	/**
	 * 描述：发送设备设置命令
	 * @param a_msimei   	设备imei号
	 * @param a_cmdtype 	设置命令
	 * @param a_cmdparam 	设置命令参数
	 */
	public void p_sendmscmdreq(String a_msimei,String a_cmdtype,String a_cmdparam)
	{
		// Reset the per-command state before sending: the retry count restarts at zero, and the
		// flag stays false until the server accepts the command.
		g_cmdimei  = a_msimei;
		g_cmdtype  = a_cmdtype;
		g_cmdparam = a_cmdparam;
		g_cmdsendid= "";
		g_cmdsendflag = false;
		g_cmdqrynum= 0;
		//发送设置命令请求
		o_apphttpreq v_apphttpreq = new o_apphttpreq(g_activity,"110001",g_myevent);
		v_apphttpreq.p_addparam("userid",o_runinfo.g_userid);
		// The msid comes from the global run info's current control device, not from a_msimei, so
		// that device must be set before this call.
		v_apphttpreq.p_addparam("msid",o_runinfo.g_mslst.g_curctrmsobj.g_msid);
		v_apphttpreq.p_addparam("msimei",a_msimei);
		v_apphttpreq.p_addparam("dotype","0");
		v_apphttpreq.p_addparam("cmdtype",a_cmdtype);
		v_apphttpreq.p_addparam("cmdparam",a_cmdparam);
		// The reply arrives in o_myevent.p_onhttpres under function code 110001.
		v_apphttpreq.p_asynchttpreq(false);
	}
	//
	/**
	 * 描述：请求最后拍照图片,当前不执行操作
	 */
	public void p_curctrmsobj_qrylastphoto()
	{
	}
	//
	/**
	 * 描述：取消所有跟踪
	 */
	public void p_closealltrack()
	{
		// With no current control device this returns at once, leaving the tracking flags of all
		// entries unchanged.
		if (g_curctrmsobj==null) return;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			g_msobjlst.get(v_i).g_trackstate=false;
		}
	}
	//
	/**
	 * 描述：返回第一个地图显示的设备
	 * @return 返回第一个地图显示的设备
	 */
	public  o_msobj f_getfirstmsobj()
	{		
		// The variable is reset to null after each miss, so a scan with no map-visible entry
		// returns null instead of the last element.
		o_msobj v_msobj = null;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_mapshowcheck)		break;
			v_msobj = null;
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：返回当前设备的上一个设备
	 * @return 返回当前设备的上一个设备
	 */
	public  o_msobj f_getmsobjpre()
	{
		// The method searches backward from the current device for the nearest selected entry, and
		// if none is found it wraps to the last selected entry. Example: with selected indices 2
		// and 4 and the current device at 1, nothing is found before 1, so the method returns
		// index 4. If the current device at 2 is the only selected entry, it returns itself. If
		// nothing is selected, it returns null.
		int v_idx = -1;
		if (g_curctrmsobj!=null)
		{
			for (int v_i=0;v_i<g_msobjlst.size();v_i++)
			{
				o_msobj v_msobj = g_msobjlst.get(v_i);
				if (v_msobj==g_curctrmsobj)
				{
					for (int v_j=v_i-1;v_j>=0;v_j--)
					{
						o_msobj v_msobj2 = g_msobjlst.get(v_j);
						if (v_msobj2.g_seccheckstate)			//选择了
						{
							v_idx = v_j;
							break;
						}
					}
					// Stop the outer scan once the current device is found, whether or not an
					// earlier selected entry exists.
					break;
				}
				
			}
		}
		if (v_idx==-1)
		{
			for (int v_i=g_msobjlst.size()-1;v_i>=0;v_i--)
			{
				o_msobj v_msobj = g_msobjlst.get(v_i);
				if (v_msobj.g_seccheckstate)			//选择了
				{
					v_idx = v_i;
					break;
				}
			}
		}
		o_msobj v_msobj = null;
		// v_idx is either -1 or an index taken from the loops, so this check only decides between
		// null and a real entry.
		if (v_idx>-1 && v_idx<g_msobjlst.size())
		{
			v_msobj = g_msobjlst.get(v_idx);
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：返回当前设备的下一个设备
	 * @return 返回当前设备的下一个设备
	 */
	public  o_msobj f_getmsobjnext()
	{
		// This mirrors f_getmsobjpre going forward: with selected indices 0 and 3 and the current
		// device at 3, nothing lies after 3, so the method wraps to index 0.
		int v_idx = -1;
		if (g_curctrmsobj!=null)
		{
			for (int v_i=0;v_i<g_msobjlst.size();v_i++)
			{
				o_msobj v_msobj = g_msobjlst.get(v_i);
				if (v_msobj==g_curctrmsobj)
				{
					for (int v_j=v_i+1;v_j<g_msobjlst.size();v_j++)
					{
						o_msobj v_msobj2 = g_msobjlst.get(v_j);
						if (v_msobj2.g_seccheckstate)			//选择了
						{
							v_idx = v_j;
							break;
						}
					}
					break;
				}
				
			}
		}
		if (v_idx==-1)
		{
			for (int v_i=0;v_i<g_msobjlst.size();v_i++)
			{
				o_msobj v_msobj = g_msobjlst.get(v_i);
				if (v_msobj.g_seccheckstate)			//选择了
				{
					v_idx = v_i;
					break;
				}
			}
		}
		o_msobj v_msobj = null;
		if (v_idx>-1 && v_idx<g_msobjlst.size())
		{
			v_msobj = g_msobjlst.get(v_idx);
		}
		return v_msobj;
	}	
	//
	/**
	 * 描述：清除地图对象并重新显示选中的设备
	 */
	public void p_cleartmpmapobj()
	{
		// All map objects are cleared first, then only entries with g_seccheckstate are redrawn,
		// so entries with just g_mapshowcheck set disappear.
		g_map.p_mapclearallobj();
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_seccheckstate)
					{
						v_msobj.p_showmsobjonmap();
					}
		}
	}
	//
	/**
	 * 描述：设备列表移除设备
	 * @param a_msid 要移除的设备id
	 */
	public void p_removemsobjfromlst(String a_msid) 
	{
		// Only the first entry with a matching id is removed, and later entries keep their stored
		// g_msobjidx values.
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_msid.equals(a_msid))
			{
				g_msobjlst.remove(v_msobj);
				break;
			}
		}
	}
	//
	/**
	 * 描述：按设备id查找设备
	 * @param a_msid 设备id
	 * @return 返回设备
	 */
	public o_msobj f_getmsobjbymsid(String a_msid)
	{
		// The first match in list order wins, and the method returns null when no id matches.
		o_msobj v_msobj = null;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_msid.equals(a_msid))		break;
			v_msobj = null;
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：按设备imei查找设备
	 * @param a_msimei 设备imei
	 * @return 返回设备
	 */
	public o_msobj f_getmsobjbymsimei(String a_msimei)
	{
		o_msobj v_msobj = null;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			v_msobj = g_msobjlst.get(v_i);
			// p_updatemsgpsinfo uses this to route each location record to its device.
			if (v_msobj.g_msimei.equals(a_msimei))		break;
			v_msobj = null;
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：返回第一个设备
	 * @return 设备
	 */
	public o_msobj f_getmsobjbyfiridx()
	{
		o_msobj v_msobj = null;
		if (g_msobjlst.size()>0)
		{
			v_msobj = g_msobjlst.get(0);
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：按设备列表顺序号返回设备
	 * @param a_idx 设备顺序号
	 * @return 返回设备
	 */
	public o_msobj f_getmsobjbyidx(int a_idx)
	{
		o_msobj v_msobj = null;
		// An out-of-range index, including a negative one, yields null instead of an exception.
		if (a_idx>-1 && a_idx<g_msobjlst.size())
		{
			v_msobj = g_msobjlst.get(a_idx);
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：按sim卡号返回设备
	 * @param a_msphone 设备sim卡号
	 * @return 返回设备
	 */
	public o_msobj f_getmsobjbymssimcelled(String a_msphone)
	{
		o_msobj v_msobj = null;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_msphone.equals(a_msphone))		break;
			v_msobj = null;
		}
		return v_msobj;
	}
	//
	/**
	 * 描述：跳转地图到设备列表所有显示的设备显示界面
	 * 
	 */
	public  void p_gotomapviewshowallmsobj()
	{
		// Positions with g_showx between -1 and 1 are treated as having no location and skipped. A
		// v_minx of 0 therefore means no point has been taken yet.
		double v_minx=0,v_miny=0,v_maxx=0,v_maxy=0;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_mscur_gpsdata.g_showx>1 || v_msobj.g_mscur_gpsdata.g_showx<-1)
			{
				if (v_minx==0)
				{
					v_minx = v_msobj.g_mscur_gpsdata.g_showx;
					v_miny = v_msobj.g_mscur_gpsdata.g_showy;
					v_maxx = v_msobj.g_mscur_gpsdata.g_showx;
					v_maxy = v_msobj.g_mscur_gpsdata.g_showy;
				}
				else
				{
					if (v_minx>v_msobj.g_mscur_gpsdata.g_showx)		v_minx = v_msobj.g_mscur_gpsdata.g_showx;
					if (v_miny>v_msobj.g_mscur_gpsdata.g_showy)		v_miny = v_msobj.g_mscur_gpsdata.g_showy;
					if (v_maxx<v_msobj.g_mscur_gpsdata.g_showx)		v_maxx = v_msobj.g_mscur_gpsdata.g_showx;
					if (v_maxy<v_msobj.g_mscur_gpsdata.g_showy)		v_maxy = v_msobj.g_mscur_gpsdata.g_showy;
				}
			}
		}
		// The map moves only if at least one device passed the filter; for example, devices at x
		// 113.2 and 114.5 give a bound from 113.2 to 114.5.
		if (v_minx>1 || v_minx<-1)		g_map.p_mapgotoviewbybound(v_minx,v_miny,v_maxx,v_maxy);
	}
	//
	/**
	 * 描述：地图设备显示地图设备列表
	 */
	public void  p_showallmsobjonmapview()
	{
		// Every device is marked map-visible, so a later p_qrymsobjlcsinfobychecked asks for all
		// of them.
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			v_msobj.g_mapshowcheck = true;
			v_msobj.p_showmsobjonmap();
			v_msobj.p_showmsobjtrackonmap();
		}
	}
	//
	/**
	 * 描述：设置当前控制的设备id
	 * @param a_msid 设备id
	 */
	public void p_setcurctrmsobjbymsid(String a_msid )
	{
		// The field is cleared first, so an unknown id leaves no control device rather than the
		// previous one.
		g_curctrmsobj = null;
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			if (v_msobj.g_msid.equals(a_msid))
			{
				g_curctrmsobj = v_msobj;
				break;
			}
		}
	}
	//
	/**
	 * 描述：设置当前控制的设备为空
	 */
	public void p_setmsobjnull()
	{
		g_curctrmsobj = null;
	}
	//
	/**
	 * 描述：设置第一个有位置的设备为当前控制设备,没有则取第一个设备
	 */
	public  void p_setcurctrmsobjbyfiridx()
	{
		// The method picks the first device with a nonzero g_gpsx, or index 0 if none has one; an
		// empty list leaves the field null.
		g_curctrmsobj = null;
		if (g_msobjlst.size()>0)		
		{
			for (int v_i=0;v_i<g_msobjlst.size();v_i++)
			{
				o_msobj v_msobj = g_msobjlst.get(v_i);
				if (v_msobj.g_mscur_gpsdata.g_gpsx!=0)
				{
					g_curctrmsobj = v_msobj;
					break;
				}
			}
			if (g_curctrmsobj==null)
			{
				g_curctrmsobj = g_msobjlst.get(0);
			}
		}
	}
	//
	/**
	 * 描述：当前控制设备没有位置时,设置第一个有位置的设备为当前控制设备
	 */
	public  void p_setcurctrmsobjbyidx()
	{
		// g_curctrmsobj must be non-null here; if no device has a nonzero g_gpsx, the current one
		// is kept.
		if (g_curctrmsobj.g_mscur_gpsdata.g_gpsx==0)
		{
			if (g_msobjlst.size()>0)		
			{
				for (int v_i=0;v_i<g_msobjlst.size();v_i++)
				{
					o_msobj v_msobj = g_msobjlst.get(v_i);
					if (v_msobj.g_mscur_gpsdata.g_gpsx!=0)
					{
						g_curctrmsobj = v_msobj;
						break;
					}
				}
			}
		}
	}
	//
	/**
	 * 描述：加载设备分组信息
	 * @param a_firgroup 分组信息
	 * @param a_groupinfo 分组名称
	 */
	public  void p_initmsgroup(String a_firgroup,String a_groupinfo)
	{
		g_firgroup = a_firgroup;
		g_groupinfo= a_groupinfo;
	}
	//
	/**
	 * 描述：加载设备列表,每个设备用~分隔
	 * @param  a_esmsinfostr   设备列表
	 */
	public void p_initmslst(String  a_esmsinfostr)
	{
		// Previous o_msobj entries are dropped before loading, so indices restart at 0.
		g_msobjlst.clear();
		//格式化设备列表字符串,加载到列表
		int    v_i=0;
		String v_tmpstr = "";
		// Fields are read 1-based through f_getsepstr, and loading stops at the first field it
		// returns as empty; the bound caps the list at 999 devices.
		for (v_i=1;v_i<1000;v_i++)
		{
		    v_tmpstr = o_baseobj.f_getsepstr(a_esmsinfostr,"~",v_i);
		    if (v_tmpstr.equals(""))		break;
		    o_msobj v_msobj = new o_msobj(this);
		    v_msobj.p_setmsinfo(v_tmpstr);
		    g_msobjlst.add(v_msobj);
		    // g_msobjidx records each device's position at load time.
		    v_msobj.g_msobjidx = g_msobjlst.size()-1;
		}
	}
	//
	/**
	 * 描述：查询规则设备组信息,当前不执行操作
	 * @param a_esinfo 规则类型查询条件
	 */
	public void  p_qryesmsinfo(String  a_esinfo)
	{
	}
	//
	/**
	 * 描述：查询设备信息,当前不执行操作
	 * @param a_jxsid 单位id
	 * @param a_fironlinesdate 安装开始时间
	 * @param a_fironlineedate 安装结束时间
	 * @param a_offlinetime 超时时间
	 * @param a_childjxsid 下级单位id
	 * @param a_msimei  设备imei
	 * @param a_msname  设备名称
	 * @param a_mssimcell  设备SIM卡号
	 */
	public void  p_qryselfmsinfo(String a_jxsid,String a_fironlinesdate,String a_fironlineedate,String a_offlinetime,String a_childjxsid,String a_msimei ,String a_msname,String a_mssimcell)
	{
	}
	//
	/**
	 * 描述：查询设备下一页,当前不执行操作
	 */
	public void  p_qryselfmsnextpage()
	{
		if (g_selfmsqryinfo.equals("")) return;
	}
	//
	/**
	 * 描述：查询设备上一页,当前不执行操作
	 */
	public void  p_qryselfmsprepage()
	{
		if (g_selfmsqryinfo.equals("")) return;
	}	
	//
	/**
	 * 描述：更新设备位置信息并统计设备状态
	 * @param a_msgpsinfo 位置信息列表,每条用~分隔,每条内容用#分隔,第一项为msimei
	 */
	public void  p_updatemsgpsinfo(String a_msgpsinfo)
	{
		// The counters are zeroed so they reflect only the records in this string.
		g_alarmnum=0						;			//报警设备个数
		g_runnum=0							;			//运行设备个数
		g_offlinenum=0						;			//离线设备个数
		g_unknownum=0						;			//未知设备个数
		g_stopnum=0							;			//停止设备个数
		g_unusenum=0						;			//未使用设备个数
		int v_i=0;
		String v_tmpstr = "";
		for (v_i=1;v_i<1000;v_i++)
		{
		    v_tmpstr = o_baseobj.f_getsepstr(a_msgpsinfo,"~",v_i);
		    if (v_tmpstr.equals(""))		break;
		    // The first "#" field is the IMEI, and records whose IMEI matches no loaded device are
		    // skipped.
		    String v_msimei = o_baseobj.f_getsepstr(v_tmpstr,"#",1);
		    //当前位置
		    o_msobj v_msobj = this.f_getmsobjbymsimei(v_msimei); 
			if (v_msobj!=null)
			{
				// A bill state of "1" uses the one-argument update; any other value is passed on
				// to the two-argument overload.
				if (v_msobj.g_msbillstate.equals("1"))
				{
					v_msobj.p_updategpsdata(v_tmpstr);
				}
				else
				{
					v_msobj.p_updategpsdata(v_tmpstr,v_msobj.g_msbillstate);	
				}
				// Lock-tracked devices redraw their track line and recenter the map, and are left
				// out of the state counters.
				if (v_msobj.g_locktrackstate)
				{
					v_msobj.p_showlocktrackline();
					v_msobj.p_gotoinshowmapview();	
				}
				else
				{
					p_updatemslststate(v_msobj);	
				}
			}
		}
	}
	//
	/**
	 * 描述：更新设备状态统计
	 * @param a_msobj 设备
	 */
	private void p_updatemslststate(o_msobj  a_msobj)
	{
		// f_msstate values are mapped as 5 offline, 4 unknown, 3 alarm and 1 run, and any other
		// value (for example 2 or 0) counts as stopped. A device whose bill state is not "1"
		// counts as unused whatever its state.
		if (a_msobj.g_msbillstate.equals("1"))
		{
			//设备列表分类
			int v_state = a_msobj.f_msstate();
			if (v_state==5)    g_offlinenum++;	
			else if (v_state==4)    g_unknownum++;
			else if (v_state==3)    g_alarmnum++;
			else if (v_state==1)    g_runnum++;
			else    g_stopnum++;
		}
		else   //设备列表分类
		{
			g_unusenum++;	
		}
	}
	//
	/**
	 * 描述：查询选中项目设备位置
	 * @param a_clearmapmsobj 更新设备后清理资源
	 */
	public void p_qrymsobjlcsinfobychecked(boolean a_clearmapmsobj)
	{
		g_clearmapmsobj = a_clearmapmsobj;      	  
		StringBuilder v_sb = new StringBuilder("");
		//加载要查询的设备
		for(int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			// Only devices shown on the map or tracked are included; with three devices where the
			// first and third qualify, the list is "imeiA#imeiC". The request is sent even if the
			// list is empty.
			if (v_msobj.g_mapshowcheck==false && v_msobj.g_trackstate==false)		continue;
			if (v_sb.length()==0)
			{
				v_sb.append(v_msobj.g_msimei);
			}
			else
			{
				v_sb.append("#");
				v_sb.append(v_msobj.g_msimei);
			}
		}
		o_apphttpreq v_apphttpreq = new o_apphttpreq(g_activity,"600003",g_myevent);
		v_apphttpreq.p_addparam("msimeilst",v_sb.toString());
		v_apphttpreq.p_addparam("maptype",o_runinfo.g_maptypeparam);
		v_apphttpreq.p_asynchttpreq(false);		
		
	}
	//
	/**
	 * 描述：查询设置命令状态
	 * g_setcmdidlst用来保存请求设置命令ID
	 */
	public void  p_qrymsobjsetcmdstate()
	{
		//查询命令是否错误
		if (g_setcmdidlst.size()>0)
		{
			int v_i=0;
			while (v_i<g_setcmdidlst.size())
			{
				String v_setcmdid = g_setcmdidlst.get(v_i);
			}
		}
	}
	/**
	 * 描述：查询跟踪中设备位置信息
	 */
	public void  p_qrymsobjlcsinfobytrack()
	{
		o_apphttpreq v_apphttpreq = new o_apphttpreq(g_activity,"600003",g_myevent);
		String v_msimeilst = "";
		boolean v_doreq=false;
		//初始设备控制列表
		for (int v_i=0;v_i<g_msobjlst.size();v_i++)
		{
			o_msobj v_msobj = g_msobjlst.get(v_i);
			// Devices with a pending g_dolcsnowtime above 0 are included as well, but unlike the
			// checked query, no request is sent when no device qualifies.
			if (v_msobj.g_trackstate || v_msobj.g_dolcsnowtime>0)
			{
				v_doreq=true;
				if (v_msimeilst.equals(""))	v_msimeilst = v_msobj.g_msimei;
				else v_msimeilst = v_msimeilst + "#"+v_msobj.g_msimei;
			}
		}
		if (v_doreq)
		{
			v_apphttpreq.p_addparam("msimeilst",v_msimeilst);
			v_apphttpreq.p_addparam("maptype",o_runinfo.g_maptypeparam);
			v_apphttpreq.p_asynchttpreq(false);		
		}
	}
	//
	/**
	 * 描述：设备列表事件
	 */
    private  class o_myevent extends o_event
	{
		//消息事件
		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr)
		{
		}
		//单击事件
		@Override
		public void p_onviewclick(View a_view, int a_view_rid)
		{			
		}
		//Dialog键单击事件
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx)
		{
		}
		//customDialog点击事件
		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid)
		{
		}
		//customDialog弹出框确定按钮单击事件
		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid,String a_paramstr)
		{
		}
		//customDialog弹出框取消按钮单击事件
		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid,String a_paramstr)
		{
		}
		//customDialog弹出框菜单按钮单击事件
		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_menuidx,String a_paramstr)
		{
		}
		//网络通讯事件
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			// Responses whose g_resstate is false are dropped here without notifying
			// g_mslst_event.
			if (a_apphttpres.g_resstate)
			{
				//执行设置命令
				if (a_apphttpres.g_funcode.equals("110001"))		
                {
					if (a_apphttpres.g_resstate )		
					{
						// doflag "1" means the server accepted the command. The method stores
						// setcmdid, sets the flag so timer ticks may poll, and sends one 110002
						// query right away.
						if (a_apphttpres.f_getnodeval("doflag").equals("1"))
						{
							g_cmdsendid = a_apphttpres.f_getnodeval("setcmdid");
							g_cmdsendflag = true;
							g_cmdqrynum= 0;
							o_apphttpreq v_apphttpreq = new o_apphttpreq(g_activity,"110002",g_myevent);
							v_apphttpreq.p_addparam("setcmdid",g_cmdsendid);
							v_apphttpreq.p_asynchttpreq(false);
							g_mslst_event.p_mssetcmdres(g_cmdimei,g_cmdtype,"",g_cmdparam,"回复","成功","");		//设置命令块回复
						}
						else
						{
							// On rejection the flag is cleared so that any running timer stops
							// polling for this command.
							g_cmdsendflag = false;
							g_cmdqrynum= 0;
							if (g_mslst_event!=null) 	g_mslst_event.p_mssetcmdres(g_cmdimei,g_cmdtype,"",g_cmdparam,"回复","失败",a_apphttpres.f_getnodeval("errinfo"));		//设置命令块回复
						}
							
					}
					else
					{
						if (g_mslst_event!=null) 	g_mslst_event.p_mssetcmdres(g_cmdimei,g_cmdtype,"",g_cmdparam,"回复","失败",a_apphttpres.f_getnodeval("errinfo"));		//设置命令块回复
					}
                }
                
				if (a_apphttpres.g_funcode.equals("110002"))		
                {  
				   //分析设置命令
					String v_setcmdinfo = a_apphttpres.f_getnodeval("cmdinfo");  //8#2#2635107#6376601#1#0#0#发送指令#队列等待中#
					// An empty cmdinfo, or a command still queued or sent (field 7 not "回复"), means
					// the device has not answered yet, so polling continues on the timer instead of
					// reporting.
					if (v_setcmdinfo.equals("")||!o_baseobj.f_getsepstr(v_setcmdinfo,"#",7).equals("回复"))
					{
				  	    //加载定时器查询发送状态
					  	if (g_timerunwork==null)
					  	{
					  		g_mytimerunwork_event=new o_mytimerunwork_event();
					  		// The timer is built only when none exists, so repeated pending
					  		// replies reuse one timer, whose ticks go to o_mytimerunwork_event.
					  		g_timerunwork  =new o_timerunwork(6,g_mytimerunwork_event);   //定时调用查询命令回复
					  	}
						
					}
					else if (o_baseobj.f_getsepstr(v_setcmdinfo,"#",8).equals("成功"))
					{
						// On success the timer is stopped and discarded, so a later pending reply
						// starts a fresh one; the result is then reported through p_mssetcmdreq.
						g_cmdsendid = a_apphttpres.f_getnodeval("setcmdid");
						g_cmdsendflag = false;
						g_cmdqrynum= 0;
						//停止定时器
						if (g_timerunwork!=null)
						{
							g_timerunwork.p_stoptimerunwork();
							g_timerunwork=null;
						}
						Log.e("succ",o_baseobj.f_getsepstr(v_setcmdinfo,"#",8));
						g_mslst_event.p_mssetcmdreq(g_cmdimei, g_cmdtype, "", g_cmdparam, "成功", "发送指令");
					}
					else	//设备回复失败
					{
						// On a failed device reply the timer is stopped and field 9 is passed on
						// as the error text.
						g_cmdsendflag = false;
						g_cmdqrynum= 0;
						//停止定时器
						if (g_timerunwork!=null)
						{
							g_timerunwork.p_stoptimerunwork();
							g_timerunwork=null;
						}
						if (g_mslst_event!=null) 
						{
							g_mslst_event.p_mssetcmdres(g_cmdimei,g_cmdtype,"",g_cmdparam,"回复","失败",o_baseobj.f_getsepstr(v_setcmdinfo,"#",9));		//设置命令块回复
						}
					}
					
                }
			}
		}
	}
	//
	/**
	 * 描述：定时查询事件 
	 */
	private class o_mytimerunwork_event implements o_timerunwork_event
	{
		/**
		 * Each tick polls only while g_cmdsendflag is set, and does nothing otherwise.
		 */
		@Override
		public void p_dotimerunwork(int a_runnum)
		{
		     if (g_cmdsendflag)
		     {
		    	 //查询命令回复
		    	 if (g_cmdqrynum<4)
		    	 {
		    		 // The counts 0, 1, 2 and 3 each send one 110002 query, four in all. The next
		    		 // tick, with the count at 4, clears the flag and reports a timeout, and later
		    		 // ticks find the flag false and do nothing.
		    		 g_cmdqrynum++;
		    		 o_apphttpreq v_apphttpreq = new o_apphttpreq(g_activity,"110002",g_myevent);
		    		 v_apphttpreq.p_addparam("setcmdid",g_cmdsendid);
		    		 v_apphttpreq.p_asynchttpreq(false);
		    	 }
		    	 else	//超过4次,终止
		    	 {
		    		 g_cmdsendflag =  false;
		    		 g_cmdqrynum = 0;
		    		 g_mslst_event.p_mssetcmdres(g_cmdimei,g_cmdtype,"",g_cmdparam,"回复","失败","设置超时");
		    		 g_mslst_event.p_mssetcmdreq("", "", "", "", "失败", "请求超时");
		    	 }
		     }
		}
	}
	
}
