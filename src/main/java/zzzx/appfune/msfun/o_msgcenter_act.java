/*
 * Shows a message list filtered by a date range and an alarm-type set, and fills it from a
 * "600029" HTTP request. onCreate builds three lists that share one item listener: the result
 * list, a date picker and a type picker. It sets the default filter fields and, if
 * o_runinfo.g_msg_alarmset is not empty, sends a first request covering the last seven days. Picks
 * in the two picker lists rewrite g_sdate or g_msgtype and the button labels. The query button
 * resends the request with those fields, and o_myevent.p_onhttpres rebuilds the result list from
 * the reply.
 */
package zzzx.appfune.msfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;
import alvotix.o_pubqrylistdata;

import mivitia.o_custdialog;
import mivitia.o_date_timese_xml;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_msobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

@SuppressLint("HandlerLeak")
public class o_msgcenter_act extends Activity
{
	/**
	 * Start date sent by the query button; a date-list pick overwrites it, and onCreate sets it to
	 * six days back to match the "一周" label.
	 */
	private String g_sdate="";
	/**
	 * End date; set once in onCreate to today's date and never changed, so every range ends on the
	 * day the screen was opened.
	 */
	private String g_edate="";
	/**
	 * Alarm-type filter sent by the query button, replaced by field 1 of a type-list item's
	 * "param~ label" string.
	 */
	private String g_msgtype="";
	/**
	 * Underscore-joined g_msimei values, built only in onCreate when the user type code is not "1"
	 * and the alarm set is non-empty; the query button sends it as built, so otherwise it stays
	 * "".
	 */
	private String g_msimeilst="";
	private o_pubqrylistdata g_msglistdata_eslst=null;
	private o_publistdata g_msqrydate_lst=null;	
	private o_publistdata g_msqrytype_lst=null;	
	private o_date_timese_xml g_date_timese_xml=null;
	
	private o_onclick_btn g_onclick_btn=new o_onclick_btn();
	/**
	 * A single listener serves the date, type and result lists; p_onlistitemclick tells them apart
	 * by the list data type string.
	 */
	private o_mypublistdata_event g_onitemclick=new o_mypublistdata_event();
	private o_myevent g_myevent=new o_myevent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设定视图
		this.setContentView(R.layout.o_msgcenter_act);
		o_baseobj.p_setviewtext(this,R.id.i_txt_title,"消息中心");
		
		//新建消息列表
		g_msglistdata_eslst=new o_pubqrylistdata(this,R.id.i_lv_carmsg_lst,R.layout.cust_lvstyle_msgcenter,R.id.i_edt_showmslst,g_onitemclick);
		//日期HEAD区
		g_date_timese_xml=new o_date_timese_xml(this,o_baseobj.f_getdatestr(-1*30*24*3600L),o_baseobj.f_getdatestr(0));		
		//绑定事件
		int [] v_rid_funbtn={R.id.i_btn_back,R.id.i_btn_qryok,R.id.i_btn_time,R.id.i_btn_type}; 
		o_baseobj.p_bindclickeventtoview(this,v_rid_funbtn,g_onclick_btn);
		//语言
		o_lang.p_lang(this,new int[]{R.id.i_txt_title,R.id.i_btn_qryok,R.id.i_btn_time,R.id.i_btn_type});
		
		//设置字段	    
	    g_sdate=o_baseobj.f_getdatestr(-1*6*24*3600L);
	    g_edate=o_baseobj.f_getdatestr(0);
	    g_msgtype=o_runinfo.g_msg_alarmset;
	    
	    //日期特定选择区
	    {
	    	//展开的日期可选择的区	    	
	    	g_msqrydate_lst=new o_publistdata(this,R.id.i_lv_datelst,R.layout.cust_lvstyle_simpletxt,g_onitemclick);	    	
	    	// The "date" tag is what p_onlistitemclick checks to route picks from this list.
	    	g_msqrydate_lst.p_setlistdatatype("date");
	    	// The last argument is the code p_onlistitemclick matches: "1" today, "2" yesterday,
	    	// "3" the day before, "4" week, "5" month.
	    	g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small,"    今天","",R.drawable.btn_dot_small,"1");
	    	g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small,"    昨天","",R.drawable.btn_dot_small,"2");
	    	g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small,"    前天","",R.drawable.btn_dot_small,"3");
	    	g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small,"    一周","",R.drawable.btn_dot_small,"4");
	    	g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small,"    一月","",R.drawable.btn_dot_small,"5");
	    	
	    	//按钮初始值
	    	o_baseobj.p_setviewtext(this,R.id.i_btn_time,"一周");
	    	
	    	//报警类别选择区
	    	g_msqrytype_lst=new o_publistdata(this,R.id.i_lv_typelst,R.layout.cust_lvstyle_simpletxt,g_onitemclick);	    	
	    	// The "type" tag routes picks from this list to the branch that splits the param
	    	// string on "~".
	    	g_msqrytype_lst.p_setlistdatatype("type");
	    	String v_allalarmset="";
	    	// The first item sends the default set o_runinfo.g_msg_alarmset, the same value
	    	// g_msgtype starts with.
	    	g_msqrytype_lst.p_addlistitem(R.drawable.btn_dot_small," 预定义  ","",R.drawable.btn_dot_small,o_runinfo.g_msg_alarmset+"~ 预定义  ");
	    	
	    	// Reads at most 49 "#"-separated entries and stops at the first empty field, so an
	    	// empty g_msgallalarmset adds no per-type items.
	    	for(int v_i=1;v_i<50;v_i++)
	    	{
	    		String v_typestr=o_baseobj.f_getsepstr(o_runinfo.g_msgallalarmset,"#",v_i);
	    		
	    		if(v_typestr.equals(""))
	    		{
	    			break;
	    		}
	    		    		
	    		String v_typeparam=o_baseobj.f_getsepstr(v_typestr,"_",1);
	    		// The label is the text after the first "_", cut before "通"; for example an entry
	    		// "p1_Speed通x" gives param "p1" and label "Speed".
	    		String v_type=o_baseobj.f_getsepstr(o_baseobj.f_getsepstr(v_typestr,"_",2),"通",1);
	    		
	    		// Joins every param with "#" and no leading separator, so two entries "p1" and
	    		// "p2" give "p1#p2".
	    		if(v_allalarmset.equals(""))
	    		{
	    			v_allalarmset=v_typeparam;
	    		}
	    		else
	    		{
	    			v_allalarmset=v_allalarmset+"#"+v_typeparam;
	    		}
	    		
	    		g_msqrytype_lst.p_addlistitem(R.drawable.btn_dot_small," "+v_type,"",R.drawable.btn_dot_small,v_typeparam+"~ "+v_type);
	    	}
	    	
	    	// The last item's param is every type joined with "#", giving a combined filter across
	    	// all listed types.
	    	g_msqrytype_lst.p_addlistitem(R.drawable.btn_dot_small," 全部类别","",R.drawable.btn_dot_small,v_allalarmset+"~ 全部类别");	    			    	
	    }
	    
	    //送查询	    
	    if(!o_runinfo.g_msg_alarmset.equals(""))
		{
			// Sends the same function code as the query button, but with the default type set and
			// a fixed seven-day window (-7*24*3600 = -604800) rather than the g_sdate/g_edate
			// fields.
			o_apphttpreq v_apphttpreq=new o_apphttpreq(this,"600029",g_myevent);
			v_apphttpreq.p_addparam("esid",o_runinfo.g_esid);
			v_apphttpreq.p_addparam("alarmtype",o_runinfo.g_msg_alarmset);
			v_apphttpreq.p_addparam("sdate",o_baseobj.f_getdatestr(-7l*24*3600L));
			v_apphttpreq.p_addparam("edate",o_baseobj.f_getdatestr(0));
			v_apphttpreq.p_addparam("userid",o_runinfo.g_userid);
			v_apphttpreq.p_addparam("userclass",o_runinfo.g_userclass);
			v_apphttpreq.p_addparam("usertypecode",o_runinfo.g_usertypecode);
			// Only when the user type code is not "1" does the request carry the device list; for
			// code "1" it sends an empty msimeilst.
			if(!o_runinfo.g_usertypecode.equals("1"))
			{
				// Appends each device's g_msimei with "_" between them; the result is kept in
				// g_msimeilst so the query button can reuse it.
				for(int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++)
				{
					o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
					
					if(g_msimeilst.equals(""))
					{
						g_msimeilst=v_msobj.g_msimei;
					}else
					{
						g_msimeilst=g_msimeilst+"_"+v_msobj.g_msimei;
					}
				}
				
				v_apphttpreq.p_addparam("msimeilst",g_msimeilst);
			}else
			{
				v_apphttpreq.p_addparam("msimeilst","");
			}
			v_apphttpreq.p_addparam("maptype",o_runinfo.g_maptypeparam);
			v_apphttpreq.p_asynchttpreq(true);
		}
			
	}
	
	/*------------------------------------------------------------------------------*/
	private class o_mypublistdata_event implements o_publistdata_event
	{	
		public void p_onrightimgclick(String a_listdatatype,View a_view, int a_itemidx,String a_paramstr) 
		{							
		}
		public void p_onleftimgclick(String a_listdatatype,View a_view, int a_itemidx,String a_paramstr) 
		{														
		}
		/**
		 * Updates only the filter fields and the button labels; nothing is sent until the query
		 * button is pressed.
		 */
		public void p_onlistitemclick(String a_listdatatype,View a_view, int a_itemidx,String a_paramstr) 
		{
			if(a_listdatatype.equals("date"))
			{
				// Each branch computes a day count times 24*3600 as int; the largest, -29*24*3600
				// = -2,505,600, still fits in int. An unmatched code leaves g_sdate unchanged.
				if(a_paramstr.equals("1"))
				{
					g_sdate=o_baseobj.f_getdatestr(0);
					o_baseobj.p_setviewtext(o_msgcenter_act.this,R.id.i_btn_time,"今天");
				}
				else if(a_paramstr.equals("2"))
				{
					g_sdate=o_baseobj.f_getdatestr(-1*1*24*3600);
					o_baseobj.p_setviewtext(o_msgcenter_act.this,R.id.i_btn_time,"昨天");					
				}
				else if(a_paramstr.equals("3"))
				{
					g_sdate=o_baseobj.f_getdatestr(-2*24*3600);
					o_baseobj.p_setviewtext(o_msgcenter_act.this,R.id.i_btn_time,"前天");					
				}
				else if(a_paramstr.equals("4"))
				{
					g_sdate=o_baseobj.f_getdatestr(-6*24*3600);
					o_baseobj.p_setviewtext(o_msgcenter_act.this,R.id.i_btn_time,"一周");					
				}
				else if(a_paramstr.equals("5"))
				{
					g_sdate=o_baseobj.f_getdatestr(-29*24*3600);
					o_baseobj.p_setviewtext(o_msgcenter_act.this,R.id.i_btn_time,"一月");					
				}
				
				// The picker list is passed to the same call the time button uses, once a choice
				// is made.
				o_baseobj.p_setviewvisible(o_msgcenter_act.this,R.id.i_lv_datelst);
			}
			else if(a_listdatatype.equals("type"))
			{
				// The item param has the form "param~ label": field 1 becomes the filter and field
				// 2 becomes the button text, keeping the leading space added when the item was
				// built.
				g_msgtype=o_baseobj.f_getsepstr(a_paramstr,"~",1);
				o_baseobj.p_setviewtext(o_msgcenter_act.this,R.id.i_btn_type,o_baseobj.f_getsepstr(a_paramstr,"~",2));							
				o_baseobj.p_setviewvisible(o_msgcenter_act.this,R.id.i_lv_typelst);
			}															
		}

		public void p_onshowtextclick(String a_listdatatype,View a_view, int a_itemidx,String a_paramstr) 
		{					
		}
		public void p_onshowtextexclick(String a_listdatatype,View a_view, int a_itemidx,String a_paramstr) 
		{							
		}
	}
	/*************************************************************************************/
	private class o_onclick_btn implements View.OnClickListener
	{
		public void onClick(View a_v)
		{
			int v_id=a_v.getId();
			
			switch(v_id)
			{
				case R.id.i_btn_back:
					o_intent.p_finishactivity(o_msgcenter_act.this);					
					break;
				case R.id.i_btn_qryok:		
					// Nothing is sent while the default alarm set is empty, matching the guard in
					// onCreate.
					if(!o_runinfo.g_msg_alarmset.equals(""))
					{
						o_apphttpreq v_apphttpreq=new o_apphttpreq(o_msgcenter_act.this,"600029",g_myevent);
						v_apphttpreq.p_addparam("esid",o_runinfo.g_esid);
						v_apphttpreq.p_addparam("alarmtype",g_msgtype);
						v_apphttpreq.p_addparam("sdate",g_sdate);
						v_apphttpreq.p_addparam("edate",g_edate);
						v_apphttpreq.p_addparam("userid",o_runinfo.g_userid);
						v_apphttpreq.p_addparam("userclass",o_runinfo.g_userclass);
						v_apphttpreq.p_addparam("usertypecode",o_runinfo.g_usertypecode);
						v_apphttpreq.p_addparam("msimeilst",g_msimeilst);
						v_apphttpreq.p_addparam("maptype",o_runinfo.g_maptypeparam);
						v_apphttpreq.p_asynchttpreq(true);	
					}
					break;
				case R.id.i_btn_time:
					o_baseobj.p_setviewvisible(o_msgcenter_act.this,R.id.i_lv_datelst);
					break;
				case R.id.i_btn_type:
					o_baseobj.p_setviewvisible(o_msgcenter_act.this,R.id.i_lv_typelst);
					break;																								
			}
		}
	}		
	/*************************************************************************************/
	private class o_myevent extends o_event
	{
		/**
		 * Builds the result list from the reply; replies with g_resstate false are dropped and the
		 * old list stays on screen.
		 */
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{						
			if(!a_apphttpres.g_resstate)
			{
				return;
			}
			
			if(a_apphttpres.g_funcode.equals("600029"))
        	{
				// Cleared before parsing so a new query replaces the earlier results rather than
				// adding to them.
				g_msglistdata_eslst.p_cleardata();
				
				String v_msalarminfo=a_apphttpres.f_getnodeval("msalarminfo");
				
				if(!v_msalarminfo.equals(""))
				{
					// Records are "~"-separated and read with 1-based indexes; the loop stops at
					// the first empty field or after 1000 records.
					for(int v_i=0;v_i<1000;v_i++)
					{
						String v_tempstr=o_baseobj.f_getsepstr(v_msalarminfo,"~",v_i+1);
						
						if(v_tempstr.equals(""))
						{
							break;
						}
						
						// Within a record, "#" field 2 is the item title, field 4 the time, field
						// 7 the type code and field 8 text passed through o_lang.f_lang.
						String v_type=o_baseobj.f_getsepstr(v_tempstr,"#",7);
						String v_time=o_baseobj.f_getsepstr(v_tempstr,"#",4);
						// Expects field 4 to hold at least 19 characters, with the date in the
						// first 10 and the clock time at positions 11 to 18.
						String v_date=v_time.substring(0, 10);
			            String v_min=v_time.substring(11, 19);
			            // When o_lang.g_lang is above 0, the date part is rebuilt with
			            // f_getdatecndesc and the clock time is kept.
			            if(o_lang.g_lang>0)
			            {
			            	v_time=o_baseobj.f_getdatecndesc(v_date,0)+" "+v_min;
			            }
						
						// Each known type code picks its own icon; a record whose code matches
						// none of these seven is skipped.
						if(v_type.equals("1001"))
                        {
							g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarma,o_baseobj.f_getsepstr(v_tempstr,"#",2),
									v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
                        else if(v_type.equals("1003"))
                        {
                        	g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarmb,o_baseobj.f_getsepstr(v_tempstr,"#",2),
                      				 v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
                        else if(v_type.equals("1004"))
                        {
                        	g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarmc,o_baseobj.f_getsepstr(v_tempstr,"#",2),
                        			v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
                        else if(v_type.equals("1005"))
                        {
                        	g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarmd,o_baseobj.f_getsepstr(v_tempstr,"#",2),
                        			v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
                        else if(v_type.equals("1006"))
                        {
                        	g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarme,o_baseobj.f_getsepstr(v_tempstr,"#",2),
                        			v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
                        else if(v_type.equals("1020"))
                        {
                        	g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarmf,o_baseobj.f_getsepstr(v_tempstr,"#",2),
                        			v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
                        else if(v_type.equals("1021"))
                        {
                        	g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msalarmg,o_baseobj.f_getsepstr(v_tempstr,"#",2),
                        			v_time+"  "+o_lang.f_lang(o_baseobj.f_getsepstr(v_tempstr,"#",8)),R.drawable.btn_dot,"");
                        }
					}
					
					// Runs only after records were parsed; an empty reply skips it and shows the
					// delayed notice instead.
					g_msglistdata_eslst.p_copylstdata();
				}
				else
				{
					o_baseobj.p_showmessage_delay(o_msgcenter_act.this, "最近没有消息数据",2);
				}
				
				// Runs in both branches, so an empty reply still redraws the list that was cleared
				// above.
				g_msglistdata_eslst.p_reflashshow();
        	}
		}
		
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr)
		{				
		}
		
		public void p_onviewclick(View a_view,int a_view_rid)
		{					
		}
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx)
		{							
		}
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid)
		{																	
		}
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr)
		{					
		}
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr)
		{		
			// The dialog is closed before the type check, so it closes for every dialog type.
			a_custdialog.p_closedialog();
			
			if(a_dialogtype.equals("appclosecheck"))
			{				
			}
		}
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr)
		{					
			a_custdialog.p_closedialog();
		}
	}	
}
