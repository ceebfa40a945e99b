/*
 * Shows one vehicle's details screen. It reads a vehicle id from the launching intent, asks the
 * server for that vehicle's record, and fills an eight-row list that shows dashes until the reply
 * arrives. Tapping a row or a label opens an input dialog. Confirming it posts that single field
 * back to the server, and on success the record is fetched again to redraw the list. The photo can
 * be replaced by cropping a picked image, which is shown at once and then uploaded. The "more"
 * button fetches device settings and builds a menu whose choices send device commands through the
 * shared list in o_runinfo, and command results come back through o_mymslst_event.
 */
package zzzx.appfune.msfun;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_cutimage;
import alvotix.o_cutimage_event;
import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_mslst_event;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfunc.mainfun.o_mainmap_act;
import zzzx.appfunc.mainfun.o_mshisback_act;

public class o_msinfo_act extends Activity
{
	/**
	 * Vehicle id taken from the launching intent in onCreate; every request this screen sends is
	 * keyed by it, except the settings fetch, which reads the shared current object's id.
	 */
	private String g_msid = ""; 
	/**
	 * This field and the next three hold the last accepted dialog input; each is assigned just
	 * before the matching p_uploadinfos call reads it.
	 */
	private String g_ownname = ""; 
	private String g_ownnum = ""; 
	private String g_msname = ""; 
	private String g_mstype = ""; 
	private o_publistdata g_publistdata = null;
	/**
	 * Created in onCreate; onActivityResult forwards every result to it, so it must exist before
	 * any picker result can arrive.
	 */
	private o_cutimage g_cutimg = null; 
	/**
	 * The listener objects below are built with the instance so onCreate can hand them to the
	 * list, dialog, request and shared-list objects it creates.
	 */
	private o_cutevent g_cutevent = new o_cutevent(); 
	private o_mypublistdata_event g_onitemclick = new o_mypublistdata_event(); 
	private o_myevent g_myevent = new o_myevent(); 
	private o_mymslst_event g_mymslst_event = new o_mymslst_event(); 
	/**
	 * One shared dialog helper for all edit prompts; its confirm and cancel buttons report to
	 * g_myevent with the tag each prompt was opened with.
	 */
	private o_custdialog g_custdialog = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, since Android rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.o_msinfo_act);
		g_msid = o_intent.f_getintentparam(o_msinfo_act.this); 
		
		o_baseobj.p_setviewtext(o_msinfo_act.this, R.id.i_txt_title, "车辆信息"); 
		
		// Clicks on these views all go to g_myevent.p_onviewclick, which switches on the view id
		// to pick the action.
		int[] v_view_rid_lst = new int[] 
		{
			R.id.i_btn_back,  
			R.id.i_txt_msname, 
			R.id.i_txt_mstypedesc, 
			R.id.i_img_msphoto,
			R.id.i_btn_msloc,  
			R.id.i_btn_mstrack, 
			R.id.i_btn_msarea,
			R.id.i_btn_msmore, 	
		}; 
		o_baseobj.p_bindclickeventtoview(o_msinfo_act.this, v_view_rid_lst, g_myevent); 
		
		// Registers this screen with the shared list, so command results and photo updates arrive
		// in o_mymslst_event.
		o_runinfo.g_mslst.p_setmslstevent(g_mymslst_event); 
		o_lang.p_lang(o_msinfo_act.this
				, new int[] { R.id.i_txt_title, R.id.i_txt_msname, R.id.i_txt_mstypedesc, R.id.i_lv_showtext}); 
		
		// Makes this vehicle the shared current object, so the photo fetch below, the settings
		// button and all device commands act on it; the photo arrives later through
		// p_msobjupdatecustimg.
		o_runinfo.g_mslst.f_getmsobjbymsid(g_msid); 
		o_runinfo.g_mslst.p_setcurctrmsobjbymsid(g_msid); 
		o_runinfo.g_mslst.g_curctrmsobj.p_getmscustimg(o_msinfo_act.this, g_mymslst_event);//获取车辆照片
					
		// Row order is a contract with o_mypublistdata_event: indices 0, 1 and 2 are the editable
		// owner name, owner number and vehicle type rows; later rows only display.
		g_publistdata = new o_publistdata(o_msinfo_act.this, R.id.i_lv_onecar_lst, R.layout.cust_lvstyle_mslst, g_onitemclick); 
		// Placeholder name until the 600023 reply replaces it.
		o_baseobj.p_setviewtext(o_msinfo_act.this, R.id.i_txt_msname, "00000"); 
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "车主姓名"
				, "--", R.drawable.btn_edtinfo, ""); 	  						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "车主号码"
				, "--", R.drawable.btn_edtinfo, ""); 						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "车辆型号"
				, "--", R.drawable.btn_edtinfo, ""); 						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设备串号"
				, "--", R.drawable.btn_dot, ""); 						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设备型号"
				, "--", R.drawable.btn_dot, ""); 						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设备卡号"
				, "--", R.drawable.btn_dot, ""); 						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "入网日期"
				, "--", R.drawable.btn_dot, ""); 						
		g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "到期日期"
				, "--", R.drawable.btn_dot, ""); 
					
		// Both helpers must exist before any click or reply reaches g_myevent, since its handlers
		// call them.
		g_custdialog = new o_custdialog(o_msinfo_act.this,  g_myevent); 
		g_cutimg = new o_cutimage(o_msinfo_act.this, g_cutevent); 
		
		// Initial record request; a successful reply comes back to p_onhttpres under code 600023
		// and rebuilds the list.
		o_apphttpreq v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "600023", g_myevent); 
		v_apphttpreq.p_addparam("msid", g_msid); 
		v_apphttpreq.p_asynchttpreq(false); 					
	}
	
	@Override 
	protected void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data)
	{
		// Every result is passed on unfiltered; a finished crop comes back through
		// o_cutevent.p_completecutimage.
		g_cutimg.p_docutimageresdata(a_requestCode, a_resultCode, a_data); 		
	}

	/**
	 * Sends request 600024 to change one field chosen by a_type: 0 owner name, 1 owner phone, 2
	 * device name, 3 vehicle type. For example, confirming the "mstype" dialog with a value stores
	 * it in g_mstype and calls this with 3, sending it as cartype. Any other a_type sends nothing;
	 * a success reply triggers a refetch in p_onhttpres.
	 */
	private void p_uploadinfos(int a_type)
	{
		o_apphttpreq v_apphttpreq = null; 
		if (a_type == 0)
		{
			v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "600024", g_myevent); 
			v_apphttpreq.p_addparam("msid", g_msid); 
			v_apphttpreq.p_addparam("msname", "null"); 
			v_apphttpreq.p_addparam("cartype", "null"); 
			v_apphttpreq.p_addparam("carownername", g_ownname); 
			v_apphttpreq.p_addparam("carownerphone", "null"); 
			v_apphttpreq.p_asynchttpreq(false); 
		}
		else if (a_type == 1)
		{
			v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "600024", g_myevent); 
			v_apphttpreq.p_addparam("msid", g_msid); 
			v_apphttpreq.p_addparam("msname", null); 
			v_apphttpreq.p_addparam("cartype", null); 
			v_apphttpreq.p_addparam("carownername", null); 
			v_apphttpreq.p_addparam("carownerphone", g_ownnum); 
			v_apphttpreq.p_asynchttpreq(false); 
		}
		else if (a_type == 2)
		{
			v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "600024", g_myevent); 
			v_apphttpreq.p_addparam("msid", g_msid); 
			v_apphttpreq.p_addparam("msname", g_msname); 
			v_apphttpreq.p_addparam("cartype", null); 
			v_apphttpreq.p_addparam("carownername", null); 
			v_apphttpreq.p_addparam("carownerphone", null); 
			v_apphttpreq.p_asynchttpreq(false); 
		}
		else if (a_type == 3)
		{
			v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "600024", g_myevent); 
			v_apphttpreq.p_addparam("msid", g_msid); 
			v_apphttpreq.p_addparam("msname", null); 
			v_apphttpreq.p_addparam("cartype", g_mstype); 
			v_apphttpreq.p_addparam("carownername", null); 
			v_apphttpreq.p_addparam("carownerphone", null); 
			v_apphttpreq.p_asynchttpreq(false); 
		}
	}
	
	/**
	 * Receives the finished crop from g_cutimg; the bitmap argument is not used, the circular
	 * version is read back from the cropper instead.
	 */
	private class o_cutevent implements o_cutimage_event
	{
		@Override
		public void p_completecutimage(Bitmap a_bitmap)
		{
			// The circular image is shown immediately, before the upload reply, so the screen
			// updates even if the upload fails.
			Bitmap v_bitmap = g_cutimg.f_getcirclebitmap(); 
			o_baseobj.p_setimgsrc(o_msinfo_act.this
					, R.id.i_img_msphoto, v_bitmap); 
			
			// Uploads the circle as a PNG hex string under 600018; the reply handler saves the
			// same circle locally under the name the server returns.
			o_apphttpreq v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "600018", g_myevent); 
			v_apphttpreq.p_addparam("msid", g_msid); 
			v_apphttpreq.p_addparam("photodata", g_cutimg.f_getcirclepng_hexstr()); 
			v_apphttpreq.p_addparam("phototype", "png"); 
			v_apphttpreq.p_asynchttpreq(true); 
		}			
	}
	
	/**
	 * One listener for view clicks, HTTP replies and dialog buttons; each callback branches on
	 * view id, function code or dialog tag.
	 */
	private class o_myevent extends o_event
	{
		@Override
		public void p_onviewclick(View a_view, int a_view_rid)
		{				
			switch (a_view_rid)
			{
			case R.id.i_btn_back : 
				o_intent.p_finishactivity(o_msinfo_act.this); 
				break; 
			
			// The "msname" tag routes the confirmation to the branch in p_oncustdialogclick_bntok
			// that calls p_uploadinfos(2).
			case R.id.i_txt_msname : 
				g_custdialog.p_showpubinputdialog("msname", "修改设备名称", ""); 
				break; 
				
			case R.id.i_btn_msloc : 
				// Each navigation re-selects this vehicle so the shared current object is this one
				// when the next screen opens.
				o_runinfo.g_mslst.p_setcurctrmsobjbymsid(g_msid); 
				o_intent.p_showactivity(o_msinfo_act.this, o_mainmap_act.class); 
				break; 
				
			case R.id.i_btn_mstrack : 
				o_runinfo.g_mslst.p_setcurctrmsobjbymsid(g_msid);
				// History playback opens only when bill state is "1"; otherwise a message dialog
				// tagged "unuse" appears, and its OK just closes it since no confirm branch
				// matches that tag.
				if (o_runinfo.g_mslst.g_curctrmsobj.g_msbillstate.equals("1"))
					o_intent.p_showactivity(o_msinfo_act.this, o_mshisback_act.class); 	
				else
					g_custdialog.p_showpubmsgdialog("unuse", "服务到期或被禁用"); 
				break; 
				
			case R.id.i_btn_msarea : 		
				o_runinfo.g_mslst.p_setcurctrmsobjbymsid(g_msid);
				o_intent.p_showactivity(o_msinfo_act.this, o_msalarmarea_act.class, g_msid); 
				break; 
				
			case R.id.i_btn_msmore : 	
				// Settings fetch; its reply builds the "more" menu in p_onhttpres.
				o_apphttpreq v_apphttpreq = new o_apphttpreq(o_msinfo_act.this,  "110003", g_myevent); 
				v_apphttpreq.p_addparam("msid", o_runinfo.g_mslst.g_curctrmsobj.g_msid); 
				v_apphttpreq.p_asynchttpreq(false); 
				break; 
				
			case R.id.i_txt_mstypedesc : 
				g_custdialog.p_showpubinputdialog("mstype", "修改车辆型号", ""); 
				break; 
				
			case R.id.i_img_msphoto : 
				// Starts the pick-and-crop flow, whose result returns through onActivityResult.
				g_cutimg.p_startcutimagereq(); 
				break; 
			
			default : 							
				break;
			}	
		}
		
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			o_apphttpreq v_apphttpreq = null; 
			// Function codes are only examined on success; any failure shows the server's errinfo
			// text for 3 seconds instead.
			if (a_apphttpres.g_resstate == true)
			{				
				if (a_apphttpres.g_funcode.equals("600023"))
				{
					// Clearing first keeps the list at exactly eight rows in the same order as
					// onCreate, so the row indices used by o_mypublistdata_event stay valid.
					g_publistdata.p_cleardata(); 
					o_baseobj.p_setviewtext(o_msinfo_act.this, R.id.i_txt_msname, a_apphttpres.f_getnodeval("msname")); 
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "车主姓名"
							, a_apphttpres.f_getnodeval("carownername"), R.drawable.btn_edtinfo, ""); 	  						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "车主号码"
							, a_apphttpres.f_getnodeval("carownerphone"), R.drawable.btn_edtinfo, ""); 						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "车辆型号"
							, a_apphttpres.f_getnodeval("cartype"), R.drawable.btn_edtinfo, ""); 						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设备串号"
							, a_apphttpres.f_getnodeval("msimei"), R.drawable.btn_dot, ""); 						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设备型号"
							, a_apphttpres.f_getnodeval("mstypename"), R.drawable.btn_dot, ""); 						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设备卡号"
							, a_apphttpres.f_getnodeval("mssimcelled"), R.drawable.btn_dot, ""); 						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "入网日期"
							, a_apphttpres.f_getnodeval("regdate"), R.drawable.btn_dot, ""); 						
					g_publistdata.p_addlistitem(R.drawable.btn_dot_small, "到期日期"
							, a_apphttpres.f_getnodeval("enddate"), R.drawable.btn_dot, ""); 
					
					// Rows added above are not visible until this refresh.
					g_publistdata.p_reflashshow(); 
				}
								
				else if (a_apphttpres.g_funcode.equals("600024"))
				{
					// After a successful edit, the list is emptied and the record re-requested, so
					// it shows the server's stored values rather than the typed ones.
					g_publistdata.p_cleardata(); 
					
					v_apphttpreq = new o_apphttpreq(o_msinfo_act.this, "600023", g_myevent); 
					v_apphttpreq.p_addparam("msid", g_msid); 
					v_apphttpreq.p_asynchttpreq(true); 
					
					g_custdialog.p_closedialog(); 
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "修改成功", 3); 
				}
				
				// Reply to the "type" dialog's request; it refreshes the same way but leaves
				// dialogs alone, since the confirm handler already closed them.
				if (a_apphttpres.g_funcode.equals("600037"))
				{
					g_publistdata.p_cleardata(); 					
					v_apphttpreq = new o_apphttpreq(o_msinfo_act.this, "600023", g_myevent); 
					v_apphttpreq.p_addparam("msid", g_msid); 
					v_apphttpreq.p_asynchttpreq(true); 
					
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "修改成功", 3); 
				}
				if (a_apphttpres.g_funcode.equals("600018"))
				{
					// The file name taken from the returned URL names the local copy of the
					// circle, and the shared object is given the new URL.
					String v_url = a_apphttpres.f_getnodeval("photourl"); 
					String v_imgname = o_baseobj.f_getfilenamebyurl(v_url); 
					g_cutimg.p_savecircletofile_png(o_runinfo.g_mslst.g_msimglocpath, v_imgname); 
					o_runinfo.g_mslst.g_curctrmsobj.p_setmsbitmap(v_url); 
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "修改头像成功！", 2); 					
				}
								
				if (a_apphttpres.g_funcode.equals("000001"))
				{
					String v_msimgfilename = a_apphttpres.f_getnodeval("filename"); 	
					// An empty file name leaves the current photo in place.
					if (v_msimgfilename.equals("") == false)
						o_baseobj.p_setimgsrc(o_msinfo_act.this, R.id.i_img_msphoto
								, v_msimgfilename); 
				}
				
				// Each menu row carries a tag of the form "<kind>_<value>", e.g. an 80 km/h speed
				// setting gives "speed_80"; p_oncustdialogclick_menuitem splits it on "_".
				if (a_apphttpres.g_funcode.equals("110003"))
				{
					o_custdialog v_dialog = new o_custdialog(o_msinfo_act.this, g_myevent); 
					o_publistdata v_publistdata = v_dialog.f_showmenudialog("more"
							, R.layout.cust_lvstyle_msmore); 
					v_publistdata.p_setlistdatatype("more"); 
					if (v_publistdata != null)
					{
						String v_msset_lcssep = a_apphttpres.f_getnodeval("msset_lcssep"); 
						// Without a stored interval the row shows a not-set text, but its tag
						// still starts with "lcssep_", so the submenu opens either way.
						if (v_msset_lcssep.equals("") == false)
							v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设置定位间隔", "当前间隔为"+v_msset_lcssep+"s"
									, R.drawable.btn_dot_small, "lcssep_" + v_msset_lcssep); 
						else
							v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设置定位间隔", "未设置"
									, R.drawable.btn_dot_small, "lcssep_" + v_msset_lcssep); 
						
						// The oil value is appended to the tags of both oil rows and the listen
						// row; none of their handlers read it.
						String v_msset_oil = a_apphttpres.f_getnodeval("msset_oil");
						v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "远程断开油电", ""
								, R.drawable.btn_dot_small, "oilclose_" + v_msset_oil); 
						v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "远程恢复油电", ""
								, R.drawable.btn_dot_small, "oilopen_" + v_msset_oil); 
						v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "监听", ""
								, R.drawable.btn_dot_small, "phone_" + v_msset_oil ); 
						
						String v_msset_speed = a_apphttpres.f_getnodeval("msset_speed"); 
						if (v_msset_speed.equals("") == false)
							v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设置超速报警", "当前值为"+v_msset_speed+"km/h"
									, R.drawable.btn_dot_small, "speed_" + v_msset_speed); 
						else
							v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "设置超速报警", "未设置"
									, R.drawable.btn_dot_small, "speed_" + v_msset_speed); 
						
						// The rows are added to a fresh list, so this refresh is needed before
						// they appear.
						v_publistdata.p_reflashshow(); 
					}
				}
			}
			else
			{
				o_baseobj.p_showmessage_delay(o_msinfo_act.this, a_apphttpres.f_getnodeval("errinfo"), 3); 
			}
		}
		
		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr)
		{
			
		}
		
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,
				int a_btnidx)
		{
			
		}
		
		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr)
		{
			// The dialog closes before validation, so rejected empty input means reopening the
			// prompt.
			a_custdialog.p_closedialog(); 
			
			// Each edit tag rejects empty input with a message and keeps the earlier value
			// unchanged.
			if (a_dialogtype.equals("ownname"))
			{
				if (a_paramstr.equals("") == false)
				{
					g_ownname = a_paramstr; 
					p_uploadinfos(0); 
				}
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "车主姓名不能为空", 2); 
			}
			else if (a_dialogtype.equals("ownnum"))
			{
				if (a_paramstr.equals("") == false)
				{
					g_ownnum = a_paramstr; 
					p_uploadinfos(1); 
				}
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "车主号码不能为空", 2); 
			}
			else if (a_dialogtype.equals("msname"))
			{
				if (a_paramstr.equals("") == false)
				{
					g_msname = a_paramstr; 
					p_uploadinfos(2); 
				}
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "设备名称不能为空", 2); 
			}
			else if (a_dialogtype.equals("mstype"))
			{
				if (a_paramstr.equals("") == false)
				{
					g_mstype = a_paramstr; 
					p_uploadinfos(3); 
				}
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "车辆型号不能为空", 2); 
			}
			// The "type" tag sends 600037 with dotype "1" for empty input and "2" for any other
			// input.
			if (a_dialogtype.equals("type"))
			{
				if (a_paramstr.equals("") == true)
				{
					 o_apphttpreq v_apphttpreq = new o_apphttpreq(o_msinfo_act.this
								, "600037", g_myevent);
					 v_apphttpreq.p_addparam("userid", o_runinfo.g_userid); 
					 v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass); 
					 v_apphttpreq.p_addparam("msid", g_msid); 
					 v_apphttpreq.p_addparam("dotype", "1"); 
					 v_apphttpreq.p_asynchttpreq(false);
			    }
				else
				{
					o_apphttpreq v_apphttpreq = new o_apphttpreq(o_msinfo_act.this
							, "600037", g_myevent);
				    v_apphttpreq.p_addparam("userid", o_runinfo.g_userid); 
				    v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass); 
				    v_apphttpreq.p_addparam("msid", g_msid); 
				    v_apphttpreq.p_addparam("dotype", "2"); 
				    v_apphttpreq.p_asynchttpreq(false);
				}
			}
			// Device commands go through the shared list to the current object's IMEI; their
			// outcome arrives in o_mymslst_event.p_mssetcmdres.
			if (a_dialogtype.equals("speed"))
			{
				if (a_paramstr.equals("") == false)
					o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1005", a_paramstr); 
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "速度值不能为空", 2); 
			}
			else if (a_dialogtype.equals("phone"))
			{
				if (a_paramstr.equals("") == false)
					o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1008", a_paramstr); 
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "号码不能为空", 2); 
			}
			// Command 1006 with "1" is sent only when the typed text equals the stored user
			// password; the "oilopen" menu path sends 1006 with "0" and asks for no password.
			if (a_dialogtype.equals("psw"))
			{
				if (a_paramstr.equals("") == false)
				{
					if (a_paramstr.equals(o_runinfo.g_userpsw) == true)
						o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1006", "1"); 
					else
						o_baseobj.p_showmessage_delay(o_msinfo_act.this, "密码错误", 2); 
				}
				else
					o_baseobj.p_showmessage_delay(o_msinfo_act.this, "密码不能为空", 2); 
			}
		}
		
		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr)
		{
			a_custdialog.p_closedialog(); 			
		}
		
		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid)
		{
			
		}
		
		/**
		 * Menu selections arrive here for both the "more" menu and the "loctime" interval submenu,
		 * told apart by the dialog tag.
		 */
		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_menuidx, String a_paramstr)
		{
			a_custdialog.p_closedialog(); 
			Log.w("364", "ds" + a_paramstr); 
			if (a_dialogtype.equals("more"))
			{
				// Splits a row tag such as "speed_80" into its kind and value, taking pieces 1 and
				// 2 around the underscore.
				String v_itemtype = o_baseobj.f_getsepstr(a_paramstr, "_", 1); 
				String v_itemparam = o_baseobj.f_getsepstr(a_paramstr, "_", 2); 	
				
				// The speed prompt is pre-filled with the current value from the tag.
				if (v_itemtype.equals("speed"))
					g_custdialog.p_showpubinputdialog("speed", "设置超速报警（km/h）", v_itemparam, 0); 
				
				else if (v_itemtype.equals("oilopen"))
					o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1006", "0"); 
				
				else if (v_itemtype.equals("oilclose"))
					g_custdialog.p_showpubinputdialog("psw", "请输入密码", "", 1); 
				
				else if (v_itemtype.equals("lcssep"))
				{
					// A separate dialog tagged "loctime"; its row params are bare second counts,
					// which the branch below forwards.
					o_publistdata v_publistdata = new o_custdialog(o_msinfo_act.this, g_myevent)
						.f_showmenudialog("loctime", R.layout.cust_lvstyle_msmore); 
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "  5s", ""
							, R.drawable.btn_dot_small, "5"); 
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "  10s", ""
							, R.drawable.btn_dot_small, "10"); 
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "  30s", ""
							, R.drawable.btn_dot_small, "30"); 
					v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "  60s", ""
							, R.drawable.btn_dot_small, "60"); 
					v_publistdata.p_reflashshow(); 
				}
				else if (v_itemtype.equals("phone"))
					g_custdialog.p_showpubinputdialog("phone", "监听号码", "", 0); 
			}
			// A pick from the interval submenu sends its seconds unchanged as command 1001.
			if (a_dialogtype.equals("loctime"))
				o_runinfo.g_mslst.p_sendmscmdreq(o_runinfo.g_mslst.g_curctrmsobj.g_msimei, "1001", a_paramstr); 
		}						
	}
	
	/**
	 * Only rows 0 to 2 react to a tap; taps on rows 3 to 7 and on the row's images or text are
	 * ignored.
	 */
	private class o_mypublistdata_event implements o_publistdata_event
	{
		@Override
		public void p_onlistitemclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr)
		{
			// Row 2 opens the same "mstype" prompt as tapping the type label.
			if (a_itemidx == 0)
				g_custdialog.p_showpubinputdialog("ownname", "修改车主姓名", "");
			else if (a_itemidx == 1)
				g_custdialog.p_showpubinputdialog("ownnum", "修改车主号码", ""); 
			else if (a_itemidx == 2)
				g_custdialog.p_showpubinputdialog("mstype", "修改车辆型号", ""); 
		}
		
		@Override
		public void p_onshowtextclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr)
		{
			
		}
		
		@Override
		public void p_onrightimgclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr)
		{
			
		}
		
		@Override
		public void p_onleftimgclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr)
		{
			
		}
		
		@Override
		public void p_onshowtextexclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr)
		{
			
		}			
	}
	
	/**
	 * Registered with the shared list in onCreate; only command results and photo updates act
	 * here, and the other callbacks are empty.
	 */
	private class o_mymslst_event implements o_mslst_event
	{		
		@Override
		public void p_msobjonclick(String a_msid)
		{
			
		}
		
		@Override
		public void p_msobjcheckonclick(String a_msid, boolean a_checkstate)
		{
			
		}
		
		@Override
		public void p_mssetcmdres(String a_msimei, String a_cmdtype,
				String a_cmddesc, String a_cmdparam, String a_dotype,
				String a_doflag, String a_dodesc)
		{
			// The flag is compared with one fixed failure text; any other value is reported as
			// success.
			if (a_doflag.equals("失败") == true)
			{
				Log.e("map730", "del"); 
				o_baseobj.p_showmessage_delay(o_msinfo_act.this, "设置失败   " + a_dodesc, 2); 
			}
			else
			{
				Log.e("map730", "success"); 
				o_baseobj.p_showmessage_delay(o_msinfo_act.this, "设置成功", 2); 
			}
		}
		
		@Override
		public void p_msqryres(String a_msimei, String a_qrytype, String a_qryinfo)
		{
			
		}
		
		@Override 
		public void p_autoreflashgpsdata()
		{
			
		}
		
		@Override
		public void p_msobjupdatexydesc(String a_msid, boolean a_rsstate,
				String a_gpstime, double a_gpsx, double a_gpsy, String a_xydesc)
		{
			
		}
		
		@Override
		public void p_msobjupdatecustimg(String a_msid, Bitmap a_msobjbmap)
		{
			// Shows the photo requested by p_getmscustimg in onCreate once the shared list
			// delivers it.
			o_baseobj.p_setimgsrc(o_msinfo_act.this
					, R.id.i_img_msphoto, a_msobjbmap); 
		}
		
		@Override
		public void p_msobjupdategpsinfo(String a_msid)
		{
			
		}
		
		@Override
		public void p_notifymsg(String a_msgtype)
		{
			
		}
		
		@Override
		public void p_mssetcmdreq(String a_msimei, String a_cmdtype,
				String a_cmddesc, String a_cmdparam, String a_doflag,
				String a_dodesc)
		{
			
		}		
	}
}
