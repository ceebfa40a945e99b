/*
 * Shows modal dialogs built from layout resources (a menu list, a message, text or number input,
 * yes/no and a wait message) and reports presses back through one o_event callback object. Each
 * show method records a kind tag and the caller's dialog type, then replaces any open dialog
 * through the private p_showdialog. It then binds the shared click listener to the layout's
 * buttons and fills in the localized texts. Only one dialog is held at a time, in g_alertdialog,
 * and the bind, set and get helpers do nothing until a show method has created it. The click
 * listener reads the kind tag to decide whether callbacks receive the typed text or the stored
 * parameter string.
 */
package mivitia;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import jalviro.o_event;
import jalviro.o_inputcheck;
import jalviro.o_lang;

import alvotix.o_publistdata;
import alvotix.o_publistdata_event;

import zzzx.appfun.mainfun.R;

public class o_custdialog {
	
	private Activity g_activity = null;
	private AlertDialog g_alertdialog;
	/**
	 * Kind tag set by each show method; the click listener compares it with "pubinput" to choose
	 * where a callback's parameter string comes from.
	 */
	private String    g_dialogdesc = "msg";
	/**
	 * Handed to the OK callback by non-input dialogs; only the message, check and wait dialogs set
	 * it, so menu and custom dialogs reuse whatever an earlier dialog left.
	 */
	private String    g_paramstr  = "";
	private o_event  g_event = null;
	/**
	 * Caller's label, passed back unchanged in every callback so one o_event can tell dialogs
	 * apart.
	 */
	private String   g_dialogtype = "custdialog";
	private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	private o_mypublistdata_event g_mypublistdata_event = new o_mypublistdata_event();
	/**
	 * Created only by the input variant with a_type 1; otherwise it stays null or keeps an earlier
	 * instance.
	 */
	private o_inputcheck g_inputcheck = null;
	
	public o_custdialog(Activity a_activity,o_event a_event){
		g_activity = a_activity;
		g_event    = a_event;
	}
	private void p_showdialog(int a_layout_rid){
		// Dismissing the previous dialog first means only one dialog is shown, and the field then
		// points at the new one.
		if(g_alertdialog != null){
			g_alertdialog.dismiss();
		}
		View v_view = g_activity.getLayoutInflater ().inflate(a_layout_rid, null);
		AlertDialog.Builder v_builder = new AlertDialog.Builder(g_activity);
		v_builder.setView(v_view);
		g_alertdialog = v_builder.create();
		// Touches outside the dialog do not close it, so the bound buttons are the way to leave.
		g_alertdialog.setCanceledOnTouchOutside(false);
		g_alertdialog.show();
	}
	/** 显示菜单*/
	public o_publistdata f_showmenudialog(String a_dialogtype,int a_lvstyle_rid){
		g_dialogdesc = "pubmenu";
		g_dialogtype = a_dialogtype;
		p_showdialog(R.layout.dialog_pubmenu);
		p_bindclickeventtoview(R.id.i_btn_ok);
		p_bindclickeventtoview(R.id.i_btn_close);
		// The list is looked up on the dialog that was just shown; the caller fills the returned
		// o_publistdata, and item clicks arrive at g_mypublistdata_event.
		ListView v_listview = (ListView)g_alertdialog.findViewById(R.id.i_lv_datalst);
		o_publistdata v_publistdata = new o_publistdata(g_activity,v_listview,a_lvstyle_rid,g_mypublistdata_event);
		p_setviewtext(R.id.i_txt_title,o_lang.f_lang("请选择："));
		// The OK button is labelled as cancel here, yet pressing it still fires
		// p_oncustdialogclick_bntok with g_paramstr.
		p_setviewtext(R.id.i_btn_ok,o_lang.f_lang("取消"));
		return v_publistdata;
	}
	/** 显示自定义布局对话框*/
	public void p_showdialog(String a_dialogtype,int a_layout_rid){
		g_dialogdesc = "cust";
		g_dialogtype = a_dialogtype;
		p_showdialog(a_layout_rid);
		p_bindclickeventtoview(R.id.i_btn_ok);
		p_bindclickeventtoview(R.id.i_btn_close);
	}
	public void p_showpubmsgdialog(String a_dialogtype,String a_msgstr){
		String v_msgstr = o_lang.f_lang(a_msgstr);
		g_dialogdesc = "pubmsg";
		g_dialogtype = a_dialogtype;
		// Cleared so that this dialog's OK callback receives an empty string.
		g_paramstr = "";
		p_showdialog(R.layout.dialog_pubhint);
		p_bindclickeventtoview(R.id.i_btn_ok);
		p_bindclickeventtoview(R.id.i_btn_close);
		p_setviewtext(R.id.i_txt_title,o_lang.f_lang("友情提醒"));
		p_setviewtext(R.id.i_btn_ok,o_lang.f_lang("确定"));
		p_setviewtext(R.id.i_txt_pubhint,v_msgstr);
	}
	public void p_showpubinputdialog(String a_dialogtype,String a_msgstr,String a_defval){
		String v_msgstr = o_lang.f_lang(a_msgstr);
		g_dialogdesc = "pubinput";
		g_dialogtype = a_dialogtype;
		p_showdialog(R.layout.dialog_pubinput);
		p_bindclickeventtoview(R.id.i_btn_ok);
		p_bindclickeventtoview(R.id.i_btn_close);
		p_setviewtext(R.id.i_txt_pubinput,v_msgstr);
		p_setviewtext(R.id.i_edt_pubinput,a_defval);
		p_setviewtext(R.id.i_txt_title,o_lang.f_lang("友情提醒"));
		p_setviewtext(R.id.i_btn_ok,o_lang.f_lang("确定"));
	}
	public void p_showpubinputdialog(String a_dialogtype,String a_msgstr,String a_defval,int a_type){
		String v_msgstr = o_lang.f_lang(a_msgstr);
		g_dialogdesc = "pubinput";
		g_dialogtype = a_dialogtype;
		// a_type 0 loads the numeric input layout, 1 loads the text layout with an o_inputcheck in
		// mode 3 on its edit field, and any other value loads the plain text layout.
		if(a_type==0) {
			p_showdialog(R.layout.dialog_pubnuminput);
		}else if(a_type==1) {
			p_showdialog(R.layout.dialog_pubinput);
			g_inputcheck = new o_inputcheck();
			EditText v_edittext = (EditText)g_alertdialog.findViewById(R.id.i_edt_pubinput);
			g_inputcheck.p_inputcheck(g_activity,v_edittext,3);
		}else{
			p_showdialog(R.layout.dialog_pubinput);
		}
		
		p_bindclickeventtoview(R.id.i_btn_ok);
		p_bindclickeventtoview(R.id.i_btn_close);
		p_setviewtext(R.id.i_txt_pubinput,v_msgstr);
		// Each input layout needs an i_edt_pubinput view, because the OK handler reads the typed
		// text by that id.
		p_setviewtext(R.id.i_edt_pubinput,a_defval);
		p_setviewtext(R.id.i_txt_title,o_lang.f_lang("友情提醒"));
		p_setviewtext(R.id.i_btn_ok,o_lang.f_lang("确定"));
	}
	public void p_showcheckdialog(String a_dialogtype,String a_msgstr,String a_paramstr){
		String v_msgstr = o_lang.f_lang(a_msgstr);
		g_dialogdesc = "pubcheck";
		g_dialogtype = a_dialogtype;
		// Returned on OK; the "no" button goes to the cancel callback with an empty string
		// instead.
		g_paramstr = a_paramstr;
		p_showdialog(R.layout.dialog_pubcheck);
		p_setviewtext(R.id.i_txt_checkdesc,v_msgstr);
		p_bindclickeventtoview(R.id.i_btn_ok);
		p_bindclickeventtoview(R.id.i_btn_close);
		p_bindclickeventtoview(R.id.i_btn_cancle);
		p_setviewtext(R.id.i_txt_title,o_lang.f_lang("友情提醒"));
		p_setviewtext(R.id.i_btn_ok,o_lang.f_lang("是"));
		p_setviewtext(R.id.i_btn_cancle,o_lang.f_lang("否"));
	}
	/** 显示等待对话框*/
	public void p_showpubwaitdialog(String a_dialogtype,String a_msgstr){
		String v_msgstr = o_lang.f_lang(a_msgstr);
		g_dialogdesc = "waitmsg";
		g_dialogtype = a_dialogtype;
		g_paramstr   = "";
		p_showdialog(R.layout.dialog_pubwait);
		// Only cancel is bound, so this dialog closes through the cancel callback or through the
		// caller's p_closedialog.
		p_bindclickeventtoview(R.id.i_btn_cancle);
		p_setviewtext(R.id.i_txt_pubhint,v_msgstr);
		p_setviewtext(R.id.i_btn_cancle,o_lang.f_lang("取消"));
	}
	/** 关闭对话框*/
	public void p_closedialog(){
		if(g_alertdialog != null){
			g_alertdialog.dismiss();
		}
	}
	public void p_bindclickeventtoview(int a_view_rid){
		if(g_alertdialog != null){
			// An id missing from the current layout makes findViewById return null and this call
			// throw.
			View v_view = g_alertdialog.findViewById(a_view_rid);
			v_view.setOnClickListener(g_onclick_btn);	
		}
	}
	public void p_setviewtext(int a_view_rid,String a_textstr){
		if(g_alertdialog != null){
			View v_view = g_alertdialog.findViewById(a_view_rid);
			// Button and EditText are both TextView subclasses, so such views get the same text in
			// more than one branch; an unknown id yields null and matches no branch.
			if(v_view instanceof Button){
				Button v_button = (Button)v_view;
				v_button.setText(a_textstr);
			}
			if(v_view instanceof TextView){
				TextView v_txtview = (TextView)v_view;
				v_txtview.setText(a_textstr);
			}
			if(v_view instanceof EditText){
				EditText v_txtview = (EditText)v_view;
				v_txtview.setText(a_textstr);
			}
		}
	}
	public String f_getviewtext(int a_view_rid){
		String v_rs = "";
		if(g_alertdialog != null){
			// The result is trimmed text, or "" when no dialog exists; the view must be a TextView
			// or the cast fails.
			TextView v_textview = (TextView)g_alertdialog.findViewById(a_view_rid);
			v_rs = v_textview.getText().toString().trim();
		}
		return v_rs;
	}
	public void p_setviewclicktoview(int a_view_rid,View.OnClickListener a_onclicklistener){
		if(g_alertdialog != null){
			View v_view = g_alertdialog.findViewById(a_view_rid);
			v_view.setOnClickListener(a_onclicklistener);
		}
	}
    private class o_onclick_btn implements View.OnClickListener{
    	@Override
		public void onClick(View a_v){
    		int v_rid = a_v.getId();
    		// Without a g_event, no click does anything, not even the close button.
    		if(g_event != null){
    			if(v_rid == R.id.i_btn_close){
    				g_alertdialog.dismiss();
    			}
    			if(v_rid == R.id.i_btn_ok){
    				String v_paramstr = g_paramstr;
    				if(g_dialogdesc.equals("pubinput")){
    					v_paramstr = f_getviewtext(R.id.i_edt_pubinput);
    				}
    				// The callback runs before the dialog closes, so it can still read its views;
    				// if the callback shows another dialog from this object, p_closedialog then
    				// dismisses that new one.
    				g_event.p_oncustdialogclick_bntok(o_custdialog.this,g_dialogtype,a_v,a_v.getId(),v_paramstr);
    				p_closedialog();
    			}
    			if(v_rid == R.id.i_btn_cancle){
    				String v_paramstr = "";
    				if(g_dialogdesc.equals("pubinput")){
    					v_paramstr = f_getviewtext(R.id.i_edt_pubinput);
    				}
    				g_event.p_oncustdialogclick_bntcancle(o_custdialog.this,g_dialogtype,a_v,a_v.getId(),v_paramstr);
    				p_closedialog();
    			}else if(v_rid != R.id.i_btn_ok){
    			    g_event.p_oncustdialogclick(o_custdialog.this,g_dialogtype,a_v,a_v.getId());	
    			}
    		}
    	}
    }
    /**
     * Forwards menu item clicks as menu-item callbacks and then closes the dialog; the other list
     * events are ignored.
     */
    private class o_mypublistdata_event implements o_publistdata_event{

		@Override
		public void p_onlistitemclick(String a_listdatatype, View a_view, int a_itemidx, String a_paramstr) {
			if(g_event != null){
				g_event.p_oncustdialogclick_menuitem(o_custdialog.this, g_dialogtype, a_view, a_itemidx, a_paramstr);
				p_closedialog();
			}
		}
		@Override
		public void p_onrightimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) {
		}
		@Override
		public void p_onleftimgclick(String a_listdatatype, View a_view,int a_itemidx, String a_paramstr) {
		}
		@Override
		public void p_onshowtextclick(String a_listdatatype, View a_view, int a_itemidx,String a_paramstr) {
		}
		@Override
		public void p_onshowtextexclick(String a_listdatatype, View a_view, int a_itemidx,String a_paramstr) {
		}
    }
}
