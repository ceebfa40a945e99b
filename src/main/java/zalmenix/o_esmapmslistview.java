/*
 * Adapter for the ListView i_lv_mslst that browses vehicle groups held in an o_mslst. Each row is
 * a map of strings whose paramstr is tagged "msgroup#…" or "msobj#…", and click handlers use that
 * tag to route the row. p_showgroupinfo rebuilds the rows for one group and pushes it on a stack,
 * which the back button pops. Typing in the query field switches the list to search results, and
 * clearing the field returns to the group view. In check mode, the right-hand image shows each
 * vehicle's g_seccheckstate, and clicks toggle that state and report it through o_mslst_event. A
 * p_show… method must run before any click or text change, because those handlers read g_mslst.
 */
package zalmenix;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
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

public class o_esmapmslistview extends BaseAdapter
{
	private  LayoutInflater    g_inflater;
	private  boolean           g_checkstate        = false;
	private  String            g_checkedmsidlst    = "";
	/**
	 * Group strings of the form "id_name", with the one currently shown on top; p_showgroupinfo
	 * pushes on every call.
	 */
	private  Stack<String>     g_showgroup         = new  Stack<String>();
	/**
	 * Id of the group last shown; it stays "" until the first group is shown, and the text watcher
	 * uses that to choose where to return.
	 */
	private  String            g_cursecgroupid     = "";
	/**
	 * Each map holds five string values: leftimgrid, showtext, showtextex, rightimgrid and
	 * paramstr; resource ids are stored as text and parsed back in getView.
	 */
	public   List<Map<String, Object>> g_listdata;              
	private  Activity          g_activity;
	private  int               g_stylexml_rid      = 0;
	private  int               g_rightimgclicktag  = 0; 
	public   String            g_listdatatype      = "listdata";
	private  ListView          g_publistview       = null;
	private  o_mslst_event     g_ms_lst_event      = null;
	private  o_onclick_btn     g_onclick_btn       = new o_onclick_btn();
	private  o_onitemclick     g_onitemclick       =  new  o_onitemclick();
	private  o_mslst           g_mslst             = null;
	public void  p_setlistdatatype(String a_listdatatype)
	{
		g_listdatatype = a_listdatatype;
	}

	/**
	 * The activity's layout must contain the list, the three buttons and the query field looked up
	 * here, or the casts and bindings fail.
	 */
	public  o_esmapmslistview(Activity  a_activity, int a_stylexml_rid, AdapterView.OnItemClickListener a_onitemclick)
	{
		g_inflater     = LayoutInflater.from(a_activity);
		g_listdata     = new ArrayList<Map<String, Object>>();
		g_activity     = a_activity;
		g_stylexml_rid = a_stylexml_rid;
		g_publistview  = (ListView)  g_activity.findViewById(R.id.i_lv_mslst);
		g_publistview.setAdapter(this);  //填充数据
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);
		int[]  v_view_rid_lst = {R.id.i_btn_msgroupback, R.id.i_btn_mscancle, R.id.i_btn_mscheck };
		o_baseobj.p_bindclickeventtoview(g_activity, v_view_rid_lst ,  g_onclick_btn);
		o_baseobj.p_bindtextwatcheventtoview(g_activity, R.id.i_edt_msqrykey ,  new   o_textwatcher());
	}

	private  void p_addlistitem(int  a_leftimgrid, String a_showtext, String a_showtextex, int a_rightimgrid, String a_paramstr)
	{
        Map<String, Object> v_map = new HashMap<String, Object>();
        v_map.put("leftimgrid",  String.valueOf(a_leftimgrid));
        v_map.put("showtext",  a_showtext);
        v_map.put("showtextex",  a_showtextex);
        v_map.put("rightimgrid",  String.valueOf(a_rightimgrid));
        v_map.put("paramstr",  a_paramstr);
        g_listdata.add(v_map);
	}

	/**
	 * Shows the first group and switches check mode; each vehicle's g_seccheckstate is left as it
	 * already was.
	 */
	public void  p_showesmslst( o_mslst a_mslst, boolean a_checkstate, String a_checkedmsidlst, o_mslst_event a_mslstevent)
	{
		g_mslst    = a_mslst;
		p_showgroupinfo(g_mslst.g_firgroup);
		g_ms_lst_event  = a_mslstevent;
		g_checkstate    = a_checkstate; 
	}

	public void  p_showesmstypelst( o_mslst a_mslst, boolean a_checkstate, String a_checkedmsidlst, o_mslst_event a_mslstevent)
	{
		g_mslst       = a_mslst;
		g_ms_lst_event = a_mslstevent;
		g_checkstate   = a_checkstate;  
		// For example, with a_checkedmsidlst "12_40", vehicles 12 and 40 become checked and every
		// other vehicle unchecked; outside check mode the flags are left untouched.
		if( g_checkstate  )
		{
			for(int  v_i=0;v_i < g_mslst.f_getmsobjnum(); v_i++ )
			{
				o_msobj v_msobj  = g_mslst.f_getmsobjbyidx(v_i);
				// A vehicle counts as checked when its id is one of the "_"-joined ids.
				if(  o_baseobj.f_checkissepitem(a_checkedmsidlst,"_",v_msobj.g_msid))
				{
					v_msobj.g_seccheckstate   = true;
				}
				else
				{
					v_msobj.g_seccheckstate   = false;
				}			
			}
		}
		p_showgroupinfo(g_mslst.g_firgroup);
	}

	/**
	 * Ids are joined in list order, e.g. checked vehicles 3 and 9 give "3_9"; with none checked
	 * the result is "".
	 */
	public  String  f_getcheckedmsidlst()
	{
		String v_msidlst =  "";
		for(int  v_i=0;v_i < g_mslst.f_getmsobjnum(); v_i++ )
		{
			o_msobj v_msobj  = g_mslst.f_getmsobjbyidx(v_i);
			if( v_msobj.g_seccheckstate  )
			{
				if( v_msidlst.equals("") ) 
				{
					v_msidlst =  v_msobj.g_msid;
				}
				else
				{
					v_msidlst =  v_msidlst + "_" + v_msobj.g_msid;
				}
			}
		}
		return  v_msidlst;
	}

	/**
	 * Expects "id_name", e.g. "5_East": it shows group 5 and puts "East" on the back button. It
	 * then scans the "~"-separated entries of g_groupinfo, at most 99, and stops at the first
	 * empty one. For the entry whose first "_" field is "5", its "#" fields from the second on,
	 * e.g. "7_North", become subgroup rows with paramstr "msgroup#7_North". After that, the
	 * vehicles whose g_groupid is "5" are added.
	 */
	private  void  p_showgroupinfo(String a_groupstr)
	{
		g_showgroup.push(a_groupstr); //1 群组ID  2 群组名称
		String v_firgroupid =  o_baseobj.f_getsepstr(a_groupstr, "_", 1);
		//2增加群组信息
		p_cleardata();
		g_cursecgroupid = v_firgroupid;
		o_baseobj.p_setviewtext(g_activity, R.id.i_btn_msgroupback, o_baseobj.f_getsepstr(a_groupstr, "_", 2) );
		for(int  v_i = 1; v_i <100 ; v_i++  )
		{
			String v_tmpstr = o_baseobj.f_getsepstr(g_mslst.g_groupinfo, "~", v_i);	
			if( v_tmpstr.equals("") )
			{	
				break;
			}
			if(v_firgroupid.equals(o_baseobj.f_getsepstr(v_tmpstr,"_",1)) )
			{
				for(int  v_idx = 2; v_idx <100 ; v_idx++  )
				{
					String v_tmpgroupstr = o_baseobj.f_getsepstr(v_tmpstr, "#", v_idx);	
					if( v_tmpgroupstr.equals("") )
					{	
						break;
					}
					p_addlistitem(R.drawable.btn_mslist,  o_baseobj.f_getsepstr(v_tmpgroupstr, "_",2) , "",  R.drawable.btn_arrowblue_right, "msgroup#" + v_tmpgroupstr);					
				}
			}
		}				
		//增加车辆信息
		ApplicationInfo appInfo = g_activity.getApplicationInfo(); 
		// Vehicles are taken from g_mslst, matched on g_groupid.
		for(int  v_j = 0; v_j <g_mslst.f_getmsobjnum(); v_j++ )
		{
			o_msobj v_msobj  = g_mslst.f_getmsobjbyidx(v_j);
			if( v_msobj.g_groupid.equals(v_firgroupid) )
			{
				String  v_imgname = v_msobj.f_getesmaplistimgtype();
				// The icon is looked up by drawable name in the app package; an unknown name
				// yields 0.
				int resID  = g_activity.getResources().getIdentifier(v_imgname, "drawable", appInfo.packageName);
				p_addlistitem(resID,  v_msobj.g_msname , "",  R.drawable.btn_info, "msobj#" + v_msobj.g_msid);
			}
		}	
		p_reflashshow(); 
	}

	/**
	 * Names match case-insensitively because both sides are upper-cased. Phone and IMEI only match
	 * when the key is longer than 2 characters, and they are compared as typed. Then, if
	 * a_isselfms is true, vehicles with g_isselfms 0 are dropped; if it is false, vehicles with
	 * g_isselfms 1 are dropped. The stack is not touched, so search results are never pushed.
	 */
	private  void  p_showqrymslst(String  a_keystr, boolean  a_isselfms)
	{
		String v_keystr  =  a_keystr.toUpperCase();
		p_cleardata();
		ApplicationInfo appInfo = g_activity.getApplicationInfo();
		for(int  v_j = 0; v_j <g_mslst.f_getmsobjnum(); v_j++ )
		{
			o_msobj v_msobj  = g_mslst.f_getmsobjbyidx(v_j);		
			boolean v_addflag      = false;
			String v_msname         = v_msobj.g_msname.toUpperCase();
			if(  v_msname.indexOf(v_keystr)  >-1)
			{
				v_addflag = true;
			}
			else if( a_keystr.length() >2 && v_msobj.g_msphone.indexOf(a_keystr )  > -1 )
			{
				v_addflag = true;
			}
			else if( a_keystr.length() >2 && v_msobj.g_msimei.indexOf(a_keystr )  > -1 )
			{
				v_addflag = true;
			}	
			if( a_isselfms )
			{
				if( v_msobj.g_isselfms ==  0 )
				{
					v_addflag = false;
				} 
			}
			if( a_isselfms ==false)
			{
				if( v_msobj.g_isselfms ==  1 )
				{	
					v_addflag = false;
				}
			}
			if( v_addflag )
			{
				int  v_state = v_msobj.f_msstate();
                // The icon name is built from the state, e.g. state 2 gives "a1027".
                String v_imgname =  "a10"  + v_state +  "7";
                int resID  = g_activity.getResources().getIdentifier(v_imgname, "drawable", appInfo.packageName);
                p_addlistitem(resID,  v_msobj.g_msname , "",  R.drawable.btn_info, "msobj#" + v_msobj.g_msid);
			}	
		}
		p_reflashshow();
	}

	public void p_reflashshow()
	{
		notifyDataSetChanged();   // 更新
	}

	public void p_cleardata()
	{
		g_listdata.clear();
	}

	public String  f_getlistitem_paramstr(int a_itemidx)
	{
		String v_rs = "";
		// Out-of-range indexes give "", so neither routing branch treats the row as a group.
		if( a_itemidx >-1 && a_itemidx < getCount() )
		{
			v_rs = g_listdata.get(a_itemidx).get("paramstr").toString();
		}
		return  v_rs;
	}

	@Override
	public int getCount()   // listview  需要显示的行数   
	{
		return g_listdata.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Row views are recycled through the ViewHolder stored as the tag, so every field must be set
	 * again on each call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder v_holder = null;
		if(convertView == null)
		{
			v_holder = new ViewHolder();		
			convertView = g_inflater.inflate(g_stylexml_rid , null);
			v_holder.g_leftimg    = (ImageView) convertView.findViewById(R.id.i_lv_leftimg);
			v_holder.g_showtext   = (TextView) convertView.findViewById(R.id.i_lv_showtext);
			v_holder.g_showtextex = (TextView) convertView.findViewById(R.id.i_lv_showtextex);
			v_holder.g_rightimg   = (ImageView) convertView.findViewById(R.id.i_lv_rightimg);
			convertView.setTag(v_holder);
		}
		else
		{
			v_holder = (ViewHolder) convertView.getTag();
		}
		int v_imgrid =  Integer.valueOf(g_listdata.get(position).get("leftimgrid").toString());  
		v_holder.g_leftimg.setBackgroundResource(v_imgrid);
		v_holder.g_showtext.setText(g_listdata.get(position).get("showtext").toString());
		v_holder.g_showtextex.setText(g_listdata.get(position).get("showtextex").toString());
		v_imgrid =  Integer.valueOf(g_listdata.get(position).get("rightimgrid").toString()); 
		// 车辆状态控制
		if( g_checkstate )
		{	
			String v_paramstr    = g_listdata.get(position).get("paramstr").toString();
			if( v_paramstr.indexOf("msobj#")  >-1)
			{	
				String v_msid = o_baseobj.f_getsepstr(v_paramstr, "#", 2);
				o_msobj v_msobj    = g_mslst.f_getmsobjbymsid(v_msid);
				if(v_msobj != null)
				{
					if(v_msobj.g_seccheckstate)
					{
						v_holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_check);
					}
					else
					{
						v_holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_uncheck);
					}
				}
				else
				{
					v_holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_check);
				}
			}
			else
			{
				v_holder.g_rightimg.setBackgroundResource(v_imgrid);
			}
			v_holder.g_rightimg.setTag(position);
			v_holder.g_rightimg.setOnClickListener(g_onclick_btn);
		}
		else
		{
			v_holder.g_rightimg.setBackgroundResource(v_imgrid);
		}			
		return convertView;
	}

	private class  o_onclick_btn  implements  View.OnClickListener
	{
		@Override
		public void onClick(View a_v)
		{
			int  v_id  = a_v.getId();
			switch(v_id)
			{
				case  R.id.i_btn_msgroupback:   
				{	
					// With stack [A, B], B is popped and then A is popped and shown, which pushes
					// A again and leaves [A]; with one entry the button does nothing.
					if(  g_showgroup.size() >1) //有一个第一次跳转的信息  存在就不会进行跳转
					{	
						g_showgroup.pop();
						String v_secgroupstr = g_showgroup.pop();
						p_showgroupinfo(v_secgroupstr);
					}
					break;
				}
				case   R.id.i_btn_mscancle:     
				{
					o_baseobj.p_setviewtext(g_activity, R.id.i_edt_msqrykey, "");
					break;
				}
				case   R.id.i_btn_mscheck:      //选择
				{
					// Only in check mode does this act: every vehicle is checked and shown on the
					// map, or unchecked and removed from it; outside check mode nothing changes.
					if( o_baseobj.f_getcheckboxstate(g_activity, R.id.i_btn_mscheck) )
					{
						if( g_checkstate )
						{  
							for(int  v_i=0;v_i < g_mslst.f_getmsobjnum(); v_i++ )
							{
								o_msobj v_msobj  = g_mslst.f_getmsobjbyidx(v_i);
								v_msobj.g_seccheckstate   = true;
								v_msobj.p_showmsobjonmap();
							}
							p_reflashshow();
						}
					}
					else
					{
						if( g_checkstate )
						{  
							for(int  v_i=0;v_i < g_mslst.f_getmsobjnum(); v_i++ )
							{
								o_msobj v_msobj  = g_mslst.f_getmsobjbyidx(v_i);
								v_msobj.g_seccheckstate = false;
								v_msobj.p_delmsobjonmap();
							}
							p_reflashshow();
						}
					} 
					break;
				}	
				case R.id.i_lv_rightimg:    //图标切换
			    {  
					// The tag holds the row position set in getView.
					int v_itemidx    = (Integer) a_v.getTag();
					String v_paramstr = f_getlistitem_paramstr(v_itemidx);
			        // A group row opens that group. A vehicle row toggles its check flag and
			        // reports the new state in check mode; otherwise it reports the click with the
			        // vehicle id.
			        if(o_baseobj.f_getsepstr(v_paramstr, "#", 1).equals("msgroup") )
			        {
			        	p_showgroupinfo(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
					}
			        else
			        {	
				        if( g_checkstate)
				        {   //车辆
				        	String v_msid = o_baseobj.f_getsepstr(v_paramstr, "#", 2);
				        	o_msobj v_msobj    = g_mslst.f_getmsobjbymsid(v_msid);
				        	if(v_msobj.g_seccheckstate)
				        	{
				        		v_msobj.g_seccheckstate = false;
				        	}
				        	else
				        	{
				        		v_msobj.g_seccheckstate = true;
				        	}	
				        	p_reflashshow(); 
				        	g_ms_lst_event.p_msobjcheckonclick(v_msid, v_msobj.g_seccheckstate );
				        }
				        else
				        {
				        	g_ms_lst_event.p_msobjonclick(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
				        }
			        }			    	
			        break;
			    }	
			}
		}
	}

	private class  o_onitemclick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{	
			// The routing matches the right-image click, but in check mode it also records the
			// vehicle as o_runinfo's current vehicle and leaves it checked.
			String v_paramstr = f_getlistitem_paramstr(position);
	        if(o_baseobj.f_getsepstr(v_paramstr, "#", 1).equals("msgroup") )
	        {
	        	p_showgroupinfo(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
			}
	        else
	        {	
		        if( g_checkstate)
		        {   //车辆
		        	String v_msid = o_baseobj.f_getsepstr(v_paramstr, "#", 2);
		        	o_msobj v_msobj    = g_mslst.f_getmsobjbymsid(v_msid);
		        	o_runinfo.g_mslst.g_curctrmsobj = v_msobj;		        	
		        	if(v_msobj.g_seccheckstate)
		        	{
		        		v_msobj.g_seccheckstate = true;
		        	}
		        	else
		        	{
		        		v_msobj.g_seccheckstate = true;
		        	}	
		        	p_reflashshow(); 
		        	g_ms_lst_event.p_msobjcheckonclick(v_msid, v_msobj.g_seccheckstate );
		        }
		        else
		        {
		        	g_ms_lst_event.p_msobjonclick(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
		        }
	        }
		}	
	}

	private class  o_textwatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after)
		{
		}
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count)
		{	
			// The trimmed key is what is searched, and the search runs with a_isselfms false, so
			// vehicles with g_isselfms 1 are excluded.
			String  v_mskey        =   text.toString();
			v_mskey = v_mskey.trim();
			if(v_mskey.equals(""))
			{
				// The group shown before the search comes back (popped, as p_showgroupinfo pushes
				// it again); with none yet, the first group.
				if(!g_cursecgroupid.equals(""))
				{
					p_showgroupinfo(g_showgroup.pop());
				}
				else
				{	
					p_showgroupinfo(g_mslst.g_firgroup);
				}	
			}
			else
			{
				p_showqrymslst(v_mskey,false);
			}
		}
	}

	/**
	 * Holds a row's four views so findViewById runs only once for each inflated row.
	 */
	public final  class  ViewHolder
	{
		public ImageView   g_leftimg;
		public TextView    g_showtext;
		public TextView    g_showtextex;
		public ImageView   g_rightimg;
	}
}
