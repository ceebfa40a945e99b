/*
 * Holds one tracked terminal: its account fields, parsed from a '#'-separated string, and the
 * current and previous GPS snapshots it keeps. It turns the snapshot's freshness, alarm, speed and
 * heading into marker image names and status text, and draws markers and track lines on the map
 * owned by its o_mslst. Address lookups and custom-image downloads run asynchronously, and their
 * results reach the o_mslst_event stored by p_getmscustimg or p_getmsxydesc, so one of those must
 * run before the callbacks fire. Lock tracking needs p_startlocktrack before p_showlocktrackline
 * or p_stoplocktrack, because it creates the list of drawn segment ids.
 */
package zalmenix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_lang;

import alvotix.o_httpreq;

import valsaren.o_bmap;
import valsaren.o_gdgeocoder;
import valsaren.o_geocoder;
import valsaren.o_gpsdata;
import valsaren.o_map_event;
import valsaren.o_mapinfowinopt;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_msobj { 
	
	/**
	 * Track records for the current day, split on '~' by p_updatecurdaytracklst;
	 * p_showcurdaytrackline reads fields 7, 8 and 9 of each '#'-separated record as x, y and
	 * speed.
	 */
	private String[] g_curdaytracklst;
	/**
	 * Ids of segments drawn during lock tracking. It is created by p_startlocktrack, filled by
	 * p_showlocktrackline, and removed from the map and set to null by p_stoplocktrack.
	 */
	private ArrayList<String> g_tracklinelst;
	private int g_tracklinenum=0;
						/**
						 * Listener that gets image and address results; set by p_getmscustimg and
						 * p_getmsxydesc and used later by both inner classes.
						 */
						private o_mslst_event g_pub_mslst_event=null;
						/**
						 * Created on the first address lookup that needs a geocoder, then reused.
						 */
						private o_mymap_event g_mymap_event=null;
	public o_bmap g_bmap=null;
	public o_mslst g_mslst=null;
	public int g_msobjidx=0;
	public String g_groupid="";
	public String g_groupname="";
	public String g_msid="";
	public String g_msname="";
	public String g_msimei="";
	public String g_msphone="";
	public String g_mstype="";
	public String g_msusecode="";
	public String g_msusedesc="";
	public String g_imgtype="";
	public String g_msregdate="";
	public String g_msshowstate="";
	public String g_msimgurl="";
	public Bitmap g_msbitmap=null;
	public String g_msstate="";
	public String g_msctrstate="";
	public String g_msbillstate="";
	public String g_msduedate="";
	public String g_alarmarealst="";
	public int g_isselfms=0;  //0-外部终端，1-自有终端
	public String g_cartype="";
	public boolean g_mapshowcheck=false; 
	public boolean g_trackstate=false;
	public long g_dolcsnowtime=0;
	public String g_dolcsnowrstime="";
	public boolean g_seccheckstate=false;
	/**
	 * p_updategpsdata copies this into g_mslast_gpsdata before parsing new data, so the pair
	 * always spans the two latest updates.
	 */
	public o_gpsdata g_mscur_gpsdata=new o_gpsdata();
	public o_gpsdata g_mslast_gpsdata=new o_gpsdata();
	public boolean g_locktrackstate=false;
	private int g_locktrackpoinum=0;
	private double g_locktracklastx=0;
	private double g_locktracklasty=0;
	/**
	 * Fixed 500-slot point buffers for lock tracking, where an x of zero marks a free slot.
	 */
	private double[] g_locktrackpoixlst=new double[500];
	private double[] g_locktrackpoiylst=new double[500];
	/**
	 * Cleared by every GPS update and set by p_showmsobjtrackonmap, so at most one segment is
	 * drawn per update.
	 */
	public boolean g_showlasttrack=true;
	
	public o_msobj(o_mslst a_mslst){
		g_mslst=a_mslst;
	}
	
	/**
	 * Reads positions 1 to 15 and 20 of the '#'-separated record. Position 12 equal to "1" marks a
	 * self terminal and any other value an external one, and position 14 is split again on '_'
	 * into use code and use description.
	 */
	public void p_setmsinfo(String a_msinfostr){
		g_groupid=o_baseobj.f_getsepstr(a_msinfostr,"#",1);    
		g_groupname=o_baseobj.f_getsepstr(a_msinfostr,"#",2);
		g_msid=o_baseobj.f_getsepstr(a_msinfostr,"#",3); 
		g_msname=o_baseobj.f_getsepstr(a_msinfostr,"#",4); 
		g_msimei=o_baseobj.f_getsepstr(a_msinfostr,"#",5);
		g_msphone=o_baseobj.f_getsepstr(a_msinfostr,"#",6);
		g_mstype=o_baseobj.f_getsepstr(a_msinfostr,"#",7);
		g_imgtype=o_baseobj.f_getsepstr(a_msinfostr,"#",8);
		// Lowercased so the later prefix checks against "a" and "b" match.
		if(!g_imgtype.equals("")){g_imgtype=g_imgtype.toLowerCase();}
		g_msstate=o_baseobj.f_getsepstr(a_msinfostr,"#",9);
		g_msctrstate=o_baseobj.f_getsepstr(a_msinfostr,"#",10);
		g_msbillstate=o_baseobj.f_getsepstr(a_msinfostr,"#",11);
		if(o_baseobj.f_getsepstr(a_msinfostr,"#",12).equals("1")){
			g_isselfms=1;
		}else{
			g_isselfms=0;
		}		
		g_msimgurl=o_baseobj.f_getsepstr(a_msinfostr,"#",13);
		String v_msusestr=o_baseobj.f_getsepstr(a_msinfostr,"#",14);
		g_msusecode=o_baseobj.f_getsepstr(v_msusestr,"_",1);
		g_msusedesc=o_baseobj.f_getsepstr(v_msusestr,"_",2);
		g_msregdate=o_baseobj.f_getsepstr(a_msinfostr,"#",15);
		g_msduedate=o_baseobj.f_getsepstr(a_msinfostr,"#",20);
	}
	
	/**
	 * Returns the cached bitmap, or on first use decodes it from g_mslst.g_msimglocpath plus the
	 * file name taken from the image URL. It stays null when the URL has no file name or the file
	 * has not been downloaded yet.
	 */
	private Bitmap f_getmsbitmap(){
		if(g_msbitmap==null){
			String v_filename=o_baseobj.f_getfilenamebyurl(g_msimgurl);
			String v_fullfilename="";
		    if(!v_filename.equals("")&&o_baseobj.f_checkfileexists(g_mslst.g_msimglocpath+v_filename)){
		    	v_fullfilename=g_mslst.g_msimglocpath+v_filename;
		    }
		    if(!v_fullfilename.equals("")){
		      File v_file = new File(v_fullfilename);
		      if(v_file.exists()){
		    	g_msbitmap=BitmapFactory.decodeFile(v_fullfilename);
		      }
		    }
		}    
		return g_msbitmap;
	}
	
	/**
	 * Maps the battery percentage to an icon: above 80 gives level 5, above 60 level 4, above 40
	 * level 3, above 20 level 2, 1 to 20 level 1, and 0 or an empty value the dot. For example
	 * "50" gives level 3 and "5" gives level 1. A non-numeric string makes Integer.valueOf throw.
	 */
	public int f_getmsbatteryimgrid(){
		int v_rid=R.drawable.btn_dot;
		String v_battery=g_mscur_gpsdata.g_battery;
		if(!v_battery.equals("")){
			int v_battery_int=Integer.valueOf(v_battery);
			if(v_battery_int>80){
				v_rid=R.drawable.btn_battery_5; //充满电 
			}else{
				if(v_battery_int>60){
					v_rid=R.drawable.btn_battery_4; //电量充足 
				}else{
					if(v_battery_int>40){
						v_rid=R.drawable.btn_battery_3; //电量剩余一半
					}else{
						if(v_battery_int>20){
							v_rid=R.drawable.btn_battery_2;
						}else{
							if(v_battery_int>10){
								v_rid=R.drawable.btn_battery_1;
							}else{
								if(v_battery_int==0){
									v_rid=R.drawable.btn_dot;
								}else{
									v_rid=R.drawable.btn_battery_1;
								}
							}
						}
					}
				}
			}
		}
		return v_rid;
	}
	
	/**
	 * Stores the new URL and reloads the bitmap from the local copy if one exists. With a
	 * non-empty URL but no local file the previous bitmap is kept; an empty URL clears it.
	 */
	public void p_setmsbitmap(String a_imgurl){
		g_msimgurl=a_imgurl;
		if(!a_imgurl.equals("")){
		   String v_filename=o_baseobj.f_getfilenamebyurl(g_msimgurl);
		   String v_fullfilename="";
		   if(!v_filename.equals("")&&o_baseobj.f_checkfileexists(g_mslst.g_msimglocpath+v_filename)){
		    	v_fullfilename=g_mslst.g_msimglocpath+v_filename;
		   }
		   if(!v_fullfilename.equals("")){
		     File v_file=new File(v_fullfilename);
		     if(v_file.exists()){
		    	g_msbitmap=BitmapFactory.decodeFile(v_fullfilename);
		     }
		   }
		}else{
			g_msbitmap=null;
		}
	}
	
	/**
	 * Default photo by use code; codes outside 2001 to 2005 fall back to the car image, as 2003
	 * does.
	 */
	private int f_getmsphotoridbymsusecode(){
		int v_rid=R.drawable.img_msphoto_car;
		if(g_msusecode.equals("2001")){v_rid=R.drawable.img_msphoto_child;}
		if(g_msusecode.equals("2002")){v_rid=R.drawable.img_msphoto_oldman;}
		if(g_msusecode.equals("2003")){v_rid=R.drawable.img_msphoto_car;}
		if(g_msusecode.equals("2004")){v_rid=R.drawable.img_msphoto_bike;}
		if(g_msusecode.equals("2005")){v_rid=R.drawable.img_msphoto_pet;}
		return v_rid;
	}
	
	/**
	 * Builds a marker image name. It starts from g_imgtype, then adds a state digit, with the
	 * checks made in this order: 5 when the report time fails the -1200 freshness check, 4 when
	 * the GPS time fails the -480 check, 3 when runstate is "1", 1 when speed is above 3, and 2
	 * otherwise. It also sets g_msshowstate; for states 1 and 2 that happens only when g_msstate
	 * is longer than 18 characters, and otherwise the previous text is kept.
	 */
	public String f_getmsimgtype(){ 
		String v_msimgname=g_imgtype;
		if(g_mscur_gpsdata.g_showx!=0){
			String v_mstype="0";
			if(!o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_rstime, -1200)){
			 	v_msimgname=v_msimgname+"5";
			 	v_mstype="5";
			 	// Show state gets the elapsed time since the last report.
			 	g_msshowstate="掉线  "+f_getelapsedtimedesc(g_mscur_gpsdata.g_rstime);
			}else{
				if(!o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_gpstime, -480)){
				    v_msimgname=v_msimgname+"4";
				    v_mstype="4";
				    g_msshowstate="未定位  "+f_getelapsedtimedesc(g_mscur_gpsdata.g_gpstime);
				}else{
					if(g_mscur_gpsdata.g_runstate.equals("1")){
					   v_msimgname=v_msimgname+"3";
					   g_msshowstate="报警";
					   v_mstype="3";
				    }else{
						if(g_mscur_gpsdata.g_gpsspeed>3){
						    v_msimgname=v_msimgname+"1";
						    v_mstype="1";
					    }else{
						    v_msimgname=v_msimgname+"2";
						    v_mstype="2";
					    }
					    if(!g_mscur_gpsdata.g_msstate.equals("")&&g_mscur_gpsdata.g_msstate.length()>18){
					    	// The first character picks the parked or moving text; characters 1 to
					    	// 19 hold a timestamp in the format f_getelapsedtimedesc parses.
					    	if(g_mscur_gpsdata.g_msstate.substring(0,1).equals("A")){
						    	g_msshowstate="停车  "+f_getelapsedtimedesc(g_mscur_gpsdata.g_msstate.substring(1, 20));
					    	}else{
					    		g_msshowstate="行驶  "+f_getelapsedtimedesc(g_mscur_gpsdata.g_msstate.substring(1, 20));
					    	}
					    } 
				    }
				}
			}
			// Type suffixes: an 'a' prefix adds the heading code. Types other than a1, a3 or b are
			// replaced by "a10" plus state, so "c" when moving gives "a101". A 'b' prefix adds
			// "1", so "b2" with a stale report gives "b251".
			if(g_imgtype.length()>0){
				if(g_imgtype.substring(0,1).equals("a")){
				   String v_gpsdirecttype=o_baseobj.f_getdirecttype(g_mscur_gpsdata.g_gpsdirect);
				   v_msimgname=v_msimgname+v_gpsdirecttype;
				   v_mstype=v_mstype+v_gpsdirecttype;					
				}
				if(g_imgtype.startsWith("a1")||g_imgtype.startsWith("a3")||g_imgtype.startsWith("b")){
				}else{
					v_msimgname="a10"+v_mstype;
				} 
				if(g_imgtype.substring(0,1).equals("b")){
					String v_gpsdirecttype="1";
					v_msimgname=v_msimgname+v_gpsdirecttype;			
				}	
			}else{
				v_msimgname="a10"+v_mstype;
			}
		}else{
			// Without a position the fixed name "a1025" is used.
			v_msimgname="a1025";
		}
		return v_msimgname;
	}
	
	/**
	 * Same state rules as f_getmsimgtype, but it uses the fixed direction "7" instead of the
	 * heading and never sets the parked or moving text. For example, "a3" in alarm gives "a337".
	 */
	public String f_getesmaplistimgtype(){
		String v_msimgname=g_imgtype;
		if(g_mscur_gpsdata.g_showx!=0){
			String v_mstype="0";
			if(!o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_rstime, -1200)){
			 	v_msimgname=v_msimgname+"5";
			 	v_mstype="5";
			 	g_msshowstate="掉线  "+f_getelapsedtimedesc(g_mscur_gpsdata.g_rstime);
			}else{
				if(!o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_gpstime, -480)){
				    v_msimgname=v_msimgname+"4";
				    v_mstype="4";
				    g_msshowstate="未定位  "+f_getelapsedtimedesc(g_mscur_gpsdata.g_gpstime);
				}else{
					if(g_mscur_gpsdata.g_runstate.equals("1")){
						v_msimgname=v_msimgname+"3";
						g_msshowstate="报警";
						v_mstype="3";
					}else{
						if(g_mscur_gpsdata.g_gpsspeed>3){
						   v_msimgname=v_msimgname+"1";
						   v_mstype="1";
					    }else{
						   v_msimgname=v_msimgname+"2";
						   v_mstype="2";
					    }
					}
				}
			}
			if(g_imgtype.length()>0){
				if(g_imgtype.substring(0,1).equals("a")){
				   String v_gpsdirecttype="7";
				   v_msimgname=v_msimgname+v_gpsdirecttype;
				   v_mstype=v_mstype+v_gpsdirecttype;					
				}
				if(g_imgtype.startsWith("a1")||g_imgtype.startsWith("a3")||g_imgtype.startsWith("b")){
				}else{
					v_msimgname="a10"+v_mstype;
				} 
				if(g_imgtype.substring(0,1).equals("b")){
					String v_gpsdirecttype="1";
					v_msimgname=v_msimgname+v_gpsdirecttype;			
				}	
			}else{
				v_msimgname="a10"+v_mstype;
			}
		}else{   //未定位状态显示
			   if(g_imgtype.length()>0){
				   if(g_imgtype.substring(0,1).equals("a")){
					   String v_gpsdirecttype="7";
					   v_msimgname=v_msimgname+v_gpsdirecttype;			
				   }	
				   if(g_imgtype.substring(0,2).equals("a1")||g_imgtype.substring(0,2).equals("a3")||g_imgtype.substring(0,1).equals("b")){
				   }
					if(g_imgtype.substring(0,1).equals("b")){
						String v_gpsdirecttype="1";
						v_msimgname=v_msimgname+v_gpsdirecttype;			
				   }	
			   }
		}
		return v_msimgname;
	}
	
	/**
	 * Formats the time elapsed since a "yyyy-MM-dd HH:mm:ss" time. Up to one hour is shown in
	 * minutes (125 s gives "2分钟", 30 s gives "0分钟"), up to a day in hours and minutes (5400 s
	 * gives "1小时30分钟"), and beyond that in days and hours (90000 s gives "1天1时"). Zero or a future
	 * time gives "很久很久", and an unparsable time gives "".
	 */
	public String f_getelapsedtimedesc(String a_oldtime){
		String v_desc="";
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{ 
			Date v_curDate = new Date(System.currentTimeMillis()); 
			Date  v_startdate=df.parse(a_oldtime);
		  	int v_rs=(int)Math.floor((v_curDate.getTime()-v_startdate.getTime())/1000); 
		  	if(v_rs>0&&v_rs<=3600){
		  		v_rs=v_rs/60;
		  		v_desc=v_rs+"分钟";
		  	}else{
		  		if(v_rs>3600&&v_rs<=86400){
		  			int v_rshour=v_rs/3600;
		  			int v_rsminute=(v_rs-v_rshour*60*60)/60;
		  			v_desc=v_rshour+"小时"+v_rsminute+"分钟";
		  		}else{
		  			if(v_rs>86400){
			  			int v_rsdate=v_rs/86400;
			  			int v_rshour=(v_rs-86400*v_rsdate)/3600;
			  			v_desc=v_rsdate+"天"+v_rshour+"时";
			  		}else{
		  			    v_desc="很久很久";
		  		    }
		  		}
		  	}
		}catch(Exception e){}
		return v_desc;
	}
	
	/**
	 * Creates the local image folder if needed, then starts the async download with g_msid as its
	 * parameter; o_httpreqhandler receives it back as "paramstr". A URL with no file name does
	 * nothing.
	 */
	private void p_getmsimgbyurl(Handler a_handler){
		String v_filename=o_baseobj.f_getfilenamebyurl(g_msimgurl);
	    if(!v_filename.equals("")){
	    	File v_path=new File(g_mslst.g_msimglocpath);
			if(!v_path.exists()||!v_path.isDirectory()){
		       v_path.mkdirs();
		    }  
			o_httpreq.p_asyncgethttpresfile_000001(g_msimgurl, g_mslst.g_msimglocpath+v_filename, g_msid, a_handler);
	    }
	}
	
	public void p_startlocktrack(){
		g_locktrackstate=true;
	    g_tracklinelst=new ArrayList<String>();
	}
	
	/**
	 * Stores the current point in the first free slot. When all 500 slots are taken, v_idx stays 0
	 * and slot 0 is overwritten.
	 */
	public void p_showlocktrackline(){
		if(g_mslst.g_map==null){return;}
		int v_idx=0;
		for(int v_i=0;v_i<g_locktrackpoixlst.length;v_i++){
			if(g_locktrackpoixlst[v_i]==0){v_idx=v_i;break;}
		}
		g_locktrackpoinum++;
		g_locktrackpoixlst[v_idx]=g_mscur_gpsdata.g_showx;
		g_locktrackpoiylst[v_idx]=g_mscur_gpsdata.g_showy;
		// The first call seeds the anchor point, so no segment is drawn until the position moves.
		if(g_locktracklastx==0){
			g_locktracklastx=g_mscur_gpsdata.g_showx;
			g_locktracklasty=g_mscur_gpsdata.g_showy;
		}
		// A segment is drawn only once the position is more than 10 from the anchor, which then
		// moves to the new point; smaller moves add up against the same anchor.
		if(o_baseobj.f_getdistancexy_dbl(g_locktracklastx, g_locktracklasty, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy)>10){
		   //新增两点的间断轨迹(开始点与终端点)
		   String v_trackline="mstrack_"+o_baseobj.f_getpassid();
		   if(g_locktracklastx!=0){ 
		      g_mslst.g_map.p_mapdrawline(v_trackline, g_locktracklastx, g_locktracklasty, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy,Color.BLUE);
		      g_tracklinelst.add(v_trackline);
		   }
		   g_locktracklastx=g_mscur_gpsdata.g_showx;
		   g_locktracklasty=g_mscur_gpsdata.g_showy;
		}
	}
	
	/**
	 * Removes every segment drawn since p_startlocktrack; calling it without a prior start passes
	 * a null list to the map.
	 */
	public void p_stoplocktrack(){
		g_locktrackstate=false;
		g_mslst.g_map.p_mapdelmarkerbymarkerid(g_tracklinelst);
		g_tracklinelst=null;
	}
	
	/**
	 * Reports an image right away: the stored or local bitmap if there is one, or else the default
	 * drawable for the use code, decoded as RGB_565. In that second case it also starts a download
	 * when a URL exists, and o_httpreqhandler then reports a second time with the downloaded
	 * bitmap.
	 */
	public void p_getmscustimg(Activity a_activity,o_mslst_event a_mslst_event){
		g_pub_mslst_event=a_mslst_event;
		Bitmap v_msbitmap=f_getmsbitmap();
		if(v_msbitmap!=null){
		   g_pub_mslst_event.p_msobjupdatecustimg(g_msid, v_msbitmap);
		}else{
		   int v_rid=f_getmsphotoridbymsusecode();
		   BitmapFactory.Options v_opt = new BitmapFactory.Options();
		   v_opt.inPreferredConfig = Bitmap.Config.RGB_565;
	       v_opt.inPurgeable = true;
	       v_opt.inInputShareable = true;
	       java.io.InputStream v_is=a_activity.getResources().openRawResource(v_rid);
	       g_msbitmap=BitmapFactory.decodeStream(v_is, null, v_opt);
	       try{ v_is.close(); }catch(java.io.IOException e){}
		   g_pub_mslst_event.p_msobjupdatecustimg(g_msid, g_msbitmap);
		   if(!g_msimgurl.equals("")){
		      // The Handler overload is chosen, and the handler is bound to the calling thread's
		      // Looper, so this must run on a thread that has one.
		      p_getmsimgbyurl(new o_httpreqhandler());
		   }
		}
	}
	
	/**
	 * Reports the stored address at once when there is one. When the address is empty or the
	 * placeholder, it reports "无位置信息" with false if there is no position, and otherwise starts a
	 * reverse geocode for map type "11" or "13". Any other map type sends no report.
	 */
	public void p_getmsxydesc(Activity a_activity,o_mslst_event a_mslst_event){
		g_pub_mslst_event=a_mslst_event;
		if(g_mscur_gpsdata.g_xydesc.equals("")||g_mscur_gpsdata.g_xydesc.equals("正在获取......")){
			if(g_mscur_gpsdata.g_showx==0){
			   g_pub_mslst_event.p_msobjupdatexydesc(g_msid, false, g_mscur_gpsdata.g_gpstime, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy, "无位置信息");	
			}else{
				if(g_mymap_event==null){g_mymap_event=new o_mymap_event();}
				if(o_runinfo.g_maptype.equals("11")){
					o_geocoder v_geocoder=new o_geocoder(g_mymap_event);
					v_geocoder.f_getaddrdescbyxy("msxydesc", g_msid, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy);
				}else{
				  if(o_runinfo.g_maptype.equals("13")){
					 o_gdgeocoder v_gdgeocoder= new o_gdgeocoder(g_mymap_event,a_activity);
					 v_gdgeocoder.f_getaddrdescbyxy("msxydesc", g_msid, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy);
				  }
				}
			}
		}else{
			g_pub_mslst_event.p_msobjupdatexydesc(g_msid, true, g_mscur_gpsdata.g_gpstime, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy, g_mscur_gpsdata.g_xydesc);
		}
	}
	
	/**
	 * Inflates the marker layout and puts the terminal's bitmap in it; with no bitmap the layout's
	 * own image is shown.
	 */
	public  BitmapDescriptor f_getmapmarkbitmapdesc(){
		View v_view = LayoutInflater.from(g_mslst.g_activity).inflate(R.layout.map_markerblue_bg, null);  
        ImageView v_imageview = (ImageView) v_view.findViewById(R.id.i_img_custmarker);
        if(g_msbitmap!=null){v_imageview.setImageBitmap(g_msbitmap);}
		return BitmapDescriptorFactory.fromView(v_view);
	}
	
	/**
	 * Overload that reports to an o_event and does not create the local folder first.
	 */
	private void p_getmsimgbyurl(o_event a_event){
		String v_filename=o_baseobj.f_getfilenamebyurl(g_msimgurl);
	    if(!v_filename.equals("")){
			o_httpreq.p_asyncgethttpresfile_000001(g_msimgurl, g_mslst.g_msimglocpath+v_filename, g_msid, a_event);
	    }
	}
	
	/**
	 * An x within -1 to 1, zero included, counts as no position.
	 */
	public boolean f_getcheckxystate(){
		boolean v_rs=false;
		if(g_mscur_gpsdata.g_showx<-1||g_mscur_gpsdata.g_showx>1){
			v_rs=true;
		}
		return v_rs;
	}
	
	public void p_updatecurdaytracklst(String a_mstrackinfo){
		g_curdaytracklst=o_baseobj.f_getsplitstr(a_mstrackinfo, "~");
	}
	
	/**
	 * Builds today's track from records with a valid x. The first valid point is always kept, and
	 * later points only when they are more than 20 from the last kept point. For example, points
	 * at 0, 5 and 25 from the first keep the first and the third. The current position, if valid,
	 * is added at the end, which is why the arrays have one extra slot.
	 */
	public void p_showcurdaytrackline(){
		if(g_curdaytracklst==null){return;}
		int v_len=g_curdaytracklst.length;
		double v_lastshowx=0;
		double v_lastshowy=0;
		double v_showx,v_showy,v_speed=0.0,v_dist;
		//一个额外位置留给最近点
		double[] v_xlist=new double[v_len+1];
		double[] v_ylist=new double[v_len+1];
		double[] v_speedlist=new double[v_len];
		int v_listidx=-1;
		//计算轨迹集合
		for(int v_i=0;v_i<v_len;v_i++){
			v_showx=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curdaytracklst[v_i],"#",7));
			v_showy=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curdaytracklst[v_i],"#",8));
			v_speed=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curdaytracklst[v_i],"#",9));
			//判断数据有效性
			if(v_showx>1||v_showx<-1){
				if(v_lastshowx<1&&v_lastshowx>-1){
					v_lastshowx=v_showx;
				    v_lastshowy=v_showy; 
				    //加轨迹点
				    v_listidx++;
				    v_xlist[v_listidx]=v_showx;
				    v_ylist[v_listidx]=v_showy;
				    v_speedlist[v_listidx]=v_speed;
				    continue;
				}else{
					v_dist=o_baseobj.f_getdistancexy_dbl(v_lastshowx, v_lastshowy, v_showx, v_showy);
			        if(v_dist<=20){
			        	continue;
			        }
				}
			}else{
				continue;
			}
			//加轨迹点
			v_lastshowx=v_showx;
		    v_lastshowy=v_showy; 
		    v_listidx++;
		    v_xlist[v_listidx]=v_showx;
		    v_ylist[v_listidx]=v_showy;
		    v_speedlist[v_listidx]=v_speed;
		}
		//最近点
		if(g_mscur_gpsdata.f_checkxystate()){
			v_listidx++;
		    v_xlist[v_listidx]=g_mscur_gpsdata.g_showx;
		    v_ylist[v_listidx]=g_mscur_gpsdata.g_showy;
		}
		int v_listlen=v_listidx+1;
		// Draws the line and marks its start only if at least one point was kept.
		if(v_listlen>0){
			g_mslst.g_map.p_mapdrawpolyline("mstrack_"+o_baseobj.f_getpassid(), v_xlist, v_ylist, Color.BLUE);
			g_mslst.g_map.p_mapaddmarker("startpoi", "", v_xlist[0], v_ylist[0], "startpoi", "");
		}
	}
	
	/**
	 * Snapshot first, then parse, so g_mslast_gpsdata holds the position before this update.
	 */
	public void p_updategpsdata(String a_gpsstr){
		g_showlasttrack=false;
		g_mslast_gpsdata.p_clonegpsdata(g_mscur_gpsdata);
		g_mscur_gpsdata.p_updategpsdata(a_gpsstr);
	}
	
	public void p_updategpsdata(String a_gpsstr,String a_msbillstate){
		g_showlasttrack=false;
		g_mslast_gpsdata.p_clonegpsdata(g_mscur_gpsdata);
		g_mscur_gpsdata.p_updategpsdata(a_gpsstr,a_msbillstate);
	}
	
	public int f_msstate(){
		return g_mscur_gpsdata.f_getmstypenum();
	}
	
	public void p_setmsobjcheckstate(boolean a_checkstate){
		g_mapshowcheck=a_checkstate;
	}
	
	public void p_delmsobjonmap(){
		// Uses the same marker id as p_showmsobjonmap, so it removes that marker.
		g_mslst.g_map.p_mapdelmarkerbymarkerid("mscur_"+g_msid);
	}
	
	/**
	 * When tracking is on, draws one segment from the previous to the current position per GPS
	 * update. The global counter o_runinfo.g_idval keeps each segment id unique, and the view pans
	 * to the terminal even when no segment is drawn.
	 */
	public void p_showmsobjtrackonmap(){
		if(g_trackstate&&!g_showlasttrack){
			g_showlasttrack=true;
			if(g_mslast_gpsdata.f_checkxystate()&&g_mscur_gpsdata.f_checkxystate()){
				double[] v_xlist=new double[2];
				double[] v_ylist=new double[2];
				v_xlist[0]=g_mslast_gpsdata.g_showx;
				v_xlist[1]=g_mscur_gpsdata.g_showx;
				v_ylist[0]=g_mslast_gpsdata.g_showy;
				v_ylist[1]=g_mscur_gpsdata.g_showy;
				o_runinfo.g_idval++;
				g_mslst.g_map.p_mapdrawpolyline_xylen("mstrack_"+g_msid+"_"+String.valueOf(o_runinfo.g_idval), v_xlist, v_ylist, 2);
			}
			p_gotoinshowmapview();
		}
	}
	
	/**
	 * Unlike p_showmsobjtrackonmap there is no once-per-update guard, so repeated calls redraw the
	 * same segment under new ids.
	 */
	public void p_showmlockstrackonmap(){
		if(g_locktrackstate){
			if(g_mslast_gpsdata.f_checkxystate()&&g_mscur_gpsdata.f_checkxystate()){
				double[] v_xlist=new double[2];
				double[] v_ylist=new double[2];
				v_xlist[0]=g_mslast_gpsdata.g_showx;
				v_xlist[1]=g_mscur_gpsdata.g_showx;
				v_ylist[0]=g_mslast_gpsdata.g_showy;
				v_ylist[1]=g_mscur_gpsdata.g_showy;
				g_mslst.g_map.p_mapdrawpolyline("mstrack_"+g_msid+"_"+o_baseobj.f_getpassid(), v_xlist, v_ylist, 2);
			}	
			p_gotoinshowmapview();
		}
	}
	
	/**
	 * Uses the per-terminal image name "msobjcust_" plus id; it skips drawing when there is no map
	 * or x is exactly 0.
	 */
	public void p_showmsobjonmap(){
		if(g_mslst.g_map==null){return;}
		if(g_mscur_gpsdata.g_showx==0){return;}
		String v_msobjimgname="msobjcust_"+g_msid;
		g_mslst.g_map.p_mapaddmarker("mscur_"+g_msid, g_msname, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy, v_msobjimgname, "");
	}
	
	/**
	 * Name rules differ from f_getmsimgtype: a GPS time passing the -600 check gives 1 or 2 by
	 * speed; otherwise a report time passing the 30-day check gives 4, and an older one gives 5.
	 * Any old "msfocus" markers are removed first so only one focus marker stays.
	 */
	public void p_showmsobjonmap_focus(){
		if(g_mscur_gpsdata.g_showx<=1&&g_mscur_gpsdata.g_showx>=-1){return;}
		String v_msobjimgname=g_imgtype;
		if(o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_gpstime, -10*60)){
			if(g_mscur_gpsdata.g_gpsspeed>3){
			   v_msobjimgname=v_msobjimgname+"1";
			}else{
			   v_msobjimgname=v_msobjimgname+"2";
			}
		}else{
			if(o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_rstime, -30*24*60*60)){
				v_msobjimgname=v_msobjimgname+"4";
			}else{
				v_msobjimgname=v_msobjimgname+"5";
			}
		}
		if(g_imgtype.startsWith("a")){
			String v_gpsdirecttype=o_baseobj.f_getdirecttype(g_mscur_gpsdata.g_gpsdirect);
			v_msobjimgname=v_msobjimgname+v_gpsdirecttype;
		}
		if(g_imgtype.substring(0).equals("b")){
			
		}
		g_mslst.g_map.p_mapdelmarkerbymarkertype("msfocus");
		g_mslst.g_map.p_mapaddmarker("msfocus_"+g_msid, g_msname, g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy, v_msobjimgname, "");
	}

	public void p_gotogoodxy(){
		if(g_mscur_gpsdata.f_checkxystate()){
            g_mslst.g_map.p_mapgotogoodxy(g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy);
		}
	}
	
	/**
	 * Same naming as p_showmsobjonmap_focus, but the marker goes at the given coordinates under
	 * the regular "mscur_" id and no other markers are removed.
	 */
	public void p_showmsobjonmap(double a_x,double a_y){
		if(a_x<=1&&a_x>=-1){return;}
		String v_msobjimgname=g_imgtype;
		if(o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_gpstime, -10*60)){
			if(g_mscur_gpsdata.g_gpsspeed>3){
			   v_msobjimgname=v_msobjimgname+"1";
			}else{
			   v_msobjimgname=v_msobjimgname+"2";
			}
		}else{
			if(o_baseobj.f_comparetocurdatetime(g_mscur_gpsdata.g_rstime, -30*24*60*60)){
				v_msobjimgname=v_msobjimgname+"4";
			}else{
				v_msobjimgname=v_msobjimgname+"5";
			}
		}
		if(g_imgtype.startsWith("a")){
			String v_gpsdirecttype=o_baseobj.f_getdirecttype(g_mscur_gpsdata.g_gpsdirect);
			v_msobjimgname=v_msobjimgname+v_gpsdirecttype;
		}
		if(g_imgtype.substring(0).equals("b")){
			
		}
		g_mslst.g_map.p_mapaddmarker("mscur_"+g_msid, g_msname, a_x, a_y, v_msobjimgname, "");
		Log.e("641", g_imgtype+"="+v_msobjimgname);
	}
	
	public void p_gotogoodxy(double a_x,double a_y){
		g_mslst.g_map.p_mapgotogoodxy(a_x, a_y);
	}
	
	public void p_gotoinshowmapview(){
		 if(g_mslst.g_map!=null&&g_mscur_gpsdata.f_checkxystate()){
             g_mslst.g_map.p_mapgotoinmapview(g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy);
		 }
	}
	
	/**
	 * Builds the info window rows. Control state "1104" appends the due date to the name, ACC "1"
	 * shows on and anything else off, and the address row appears only once an address is known.
	 */
	public void p_showmsinfo(Activity a_activity){
		o_mapinfowinopt v_mapinfowinopt=new o_mapinfowinopt(a_activity);
		if(g_msctrstate.equals("1104")){
		   v_mapinfowinopt.p_addshowitem(o_lang.f_lang("车辆名称:"), g_msname+"("+g_msduedate+"到期)");
		}else{
		   v_mapinfowinopt.p_addshowitem(o_lang.f_lang("车辆名称:"), g_msname);
		}  
        if(g_mscur_gpsdata.g_gpsacc.equals("1")){
           v_mapinfowinopt.p_addshowitem(o_lang.f_lang("车辆状态:"), g_msshowstate+"  ACC:"+"开");
        }else{
		   v_mapinfowinopt.p_addshowitem(o_lang.f_lang("车辆状态:"), g_msshowstate+"  ACC:"+"关");
        }   
        v_mapinfowinopt.p_addshowitem(o_lang.f_lang("上报时间:"), g_mscur_gpsdata.g_rstime);
        v_mapinfowinopt.p_addshowitem(o_lang.f_lang("定位时间:"), g_mscur_gpsdata.g_gpstime);
        v_mapinfowinopt.p_addshowitem(o_lang.f_lang("速度里程:"), String.valueOf(g_mscur_gpsdata.g_gpsspeed)+"km/h, "+g_mscur_gpsdata.g_gpsmile+"km");
        v_mapinfowinopt.p_addshowitem(o_lang.f_lang("经度纬度:"), g_mscur_gpsdata.g_gpsx+"，"+g_mscur_gpsdata.g_gpsy);
        v_mapinfowinopt.p_addshowitem(o_lang.f_lang("定位方式:"), o_lang.f_lang(g_mscur_gpsdata.f_getgpstypedesc()));
        if(!g_mscur_gpsdata.g_xydesc.equals("")){
           v_mapinfowinopt.p_addshowitem(o_lang.f_lang("详细位置:"), g_mscur_gpsdata.g_xydesc);
        }
        g_mslst.g_map.p_showinfowindow(g_mscur_gpsdata.g_showx, g_mscur_gpsdata.g_showy, v_mapinfowinopt, 0);
	}
	
	/**
	 * Map callback used only for reverse geocoding; every other callback is a no-op or returns
	 * null.
	 */
	private class o_mymap_event implements o_map_event{  
    	 
	   public BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname) {
		return null;
	   }

	   public void p_mapmarkeronclick(String a_markerid, String a_markername,
			double a_markerx, double a_markery, String a_paramstr) {
		
	   }

	   public void p_maponclick(double a_mapx, double a_mapy) {
		
	   }

	   public void p_myphonegpsupdate(boolean a_gpsstate, int a_gpstype,
			double a_gpsx, double a_gpsy, double a_gpsradius, double a_gpsspeed,
			double a_gpsdirection, int a_errcode, String a_errdesc) {
		
	   }

	   public void p_maprsgeocoder(String a_reqtype, String a_reqparam,
			int a_reqid,String a_provincename,String a_cityname,String a_xydesc) {
		 // Caches the address so later p_getmsxydesc calls report it without a new lookup; this
		 // report passes g_gpsx and g_gpsy, while the direct reports pass g_showx and g_showy.
		 g_mscur_gpsdata.g_xydesc=a_xydesc;
		 g_pub_mslst_event.p_msobjupdatexydesc(g_msid, true, g_mscur_gpsdata.g_gpstime, g_mscur_gpsdata.g_gpsx, g_mscur_gpsdata.g_gpsy, a_xydesc);
	   }

	   public void p_mapqrypoi(int a_poinum, String[] a_poilststr) {
		
	   }
		
	   public void p_mapqrypoi(String a_poiname, double a_poix, double a_poiy) {
		
	   }

	@Override
	public com.amap.api.maps.model.BitmapDescriptor f_getgdmapmarkimgbyimgname(String a_imgname) {
		return null;
	}
	
	}
	
	/**
	 * Receives download results on the Looper it was created on.
	 */
	private class o_httpreqhandler extends Handler{
        
		public o_httpreqhandler() {
              super();
        }

        public o_httpreqhandler(Looper a_looper) {
              super(a_looper);
        }

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          o_apphttpres v_apphttpres=new o_apphttpres(msg.getData());
          if(v_apphttpres.g_resstate){
        	// Only funcode "000001", the download started by p_getmsimgbyurl, is handled. If the
        	// file is missing, the bitmap already held, such as the default photo, is reported
        	// again under the id carried in "paramstr".
        	if(v_apphttpres.g_funcode.equals("000001")){  
        	  String v_filename=v_apphttpres.f_getnodeval("filename");
        	  String v_msid=v_apphttpres.f_getnodeval("paramstr");
        	  String v_fullfilename=g_mslst.g_msimglocpath+v_filename;
  			  File v_file = new File(v_fullfilename);
  		      if(v_file.exists()){
  		    	g_msbitmap=BitmapFactory.decodeFile(v_fullfilename); 
  		      }
  		      //update view
  			  g_pub_mslst_event.p_msobjupdatecustimg(v_msid, g_msbitmap);
        	}
          }
        }
    }

}
