/*
 * Routes view clicks, dialog button clicks and Handler messages into abstract callbacks that a
 * subclass implements. onClick(View) passes the view and its id to p_onviewclick, and the dialog
 * onClick forwards to p_ondialogclick. handleMessage turns each message's Bundle into an
 * o_apphttpres for p_onhttpres. One instance can thus serve as the listener for o_dialog's dialogs
 * and as the Handler for its spinner timeout.
 */
package jalviro;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

abstract public class o_event extends Handler implements View.OnClickListener,DialogInterface.OnClickListener{
	public abstract void p_onviewclick(View a_view,int a_view_rid);
	public abstract void p_ondialogclick(DialogInterface dialog, int which);
	public abstract void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_clickview_rid);
	public abstract void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_menuidx,String a_paramstr);
	public abstract void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_clickview_rid,String a_paramstr);
	public abstract void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_clickview_rid,String a_paramstr);
	public abstract void p_oneventmsg(String a_eventtype,String a_eventparamstr);
	/****************************************************************
	 *  网络请求的响应处理事件....
	 ****************************************************************/
	public abstract void p_onhttpres(o_apphttpres a_apphttpres);
	@Override
	public void onClick(View a_view)
	{
		p_onviewclick(a_view, a_view.getId());
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{ 
		p_ondialogclick(dialog, which);
	}
	
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one, or the constructor throws.
	 */
	public o_event(){
		super();
	}
	public o_event(Looper a_Looper){
		super(a_Looper);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		/**************************************
		 * 获取应答及数据
		 *************************************/
		o_apphttpres v_apphttpres = new o_apphttpres(msg.getData());
		p_onhttpres(v_apphttpres);
	}
}
