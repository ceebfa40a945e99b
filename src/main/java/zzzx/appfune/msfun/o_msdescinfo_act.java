/*
 * Shows a filtered list of the vehicles held in o_runinfo.g_mslst, one filter category at a time,
 * under a row of category buttons. onCreate reads the starting category from the intent,
 * highlights its button and fills the list. Each button click then moves the highlight with
 * p_setviewtype and refills the list with p_updatedata, with g_nowtype holding the shown category
 * between calls. Tapping a list row opens o_msinfo_act for that vehicle's g_msid, and an inner
 * event class defines callbacks for dialogs and HTTP results.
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

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;
import zalmenix.o_msobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

//车辆明细状态
public class o_msdescinfo_act extends Activity{
	/**
	 * Category key taken from the intent; p_updatedata accepts "line", "stop", "un", "unk", "off",
	 * "due" and "unuse", and any other value yields only the placeholder row.
	 */
	private String g_msdesctype="";   //默认显示的类型 
	/**
	 * Must always name the category whose button is highlighted, because p_setviewtype uses it to
	 * know which button to switch back to unchecked.
	 */
	private String g_nowtype="";       //现在显示的类型
	private String g_clicktype="";     //准备切换到的状态
	/**
	 * List wrapper that p_updatedata clears, fills and redraws on every category change.
	 */
	private o_publistdata g_msglistdata_eslst=null;
	
	/**
	 * The listeners are created at field initialisation so they already exist when onCreate binds
	 * them to the buttons and the list.
	 */
	private o_onclick_btn g_onclick_btn =new o_onclick_btn();
	private o_mypublistdata_event g_onitemclick =new o_mypublistdata_event();
	private o_myevent g_myevent = new o_myevent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_msdescinfo_act);
		
		o_baseobj.p_setviewtext(this, R.id.i_txt_title, "详细状态");
		
		//获取传入的类型
		g_msdesctype=o_intent.f_getintentparam(this);
		
		// Must be built before p_updatedata runs below, since that method uses this list straight
		// away.
		g_msglistdata_eslst=new o_publistdata(this,R.id.i_lv_travestat,R.layout.cust_lvstyle_usermanalst,g_onitemclick);
		
		// Back and query buttons share the same listener as the seven category buttons.
		int[] v_rid_funbtn={R.id.i_btn_back,R.id.i_btn_qryok,R.id.i_btn_line,
				R.id.i_btn_stop,R.id.i_btn_alarm,R.id.i_btn_unk,R.id.i_btn_off,R.id.i_btn_due,R.id.i_btn_unuse}; //事件绑定
		o_baseobj.p_bindclickeventtoview(this, v_rid_funbtn, g_onclick_btn);
		
		//初始化按钮显示
		g_nowtype=g_msdesctype;
		// Passing "" as the previous type matches no branch, so this call only highlights the
		// starting button.
		p_setviewtype("",g_nowtype);
		
		//根据目标执行
		p_updatedata(g_msdesctype);
		
		//加载语言
		o_lang.p_lang(this,new int[]{R.id.i_txt_title,R.id.i_btn_qryok,R.id.i_btn_line, R.id.i_btn_stop,
				R.id.i_btn_alarm,R.id.i_btn_unk,R.id.i_btn_off,R.id.i_btn_due,R.id.i_btn_unuse});
	}
	
	//显示车辆状态
	private void p_updatedata(String a_msdesctype) {
		//添加数据
		g_msglistdata_eslst.p_cleardata();
		// Reads the shared global vehicle list on each call, so every refresh reflects whatever
		// that list holds at that moment.
		for(int v_i=0;v_i<o_runinfo.g_mslst.f_getmsobjnum();v_i++){
			o_msobj v_msobj=o_runinfo.g_mslst.f_getmsobjbyidx(v_i);
			//非计费车辆只在停用列表中显示
			if(!v_msobj.g_msbillstate.equals("1"))
			{
				// Vehicles whose g_msbillstate is not "1" appear only under "unuse", and only when
				// their control state is one of the three listed codes; each code gets its own
				// suffix label.
				if(a_msdesctype.equals("unuse")){
					if(v_msobj.g_msctrstate.equals("1001")){
						g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname+"     (手工禁用)", "", R.drawable.btn_dot_small, v_msobj.g_msid);
					}else if(v_msobj.g_msctrstate.equals("1002")){
						g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname+"     (过期停用)", "", R.drawable.btn_dot_small, v_msobj.g_msid);
					}else if(v_msobj.g_msctrstate.equals("1003")){
						g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname+"     (欠费停用)", "", R.drawable.btn_dot_small, v_msobj.g_msid);
					}
				}
			}else{
				// The numeric state chooses the category: 1 is "line", 2 "stop", 3 "un", 4 "unk"
				// and 5 "off"; for example a vehicle in state 4 appears only when "unk" is
				// requested, labelled with its GPS time.
				int v_state=v_msobj.f_msstate();;
				//按要求显示
				if(v_state==5&&a_msdesctype.equals("off")){
					g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname+"     上报时间:"+v_msobj.g_mscur_gpsdata.g_rstime, "", R.drawable.btn_dot_small, v_msobj.g_msid);		
				}else if(v_state==4&&a_msdesctype.equals("unk")){
					g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname+"     定位时间:"+v_msobj.g_mscur_gpsdata.g_gpstime, "", R.drawable.btn_dot_small, v_msobj.g_msid);
				}else if(v_state==3&&a_msdesctype.equals("un")){
					g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname, "", R.drawable.btn_dot_small, v_msobj.g_msid);
				}else if(v_state==1&&a_msdesctype.equals("line")){
					g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname, "", R.drawable.btn_dot_small, v_msobj.g_msid);
				}else if(v_state==2&&a_msdesctype.equals("stop")){
					g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname, "", R.drawable.btn_dot_small, v_msobj.g_msid);
				}
				// 即将到期状态的附加显示
				if(a_msdesctype.equals("due")){ 
					// Checked apart from the state branches above, so under "due" a billed vehicle
					// is listed by control state alone, whatever its numeric state.
					if (v_msobj.g_msctrstate.equals("1104")) {
						g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, v_msobj.g_msname+"     "+v_msobj.g_msduedate+"(即将到期)", "", R.drawable.btn_dot_small, v_msobj.g_msid);
					}
				}
			}
		}
		//检查是否有数据
		if(g_msglistdata_eslst.f_getlistitemcount()<=0){
			// Placeholder row tagged "nodata" so the row click handler can tell it from a real
			// vehicle and ignore it.
			g_msglistdata_eslst.p_addlistitem(R.drawable.btn_dot_small, "没有符合的数据", "", R.drawable.btn_dot_small, "nodata");
		}
		//数据显示
		g_msglistdata_eslst.p_reflashshow();
	}
	
	//状态切换
	private void p_setviewtype(String a_nowtype,String a_clicktype){
		// Resets the previous button to the unchecked background and grey text; "un" maps to the
		// alarm button, not a button named after it.
		if(a_nowtype.equals("line")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_line, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_line, 0xff666666);
		}else if(a_nowtype.equals("stop")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_stop, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_stop, 0xff666666);
		}else if(a_nowtype.equals("un")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_alarm, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_alarm, 0xff666666);
		}else if(a_nowtype.equals("unk")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_unk, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_unk, 0xff666666);
		}else if(a_nowtype.equals("off")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_off, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_off, 0xff666666);
		}else if(a_nowtype.equals("due")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_due, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_due, 0xff666666);
		}else if(a_nowtype.equals("unuse")){
			//取消之前名
			o_baseobj.p_setviewbackground(this, R.id.i_btn_unuse, R.drawable.bg_pageuncheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_unuse, 0xff666666);
		} 
		
		
		//点击设置
		if(a_clicktype.equals("line")){
			// Gives the chosen button the checked background and green text; an unknown type
			// leaves every button unchecked.
			o_baseobj.p_setviewbackground(this, R.id.i_btn_line, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_line, 0xff66cc66);
		}else if(a_clicktype.equals("stop")){
			o_baseobj.p_setviewbackground(this, R.id.i_btn_stop, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_stop, 0xff66cc66);
		}else if(a_clicktype.equals("un")){
			o_baseobj.p_setviewbackground(this, R.id.i_btn_alarm, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_alarm, 0xff66cc66);
		}else if(a_clicktype.equals("unk")){
			o_baseobj.p_setviewbackground(this, R.id.i_btn_unk, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_unk, 0xff66cc66);
		}else if(a_clicktype.equals("off")){
			o_baseobj.p_setviewbackground(this, R.id.i_btn_off, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_off, 0xff66cc66);
		}else if(a_clicktype.equals("due")){
			o_baseobj.p_setviewbackground(this, R.id.i_btn_due, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_due, 0xff66cc66);
		}else if(a_clicktype.equals("unuse")){
			o_baseobj.p_setviewbackground(this, R.id.i_btn_unuse, R.drawable.bg_pagecheck);
			o_baseobj.p_setviewtextcolor(this, R.id.i_btn_unuse, 0xff66cc66);
		}
	}
	
	//菜单点击事件
	private class o_onclick_btn implements View.OnClickListener {
		@Override
		public void onClick(View a_v) {
			int v_id=a_v.getId();
			// Each category case follows the same order: move the highlight, store the new type,
			// then refill the list.
			switch(v_id){
			case R.id.i_btn_back:
				//关闭当前功能页面
				o_intent.p_finishactivity(o_msdescinfo_act.this);
				break;
			case R.id.i_btn_line:
				// Must run before g_nowtype is overwritten, since it needs the old value to clear
				// the old button; clicking the already shown category clears and re-sets the same
				// button, which ends highlighted.
				p_setviewtype(g_nowtype, "line");
				g_nowtype="line";
				//刷新显示列表
				p_updatedata("line");
				break;
			case R.id.i_btn_stop:
				p_setviewtype(g_nowtype, "stop");
				g_nowtype="stop";
				//刷新显示列表
				p_updatedata("stop");
				break;
			case R.id.i_btn_alarm:
				p_setviewtype(g_nowtype, "un");
				g_nowtype="un";
				//刷新显示列表
				p_updatedata("un");
				break;
			case R.id.i_btn_unk:
				p_setviewtype(g_nowtype, "unk");
				g_nowtype="unk";
				//刷新显示列表
				p_updatedata("unk");
				break;
			case R.id.i_btn_off:	
				p_setviewtype(g_nowtype, "off");
				g_nowtype="off";
				//刷新显示列表
				p_updatedata("off");
				break;
			case R.id.i_btn_due:	
				p_setviewtype(g_nowtype, "due");
				g_nowtype="due";
				//刷新显示列表
				p_updatedata("due");
				break;
			case R.id.i_btn_unuse:	
				p_setviewtype(g_nowtype, "unuse");
				g_nowtype="unuse";
				//刷新显示列表
				p_updatedata("unuse");
				break;
			}
		}
	}
	
	//列表点击事件
	private class o_mypublistdata_event implements o_publistdata_event {		
		@Override
		public void p_onlistitemclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
			// Skips the placeholder row, so an empty list never opens the detail screen.
			if(!a_paramstr.equals("nodata")){
				// a_paramstr is the g_msid passed when the row was added in p_updatedata.
				o_intent.p_showactivityforresult(o_msdescinfo_act.this, o_msinfo_act.class, a_paramstr);
			}
		}
		@Override
		public void p_onrightimgclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
		}
		@Override
		public void p_onleftimgclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
		}
		@Override
		public void p_onshowtextexclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
		}
	}
	
	
	//事件处理
	@SuppressLint("HandlerLeak")
	private class o_myevent extends o_event { //外面点击事件
		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {

		}
		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {
		}
		@Override
		public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx) {
		}
		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid) {
		}
		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr) {
			// The dialog is closed before its type is checked, so it closes whatever the type.
			a_custdialog.p_closedialog();
			if(a_dialogtype.equals("appclosecheck")){
			}
		}
		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr) {
			a_custdialog.p_closedialog();
		}
		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			// On failure the server's "errinfo" node is shown for 3 instead of 2.
			if (a_apphttpres.g_resstate) {
				if (a_apphttpres.g_funcode.equals("600034")) {  //根据日期获取统计数据
					o_baseobj.p_showmessage_delay(o_msdescinfo_act.this, "最近没有统计数据", 2);
					// Redraws the list with its current rows; the response adds no data to it.
					g_msglistdata_eslst.p_reflashshow();
				}
			} else {
				o_baseobj.p_showmessage_delay(o_msdescinfo_act.this,a_apphttpres.f_getnodeval("errinfo"), 3);
			}
		}
		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_menuidx, String a_paramstr) {
		}
	}
}
