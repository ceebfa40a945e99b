/*
 * Holds the application's shared runtime state as public static fields that other classes read and
 * write directly. The defaults here apply until o_app.onCreate replaces the configuration, phone,
 * message list, map and server fields. f_gethttpreqpubparamstr reads the user, key and protocol
 * fields each time it builds the request string.
 */
package zzzx.appfuna.global;

import android.content.Context;
import android.content.DialogInterface;

import jalviro.o_config;
import jalviro.o_myphone;

import norsaro.o_appupdate;

import valsaren.o_mylocdata;

import zalmenix.o_mslst;

public class o_runinfo{
	//用户信息设置
	public static String g_userid="";//用户id
	public static String g_useridex="";//其他用户id
	public static String g_useridthi="";//其他用户id
	public static String g_username="";//用户名
	public static String g_userpsw="";//密码
	public static String g_userclass="";//用户种类
	public static String g_usertypecode="";//用户类型编码(网络类)
	
	//地图信息
	public static String g_maptype="";//地图类型
	/**
	 * onCreate overwrites it from the stored maptypeparam setting, using the same value as the
	 * fallback, so this default matters only before then.
	 */
	public static String g_maptypeparam="11";//地图类型附属参数
	
	//二级用户信息
	public static String g_esid="";
	public static String g_esname="";
	public static String g_espsw="";
	public static String g_pswmail="";
	
	//版面类型
	public static String g_mapareatype="";
	//服务站区域
	public static String g_areaparamstr="";
	public static String g_exareaparamstr="";
	
	//经销商编号
	public static String g_jxsid="";
	public static String g_jxsname="";
	
	//alarm bar flag
	public static String g_msg_alarmset="";
	public static String g_msgallalarmset="";
	
	//下级用户信息
	public static String g_childjxsinfo="noinit";
	
	//app_key
	public static String g_appkey="";
	/**
	 * Sent as the second field of the shared request parameter string.
	 */
	public static String g_appprotocol="114";
	
	//运行期间保存参数与组件
	public static o_myphone g_myphone=null;//手机控制对象
	public static o_mslst g_mslst=null;//消息存储列表
	/**
	 * Null until onCreate, which reads maptype, maptypeparam, autologin and serurl from it right
	 * after creating it.
	 */
	public static o_config g_config=null;//设置保存对象
	public static boolean g_apprunflag=true;//程序运行状态标志
	/**
	 * Created when the class loads, unlike the other objects, so it is non-null unless reassigned.
	 */
	public static o_mylocdata g_mylocdata=new o_mylocdata();//定位信息对象
	public static DialogInterface.OnClickListener maindialogclick;//定义对话框点击事件
	
	/**
	 * Empty until onCreate fills it from the app code and then from the stored serurl setting,
	 * before the HTTP layer is initialised with it.
	 */
	public static String g_appserurl="";
	public static String g_appupdateurl="";
	public static String g_regdateurl="";
	//注册用户用户id与密码
	public static String g_appseruserid="";
	public static String g_appseruserpsw="";
	public static String g_phoneimei="";
	public static String g_phoneimsi="";
	public static int g_idval=1000;
	
	/**
	 * A string flag that onCreate replaces with the stored autologin setting, defaulting to "0".
	 */
	public static String g_autologin="0";
	
	public static o_appupdate g_appupdate=null;
	
	public static String lcsright="0";
	public static String ownerpartname="";
	public static String accesstype="android";
	public static String accessid="";
	public static String clientkey="";
	public static String logintime="";
	
	public static String g_appcode="";
	public static String g_appvercode="";
	public static String g_appverdate="";
	
	public static String applocpath="";
	
	public static int lcsnowflag=0;
	public static int lcstrackflag=0;
	public static int lcsupdateflag=0;
	public static String lcslasttime="2011-10-27 16:12:00";
	public static double lcslastx=119;
	public static double lcslasty=26;
	public static int lcsupdatenum=0;
	public static String lcsupdatetime="";
	public static int lcsseptime=10;
	public static String cargroupinfo="";
	public static String carfirgroup="";
	public static int mainmapflag=0;
	public static int carlcsautoupdate=0;
	public static int tracknum=0;
	public static String[] histracklst;
	public static String trackcarid="";
	public static int lcsautoupdate=0;
	
	
	public static int appcloseflag=0;

	public static double g_gpsx;
	public static double g_gpsy;
	
	public static Context main_act;
	
	public static int appdelaynum=0;
	
	//地图标题字体大小
	public static int maplblfontsize=24;
	
	//外部sdcard根目录
	public static String sdcardpath="";
}
