/*
 * Declares the callbacks o_publistdata invokes, one for each tappable part and one for the whole
 * row, each receiving the list type label, the tapped view, the row index and that row's paramstr.
 */
package alvotix;

import android.view.View;

public interface o_publistdata_event {
	public void p_onleftimgclick(String a_listdatatype,View a_v,int a_itemidx,String a_paramstr );
	public void p_onshowtextclick(String a_listdatatype,View a_v,int a_itemidx,String a_paramstr)    ;
	public void p_onshowtextexclick(String a_listdatatype,View a_v,int a_itemidx,String a_paramstr)    ;
	public void p_onrightimgclick(String a_listdatatype,View a_v,int a_itemidx,String a_paramstr)    ;
	public void p_onlistitemclick(String a_listdatatype,View a_v,int a_itemidx,String a_paramstr)    ;
}
