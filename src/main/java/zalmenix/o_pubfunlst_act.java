/*
 * Shows a one-level function menu whose rows, title and click actions depend on a type string read
 * from the launching intent: "sysfun" builds four system rows and "statfun" builds two report
 * rows. onCreate wires the back and exit buttons, creates the confirmation dialog and the list,
 * then fills the list through p_initfunlst. A row click reaches p_funlstselect through
 * o_mypublistdata_event, which either opens another activity or asks for confirmation. The
 * dialog's OK button reports back through o_myevent, which finishes this activity with a value
 * that tells the two confirmations apart.
 */
package zalmenix;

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

import norsaro.o_aboutsoft_act;
import norsaro.o_offmap_act;

import mivitia.o_custdialog;

import zzzx.appfun.mainfun.R;
import zzzx.appfund.userfun.o_usernotifymsgset_act;
import zzzx.appfune.msfun.o_pubstat_act;

public class o_pubfunlst_act  extends Activity 
{

	/**
	 * Set once in onCreate from the intent; any value other than "sysfun" or "statfun" leaves the
	 * list empty and makes every row click do nothing.
	 */
	private String            g_funlsttype     = "";
	private o_publistdata     g_publistdata_fun= null;
	private o_onclick_btn     g_onclick_btn    = new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick   = new o_mypublistdata_event();
	
	private o_custdialog  g_custdialog = null;
	/**
	 * Receives the callbacks of g_custdialog, since it is handed to the dialog's constructor in
	 * onCreate.
	 */
	private o_myevent     g_myevent    = new o_myevent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.o_pubfunlst_act);
        
        // The dialog is created before the buttons and list are wired, because both the exit
        // button and the account row open it.
        g_custdialog = new o_custdialog(this,g_myevent);
        
        int[] v_view_rid_lst = new int[]{R.id.i_btn_back,R.id.i_btn_exitapp};
        o_baseobj.p_bindclickeventtoview(this,v_view_rid_lst,g_onclick_btn );
        g_funlsttype = o_intent.f_getintentparam(this);
        
        // The list is built with g_onitemclick before p_initfunlst adds rows, so each row added
        // later routes its clicks to p_funlstselect.
        g_publistdata_fun = new o_publistdata(this,R.id.i_lv_funlst,R.layout.cust_lvstyle_funlst,g_onitemclick);
        p_initfunlst();
        
        // Runs after p_initfunlst, which has already set the title text for the chosen list type.
        o_lang.p_lang(this,new int[] {R.id.i_txt_title,R.id.i_btn_exitapp});
	}
	@Override
	protected void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data)
	{

    }
   
   /**
    * Row order here fixes the indexes that p_funlstselect tests, so adding, removing or reordering
    * a row means changing both methods together.
    */
   private void p_initfunlst()
   {
	   if ( g_funlsttype.equals("sysfun") )
	   {
		   o_baseobj.p_setviewvisible(this, R.id.i_layout_exit);
		   o_baseobj.p_setviewtext(this,R.id.i_txt_title,"系统管理");
		   g_publistdata_fun.p_addlistitem(R.drawable.img_sysmap,  "离线地图","",R.drawable.btn_arrow_right, "");
		   g_publistdata_fun.p_addlistitem(R.drawable.img_sysmsg,  "消息通知","",R.drawable.btn_arrow_right, "");
		   
		   g_publistdata_fun.p_addlistitem(R.drawable.img_sysuser,  "注销账号","",R.drawable.btn_arrow_right, "");
		   g_publistdata_fun.p_addlistitem(R.drawable.img_sysabout,  "关于软件","",R.drawable.btn_arrow_right, "");
		   
	   }
	   if ( g_funlsttype.equals("statfun") )
	   {
		   o_baseobj.p_setviewtext(this,R.id.i_txt_title,"统计报表");
		   g_publistdata_fun.p_addlistitem(R.drawable.img_systrack,  "里程统计","",R.drawable.btn_arrow_right, "");
		   g_publistdata_fun.p_addlistitem(R.drawable.img_sysalarm,  "报警统计","",R.drawable.btn_arrow_right, "");
	   }
   }
   
	/**
	 * Maps a row index back to its action for the current list type; for example in "sysfun" index
	 * 2 opens the "rescheck" confirmation instead of an activity, while in "statfun" both rows
	 * open o_pubstat_act for a result, told apart by the "trave" or "alarm" parameter.
	 */
	private void p_funlstselect(int a_itemidx)
	{
		if ( g_funlsttype.equals("sysfun") )
		{
		    if ( a_itemidx == 0 )
		    	o_intent.p_showactivity(this, o_offmap_act.class );
		    
		    if ( a_itemidx == 1 )
		    	o_intent.p_showactivity(this, o_usernotifymsgset_act.class );
		    
			if ( a_itemidx == 2 )
	        	g_custdialog.p_showcheckdialog("rescheck","是否注销当前账号？","");
			
			if ( a_itemidx == 3 )
		    	o_intent.p_showactivity(this, o_aboutsoft_act.class );
		}
		
		if ( g_funlsttype.equals("statfun") )
		{
			if ( a_itemidx == 0 )
				o_intent.p_showactivityforresult(this, o_pubstat_act.class, "trave");
			
			if ( a_itemidx == 1 )
				o_intent.p_showactivityforresult(this, o_pubstat_act.class, "alarm");
		}
	}
	
	/**
	 * Only a click on the row body is acted on; clicks on the text, extra text and either image
	 * are ignored.
	 */
	private class o_mypublistdata_event implements o_publistdata_event
	{
		@Override
		public void p_onlistitemclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr )
		{
			p_funlstselect(a_itemidx);
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr ){}
		@Override
		public void p_onshowtextexclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr ){}
		@Override
		public void p_onrightimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr ){}
		@Override
		public void p_onleftimgclick(String a_listdatatype,View a_view,int a_itemidx,String a_paramstr )
		{}
	}
	
    /**
     * Back finishes at once, whereas exit first asks for confirmation through the "appclosecheck"
     * dialog.
     */
    private class o_onclick_btn implements View.OnClickListener
    {
        @Override
        public void  onClick(View a_v)
        {
            int  v_id=a_v.getId();
            
            switch(v_id)
            {
                case R.id.i_btn_back:
                	o_intent.p_finishactivity(o_pubfunlst_act.this);
                	break;
                case R.id.i_btn_exitapp:
                	g_custdialog.p_showcheckdialog("appclosecheck","是否退出系统？","");
                	break;
                default:
                    break;
            }
        }
    }
    
    private class o_myevent extends o_event
    {
    	public void    p_onviewclick(View a_view,int a_view_rid){}

    	public void    p_ondialogclick(DialogInterface a_dialoginterface,int a_buttonidx){}
    	
    	public void    p_oncustdialogclick          (o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid ){}
    	/**
    	 * Closes the dialog first, then dispatches on the dialog type, which must equal the key
    	 * given to p_showcheckdialog: "appclosecheck" comes from the exit button and passes -1,
    	 * "rescheck" comes from account row 2 and passes -10.
    	 */
    	public void    p_oncustdialogclick_bntok    (o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr )
    	{
    		a_custdialog.p_closedialog();
    		
    		if ( a_dialogtype.equals("appclosecheck") )
    		{
    			o_intent.p_finishactivity(o_pubfunlst_act.this,-1,"");
    		}
    		if ( a_dialogtype.equals("rescheck") )
    		{
    			o_intent.p_finishactivity(o_pubfunlst_act.this,-10,"");
    		}
    	}
    	/**
    	 * Cancel only closes the dialog, so the menu stays open for either confirmation.
    	 */
    	public void    p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr )
    	   { a_custdialog.p_closedialog(); }
    	
    	public void    p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_menuidx,String a_paramstr )
    	{}
    	
    	public void    p_oneventmsg(String a_eventtype,String a_eventparamstr){}
    	public void    p_onhttpres(o_apphttpres a_apphttpres){}

    }
}
