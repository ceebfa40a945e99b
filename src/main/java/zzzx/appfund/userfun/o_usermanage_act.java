/*
 * Runs an account management screen. On creation it fills a four-row list of the signed-in user's
 * details from o_runinfo. For users whose userclass is "2" or whose usertypecode is "1", it also
 * requests a second list of accounts from the server. Tapping rows either opens an input dialog
 * (confirmed edits go out as requests) or starts another activity. Each successful response in
 * p_onhttpres rebuilds the user list and writes the confirmed value back into o_runinfo, and
 * result codes 100 and 101 from child activities trigger a re-fetch.
 */
package zzzx.appfund.userfun;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_usermanage_act extends Activity
{
	/**
	 * The edited alias and nickname are kept here from the dialog's OK press until the matching
	 * success response copies them into o_runinfo.
	 */
	private String g_idex = "";
	private String g_username = "";
	/**
	 * Cached recovery mail, seeded from o_runinfo; an empty string means none is set and selects
	 * the placeholder row text.
	 */
	String g_pswmail = "";
	
	/**
	 * Stays null unless the admin condition in onCreate holds; every use of it is reached only
	 * through that same condition or its 600015 response.
	 */
	private o_publistdata g_publistdata_fun = null;
	private o_publistdata g_listdata_user = null;
	private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick = new o_mypublistdata_event();
	private o_custdialog g_custdialog = null;
	private o_myevent g_myevent = new o_myevent();
	/**
	 * Builds the view, binds the three buttons, fills the user list, then either requests the
	 * account list or hides the account-management views.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.o_usermanage_act);
		
		o_baseobj.p_setviewtext(this, R.id.i_txt_title, "账号管理");
		g_pswmail = o_runinfo.g_pswmail;
		
		g_custdialog = new o_custdialog(this, g_myevent);
		
		int v_rid_viewlst[] =
		{
				R.id.i_btn_back, R.id.i_btn_alterpsw,R.id.i_btn_addnew
		};
		
		o_baseobj.p_bindclickeventtoview(this, v_rid_viewlst, g_onclick_btn);
		
		
		// Views whose text is passed through o_lang for translation.
		int v_rid_txtlst[] =
		{
			R.id.i_txt_title, R.id.i_txt_usertxt,  R.id.i_btn_alterpsw,R.id.i_txt_mana, R.id.i_btn_addnew
		};
		o_lang.p_lang(this, v_rid_txtlst);
		
		// 用户账号
		g_listdata_user = new o_publistdata(this, R.id.i_lv_manauserlst, R.layout.cust_lvstyle_usermanalst, g_onitemclick);
		// The list type string is passed back to p_onlistitemclick, which uses it to tell this
		// list's taps apart from the account list's.
		g_listdata_user.p_setlistdatatype("user");
		// The last argument is the row's param string; the keys modiuseridex, modiusername and
		// modiusermail select the action in p_onlistitemclick.
		g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户账号： ") + o_runinfo.g_userid, "", R.drawable.btn_dot_small, "modiuserid");
		
		g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("账号别名： ") + o_runinfo.g_useridex, "", R.drawable.btn_edtinfo, "modiuseridex");
		g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户昵称： ") +o_runinfo.g_username, "",R.drawable.btn_edtinfo, "modiusername" );
		g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, g_pswmail.equals("") ? "密保邮箱： 密保邮箱未设置" : o_lang.f_lang("密保邮箱： ") + g_pswmail, "", R.drawable.btn_edtinfo, "modiusermail");
		
		// Only these users get the account list; the same test guards the refresh in
		// onActivityResult.
		if(o_runinfo.g_userclass.equals("2")||o_runinfo.g_usertypecode.equals("1")) //可以添加普通账号
		{
			//账号管理
			g_publistdata_fun = new o_publistdata(this, R.id.i_lv_manalst, R.layout.cust_lvstyle_usermanalst, g_onitemclick);
			g_publistdata_fun.p_setlistdatatype("mana");
			o_apphttpreq v_apphttpreq = new o_apphttpreq(this, "600015", g_myevent);
			v_apphttpreq.p_addparam("userclass", "1");
			v_apphttpreq.p_addparam("esid", o_runinfo.g_esid);
			v_apphttpreq.p_asynchttpreq(false);
		}
	    else //非管理员隐藏账号管理
		{
			o_baseobj.p_setviewvisible(this, R.id.i_txt_mana, false);
			o_baseobj.p_setviewvisible(this, R.id.i_btn_addnew, false);
		    o_baseobj.p_setviewvisible(this, R.id.i_ll_lst, false);
		}
		
	}
		
	/**
	 * Child activities report through result codes: 100 re-fetches the account list, and 101
	 * re-fetches the user record to pick up a changed mail. The list is emptied so that the
	 * response's rows replace the old ones rather than adding to them.
	 */
	protected void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data)
	{
		if(a_resultCode==100)
		{
			// Repeats the onCreate test because g_publistdata_fun is null for other users.
			if(o_runinfo.g_userclass.equals("2")||o_runinfo.g_usertypecode.equals("1"))
			{
				o_apphttpreq v_apphttpreq = new o_apphttpreq(this, "600015", g_myevent);
				v_apphttpreq.p_addparam("userclass", "1");
				v_apphttpreq.p_addparam("esid", o_runinfo.g_esid);
				v_apphttpreq.p_asynchttpreq(false);
				//刷新管理 
				g_publistdata_fun.p_cleardata();
			}
		}
		if(a_resultCode==101)
		{
			o_apphttpreq v_httpreq = new o_apphttpreq(this, "600014", g_myevent);
			v_httpreq.p_addparam("userid", o_runinfo.g_userid);
			v_httpreq.p_addparam("userclass","2");
			v_httpreq.p_asynchttpreq(false);
			
			g_listdata_user.p_cleardata();
		}
	}
	
	/**
	 * Only the dialog OK/cancel callbacks and the HTTP response callback do work; the other
	 * overrides are empty.
	 */
	private class o_myevent extends o_event
	{
		public void p_onviewclick(View a_view, int a_view_rid)
		{

		}

		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx)
		{

		}

		public void p_oncustdialogclick(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid)
		{

		}

		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) 
		{
			a_custdialog.p_closedialog();
			// The dialog type string chosen in p_onlistitemclick ("idex" or "username") decides
			// which update request is sent.
			if(a_dialogtype.equals("idex"))
			{
				// An empty input sends nothing and shows a 2-second message instead.
				if(!a_paramstr.equals(""))
				{
					g_idex = a_paramstr;
					o_apphttpreq v_httpreq = new o_apphttpreq(o_usermanage_act.this, "600011", g_myevent);
					v_httpreq.p_addparam("userid",o_runinfo.g_userid);
					v_httpreq.p_addparam("userclass",o_runinfo.g_userclass);
					
					v_httpreq.p_addparam("newuseridex", a_paramstr);
					v_httpreq.p_asynchttpreq(false);

				}
				else
				{
					o_baseobj.p_showmessage_delay(o_usermanage_act.this, "账号别名不能为空", 2);
				}
			}
			if(a_dialogtype.equals("username"))
			{
				if(!a_paramstr.equals(""))
				{
					g_username = a_paramstr;
					o_apphttpreq v_httpreq = new o_apphttpreq(o_usermanage_act.this, "600013", g_myevent);
					v_httpreq.p_addparam("userid",o_runinfo.g_userid);
					v_httpreq.p_addparam("username", a_paramstr);
					v_httpreq.p_asynchttpreq(false);
				}
				else
				{
					o_baseobj.p_showmessage_delay(o_usermanage_act.this, "用户昵称不能为空", 2);
				}
			}
			
		}

		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr)
		{
			a_custdialog.p_closedialog();
		}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_menuidx, String a_paramstr)
		{
			
		}

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr)
		{
			
		}

		/**
		 * Dispatches on the function code of a successful response; a failed one shows its errinfo
		 * node for 3 seconds.
		 */
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			if (a_apphttpres.g_resstate)  
			{
				if(a_apphttpres.g_funcode.equals("600015"))//查询账号管理
				{
					// userlst holds records separated by "~", and each record holds fields
					// separated by "#".
					String v_usrlst=a_apphttpres.f_getnodeval("userlst");
					if(!v_usrlst.equals(""))
					{
						// Reads records by position starting from 1 and stops at the first empty
						// one, or after 1000 records.
						for (int v_i = 0; v_i < 1000; v_i++)
						{
							String v_tempstr = o_baseobj.f_getsepstr(v_usrlst, "~", v_i + 1);
							if (v_tempstr.equals(""))
							{
								break;
							}
							// Field 4 is the permission type and field 1 the account. For example,
							// a record "u01#x#Li#1" gives type "1" and the row "管理账号 u01 Li". It
							// is skipped if u01 is the signed-in user, and the whole record
							// becomes the row's param string.
							String v_usertype = o_baseobj.f_getsepstr(v_tempstr, "#", 4); //用户权限
							String v_user = o_baseobj.f_getsepstr(v_tempstr, "#", 1); //用户账号
							
							
							if(v_usertype.equals("1"))
							{
								if (!v_user.equals(o_runinfo.g_userid))//不显示管理登录者自身
								{
									g_publistdata_fun.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("管理账号\t\t  ") + v_user +"\t   " +o_baseobj.f_getsepstr(v_tempstr, "#", 3), "", R.drawable.btn_edtinfo, v_tempstr );
									
								}
							}
							else
							{
								g_publistdata_fun.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("普通账号\t\t  ") + v_user +"\t   " +o_baseobj.f_getsepstr(v_tempstr, "#", 3), "", R.drawable.btn_edtinfo, v_tempstr );
								
							}	
						}
						
					}
					
					else
					{
						// An empty list gets a single placeholder row with an empty param string,
						// so tapping it does nothing.
						g_publistdata_fun.p_addlistitem(R.drawable.btn_dot_small, "没有账号，请添加 ","", R.drawable.btn_dot_small,"");
				
					}
					g_publistdata_fun.p_reflashshow();
			   }
				// A confirmed alias change copies g_idex into o_runinfo before the rows are
				// rebuilt, so the alias row shows the new value.
				if(a_apphttpres.g_funcode.equals("600011"))
				{
					// 刷新user list
					g_listdata_user.p_cleardata();
					o_runinfo.g_useridex = g_idex;
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户账号： ") + o_runinfo.g_userid, "", R.drawable.btn_dot_small, "modiuserid");
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("账号别名： ") + o_runinfo.g_useridex, "", R.drawable.btn_edtinfo, "modiuseridex");
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户昵称： ") +o_runinfo.g_username, "",R.drawable.btn_edtinfo, "modiusername" );
					if(g_pswmail.equals("")) 
						{
						    g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, "密保邮箱： 密保邮箱未设置", "",R.drawable.btn_edtinfo, "modiusermail" );
						  }
					else
					{
						g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("密保邮箱： ") +g_pswmail, "",R.drawable.btn_edtinfo, "modiusermail" );
							    
					}
					
					
					
					g_custdialog.p_closedialog();
					o_baseobj.p_showmessage_delay(o_usermanage_act.this, "账号别名修改成功！",2);
					g_listdata_user.p_reflashshow();
				}
				// Same rebuild as for the alias, but it commits g_username as the nickname.
				if(a_apphttpres.g_funcode.equals("600013"))
				{
					g_listdata_user.p_cleardata();
					o_runinfo.g_username = g_username;
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户账号： ") + o_runinfo.g_userid, "", R.drawable.btn_dot_small, "modiuserid");
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("账号别名： ") + o_runinfo.g_useridex, "", R.drawable.btn_edtinfo, "modiuseridex");
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户昵称： ") +o_runinfo.g_username, "",R.drawable.btn_edtinfo, "modiusername" );
					
					if(g_pswmail.equals("")) 
					{
					    g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, "密保邮箱： 密保邮箱未设置", "",R.drawable.btn_edtinfo, "modiusermail" );
					  }
					else
					{
						g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("密保邮箱： ") +g_pswmail, "",R.drawable.btn_edtinfo, "modiusermail" );
						    
					}
					
					g_custdialog.p_closedialog();
					o_baseobj.p_showmessage_delay(o_usermanage_act.this, "用户昵称修改成功！",2);
					g_listdata_user.p_reflashshow();
					
				}
				// The re-fetched record's pswmail updates both the local cache and o_runinfo; an
				// empty value falls back to the placeholder row.
				if(a_apphttpres.g_funcode.equals("600014"))
				{
					g_listdata_user.p_cleardata();
					g_pswmail = a_apphttpres.f_getnodeval("pswmail");  
					o_runinfo.g_pswmail = g_pswmail;
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户账号： ") + o_runinfo.g_userid, "", R.drawable.btn_dot_small, "modiuserid");
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("账号别名： ") + o_runinfo.g_useridex, "", R.drawable.btn_edtinfo, "modiuseridex");
					g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("用户昵称： ") +o_runinfo.g_username, "",R.drawable.btn_edtinfo, "modiusername" );
					
					if(g_pswmail.equals("")) 
					{
					    g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, "密保邮箱： 密保邮箱未设置", "",R.drawable.btn_edtinfo, "modiusermail" );
					  }
					else
					{
						g_listdata_user.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang("密保邮箱： ") +g_pswmail, "",R.drawable.btn_edtinfo, "modiusermail" );
						    
					}
					g_listdata_user.p_reflashshow();
				}
			}
			else
			{
				o_baseobj.p_showmessage_delay(o_usermanage_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);
			}
			
		}
	}
	
	/**
	 * Only whole-row taps are handled; taps on the images and text parts are ignored.
	 */
	private class o_mypublistdata_event implements o_publistdata_event
	{
		public void p_onleftimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
		{
		
		}
		public void p_onshowtextclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
		{
		
		}
		public void p_onshowtextexclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr)
		{

		}
		public void p_onrightimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
		{
		
		}
		public void p_onlistitemclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
		{
			
			if (a_listdatatype.equals("mana"))
			{
				// The param string is the full "#"-separated account record, handed to the account
				// editor activity, whose result code 100 triggers a refresh.
				if (!a_paramstr.equals("")) //a_paramstr 取得管理账号整个数据
				{
					o_intent.p_showactivityforresult(o_usermanage_act.this, o_userlistmanage_act.class, a_paramstr);
                    
				}
			}
			if (a_listdatatype.equals("user"))
			{
				
				
			// Reads the action key stored as the row's param string. The account row's key
			// "modiuserid" matches no branch, so tapping it does nothing.
			String v_paramstr = g_listdata_user.f_getlistitem_paramstr(a_itemidx);//参数
			if (v_paramstr.equals("modiuseridex"))
				{
					g_custdialog.p_showpubinputdialog("idex", "修改账号别名", "");
				}
				else if (v_paramstr.equals("modiusername"))
				{
					g_custdialog.p_showpubinputdialog("username", "修改用户昵称", "");
				}
				else if (v_paramstr.equals("modiusermail"))
				{
				    
				 
					 // Passes the current mail to the editor; its result code 101 makes
					 // onActivityResult re-fetch the record.
					 o_intent.p_showactivityforresult(o_usermanage_act.this, o_altermail_act.class, g_pswmail);
				
			    }
			}
			
		
		}

	}
	
	private class o_onclick_btn implements View.OnClickListener
	{

		@Override
		public void onClick(View a_v)
		{
			int v_id = a_v.getId();

			switch (v_id)
			{
			case R.id.i_btn_back:
				o_intent.p_finishactivity(o_usermanage_act.this);
				break;
			case R.id.i_btn_alterpsw:
				o_intent.p_showactivity(o_usermanage_act.this, o_useralterpsw_act.class);
				break;
			// Starts the add-account activity for a result, so result code 100 can refresh the
			// account list.
			case R.id.i_btn_addnew:
				o_intent.p_showactivityforresult(o_usermanage_act.this, o_useraddnew_act.class, "");
				break;
			default:
				break;
			}
		}
	
	}
}
