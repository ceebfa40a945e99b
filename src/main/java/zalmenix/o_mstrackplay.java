/*
 * Plays back a device's recorded track on an o_map. p_setmstrackpoi stores the track as
 * "~"-separated records, and in each record the "#"-separated fields 7, 8 and 9 hold display x,
 * display y and speed. p_showtrackline draws the whole route at once. The background thread
 * started by the constructor steps g_playbackidx forward while g_playbackflag is 1 and posts each
 * marker update to the UI thread. Two seek bars, wired up by p_setmstrackplayctrbtn, change the
 * position and the speed, so g_playbackidx, g_playbackflag, g_playbarctr and g_playbackspeed are
 * written from both the thread and the UI callbacks.
 */
package zalmenix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.widget.SeekBar;

import jalviro.o_baseobj;
import jalviro.o_event;

import valsaren.o_map;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_mstrackplay
{
  private         String[]                g_mstracklst               =null;

  private         boolean                 g_apprunflag               =false;
  /**
   * The thread only advances while this is 1; it sets it back to 0 when the track runs out.
   */
  private         int                     g_playbackflag             =0;         //0-stop,1-start,2-pause
  /**
   * Counted in 100 ms ticks, so 10 means one point per second; the speed bar sets it to
   * progress+1, giving 1 to 51.
   */
  private         int                     g_playbackspeed            =10;        //轨迹播放速度
  /**
   * The thread increments this before showing a point, so after a reset the first point shown is
   * index 1.
   */
  private         int                     g_playbackidx              =0;         //轨迹回放时的坐标位置
   //轨迹回放进度条控制用的,0-非手动调整进度条,1-手动调整进度条;手动调整时不自动刷新进度条位置
  private         int                     g_playbarctr               =0;
  /**
   * These view ids stay 0 until p_setmstrackplayctrbtn runs, and the button and seek bar updates
   * go to these ids.
   */
  private         int                     g_sbar_rid_backtrack       =0;
  private         int                     g_sbar_rid_backspeed       =0;
  private         int                     g_btn_rid_ctrplay          =0;

  private         o_event                 g_myevent                  =null;
  private         Activity                g_activity                 =null;
  private         o_map                   g_map                      =null;
  private         o_dobacktrackthd        g_dobacktrackthd           =null;
  /**
   * One listener serves both seek bars and tells them apart by view id.
   */
  private         o_seekbarchangelistener      g_seekbarchangelistener   =new o_seekbarchangelistener();

  /**
   * The playback thread starts here and first sleeps 5 s, so a play request made earlier takes
   * effect only after that delay.
   */
  public o_mstrackplay(Activity a_activity, o_map a_map, o_event a_myevent)
  {
    g_activity=a_activity;
    g_map=a_map;
    this.g_myevent=a_myevent;

    //背景中播放轨迹的线程
    g_dobacktrackthd=new o_dobacktrackthd();

    g_playbackflag=0;
    g_apprunflag=true;
    g_dobacktrackthd.start();
  }

  /**
   * The thread leaves its loop within about one 100 ms tick; g_apprunflag is set true only in the
   * constructor, so playback cannot be restarted afterwards.
   */
  public void p_stopmstrackplay()
  {
    g_apprunflag=false;
  }

  /**
   * Toggles between playing (1) and paused (2); a stopped state (0) also goes to 1. The index is
   * not reset, so resuming continues from the paused point.
   */
  public void p_startmstrackplay()
  {
    if(g_mstracklst==null || g_mstracklst.length<=0) return;

    if(g_playbackflag!=1)
    {
      g_playbackflag=1;
      g_playbarctr=0;
      //顺便把按钮显示修改下
      o_baseobj.p_setviewimgsrc(g_activity, g_btn_rid_ctrplay,R.drawable.btn_playstop);
    }
    else
    {
      g_playbackflag=2;
      //顺便把按钮显示修改下
      o_baseobj.p_setviewimgsrc(g_activity, g_btn_rid_ctrplay,R.drawable.btn_playstart);
    }
  }

  /**
   * Rewinds to index 0 and clears the map, but leaves the loaded track and the play state
   * unchanged.
   */
  public void p_clearmstrackdata()
  {
    g_map.p_mapclearallobj();
    g_playbackidx=0;
    o_baseobj.p_setseekbarval(this.g_activity, this.g_sbar_rid_backtrack,g_playbackidx);
  }

  public void p_setmstrackplayctrbtn(int a_btn_rid_ctrplay,int a_sbar_rid_backtrack, int a_sbar_rid_backspeed)
  {
    g_btn_rid_ctrplay=a_btn_rid_ctrplay;
    g_sbar_rid_backtrack=a_sbar_rid_backtrack;
    g_sbar_rid_backspeed=a_sbar_rid_backspeed;

    // The track bar works in percent (max 100), and the speed bar's max of 50 plus one gives
    // speeds of 1 to 51.
    o_baseobj.p_initseekbar(this.g_activity, this.g_sbar_rid_backtrack, g_playbackidx, 100,this.g_seekbarchangelistener);
    o_baseobj.p_initseekbar(this.g_activity, this.g_sbar_rid_backspeed, g_playbackspeed, 50, this.g_seekbarchangelistener);
  }

  /**
   * Replaces the track without resetting g_playbackidx.
   */
  public void p_setmstrackpoi(String a_mstrackpoistr)
  {
    g_mstracklst=o_baseobj.f_getsplitstr(a_mstrackpoistr, "~");
  }

  public int f_getmstrackpoinum()
  {
    int v_num=0;

    if(g_mstracklst!=null)
    {
      v_num=g_mstracklst.length;
    }
    return v_num;
  }

  public o_mstrackpoi f_getmstrackpoibyidx(int a_idx)
  {
    o_mstrackpoi v_mstrackpoi=null;

    // Reads g_mstracklst.length, so a track must already be loaded; an out-of-range index returns
    // a point parsed from an empty string.
    if(a_idx>-1 && a_idx<this.g_mstracklst.length)
    {
      v_mstrackpoi=new o_mstrackpoi(this.g_mstracklst[a_idx]);
    }
    else v_mstrackpoi=new o_mstrackpoi("");
    return v_mstrackpoi;
  }

  /**
   * Filters the points, frames the map on their bounding box, draws speed-coloured polylines, and
   * places markers at the first and last kept points.
   */
  public void p_showtrackline()
  {
    int v_i, v_len;

    g_map.p_mapclearallobj();
    if(this.g_mstracklst==null) return;

    double[] v_xlist=null;
    double[] v_ylist=null;
    double[] v_speedlist=null;
    double v_showx, v_showy, v_speed, v_dist;
    double v_lastshowx=0, v_lastshowy=0;

    int v_listidx=-1, v_listlen=0;

    v_len=this.g_mstracklst.length;
    v_xlist=new double[v_len];
    v_ylist=new double[v_len];
    v_speedlist=new double[v_len];
    for(v_i=0;v_i<v_len;v_i++)
    {
      v_showx=Double.valueOf(o_baseobj.f_getsepstr(this.g_mstracklst[v_i], "#", 7));
      v_showy=Double.valueOf(o_baseobj.f_getsepstr(this.g_mstracklst[v_i], "#", 8));
      v_speed=Double.valueOf(o_baseobj.f_getsepstr(this.g_mstracklst[v_i], "#", 9));

      // A point counts as located only when |x| > 1; x in [-1, 1] is skipped.
      if(v_showx>1 || v_showx<-1)
      {
        //第一个有效点直接加入,之后的点与上一个点相距超过20才加入
        if(v_lastshowx>-1 && v_lastshowx<1)
        {
          v_lastshowx=v_showx;
          v_lastshowy=v_showy;

          v_listidx++;
          v_xlist[v_listidx]=v_showx;
          v_ylist[v_listidx]=v_showy;
          v_speedlist[v_listidx]=v_speed;
        }
        else
        {
          // The distance is measured from the last kept point, not the last raw one. Example: with
          // points 5 and then 30 units on, the 5 is dropped and the 30 is kept as the new
          // reference.
          v_dist=o_baseobj.f_getdistancexy_dbl(v_lastshowx, v_lastshowy, v_showx, v_showy);
          if(v_dist>20)
          {
            v_lastshowx=v_showx;
            v_lastshowy=v_showy;

            v_listidx++;
            v_xlist[v_listidx]=v_showx;
            v_ylist[v_listidx]=v_showy;
            v_speedlist[v_listidx]=v_speed;
          }
        }
      }
    }
    // The arrays were sized for every record, so only the first v_listlen entries are valid.
    v_listlen=v_listidx+1;
    if(v_listlen>0)
    {
      double v_minx=0, v_miny = 0, v_maxx=0, v_maxy=0;
      for(v_i=0;v_i<v_listlen;v_i++)
      {
        if(v_i==0)
        {
          v_minx=v_xlist[0];
          v_miny=v_ylist[0];
          v_maxx=v_xlist[0];
          v_maxy=v_ylist[0];
        }
        else
        {
          if(v_xlist[v_i]< v_minx) v_minx=v_xlist[v_i];
          if(v_xlist[v_i]> v_maxx) v_maxx=v_xlist[v_i];

          if(v_ylist[v_i]< v_miny) v_miny=v_ylist[v_i];
          if(v_ylist[v_i]> v_maxy) v_maxy=v_ylist[v_i];
        }
      }

      double[] v_showxlist=new double[v_listlen];
      double[] v_showylist=new double[v_listlen];
      int v_lastlinecolor, v_linecolor, v_color, v_curlinecolor, v_idx=-1;
      int v_showlen;

      // Speed classes: below 60 is class 1 (green), 60 up to 110 is class 2 (blue), 110 and above
      // is class 3 (red). The previous class starts at 1.
      v_lastlinecolor=1;
      v_linecolor=1;
      v_color=Color.GREEN;
      for(v_i=0; v_i<v_listlen; v_i++)
      {
        v_idx++;
        v_showxlist[v_idx]=v_xlist[v_i];
        v_showylist[v_idx]=v_ylist[v_i];
        v_speed=v_speedlist[v_i];
        if(v_speed<60) v_curlinecolor=1;
        else
        {
          if(v_speed<110) v_curlinecolor=2;
          else v_curlinecolor=3;
        }
        // The current point has already been appended, so the finished segment ends on it and the
        // next segment starts from it, keeping the line continuous. Example: speeds 30, 40, 80
        // draw p0–p2 in green, then restart at p2.
        if(v_curlinecolor!=v_lastlinecolor)
        {
          v_linecolor=v_lastlinecolor;

          //根据车速设置画线颜色
          if(v_linecolor==1) v_color=Color.GREEN;
          if(v_linecolor==2) v_color=Color.BLUE;
          if(v_linecolor==3) v_color=Color.RED;
          // A one-point segment is not drawn, for example when the very first point is not class
          // 1.
          if(v_idx>0)
          {
            v_showlen=v_idx+1;
            // The global counter gives each polyline a unique "mstrack_" id.
            o_runinfo.g_idval++;
            g_map.p_mapdrawpolyline_xylen("mstrack_"+String.valueOf(o_runinfo.g_idval), v_showxlist, v_showylist, v_showlen, v_color);
          }
          v_idx=0;
          v_lastlinecolor=v_curlinecolor;
          v_showxlist[v_idx]=v_xlist[v_i];
          v_showylist[v_idx]=v_ylist[v_i];
        }
      }
      // Draws the trailing segment if it has at least two points.
      if(v_idx>0)
      {
        v_showlen=v_idx+1;
        //根据车速设置画线颜色
        if(v_lastlinecolor==1) v_color=Color.GREEN;
        if(v_lastlinecolor==2) v_color=Color.BLUE;
        if(v_lastlinecolor==3) v_color=Color.RED;
        o_runinfo.g_idval++;
        g_map.p_mapdrawpolyline_xylen("mstrack_"+String.valueOf(o_runinfo.g_idval), v_showxlist, v_showylist, v_showlen, v_color);
      }

      g_map.p_mapgotoviewbybound(v_minx, v_miny, v_maxx, v_maxy);
      //..开始点
      g_map.p_mapaddmarker("startpoi","", v_xlist[0], v_ylist[0], "startpoi"  , "");
      //..结束点
      g_map.p_mapaddmarker("endpoi","", v_xlist[v_listlen-1], v_ylist[v_listlen-1], "endpoi"  , "");
    }
  }

  public class o_mstrackpoi
  {
    public        String g_msimei=""        ;
    public        String g_rstime=""        ;
    public        String g_gpstime=""       ;
    public        String g_gpsflag=""       ;
    public        String g_gpsx=""          ;
    public        String g_gpsy=""          ;
    public        String g_showx=""         ;
    public        String g_showy=""         ;
    public        String g_gpsspeed=""    ;
    public        String g_gpsdirect=""    ;
    public        String g_trackpoistr=""   ;    //轨迹点原始串

    /**
     * Fields 1 to 10 of the "#"-separated record map in order onto the public strings.
     */
    public      o_mstrackpoi(String a_mstrackpoistr)
    {
      g_msimei=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 1);
      g_rstime=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 2);
      g_gpstime=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 3);
      g_gpsflag=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 4);
      g_gpsx=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 5);
      g_gpsy=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 6);
      g_showx=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 7);
      g_showy=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 8);
      g_gpsspeed=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 9);
      g_gpsdirect=o_baseobj.f_getsepstr(a_mstrackpoistr, "#", 10);

      this.g_trackpoistr=a_mstrackpoistr;
    }

    /**
     * Flags 0 to 3 each get a description; any other value falls back to the same text as flag 0.
     */
    public String f_getgpstypedesc()
    {
      String v_rsstr="未定位";
      if(this.g_gpsflag.equals("0")) v_rsstr="未定位";
      else if(this.g_gpsflag.equals("1")) v_rsstr="卫星定位";
      else if(this.g_gpsflag.equals("2")) v_rsstr="基站定位";
      else if(this.g_gpsflag.equals("3")) v_rsstr="WIFI定位";
      return v_rsstr;
    }
  }

  private class o_dobacktrackthd extends Thread
  {
    /**
     * Holds the last shown position; x ≤ 1 means nothing has been shown yet, which disables the
     * skip-ahead.
     */
    private         double    g_showmsobjlastx          =0;
    private         double    g_showmsobjlasty          =0;

    private void p_showplaybackpoi()
    {
      // The map and seek bar are touched on the UI thread, and g_playbackidx is read when the
      // Runnable runs, not when it is posted.
      g_activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          double v_showx=0, v_showy=0;

          String v_trackinfo=g_mstracklst[g_playbackidx];
          v_showx=Double.valueOf(o_baseobj.f_getsepstr(v_trackinfo, "#", 7));
          v_showy=Double.valueOf(o_baseobj.f_getsepstr(v_trackinfo, "#", 8));

          // Starting at 30 lets a point pass the distance test when there is no earlier shown
          // point.
          int v_dist=30;
          if(g_showmsobjlastx>1)v_dist=o_baseobj.f_getdistancexy_dbl(v_showx, v_showy, g_showmsobjlastx, g_showmsobjlasty);
          // Skips points within 20 units of the last shown one, stopping at the last record. The
          // skip advances the shared index, so the thread continues from there.
          while(v_dist<20 && g_playbackidx<g_mstracklst.length-1 && g_showmsobjlastx>1)
          {
            g_playbackidx++;
            v_trackinfo=g_mstracklst[g_playbackidx];
            v_showx=Double.valueOf(o_baseobj.f_getsepstr(v_trackinfo, "#", 7));
            v_showy=Double.valueOf(o_baseobj.f_getsepstr(v_trackinfo, "#", 8));
            v_dist=o_baseobj.f_getdistancexy_dbl(v_showx, v_showy, g_showmsobjlastx, g_showmsobjlasty);
          }
          if(g_playbackidx>=g_mstracklst.length)
          {
            g_playbackidx=g_mstracklst.length-1;
          }

          //记录最后显示的位置
          g_showmsobjlastx=v_showx;
          g_showmsobjlasty=v_showy;

          Double.valueOf(o_baseobj.f_getsepstr(v_trackinfo, "#", 11));
          o_baseobj.f_getsepstr(v_trackinfo, "#", 3);

          //在地图上更新该点的显示
          g_map.p_mapaddmarker("msobj","" , v_showx,v_showy,"myloc","");
          g_map.p_mapgotoinmapview(v_showx, v_showy);
          g_map.p_mapreflash();

          // Updates the bar only while the user isn't dragging. For example, index 50 of 200 gives
          // floor(25.0) = 25; the result is capped at 99.
          if(g_playbarctr==0)
          {
            int v_idx=(int)Math.floor(1d*g_playbackidx/g_mstracklst.length*100);
            if(v_idx>=100){v_idx=99;}
            o_baseobj.p_setseekbarval(g_activity, g_sbar_rid_backtrack,v_idx);
          }
        }
      });
    }

    /**
     * Marshals a message to the UI thread, shown via p_showmessage_delay with argument 2.
     */
    private void p_showmsginthd(String a_msg)
    {
      final String v_showmsg=a_msg;
      g_activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          o_baseobj.p_showmessage_delay(g_activity, v_showmsg,2);
        }
      });
    }

    @Override
    public void run()
    {
      super.run();

      int v_runtime=0;

      try { Thread.sleep(5000); } catch (InterruptedException e) {}

      // Each pass sleeps 100 ms and v_runtime counts passes, so a step happens when v_runtime is a
      // multiple of g_playbackspeed.
      while(g_apprunflag)
      {
        v_runtime++;
        if(g_playbackflag==1)
        {
          // v_runtime keeps counting while paused, so the first step after resuming can come
          // sooner than a full period.
          if((v_runtime%g_playbackspeed==0) && g_mstracklst!=null)
          {
            g_playbackidx++;
            if(g_playbackidx<g_mstracklst.length)
            {
              p_showplaybackpoi();
            }
            else
            {
              // End of track: rewind, stop, and clear the last shown position so the next run
              // starts cleanly. Then notify g_myevent with message what=1123 carrying resflag and
              // funcode, and show an end notice.
              g_playbackidx=0;
              g_playbackflag=0;
              g_showmsobjlastx=0;
              g_showmsobjlasty=0;
              //回放结束
              final Bundle v_bundle = new Bundle();
              v_bundle.putString("resflag", "1");
              v_bundle.putString("funcode", "000123");
              final Message v_msg = new Message();
              v_msg.setData(v_bundle);
              v_msg.what=1123;
              g_myevent.sendMessage(v_msg);

              p_showmsginthd("回放结束");
            }
          }
        }
        try { Thread.sleep(100); } catch (InterruptedException e) {}
      }
    }
  }

  //可滑动的条的事件监听
  private class o_seekbarchangelistener implements SeekBar.OnSeekBarChangeListener
  {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      int v_rid=seekBar.getId();
      // The track bar moves the index only during a drag, so the percent the playback thread
      // writes back doesn't feed into it. Example: with 200 points, progress 25 gives index 50,
      // and progress 100 gives 200, clamped to 199.
      if(v_rid==g_sbar_rid_backtrack)
      {
        if(v_rid==g_sbar_rid_backtrack && g_mstracklst!=null)
        {
          //根据进度条位置，决定当前轨迹的位置
          if(g_playbarctr==1)
          {
            int v_idx=(int)Math.floor(1d*g_mstracklst.length*progress/100);
            if(v_idx>=g_mstracklst.length)v_idx=g_mstracklst.length-1;
            g_playbackidx=v_idx;
          }
        }
      }
      if(v_rid==g_sbar_rid_backspeed)
      {
        // The +1 keeps the speed at least 1, since the thread takes v_runtime modulo this value.
        g_playbackspeed=progress+1;
      }
    }
    /**
     * The drag flag is raised here and cleared on release; while it is raised, the thread's
     * percent updates are suspended.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {g_playbarctr=1;}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {g_playbarctr=0;}
  }
}
