/*
 * An Activity that hides the window title when created and holds its own listener and handler
 * objects for list items, buttons, dialog buttons and network replies. o_httpreqhandler builds an
 * o_apphttpres from each message. When g_resstate is true it branches on g_funcode; otherwise it
 * passes the reply's "errinfo" node and 3 to o_baseobj.p_showmessage_delay. o_myevent is the
 * o_event-based variant, and its OK and cancel callbacks close the custom dialog before anything
 * else.
 */
package modeclass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import jalviro.o_baseobj;
import jalviro.o_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

public class o_modeclass extends Activity {

	private o_onitemclick g_onitemclick = new o_onitemclick();
	private o_onclick_btn g_onclick_btn = new o_onclick_btn();
	private o_ondialogclick_btn g_ondialogclick_btn = new o_ondialogclick_btn();
	/**
	 * These objects are built with the Activity. The no-argument Handler constructor binds
	 * g_httpreqhandler to the Looper of the thread that constructs the Activity.
	 */
	private o_httpreqhandler g_httpreqhandler = new o_httpreqhandler();

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature must come before any content view is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void onActivityResult(int requestcode, int resultcode, Intent data) {

	}

	/**********************************
	 * 对话框按钮事件
	 **********************************/
	private class o_ondialogclick_btn implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Every button only closes the dialog.
			dialog.dismiss();
		}
	}

	/**********************************
	 * 列表项选择事件
	 **********************************/
	private class o_onitemclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position, long a_id) {

		}
	}

	/**********************************
	 * 事件体
	 **********************************/
	private class o_onclick_btn implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/******************************************
	 * 网络请求应答
	 *****************************************/
	private class o_httpreqhandler extends Handler {
		public o_httpreqhandler() {
			super();
		}

		public o_httpreqhandler(Looper a_Looper) {
			super(a_Looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			/**************************************
			 * 获取应答及数据
			 *************************************/
			o_apphttpres v_apphttpres = new o_apphttpres(msg.getData());
			if (v_apphttpres.g_resstate) {
				/**************************************
				 * 根据功能代码处理应答
				 ************************************/
				if (v_apphttpres.g_funcode.equals("xxxxxxx")) {
				}
			} else
				o_baseobj.p_showmessage_delay(o_modeclass.this, v_apphttpres.f_getnodeval("errinfo"), 3);
		}
	}

	/********************************************
	 * 消息处理器
	 *******************************************/
	private class o_myevent extends o_event {

		@Override
		public void p_onviewclick(View a_view, int a_view_rid) {
		}

		@Override
		public void p_oncustdialogclick(o_custdialog a_custdialog, String a_dialogtype, View a_view,
				int a_clickview_rid) {
		}

		@Override
		public void p_ondialogclick(DialogInterface dialog, int which) {
		}

		@Override
		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog, String a_dialogtype, View a_view,
				int a_clickview_rid, String a_paramstr) {
			// Closing first means the dialog is gone whatever type is handled; a_dialogtype then
			// selects any follow-up action.
			a_custdialog.p_closedialog();
			if (a_dialogtype.equals("appclosecheck")) {
			}
		}

		@Override
		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog, String a_dialogtype, View a_view,
				int a_clickview_rid, String a_paramstr) {
			a_custdialog.p_closedialog();
		}

		@Override
		public void p_onhttpres(o_apphttpres a_apphttpres) {
			if (a_apphttpres.g_resstate) {

			}
		}

		@Override
		public void p_oneventmsg(String a_eventtype, String a_eventparamstr) {

		}

		@Override
		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog, String a_dialogtype, View a_view,
				int a_menuidx, String a_paramstr) {
			
		}
	}
}
