/*
 * Hosts the main menu screen: it builds a paged header, a drawer holding a selectable list and a
 * set of function buttons, then immediately opens o_login_act for a result. onActivityResult
 * reacts to the returned code: it fills the drawer list from o_runinfo.g_mslst.g_eslstinfo and
 * opens o_mainmap_act, or clears the list and relaunches o_login_act, or finishes. Tapping a
 * drawer item sends request 600002 carrying that item's stored string, and o_myevent.p_onhttpres
 * copies the reply into the shared o_runinfo fields, updates the header text and closes the
 * drawer. The tag on i_txt_esinfo is shared state: 0 means the next header tap opens the drawer, 1
 * means it closes it. The back key opens an appclosecheck dialog whose OK button finishes the
 * activity.
 */
package zzzx.appfunc.mainfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_cutimage;
import alvotix.o_draw_customview;
import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_pubfunlst_act;

import miberen.o_sliderview;
import miberen.o_swpage_view_xml;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfund.userfun.o_usermanage_act;
import zzzx.appfune.msfun.o_msgcenter_act;
import zzzx.appfunf.esfun.o_esmslst_act;
import zzzx.appfung.sysfun.o_sysset_act;

//主功能页面
@SuppressLint("HandlerLeak")
public class o_mainfun_act extends Activity 
{
	/**
	 * Looked up in onCreate; header taps open and close it, and a successful 600002 reply closes
	 * it.
	 */
	private o_sliderview  g_sliderview       = null;	                                          //服务单位选择抽屉
	private o_cutimage    g_cutimage         = null;                                          //剪切图片自定义对象
	/**
	 * Filled in onActivityResult from g_eslstinfo; each item's parameter is the raw #-separated
	 * record, which is later sent back as esinfo.
	 */
	private o_publistdata g_publistdata_eslst= null;                                          //菜单选择项目列表对象
	/**
	 * These listener objects are created when the field is initialized, so they already exist when
	 * onCreate passes them to o_publistdata, o_custdialog and the click binding.
	 */
	private o_mypublistdata_event g_onitemclick  =new o_mypublistdata_event();                //列表项目点击触发事件处理对象
	private o_onclick_btn   g_onclick_btn    = new o_onclick_btn();							  //按键响应触发对象
	/**
	 * Built in onCreate with g_myevent as its listener, so OK and cancel clicks on its dialogs
	 * arrive in o_myevent.
	 */
	private o_custdialog    g_custdialog     = null;
	private o_myevent       g_myevent        = new o_myevent();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, and every
		// findViewById below needs the layout that setContentView has set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏  
		setContentView(R.layout.o_mainfun_act);         //加载页面布局
		
		
		g_custdialog     = new o_custdialog(this,g_myevent);                       //对话框对象初始化
		
		int[] v_rid_dot_lst       =new int[]{R.drawable.btn_dot_focus,R.drawable.btn_dot_down};

		int[] v_rid_swpageview_lst=new int[]{R.layout.sub_switchview_mainfuntopa,R.layout.sub_switchview_mainfuntopb,R.layout.sub_switchview_mainfuntopc};
		o_swpage_view_xml v_swpage_view     =new o_swpage_view_xml(this);                                              //xml切页面展示控制
		// Passes the three header page layouts and the two dot drawables to o_swpage_view_xml
		// inside the main layout.
		v_swpage_view.p_initswpageview(R.layout.o_mainfun_act,v_rid_swpageview_lst,v_rid_dot_lst,5);
		
		
		g_publistdata_eslst   =  new o_publistdata(this,R.id.i_lv_eslst,R.layout.cust_lvstyle_eslst,g_onitemclick);   //菜单选择项目列表
		g_cutimage            =  new o_cutimage(this,null);                                                      //拍照剪切处理对象
		
		
		g_sliderview          = (o_sliderview) findViewById(R.id.i_slide_eslst);
		g_sliderview.p_setOndrawercloselistener(new o_ondrawercloselistener());                            //信息抽屉关闭时背景图片切换
		g_sliderview.p_setOndraweropenlistener(new  o_ondraweropenlistener());                             //信息抽屉打开时背景图片切换
		
		
		int[] v_rid_funbtn    =new int[]{
				R.id.i_txt_esinfo,
    		    R.id.i_btn_mainfuna,
    		    R.id.i_btn_mainfunb,
    		    R.id.i_btn_mainfunc,
    		    R.id.i_btn_mainfund,
    		    R.id.i_btn_mainfune,
    		    R.id.i_btn_mainfunf,
    		    R.id.i_ll_esinfo        //单位选择切换点击部分
		};
		
		// All eight ids share g_onclick_btn, so onClick dispatches on the view id; i_ll_esinfo and
		// i_txt_esinfo fall into the same case.
		o_baseobj.p_bindclickeventtoview(this,v_rid_funbtn,g_onclick_btn);
		// Receives the same ids as the click binding except i_ll_esinfo.
		o_lang.p_lang(this, new int[]{
				        R.id.i_txt_esinfo,
	    		        R.id.i_btn_mainfuna,
	    		        R.id.i_btn_mainfunb,  //地图中心
	    		        R.id.i_btn_mainfunc,  //用户管理
	    		        R.id.i_btn_mainfund,  //数据统计
	    		        R.id.i_btn_mainfune,  //信息中心
	    		        R.id.i_btn_mainfunf   //系统设置
		
		});
		//按屏幕尺寸调整布局
		DisplayMetrics dm = new DisplayMetrics();  
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int v_width= dm.widthPixels ;  
        // On displays under 1200 pixels tall, i_ll_sub gets zero height with weight 6, so its
        // height comes from its weight share in the parent LinearLayout instead of the XML.
        if (dm.heightPixels<1200)
        {
		   LinearLayout v_ll_sub = (LinearLayout) findViewById(R.id.i_ll_sub);
		   v_ll_sub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0,6f));
        }
        
        
    	p_addarchedview();
    	// Button margins are derived from the screen width read above.
    	p_layoutfunbtn(v_width);
        
		// The result this screen returns drives onActivityResult through the codes 88, -10 and -1.
		o_intent.p_showactivityforresult(this,o_login_act.class,"");
	}
	

	@Override
	protected void onDestroy()
	{	
		// Clears the shared run flag in o_runinfo before the activity is torn down.
		o_runinfo.g_apprunflag=false;  //系统程序退出标注
		System.gc();
		super.onDestroy();
	}
	
	//系统键捕获方式,监听点击事件
	@Override
	   public boolean onKeyDown(int a_keycode, KeyEvent a_event)
	   {
		  boolean v_rtn=false;
		  // Back is consumed here: super is not called, so the activity does not finish directly;
		  // the type string appclosecheck must match the check in p_oncustdialogclick_bntok.
		  if(a_keycode == KeyEvent.KEYCODE_BACK)                  //返回键
		  {
			  g_custdialog.p_showcheckdialog("appclosecheck", "是否退出系统？", "");
		  }
		  else
		   v_rtn=super.onKeyDown(a_keycode, a_event);
		  return v_rtn;
	   }
	
	
	/**
	* 对话框及网络请求返回事件处理
	*/
	private class o_myevent extends o_event
	{
		//用户点击触发
		public void p_onviewclick(View a_view,int a_view_rid)
		{
			
		}
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx){};
		
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid)
		{
		}
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr){};
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_editvalues)
		{
			// The dialog closes for every type before the type is checked; only OK on
			// appclosecheck finishes the activity, with -1.
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("appclosecheck"))
		    {
		     if (a_clickview_rid==R.id.i_btn_ok)
		     {
		    	 o_intent.p_finishactivity(o_mainfun_act.this, -1, "");
		     }
		    }
		};
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_editvalues)
		{
			a_custdialog.p_closedialog();
		}
		
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr){}
		
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			if (a_apphttpres.g_resstate)
			{
				// Only replies with function code 600002, which p_onlistitemclick sends, are
				// handled; other successful replies are ignored.
				if (a_apphttpres.g_funcode.equals("600002"))
				{
					String v_esinfo=a_apphttpres.f_getnodeval("esinfo");   // 0.esid#esname#espsw#gpsx#gpsy
					o_runinfo.g_esid  =  o_baseobj.f_getsepstr(v_esinfo,"#",1);
					o_runinfo.g_esname=  o_baseobj.f_getsepstr(v_esinfo,"#",2);
					o_runinfo.g_espsw =  o_baseobj.f_getsepstr(v_esinfo,"#",3);
					// The coordinates are converted to doubles through f_getdouble; the other
					// three fields stay strings.
					o_runinfo.g_gpsx  =  o_baseobj.f_getdouble(o_baseobj.f_getsepstr(v_esinfo,"#",4));
					o_runinfo.g_gpsy  =  o_baseobj.f_getdouble(o_baseobj.f_getsepstr(v_esinfo,"#",5));

					o_runinfo.g_mslst.p_initmsgroup(a_apphttpres.f_getnodeval("firgroup"),a_apphttpres.f_getnodeval("groupinfo"));
					o_runinfo.g_mslst.p_initmslst(a_apphttpres.f_getnodeval("msinfo"));		       	      //创建车辆信息
					o_runinfo.g_mslst.p_updatemsgpsinfo(a_apphttpres.f_getnodeval("msgpsinfo"));	      //更新车辆定位信息	     
					o_baseobj.p_setviewtext(o_mainfun_act.this,R.id.i_txt_esinfo, o_runinfo.g_esname);
		    		// Closing the drawer and resetting the tag to 0 keeps the header toggle in
		    		// step, so the next tap opens the drawer again.
		    		g_sliderview.p_close();                                //菜单选择项目列表抽屉正常退出
		    		o_baseobj.p_setviewtag(o_mainfun_act.this, R.id.i_txt_esinfo, 0);
		    		// Persists the new esid in g_config under the key initesid.
		    		o_runinfo.g_config.p_setstring("initesid", o_runinfo.g_esid);      //保存当前服务单位编号
		    		o_runinfo.g_mslst.p_setcurctrmsobjbyfiridx();          //刷新中心机构车辆的选择
		    		// A g_lang above 0 selects the English toast; 0 or below selects the Chinese
		    		// one.
		    		if (o_lang.g_lang>0)
					  o_baseobj.p_showmessage_delay(o_mainfun_act.this,"Successfully switched["+o_runinfo.g_esname+"]",Toast.LENGTH_LONG);
					else	
					  o_baseobj.p_showmessage_delay(o_mainfun_act.this,"成功切换到["+o_runinfo.g_esname+"]",Toast.LENGTH_LONG);
				}
	
			}
			else
			{
			  // On failure, the reply's errinfo node is shown as the message.
			  o_baseobj.p_showmessage_delay(o_mainfun_act.this,a_apphttpres.f_getnodeval("errinfo"),3);
			}
		}
		
		
	}
	
	
	
	/**
	* 列表项目触发事件
	*/
	private class o_mypublistdata_event implements o_publistdata_event
	{
		/**
		 * a_paramstr is the whole #-separated record stored with the item in onActivityResult. It
		 * is sent unchanged as esinfo, together with the current g_maptypeparam, and the reply
		 * comes back to g_myevent.p_onhttpres.
		 */
		public void p_onlistitemclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{
			//请求切换到服务单位
    		o_apphttpreq v_apphttpreq = new o_apphttpreq(o_mainfun_act.this, "600002",g_myevent);  //切换到服务单位
			v_apphttpreq.p_addparam("esinfo", a_paramstr);
			v_apphttpreq.p_addparam("maptype", o_runinfo.g_maptypeparam);
			v_apphttpreq.p_asynchttpreq(true);
		}
		public void p_onrightimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{
		}
		
		public void p_onleftimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{
		}
		
		public void p_onshowtextclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{
		}
		
		public void p_onshowtextexclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr)
		{
		}
	}
		
	
	/**
	* 按键响应触发对象 
	*/
	private class o_onclick_btn implements View.OnClickListener
	{	
		public void onClick(View a_v)
		{
			Activity v_activity=o_mainfun_act.this; 
			 
		    int i_id = a_v.getId();
		    switch (i_id) 
		    {
		      case R.id.i_ll_esinfo:
		      // Tag 0 opens the drawer and stores 1; any other tag closes it and stores 0, so
		      // repeated taps toggle. For example, the first tap after a successful switch sees 0
		      // and opens the drawer.
		      case R.id.i_txt_esinfo: if (o_baseobj.f_getviewtag(v_activity, R.id.i_txt_esinfo)==0)
		                            {
		                        	 o_baseobj.p_setviewtag(v_activity, R.id.i_txt_esinfo, 1);
		    		                 g_sliderview.open();
		                            }
		                            else
		                            {
	     	                         o_baseobj.p_setviewtag(v_activity, R.id.i_txt_esinfo, 0);
		    		                 g_sliderview.p_close();
		                            }
		                            break;
		      // o_sysset_act and o_pubfunlst_act (with statfun) open for a result, so their
		      // returned codes also reach onActivityResult; the other screens open without one.
		      case R.id.i_btn_mainfunf:o_intent.p_showactivityforresult(o_mainfun_act.this,o_sysset_act.class,"");
		                            break;
		      case R.id.i_btn_mainfunc:o_intent.p_showactivity(o_mainfun_act.this,o_usermanage_act.class);
		                            break;
		      case R.id.i_btn_mainfund:o_intent.p_showactivityforresult(o_mainfun_act.this,o_pubfunlst_act.class,"statfun");
		                            break;
		      case R.id.i_btn_mainfunb:o_intent.p_showactivity(o_mainfun_act.this,o_mainmap_act.class);
		                            break;
		      case R.id.i_btn_mainfuna:o_intent.p_showactivity(o_mainfun_act.this,o_esmslst_act.class);
		                            break;
		      case R.id.i_btn_mainfune:o_intent.p_showactivity(o_mainfun_act.this,o_msgcenter_act.class);
		                            break;
		    }
		}
		
	}
	
	
	/**
	* 信息抽屉关闭时背景图片切换
	*/
	private class o_ondrawercloselistener implements o_sliderview.OnDrawerCloseListener
	{
		public void onDrawerClosed()
		{
			// The handle image alternates between bg_slide_top when the drawer is closed and
			// bg_slide_bow when it is open.
			o_baseobj.p_setimgsrc(o_mainfun_act.this, R.id.handle, R.drawable.bg_slide_top);
		}
	};
	
	/**
	* 信息抽屉打开时背景图片切换
	*/
	private class o_ondraweropenlistener implements o_sliderview.OnDrawerOpenListener
	{
		public void onDrawerOpened()
		{
			o_baseobj.p_setimgsrc(o_mainfun_act.this, R.id.handle, R.drawable.bg_slide_bow);
		}
		
	};
	
	
	//动态绘图行为
    private void p_addarchedview(){
		
    	// The arched view is added as the last child of i_rel, so RelativeLayout draws it above
    	// the children declared earlier.
    	RelativeLayout v_rel =(RelativeLayout) findViewById(R.id.i_rel);
		o_draw_customview v_archedview = new o_draw_customview(this,o_draw_customview.Arched );
		v_archedview.p_setarchedviewparam(30);
		v_archedview.invalidate(); 
		v_rel.addView(v_archedview);
	}
	
    private void p_layoutfunbtn(int a_width){
    	Button v_btn_mainfunc=(Button) findViewById(R.id.i_btn_mainfunc);
    	Button v_btn_mainfund=(Button) findViewById(R.id.i_btn_mainfund);
    	
    	RelativeLayout.LayoutParams v_lp_btnmainfunc = (RelativeLayout.LayoutParams)v_btn_mainfunc.getLayoutParams(); //取控件当前的布局参数 
    	// Uses integer division on the pixel width. For example, a width of 1080 gives a top of
    	// 1080/4-50 = 220 and a side margin of 1080/5 = 216, so mainfunc sits 216 from the left,
    	// mainfund 216 from the right, and both sit 220 down.
    	int v_top=a_width/4 - 50;
    	int v_leftright=a_width/5;
                                                   
    	v_lp_btnmainfunc.topMargin=v_top;   // 控件的布局topMargin
            
    	v_lp_btnmainfunc.leftMargin=v_leftright;  // 控件的布局leftMargin
    	
    	v_btn_mainfunc.setLayoutParams(v_lp_btnmainfunc); 
    	
    	
    	RelativeLayout.LayoutParams v_lp_btnmainfund = (RelativeLayout.LayoutParams)v_btn_mainfund.getLayoutParams(); //取控件当前的布局参数 
                                                   
    	v_lp_btnmainfund.topMargin=v_top;   // 控件的布局topMargin
            
    	v_lp_btnmainfund.rightMargin=v_leftright;  // 控件的布局rightMargin
    	
    	v_btn_mainfund.setLayoutParams(v_lp_btnmainfund); 
    	
    	TextView v_txt_mainfunc=(TextView) findViewById(R.id.i_txt_mainfunc);
    	TextView v_txt_mainfund=(TextView) findViewById(R.id.i_txt_mainfund);
    	
    	RelativeLayout.LayoutParams v_lp_txtmainfunc = (RelativeLayout.LayoutParams)v_txt_mainfunc.getLayoutParams(); //取控件textView当前的布局参数 
    	// Each caption sits 10 pixels closer to the edge than its button: 206 for a width of 1080.
    	v_lp_txtmainfunc.leftMargin=v_leftright-10;   // 控件的布局leftMargin
    	v_txt_mainfunc.setLayoutParams(v_lp_txtmainfunc);
    	RelativeLayout.LayoutParams v_lp_txtmainfund = (RelativeLayout.LayoutParams)v_txt_mainfund.getLayoutParams(); //取控件textView当前的布局参数 
    	v_lp_txtmainfund.rightMargin=v_leftright-10;   // 控件的布局rightMargin
    	v_txt_mainfund.setLayoutParams(v_lp_txtmainfund);
    	
    	
    	Button v_btn_mainfunb=(Button) findViewById(R.id.i_btn_mainfunb);
    	RelativeLayout.LayoutParams v_lp_btnmainfunb = (RelativeLayout.LayoutParams)v_btn_mainfunb.getLayoutParams(); //取控件当前的布局参数 
    	// v_top is reused for mainfunb: 1080/2-70 = 470 for a width of 1080.
    	v_top=a_width/2 - 70;
                                                   
    	v_lp_btnmainfunb.topMargin=v_top;   // 控件的布局topMargin
            
    	v_btn_mainfunb.setLayoutParams(v_lp_btnmainfunb);
    	
    	
	}
    
	//另起Activity后返回后执行的语句
	@Override
	public void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data)
	{
		//调用拍照剪切功能后的返回事件
		g_cutimage.p_docutimageresdata(a_requestCode,a_resultCode,a_data);   //执行剪切图片返回后的后续保存处理
		
		// The three result codes are checked independently, not as else-if. Code 88 fills the
		// drawer when g_eslstinfo is set; otherwise it hides the drawer and shows g_username in
		// the header.
		if (a_resultCode==88)
		{
			o_baseobj.p_setviewtag(o_mainfun_act.this, R.id.i_txt_esinfo, 0);
			if (o_runinfo.g_mslst.g_eslstinfo!=null)
			{
		    	o_baseobj.p_setviewtext(o_mainfun_act.this,R.id.i_txt_esinfo, o_runinfo.g_esname);
		    	
				// Field 2 of each record becomes the item text, and the full record is kept as the
				// item's parameter for p_onlistitemclick.
				for(int v_i=0;v_i<o_runinfo.g_mslst.g_eslstinfo.length;v_i++)
				{
					
					String v_esinfostr	= o_runinfo.g_mslst.g_eslstinfo[v_i];
					g_publistdata_eslst.p_addlistitem(R.drawable.btn_group,
							                  o_baseobj.f_getsepstr(v_esinfostr,"#",2),
							        		  "", 
							        		  R.drawable.btn_dot,
							        		  v_esinfostr);
				}
				g_publistdata_eslst.p_reflashshow();
				
				LinearLayout v_ll_sub = (LinearLayout) findViewById(R.id.i_ll_esinfo);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v_ll_sub.getLayoutParams();
				// The bottom margin is 0 when the drawer is shown and 20 in the branch that hides
				// it.
				lp.setMargins(40,20, 40, 0); //ltrb
				v_ll_sub.setLayoutParams(lp);
				o_baseobj.p_setviewvisible(o_mainfun_act.this,R.id.i_slide_eslst, true); 
				
			}
			else
			{
			     o_baseobj.p_setviewvisible(o_mainfun_act.this,R.id.i_slide_eslst, false); 
			     o_baseobj.p_setviewtext(o_mainfun_act.this,R.id.i_txt_esinfo, o_runinfo.g_username);
			     LinearLayout v_ll_sub = (LinearLayout) findViewById(R.id.i_ll_esinfo);
			     LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v_ll_sub.getLayoutParams();
			     lp.setMargins(40,20, 40, 20); //ltrb
			     v_ll_sub.setLayoutParams(lp);
			}
			// After code 88, o_mainmap_act opens in both branches.
			o_intent.p_showactivity(o_mainfun_act.this, o_mainmap_act.class);
		}
		if (a_resultCode==-10)
		{
			// Clears the list and nulls g_eslstinfo before the login screen shows again, so a
			// later 88 result fills the list from whatever g_eslstinfo then holds.
			if (o_runinfo.g_mslst.g_eslstinfo!=null)
			{
			      g_publistdata_eslst.p_cleardata(); 
			      o_runinfo.g_mslst.g_eslstinfo=null;
		    }	
			o_intent.p_showactivityforresult(this,o_login_act.class,"restart");
		}
		// Code -1 ends this activity through o_intent with -1 as its result, the same call the
		// exit dialog makes.
		if (a_resultCode==-1)
		{
			o_intent.p_finishactivity(o_mainfun_act.this, -1, "");
		}
	}


}
