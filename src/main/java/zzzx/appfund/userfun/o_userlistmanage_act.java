/*
 * Shows and manages one sub-account whose details arrive as a '#'-separated intent string:
 * onCreate fills a two-row account list, builds the vehicle list and asks the server for this
 * account's vehicles. Every server reply comes back to o_myevent.p_onhttpres, which branches on
 * the function code of the response. Button clicks and list taps open custom dialogs. Their OK
 * callback in o_myevent sends the matching request for an alias edit, deletion or password reset.
 * g_idex and g_newpsw keep the submitted values between request and reply so the reply handler can
 * show them.
 */
package zzzx.appfund.userfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_esmslistview;
import zalmenix.o_mslst_event;
import zalmenix.o_msobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_userlistmanage_act extends Activity
{
	/**
	 * Raw intent parameter; fields are read from it by index with '#' as separator, field 1 being
	 * the account id, field 2 its alias and field 4 its type.
	 */
	private String g_getintentstr="";
	/**
	 * Set just before the alias request is sent, so the success branch can redraw the alias row
	 * without the server echoing the value.
	 */
	private String g_idex="";
	/**
	 * Copied from field 4 of the intent; "0" allows vehicle authorization and a different vehicle
	 * list, other values are treated as an administrator.
	 */
	private String g_usertype="";
	/**
	 * Kept only so the success dialog for the reset can show the new password.
	 */
	private String g_newpsw="";
	
	private o_esmslistview g_listdata_car=null;
	private o_publistdata g_listdata_user=null;
	
	private o_onclick_btn g_onclick_btn=new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick=new o_mypublistdata_event();
	private o_onitemclick g_itemclick=new o_onitemclick();
	private o_custdialog g_custdialog=null;
    private o_myevent g_myevent=new o_myevent();
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_userlistmanage_act);
	    o_baseobj.p_setviewtext(this,R.id.i_txt_title,"账号管理");
	    
	    // Must run before any f_getsepstr call below, since every field lookup reads this string.
	    g_getintentstr=o_intent.f_getintentparam(this);
		o_baseobj.p_hidekeyboard(this);
		// The dialog is tied to g_myevent, so its OK and cancel buttons report back to that
		// object's callbacks.
		g_custdialog=new o_custdialog(this,g_myevent);
		 
		//绑定按钮事件
    	int[] v_rid_viewlst=new int[]{
    			R.id.i_btn_back,
    			R.id.i_btn_resetpsw,
    			R.id.i_btn_addcar,
    			R.id.i_btn_deleteuser
    			};
		o_baseobj.p_bindclickeventtoview(this,v_rid_viewlst,g_onclick_btn);
		//显示数据
		g_usertype=o_baseobj.f_getsepstr(g_getintentstr,"#",4);
		o_lang.p_lang(this,new int[]{R.id.i_txt_manaa,R.id.i_txt_manab,R.id.i_btn_deleteuser,
				R.id.i_btn_resetpsw,R.id.i_btn_addcar,R.id.i_edt_msqrykey});
		//用户列表
		g_listdata_user=new o_publistdata(this,R.id.i_lv_userinfolst,R.layout.cust_lvstyle_usermanalst,g_onitemclick);
		g_listdata_user.p_setlistdatatype("user");
		// The last argument is the row tag handed back to p_onlistitemclick; only the "modiidex"
		// tag on the alias row opens an editor.
		g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户账号： ")+o_baseobj.f_getsepstr(g_getintentstr,"#",1), "", R.drawable.btn_dot_small,"modiid");
		g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("账号别名： ")+o_baseobj.f_getsepstr(g_getintentstr,"#",2), "", R.drawable.btn_edtinfo,"modiidex");
		
		//车辆列表
		if(o_runinfo.g_usertypecode.equals("0"))
		{
			// Both branches build the same view and differ only in list type, chosen by the global
			// g_usertypecode rather than by the intent's type field.
			g_listdata_car=new o_esmslistview(this,R.layout.cust_lvstyle_carlst,g_itemclick);
			g_listdata_car.p_setlistdatatype("car");
		}
		else
		{
			g_listdata_car=new o_esmslistview(this,R.layout.cust_lvstyle_carlst,g_itemclick);
			g_listdata_car.p_setlistdatatype("mana");
		}
		
		//加载数据
		o_apphttpreq v_apphttpreq=new o_apphttpreq(this,"600019",g_myevent);
		v_apphttpreq.p_addparam("jxsid",o_runinfo.g_jxsid);
		v_apphttpreq.p_addparam("doesid",o_runinfo.g_esid);
		v_apphttpreq.p_addparam("douserid",o_baseobj.f_getsepstr(g_getintentstr,"#",1));
		v_apphttpreq.p_addparam("userclass","1");
		// The reply is handled in p_onhttpres under code 600019, which fills the vehicle list.
		v_apphttpreq.p_asynchttpreq(false);
	}

	@Override
	protected void onActivityResult(int a_requestcode,int a_resultcode,Intent a_data)
	{
		// Whatever child activity returns, this screen closes too and passes that child's result
		// code on.
		o_intent.p_finishactivity(this,a_resultcode,"");
	}
	/**********************************内部类**************************************/
	 @SuppressLint("HandlerLeak")
	 private class o_myevent extends o_event
	 {
		 @Override
		 public void  p_onviewclick(View a_view,int a_clickview_rid){}
	     public void  p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx){}
	     public void  p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid){}

	     @Override
	     public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr){}
	     @Override
		 public void  p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr)
		 {
			// Closed first, so the dialog is dismissed even when the input is rejected below.
			a_custdialog.p_closedialog();
			if(a_dialogtype.equals("idex"))
			{
				// Input is trimmed only for the check: "  " becomes "" and shows a message without
				// a request, while " ab " is sent with its spaces.
				if(!a_paramstr.trim().equals(""))
				{
					g_idex=a_paramstr;
					//提交修改
					o_apphttpreq v_apphttpreq=new o_apphttpreq(o_userlistmanage_act.this,"600011",g_myevent);
					v_apphttpreq.p_addparam("userid", o_baseobj.f_getsepstr(g_getintentstr,"#",1));
					v_apphttpreq.p_addparam("userclass", "1");
					v_apphttpreq.p_addparam("newuseridex", g_idex);
					v_apphttpreq.p_asynchttpreq(false);
				}
				else
				{
					o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"账号别名不能为空",2);
				}
			}
			// This is a separate if, so an "idex" dialog also runs the "dele" and "resetpsw" tests
			// below and matches neither.
			if(a_dialogtype.equals("dele"))
			{
				//删除用户
				o_apphttpreq v_apphttpreq=new o_apphttpreq(o_userlistmanage_act.this,"600033",g_myevent);
				v_apphttpreq.p_addparam("jxsid",o_runinfo.g_jxsid);
				v_apphttpreq.p_addparam("userclass","1");
				v_apphttpreq.p_addparam("userid",o_baseobj.f_getsepstr(g_getintentstr,"#",1));
				v_apphttpreq.p_addparam("usertypecode",o_baseobj.f_getsepstr(g_getintentstr,"#",4));
				v_apphttpreq.p_asynchttpreq(false);
				g_custdialog.p_closedialog();
			}
			else if(a_dialogtype.equals("resetpsw"))
			{
				if(!a_paramstr.trim().equals(""))
				{
					g_newpsw=a_paramstr;
					//提交重置密码
					o_apphttpreq v_apphttpreq=new o_apphttpreq(o_userlistmanage_act.this,"600009",g_myevent);
					v_apphttpreq.p_addparam("useridex", o_baseobj.f_getsepstr(g_getintentstr,"#",1));
					v_apphttpreq.p_addparam("newuserpsw", a_paramstr);
					v_apphttpreq.p_asynchttpreq(false);
				}
				else
				{
					o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"密码不能为空",2);
				}
			}
		 }
		@Override
	    public void  p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr)
	    {
			a_custdialog.p_closedialog();
	    }

	    public void  p_onhttpres(o_apphttpres a_httpres)
	    {
	    	// Any failed reply, whatever its code, shows the server's errinfo text for 3 seconds.
	    	if(a_httpres.g_resstate==true)
	    	{
	    		if(a_httpres.g_funcode.equals("600011"))//修改ID别名
	    		{
	    			//页面上修改别名
	    			g_listdata_user.p_cleardata();
	    			g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户账号： ")+o_baseobj.f_getsepstr(g_getintentstr,"#",1), "", R.drawable.btn_dot_small,"modiid");
	    			g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("账号别名： ")+g_idex, "", R.drawable.btn_edtinfo,"modiidex");
	    			o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"账号别名修改成功！",3);
	    			g_custdialog.p_closedialog();
	    			
	    			g_listdata_user.p_reflashshow();	
	    		}
	    		if(a_httpres.g_funcode.equals("600019"))//查车
	    		{
	    			// The server's list of granted vehicles is used only in the single-vehicle
	    			// branch below.
	    			String v_carlist=a_httpres.f_getnodeval("rightinfo");
	    			//管理用户和单车用户两种模式
	    			if(!g_usertype.equals("0"))
	    			{
	    				//管理用户
	    				String v_msidlst="";
	    				for(int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++)
	    				{
	    					//机构车辆
	    					o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
	    					v_msidlst=v_msidlst+"_"+v_msobj.g_msid;
	    				}
	    				g_listdata_car.p_showesmslst(o_runinfo.g_mslst,true,v_msidlst,new o_mymslst_event());
	    			}
	    			else
	    			{
	    				//单车用户
	    				g_listdata_car.p_showesmslst(o_runinfo.g_mslst,true,v_carlist,new o_mymslst_event());
	    			}
	    		}
	    		if(a_httpres.g_funcode.equals("600020"))//授权
	    		{
	    			o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"授权成功！",3);
	    		}
	    		if(a_httpres.g_funcode.equals("600009"))//重置密码
	    		{
	    			// Reports the password saved in g_newpsw when the request was sent, not a
	    			// value from the reply.
	    			g_custdialog.p_showpubmsgdialog("reset","重置成功，重置后密码为"+g_newpsw);
	    		}
	    		if(a_httpres.g_funcode.equals("600033"))//删除账号
	    		{
	    			o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"账号删除成功！",2);
	    			// Closes the screen with result 100 after deletion, the same code the back
	    			// button uses.
	    			o_intent.p_finishactivity(o_userlistmanage_act.this,100,"");
	    		}
	    	}
	    	else
	    	{
	    		o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,a_httpres.f_getnodeval("errinfo"),3);
	    	}
	    }
	    
	    public void p_oneventmsg(String a_eventtype,String a_eventparamstr)
	    {

	    }
	 }
	 /**
	  * Listener for the vehicle list; only the checkbox event does anything here, and the other
	  * callbacks are empty.
	  */
	 private class o_mymslst_event implements o_mslst_event
	 {
		 public void p_msobjonclick(String a_msid)
		 {
			 
		 }
		 public void p_msobjcheckonclick(String a_msid,boolean a_checkstate)
		 {
			 // For type "1" the tap only shows a message; the box state is not changed back here.
			 if(g_usertype.equals("1"))
			 {
				 o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"管理员不需要授权",1);
			 }
		 }
		 public void p_msqryres(String a_msimei,String a_qrytype,String a_qryres)
		 {
			 
		 }
		 public void p_mssetcmdres(String a_msimei,String a_cmdtype,String a_cmddesc,String a_cmdrscode,String a_dotype,String a_doflag,String a_dodesc)
		 {

		 }
		 public void p_msobjupdatecustimg(String a_msid,Bitmap a_msobjbmap)
		 {
			 
		 }
		 public void p_autoreflashgpsdata()
		 {	 
		 }
		 public void p_msobjupdategpsinfo(String a_msid)
		 {	 
		 }
		 public void p_msobjupdatexydesc(String a_msid,boolean a_rsstate,String a_locatedatetime,double a_gpsx,double a_gpsy,String a_xydesc)
		 {
			 
		 }
		public void p_mssetcmdreq(String a_msimei, String a_cmdtype,
				String a_cmddesc, String a_cmdparam, String a_doflag, String a_dodesc) {
			
		}
		@Override
		public void p_notifymsg(String a_msgtype) {
			
		}
	 }
	 
	private class o_mypublistdata_event implements o_publistdata_event
	{
		public void p_onrightimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{}
		public void p_onlistitemclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{
			// Only the alias row of the account list reacts; the account id row has tag "modiid"
			// and is ignored.
			if(a_listdatatype.equals("user") && a_paramstr.equals("modiidex"))
			{
				//弹出修改对话框
				g_custdialog.p_showpubinputdialog("idex","修改账号别名","");
			}	
		}
		@Override
		public void p_onleftimgclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			
		}
		@Override
		public void p_onshowtextexclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			
		}
	}
	private class o_onclick_btn implements View.OnClickListener
	{
		 public void onClick(View a_v)
		 {
			 int v_id=a_v.getId(); 
			 switch(v_id)
			{
				case R.id.i_btn_back:
					o_intent.p_finishactivity(o_userlistmanage_act.this,100,"");
					break;
				case R.id.i_btn_deleteuser:
					// Confirming with OK arrives in p_oncustdialogclick_bntok as type "dele" and
					// sends the delete request.
					g_custdialog.p_showcheckdialog("dele","是否删除该账号?","");
					break;
				case R.id.i_btn_resetpsw:
					// The OK callback for type "resetpsw" rejects empty input and otherwise sends
					// the new password.
					g_custdialog.p_showpubinputdialog("resetpsw","重置密码","",2);
					break;
				case R.id.i_btn_addcar:
					//提交车辆授权
					if(g_usertype.equals("0"))
					{
						o_apphttpreq v_apphttpreq=new o_apphttpreq(o_userlistmanage_act.this,"600020",g_myevent);
						v_apphttpreq.p_addparam("jxsid",o_runinfo.g_jxsid);
						v_apphttpreq.p_addparam("doesid",o_runinfo.g_esid);
						v_apphttpreq.p_addparam("douserid",o_baseobj.f_getsepstr(g_getintentstr,"#",1));
						v_apphttpreq.p_addparam("userclass","1");
						v_apphttpreq.p_addparam("rightinfo",g_listdata_car.f_getcheckedmsidlst());
						v_apphttpreq.p_asynchttpreq(true);
					}
					else
					{
						o_baseobj.p_showmessage_delay(o_userlistmanage_act.this,"管理员不需要授权",3);
					}
					break;
			 }
		 }
	}
	/**
	 * Passed to the vehicle list when it is built; taps on its rows do nothing here.
	 */
	private class o_onitemclick implements AdapterView.OnItemClickListener 
	{
		 public void onItemClick(AdapterView<?> a_parent,View a_view,int a_position,long a_id)
		 {

		 }
	}
	
}
