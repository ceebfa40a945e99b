/*
 * Lets the user view, add, move, resize, rename and delete circular alarm fences for one tracked
 * object, then sends them to the server. onCreate finds the object by the id passed in the intent,
 * centers the map on its position and asks for the stored fences with function 110003. The reply
 * fills the list, and saving with 110001 sends every row joined by '~', then reloads the list on
 * success. Each list row carries its fence as a '#'-separated parameter string holding x, y,
 * radius and name, and map taps, the radius slider and the name field all rewrite the row at
 * g_curareaidx. g_modistate records unsaved edits, so leaving the screen asks for confirmation
 * first.
 */
package zzzx.appfune.msfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import valsaren.o_map;
import valsaren.o_map_event;
import valsaren.o_mappoiqry;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;
import zalmenix.o_msobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

/**
 * Acts as its own radius slider listener. Map, list, button, dialog and HTTP callbacks go to the
 * inner event classes below, which all read and write this activity's shared fields.
 */
public class o_msalarmarea_act extends Activity implements SeekBar.OnSeekBarChangeListener
{
  /**
   * Tracked object looked up in onCreate. Its id and IMEI go into the save request, and its
   * position string places the device marker.
   */
  private o_msobj               g_curobj=null;
  private o_map                 g_map=new o_map();
  private o_mymapevent          g_mymap_event=new o_mymapevent();
  /**
   * -1 means no row is selected, 0 up to the row count minus one selects a fence row, and 1000
   * marks a searched point that is not yet a fence.
   */
  private int                   g_curareaidx=-1; //当前选中的围栏
  private SeekBar               g_seekBar;
  private o_mypublistdata_event g_onitemclick=new o_mypublistdata_event();
  /**
   * False while the list shows only the placeholder row, so the next added fence clears that
   * placeholder first.
   */
  private boolean               g_ishasdata=false;
  private o_publistdata         g_publistdata=null;
  /**
   * Set by any edit to the fences and cleared by saving. While it is true, the back button and the
   * back key ask before closing.
   */
  private boolean               g_modistate=false;
  /**
   * Name of the last searched point. It is shown in the add dialog and then used as the new fence
   * name.
   */
  private String                g_pointname="";
  private o_custdialog          g_custdialog=null;
  private o_mappoiqry           g_mappoiqry=null;
  private o_myevent             g_myevent=new o_myevent();

  /**
   * Answers the map wrapper: it picks marker images by name and reacts to searches and taps.
   */
  private class o_mymapevent implements o_map_event
  {
    @Override
    public BitmapDescriptor f_getmapmarkimgbyimgname(String a_imgname)
    {
      // Image names 'circlecenter' and 'pub' pick fixed drawables. A name containing 'cartype'
      // looks up the object's own image type by resource name, and when no descriptor was built
      // the default or fixed drawable is used.
      int v_rid=R.drawable.map_pub;
      BitmapDescriptor v_bitmapdesc=null;

      if (a_imgname.equals("circlecenter"))
      {  v_rid=R.drawable.circlecenter; }

      if (a_imgname.equals("pub"))
      {  v_rid=R.drawable.img_pubmap_big; }

      if (a_imgname.indexOf("cartype")>-1)
      { String v_imgname=g_curobj.f_getmsimgtype();

        ApplicationInfo appInfo = o_msalarmarea_act.this.getApplicationInfo();
        int resID = o_msalarmarea_act.this.getResources().getIdentifier(v_imgname, "drawable",appInfo.packageName);
        if (g_curobj!=null)
        { v_bitmapdesc=BitmapDescriptorFactory.fromResource(resID); }
      }

      if (v_bitmapdesc==null)
      {  v_bitmapdesc=BitmapDescriptorFactory.fromResource(v_rid);  }
      return v_bitmapdesc;
    }

    @Override
    public com.amap.api.maps.model.BitmapDescriptor f_getgdmapmarkimgbyimgname(String a_imgname)
    {
      // Makes the same choice as the method above, but builds the com.amap.api descriptor type for
      // the other map engine.
      int v_rid=R.drawable.map_pub;
      com.amap.api.maps.model.BitmapDescriptor v_bitmapdesc=null;

      if (a_imgname.equals("circlecenter"))
      {  v_rid=R.drawable.circlecenter; }

      if (a_imgname.equals("pub"))
      {  v_rid=R.drawable.img_pubmap_big; }

      if (a_imgname.indexOf("cartype")>-1)
      { String v_imgname=g_curobj.f_getmsimgtype();

        ApplicationInfo appInfo = o_msalarmarea_act.this.getApplicationInfo();
        int resID = o_msalarmarea_act.this.getResources().getIdentifier(v_imgname, "drawable",appInfo.packageName);
        if (g_curobj!=null)
        { v_bitmapdesc=com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resID); }
      }

      if (v_bitmapdesc==null)
      {  v_bitmapdesc=com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(v_rid);  }
      return v_bitmapdesc;
    }

    @Override
    public void p_myphonegpsupdate(boolean a_gpsstate, int a_gpstype,
                                   double a_gpsx, double a_gpsy, double a_gpsradius,
                                   double a_gpsspeed, double a_gpsdirection,
                                   int a_errcode, String a_errdesc)
    {
    }

    @Override
    public void p_maprsgeocoder(String a_reqtype, String a_reqparam,
                                int a_reqid,String a_provincename,
                                String a_cityname, String a_xydesc)
    {
    }

    @Override
    public void p_mapqrypoi(int a_poinum, String[] a_poilststr)
    {
    }

    @Override
    public void p_mapqrypoi(String a_poiname, double a_poix, double a_poiy)
    {
      // A chosen search result replaces everything on the map with a single marker at that point.
      // Selecting index 1000 then lets a tap on that marker offer to turn it into a fence, and
      // keeps slider and map taps from editing a row.
      g_map.p_mapgotogoodxy(a_poix,a_poiy);
      g_map.p_mapclearallobj();
      g_pointname=a_poiname;
      g_map.p_mapaddmarker("center", a_poiname, a_poix, a_poiy, "pub", o_map.g_xyanchor_bottommid, o_map.g_txtanchor_bottommid, a_poiname);
      //1000 表示当前选中的是搜索到的点
      g_curareaidx=1000;
    }

    @Override
    public void p_mapmarkeronclick(String a_markerid, String a_markername,
                                   double a_mapx, double a_mapy, String a_paramstr)
    {
      //如果是选中的是搜索的点
      if (g_curareaidx==1000)
      {
        // The point name travels as the dialog parameter and becomes the fence name if the user
        // confirms.
        g_custdialog.p_showcheckdialog("add","是否选为围栏中心？",g_pointname);
        g_mappoiqry.p_closemappoi();
      }
    }

    @Override
    public void p_maponclick(double a_mapx, double a_mapy)
    {
      // Tapping the map moves the selected fence's center to the tap point. The radius and name
      // are kept from the stored string, and the slider is synced to the stored radius.
      if (f_iscurarearow())
      {
        g_modistate=true;
        String v_areaparamstr=g_publistdata.f_getlistitem_paramstr(g_curareaidx);
        o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_seekbar_num,o_baseobj.f_getsepstr(v_areaparamstr, "#", 4));
        String v_radius=o_baseobj.f_getsepstr(v_areaparamstr, "#", 4);
        String v_areaname=o_baseobj.f_getsepstr(v_areaparamstr, "#", 6);
        if (!v_radius.equals(""))
        { o_baseobj.p_setseekbarval(o_msalarmarea_act.this,R.id.i_sbar_radius,Integer.valueOf(v_radius)); }
        g_map.p_mapaddmarker("center" , "" ,a_mapx,a_mapy, "circlecenter", o_map.g_xyanchor_center, o_map.g_txtanchor_bottommid, "");
        if (!v_radius.equals(""))
        { g_map.p_mapdrawcircle("areacircle",a_mapx,a_mapy, Integer.valueOf(v_radius)); }
        g_map.p_mapgotoxy(a_mapx,a_mapy, 15);
        // Rewrites the row with the new center. For example, a tap at 116.4, 39.91 on row 2 with
        // radius 800 and name Home gives '#116.4#39.91#800#1#Home#2'.
        g_publistdata.p_setlistitem_paramstr(g_curareaidx,"#"+a_mapx+"#"+a_mapy+"#"+v_radius+"#1#"+v_areaname+"#"+g_curareaidx);
      }
    }
  }

  @SuppressLint("HandlerLeak")
  private class o_myevent extends o_event
  {
    @Override
    public void p_onviewclick(View a_view, int a_view_rid)
    {
      String v_parstr="";
      o_apphttpreq v_apphttpreq=null;
      double[] v_mapcenxy=null;
      String v_paramstr="";

      switch (a_view_rid)
      {
        case R.id.i_btn_add:
          // Adds an unnamed fence with radius 500 at the current map center, puts it at the top of
          // the list and selects it as row 0.
          g_modistate=true;
          g_curareaidx=0;
          v_mapcenxy=g_map.f_getmapcenxy();
          v_paramstr="#"+String.valueOf(v_mapcenxy[0])+"#"+String.valueOf(v_mapcenxy[1])+"#"+500+"#1#"+o_lang.f_lang("未命名")+"#0";
          // Removes the placeholder row before the first real fence is added.
          if (!g_ishasdata)
          { g_publistdata.p_cleardata(); }

          g_publistdata.p_addlistitem_top(R.drawable.bg_circle_green,o_lang.f_lang("未命名"),"500"+o_lang.f_lang("米"),
                                          R.drawable.btn_img_dele,v_paramstr);
          g_ishasdata=true;
          g_publistdata.p_reflashshow();
          // The title shows the new row count, in English when o_lang.g_lang is above 0.
          if (o_lang.g_lang>0)
          { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"Fence list("+String.valueOf(g_publistdata.f_getlistitemcount())+")");}
          else
          { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"围栏列表("+String.valueOf(g_publistdata.f_getlistitemcount())+")个");}
          p_showmsareainfo(0);
          break;

        case R.id.i_btn_save:
          g_modistate=false;
          // Joins every row's parameter string with '~', so two rows give
          // '#x1#y1#500#1#A#0~#x2#y2#800#1#B#1'. The placeholder row has an empty string, so an
          // empty list or a list holding only the placeholder sends an empty cmdparam.
          if (g_publistdata.f_getlistitemcount()!=0)
          {
            for (int v_i=0;v_i<g_publistdata.f_getlistitemcount();v_i++)
            {
              if (v_i==0)
              { v_parstr=g_publistdata.f_getlistitem_paramstr(v_i);//围栏分隔是~
              }
              else
              {  v_parstr=v_parstr+"~"+g_publistdata.f_getlistitem_paramstr(v_i);
              }
            }
          }

          // Function 110001 with command type 2001 carries the fences, and its reply is handled in
          // p_onhttpres.
          v_apphttpreq=new o_apphttpreq(o_msalarmarea_act.this,"110001",g_myevent);
          v_apphttpreq.p_addparam("userid", o_runinfo.g_userid);
          v_apphttpreq.p_addparam("msid", g_curobj.g_msid);
          v_apphttpreq.p_addparam("msimei", g_curobj.g_msimei);
          v_apphttpreq.p_addparam("dotype", "0");
          v_apphttpreq.p_addparam("cmdtype", "2001");
          v_apphttpreq.p_addparam("cmdparam", v_parstr);
          v_apphttpreq.p_asynchttpreq(false);
          break;

        case R.id.i_btn_cancle:
          // Only the name field is cleared. The text watcher writes no blank names, so the stored
          // name in the row's parameter string is kept.
          o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_edt_areaname,"");
          break;

        case R.id.i_btn_back:
          if (g_modistate)
          { g_custdialog.p_showcheckdialog("discard","是否放弃修改？","");  }
          else
          {  o_intent.p_finishactivity(o_msalarmarea_act.this);  }
          break;

        default:
          break;
      }
    }

    @Override
    public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx)
    {
    }

    @Override
    public void p_onhttpres(o_apphttpres a_apphttpres)
    {
      String v_errinfo="";
      String v_alarmarealst="";
      String v_doflag="";
      String v_tmpstr="";
      String v_cenx="";
      String v_arearadius="";
      String v_areaname="";

      if (a_apphttpres.g_resstate)
      {
        if (a_apphttpres.g_funcode.equals("110003"))
        {
          // The fence list comes as '~'-separated entries in the same '#' form as a row. At most
          // 100 are read, and reading stops at the first empty entry.
          v_alarmarealst=a_apphttpres.f_getnodeval("msset_arealst");
          if (!v_alarmarealst.equals(""))
          {
            for (int v_i=0;v_i<100;v_i++)
            { v_tmpstr=o_baseobj.f_getsepstr(v_alarmarealst, "~", v_i+1);
              if (v_tmpstr.equals("")) break;
              v_cenx=o_baseobj.f_getsepstr(v_tmpstr, "#", 2);
              v_arearadius=o_baseobj.f_getsepstr(v_tmpstr, "#", 4);
              v_areaname=o_baseobj.f_getsepstr(v_tmpstr, "#", 6);
              // Only entries with both an x and a radius become rows.
              if (!v_arearadius.equals("") && !v_cenx.equals(""))
              { g_publistdata.p_addlistitem(R.drawable.bg_circle_green,v_areaname,v_arearadius+o_lang.f_lang("米"),R.drawable.btn_img_dele,v_tmpstr); }
              g_curareaidx=0;
              g_ishasdata=true;
            }
          }
          // With no usable entries, a placeholder row with an empty parameter string stands in.
          // Clicks on it select nothing, and it cannot be deleted.
          if (g_publistdata.f_getlistitemcount()==0)
          {
            g_curareaidx=-1;
            g_ishasdata=false;
            g_publistdata.p_addlistitem(R.drawable.btn_dot,"未设置围栏","",R.drawable.btn_dot,"");
            o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,o_lang.f_lang("围栏列表(0)个"));
            o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_edt_areaname,"");
          }
          else
          {
            if (o_lang.g_lang>0)
            { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"Fence list("+String.valueOf(g_publistdata.f_getlistitemcount())+")"); }
            else
            { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"围栏列表("+String.valueOf(g_publistdata.f_getlistitemcount())+")个"); }
          }
          g_publistdata.p_reflashshow();
          // Shows the first fence on the map, or nothing when g_curareaidx is -1.
          p_showmsareainfo(g_curareaidx);
        }

        if (a_apphttpres.g_funcode.equals("110001"))
        {
          v_doflag=a_apphttpres.f_getnodeval("doflag");
          // doflag '1' means the save succeeded. The list is then cleared and reloaded from the
          // server through 110003.
          if (v_doflag.equals("1"))
          {
            g_curareaidx=0;
            g_publistdata.p_cleardata();
            o_apphttpreq v_apphttpreq=new o_apphttpreq(o_msalarmarea_act.this,"110003",g_myevent);
            v_apphttpreq.p_addparam("msid", g_curobj.g_msid);
            v_apphttpreq.p_asynchttpreq(true);
            o_baseobj.p_showmessage_delay(o_msalarmarea_act.this,"保存成功",2);
          }
        }
      }
      else
      {
        // A failed request shows the reply's errinfo text.
        v_errinfo=a_apphttpres.f_getnodeval("errinfo");
        o_baseobj.p_showmessage_delay(o_msalarmarea_act.this,v_errinfo,3);
      }
    }

    @Override
    public void p_oneventmsg(String a_eventtype, String a_eventparamstr)
    {
    }

    @Override
    public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype, View a_view, int a_clickview_rid)
    {
    }

    @Override
    public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,
                                          String a_dialogtype,
                                          View a_view, int a_clickview_rid,
                                          String a_paramstr)
    {
      // The dialog type set when the dialog was shown picks the action. 'discard' and 'closecheck'
      // both close the screen.
      a_custdialog.p_closedialog();
      if (a_dialogtype.equals("discard"))
      { o_intent.p_finishactivity(o_msalarmarea_act.this); }

      if (a_dialogtype.equals("closecheck"))
      {
        o_intent.p_finishactivity(o_msalarmarea_act.this);
      }

      if (a_dialogtype.equals("add"))
      {
        g_modistate=true;
        g_curareaidx=0;
        // Unlike the add button, this names the fence after the searched point (a_paramstr) and
        // centers it on the current map center, where p_mapqrypoi sent the map.
        double[] v_mapcenxy=g_map.f_getmapcenxy();
        String v_paramstr="#"+String.valueOf(v_mapcenxy[0])+"#"+String.valueOf(v_mapcenxy[1])+"#"+500+"#1#"+a_paramstr+"#0";
        if (!g_ishasdata)
        { g_publistdata.p_cleardata(); }

        g_publistdata.p_addlistitem_top(R.drawable.bg_circle_green,a_paramstr,"500"+o_lang.f_lang("米"),
                                        R.drawable.btn_img_dele,v_paramstr);
        g_ishasdata=true;
        g_publistdata.p_reflashshow();
        if (o_lang.g_lang>0)
        { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"Fence list("+String.valueOf(g_publistdata.f_getlistitemcount())+")");  }
        else
        { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"围栏列表("+String.valueOf(g_publistdata.f_getlistitemcount())+")个");  }
        p_showmsareainfo(0);
      }

      if (a_dialogtype.equals("delecheck"))
      {
        // a_paramstr is the row index passed in by p_onrightimgclick.
        g_publistdata.p_dellistitem(Integer.valueOf(a_paramstr));
        g_curareaidx=-1;
        g_modistate=true;
        // When the last fence goes, the placeholder returns and the map is cleared back to just
        // the device marker at its current position.
        if (g_publistdata.f_getlistitemcount()==0)
        { g_ishasdata=false;
          o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,o_lang.f_lang("围栏列表(0)个"));
          g_publistdata.p_addlistitem(R.drawable.btn_dot,"未设置围栏","",R.drawable.btn_dot,"");
          g_map.p_mapclearallobj();
          double v_bdx=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curobj.g_mscur_gpsdata.g_bdxy, "_", 1));
          double v_bdy=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curobj.g_mscur_gpsdata.g_bdxy, "_", 2));
          g_map.p_mapaddbdmarker("curobj", "", v_bdx,v_bdy, "cartype", o_map.g_xyanchor_center, o_map.g_txtanchor_bottommid, "");
        }
        else
        {  o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_edt_areaname,"");
           // With rows left, nothing is selected, so the name, radius text and slider are reset.
           // Because g_curareaidx is -1, the slider's 300 minimum does not apply here.
           o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_seekbar_num,"0");
           o_baseobj.p_setseekbarval(o_msalarmarea_act.this,R.id.i_sbar_radius,0);
           if (o_lang.g_lang>0)
           { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"Fence list("+String.valueOf(g_publistdata.f_getlistitemcount())+")"); }
           else
           { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_arealsttitle,"围栏列表("+String.valueOf(g_publistdata.f_getlistitemcount())+")个"); }
        }
        g_publistdata.p_reflashshow();
      }
    }

    @Override
    public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,
                                              String a_dialogtype,
                                              View a_view,
                                              int a_clickview_rid,
                                              String a_paramstr)
    {
      // Declining to add the searched point drops the 1000 selection, and the first row is shown
      // again if it is a fence.
      a_custdialog.p_closedialog();
      if (a_dialogtype.equals("add"))
      { g_curareaidx=-1;
        p_showmsareainfo(0);
      }
    }

    @Override
    public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,
                                             String a_dialogtype,
                                             View a_view, int a_menuidx,
                                             String a_paramstr)
    {
    }
  }

  /**
   * Order matters here. The intent's id must resolve to a tracked object before the map is
   * centered on it, and the map and list must exist before the 110003 request whose reply fills
   * them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    String v_msid="";
    super.onCreate(savedInstanceState);

    // 隐藏标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.o_msalarmarea_act);

    o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_title,"电子围栏");

    v_msid=o_intent.f_getintentparam(o_msalarmarea_act.this);
    g_curobj=o_runinfo.g_mslst.f_getmsobjbymsid(v_msid);
    g_mappoiqry=new o_mappoiqry(o_msalarmarea_act.this,g_map,g_mymap_event);

    g_publistdata=new o_publistdata(o_msalarmarea_act.this,
                                    R.id.i_lv_arealst,
                                    R.layout.cust_lvstyle_msarea,
                                    g_onitemclick);
    g_publistdata.p_setviewclick_rightimg();
    o_baseobj.p_bindclickeventtoview(o_msalarmarea_act.this,
                                     new int[]{R.id.i_btn_back,R.id.i_btn_add,R.id.i_btn_save,R.id.i_btn_cancle},
                                     g_myevent);
    o_baseobj.p_bindtextwatcheventtoview(o_msalarmarea_act.this, R.id.i_edt_areaname, new o_textwatcher());
    o_lang.p_lang(o_msalarmarea_act.this, new int[]{R.id.i_txt_title,
        R.id.i_txt_ra, R.id.i_txt_arealsttitle, R.id.i_txt_na,
        R.id.i_txt_seek_le,R.id.i_edt_areaname,R.id.i_btn_save});
    g_custdialog=new o_custdialog(o_msalarmarea_act.this,g_myevent);

    g_seekBar=(SeekBar)findViewById(R.id.i_sbar_radius);
    g_seekBar.setOnSeekBarChangeListener(this);

    g_map.p_initmap(o_msalarmarea_act.this,o_map.g_maptype_baidu,R.id.i_bmap_view, g_mymap_event);

    // The object's position string holds x and y split by '_', so '116.40_39.91' gives 116.40 and
    // 39.91.
    double v_bdx=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curobj.g_mscur_gpsdata.g_bdxy, "_", 1));
    double v_bdy=o_baseobj.f_getdouble(o_baseobj.f_getsepstr(g_curobj.g_mscur_gpsdata.g_bdxy, "_", 2));
    g_map.p_mapgotoxy(v_bdx,v_bdy, 15);
    g_map.p_mapaddbdmarker("curobj", "", v_bdx,v_bdy, "cartype", o_map.g_xyanchor_center, o_map.g_txtanchor_bottommid, "");

    o_apphttpreq v_apphttpreq=new o_apphttpreq(o_msalarmarea_act.this,"110003",g_myevent);
    v_apphttpreq.p_addparam("msid", g_curobj.g_msid);
    v_apphttpreq.p_asynchttpreq(false);
  }

  @Override
  protected void onDestroy()
  {
    // The map wrapper follows the activity lifecycle, and each callback is forwarded before the
    // superclass call.
    System.gc();
    g_map.p_onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    g_map.p_onPause();
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    g_map.p_onResume();
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    g_map.p_onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onKeyDown(int a_keycode, KeyEvent a_event)
  {
    boolean v_result=false;
    // The back key never reaches the superclass. With unsaved edits a dialog asks first; otherwise
    // the screen closes.
    if (a_keycode==KeyEvent.KEYCODE_BACK)
    {
      if (g_modistate)
      {  g_custdialog.p_showcheckdialog("closecheck","是否放弃修改？","");  }
      else
      {  o_intent.p_finishactivity(o_msalarmarea_act.this);   }
    }
    else
    {  v_result=super.onKeyDown(a_keycode, a_event);  }
    return v_result;
  }

  /**
   * Fills the name field, radius text and slider from row a_arealst_idx, draws its center marker
   * and circle, then moves the map there. A negative index, or a row with an empty parameter
   * string such as the placeholder, shows nothing.
   */
  private void p_showmsareainfo(int a_arealst_idx)
  {
    String v_areaparamstr="";
    String v_mapx="";
    String v_mapy="";
    String v_radius="";

    if (a_arealst_idx>-1)
    {
      v_areaparamstr=g_publistdata.f_getlistitem_paramstr(a_arealst_idx);
      if (!v_areaparamstr.equals(""))
      { o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_edt_areaname,o_baseobj.f_getsepstr(v_areaparamstr, "#", 6));
        o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_seekbar_num,o_baseobj.f_getsepstr(v_areaparamstr, "#", 4));
        v_radius=o_baseobj.f_getsepstr(v_areaparamstr, "#", 4);
        if (!v_radius.equals(""))
        { o_baseobj.p_setseekbarval(o_msalarmarea_act.this,R.id.i_sbar_radius,Integer.valueOf(v_radius)); }

        v_mapx=o_baseobj.f_getsepstr(v_areaparamstr, "#", 2);
        v_mapy=o_baseobj.f_getsepstr(v_areaparamstr, "#", 3);
        g_map.p_mapaddmarker("center" , "" ,Double.valueOf(v_mapx).doubleValue(), Double.valueOf(v_mapy).doubleValue(), "circlecenter", o_map.g_xyanchor_center, o_map.g_txtanchor_bottommid, "");
        if (!v_radius.equals(""))
        { g_map.p_mapdrawcircle("areacircle", Double.valueOf(v_mapx), Double.valueOf(v_mapy), Integer.valueOf(v_radius)); }

        g_map.p_mapgotoxy(Double.valueOf(v_mapx),Double.valueOf(v_mapy), 15);
      }
    }
  }

  // Only a fence row is moved or resized; 1000 (a searched point) is no row.
  private boolean f_iscurarearow()
  {
    // With 3 rows, indexes 0 to 2 pass, while -1 and 1000 fail.
    return g_curareaidx>-1&&g_curareaidx<g_publistdata.f_getlistitemcount();
  }

  /**
   * Redraws the circle live while the slider moves. Values under 300 are pushed back to 300, and
   * setProgress calls this method again with 300, which then passes straight through. The row
   * itself is only updated in onStopTrackingTouch.
   */
  @Override
  public void onProgressChanged(SeekBar a_seekBar, int a_progress,
                                boolean a_fromuser)
  {
    switch (a_seekBar.getId())
    {
      case R.id.i_sbar_radius:

        if (f_iscurarearow())
        {
         //半径最小300
         if (a_progress<300)
         {  a_progress=300;
            g_seekBar.setProgress(a_progress);
         }
          p_changeradius(a_progress);
        }
      break;
    }
  }

  /**
   * Redraws the marker and circle at the stored center with the slider value, without storing that
   * value.
   */
  private void p_changeradius(int a_radius)
  {
    String v_mapx="";
    String v_mapy="";
    String v_areaparamstr="";

    if (g_curareaidx>-1)
    {
      v_areaparamstr=g_publistdata.f_getlistitem_paramstr(g_curareaidx);
      o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_seekbar_num,a_radius+"");
      v_mapx=o_baseobj.f_getsepstr(v_areaparamstr, "#", 2);
      v_mapy=o_baseobj.f_getsepstr(v_areaparamstr, "#", 3);
      g_map.p_mapaddmarker("center" , "" ,Double.valueOf(v_mapx).doubleValue(), Double.valueOf(v_mapy).doubleValue(),"circlecenter", o_map.g_xyanchor_center, o_map.g_txtanchor_bottommid, "");
      g_map.p_mapdrawcircle("areacircle", Double.valueOf(v_mapx), Double.valueOf(v_mapy), a_radius);
      g_map.p_mapgotoxy(Double.valueOf(v_mapx),Double.valueOf(v_mapy), 15);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar a_seekBar)
  {
  }

  /**
   * On release, the slider value is written into the row's radius and shown text. For example, 300
   * on a row named A at 116.4, 39.9 with g_curareaidx 1 gives '#116.4#39.9#300#1#A#1'.
   */
  @Override
  public void onStopTrackingTouch(SeekBar a_seekBar)
  {
    String v_areaparamstr="";
    String v_mapx="";
    String v_mapy="";
    String v_areaname="";


    switch (a_seekBar.getId())
    {
      case R.id.i_sbar_radius:

        if (f_iscurarearow())
        {
          g_modistate=true;
          v_areaparamstr=g_publistdata.f_getlistitem_paramstr(g_curareaidx);
          v_mapx=o_baseobj.f_getsepstr(v_areaparamstr, "#", 2);
          v_mapy=o_baseobj.f_getsepstr(v_areaparamstr, "#", 3);
          v_areaname=o_baseobj.f_getsepstr(v_areaparamstr, "#", 6);
          o_baseobj.p_setviewtext(o_msalarmarea_act.this,R.id.i_txt_seekbar_num,a_seekBar.getProgress()+"");
          o_baseobj.p_setseekbarval(o_msalarmarea_act.this,R.id.i_sbar_radius,a_seekBar.getProgress());
          g_publistdata.p_setlistitem_showtextex(g_curareaidx,a_seekBar.getProgress()+o_lang.f_lang("米"));
          g_publistdata.p_setlistitem_paramstr(g_curareaidx,"#"+v_mapx+"#"+v_mapy+"#"+a_seekBar.getProgress()+"#1#"+v_areaname+"#"+g_curareaidx);
          g_publistdata.p_reflashshow();
        }
      break;
     }
  }

  /**
   * Reacts to list row clicks, either selecting a row or asking to delete it.
   */
  private class o_mypublistdata_event implements o_publistdata_event
  {
    @Override
    public void p_onshowtextclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
    {
    }

    @Override
    public void p_onshowtextexclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
    {
    }

    @Override
    public void p_onleftimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
    {
    }

    @Override
    public void p_onlistitemclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
    {
      // Only a real row is selected and shown on the map; the placeholder selects nothing.
      g_curareaidx=a_paramstr.equals("")?-1:a_itemidx;
      if (!a_paramstr.equals("")) { p_showmsareainfo(a_itemidx); }
    }

    @Override
    public void p_onrightimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr)
    {
      // The placeholder row has an empty parameter string, so its delete image does nothing. A
      // real row's index goes to the 'delecheck' dialog.
      if (!a_paramstr.equals(""))
      { g_custdialog.p_showcheckdialog("delecheck","是否删除此围栏？",String.valueOf(a_itemidx)); }
    }
  }

  /**
   * Keeps the selected row's name in step with the name field.
   */
  private class o_textwatcher implements TextWatcher
  {
    @Override
    public void afterTextChanged(Editable a_editable)
    {
      // Writes the trimmed name into the row's parameter string. Blank text is not stored, so the
      // old name stays.
      if (g_curareaidx>-1)
      { if (!a_editable.toString().trim().equals(""))
        {
          String v_areaparamstr=g_publistdata.f_getlistitem_paramstr(g_curareaidx);
          String v_mapx=o_baseobj.f_getsepstr(v_areaparamstr, "#", 2);
          String v_mapy=o_baseobj.f_getsepstr(v_areaparamstr, "#", 3);
          String v_radius=o_baseobj.f_getsepstr(v_areaparamstr, "#", 4);
          g_publistdata.p_setlistitem_paramstr(g_curareaidx,"#"+v_mapx+"#"+v_mapy+"#"+v_radius+"#1#"+a_editable.toString().trim()+"#"+g_curareaidx);
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence a_text, int a_start, int a_count, int a_after)
    {
    }

    /**
     * Runs before afterTextChanged, so the stored name here is still the old one. Text equal to
     * it, as when p_showmsareainfo fills the field, does not mark the screen modified, but any
     * other text does. The row's shown name follows each keystroke.
     */
    @Override
    public void onTextChanged(CharSequence a_text, int a_start, int a_before, int a_count)
    {
      String v_name=a_text.toString().trim();
      String v_areaname="";
      if (g_curareaidx>-1)
      {
        v_areaname=o_baseobj.f_getsepstr(g_publistdata.f_getlistitem_paramstr(g_curareaidx), "#", 6);
        if (!v_areaname.equals(v_name)) g_modistate=true;
        g_publistdata.p_setlistitem_showtext(g_curareaidx,v_name);
        g_publistdata.p_reflashshow();
      }
    }
  }
}
