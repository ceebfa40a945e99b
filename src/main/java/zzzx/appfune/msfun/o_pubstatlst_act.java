/*
 * Shows a list of mileage or alarm statistics for one device, fetched from the server with
 * function code "600035". onCreate splits the '#'-separated intent parameter into IMEI, name, type
 * and a default start date, then sets up the date selector and the list. It then sends a first
 * request covering the default start date up to o_baseobj.f_getdatestr(0). The query button clears
 * the list, sets g_isqry and sends the same request again with the dates picked in the selector.
 * Both requests answer through g_myevent.p_onhttpres, which turns each '~'-separated record of the
 * "lstinfo" node into one list row.
 */
package zzzx.appfune.msfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;
import mivitia.o_date_timese_xml;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;

// ****************************************************************
// 里程/报警统计明细
// ****************************************************************
public class o_pubstatlst_act extends Activity   
{     
	/**
	 * Raw intent parameter string; the fields below are cut from it by position, with '#' as
	 * separator.
	 */
	private String                         g_parstr                     = "";
	private String                         g_msimei                     = "";
	private String						   g_msname						= "";
	/**
	 * Statistic kind taken from field 3: "1" asks for mileage, "2" for alarms; any other value
	 * sends no "stattype" parameter and leaves the title as the layout set it.
	 */
	private String							 g_type						= "";
	/**
	 * Set to true once the user has run a query from the query button; the response handler checks
	 * it when it builds rows.
	 */
	private boolean							 g_isqry					= false;
	/**
	 * Owns the rows shown in i_lv_travestat; rows are appended by the response handler and cleared
	 * only before a new query.
	 */
	private o_publistdata                  g_msglistdata_eslst          = null;
	/**
	 * Holds the start and end dates the query button sends; it is seeded with the default start
	 * date and o_baseobj.f_getdatestr(0).
	 */
	private o_date_timese_xml              g_date_timese_xml            = null;
	private o_onclick_btn                  g_onclick_btn                = new o_onclick_btn();
	private o_mypublistdata_event          g_onitemclick                = new o_mypublistdata_event();
	private o_myevent                      g_myevent                    = new o_myevent();
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.o_pubstatlst_act);
		g_parstr        = o_intent.f_getintentparam(this);
		Log.e("51",g_parstr);
		g_msimei        = o_baseobj.f_getsepstr(g_parstr, "#",1);
		g_msname        = o_baseobj.f_getsepstr(g_parstr, "#",2);
		g_type        	= o_baseobj.f_getsepstr(g_parstr, "#",3);
		// Field 5 is the default start date; field 4 is not read here.
		String v_defsdate = o_baseobj.f_getsepstr(g_parstr, "#",5);
		// 设置查询时间
		g_date_timese_xml = new o_date_timese_xml(this,v_defsdate,o_baseobj.f_getdatestr(0));
		
		g_msglistdata_eslst   = new o_publistdata(this,R.id.i_lv_travestat,R.layout.cust_lvstyle_msgcenter,g_onitemclick);
		int[] v_rid_funbtn = {R.id.i_btn_back,R.id.i_btn_qryok};	
		o_baseobj.p_bindclickeventtoview(this,v_rid_funbtn,g_onclick_btn);
		// The first request is built here rather than from the date selector, so it always uses
		// the start date from the intent.
		o_apphttpreq v_apphttpreq = new o_apphttpreq(this,"600035",g_myevent);
		v_apphttpreq.p_addparam("msimei",g_msimei );
		// The same type value sets both the screen title and the "stattype" parameter, so the
		// title and the requested data stay in step.
		if(g_type.equals("1")==true){
			o_baseobj.p_setviewtext(this,R.id.i_txt_title,"里程明细");
			v_apphttpreq.p_addparam("stattype","1");
		}
		if(g_type.equals("2")==true){
			o_baseobj.p_setviewtext(this,R.id.i_txt_title,"报警明细");
			v_apphttpreq.p_addparam("stattype","2");
		}
		v_apphttpreq.p_addparam("sdate", v_defsdate);
		v_apphttpreq.p_addparam("edate", o_baseobj.f_getdatestr(0));
		v_apphttpreq.p_asynchttpreq(false);
		
		
	}
	
	
	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event
	{
		// 按键消息,覆盖基类方法
		public void p_onviewclick(View a_view, int a_view_rid)
		{
		}
		
		// 弹出对话框消息,覆盖基类方法
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx)
		{
		}
		
		// (自定义)弹出对话框消息,覆盖基类方法
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_viewid)
		{
		}
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_viewid,
				String a_paramstr) {
			a_custdialog.p_closedialog();
			if(a_dialogtype.equals("appclosecheck")==true)
			{
				return;
			}
		}

		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_viewid,
				String a_paramstr) {
			a_custdialog.p_closedialog();
		}
		
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_viewid,
				String a_paramstr) {
		}

		// 处理服务器结果事件
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			// A failed response shows the server's "errinfo" text for the delay value 3 and leaves
			// the list unchanged.
			if(a_apphttpres.g_resstate==true)
			{
				// Only responses for "600035" are handled; others are ignored even when their
				// state is true.
				if(a_apphttpres.g_funcode.equals("600035")==true)
				{		
					// 统计明细列表数据
					String v_lstinfo = a_apphttpres.f_getnodeval("lstinfo");
					// An empty "lstinfo" shows the "no recent data" message and adds nothing, but
					// the list is still refreshed below.
					if(v_lstinfo.equals("")==false)
					{	
						// Reads at most 1000 records; the loop stops early at the first empty '~'
						// field, so an empty record in the middle also drops every record after
						// it.
						for(int v_i=0; v_i<1000; v_i++)
						{
							String v_tempstr = o_baseobj.f_getsepstr(v_lstinfo,"~",v_i+1);
							if(v_tempstr.equals("")==true)
								break;
							// The row layout follows the "stattype" returned in the response, not
							// g_type; any value other than "1" is formatted as an alarm row.
							String v_stattype = a_apphttpres.f_getnodeval("stattype");
							String v_suminfo = a_apphttpres.f_getnodeval("suminfo");
							if(v_stattype.equals("1")){
								if(g_isqry == true){
									// Mileage row: field 2 of the record, then field 3 followed by
									// the distance unit; the item tag "trave" marks it as a
									// mileage row.
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon, g_msname, o_baseobj.f_getsepstr(v_tempstr, "#",2)+" 里程  "+o_baseobj.f_getsepstr(v_tempstr, "#",3)+"公里", R.drawable.btn_dot,"trave");
								}else{
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon, g_msname, o_baseobj.f_getsepstr(v_tempstr, "#",2)+" 里程  "+o_baseobj.f_getsepstr(v_tempstr, "#",3)+"公里", R.drawable.btn_dot,"trave");
								}
							}else{
								if(g_isqry == true){
									// Alarm row: fields 2, 3 and 5 of the '#'-separated record,
									// joined with spaces and tagged "alarm".
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon, g_msname, o_baseobj.f_getsepstr(v_tempstr, "#",2)+"  "+o_baseobj.f_getsepstr(v_tempstr, "#",3)+"     "+o_baseobj.f_getsepstr(v_tempstr, "#",5), R.drawable.btn_dot,"alarm");

								}else{
									g_msglistdata_eslst.p_addlistitem(R.drawable.btn_msicon, g_msname, o_baseobj.f_getsepstr(v_tempstr, "#",2)+"  "+o_baseobj.f_getsepstr(v_tempstr, "#",3)+"      "+o_baseobj.f_getsepstr(v_tempstr, "#",5), R.drawable.btn_dot,"alarm");

								}
							}
							
						}
					}else{
						o_baseobj.p_showmessage_delay(o_pubstatlst_act.this, "最近没有消息数据", 2);
					}
					// Refreshing after an empty result makes a new query show an empty list,
					// because the query button cleared the old rows before sending.
					g_msglistdata_eslst.p_reflashshow();
				}
			}
			else
			{
				o_baseobj.p_showmessage_delay(o_pubstatlst_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);
			}
		}
		
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {
		}
		
		
	}
	
	private class o_onclick_btn implements View.OnClickListener
	{
		@Override
		public void onClick(View a_v) 
		{
			int v_id=a_v.getId();
			switch(v_id )
			{
				case R.id.i_btn_back:
					o_intent.p_finishactivity(o_pubstatlst_act.this);
					break;
				case R.id.i_btn_qryok:
					
					// 按选定的时间段重新查询
					g_isqry = true;
					// Clears the old rows first, because the response handler only appends and
					// would otherwise add the new results after the previous ones.
					g_msglistdata_eslst.p_cleardata();
					o_apphttpreq v_apphttpreq = new o_apphttpreq(o_pubstatlst_act.this,"600035",g_myevent);
					v_apphttpreq.p_addparam("msimei",g_msimei );
					if(g_type.equals("1")==true){
						v_apphttpreq.p_addparam("stattype","1");
					}
					if(g_type.equals("2")==true){
						v_apphttpreq.p_addparam("stattype","2");
					}
					// Unlike the first request, the query takes both its start and end dates from
					// the date selector.
					v_apphttpreq.p_addparam("sdate", g_date_timese_xml.f_getqrysdatestr());
					v_apphttpreq.p_addparam("edate", g_date_timese_xml.f_getqryedatestr());
					v_apphttpreq.p_asynchttpreq(true);					
					break;
			}
		}	
	}
	
	private class o_mypublistdata_event implements o_publistdata_event
	{
		public void p_onlistitemclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{
		
		}
		
		public void p_onrightimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{

		}
		
		public void p_onleftimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{

		}
		
		public void p_onshowtextclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{

		}
		public void p_onshowtextexclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) 
		{
		
		}
	}
	
};
