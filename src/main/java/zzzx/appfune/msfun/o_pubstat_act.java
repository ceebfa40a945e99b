/*
 * Shows a mileage or alarm statistics list for a date range, reached through an intent parameter
 * that picks the kind. onCreate sets the title, builds the date picker list and sends request
 * 600034 for a default span; the query button sends it again with the picked start date. Both
 * replies arrive in o_myevent.p_onhttpres, which parses them into rows of g_msglistdata_eslst. One
 * listener, o_mypublistdata_event, serves both lists: date items change g_sdate, and stat rows
 * open o_pubstatlst_act. The g_isqry flag, set by the first query, decides which dates the rows
 * show.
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

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_msobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_pubstat_act extends Activity{
	/**
	 * Intent parameter; "trave" gives mileage (stattype 1), "alarm" gives alarm counts (stattype
	 * 2), and any other value sends no stattype.
	 */
	private String g_funlsttype = "";
	private String g_sdate = ""; //开始时间
	private String g_edate = ""; //结束时间
	/**
	 * IMEIs of every device in o_runinfo.g_mslst joined by "_", built once in onCreate and reused
	 * by every query; it stays "" when usertypecode is "1".
	 */
	private String g_msimeilst = "";
	/**
	 * False until the query button is pressed; after that, rows show g_sdate and g_edate instead
	 * of a freshly computed default span.
	 */
	private boolean g_isqry = false;
	private o_pubqrylistdata g_msglistdata_eslst = null;  //统计列表
	private o_publistdata g_msqrydate_lst = null;
	private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick = new o_mypublistdata_event();
	private o_myevent g_myevent = new o_myevent();
	
	@Override
	protected void onCreate(Bundle a_bundle)
	{
		super.onCreate(a_bundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_pubstat_act);
		
		g_funlsttype = o_intent.f_getintentparam(this);
		
		// The statistics rows share g_onitemclick with the date list, so the listener tells them
		// apart by list data type.
		g_msglistdata_eslst = new o_pubqrylistdata(this,R.id.i_lv_travestat,R.layout.cust_lvstyle_msgcenter,R.id.i_edt_showmslst,g_onitemclick);
		
		int[] v_rid_funbtn={R.id.i_btn_back, R.id.i_btn_qryok, R.id.i_btn_time};
		o_baseobj.p_bindclickeventtoview(this, v_rid_funbtn, g_onclick_btn);
		
		o_apphttpreq v_apphttpreq = new o_apphttpreq(this, "600034", g_myevent);
		v_apphttpreq.p_addparam("esid", o_runinfo.g_esid);
		// A type other than "trave" or "alarm" leaves the default title and sends the request with
		// no stattype.
		if(g_funlsttype.equals("trave")){
			o_baseobj.p_setviewtext(this, R.id.i_txt_title, "里程统计");
			v_apphttpreq.p_addparam("stattype", "1");
		}else if(g_funlsttype.equals("alarm")){
			o_baseobj.p_setviewtext(this, R.id.i_txt_title, "报警统计");
			v_apphttpreq.p_addparam("stattype", "2");
		}
		
		// The default start is f_getdatestr(-604800L), which is 7 × 86400; 86400 is the offset the
		// date list pairs with 昨天.
		g_sdate = o_baseobj.f_getdatestr(-604800L);	
		g_edate = o_baseobj.f_getdatestr(0L);
		
		g_msqrydate_lst = new o_publistdata(this, R.id.i_lv_datelst, R.layout.cust_lvstyle_simpletxt,g_onitemclick);
		// The type "date" is what p_onlistitemclick checks to treat a click as a date pick rather
		// than a stat row.
		g_msqrydate_lst.p_setlistdatatype("date");
		// The last argument, "1" to "5", comes back as a_paramstr in p_onlistitemclick and selects
		// the start offset.
		g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small, "    今天", "", R.drawable.btn_dot_small, "1");	
		g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small, "    昨天", "", R.drawable.btn_dot_small, "2");
		g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small, "    前天", "", R.drawable.btn_dot_small, "3");
		g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small, "    一周", "", R.drawable.btn_dot_small, "4");
		g_msqrydate_lst.p_addlistitem(R.drawable.btn_dot_small, "    一月", "", R.drawable.btn_dot_small, "5");
		o_baseobj.p_setviewtext(o_pubstat_act.this, R.id.i_btn_time, "一周");
		o_lang.p_lang(this, new int[]{R.id.i_txt_title, R.id.i_btn_qryok, R.id.i_btn_time, 
				R.id.i_edt_showmslst});
		v_apphttpreq.p_addparam("sdate", o_baseobj.f_getdatestr(-604800L));
		v_apphttpreq.p_addparam("edate", o_baseobj.f_getdatestr(0L));
		// Usertype "1" sends an empty IMEI list; any other type sends every device, e.g. IMEIs A
		// and B become "A_B".
		if(!o_runinfo.g_usertypecode.equals("1")){
			for(int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
				o_msobj v_msobj =	o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
				if(g_msimeilst.equals("")){
					g_msimeilst=v_msobj.g_msimei;
				}else{
					g_msimeilst=g_msimeilst+"_"+v_msobj.g_msimei;
				}
			}			
			v_apphttpreq.p_addparam("msimeilst", g_msimeilst);
		}else{
			v_apphttpreq.p_addparam("msimeilst", "");
		}
		v_apphttpreq.p_addparam("userid", o_runinfo.g_userid);
		v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass);
		v_apphttpreq.p_addparam("usertypecode", o_runinfo.g_usertypecode);
		v_apphttpreq.p_asynchttpreq(true);
		
	}
	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event
	{
		public o_myevent(){}
		
		@Override
		public void p_onviewclick(View a_view, int a_view_rid){
		}
		
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx){
			
		}
		
		@Override
		public void p_oncustdialogclick(
								o_custdialog a_custdialog, 
								String a_dialogtype, 
								View a_view,
								int a_clickview_rid){
			
		}
		
		@Override
		public void p_oncustdialogclick_menuitem(
				o_custdialog a_custdialog, 
				String a_dialogtype, 
				View a_view,
				int a_menuidx,
				String a_paramstr){
			
		}
		
		@Override
		public void p_oncustdialogclick_bntok(
				o_custdialog a_custdialog, 
				String a_dialogtype, 
				View a_view,
				int a_clickview_rid,
				String a_paramstr)
		{		
			// The dialog closes first, whatever its type; the "appclosecheck" branch adds nothing
			// more.
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("appclosecheck")){
				
			}
			return;
		}
		
		@Override
		public void p_oncustdialogclick_bntcancle(
				o_custdialog a_custdialog, 
				String a_dialogtype, 
				View a_view,
				int a_clickview_rid,
				String a_paramstr)
		{
			a_custdialog.p_closedialog();
			return;
		}
		
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres){
			// A failed reply of any function code shows its errinfo node instead of touching the
			// list.
			if (a_apphttpres.g_resstate == true){
				//lstinfo: 记录以"~"分隔, 字段以"#"分隔
				if(a_apphttpres.g_funcode.equals("600034")){
					String v_tempstr;
					String v_lstinfo = a_apphttpres.f_getnodeval("lstinfo");
					// Old rows are dropped before parsing, so an empty lstinfo leaves the list
					// empty after p_reflashshow.
					g_msglistdata_eslst.p_cleardata();
					if(!v_lstinfo.equals("")){
						// Reads at most 1000 records and stops early at the first empty "~" piece,
						// so an empty record in the middle also ends the list.
						for(int v_i=0;v_i<1000;v_i++){
							v_tempstr = o_baseobj.f_getsepstr(v_lstinfo, "~", v_i+1);
							if(v_tempstr.equals("")){
								break;
							}
							// Field 3 picks the row format: "1" gives a mileage line with field 4
							// in 公里, any other value an alarm line with field 4 as a count in 次;
							// field 2 is the row title.
							if(o_baseobj.f_getsepstr(v_tempstr, "#", 3).equals("1")){
								if(g_isqry){
									String v_sdate="";
									String v_edate="";
									// The second argument to f_getdatecndesc is 0 when
									// o_lang.g_lang is above 0 and 1 otherwise; the same choice is
									// made in all four branches.
									if (o_lang.g_lang > 0){
										v_sdate = o_baseobj.f_getdatecndesc(g_sdate,0);
										v_edate = o_baseobj.f_getdatecndesc(g_edate,0);		
									}else{
										v_sdate = o_baseobj.f_getdatecndesc(g_sdate,1);
										v_edate = o_baseobj.f_getdatecndesc(g_edate,1);	
									}
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon,
											o_baseobj.f_getsepstr(v_tempstr, "#", 2),
											v_sdate+o_lang.f_lang("至")+v_edate+"   "+o_lang.f_lang("里程      ")+o_baseobj.f_getsepstr(v_tempstr, "#", 4)+o_lang.f_lang(" 公里"),
											R.drawable.btn_dot_small, v_tempstr);
								}else{
									String v_sdate="";
									String v_edate="";
									if (o_lang.g_lang > 0){
										// Before any query, the shown range is recomputed here as
										// the default seven-day span ending now, not read from
										// g_sdate.
										v_sdate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(-604800L),0);
										v_edate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(0L),0);		
									}else{
										v_sdate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(-604800L),1);
										v_edate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(0L),1);	
									}
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon,
											o_baseobj.f_getsepstr(v_tempstr, "#", 2),
											v_sdate+o_lang.f_lang("至")+v_edate+"   "+o_lang.f_lang("里程      ")+o_baseobj.f_getsepstr(v_tempstr, "#", 4)+o_lang.f_lang(" 公里"),
											R.drawable.btn_dot_small, v_tempstr);	
								}
							}else{
								if(g_isqry){
									String v_sdate="";
									String v_edate="";
									if (o_lang.g_lang > 0){
										v_sdate = o_baseobj.f_getdatecndesc(g_sdate,0);
										v_edate = o_baseobj.f_getdatecndesc(g_edate,0);		
									}else{
										v_sdate = o_baseobj.f_getdatecndesc(g_sdate,1);
										v_edate = o_baseobj.f_getdatecndesc(g_edate,1);	
									}
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon,
											o_baseobj.f_getsepstr(v_tempstr, "#", 2),
											v_sdate+o_lang.f_lang("至")+v_edate+"   "+o_lang.f_lang("报警     ")+o_baseobj.f_getsepstr(v_tempstr, "#", 4)+o_lang.f_lang(" 次"),
											R.drawable.btn_dot_small, v_tempstr);
								}else{
									String v_sdate="";
									String v_edate="";
									if (o_lang.g_lang > 0){
										v_sdate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(-604800L),0);
										v_edate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(0L),0);		
									}else{
										v_sdate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(-604800L),1);
										v_edate = o_baseobj.f_getdatecndesc(o_baseobj.f_getdatestr(0L),1);	
									}
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon,
											o_baseobj.f_getsepstr(v_tempstr, "#", 2),
											v_sdate+o_lang.f_lang("至")+v_edate+"   "+o_lang.f_lang("报警      ")+o_baseobj.f_getsepstr(v_tempstr, "#", 4)+o_lang.f_lang(" 次"),
											R.drawable.btn_dot_small, v_tempstr);
								}
							}
						}
						// This and the refresh below are the steps that put the parsed rows on
						// screen; the refresh also runs when the reply is empty.
						g_msglistdata_eslst.p_copylstdata();
					}else{
						o_baseobj.p_showmessage_delay(o_pubstat_act.this, "最近没有统计数据", 2);
					}
					g_msglistdata_eslst.p_reflashshow();
				}
			}else{
				o_baseobj.p_showmessage_delay(o_pubstat_act.this,a_apphttpres.f_getnodeval("errinfo"), 3);
			}
		}
		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr){
			
		}
	}
	
	private class o_mypublistdata_event implements o_publistdata_event{
		@Override
		public void p_onlistitemclick(String a_listdatatype ,  View a_view, int a_itemidx, String a_paramstr){
			// Only g_sdate changes on a date pick; g_edate keeps the value set in onCreate, and
			// nothing is sent until the query button is pressed.
			if(a_listdatatype.equals("date")){
				if(a_paramstr.equals("1")){
					g_sdate = o_baseobj.f_getdatestr(0L);
					o_baseobj.p_setviewtext(o_pubstat_act.this, R.id.i_btn_time, "今天");
				}else if(a_paramstr.equals("2")){
					g_sdate = o_baseobj.f_getdatestr(-86400L);
					o_baseobj.p_setviewtext(o_pubstat_act.this, R.id.i_btn_time, "昨天");
				}else if(a_paramstr.equals("3")){
					g_sdate = o_baseobj.f_getdatestr(-86400L*2);
					o_baseobj.p_setviewtext(o_pubstat_act.this, R.id.i_btn_time, "前天");
				}else if(a_paramstr.equals("4")){
					// -604800 × 6 / 7 = -518400, which is 6 × 86400, one day shorter than the
					// onCreate default.
					g_sdate = o_baseobj.f_getdatestr(-604800L*6/7);
					o_baseobj.p_setviewtext(o_pubstat_act.this, R.id.i_btn_time, "一周");
				}else if(a_paramstr.equals("5")){
					// 29 × 86400 back from now, with the label 一月.
					g_sdate = o_baseobj.f_getdatestr(-86400L*29);
					o_baseobj.p_setviewtext(o_pubstat_act.this, R.id.i_btn_time, "一月");	
				}
				// The same call that shows the date list from the time button runs here after a
				// pick.
				o_baseobj.p_setviewvisible(o_pubstat_act.this, R.id.i_lv_datelst);
			}else{
				// For a stat row, a_paramstr and the current g_sdate are joined with "#" and
				// passed to o_pubstatlst_act.
				o_intent.p_showactivityforresult(o_pubstat_act.this,o_pubstatlst_act.class,a_paramstr+"#"+g_sdate);
			}
		}
		
		@Override
		public void p_onrightimgclick(String a_listdatatype ,  View a_view, int a_itemidx, String a_paramstr){	
			
		}
		
		@Override
		public void p_onleftimgclick(String a_listdatatype, View a_view
				 , int a_itemidx, String a_paramstr){
			
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype, View a_view
				 , int a_itemidx, String a_paramstr){
			
		}
		
		@Override
		public void p_onshowtextexclick(String a_listdatatype, View a_view
				 , int a_itemidx, String a_paramstr){
			
		}
	}
	private class o_onclick_btn implements View.OnClickListener{
		@Override
		public void onClick(View a_v){
			int v_id = a_v.getId();	
			switch(v_id){
			case R.id.i_btn_back:
				o_intent.p_finishactivity(o_pubstat_act.this);
				break;
			case R.id.i_btn_qryok:
				// Set before the request so the reply is labelled with the picked g_sdate and
				// g_edate rather than the default span.
				g_isqry = true;
				g_msglistdata_eslst.p_cleardata();
				// Same function code and parameters as onCreate, except that the dates come from
				// g_sdate and g_edate and the IMEI list is the one stored in g_msimeilst.
				o_apphttpreq v_apphttpreq = new o_apphttpreq(o_pubstat_act.this, "600034", g_myevent);
				v_apphttpreq.p_addparam("esid", o_runinfo.g_esid);
				if(g_funlsttype.equals("trave")){
					v_apphttpreq.p_addparam("stattype", "1");
				}
				if(g_funlsttype.equals("alarm")){
					v_apphttpreq.p_addparam("stattype", "2");
				}				
				v_apphttpreq.p_addparam("sdate", g_sdate);
				v_apphttpreq.p_addparam("edate", g_edate);
				v_apphttpreq.p_addparam("msimeilst", g_msimeilst);
				v_apphttpreq.p_addparam("userid", o_runinfo.g_userid);
				v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass);
				v_apphttpreq.p_addparam("usertypecode", o_runinfo.g_usertypecode);
				v_apphttpreq.p_asynchttpreq(true);
				break;
			case R.id.i_btn_time:
				//显示下拉列表
				o_baseobj.p_setviewvisible(o_pubstat_act.this,R.id.i_lv_datelst);
				break;
			default:
				break;
			}
		}
	}
}
