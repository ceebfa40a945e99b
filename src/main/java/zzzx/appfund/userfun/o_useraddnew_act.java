/*
 * Creates a new account from an alias, nickname, phone and account type. onCreate picks one of two
 * layouts by o_lang.g_lang, passes the visible texts to o_lang.p_lang, and makes the radio group
 * keep g_usertypename equal to the label of the checked button. On submit the label is mapped to
 * type code "1" or "0", the alias, nickname and code are checked for emptiness, and a "600016"
 * request is sent with the dealer and enterprise ids from o_runinfo. A successful reply finishes
 * the activity with code 100 and shows a confirmation; a failed one shows the server's "errinfo".
 */
package zzzx.appfund.userfun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jalviro.o_baseobj;
import jalviro.o_event;
import jalviro.o_intent;
import jalviro.o_lang;

import mivitia.o_custdialog;

import zalmenix.o_apphttpreq;
import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

//新增用户
public class o_useraddnew_act extends Activity 
{
	/**
	 * Holds the two type buttons; its change listener is the only place that updates
	 * g_usertypename after onCreate.
	 */
	private RadioGroup g_rdg;
	private String g_useridex = "";
	private String g_username = "";
	private String g_userphone = "";
	/**
	 * Stays "" until the chosen label matches one of the two translated type names, and an empty
	 * code blocks the submit.
	 */
	private String g_usertypecode = "";
	private String g_usertypename = "";
    private o_onclick_btn g_onclick_btn = new o_onclick_btn();
  	private o_myevent g_myevent = new o_myevent();
  	
  	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A positive g_lang selects o_useraddnewen_act; zero or a negative value selects the
        // default layout.
        if(o_lang.g_lang>0){
        	setContentView(R.layout.o_useraddnewen_act);
        }else{
              	setContentView(R.layout.o_useraddnew_act);
        }
     
        o_baseobj.p_setviewtext(this, R.id.i_txt_title, "新增账号");
        g_rdg = (RadioGroup) findViewById(R.id.i_radioGroup_type);
       
        //用户事件
        int []v_rid_viewlst = {R.id.i_btn_back, R.id.i_btn_newuser};
        o_baseobj.p_bindclickeventtoview(this, v_rid_viewlst, g_onclick_btn);
     
        int[] v_rid_txtlst = {R.id.i_txt_title, R.id.i_txt_adda, R.id.i_txt_addb, R.id.i_txt_addc,
        		R.id.i_radioButton_mana, R.id.i_radioButton_nomal, R.id.i_btn_newuser};
        // This runs before the radio labels are read below, and those labels are later compared
        // with o_lang.f_lang results, so both must come from the same translation for the type
        // mapping to match.
        o_lang.p_lang(this, v_rid_txtlst);
       
        final RadioButton v_rb = (RadioButton)findViewById(R.id.i_radioButton_mana);
        // The admin button's label is the starting value, so the type counts as admin until the
        // radio group reports a change.
        g_usertypename = (String) v_rb.getText();
        
        g_rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        	public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the admin button is treated as the normal-user button.
				if(group.getCheckedRadioButtonId() == R.id.i_radioButton_mana){
					g_usertypename = (String) v_rb.getText();
				}else{
					final RadioButton v_rb_nomal = (RadioButton)findViewById(R.id.i_radioButton_nomal);
					g_usertypename = (String) v_rb_nomal.getText();
				}
			}
		});
    }
    
    //按钮事件类
    private class o_onclick_btn implements View.OnClickListener {
            public void onClick(View a_v) {
           	int v_id = a_v.getId();
        	switch (v_id) {
            case R.id.i_btn_back:
            	o_intent.p_finishactivity(o_useraddnew_act.this, 100, "");
                break;
                case R.id.i_btn_newuser:
                	g_useridex = o_baseobj.f_getviewtext(o_useraddnew_act.this, R.id.i_edt_exname);
                	g_username = o_baseobj.f_getviewtext(o_useraddnew_act.this, R.id.i_edt_username);
                	g_userphone = o_baseobj.f_getviewtext(o_useraddnew_act.this, R.id.i_edt_userphone);
                	// The admin label gives code "1" and the normal label gives "0", and the name
                	// is reset to the same f_lang string; if neither matches, the code keeps its
                	// previous value, which is "" on the first try.
                	if(g_usertypename.equals(o_lang.f_lang("管理员")))
                	{g_usertypecode = "1"; g_usertypename = o_lang.f_lang("管理员");}
                	else if(g_usertypename.equals(o_lang.f_lang("普通用户")))
                	{g_usertypecode = "0"; g_usertypename = o_lang.f_lang("普通用户");}
                	
                	// The phone is not checked, so an empty phone is sent as "".
                	if(g_useridex.equals("") || g_username.equals("") || g_usertypecode.equals("")){
                		o_baseobj.p_showmessage_delay(o_useraddnew_act.this, "别名、昵称、账号类别不能为空!", 3);
                		break;
                	}
                	
                	 o_apphttpreq v_apphttpreq = new o_apphttpreq(o_useraddnew_act.this, "600016", g_myevent);
                     // The dealer and enterprise ids come from global run info rather than from
                     // the form, and newuserclass is always "1".
                     v_apphttpreq.p_addparam("jxsid", o_runinfo.g_jxsid);
                     v_apphttpreq.p_addparam("newesid", o_runinfo.g_esid);
                     v_apphttpreq.p_addparam("newuseridex", g_useridex);
                     v_apphttpreq.p_addparam("newuserclass", "1");
                     v_apphttpreq.p_addparam("newusername", g_username);
                     v_apphttpreq.p_addparam("newusertypecode", g_usertypecode);
                     v_apphttpreq.p_addparam("newusertypename", g_usertypename);
                     v_apphttpreq.p_addparam("newuserphone", g_userphone);
                     // This screen passes false to p_asynchttpreq, while the other two screens
                     // pass true.
                     v_apphttpreq.p_asynchttpreq(false);
                
                	break;
            }
        }
     }
        
    //返回键事件
    public boolean onKeyDown(int a_keycode, KeyEvent a_event) 
	{
		boolean v_result;
		// Finishes with code 100 like the back button and returns false without calling super.
		if(a_keycode == KeyEvent.KEYCODE_BACK)
		{
			o_intent.p_finishactivity(this, 100, "");
			v_result = false;
		}
		else
		{
			v_result = super.onKeyDown(a_keycode, a_event);
		}
		return v_result;
	}
	
    //事件处理函数
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	private class o_myevent extends o_event 
	{
		public void p_onhttpres(o_apphttpres a_apphttpres)
		{
			// On code "600016" the activity is finished with 100 first, and the confirmation is
			// then shown through the same activity.
			if(a_apphttpres.g_resstate){
					if(a_apphttpres.g_funcode.equals("600016")){						
						o_intent.p_finishactivity(o_useraddnew_act.this,100, "");
						o_baseobj.p_showmessage_delay(o_useraddnew_act.this, "新增账号成功！", 3);
					}
					return ;
				}
		   // Any failed reply, whatever its code, shows the server's "errinfo" text.
		   o_baseobj.p_showmessage_delay(o_useraddnew_act.this, a_apphttpres.f_getnodeval("errinfo"), 3);	
		}		
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr){}
		public void p_onviewclick(View a_view, int a_view_rid){}
		public void p_ondialogclick(DialogInterface a_dialoginterface, int a_btnidx){}
		public void p_oncustdialogclick(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid){}
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_menuidx, String a_paramstr){}
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr){ a_custdialog.p_closedialog();}
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog, String a_dialogtype, View a_view, int a_clickview_rid, String a_paramstr)
		{
			 a_custdialog.p_closedialog();
			 if(a_dialogtype.equals("appclosecheck")){
			 }
		}
	}
}
