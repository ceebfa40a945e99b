/*
 * Initialises process-wide state in o_runinfo when the Application is created, in an order the
 * steps depend on. Settings storage comes first, because the map type, auto-login and server URL
 * are read from it. The phone helper is created before the message store path and the shared
 * request parameters, because both call it. The server URL is set from the app code and then
 * replaced by any stored "serurl" value, and the HTTP layer is initialised with it on the Chinese
 * branch, since the language is fixed at 0.
 */
package zzzx.appfuna.global;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

import jalviro.o_baseobj;
import jalviro.o_config;
import jalviro.o_lang;
import jalviro.o_langdata;
import jalviro.o_myphone;

import alvotix.o_httpreq;

import zalmenix.o_mslst;

import zzzx.appfun.mainfun.R;

public class o_app extends Application{
	@Override 
	public void onCreate() { 
		super.onCreate(); 
		o_runinfo.g_config=new o_config(this);
		o_runinfo.g_maptype=o_runinfo.g_config.f_getstring("maptype","11");
		o_runinfo.g_maptypeparam=o_runinfo.g_config.f_getstring("maptypeparam","11");
		
        SDKInitializer.initialize(getApplicationContext());
        
        o_runinfo.g_apprunflag=true;//不作为控制退出标志，仅作为保存程序是否处于运行状态的标志
        o_runinfo.g_myphone =new o_myphone(this);
        
        o_runinfo.g_appcode=getString(R.string.appcode);
        o_runinfo.g_appvercode=getString(R.string.appvercode);
        o_runinfo.g_appverdate=getString(R.string.appverdate);
        
        o_runinfo.g_mslst=new o_mslst();
        o_runinfo.g_mslst.p_setmsimglocpath(o_runinfo.g_myphone.f_getphonesdcardpath()+"myappdata/mydata/");
        o_runinfo.g_appupdate=null;
        
        o_runinfo.g_autologin=o_runinfo.g_config.f_getstring("autologin", "0");
        
        p_getappserurlbyappcode(o_runinfo.g_appcode);
        o_runinfo.g_appserurl=o_runinfo.g_config.f_getstring("serurl", o_runinfo.g_appserurl);
        
        o_lang.g_lang=0;//设应用语言为0
        
		if (o_lang.g_lang>0){//如果应用语言为非中文，初始化语言数据
			o_langdata v_langdata=new o_langdata();
			v_langdata.p_initlangdata();
			o_httpreq.p_inithttpreq(o_runinfo.g_appserurl, "gpsphone", 
					"gpsphone", f_gethttpreqpubparamstr(), "b");
			
		}else{//否则为中文，初始化字符为中文数据
			o_httpreq.p_inithttpreq(o_runinfo.g_appserurl, "gpsphone", 
					"gpsphone", f_gethttpreqpubparamstr(), "a");
		}
	} 
	
	/**
	 * Only the code "zzzx" sets the three URLs; any other code leaves them unchanged, and a null
	 * code throws NullPointerException.
	 */
	public static void p_getappserurlbyappcode(String a_appcode){
		if (a_appcode.equals("zzzx")){
			o_runinfo.g_appserurl="http://app-server.example:3008/mobile/do";
			o_runinfo.g_appupdateurl="http://app-server.example/supergps/androidupdate/";
			o_runinfo.g_regdateurl="http://app-server.example/supergps/androidupdate/appsernew.txt";
		}
	}

	/**
	 * Joins the fields with '#' in a fixed order, with the literal android as the seventh field.
	 * g_myphone must already be set, so this only works after onCreate creates it. User fields are
	 * read at call time, so the string built during onCreate carries whatever values they hold at
	 * that point.
	 */
	public static String f_gethttpreqpubparamstr(){
		String v_pubparamstr=o_runinfo.g_appcode+"#"+o_runinfo.g_appprotocol+
				"#"+o_runinfo.g_appvercode+"#"+o_runinfo.g_userid+"#"+o_runinfo.g_username+
				"#"+o_runinfo.g_appkey+"#android#"+o_runinfo.g_myphone.f_getphoneimei()+
				"#"+o_runinfo.g_myphone.f_getphoneimsi()+"#"+o_runinfo.g_myphone.f_getphonedesc()+
				"#"+o_runinfo.g_userclass+"#"+o_baseobj.f_getdatetimestr(0L);
		return v_pubparamstr;
	}
}
