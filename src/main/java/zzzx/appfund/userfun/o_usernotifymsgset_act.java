/*
 * Shows every message-notification type as a list row with an on or off radio icon, and sends the
 * chosen set to the server each time a row is tapped. The full catalogue comes from
 * o_runinfo.g_msgallalarmset and the enabled types from o_runinfo.g_msg_alarmset, which is copied
 * into g_updatedata before the list is built. Each row carries a parameter string of type, label
 * and state joined by "#". A tap flips that state, p_setparam rebuilds g_updatedata from all rows,
 * and p_updatedata posts it as request "600032". A successful reply overwrites the global enabled
 * set.
 */
package zzzx.appfund.userfun;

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

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

/**
 *@说明 消息通知设置
 **/
public class o_usernotifymsgset_act extends Activity{
	/**
	 * List wrapper whose rows hold the "type#label#state" strings that p_setparam reads back.
	 */
	private o_publistdata g_alarmsetlsta_ex=null;//列表
	/**
	 * Types that are switched on, joined by "#"; it is seeded from the global in onCreate and
	 * rebuilt by p_setparam after every tap.
	 */
	private String g_updatedata="";//最终更新的数据
	
	private o_onclick_btn g_onclick_btn =new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick=new o_mypublistdata_event();
	private o_myevent   g_myevent   =new o_myevent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_usernotifymsgset_act);
		
		o_baseobj.p_setviewtext(this, R.id.i_txt_title, "消息通知设置");//标题
		
		// This copy must come before p_initsetlst, because p_setlstdata checks each type against
		// it to pick the initial icon.
		this.g_updatedata=o_runinfo.g_msg_alarmset;
		

		this.g_alarmsetlsta_ex  =new o_publistdata(this,R.id.i_lv_alarmseta,R.layout.cust_listview_j,this.g_onitemclick);

		
		this.p_initsetlst();
		
		o_baseobj.p_bindclickeventtoview(this,R.id.i_btn_back,this.g_onclick_btn);
		
		o_lang.p_lang(this,new int[]{
				R.id.i_txt_title,
				R.id.i_txt_alarmset,
		});
	}
	/**
	 * A state of 0 gives the off icon and a trailing 0; any other value gives the on icon and 1,
	 * so type "3" with label "news" and state 5 becomes "3#news#1".
	 */
	private void p_addlstitem(int a_state,String a_type,String a_lstdata){
		if(a_state==0){
			this.g_alarmsetlsta_ex.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang(a_lstdata), 
					"", R.drawable.img_radio_off, a_type+"#"+a_lstdata+"#"+0);
			
		}else{
			this.g_alarmsetlsta_ex.p_addlistitem(R.drawable.btn_dot_small, o_lang.f_lang(a_lstdata), 
					"", R.drawable.img_radio_on, a_type+"#"+a_lstdata+"#"+1);
			
		}
	}
	
	/**
	 * Splits one catalogue entry on "_", taking field 1 as the type and field 2 as the label, and
	 * marks the row on when the type is one of the "#" fields of g_updatedata.
	 */
	private void p_setlstdata(String a_param){
		String v_type=o_baseobj.f_getsepstr(a_param, "_", 1);
		String v_lstdata=o_baseobj.f_getsepstr(a_param, "_", 2);
		if(o_baseobj.f_checkissepitem(this.g_updatedata,"#",v_type)){
			this.p_addlstitem(1, v_type, v_lstdata);
		}else{
			this.p_addlstitem(0, v_type, v_lstdata);		
		}
	
	}
	
	
	private void p_initsetlst(){
		//将消息通知类型全部添加到列表中
		for(int v_i=1;v_i<50;v_i++){
			// At most 49 catalogue entries are read, and the first empty field ends the loop, so
			// an empty catalogue leaves the list empty.
			String v_tempalarm=o_baseobj.f_getsepstr(o_runinfo.g_msgallalarmset, "#", v_i);
			if(v_tempalarm.equals("")) break;
			this.p_setlstdata(v_tempalarm);
		}
	}
	
	/**
	 * 重新组装最终数据
	 */
	private void p_setparam(){
		
		// Rebuilt from scratch: "#" goes only between entries, so rows of types 2 on, 5 off and 7
		// on give "2#7", and no row on gives "".
		this.g_updatedata="";
		
		
		for(int v_i=0;v_i< this.g_alarmsetlsta_ex.f_getlistitemcount();v_i++){
			String v_param=this.g_alarmsetlsta_ex.f_getlistitem_paramstr(v_i);
			
			if( o_baseobj.f_getsepstr(v_param, "#", 3).equals("1")){
				if(!this.g_updatedata.equals("")){
					this.g_updatedata+="#"+o_baseobj.f_getsepstr(v_param, "#", 1);
					
				}else{
					this.g_updatedata=o_baseobj.f_getsepstr(v_param, "#", 1);
				}
			}
		}
		
		
		g_alarmsetlsta_ex.p_reflashshow();

	}
	
	/**
	 * a_state is the row's state before the tap, so "1" turns the row off and any other value
	 * turns it on. Both branches rewrite the parameter string before p_setparam, so the rebuilt
	 * set already includes this tap.
	 */
	private void p_updatelstdata(int a_itemid,String a_state,String a_type,String a_lstdata){
		if(a_state.equals("1")){
			this.g_alarmsetlsta_ex.p_setlistitem_rightimgrid(a_itemid, R.drawable.img_radio_off);
			this.g_alarmsetlsta_ex.p_setlistitem_paramstr(a_itemid, a_type+"#"+a_lstdata+"#"+0);
			
			this.g_alarmsetlsta_ex.p_reflashshow();
			
			this.p_setparam();
		}else{
			this.g_alarmsetlsta_ex.p_setlistitem_rightimgrid(a_itemid, R.drawable.img_radio_on);
			this.g_alarmsetlsta_ex.p_setlistitem_paramstr(a_itemid, a_type+"#"+a_lstdata+"#"+1);
			
			this.g_alarmsetlsta_ex.p_reflashshow();
			
			this.p_setparam();
		}
		
	}

	
	/**
	 * 修改
	 */
	private void p_updatedata(){
			
			// Built after p_setparam has run, so msg_alarmset carries the set that includes the
			// tap; the reply arrives in g_myevent.p_onhttpres.
			o_apphttpreq v_apphttpreq=new o_apphttpreq(this,"600032",g_myevent);
			v_apphttpreq.p_addparam("userid", o_runinfo.g_userid);
			v_apphttpreq.p_addparam("userclass", o_runinfo.g_userclass);
			v_apphttpreq.p_addparam("msg_alarmset",g_updatedata);
			v_apphttpreq.p_asynchttpreq(true);
			
	}
	
	
	private class o_mypublistdata_event implements o_publistdata_event{

		@Override
		public void p_onlistitemclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {

			String v_type=o_baseobj.f_getsepstr(a_paramstr,"#",1);
      		String  v_param    = o_baseobj.f_getsepstr(a_paramstr, "#", 2);//数值
      		String  v_lststate = o_baseobj.f_getsepstr(a_paramstr, "#", 3);//选中状态
      		
			// Local state is updated first so that the request sent next carries the new
			// selection.
			p_updatelstdata(a_itemidx,v_lststate,v_type,v_param);
			p_updatedata();
		}


		@Override
		public void p_onrightimgclick(String a_listdatatype, View a_view,
				int a_itemidx, String a_paramstr) {
			  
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
	
	private class o_onclick_btn implements android.view.View.OnClickListener{

		@Override
		public void onClick(View a_view) {
			int v_id=a_view.getId();
			switch (v_id) {
			case R.id.i_btn_back:
		    	o_intent.p_finishactivity(o_usernotifymsgset_act.this);
				break;

			default:
				break;
			}
			
		}
		
	}
	
	private class o_myevent extends o_event{

		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {
			  
		
		}

		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,
				int a_btnidx) {
			  
			
		}

		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid) {
			  
			
		}

		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
		     a_custdialog.p_closedialog();
		     if(a_dialogtype.equals("appclosecheck")){
						 
		     }
		}

		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_clickview_rid,
				String a_paramstr) {
			a_custdialog.p_closedialog();
			
		}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
				String a_dialogtype, View a_view, int a_menuidx,
				String a_paramstr) {
			  
			
		}
		
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			if(a_apphttpres.g_resstate){
				
				// The global takes the value returned by the server, not the local g_updatedata,
				// so the next opening of the screen shows what the server accepted.
				if(a_apphttpres.g_funcode.equals("600032")){

					o_runinfo.g_msg_alarmset=a_apphttpres.f_getnodeval("msg_alarmset");
					o_baseobj.p_showmessage_delay(o_usernotifymsgset_act.this, "设置成功", 1);

				}
			}else{
				// On failure only the server's error text is shown; g_updatedata and the row icons
				// keep the tapped state.
				o_baseobj.p_showmessage_delay(o_usernotifymsgset_act.this,a_apphttpres.f_getnodeval("errinfo"), 3);

			}
		}

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {
			  
		}
	}
}
