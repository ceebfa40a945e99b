/*
 * Builds a settings screen whose list rows each carry a tag such as "map,," or "change,,11". A row
 * tap routes on the type part of that tag: it opens another activity, shows a yes/no dialog, or
 * pops a menu for picking the map type. The current map type lives in the shared o_runinfo fields,
 * and g_config is written alongside them. The first row's subtitle reflects that value. Every
 * dialog reports back through one o_myevent instance, which picks its action from the dialog type
 * string the dialog was opened with.
 */
package zzzx.appfung.sysfun;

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

import zalmenix.o_apphttpres;

import norsaro.o_gdoffmap_act;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;
import zzzx.appfund.userfun.o_usernotifymsgset_act;

public class o_sysset_act extends Activity {
	private String                  g_funlsttype = "";
	/**
	 * Holds the function rows in insertion order. Index 0 is always the map-choice row, and the
	 * menu handler rewrites that row's subtitle by index.
	 */
	private o_publistdata           g_publistdata_fun = null;
	private o_onclick_btn           g_onclick_btn = new o_onclick_btn();
	private o_mypublistdata_event   g_onitemclick = new o_mypublistdata_event();
	/**
	 * Shared by the exit and logout confirmations. The dialog type string passed when showing it
	 * decides what the OK handler does.
	 */
	private o_custdialog            g_custdialog = null;
	private o_myevent 		        g_myevent = new o_myevent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o_sysset_act);
		
		// Created before any click listener is bound, because both the button handler and the row
		// handler call it.
		this.g_custdialog = new o_custdialog(this,this.g_myevent);
		
		int v_view_rid_lst[] = {R.id.i_btn_back,
                                R.id.i_btn_exitapp};
		o_baseobj.p_bindclickeventtoview(this,	v_view_rid_lst, this.g_onclick_btn);
		this.g_publistdata_fun = new o_publistdata(this,R.id.i_lv_funlst,
                                R.layout.cust_lvstyle_syssetlst,this.g_onitemclick);
		
		o_baseobj.p_setviewtext(this, R.id.i_txt_title,   "系统管理");
		// Only "13" gets the second label. "11", and any other or unset value, falls to the
		// type-11 label and tag, so a row is always added at index 0 for later updates.
		if (o_runinfo.g_maptype.equals("11")) {
			this.g_publistdata_fun.p_addlistitem(
					R.drawable.img_syscheckmap,
                    "选择地图",
					"当前：百度地图",
					R.drawable.btn_arrow_right,
                    "change,,11");
		} else if (o_runinfo.g_maptype.equals("13")) {
			this.g_publistdata_fun.p_addlistitem(
					R.drawable.img_syscheckmap,
                    "选择地图",
					"当前：高德地图",
					R.drawable.btn_arrow_right,
                    "change,,13");
		} else {
			this.g_publistdata_fun.p_addlistitem(
					R.drawable.img_syscheckmap,
                    "选择地图",
					"当前：百度地图",
					R.drawable.btn_arrow_right,
                    "change,,11");
		}
		// The rows after the map row have empty subtitles. The order of these calls fixes their
		// indices, though nothing here looks them up by index.
		this.g_publistdata_fun.p_addlistitem(
							R.drawable.img_sysmap,
							"离线地图",
							"",
							R.drawable.btn_arrow_right,
							"map,,");
		this.g_publistdata_fun.p_addlistitem(
							R.drawable.img_sysmsg,
							"消息通知",
							"",
							R.drawable.btn_arrow_right,
							"msg,,");
		this.g_publistdata_fun.p_addlistitem(
                                R.drawable.img_sysuser,
                                "注销账号",
                                "",
                                R.drawable.btn_arrow_right,
                                "out,,");
		this.g_publistdata_fun.p_addlistitem(
                                R.drawable.img_sysabout,
                                "关于软件",
                                "",
                                R.drawable.btn_arrow_right,
                                "about,,");
		
		
		// Only the title and the exit button are passed to o_lang.p_lang. The row labels above are
		// not in this array.
		int v_viewid_lst[] = { R.id.i_txt_title,
                               R.id.i_btn_exitapp};
		o_lang.p_lang(this,v_viewid_lst);
	}
	
	@Override
	protected void onActivityResult(final int a_requestCode, final int a_resultCode, final Intent a_data) {
	}
	
	private class o_onclick_btn  implements View.OnClickListener {
		@Override
		public void onClick(View a_v) {
			int   v_id = a_v.getId();
			switch (v_id) {
				case R.id.i_btn_back:
					o_intent.p_finishactivity(o_sysset_act.this);
					break;
				case R.id.i_btn_exitapp:
					// "appclosecheck" is the type that p_oncustdialogclick_bntok matches in order
					// to finish with -1.
					o_sysset_act.this.g_custdialog.p_showcheckdialog("appclosecheck","是否退出系统？","");
					break;
			}
		}
	}

    private class o_mypublistdata_event implements o_publistdata_event {
        public void p_onlistitemclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
            // The branch is chosen by the type part of the tag, for example "change" from
            // "change,,13". The trailing parameter is not read here.
            String v_itemtype = o_baseobj.f_getsepstr(a_paramstr, ",,", 1);

            // The offline-map screen depends on the current map type. If g_maptype is neither "11"
            // nor "13", tapping this row opens nothing.
            if (v_itemtype.equals("map")) {
                if (o_runinfo.g_maptype.equals("11")) {
                    o_intent.p_showactivity(o_sysset_act.this, o_offmap_act.class);
                } else if (o_runinfo.g_maptype.equals("13")) {
                    o_intent.p_showactivity(o_sysset_act.this, o_gdoffmap_act.class);
                }
            } else if (v_itemtype.equals("msg")) {
                o_intent.p_showactivity(o_sysset_act.this, o_usernotifymsgset_act.class);
            }
            else if (v_itemtype.equals("out")) {
                // "rescheck" leads the OK handler to finish the activity with -10 rather than -1.
                o_sysset_act.this.g_custdialog.p_showcheckdialog("rescheck","是否注销当前账号？","");
            }
            else if (v_itemtype.equals("about")) {
                o_intent.p_showactivity(o_sysset_act.this,o_aboutsoft_act.class);
            }
            else if (v_itemtype.equals("change")) {
                // A new dialog is built for each tap, separate from g_custdialog. It shares
                // g_myevent, so a pick arrives in p_oncustdialogclick_menuitem with dialog type
                // "change".
                o_custdialog v_menudialog = new o_custdialog(o_sysset_act.this, g_myevent);
                o_publistdata v_menulistdata = v_menudialog.f_showmenudialog("change", R.layout.cust_lvstyle_eslst);
                v_menulistdata.p_setlistdatatype("change");

                // Menu order matters: the handler maps index 0 to type "11" and index 1 to type
                // "13". It reads the index, not the "11"/"13" param strings given here.
                v_menulistdata.p_addlistitem(R.drawable.btn_dot_small,
                        o_lang.f_lang("百度地图"),
                        "",
                        R.drawable.btn_dot_small,
                        "11");
                v_menulistdata.p_addlistitem(R.drawable.btn_dot_small,
                        o_lang.f_lang("高德地图"),
                        "",
                        R.drawable.btn_dot_small,
                        "13");
            }


        }
        /**
         * Taps on a row's text, images or extra text do nothing. Only whole-row clicks are routed.
         */
        public void   p_onshowtextclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {

        }
        public void   p_onrightimgclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr)  {

        }
        public void   p_onleftimgclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr)   {

        }
        public void   p_onshowtextexclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr){

        }
    }

    /**
     * Receives callbacks from g_custdialog and from each map menu dialog. Only the OK, cancel and
     * menu-item hooks act.
     */
    private class     o_myevent extends o_event {
        public  void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx) {

        }
        public  void p_onviewclick(View a_view, int a_view_rid) {

        }
        public  void p_oneventmsg(String a_eventtype,String a_eventparamstr) {
        }
        public  void p_onhttpres(o_apphttpres a_apphttpres) {
        }
        public  void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid) {

        }
        public  void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr) {
            // The dialog is closed in every OK case before any finish call. Types other than the
            // two checked only close it.
            a_custdialog.p_closedialog();
            if (a_dialogtype.equals("appclosecheck")) {
                o_intent.p_finishactivity(o_sysset_act.this,-1,"");
            }
            if (a_dialogtype.equals("rescheck")) {
                o_intent.p_finishactivity(o_sysset_act.this,-10,"");
            }
        }
        public  void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view,int a_clickview_rid,String a_paramstr) {
            a_custdialog.p_closedialog();
        }
        @Override
        public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_menuidx, String a_paramstr) {
            // Index 0 sets the type and its param both to "11". Index 1 sets the type to "13" but
            // the param to "12". So the two values are not always equal.
            if (a_dialogtype.equals("change")) {
                if (a_menuidx == 0) {
                    // Re-picking the type already in use only shows a notice, and leaves config,
                    // runtime fields and the list unchanged.
                    if (!o_runinfo.g_maptype.equals("11")) {
                        // The config entries and the o_runinfo fields are both updated. Code that
                        // reads either one sees the new type.
                        o_runinfo.g_config.p_setstring("maptype","11");
                        o_runinfo.g_config.p_setstring("maptypeparam","11");

                        o_runinfo.g_maptype = "11";
                        o_runinfo.g_maptypeparam = "11";

                        o_baseobj.p_showmessage_top_delay(o_sysset_act.this,"成功切换到百度地图",2);

                        // Only row 0's subtitle is changed, then the list is redrawn. The row's
                        // tag keeps the value set in onCreate, but the click handler reads only
                        // its "change" part.
                        g_publistdata_fun.p_setlistitem_showtextex(0,"当前：百度地图");
                        g_publistdata_fun.p_reflashshow();
                    } else {
                        o_baseobj.p_showmessage_top_delay(o_sysset_act.this,"正在使用百度地图，不用切换",2);
                    }
                } else if (a_menuidx == 1) {
                    if (!o_runinfo.g_maptype.equals("13")) {
                        o_runinfo.g_config.p_setstring("maptype", "13");
                        // This is where a pick of index 1 stores "13" as maptype and "12" as
                        // maptypeparam. The runtime fields below get the same pair.
                        o_runinfo.g_config.p_setstring("maptypeparam", "12");

                        o_runinfo.g_maptype = "13";
                        o_runinfo.g_maptypeparam = "12";

                        o_baseobj.p_showmessage_top_delay(o_sysset_act.this, "成功切换到高德地图", 2);

                        g_publistdata_fun.p_setlistitem_showtextex(0, "当前：高德地图");
                        g_publistdata_fun.p_reflashshow();
                    } else {
                        o_baseobj.p_showmessage_top_delay(o_sysset_act.this, "正在使用高德地图，不用切换", 2);
                    }
                }
            }
        }
    }
}
