/*
 * Feeds a GridView from a list of maps, one per cell, each holding a background image resource, a
 * title and a parameter string. The constructor looks up the GridView and attaches this adapter,
 * so the grid is wired as soon as the object exists. Cells added with p_addlistitem or retitled
 * with p_setlistitem_itemtitle are not redrawn until p_reflashshow is called. A tap on a cell
 * button goes through the shared o_viewclick listener, which reads the cell index from the button
 * tag and passes it, with that cell's parameter string and the grid's type label, to the
 * o_pubgriddata_event callback.
 */
package alvotix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalviro.o_baseobj;

import zzzx.appfun.mainfun.R;

public class o_pubgriddata extends BaseAdapter {
       
       private int g_datatype = 0;   //0 表示文字显示在按钮下方的文本上，其他值表示文字显示在按钮上并隐藏文本
	   private LayoutInflater g_inflater;
	   /**
	    * Each map uses keys item_imgrid (an Integer), item_text and item_paramstr; the list is
	    * public, so direct changes also need p_reflashshow.
	    */
	   public List<Map<String, Object>> g_listdata;
	   private int g_stylexml_rid = 0;
	   private GridView g_pubgridview = null;
	   private Activity g_activity;
	   /**
	    * One listener shared by all cell buttons; it tells cells apart by the position stored in
	    * each button's tag.
	    */
	   private o_viewclick g_viewclick = new o_viewclick();
	   private o_pubgriddata_event g_pubgriddata_event = null;
	   private String g_griddatatype = "griddata"; 
	   
	   //a_activity:包含GridView的Activity
	   //a_gv_rid:GridView的资源id
	   //a_stylexml_rid:用于声明单元格内容的
	   //a_pubgriddata_event:用于声明单元格点击事件的
	   public o_pubgriddata(Activity a_activity,String a_griddatatype,int a_gv_rid,int a_stylexml_rid,
			   o_pubgriddata_event a_pubgriddata_event){
		   g_inflater = LayoutInflater.from(a_activity);
		   g_listdata = new ArrayList<Map<String, Object>>();
		   g_activity = a_activity;
		   g_stylexml_rid = a_stylexml_rid;
		   // a_gv_rid must name a GridView in the activity's current layout, otherwise the cast or
		   // the setAdapter call fails.
		   g_pubgridview = (GridView) g_activity.findViewById(a_gv_rid);
		   g_pubgridview.setAdapter(this);
		   g_pubgriddata_event = a_pubgriddata_event;
		   g_griddatatype = a_griddatatype;
	   }
	   
	   public void p_setdatatype(int a_datatype){
		   g_datatype = a_datatype;
	   }
	   public void p_setcolnum(int a_colnum){
		   g_pubgridview.setNumColumns(a_colnum);
	   }
	   //清空数据
	   public void p_cleardata(){
		   g_listdata.clear();
		   notifyDataSetChanged();
	   }
	   //设置item间距
	   public void p_setvspacenum(int a_vspacenum_dip){
		   int v_pxnum = o_baseobj.f_getpxvalbydipval(g_activity, a_vspacenum_dip);
		   g_pubgridview.setVerticalSpacing(v_pxnum);
	   }
	   
	   //添加单元格内容
	   public void p_addlistitem(int a_item_imgrid,String a_itemtitle,String a_itemparamstr){
		   Map<String,Object> v_map = new HashMap<String,Object>();
		   v_map.put("item_imgrid",a_item_imgrid);
		   v_map.put("item_text",a_itemtitle);
		   v_map.put("item_paramstr", a_itemparamstr);
		   g_listdata.add(v_map);
	   }
	   
	   //设置某个item的标题文本
	   public void p_setlistitem_itemtitle(int a_itemidx,String a_itemtitle){
		   // Out-of-range indexes are ignored without any notice.
		   if (a_itemidx>-1 && a_itemidx<this.getCount()){
			   g_listdata.get(a_itemidx).put("item_text", a_itemtitle);
		   }
	   }

	   public void p_reflashshow(){
    	   notifyDataSetChanged();
	   }
	   
	   //返回某个item的参数
	   public String f_getitem_paramstr(int a_itemidx){
		   String v_rs = "";
		   if (a_itemidx>-1 && a_itemidx<this.getCount()){
			   // Returns an empty string for an index outside 0 to count minus 1.
			   v_rs = g_listdata.get(a_itemidx).get("item_paramstr").toString();
		   }
		   return v_rs;
	   }
	   
	   //取出记录项数
	   public int f_getlistitemcount(){
		   return g_listdata.size();
	   }
	   
       public int getCount() {
             return  g_listdata.size();
       }
 
       public Object getItem(int position) {
             return null;
       }
 
       public long getItemId(int position) {
             return position;
       }
 
    
       public View getView(int position, View convertView, ViewGroup parent) {

             o_viewholder v_holder;
             if (convertView == null) {
            	   v_holder = new o_viewholder();
                   // The layout a_stylexml_rid must contain a Button i_btn_gvitem and a TextView
                   // i_txt_gvitem; the holder caches them so recycled views skip findViewById.
                   convertView = g_inflater.inflate(g_stylexml_rid, null);
                   v_holder.g_item_button = (Button) convertView.findViewById(R.id.i_btn_gvitem);
                   v_holder.g_item_text = (TextView) convertView.findViewById(R.id.i_txt_gvitem);
                   convertView.setTag(v_holder);
             } else {
            	   v_holder = (o_viewholder) convertView.getTag();
             }
 
             Integer v_item_imgrid = (Integer) g_listdata.get(position).get("item_imgrid");
             v_holder.g_item_button.setBackgroundResource(v_item_imgrid);
             
             // Stores the position on the button so o_viewclick can recover the cell index when it
             // is tapped.
             v_holder.g_item_button.setTag(position);
             v_holder.g_item_button.setOnClickListener(g_viewclick);
             // Mode 0 puts the title in the text view under the button; any other mode writes it
             // on the button and hides the text view.
             if(g_datatype==0){
                 v_holder.g_item_text.setText(g_listdata.get(position).get("item_text").toString());
             }else{
            	 v_holder.g_item_button.setText(g_listdata.get(position).get("item_text").toString());
            	 v_holder.g_item_text.setVisibility(View.GONE);
             }
             return convertView;
       }
       
       //自定义监听类
       private class o_viewclick implements View.OnClickListener {
       	
       	public void onClick(View a_view) 
   		{
               int v_itemidx   =    (Integer) a_view.getTag();
               //调用监听函数
               if (g_pubgriddata_event != null)
               {
            	   // Nothing happens when no event handler was supplied.
            	   g_pubgriddata_event.p_ongriditemclick(g_griddatatype,a_view,v_itemidx, f_getitem_paramstr(v_itemidx) );
               }
   		}
       }	
       
       //自定义的内部的布局对象
       private final class o_viewholder {
         public Button g_item_button;
         public TextView g_item_text;
       }

}
