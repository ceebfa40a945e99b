/*
 * Shows a single row of date cells in a GridView, with the class acting as its own adapter.
 * p_initsecdatebar fills the entry array, sizes the grid, and binds both this adapter and the
 * caller's click listener. Because the adapter reads that array, p_initsecdatebar has to run
 * before the grid asks for counts or views. Each entry is a "#"-separated string, and the parts
 * that f_getsepstr takes at indices 1 and 2 fill the date and week text cells.
 */
package alvotix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalviro.o_baseobj;

import zzzx.appfun.mainfun.R;

public class o_secdatebar extends BaseAdapter
{
	GridView g_gridView;
	private String  g_datalist[]; 
	Activity g_activity;
	public o_secdatebar(Activity a_Activity)
	{
		g_activity=a_Activity;
	}//end function
    @Override
    public int getCount()
    {
        return g_datalist.length;
    }

    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// Inflates a fresh cell on every call instead of reusing convertView, so no view holder or
    	// tag is kept.
    	View view =LayoutInflater.from(g_activity).inflate(R.layout.cust_gvstyle_qrydate, null);

    	TextView v_txt_datestr=(TextView)view.findViewById(R.id.i_datebar_datestr);
    	TextView v_txt_weekstr=(TextView)view.findViewById(R.id.i_datebar_weekstr);
    	
    	String v_datestr=g_datalist[position];
    	v_txt_datestr.setText(o_baseobj.f_getsepstr(v_datestr,"#",1));
    	v_txt_weekstr.setText(o_baseobj.f_getsepstr(v_datestr,"#",2));
    	return view;
    }//end function

    /*
    函数功能：初始化本次选中的日期信息
    参数说明：offdaynum：偏移日期的数量
	参数说明：onItemClickLister：onItemClick机制回调
    */
    public void p_initsecdatebar(int a_offdaynum, AdapterView.OnItemClickListener a_onitemclick)
    {
    	g_gridView.setOnItemClickListener(a_onitemclick);
    	g_datalist=new  String[a_offdaynum];
    	for(int v_i=0;v_i<a_offdaynum;v_i++)
    	{
    		g_datalist[v_i]="12-26#星期一#2015-12-26";
    	}//end
    	    int size = g_datalist.length;  
    		// The grid width is fixed. With 200-wide columns and 5-wide gaps, 12 entries take
    		// 12*200 + 11*5 = 2455, just under it, and more entries run past it.
    		int gridviewWidth = 2460; 
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);  
    	    g_gridView.setLayoutParams(params); 
    	    g_gridView.setColumnWidth(200);												//设置列表项宽  
    	    g_gridView.setHorizontalSpacing(5); 										//设置列表项水平间距  
    	    g_gridView.setStretchMode(GridView.NO_STRETCH);  
    	    g_gridView.setNumColumns(size); 											//设置列数量=列表集合数  
    	    g_gridView.setAdapter(this);
    }//end function
}//end class
