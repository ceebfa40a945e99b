/*
 * Callback that a grid adapter calls when a cell is tapped.
 */
package alvotix;

import android.view.View;

public interface o_pubgriddata_event {   //自定义接口
	   
	   void p_ongriditemclick(String a_griddatatype,View a_view,int a_itemidx,String a_itemparamstr);    //单元格点击回调
	   
}
