/*
 * Backs a ListView whose rows each show a left image, two lines of text and a right image, keeping
 * every row as a map of string values in g_listdata. Callers add, replace or remove rows through
 * the p_ methods and then call p_reflashshow, because none of the mutators notifies the list by
 * itself. getView inflates the given row layout and fills it from the row's map. For each part
 * enabled by a p_setviewclick_ call, it also tags the view with its row position and attaches the
 * shared o_onclick_btn listener. Row taps go through o_onitemclick and part taps through
 * o_onclick_btn, and both pass the list type label, the row index and that row's paramstr to the
 * o_publistdata_event callback when one was given.
 */
package alvotix;

import android.app.Activity;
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

import jalviro.o_lang;

import zzzx.appfun.mainfun.R;

public class o_publistdata extends BaseAdapter {
	/**
	 * Layout resource inflated for each row; it must contain views with the ids i_lv_leftimg,
	 * i_lv_showtext, i_lv_showtextex and i_lv_rightimg, which getView looks up and fills.
	 */
	private int g_stylexml_rid=0;
	private ListView g_publistview=null;
	/**
	 * Per-part click switches stay off until the matching p_setviewclick_ method is called;
	 * getView reads them, so only rows bound after that call get listeners.
	 */
	private boolean g_clickleftimgstate=false;
	private boolean g_clickrightimgstate=false;
	private boolean g_clickshowtextexstate=false;
	private boolean g_clickshowtextstate=false;
	
	/**
	 * Label passed as the first argument of every event callback, so one handler can tell several
	 * lists apart; p_setlistdatatype replaces it.
	 */
	private String g_listdatatype="listdata";
	
	private o_publistdata_event  g_publistdata_event=null;
	
	private LayoutInflater g_inflater;
	/**
	 * One map per row with the keys leftimgrid, showtext, showtextex, rightimgrid and paramstr;
	 * image ids are kept as decimal strings and parsed back in getView.
	 */
	public List<Map<String, Object>> g_listdata;
	private o_onclick_btn g_onclick_btn=new o_onclick_btn();
	private o_onitemclick g_onitemclick=new o_onitemclick();
	private Activity g_activity;
	public ImageView g_leftimg;
	public TextView g_showtext;
	public TextView g_showtextex;
	public ImageView g_rightimg;
	
	/**
	 * Looks up the ListView by id in the activity, so the activity's content view must already be
	 * set, then attaches this adapter and the row click listener; setItemsCanFocus(false) keeps
	 * focus off the row's child views.
	 */
	public o_publistdata(Activity a_activity,int a_lv_rid,int a_stylexml_rid,o_publistdata_event a_publistdata_event){
		g_inflater=LayoutInflater.from(a_activity);
		g_listdata=new ArrayList<Map<String,Object>>();
		g_activity=a_activity;
		g_stylexml_rid=a_stylexml_rid;
		  
		g_publistview=(ListView) g_activity.findViewById(a_lv_rid); 
		g_publistview.setAdapter(this);
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);
		g_publistdata_event=a_publistdata_event;
	}
	/**
	 * Same wiring as the other constructor, for a ListView the caller already holds.
	 */
	public o_publistdata(Activity a_activity,ListView a_listview,int a_stylexml_rid,o_publistdata_event a_publistdata_event){
		g_inflater=LayoutInflater.from(a_activity);
		g_listdata=new ArrayList<Map<String,Object>>();
		g_stylexml_rid=a_stylexml_rid;
		  
		g_publistview=a_listview; 
		g_publistview.setAdapter(this);
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);
		g_publistdata_event=a_publistdata_event;
	}
	
	
	/**
	 * Removes by index with no bounds check, unlike the setters, so an index outside 0..size-1
	 * throws IndexOutOfBoundsException.
	 */
	public void p_dellistitem(int a_itemidx){
		g_listdata.remove(a_itemidx);
	}
	//此方法用来向listview中添加一行内容
	public void p_addlistitem(int a_leftimgrid,String a_showtext,String a_showtextex,int a_rightimgrid,String a_paramstr) {
		// Both texts pass through o_lang.f_lang before they are stored, and image ids are stored
		// as strings, e.g. 5 becomes "5".
		String v_showtext=o_lang.f_lang(a_showtext);
		String v_showtextex=o_lang.f_lang(a_showtextex);
		Map<String, Object> v_map = new HashMap<String, Object>();
		v_map.put("leftimgrid", String.valueOf(a_leftimgrid));
		v_map.put("showtext", v_showtext);
		v_map.put("showtextex", v_showtextex);
		v_map.put("rightimgrid", String.valueOf(a_rightimgrid));
		v_map.put("paramstr", a_paramstr);
		g_listdata.add(v_map);
	}
	
	//此方法用来向listview中添加一行内容;置顶方式
	public void p_addlistitem_top(int a_leftimgrid,String a_showtext,String a_showtextex,int a_rightimgrid,String a_paramstr) {
		String v_showtext=o_lang.f_lang(a_showtext);
		String v_showtextex=o_lang.f_lang(a_showtextex);
		Map<String, Object> v_map = new HashMap<String, Object>();
		v_map.put("leftimgrid", String.valueOf(a_leftimgrid));
		v_map.put("showtext", v_showtext);
		v_map.put("showtextex", v_showtextex);
		v_map.put("rightimgrid", String.valueOf(a_rightimgrid));
		v_map.put("paramstr", a_paramstr);
		// Inserting at 0 shifts every existing row down by one, so an index kept from before the
		// call now points one row further.
		g_listdata.add(0,v_map);
		int v_num=0;
		// Caps the list at 100 rows by dropping rows from the end: with 100 rows before the insert
		// there are 101 after it, and the last one is removed.
		while(g_listdata.size()>100&&v_num<50){
			g_listdata.remove(g_listdata.size()-1);
		}
	}
	
	//此方法用来刷新listview
	public void p_reflashshow() {
		// Must follow any add, set, remove or clear for the ListView to redraw with the new data.
		this.notifyDataSetChanged();
	}
	public void   p_cleardata() {
		g_listdata.clear();
	}
	
	/**
	 * Replaces all five values of an existing row and ignores indexes outside 0..getCount()-1;
	 * unlike the add methods, it stores the texts as given, without the o_lang.f_lang pass.
	 */
	public void p_setlistitem(int a_itemidx,int a_leftimgrid,String a_showtext,String a_showtextex,int a_rightimgrid,String a_paramstr){
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			g_listdata.get(a_itemidx).put("leftimgrid", String.valueOf(a_leftimgrid));
			g_listdata.get(a_itemidx).put("showtext", a_showtext);
			g_listdata.get(a_itemidx).put("showtextex", a_showtextex);
			g_listdata.get(a_itemidx).put("rightimgrid", String.valueOf(a_rightimgrid));
			g_listdata.get(a_itemidx).put("paramstr", a_paramstr);
		}
	}
	
	public void p_setlistdatatype(String a_listdatatype){
		g_listdatatype=a_listdatatype;
	}
	/**
	 * The single-field setters below follow the same bounds rule and leave the row's other keys
	 * unchanged.
	 */
	public void p_setlistitem_leftimgrid(int a_itemidx,int a_leftimgrid){
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			g_listdata.get(a_itemidx).put("leftimgrid", String.valueOf(a_leftimgrid));
		} 
	}
	public void p_setlistitem_showtext(int a_itemidx,String a_showtext){
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			g_listdata.get(a_itemidx).put("showtext", a_showtext);
		} 
	}
	public void p_setlistitem_showtextex(int a_itemidx,String a_showtextex){
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			g_listdata.get(a_itemidx).put("showtextex", a_showtextex);
		} 
	}
	public void p_setlistitem_rightimgrid(int a_itemidx,int a_rightimgrid){
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			g_listdata.get(a_itemidx).put("rightimgrid", String.valueOf(a_rightimgrid));
		} 
	}
	public void p_setlistitem_paramstr(int a_itemidx,String a_paramstr){
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			g_listdata.get(a_itemidx).put("paramstr", a_paramstr);
		}
	}
	
	/**
	 * Makes the left image a click target in rows drawn after this call.
	 */
	public void p_setviewclick_leftimg(){
		g_clickleftimgstate=true;
	}
	
	public void p_setviewclick_rightimg(){
		g_clickrightimgstate=true;
	}
	public void p_setviewclick_showtextex(){
		g_clickshowtextexstate=true;
	}
	public void p_setviewclick_showtext(){
		g_clickshowtextstate=true;
	}
	/**
	 * Returns the empty string when the index is out of range, e.g. -1 or getCount().
	 */
	public String f_getlistitem_paramstr(int a_itemidx){
		String v_rs="";
		if(a_itemidx>-1&&a_itemidx<this.getCount() ){
			v_rs=g_listdata.get(a_itemidx).get("paramstr").toString();
		}
		return v_rs;
	}
	
	public int f_getlistitemcount(){
		return  g_listdata.size()   ;
	}
	
	@Override
	public int getCount() {
		//返回ListView Item条目的总数 
		return g_listdata.size() ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		//初始化布局
		ViewHolder v_holder;  
		// A recycled row arrives with its ViewHolder stored as its tag, which skips the
		// findViewById lookups; a new row is inflated without a parent and caches its four child
		// views.
		if(convertView==null){
			v_holder=new ViewHolder();
			
			convertView=g_inflater.inflate(g_stylexml_rid,null);  
			v_holder.g_leftimg=(ImageView) convertView.findViewById(R.id.i_lv_leftimg);
			v_holder.g_showtext=(TextView) convertView.findViewById(R.id.i_lv_showtext);
			v_holder.g_showtextex=(TextView) convertView.findViewById(R.id.i_lv_showtextex);
			v_holder.g_rightimg=(ImageView) convertView.findViewById(R.id.i_lv_rightimg);
			  
			convertView.setTag(v_holder);
		}else{
			v_holder=(ViewHolder)convertView.getTag();
		}
		
		// The stored string is parsed back into the resource id, e.g. "5" becomes 5.
		int v_imgrid=Integer.valueOf(g_listdata.get(position).get("leftimgrid").toString());
		v_holder.g_leftimg.setImageResource(v_imgrid);
		if(g_clickleftimgstate){
			// The tag is reset on every bind because a recycled view still carries the position of
			// the row it showed before; o_onclick_btn reads this tag to find the row.
			v_holder.g_leftimg.setTag(position);
			v_holder.g_leftimg.setOnClickListener(g_onclick_btn); 
		}
		
		v_holder.g_showtext.setText(g_listdata.get(position).get("showtext").toString());
		if(g_clickshowtextstate){
			v_holder.g_showtext.setTag(position);
			v_holder.g_showtext.setOnClickListener(g_onclick_btn); 
		}
		
		v_holder.g_showtextex.setText(g_listdata.get(position).get("showtextex").toString());  
		if(g_clickshowtextexstate){
			v_holder.g_showtextex.setTag(position);
			v_holder.g_showtextex.setOnClickListener(g_onclick_btn); 
		}
		
		v_imgrid=Integer.valueOf(g_listdata.get(position).get("rightimgrid").toString());
		v_holder.g_rightimg.setImageResource(v_imgrid);
		if(g_clickrightimgstate){
			v_holder.g_rightimg.setTag(position);
			v_holder.g_rightimg.setOnClickListener(g_onclick_btn); 
		}
		
		return convertView;
	}

	/**
	 * Caches the four child views of one inflated row so getView can refill it without searching.
	 */
	public final class ViewHolder{
		public ImageView g_leftimg;
		public TextView g_showtext;
		public TextView g_showtextex;
		public ImageView g_rightimg;
	}
	/**
	 * Forwards a tap on a whole row to the callback together with that row's paramstr; nothing
	 * happens when no callback was given.
	 */
	private class o_onitemclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position, long a_id) {
            if(g_publistdata_event!=null){
        		// a_position is the clicked row's position, used to look up its paramstr.
        		g_publistdata_event.p_onlistitemclick(g_listdatatype,a_view,a_position,  f_getlistitem_paramstr(a_position))    ;
        	}
        } 
    }	 
	/**
	 * One listener serves all four parts of every row: the view id tells which part was tapped,
	 * and the Integer tag set in getView tells which row.
	 */
	private class o_onclick_btn implements View.OnClickListener {
        @Override
        public void onClick(View a_v) {
            // A view with any other id falls through the switch with no action.
            int v_id = a_v.getId();
            switch(v_id){  
	            case R.id.i_lv_leftimg:
	            	if(g_publistdata_event!=null){
	            		int v_idx=(Integer) a_v.getTag();
	            		g_publistdata_event.p_onleftimgclick(g_listdatatype,a_v,v_idx,f_getlistitem_paramstr(v_idx))    ;
	            	}
	                 break;
	            case R.id.i_lv_showtext:  
	            	if(g_publistdata_event!=null){
	            		int v_idx=(Integer) a_v.getTag();
	            		g_publistdata_event.p_onshowtextclick(g_listdatatype,a_v,v_idx,f_getlistitem_paramstr(v_idx))    ;
	            	}
	                 break;
	            case R.id.i_lv_showtextex:  
	            	if(g_publistdata_event!=null){
	            		int v_idx=(Integer) a_v.getTag();
	            		g_publistdata_event.p_onshowtextexclick(g_listdatatype,a_v,v_idx,f_getlistitem_paramstr(v_idx))    ;
	            	}
	                 break;  
	            case R.id.i_lv_rightimg: 
	            	if(g_publistdata_event!=null){
	            		int v_idx=(Integer) a_v.getTag();
	            		g_publistdata_event.p_onrightimgclick(g_listdatatype,a_v,v_idx,f_getlistitem_paramstr(v_idx))    ;
	            	}
	                break;
	        }
        } 
    }   
}
