/*
 * Adapter that shows a fixed-length array of strings as white text on dark gray, 50px high.
 * p_initlistdata must be called before the adapter is used, or getCount throws
 * NullPointerException. Entries never set stay null and show as blank. getView ignores convertView
 * and builds a new TextView each time.
 */
package alvotix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class o_gridview_data extends BaseAdapter {
    private Context context;
    private String[] g_listdata;
    
    
    public o_gridview_data(Context context) {
        this.context = context;
    }

    public void p_initlistdata(int a_len){
    	g_listdata = new String[a_len];
    }
    
    public void p_setlistdatabyidx(int a_idx,String a_val){
    	g_listdata[a_idx] = a_val;
    }
    
    @Override
    public int getCount() {
        return g_listdata.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	TextView result=new TextView(context);
    	result.setText(g_listdata[position]);
    	result.setTextColor(Color.WHITE);
    	result.setTextSize(14);
    	result.setLayoutParams(new AbsListView.LayoutParams(     
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)));     
    	result.setGravity(Gravity.LEFT);
    	result.setBackgroundColor(Color.DKGRAY);
        return result;
    }
}
