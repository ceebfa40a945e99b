/*
 * Checks a server for a newer app package, downloads it to external storage and hands it to the
 * system installer. p_appupdate sets the paths, deletes any earlier download and fetches
 * apk<appcode>.xml on a worker thread. The reply returns as message what==2 to o_apphandler, which
 * reads VERCODE, UPDATETYPE, APKFILESIZE and URL. A newer server version either starts
 * o_downloadfilethd at once (UPDATETYPE "1") or asks first in a dialog whose OK button, handled in
 * o_myevent, starts it. The static g_updateflag orders the steps: 0 before start or after failure,
 * 1 checking, 2 downloading, 3 downloaded.
 */
package norsaro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

/**
 * Silences the lint warning for o_apphandler, an inner Handler class that keeps a reference to
 * this object.
 */
@SuppressLint("HandlerLeak")
public class o_appupdate {
	/********************************************************************
	 * 成员变量
	 ********************************************************************/
	// 升级进度
	private static int g_updateflag=0;
	/**
	 * Holds the expected total bytes, taken from APKFILESIZE and replaced by the Content-Length
	 * when that is above 5000.
	 */
	private static int g_serfilesize=0;	// 服务器文件大小
	/**
	 * Starts at 1 and is reset to 0 when a download begins. It is set to g_serfilesize on success
	 * so the rate reads 100.
	 */
	private static int g_downloadsize=1;	// 已下载大小
	/**
	 * The "already latest, reinstall?" dialog is shown only while this is false.
	 */
	private static boolean g_ischeckupdate=false;
	
	// 创建对象时传值
	private Activity g_activity;
	private String g_appcode="";
	private String g_appvercode_loc="";
	/**
	 * Filled from the VERCODE tag of the server reply.
	 */
	public String g_appvercode_ser="";	
	private String g_serupdateurl="";//updateserpath
	
	private String g_updatelocpath="";	//updatelocalpath
	/**
	 * Derived in p_appupdate, and may be replaced by the server's URL for one app code.
	 */
	private String g_updateserfileurl="";
	/**
	 * Full local path made of the storage root plus apk<appcode>.apk, so appcode 12 gives
	 * <root>/apk12.apk.
	 */
	private String g_updatelocfile="";
	
	// 处理事件
	private o_apphandler g_httphandler=new o_apphandler();
	private o_myevent g_myevent=new o_myevent();
	// 对话框,下载程序读取进度
	private o_custdialog g_custdialog=null;
	private o_downloadfilethd g_downloadfilethd=null;
	/********************************************************************
	 * 初始化
	 ********************************************************************/	
	public void p_appupdate(Activity a_activity,String a_serupdateurl
			,String a_appcode,String a_appvercode,boolean a_ischeckupdate){
		// The handler and the OK button act only while the flag is 1, so it is set before the
		// request is sent.
		g_updateflag=1;
		g_activity=a_activity;
		g_appvercode_loc=a_appvercode;
		g_appcode=a_appcode;
		g_serupdateurl=a_serupdateurl;
		
		// 本地文件目录
		g_updatelocpath=Environment.getExternalStorageDirectory()+"/";
		// 本地apk文件名
		g_updatelocfile=g_updatelocpath+"apk"+g_appcode+".apk";
		
		// 是否有升级检测
		g_ischeckupdate=a_ischeckupdate;
		
		// 目录不存在创建目录
		try{
			File v_file=new File(g_updatelocpath);
			if(!v_file.exists()){
				// Any exception here is swallowed. A later write failure is then reported by the
				// download thread instead.
				v_file.mkdirs();
			}			
		}catch(Exception e){}
		
		// 如果文件存在先删除再说
		File v_file_update_locfile=new File(g_updatelocfile);
		if(v_file_update_locfile.exists()){
			// Removes a leftover package from an earlier run so the installer only ever gets a
			// fresh download.
			v_file_update_locfile.delete();
		}
		
		// 服务器信息文件路径
		String v_serverinfourl=g_serupdateurl+"apk"+a_appcode+"/"+"apk"+a_appcode+".xml";
		// 服务器更新文件路径
		g_updateserfileurl=g_serupdateurl+"apk"+g_appcode+"/"+"apk"+g_appcode+".apk";

		// 异步查询是否有新版本
		p_asyncgetserverinfo("appverinfo",v_serverinfourl,g_httphandler);
	}	
	
	/********************************************************************
	 * 外部可调用函数
	 * f_开头的函数会直接返回值
	 * p_开头的函数会直接调用动作过程
	 ********************************************************************/
	// 升级状态
	public int f_getupdateflag(){
		return g_updateflag;
	}
	// 下载百分比
	public int f_getdownloadrate(){
		int v_rs=0;
		// 总大小
		if(g_serfilesize>0){
			// Floors the percentage, so 1572864 of 3145728 gives 50, and 99.9 shows 99.
			v_rs=(int)Math.floor(((double)g_downloadsize/g_serfilesize)*100);
		}
		// Clamps to 100, because bytes read can exceed the total when the Content-Length was not
		// used and APKFILESIZE or the default is smaller.
		if(v_rs>100){v_rs=100;}
		return v_rs;
	}
	// 服务器文件大小
	public int f_getserfilesize(){
		return g_serfilesize;
	}
	// 已下载大小
	public int f_getdownloadsize(){
		return g_downloadsize;
	}	
	// 获取本地版本号
	public String f_getvercode_loc(){return g_appvercode_loc;}
	// 获取服务器版本号
	public String f_getvercode_ser(){return g_appvercode_ser;}
	
	/********************************************************************
	 * 读取数据
	 ********************************************************************/
	// 异步http请求
	public void p_asyncgetserverinfo(final String a_type,final String a_url,final Handler a_handler){
		// 开启线程刷新
		new Thread() { 
			@Override 
			public void run() { 
				// The network read runs off the calling thread. DOFLAG becomes "1" unless the read
				// returned the "ERROR" marker.
				String v_resstr=f_syncgethttpres(a_url);
				String v_doflag="0";
				if(!v_resstr.equals("ERROR")){
					v_doflag="1";
				}
				
				Bundle v_bundle=new Bundle();
				v_bundle.putString("TYPE", a_type);
				v_bundle.putString("DOFLAG", v_doflag);
				v_bundle.putString("RESDATA", v_resstr);
				Message v_msg=new Message();
				v_msg.setData(v_bundle);
				v_msg.what=2;
				// The handler was built on the thread that constructed this object, so
				// handleMessage runs on that thread's looper.
				a_handler.sendMessage(v_msg);
			};
		}.start();
	}
	// http请求-同步
	public static String f_syncgethttpres(String a_url){
		String v_rs="";
		boolean v_res=false;
		try { 
            URL url=new URL(a_url);
            BufferedReader in=new BufferedReader(new InputStreamReader(url.openStream())); 
            while(true){ 
                String line=in.readLine();
                if(line==null) break; 
                // Lines are joined with no separator, so the XML reply arrives as a single line.
                v_rs+=line;
            }
            in.close(); 
            v_res=true;
        }catch (MalformedURLException e){ 
            e.printStackTrace(); 
        }catch (IOException e){ 
            e.printStackTrace();
        }
		// Any failure returns the text "ERROR", which callers compare against instead of null.
		if(!v_res){v_rs="ERROR";}
		return v_rs;
	}
	
	/********************************************************************
	 * 系统方法
	 ********************************************************************/
	// 运行升级
	private void p_appexecupdate(){
		// 开启线程刷新
		new Thread() { 
			@Override 
			public void run() { 
				// 执行升级文件
				Intent v_intent = new Intent(Intent.ACTION_VIEW);
	            v_intent.addCategory(Intent.CATEGORY_DEFAULT);
	            v_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            v_intent.setDataAndType(Uri.fromFile(new File(g_updatelocfile)), "application/vnd.android.package-archive");
	            // The installer is launched before p_exitApp, so the request has been sent when
	            // the app closes.
	            g_activity.startActivity(v_intent);
				// 同时退出
	            o_baseobj.p_exitApp(g_activity);
			};
		}.start();		
	}
	
	/********************************************************************
	 * 处理http结果
	 ********************************************************************/
	private class o_apphandler extends Handler {
	    public o_apphandler() {}
	    public o_apphandler(Looper a_l){super(a_l);}
	 
	    @Override
	    public void handleMessage(Message a_msg) {
	        super.handleMessage(a_msg);
	        // 直接执行
	        if(a_msg.what==1){
	        	// Message what==1 installs only while the check is still active.
	        	if(g_updateflag==1){
		        	// 直接执行
		        	p_appexecupdate();
	        	}
	        }
	        // 分析http请求结果
	        if(a_msg.what==2){
	        	// Replies arriving after the flag has left 1, for example after a download started
	        	// or failed, are dropped.
	        	if(g_updateflag==1){
		            // 解析返回的结果
		        	Bundle v_bundle=a_msg.getData();
					String v_type=v_bundle.getString("TYPE");
					String v_doflag=v_bundle.getString("DOFLAG");
					String v_resdata=v_bundle.getString("RESDATA");

					// 软件参数
					if(v_type.equals("appverinfo")){
						// 请求成功
						if(v_doflag.equals("1")){							
							// Each value is read from the reply text by tag name through
							// o_baseobj.f_getnodestr.
							g_appvercode_ser=o_baseobj.f_getnodestr(v_resdata,"VERCODE");
							// 升级类别,1强制
							String v_updatetype=o_baseobj.f_getnodestr(v_resdata,"UPDATETYPE");
							// 文件大小
							String v_apkfilesize=o_baseobj.f_getnodestr(v_resdata,"APKFILESIZE");
							// 服务器地址
							String v_apkurl=o_baseobj.f_getnodestr(v_resdata,"URL");
							// 特殊处理,该应用使用服务器返回的下载地址
							if(g_appcode.equals("500004")){
								// Only for this app code does the URL from the reply replace the
								// derived package path.
								g_updateserfileurl=v_apkurl;
							}
							
							// 处理file大小
							// 默认大小,避免由于读取问题导致进度始终为0
							if(v_apkfilesize.equals("")){
								v_apkfilesize="3145728";
							}
							// Integer.valueOf throws NumberFormatException on non-numeric text,
							// and nothing in handleMessage catches it.
							g_serfilesize=Integer.valueOf(v_apkfilesize);
							
							// 本地版本,升级
							if(g_appvercode_ser.compareToIgnoreCase(g_appvercode_loc)>0){
								// 强制处理,不显示对话框
								if(v_updatetype.equals("1")){
						            // 更新程序作为第2个线程去运行
					            	g_updateflag=2;
					        		
					        		// Reached when the server version compares greater than the
					        		// local one. compareToIgnoreCase compares character by
					        		// character, so "2.0" is greater than "1.9".
					        		g_downloadfilethd=new o_downloadfilethd();
					        		g_downloadfilethd.p_initdownloadfile(g_updateserfileurl,g_updatelocfile);
					        		// The flag is set to 2 before start, so a late OK press finds
					        		// it no longer 1 and cannot start a second download.
					        		g_downloadfilethd.start();
								}else{
									g_custdialog=new o_custdialog(g_activity,g_myevent);
									// Dialog type "appupdatecheck" routes the OK press to
									// p_oncustdialogclick_bntok.
									g_custdialog.p_showcheckdialog("appupdatecheck","发现新版本，是否现在升级？","");
								}
							}
							// 本地已是最新版本
							else{
								// g_ischeckupdate=true代表用户主动检查更新
								if(!g_ischeckupdate){
									g_custdialog=new o_custdialog(g_activity,g_myevent);
									// Uses the same dialog type, so OK here downloads and
									// reinstalls the same version.
									g_custdialog.p_showcheckdialog("appupdatecheck","已经是最新版本，是否重新安装？","");
								}
							}
						}
					}
	        	}
	        }
	    }
	}
	
	/********************************************************************
	 * httpget请求
	 ********************************************************************/	 
	// 服务器应用文件下载线程
	private class o_downloadfilethd extends Thread{
		// 服务器下载路径
		private String g_downfileurl="";
		// 本地保存文件
		private String g_savefilename="";
		
		// 更新参数信息
		public void p_initdownloadfile(String a_downfileurl,String a_savefilename){
			// Must be called before start(), because run reads both fields.
			g_downfileurl=a_downfileurl;
			g_savefilename=a_savefilename;
		}
		@Override
		public void run(){
			super.run();
			
			BufferedInputStream v_bis=null;
			FileOutputStream v_fileOutputStream=null;
        	try{
	    		URL v_fileurl=new URL(g_downfileurl);
	        	URLConnection v_ucon=v_fileurl.openConnection();
	        	// getContentLength returns -1 when the length is unknown. The 5000 threshold keeps
	        	// a missing or tiny value from replacing APKFILESIZE.
	        	int v_filesize=v_ucon.getContentLength();
	        	// 总大小大于5000字节
	        	if(v_filesize>5000){
	        		g_serfilesize=v_filesize;
	        	}
	    		InputStream v_is=v_ucon.getInputStream();
	        	v_bis=new BufferedInputStream(v_is);
	        	//把文件内容放入文件中
	     		// 文件不存在自动创建文件
	        	File v_file=new File(g_savefilename);
	     	    // Creates the file or truncates an existing one.
	     	    v_fileOutputStream=new FileOutputStream(v_file);

	        	// 循环读取
	        	byte[] v_readbyte=new byte[9000];
	        	// Reset to 0 so the rate starts from 0 rather than the initial 1.
	        	g_downloadsize=0;
	        	while(true){
	        		// 读取则写入
	        		int v_readnum=v_bis.read(v_readbyte);
	        		// read returns -1 at end of stream, which ends the loop.
	        		if(v_readnum<=0){break;}
	        		// 累加已读取大小
	        		g_downloadsize+=v_readnum;
	        		
	        		// 刷新进度
	        		g_activity.runOnUiThread(new Runnable(){
	        			@Override
	        			public void run(){
	        			}
	        		});

	        	    v_fileOutputStream.write(v_readbyte,0,v_readnum);
	        	    v_fileOutputStream.flush();
	        	}
	        	// 关闭读取流
	        	v_bis.close();
	     		// 关闭写流
	     	    v_fileOutputStream.close();

	     		// 写入成功
	     		g_downloadsize=g_serfilesize;
	        	// Flag 3 marks the download complete before the installer is opened.
	        	g_updateflag=3;
	        	
	        	 // 执行下载更新包
	            Intent v_intent = new Intent(Intent.ACTION_VIEW);
	            v_intent.addCategory(Intent.CATEGORY_DEFAULT);
	            v_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            v_intent.setDataAndType(Uri.fromFile(new File(g_updatelocfile)), "application/vnd.android.package-archive");
	            g_activity.startActivity(v_intent);

	        	// 自动重启
	        	ActivityManager v_activitymgr=(ActivityManager)g_activity.getSystemService(Context.ACTIVITY_SERVICE);
	        	// 重启package包
	        	v_activitymgr.restartPackage(g_activity.getPackageName());
        	}catch(Exception e){
        		// 下载、写入或安装失败: 关闭流, 提示并允许重新升级
        		try{
        			if(v_bis!=null){v_bis.close();}
        			if(v_fileOutputStream!=null){v_fileOutputStream.close();}
        		}catch(IOException e2){}
        		// Back to 0, so neither the handler nor the OK button restarts this object. A new
        		// p_appupdate call sets the flag to 1 again.
        		g_updateflag=0;
        		// The message is posted to the UI thread because this code runs on the download
        		// thread.
        		g_activity.runOnUiThread(new Runnable(){
        			@Override
        			public void run(){
        				o_baseobj.p_showmessage_delay(g_activity,"软件升级失败，请稍候重试",3);
        			}
        		});
        	}
		}
	}	
	
	/********************************************************************
	 * 处理事件表
	 ********************************************************************/
	private class o_myevent extends o_event{
		// 控件点击事件
		@Override
		public void p_onviewclick(View a_view,int a_view_rid){
			
		}
		// 确认对话框-按钮点击
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx){
			
		}		
		// 自定义确认对话框--按钮点击
		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid){
			
		}
	    @Override
	    public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr){
	        // 关闭对话框
	        a_custdialog.p_closedialog();
	        
	        // 升级处理
	        if(a_dialogtype.equals("appupdatecheck")){
	        	// Starts only while checking, so a repeated OK press or an earlier forced start
	        	// finds the flag at 2 and does nothing.
	        	if(g_updateflag==1){
		            // 更新程序作为第2个线程去运行
	            	g_updateflag=2;
	        		
	        		g_downloadfilethd=new o_downloadfilethd();
	        		g_downloadfilethd.p_initdownloadfile(g_updateserfileurl,g_updatelocfile);
	        		g_downloadfilethd.start();
	        		
	        		// 打开程序
	        		if(!(g_activity instanceof o_softupdate_act)){
	        			// Opens o_softupdate_act unless the caller is already that activity.
	        			o_intent.p_showactivity(g_activity,o_softupdate_act.class);
	        		}
	        	}
	        }
	    }	    	
	    /**
	     * Cancel only closes the dialog. The flag stays 1, so no download starts.
	     */
	    @Override
	    public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr){
	        // 关闭对话框
	        a_custdialog.p_closedialog();
	        
	    }	    	
		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr){
			
		}
		// 系统消息处理事件
		@Override
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr){
			
		}
		// Http结果处理事件
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres){
    		
    	}     		
	}
}
