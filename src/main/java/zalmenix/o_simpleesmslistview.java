/*
 * Adapts a ListView that browses a tree of groups and objects taken from an o_mslst, and that
 * searches the objects by text. p_showesmslst must be called first; it shows the top group and, in
 * check mode, syncs each object's check flag from an id list. p_showgroupinfo and p_showqrymslst
 * rebuild g_listdata and refresh the view, and getView draws each row from its map. Row clicks,
 * right-image clicks, the back and cancel buttons and the search box all lead back to those two
 * methods or to the o_mslst_event listener. A stack of shown group strings lets the back button
 * and a cleared search return to earlier groups.
 */
package zalmenix;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jalviro.o_baseobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

public class o_simpleesmslistview extends BaseAdapter
{
	public final class ViewHolder
	{
		public ImageView  g_leftimg;
		public TextView   g_showtext;
		public TextView   g_showtextex;
		public ImageView  g_rightimg;
    }
	
	/**
	 * When true, object rows draw a check box and clicks toggle g_seccheckstate instead of calling
	 * p_msobjonclick.
	 */
	private boolean       g_checkstate      = false;
	private String        g_checkedmsidlst  = "";
	/**
	 * Every p_showgroupinfo call pushes the group string it shows, so the top of the stack is
	 * always the group on screen or the last one shown before a search.
	 */
	private Stack<String> g_showgroup       = new   Stack<String>();
	/**
	 * Id of the group shown last; it stays set while search results are shown.
	 */
	private String        g_cursecgroupid   = "";
	
	private int           g_stylexml_rid    = 0;
	private int           g_rightimgclicktag = 0;
	public  String        g_listdatatype    = "listdata";
	
	private ListView              g_publistview   = null;
	
	private o_mslst_event  g_ms_lst_event = null;
	private o_onclick_btn  g_onclick_btn = new o_onclick_btn();
	private o_onitemclick  g_onitemclick = new o_onitemclick();
	private o_mslst        g_mslst        = null;
	
	private LayoutInflater g_inflater;
	public  List<Map<String, Object>> g_listdata;
	private Activity      g_activity        = null;
	
			
	
	/**
	 * The activity must already contain i_lv_mslst, both buttons and i_edt_msqrykey, since they
	 * are looked up and bound here.
	 */
	@SuppressWarnings("unchecked")
	public o_simpleesmslistview(Activity a_activity,int a_stylexml_rid,AdapterView.OnItemClickListener a_onitemclick)
	{
		g_inflater  = LayoutInflater.from(a_activity);
		g_listdata = new ArrayList();
		g_activity = a_activity;
		g_stylexml_rid = a_stylexml_rid;
		
		g_publistview   = (ListView) g_activity.findViewById(R.id.i_lv_mslst);
		g_publistview.setAdapter(this);
		// Keeps row children from taking focus, so a tap on the row body still reaches
		// g_onitemclick.
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);
	    
	    int[] v_view_rid_lst = new int[]{R.id.i_btn_msgroupback,R.id.i_btn_mscancle};
        o_baseobj.p_bindclickeventtoview(g_activity,v_view_rid_lst,g_onclick_btn );
        
        o_baseobj.p_bindtextwatcheventtoview(g_activity,R.id.i_edt_msqrykey,new o_textwatcher());
	}
	
	// Item paramstr is either "msgroup#<groupstr>" or "msobj#<msid>"
	private void   p_addlistitem(int a_leftimgrid,String a_showtext,String a_showtextex,int a_rightimgrid,String a_paramstr)
	{
		// Image ids are stored as decimal strings and parsed back with Integer.valueOf in getView.
		Map<String, Object> v_map = new HashMap<String, Object>();  
    	v_map.put("leftimgrid",String.valueOf(a_leftimgrid)); 
    	v_map.put("showtext",a_showtext);
    	v_map.put("showtextex",a_showtextex);
    	v_map.put("rightimgrid",String.valueOf(a_rightimgrid));
    	v_map.put("paramstr",a_paramstr);
    	g_listdata.add(v_map);
	}
	
	/**
	 * Click and text handlers use g_mslst and g_ms_lst_event, so this must run before the user can
	 * interact; for example with check mode on and a_checkedmsidlst "3_7", objects 3 and 7 are
	 * flagged checked and all others are cleared.
	 */
	public void        p_showesmslst(o_mslst a_mslst
			                     ,boolean a_checkstate,String a_checkedmsidlst
			                     ,o_mslst_event   a_mslstevent)
	{
		g_mslst      = a_mslst;
		p_showgroupinfo(g_mslst.g_firgroup);
		g_ms_lst_event = a_mslstevent;
		
		g_checkstate  = a_checkstate;
		if ( g_checkstate )
		{
			o_msobj v_msobj = null;
			
			for (int v_i = 0; v_i < g_mslst.f_getmsobjnum() ; v_i++ )
			{
				v_msobj = g_mslst.f_getmsobjbyidx(v_i);
				if ( o_baseobj.f_checkissepitem(a_checkedmsidlst,"_",v_msobj.g_msid) )
					v_msobj.g_seccheckstate = true;
				else
					v_msobj.g_seccheckstate = false;
			}
		}
	}
	
	/**
	 * Joins the ids of checked objects in o_mslst order with "_", so checked ids 12 and 40 give
	 * "12_40" and no checked object gives "".
	 */
	public String      f_getcheckedmsidlst()
	{
		String v_msidlst = "";
		o_msobj v_msobj = null;
		
		for (int v_i=0; v_i < g_mslst.f_getmsobjnum() ; v_i++)
		{
			v_msobj = g_mslst.f_getmsobjbyidx(v_i);
			if ( v_msobj.g_seccheckstate )
			{
				if ( v_msidlst.equals("") )
					v_msidlst = v_msobj.g_msid;
				else
					v_msidlst = v_msidlst + "_"+v_msobj.g_msid;
			}
		}
		
		return  v_msidlst;
	}
	
	/**
	 * For example, with group string "7_Root" and a g_groupinfo record "7_x#8_East#9_West", the
	 * back button shows "Root", rows "East" and "West" are added with paramstr "msgroup#8_East"
	 * and "msgroup#9_West", and then every object whose g_groupid is "7" follows.
	 */
	private void    p_showgroupinfo(String a_groupstr)
	{
		g_showgroup.push(a_groupstr);
		String v_firgroupid = o_baseobj.f_getsepstr(a_groupstr,"_",1);
		
		p_cleardata();
		g_cursecgroupid = v_firgroupid ;
		o_baseobj.p_setviewtext(g_activity,R.id.i_btn_msgroupback,o_baseobj.f_getsepstr(a_groupstr,"_",2));
		String v_tmpstr    = "";
		String v_tmpgroupstr = "";
		
		// Scans records until the first empty field, with a cap of 99 records and, in the inner
		// loop, 98 child groups per record.
		for (int v_i=1; v_i < 100 ; v_i++)
		{
			v_tmpstr = o_baseobj.f_getsepstr(g_mslst.g_groupinfo,"~",v_i);
			if ( v_tmpstr.equals("") )
				break;
			if ( v_firgroupid.equals(o_baseobj.f_getsepstr(v_tmpstr,"_",1)) )
			{
				for (int v_idx=2; v_idx < 100 ;v_idx++)
				{
					v_tmpgroupstr = o_baseobj.f_getsepstr(v_tmpstr,"#",v_idx);
					if ( v_tmpgroupstr.equals("") )
					   break;
					p_addlistitem(R.drawable.btn_mslist
		    		             ,o_baseobj.f_getsepstr(v_tmpgroupstr,"_",2)
		    		             ,""
		    		             ,R.drawable.btn_arrowblue_right,"msgroup#"+v_tmpgroupstr);
				}
			}
		}
		
		for (int v_j = 0; v_j < g_mslst.f_getmsobjnum() ; v_j++ )
		{
			o_msobj v_msobj = g_mslst.f_getmsobjbyidx(v_j);
			if ( v_msobj.g_groupid.equals(v_firgroupid) )
			{
				p_addlistitem(R.drawable.btn_msicon
			    		             ,v_msobj.g_msname
			    		             ,""
			    		             ,R.drawable.btn_info,"msobj#"+v_msobj.g_msid);
			}
		}
		
		p_reflashshow();
	}
	
	private void    p_showqrymslst(String a_keystr,boolean a_isselfms)
	{
		// The name test is case-insensitive, but phone and IMEI are compared with the key as
		// typed.
		String v_keystr = a_keystr.toUpperCase();
		
		p_cleardata();
		o_msobj v_msobj = null;
		
		for (int v_j = 0; v_j < g_mslst.f_getmsobjnum() ; v_j++ )
		{
			v_msobj = g_mslst.f_getmsobjbyidx(v_j);
			
			boolean v_addflag = false;
			String  v_msname  = v_msobj.g_msname.toUpperCase();
			
			// Phone and IMEI only count for keys longer than two characters, so "ab" can match the
			// name "Cab" but not a phone number.
			if ( v_msname.indexOf(v_keystr) > -1 )
				v_addflag =true;
			else if ( a_keystr.length() > 2 )
			{
				if ( v_msobj.g_msphone.indexOf(a_keystr) > -1 )
				{
					v_addflag =true;
				}
				else if ( v_msobj.g_msimei.indexOf(a_keystr) > -1 )
				{
					v_addflag =true;
				}
			}
			
			// a_isselfms keeps only objects with g_isselfms not 0 when true, and drops those equal
			// to 1 when false.
			if ( a_isselfms && v_msobj.g_isselfms == 0 )
			{
				v_addflag = false;
			}
			if ( ! a_isselfms && v_msobj.g_isselfms == 1 )
			{
				v_addflag = false;
			}
			
			if ( v_addflag )
			    p_addlistitem(R.drawable.btn_msicon
		    		         ,v_msobj.g_msname
		    		         ,""
		    		         ,R.drawable.btn_info,"msobj#"+v_msobj.g_msid);
		}

		p_reflashshow();
	}
	
	public void	   p_reflashshow()
	{
		this.notifyDataSetChanged();
	}

	public void	   p_cleardata()
	{
		g_listdata.clear();
	}
 
	public void    p_setlistdatatype(String a_listdatatype){  g_listdatatype  = a_listdatatype;};
	/**
	 * An index outside the list gives "".
	 */
	public String  f_getlistitem_paramstr(int a_itemidx)
	{ 
		String v_rs = "";
		if ( a_itemidx >-1 && a_itemidx < this.getCount() )
			v_rs = g_listdata.get(a_itemidx).get("paramstr").toString();
		
		return v_rs;
	}
	
	@Override
	public int getCount() {
		return g_listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
 		
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		  
		// Views are reused through ViewHolder, so every field that any row sets must be set on
		// each call, or a recycled row keeps the previous row's image.
		if (convertView == null) {  
			holder = new ViewHolder();   
			convertView = g_inflater.inflate(g_stylexml_rid, null);    
			holder.g_leftimg = (ImageView)convertView.findViewById(R.id.i_lv_leftimg);
			holder.g_showtext = (TextView) convertView.findViewById(R.id.i_lv_showtext);
			holder.g_showtextex = (TextView) convertView.findViewById(R.id.i_lv_showtextex);
			holder.g_rightimg = (ImageView) convertView.findViewById(R.id.i_lv_rightimg);
			  
			convertView.setTag(holder);  
		    	} 
		else 
		{  
			holder = (ViewHolder)convertView.getTag();  
	       	}   

		int     v_imgrid = 0;
		v_imgrid = Integer.valueOf(g_listdata.get(position).get("leftimgrid").toString());  
		holder.g_leftimg.setBackgroundResource(v_imgrid);
		holder.g_showtext.setText(g_listdata.get(position).get("showtext").toString());  
		holder.g_showtextex.setText(g_listdata.get(position).get("showtextex").toString());
		
		v_imgrid = Integer.valueOf(g_listdata.get(position).get("rightimgrid").toString());  
		
		if ( g_checkstate )
		{
			String        v_paramstr = g_listdata.get(position).get("paramstr").toString();
			o_msobj       v_msobj      = null;
			String        v_msid     ="";
			
			// Only object rows get a check box; an object id no longer found in g_mslst is drawn
			// as checked, and group rows keep their arrow image.
			if ( v_paramstr.indexOf("msobj#") >-1 )
			{
				v_msid = o_baseobj.f_getsepstr(v_paramstr,"#",2);
				v_msobj = g_mslst.f_getmsobjbymsid(v_msid);
				if ( v_msobj != null )
				{
					if ( v_msobj.g_seccheckstate )
					{
						holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_check ); 
					}
					else
					{
						holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_uncheck ); 
					}
				}
				else
					holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_check ); 
			}
			else
				holder.g_rightimg.setBackgroundResource(v_imgrid);
			
			// The position tag is how o_onclick_btn finds which row's right image was pressed.
			holder.g_rightimg.setTag(position); 
			holder.g_rightimg.setOnClickListener(  g_onclick_btn );
			}
	    else
	    {
	    	holder.g_rightimg.setBackgroundResource(v_imgrid);
	    }
		return convertView;  
	} 

    private class o_onclick_btn implements View.OnClickListener
    {
        @Override
        public void  onClick(View a_v)
        {
            int  v_id=a_v.getId();
            
            switch(v_id)
            {
            	case R.id.i_lv_rightimg:
            		int     v_clicktag   = (int)a_v.getTag();
            		String  v_paramstr = f_getlistitem_paramstr(v_clicktag);
            		// A group item opens that group; any other item is treated as an object whose
            		// id is the second "#" field.
            		if ( o_baseobj.f_getsepstr(v_paramstr,"#",1).equals("msgroup") )
            			p_showgroupinfo(o_baseobj.f_getsepstr(v_paramstr,"#",2) );
            		else
            		{
            			if  ( g_checkstate )
            			{
            				String        v_msid     = o_baseobj.f_getsepstr(v_paramstr,"#",2);
            	    		o_msobj       v_msobj      = g_mslst.f_getmsobjbymsid(v_msid);
            	    		
            				// The flag is flipped and the list redrawn before the listener hears
            				// the new state.
            				if ( v_msobj.g_seccheckstate )
            					v_msobj.g_seccheckstate = false;
            				else
            					v_msobj.g_seccheckstate = true;
            				
            				p_reflashshow();
            				g_ms_lst_event.p_msobjcheckonclick(v_msid,v_msobj.g_seccheckstate );
            			}
            			else
            			{
            				g_ms_lst_event.p_msobjonclick(o_baseobj.f_getsepstr(v_paramstr,"#",2) );
            			}
            		}
            		break;
            	case R.id.i_btn_mscancle:
            		// Clearing the query also triggers o_textwatcher, which then goes back to the
            		// group view.
            		o_baseobj.p_setviewtext(g_activity,R.id.i_edt_msqrykey,"");
            		break;
                case R.id.i_btn_msgroupback:
                	// With one entry left the top group is already showing, so nothing happens;
                	// popping twice is needed because p_showgroupinfo pushes the previous group
                	// again.
                	if  (g_showgroup.size() >1)
                	{
                		// drop the current group, then show the previous one
                		g_showgroup.pop();
                		String v_secgroupstr = g_showgroup.pop();
                		p_showgroupinfo(v_secgroupstr) ;
                	}
                	break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Handles a row body click with the same logic the right image uses in o_onclick_btn, so the
     * two must stay in step.
     */
    private class o_onitemclick implements AdapterView.OnItemClickListener
	{
    	@Override
    	public void onItemClick(AdapterView<?> a_parent, View a_view, int a_itemidx, long a_id )
    	{
    		
     		String  v_paramstr = f_getlistitem_paramstr(a_itemidx);
     		if ( o_baseobj.f_getsepstr(v_paramstr,"#",1).equals("msgroup") )
        			p_showgroupinfo(o_baseobj.f_getsepstr(v_paramstr,"#",2) );
    		else
    		{
    	    		if  ( g_checkstate )
    	    		{
    	    			String        v_msid     = o_baseobj.f_getsepstr(v_paramstr,"#",2);
    	    			o_msobj       v_msobj    = g_mslst.f_getmsobjbymsid(v_msid);
    	    		
    	    			if ( v_msobj.g_seccheckstate )
    	    				v_msobj.g_seccheckstate = false;
    	    			else
    	    				v_msobj.g_seccheckstate = true;
    				
    	    			p_reflashshow();
    	    			g_ms_lst_event.p_msobjcheckonclick(v_msid,v_msobj.g_seccheckstate );
    	    		}
    	    		else
    	    		{
    	    		       g_ms_lst_event.p_msobjonclick(o_baseobj.f_getsepstr(v_paramstr,"#",2) );
    	    		}
    		}
    	}
    }
    
    private class o_textwatcher implements TextWatcher
 	{
 	
 		@Override
 		public void beforeTextChanged(CharSequence a_text, int a_start, int a_count, int a_after)
 			{}
 		
     	@Override
 		public void  onTextChanged (CharSequence a_text, int a_start, int a_before, int a_count)
     	{
     		String v_mskey = a_text.toString();
     		// Trimming means a query of only spaces returns to the group view instead of
     		// searching.
     		v_mskey = v_mskey.trim();
     		
     		if ( v_mskey.equals("") )
     		{
     			// the group shown before the search (popped, as p_showgroupinfo pushes it again)
     			if ( !g_cursecgroupid.equals("") )
     				p_showgroupinfo(g_showgroup.pop());
     			else
     			    p_showgroupinfo(g_mslst.g_firgroup);
     		}
     		else
     			p_showqrymslst(v_mskey ,false );
     	}
     	
 		@Override
 		public void afterTextChanged(Editable a_editable)
 		{}
 	}
    
    
}
