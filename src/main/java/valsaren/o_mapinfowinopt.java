/*
 * Builds a marker info-window View with up to nine title/description rows. p_addshowitem fills the
 * first slot whose title is empty. f_getmapinfowinview then inflates the layout chosen in the
 * constructor, hides all nine rows and shows and fills only the titled ones, mapping slot i to
 * views through the three index lookups. The other overload ignores the rows and instead inflates
 * a caller's layout and wires its seek bar.
 */
package valsaren;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import jalviro.o_lang;

import zzzx.appfun.mainfun.R;

public class o_mapinfowinopt{

	private int g_style_rid=0;
	private Activity g_activity=null;
	/**
	 * Parallel arrays: slot i holds the left and right text of row i, and the length 9 matches the
	 * nine ids in each lookup.
	 */
	private String[] g_itemtitle=new String[9];
	private String[] g_itemdesc=new String[9];
	private SeekBar g_seekBar;
	
	/**
	 * Maps slots 0 to 8 to rows a to i; any other index yields 0.
	 */
	private int f_getlayoutviewridbyidx(int a_idx)
	{
		int v_rid=0;
		if(a_idx==0)v_rid=R.id.i_layout__markerinfo_a;
		if(a_idx==1)v_rid=R.id.i_layout__markerinfo_b;
		if(a_idx==2)v_rid=R.id.i_layout__markerinfo_c;
		if(a_idx==3)v_rid=R.id.i_layout__markerinfo_d;
		if(a_idx==4)v_rid=R.id.i_layout__markerinfo_e;
		if(a_idx==5)v_rid=R.id.i_layout__markerinfo_f;
		if(a_idx==6)v_rid=R.id.i_layout__markerinfo_g;
		if(a_idx==7)v_rid=R.id.i_layout__markerinfo_h;
		if(a_idx==8)v_rid=R.id.i_layout__markerinfo_i;
		
		return v_rid;
	}
	
	private int f_getleftviewridbyidx(int a_idx)
	{
		int v_rid=0;
		if(a_idx==0)v_rid=R.id.i_lbl__markerinfo_a_left;
		if(a_idx==1)v_rid=R.id.i_lbl__markerinfo_b_left;
		if(a_idx==2)v_rid=R.id.i_lbl__markerinfo_c_left;
		if(a_idx==3)v_rid=R.id.i_lbl__markerinfo_d_left;
		if(a_idx==4)v_rid=R.id.i_lbl__markerinfo_e_left;
		if(a_idx==5)v_rid=R.id.i_lbl__markerinfo_f_left;
		if(a_idx==6)v_rid=R.id.i_lbl__markerinfo_g_left;
		if(a_idx==7)v_rid=R.id.i_lbl__markerinfo_h_left;
		if(a_idx==8)v_rid=R.id.i_lbl__markerinfo_i_left;
		
		return v_rid;
	}
	
	private int f_getrightviewridbyidx(int a_idx)
	{
		int v_rid=0;
		if(a_idx==0)v_rid=R.id.i_lbl__markerinfo_a_right;
		if(a_idx==1)v_rid=R.id.i_lbl__markerinfo_b_right;
		if(a_idx==2)v_rid=R.id.i_lbl__markerinfo_c_right;
		if(a_idx==3)v_rid=R.id.i_lbl__markerinfo_d_right;
		if(a_idx==4)v_rid=R.id.i_lbl__markerinfo_e_right;
		if(a_idx==5)v_rid=R.id.i_lbl__markerinfo_f_right;
		if(a_idx==6)v_rid=R.id.i_lbl__markerinfo_g_right;
		if(a_idx==7)v_rid=R.id.i_lbl__markerinfo_h_right;
		if(a_idx==8)v_rid=R.id.i_lbl__markerinfo_i_right;
		
		return v_rid;
	}
	
	
	public o_mapinfowinopt(Activity a_activity){
		g_activity=a_activity;
		// Both layouts must define the same row and label ids, since the lookups use one id set.
		if(o_lang.g_lang>0){
			g_style_rid=R.layout.cust_marker_infoen;
		}else{
			g_style_rid=R.layout.cust_marker_info;
		}
		
		// Every slot starts as "" so p_addshowitem and f_getmapinfowinview see all rows as free.
		for(int i=0;i<g_itemtitle.length;i++){
			g_itemtitle[i]="";
			g_itemdesc[i]="";
		}
	}
	
	public View f_getmapinfowinview(){
		
		//-- 加载布局资源
		View v_infoWindow = g_activity.getLayoutInflater().inflate(g_style_rid, null);
		
		for(int i=0;i<g_itemtitle.length;i++){
			// Every row is hidden first, so only rows with a title become visible below.
			v_infoWindow.findViewById(f_getlayoutviewridbyidx(i)).setVisibility(View.GONE);
		}
			
		
		for(int i=0;i<g_itemtitle.length;i++){
			
			// The title alone decides visibility; a titled row with an empty description still
			// shows.
			if(!(g_itemtitle[i].equals(""))){
				v_infoWindow.findViewById(f_getlayoutviewridbyidx(i)).setVisibility(View.VISIBLE);
			    TextView v_textview=(TextView)v_infoWindow.findViewById(f_getleftviewridbyidx(i));
			    v_textview.setText(g_itemtitle[i]);
				    
			    TextView v_textview1=(TextView)v_infoWindow.findViewById(f_getrightviewridbyidx(i));
				v_textview1.setText(g_itemdesc[i]);
			}
		}
		return v_infoWindow;
	}
	
	
	public View f_getmapinfowinview(int a_layout_rid,final SeekBar.OnSeekBarChangeListener a_seekbarlistener){
		
		View v_infoWindow = g_activity.getLayoutInflater().inflate(a_layout_rid, null);
		// The given layout must contain R.id.i_seekbar, because its listener is set right away.
		g_seekBar=(SeekBar)v_infoWindow.findViewById(R.id.i_seekbar);
		
		g_seekBar.setOnSeekBarChangeListener(a_seekbarlistener);
		
		
		return v_infoWindow;
	}
	
	
	
	
	public void p_addshowitem(String a_itemtitle,String a_itemdesc)
	{
		for(int i=0;i<g_itemtitle.length;i++){
			// An empty title counts as a free slot. p_addshowitem("", "x") writes slot 0, but the
			// next call overwrites it. Once all nine titles are set, a tenth call is dropped.
			if((g_itemtitle[i].equals(""))){
				g_itemtitle[i]=a_itemtitle;
				g_itemdesc[i] =a_itemdesc;
				break;
			}
		}
	}
	
	

}
