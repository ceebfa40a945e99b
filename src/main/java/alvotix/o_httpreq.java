/*
 * Sends GBK-encoded XML requests over HTTP POST, downloads files and reads text URLs, either on
 * the calling thread or on a new worker thread that reports back through an Android Handler.
 * p_inithttpreq must run before the funcode-based calls, because f_getreqxml and
 * f_synchttpreq(String,String) read the server URL and header values from the static fields it
 * sets. Each asynchronous method starts one thread, calls the matching synchronous method and
 * sends one Message whose Bundle carries the outcome: what 1000 for request and fetch results, 1
 * for p_asyncdownfile_1 and 2 for p_asyncgethttpres_2. g_qryid and g_lastqryid are shared by all
 * threads so that a funcode request superseded or cancelled while in flight posts nothing.
 */
package alvotix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import jalviro.o_baseobj;

/*
 * 功能：实现http 请求
 */

public class o_httpreq {

	/**
	 * Charset used to decode the replies of the three POST methods, while their request bodies are
	 * encoded as GBK.
	 */
	static final String g_charset = "GB2312";
	
	/**
	 * Target of f_synchttpreq(String,String); it stays empty until p_inithttpreq or p_setappserurl
	 * sets it.
	 */
	private static String g_appserurl = "";
	/**
	 * Id of the one funcode request whose reply may still be delivered; 0 after p_canclehttpreq,
	 * which matches none of the ids issued by counting up from 0.
	 */
	public static int g_lastqryid = 0;      //最后的一次查询id;
	/**
	 * Counter bumped by each funcode request to give it a fresh id.
	 */
	public static int g_qryid = 0;
	/**
	 * Inserted as is into the pubparam element of every request built by f_getreqxml.
	 */
	private static String g_pubparamstr = "";     //请求公共参数
	private static String g_reqid = "";           //请求id，作为上送报文的一部分
	/**
	 * Sent in the reqpsw header element next to g_reqid.
	 */
	private static String g_reqpsw = "";
	private static String g_lang = "";
	
	//设置请求
	public static void p_inithttpreq(String a_appserurl,String a_reqid,String a_reqpsw,String a_pubparamstr,String a_lang){
		g_appserurl = a_appserurl;
		g_reqid = a_reqid;
		g_reqpsw = a_reqpsw;
		g_pubparamstr = a_pubparamstr;
		g_lang = a_lang;
	}		
	
	//设置公共参数
	public static void p_setpubparamstr(String a_pubparamstr){
		g_pubparamstr = a_pubparamstr;
	}
	
	//重新设置http访问
	public static void p_setappserurl(String a_appserurl){
		g_appserurl = a_appserurl;
	}	
	
	//取消请求，可以连续调用
	public static void p_canclehttpreq(){
		// Setting 0 makes any worker still waiting in p_asynchttpreq(String,String,Handler) see a
		// changed id and drop its reply; repeated calls have the same effect.
		g_lastqryid = 0;
	}	
	
	//异步按照传入的sb发送请求，结果以funcode标识返回
	public static void p_asynchttpreq(final String a_funcode,final StringBuilder a_sb,final Handler a_handler){
		//设置为线程 
        Thread v_thread=new Thread() { 
            public void run() { 
               String v_resstr="";
               // This variant posts to a fixed server, adds no error markup on failure (the reply
               // is then empty) and checks no query id, so every call delivers a message.
               v_resstr = f_synchttpreq(a_sb);
               String v_resflag = o_baseobj.f_getnodestr(v_resstr, "resflag");
               Bundle v_bundle = new Bundle();
               v_bundle.putString("funcode", a_funcode);
               v_bundle.putString("resflag", v_resflag);
               v_bundle.putString("resdata", v_resstr);
               Message v_msg = new Message();
               v_msg.setData(v_bundle);
               v_msg.what = 1000;
               // Message what 1000 carries funcode, the resflag element value and the raw reply
               // text as resdata.
               a_handler.sendMessage(v_msg); 
            } 
          };
       v_thread.start(); 
	}	
	
	//异步取回访问文件到本地
	public static void p_asyncgethttpresfile_000001(final String a_fileurl,final String a_savefilename,final String a_paramstr,final Handler a_handler){
		//设置为线程 
        Thread v_thread=new Thread() { 
            public void run() { 
               String v_resdata="";
               Bundle v_bundle = new Bundle();
               // On success resflag is 1 and resdata wraps the saved path and the caller's
               // a_paramstr in filename and paramstr elements; on any download failure resflag is
               // 0 and resdata is err.
               if (f_syncdownfile(a_fileurl,a_savefilename)){
            	   v_resdata = "<filename>"+a_savefilename+"</filename><paramstr>"+a_paramstr+"</paramstr>"; 
            	   v_bundle.putString("funcode", "000001");
                   v_bundle.putString("resflag", "1");
                   v_bundle.putString("resdata", v_resdata);
               }else{
            	   v_bundle.putString("funcode", "000001");
                   v_bundle.putString("resflag", "0");
                   v_bundle.putString("resdata", "err");
               }
               Message v_msg = new Message();
               v_msg.setData(v_bundle);
               v_msg.what = 1000;
               a_handler.sendMessage(v_msg); 
            } 
          };
       v_thread.start(); 
	}	

	
	//异步方式访问url去读取文本类型文件内容
	
	public static void p_asyncgethttpresfile_000002(final String a_fileurl,final String a_savefilename,final String a_paramstr,final Handler a_handler){
		//设置为线程 
        Thread v_thread=new Thread() { 
            public void run() { 
               String v_resdata="";
               Bundle v_bundle = new Bundle();
               String v_readstr = f_syncurlreadfile(a_fileurl);
               // An empty result counts as failure, so an empty file and an unreachable URL both
               // give resflag 0; both branches build the same resdata, with an empty filestr on
               // failure.
               if (!v_readstr.equals("")){
            	   v_resdata = "<filestr>"+v_readstr+"</filestr><paramstr>"+a_paramstr+"</paramstr>"; 
            	   v_bundle.putString("funcode", "000002");
                   v_bundle.putString("resflag", "1");
                   v_bundle.putString("resdata", v_resdata);
               }else{
            	   v_resdata = "<filestr>"+v_readstr+"</filestr><paramstr>"+a_paramstr+"</paramstr>"; 
            	   v_bundle.putString("funcode", "000002");
                   v_bundle.putString("resflag", "0");
                   v_bundle.putString("resdata", v_resdata);
               }
               Message v_msg = new Message();
               v_msg.setData(v_bundle);
               v_msg.what = 1000;
               a_handler.sendMessage(v_msg); 
            } 
          };
       v_thread.start(); 
	}	
	//异步按照funcode发送请求，只返回最后一次请求的结果
	public static void p_asynchttpreq(final String a_funcode,final String a_reqdata,final Handler a_handler){
		// Example: the first call gives id 1, the second id 2; a worker that read 1 before the
		// second call finds 2 when its request returns and posts nothing.
		g_qryid++;
		g_lastqryid = g_qryid;
		//设置为线程 
        Thread v_thread=new Thread() { 
            public void run() { 
               // Read when the thread starts and compared again after the blocking request below.
               int v_lastqryid = g_lastqryid;
               String v_resstr="";
                //同步取
                v_resstr = f_synchttpreq(a_funcode,a_reqdata);
                //请求期间未被取消或被新请求替代时才返回结果
                if (v_lastqryid==g_lastqryid){
	                String v_resflag = o_baseobj.f_getnodestr(v_resstr, "resflag");
	                Bundle v_bundle = new Bundle();
	                v_bundle.putString("funcode", a_funcode);
	                v_bundle.putString("resflag", v_resflag);
	                v_bundle.putString("resdata", v_resstr);
	                Message v_msg = new Message();
	                v_msg.setData(v_bundle);
	                v_msg.what = 1000;
	                a_handler.sendMessage(v_msg); 
                }
                 
            } 
          };
       v_thread.start(); 
	}
	
	//同步测试
	public static String f_testhttpreq(){
		// Posts a fixed test body to a fixed host and returns the reply decoded with g_charset, or
		// the resflag 0 error markup when an exception is caught.
		String v_rs = "";
		boolean v_rsflag = false;
		HttpPost v_httppost = new HttpPost("http://203.0.113.1:7875/"); 
		String v_reqxml = "aaaaaaaaaaaa";
		
		
		try {
			StringEntity  v_ent = new StringEntity(v_reqxml,"GBK");
			v_httppost.setEntity(v_ent);
			HttpResponse v_response = new DefaultHttpClient().execute(v_httppost);
			if (true){
				StringBuffer sb=new StringBuffer(); 
				HttpEntity entity = v_response.getEntity(); 
				InputStream is = entity.getContent(); 
				BufferedReader br= new BufferedReader(new InputStreamReader(is,g_charset)); 
				while(true){
					String data=br.readLine(); 
				    if(data==null) break; 
				    sb.append(data); 
				} 
				v_rs = sb.toString(); 	
				v_rsflag = true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (v_rsflag == false){
			v_rs = "<resflag>0</resflag><resdata><errinfo>网络无法连接，请检查网络</errinfo></resdata>";
		}
		return v_rs;		
	}
	
	//同步按照传入的sb来取
	public static String f_synchttpreq(StringBuilder a_sb){
		String v_rs = "";
		// Unlike the funcode variant, the URL is fixed rather than g_appserurl and failures leave
		// the result empty rather than producing error markup.
		String v_serurl="http://203.0.113.2:3000/mobile/do";
		
		HttpPost v_httppost = new HttpPost(v_serurl); 

		try {
			StringEntity v_ent = new StringEntity(a_sb.toString(),"GBK");
			v_httppost.setEntity(v_ent);
			HttpResponse v_response = new DefaultHttpClient().execute(v_httppost);
			if (true){
				StringBuffer sb=new StringBuffer(); 
				HttpEntity entity = v_response.getEntity(); 
				InputStream is = entity.getContent(); 
				BufferedReader br= new BufferedReader(new InputStreamReader(is,g_charset)); 
				// Lines are joined with no separator, so line breaks in the reply are lost.
				while(true){
					String data=br.readLine(); 
				    if(data==null) break; 
				    sb.append(data); 
				} 
				v_rs = sb.toString(); 	
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v_rs;		
	}		
		
	//同步按照funcode生成请求报文并发送
	public static String f_synchttpreq(String a_funcode,String a_reqdata){
		String v_rs = "";
		// Set only after the whole reply is read; any caught exception leaves it false, so the
		// resflag 0 error markup replaces a partial result.
		boolean v_rsflag = false;
		HttpPost v_httppost = new HttpPost(g_appserurl); 
		// Built from the static header fields, so p_inithttpreq must have run first.
		String v_reqxml = f_getreqxml(a_funcode,a_reqdata);
		
		try {
			StringEntity v_ent = new StringEntity(v_reqxml,"GBK");
			v_httppost.setEntity(v_ent);
			HttpResponse v_response = new DefaultHttpClient().execute(v_httppost);
			if (true){
				StringBuffer sb=new StringBuffer(); 
				HttpEntity entity = v_response.getEntity(); 
				InputStream is = entity.getContent(); 
				BufferedReader br= new BufferedReader(new InputStreamReader(is,g_charset)); 
				while(true){
					String data=br.readLine(); 
				    if(data==null) break; 
				    sb.append(data); 
				} 
				v_rs = sb.toString(); 	
				v_rsflag = true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (v_rsflag == false){
			v_rs = "<resflag>0</resflag><resdata><errinfo>网络无法连接，请检查网络</errinfo></resdata>";
		}
		return v_rs;		
	}
	
	//生成reqxml
	public static String f_getreqxml(String a_funcode,String a_reqdata){
		// Every value is concatenated without escaping, so a_reqdata and the header strings must
		// already be valid content for their elements.
		return "<?xml version=\"1.0\" encoding=\"gb2312\"?>"+
                "<phone>"+
                "<client><headinfo><reqid>"+g_reqid+"</reqid><reqpsw>"+g_reqpsw+"</reqpsw>"+
                        "<pubparam>"+g_pubparamstr+"</pubparam>"+
                        "<lang>"+g_lang+"</lang>"+
                        "<funcode>"+a_funcode+"</funcode></headinfo></client>"+
                        "<reqdata>"+a_reqdata+"</reqdata></phone>";		
	}

	//同步下载一个文件
	private static boolean f_syncdownfile(String a_url,String a_savefilename){
	   boolean v_rs = false;
	   try{ 
	        //URL:统一资源定位符 
	      URL v_fileurl= new URL(a_url); 
	        //InputStream:下载文件的输入流 
	      URLConnection v_ucon = v_fileurl.openConnection(); 
	      InputStream v_is = v_ucon.getInputStream();
	        //bis:通过下载文件的输入流来构造一个缓存区 
	      BufferedInputStream v_bis= new BufferedInputStream(v_is);
	        //File:为下载的文件来建立一个 file 对象 
	      File v_file= new File(a_savefilename); 
	        //FileOutputStream:保存下载文件的输出流 
	      FileOutputStream v_fileOutputStream = new FileOutputStream(v_file);
	    	// Copies one byte per read call; the BufferedInputStream keeps this from reaching the
	    	// network once per byte.
	    	int v_current=0; 
	      v_current = v_bis.read();
	      while(v_current != -1){ 
	    	  v_fileOutputStream.write(v_current);
	    	  v_current = v_bis.read();
	      } 	  
	      // True only once read returns -1 and the whole stream was written; any exception,
	      // including a bad URL or an unwritable path, returns false.
	      v_rs = true;
	      v_is.close(); 
	      v_bis.close(); 
	      v_fileOutputStream.close(); 
	    } //异常处理  
		catch(Exception e){ 
		  Log.w("o_httpreq", e.getMessage()); 
		} 
	   return v_rs;
	}	
	
	//同步方式访问url去读取文本类型文件内容
	
	private static String f_syncurlreadfile(String a_url){
		String v_rss="";
	  // 定义URL对象 
	  URL v_fileurl=null; 
	  //定义BufferedReader对象 
	  BufferedReader v_in=null; 
	  try{ 
	    // 初始化v_fileurl 
	   v_fileurl =  new URL(a_url);
	    //从v_fileurl中取得输入流 
	   v_in=new BufferedReader(new InputStreamReader(v_fileurl.openStream())); 
	   String v_readstr="";
	   do
	   {
		   v_readstr=v_in.readLine();
		   if (v_readstr == null){
			  break;
		   }else{
			   // Lines are joined without separators; an exception returns whatever was read so
			   // far, which is empty if it failed before the first line.
			   v_rss = v_rss+v_readstr;
		   }
	   }
	   while (v_readstr != null);
	   // 关闭v_in
	   v_in.close();
	  } 
	  catch(Exception e){  
		Log.e("o_httpreq362", e.getMessage());
	   } 
	  return v_rss;
	 } 	
	
	
	//下载文件后返回异步消息
	public static void p_asyncdownfile_1(final String a_type,final String a_url,final String a_savefilename,final Handler a_handler){
		//设置为线程 
        Thread v_thread=new Thread() { 
               public void run() { 
            	   // DOFLAG is 1 only when the whole file was saved; FILENAME echoes the target
            	   // path either way, and a_type lets the handler tell callers apart.
            	   String v_doflag = "0";
                   //同步取
                   
                   if (f_syncdownfile(a_url,a_savefilename)){
                	   v_doflag = "1";
                   }
                   Bundle v_bundle = new Bundle();
                   v_bundle.putString("TYPE", a_type);
                   v_bundle.putString("DOFLAG", v_doflag);
                   v_bundle.putString("FILENAME", a_savefilename);
                   Message v_msg = new Message();
                   v_msg.setData(v_bundle);
                   v_msg.what = 1;
                   a_handler.sendMessage(v_msg); 
               } 
       };
       v_thread.start(); 
	}		
	
	
	//同步访问url去获取http的返回结果内容
	public static String f_syncgethttpres(String a_url){
		String v_rs="";
		int v_flag = 0;
		URL v_url = null;
		try {
			v_url = new URL(a_url);
			//定义BufferedReader对象 
			   BufferedReader v_in=null; 
			try{ 
				   v_in=new BufferedReader(new InputStreamReader(v_url.openStream())); 
				   do
				   {
					   String v_readstr=v_in.readLine();
					   if (v_readstr == null){
						  break;
					   }else{
						   v_rs = v_rs+v_readstr;
					   }
				   }
				   while (true);
				   // 关闭v_in
				   v_in.close();
				   // Reached only after a full read; the nested catches leave the flag at 0, so
				   // the result becomes ERROR.
				   v_flag = 1;
			  }catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		if (v_flag==0){
			// Sentinel that p_asyncgethttpres_2 compares against to set DOFLAG.
			v_rs = "ERROR"; 
		}
		return v_rs;
	}
	
	//异步方式访问url后返回异步消息
	public static void p_asyncgethttpres_2(final String a_type,final String a_url,final Handler a_handler){
		//设置为线程 
        Thread v_thread=new Thread() { 
               public void run() { 
            	   // DOFLAG is 1 unless the fetch returned the ERROR sentinel; RESDATA carries
            	   // either the body or ERROR, in a message with what 2.
            	   String v_resstr = f_syncgethttpres(a_url); 
            	   String v_doflag = "0";
            	   if (!v_resstr.equals("ERROR")){
            		   v_doflag = "1";
            	   }
                   Bundle v_bundle = new Bundle();
                   v_bundle.putString("TYPE", a_type);
                   v_bundle.putString("DOFLAG", v_doflag);
                   v_bundle.putString("RESDATA", v_resstr);
                   Message v_msg = new Message();
                   v_msg.setData(v_bundle);
                   v_msg.what = 2;
                   a_handler.sendMessage(v_msg); 
               } 
       };
       v_thread.start(); 
	}	
	
}
