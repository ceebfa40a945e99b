/*
 * Lists Baidu offline map packages in two tabs and lets the user download, update or delete them.
 * One tab shows the SDK's city catalogue, the other the packages already stored on the device.
 * MKOfflineMap is the single source of state: a timer re-reads its update info every five seconds,
 * and each reload of the device list also rebuilds the catalogue list, so download state shows in
 * both. Row clicks go to o_mypublistdata_event, which stores the chosen city in g_downloadcityid
 * and opens a dialog. The dialog's answer comes back through o_myevent, which reads that same
 * field to act on the right city.
 */
package norsaro;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;

public class o_offmap_act extends Activity {

    /**
     * Catalogue level being shown: -1 means the top level; any other value is the cityID of a
     * group whose childCities are listed.
     */
    private int g_offmap_cityid;

    private MKOfflineMap g_offlinemap = null;
    private boolean g_activitystate = false;
    private boolean g_locmapreflash = false;

    private ListView g_publistview_mapcity = null;
    private o_publistdata g_publistdata_mapcity = null;
    /**
     * Runs g_timerun on the main thread, so the periodic refresh can touch the list views
     * directly.
     */
    private Handler g_handler = new Handler();
    private o_timerun g_timerun = new o_timerun();

    private o_publistdata g_publistdata_loccity = null;

    private TextView g_lbl_citychildback = null;

    /**
     * Holds "cityID_rowIndex", written by a row click and read by the dialog callbacks, which have
     * no other way to know which city was chosen.
     */
    private String g_downloadcityid = "";

    /**
     * Catalogue from getOfflineCityList, read once in onCreate; group records carry their members
     * in childCities.
     */
    private ArrayList<MKOLSearchRecord> g_offmaplist = null;
    /**
     * Last snapshot of getAllUpdateInfo, the packages stored or downloading on the device; the
     * catalogue badges are computed against it.
     */
    private ArrayList<MKOLUpdateElement> g_locoffmapList = null;

    private o_onclick_btn g_onclick_btn = new o_onclick_btn();
    private o_mypublistdata_event g_onitemclick = new o_mypublistdata_event();

    private o_custdialog g_custdialog = null;


    private o_myevent g_myevent = new o_myevent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.o_offmap_act);


        o_baseobj.p_setviewtext(this, R.id.i_txt_title, "离线地图");


        g_activitystate = true;

        // init must run before any other MKOfflineMap call, because the lists below are read from
        // the SDK right after it.
        g_offlinemap = new MKOfflineMap();
        g_offlinemap.init(new o_MKOfflineMapListener());

        g_custdialog = new o_custdialog(this,g_myevent);

        g_publistdata_mapcity = new o_publistdata(this, R.id.i_lv_mapoffcity, R.layout.cust_lvstyle_offmaplst, g_onitemclick);
        g_publistdata_mapcity.p_setlistdatatype("map");


        g_publistdata_loccity = new o_publistdata(this, R.id.i_lv_locmapoffcity, R.layout.cust_lvstyle_offmaplst, g_onitemclick);
        g_publistdata_loccity.p_setlistdatatype("loc");


        g_lbl_citychildback = (TextView) this.findViewById(R.id.i_lbl_citychildback);
        // The catalogue must be loaded before p_showlocmapcitylist, because that method ends by
        // rebuilding the catalogue list from g_offmaplist.
        g_offmaplist = g_offlinemap.getOfflineCityList();
        p_showlocmapcitylist();
        // Inside the p_showlocmapcitylist call above, g_offmap_cityid still holds its default 0,
        // so the child branch ran with id 0; the top-level list is only assured after this reset
        // and the call below.
        g_offmap_cityid = -1;
        p_showoffmapcitylist();


        int[] v_rid_viewlst = {R.id.i_btn_back, R.id.i_btn_locoffmap, R.id.i_btn_offcity, R.id.i_lbl_citychildback};
        o_baseobj.p_bindclickeventtoview(this, v_rid_viewlst, g_onclick_btn);

        o_lang.p_lang(this, new int[]{R.id.i_txt_title, R.id.i_lbl_citychildback, R.id.i_btn_offcity, R.id.i_btn_locoffmap});

        // The first refresh comes after 3 seconds; o_timerun then re-posts itself every 5 seconds.
        g_handler.postDelayed(g_timerun, 3000);
    }


    @Override
    protected void onDestroy() {

        g_activitystate = false;
        // The pending refresh is removed before destroy, so the timer never calls into a destroyed
        // MKOfflineMap.
        g_handler.removeCallbacks(g_timerun);
        g_offlinemap.destroy();

        super.onDestroy();
    }


    /**
     * Re-reads the device packages, refills the "loc" list, and also drives the SDK: a package
     * with status 3 is started and one with status above 4 is paused on every refresh. Param
     * strings take the form "cityID#3#cityName#flag".
     */
    private void p_showlocmapcitylist() {
        g_locoffmapList = g_offlinemap.getAllUpdateInfo();
        g_publistdata_loccity.g_listdata.clear();

        if (g_locoffmapList != null) {
            for (MKOLUpdateElement v_r : g_locoffmapList) {

                String v_flag = "1";//1下载线 2更新线  3正在下载
                String v_update = "";
                int v_rightimgrid = R.drawable.btn_downyes;

                if (v_r.update) {
                    v_update = "New";
                    v_flag = "2";
                    v_rightimgrid = R.drawable.btn_downyes;
                }

                // Checked after the update flag, so a package still below 100% shows as
                // downloading even when an update is also flagged.
                if (v_r.ratio < 100) {
                    v_update = String.valueOf(v_r.ratio) + "%" + o_lang.f_lang("\t正下载");
                    v_flag = "3";
                    v_rightimgrid = R.drawable.btn_downon;
                }

                if (v_r.status == 3) {
                    g_offlinemap.start(v_r.cityID);
                }

                if (v_r.status > 4) {
                    g_offlinemap.pause(v_r.cityID);
                }


                String v_paramstr = v_r.cityID + "#3#" + v_r.cityName + "#" + v_flag;

                // Gives megabytes to one decimal: 5,400,000 bytes is 5.1499 MB, times 10 is
                // 51.499, rounded to 51, floor leaves it at 51, and dividing by 10 gives "5.1M".
                double v_citysize_a = Math.round(v_r.size / 1024.0 / 1024.0 * 10);
                double v_citysize_b = Math.floor(v_citysize_a);
                v_citysize_b = v_citysize_b / 10.0;
                String v_citysize = String.valueOf(v_citysize_b) + "M";

                g_publistdata_loccity.p_addlistitem(R.drawable.btn_dot, v_r.cityName + "  [" + v_citysize + "]", v_update, v_rightimgrid, v_paramstr);
            }
        }

        g_publistdata_loccity.notifyDataSetChanged();

        // The catalogue is rebuilt from the fresh snapshot, so its badges follow download
        // progress.
        p_showoffmapcitylist();

    }


    /**
     * Rebuilds the "map" list for the current level. Param strings take the form
     * "cityID#cityType#cityName#hasdown", and a click handler splits them again. If g_offmaplist
     * is null, nothing changes.
     */
    private void p_showoffmapcitylist() {
        if (g_offmaplist != null) {

            if (g_offmap_cityid == -1) {
                g_publistdata_mapcity.g_listdata.clear();
                // First pass: only packages that are not groups (cityType other than 1), each
                // shown with its size and download badge.
                for (MKOLSearchRecord v_r : g_offmaplist) {

                    String v_showtextex = "";
                    int v_rightimgrid = R.drawable.btn_downno;
                    String v_hasdown = "0";

                    if (f_checkmapcityinloc(v_r.cityID)) {
                        v_showtextex = "下载中";
                        v_rightimgrid = R.drawable.btn_downon;
                        v_hasdown = "1";
                    }

                    // Tested after f_checkmapcityinloc, so a finished package shows as downloaded
                    // rather than downloading.
                    if (f_finishmapcityinloc(v_r.cityID)) {
                        v_showtextex = "已下载";
                        v_rightimgrid = R.drawable.btn_downyes;
                        v_hasdown = "1";
                    }

                    String v_paramstr = v_r.cityID + "#" + v_r.cityType + "#" + v_r.cityName + "#" + v_hasdown;


                    if (v_r.cityType != 1) {
                        double v_citysize_a = Math.round(v_r.size / 1024.0 / 1024.0 * 10);
                        double v_citysize_b = Math.floor(v_citysize_a);
                        v_citysize_b = v_citysize_b / 10.0;
                        String v_citysize = String.valueOf(v_citysize_b) + "M";

                        g_publistdata_mapcity.p_addlistitem(R.drawable.btn_dot, v_r.cityName + "  [" + v_citysize + "]", v_showtextex, v_rightimgrid, v_paramstr);
                    }
                }
                // Second pass adds the groups (cityType 1) with an arrow and hasdown "0", so
                // groups always come after every single package at the top level.
                for (MKOLSearchRecord v_r : g_offmaplist) {
                    String v_paramstr = v_r.cityID + "#" + v_r.cityType + "#" + v_r.cityName + "#0";
                    if (v_r.cityType == 1) {
                        g_publistdata_mapcity.p_addlistitem(R.drawable.btn_dot, v_r.cityName, "", R.drawable.btn_arrow_right, v_paramstr);
                    }
                }
                g_publistdata_mapcity.notifyDataSetChanged();

                g_lbl_citychildback.setVisibility(View.GONE);
            } else {

                // Looks up the selected group. If no record matches, the list and the back label
                // stay as they were.
                ArrayList<MKOLSearchRecord> v_offmaplist_child = null;
                for (MKOLSearchRecord v_r : g_offmaplist) {
                    if (v_r.cityID == g_offmap_cityid) {
                        v_offmaplist_child = v_r.childCities;
                        break;
                    }
                }
                if (v_offmaplist_child != null) {
                    g_publistdata_mapcity.g_listdata.clear();
                    for (MKOLSearchRecord v_r : v_offmaplist_child) {

                        String v_showtextex = "";
                        int v_rightimgrid = R.drawable.btn_downno;
                        String v_hasdown = "0";

                        if (f_checkmapcityinloc(v_r.cityID)) {
                            v_showtextex = "下载中";
                            v_rightimgrid = R.drawable.btn_downon;
                            v_hasdown = "1";
                        }

                        if (f_finishmapcityinloc(v_r.cityID)) {
                            v_showtextex = "已下载";
                            v_rightimgrid = R.drawable.btn_downyes;
                            v_hasdown = "1";
                        }

                        String v_paramstr = v_r.cityID + "#" + v_r.cityType + "#" + v_r.cityName + "#" + v_hasdown;

                        // At child level, groups and packages share one pass and keep the SDK's
                        // order.
                        if (v_r.cityType == 1) {
                            g_publistdata_mapcity.p_addlistitem(R.drawable.btn_dot, v_r.cityName, "", R.drawable.btn_arrow_right, v_paramstr);
                        } else {
                            double v_citysize_a = Math.round(v_r.size / 1024.0 / 1024.0 * 10);
                            double v_citysize_b = Math.floor(v_citysize_a);
                            v_citysize_b = v_citysize_b / 10.0;
                            String v_citysize = String.valueOf(v_citysize_b) + "M";

                            g_publistdata_mapcity.p_addlistitem(R.drawable.btn_dot, v_r.cityName + "  [" + v_citysize + "]", v_showtextex, v_rightimgrid, v_paramstr);
                        }
                    }
                    g_publistdata_mapcity.notifyDataSetChanged();

                    // The back label appears only at child level; clicking it resets to the top
                    // level.
                    g_lbl_citychildback.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns true if the city is anywhere in the device snapshot, whatever its progress.
     */
    private boolean f_checkmapcityinloc(int a_cityid) {
        boolean v_download = false;
        if (g_locoffmapList != null) {
            for (MKOLUpdateElement v_r : g_locoffmapList) {
                if (v_r.cityID == a_cityid) {
                    v_download = true;
                }
            }
        }
        return v_download;
    }


    /**
     * Returns true only for a device entry of this city whose ratio is exactly 100.
     */
    private boolean f_finishmapcityinloc(int a_cityid) {
        boolean v_download = false;
        if (g_locoffmapList != null) {
            for (MKOLUpdateElement v_r : g_locoffmapList) {
                if (v_r.cityID == a_cityid && v_r.ratio == 100) {

                    v_download = true;
                }
            }
        }
        return v_download;
    }


    /**
     * Scans the "loc" rows and returns the index of the first row whose "itemparam" value, split
     * on "_", has a field at position 1 equal to a_cityid, or -1 if none does.
     */
    private int f_getlocmapcityitemidx(String a_cityid) {
        int v_rs = -1;
        for (int v_i = 0; v_i < g_publistdata_loccity.getCount(); v_i++) {
            String v_cityid = o_baseobj.f_getsepstr((String) g_publistdata_loccity.g_listdata.get(v_i).get("itemparam"), "_", 1);
            if (a_cityid.equals(v_cityid)) {
                v_rs = v_i;
                break;
            }
        }
        return v_rs;
    }


    private class o_MKOfflineMapListener implements MKOfflineMapListener {

        @Override
        public void onGetOfflineMapState(int type, int state) {
            switch (type) {
                case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                    // In a TYPE_DOWNLOAD_UPDATE event, state carries the cityID whose progress
                    // changed. Only the catalogue is rebuilt here; the device list waits for the
                    // timer.
                    MKOLUpdateElement update = g_offlinemap.getUpdateInfo(state);
                    //处理下载进度更新提示
                    if (update != null) {
                        p_showoffmapcitylist();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Receives the answers from every dialog opened with g_myevent, told apart by dialog type.
     */
    private class o_myevent extends o_event {


        @Override
        public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {

        }

        @Override
        public void p_onviewclick(View a_view, int a_view_rid) {

        }

        @Override
        public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx) {

        }

        @Override
        public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid) {

        }

        @Override
        public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr) {
            a_custdialog.p_closedialog();

            // Acts only on the download confirmation, and only when a row click has set
            // g_downloadcityid.
            if(a_dialogtype.equals("checkdownload") && !g_downloadcityid.equals("")){
                g_locmapreflash = true;
                String v_cityid = o_baseobj.f_getsepstr(g_downloadcityid, "_", 1);
                int v_itemidx = Integer.valueOf(o_baseobj.f_getsepstr(g_downloadcityid, "_", 2));
                g_offlinemap.start(Integer.valueOf(v_cityid));
                // The local list is reloaded first so the new download is in g_locoffmapList. That
                // reload also rebuilds the city list before the row at v_itemidx is patched below.
                p_showlocmapcitylist();
                g_publistdata_mapcity.p_setlistitem_rightimgrid(v_itemidx, R.drawable.btn_downon);
                String v_paramstr = g_publistdata_mapcity.f_getlistitem_paramstr(v_itemidx);
                // Keeps the first three fields and sets hasdown to 1, so a second click on this
                // row does not offer the download again.
                v_paramstr = o_baseobj.f_getsepstr(v_paramstr, "#", 1) + "#" + o_baseobj.f_getsepstr(v_paramstr, "#", 2) + "#" + o_baseobj.f_getsepstr(v_paramstr, "#", 3) + "#1";
                g_publistdata_mapcity.p_setlistitem_showtextex(v_itemidx, "正在下载");
                g_publistdata_mapcity.p_setlistitem_paramstr(v_itemidx, v_paramstr);
                g_publistdata_mapcity.notifyDataSetChanged();
            }
        }

        @Override
        public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr) {
            a_custdialog.p_closedialog();
        }

        @Override
        public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_menuidx, String a_paramstr) {
            a_custdialog.p_closedialog();
            // The "a" menu has one item, delete. Afterward the snapshot is refreshed and the
            // catalogue returns to the top level; the device list itself redraws on the next timer
            // tick or tab switch.
            if (a_dialogtype.equals("loccitymenu_a")) {
                if (a_menuidx == 0) {
                    String v_cityid = o_baseobj.f_getsepstr(g_downloadcityid, "_", 1);
                    g_offlinemap.remove(Integer.valueOf(v_cityid));
                    g_locoffmapList = g_offlinemap.getAllUpdateInfo();
                    g_locmapreflash = true;
                    g_offmap_cityid = -1;
                    p_showoffmapcitylist();
                }
            }

            if (a_dialogtype.equals("loccitymenu_b")) {
                if (a_menuidx == 0) {//更新
                    String v_cityid = o_baseobj.f_getsepstr(g_downloadcityid, "_", 1);
                    g_offlinemap.remove(Integer.valueOf(v_cityid));
                    // An update is done as delete followed by a fresh download of the same cityID.
                    g_offlinemap.start(Integer.valueOf(v_cityid));
                    g_locmapreflash = true;
                }
                if (a_menuidx == 1) {//删除
                    String v_cityid = o_baseobj.f_getsepstr(g_downloadcityid, "_", 1);
                    g_offlinemap.remove(Integer.valueOf(v_cityid));
                    g_locoffmapList = g_offlinemap.getAllUpdateInfo();
                    g_locmapreflash = true;
                    g_offmap_cityid = -1;
                    p_showoffmapcitylist();
                }

            }

        }

        @Override
        public void p_onhttpres(o_apphttpres a_apphttpres) {
            if (!a_apphttpres.g_resstate) {
                String v_errinfo = a_apphttpres.f_getnodeval("errinfo");
                if (v_errinfo.equals("")) {
                    v_errinfo = o_lang.f_lang("网络无法连接");
                }
            }
        }
    }


    /**
     * Handles row clicks from both lists; a_listdatatype is the "map" or "loc" tag set in
     * onCreate, and the row's own param string is read from the list data.
     */
    private class o_mypublistdata_event implements o_publistdata_event {

        @Override
        public void p_onlistitemclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {

            if (a_listdatatype.equals("map")) {
                String v_paramstr = (String) g_publistdata_mapcity.g_listdata.get(a_itemidx).get("paramstr");
                String v_cityid = o_baseobj.f_getsepstr(v_paramstr, "#", 1);
                String v_citytype = o_baseobj.f_getsepstr(v_paramstr, "#", 2);
                String v_cityname = o_baseobj.f_getsepstr(v_paramstr, "#", 3);
                String v_hasdown = o_baseobj.f_getsepstr(v_paramstr, "#", 4);

                // A group opens its member list and does not offer a download.
                if (v_citytype.equals("1")) {
                    g_offmap_cityid = Integer.valueOf(v_cityid);
                    p_showoffmapcitylist();
                } else {
                    // The confirmation is offered only when the catalogue row is not already
                    // downloading or downloaded.
                    if (!v_hasdown.equals("1")) {
                        g_downloadcityid = v_cityid + "_" + String.valueOf(a_itemidx);
                        g_custdialog.p_showcheckdialog("checkdownload", "是否下载[" + v_cityname + "]离线地图包？", "down");
                    }
                }
            }
            if (a_listdatatype.equals("loc")) {
                String v_itemparamstr = (String) g_publistdata_loccity.g_listdata.get(a_itemidx).get("paramstr");
                String v_cityid = o_baseobj.f_getsepstr(v_itemparamstr, "#", 1);
                String v_cityname = o_baseobj.f_getsepstr(v_itemparamstr, "#", 3);
                String v_cityflag = o_baseobj.f_getsepstr(v_itemparamstr, "#", 4);

                // Set before the menu opens, because the menu callback reads the city from this
                // field.
                g_downloadcityid = v_cityid + "_" + String.valueOf(a_itemidx);


                // Flag 1 (finished) offers delete, flag 2 (update available) offers update or
                // delete, and anything else (still downloading) offers delete. Cases 1 and 3 share
                // the "loccitymenu_a" type, so both reach the same delete handling.
                if (v_cityflag.equals("1")) {
                    o_publistdata v_publistdata = new o_custdialog(o_offmap_act.this, g_myevent).f_showmenudialog("loccitymenu_a", R.layout.cust_lvstyle_msmore);
                    v_publistdata.p_addlistitem(R.drawable.btn_dot_small, v_cityname, "删除离线包?", R.drawable.btn_img_dele, "a");
                } else if (v_cityflag.equals("2")) {
                    o_publistdata v_publistdata = new o_custdialog(o_offmap_act.this, g_myevent).f_showmenudialog("loccitymenu_b", R.layout.cust_lvstyle_msmore);
                    v_publistdata.p_addlistitem(R.drawable.btn_dot_small, v_cityname, "更新离线包?", R.drawable.btn_dot_small, "b");
                    v_publistdata.p_addlistitem(R.drawable.btn_dot_small, v_cityname, "删除离线包?", R.drawable.btn_img_dele, "c");
                } else {
                    o_publistdata v_publistdata = new o_custdialog(o_offmap_act.this, g_myevent).f_showmenudialog("loccitymenu_a", R.layout.cust_lvstyle_msmore);
                    v_publistdata.p_addlistitem(R.drawable.btn_dot_small, v_cityname, "删除下载中的离线包?", R.drawable.btn_img_dele, "d");
                }


            }


        }

        @Override
        public void p_onshowtextclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {

        }

        @Override
        public void p_onshowtextexclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {

        }

        @Override
        public void p_onrightimgclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
        }

        @Override
        public void p_onleftimgclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {

        }

    }


    /**
     * Handles the back button, the two tab buttons and the back-to-top label.
     */
    private class o_onclick_btn implements View.OnClickListener {

        @Override
        public void onClick(View a_v) {
            int v_id = a_v.getId();
            switch (v_id) {
                case R.id.i_btn_back:
                    o_intent.p_finishactivity(o_offmap_act.this, 102, "");
                    break;
                case R.id.i_btn_offcity:


                    o_baseobj.p_setviewbackground(o_offmap_act.this, R.id.i_btn_offcity, R.drawable.bg_pagecheck);
                    o_baseobj.p_setviewbackground(o_offmap_act.this, R.id.i_btn_locoffmap, R.drawable.bg_pageuncheck);

                    o_baseobj.p_setviewvisible(o_offmap_act.this, R.id.i_layout_mapoffcity, true);
                    o_baseobj.p_setviewvisible(o_offmap_act.this, R.id.i_lv_locmapoffcity, false);

                    break;
                case R.id.i_btn_locoffmap:
                    o_baseobj.p_setviewbackground(o_offmap_act.this, R.id.i_btn_offcity, R.drawable.bg_pageuncheck);
                    o_baseobj.p_setviewbackground(o_offmap_act.this, R.id.i_btn_locoffmap, R.drawable.bg_pagecheck);

                    o_baseobj.p_setviewvisible(o_offmap_act.this, R.id.i_layout_mapoffcity, false);
                    o_baseobj.p_setviewvisible(o_offmap_act.this, R.id.i_lv_locmapoffcity, true);

                    // The device list is refreshed when its tab opens, so it does not wait for the
                    // next timer tick.
                    p_showlocmapcitylist();

                    break;
                case R.id.i_lbl_citychildback:
                    g_offmap_cityid = -1;
                    p_showoffmapcitylist();

                    break;
            }
        }

    }


    /**
     * Re-posts itself after each run, so refreshes continue every 5 seconds until onDestroy
     * removes it.
     */
    private class o_timerun implements Runnable {
        @Override
        public void run() {
            p_showlocmapcitylist();
            g_handler.postDelayed(this, 5000);
        }
    }

}
