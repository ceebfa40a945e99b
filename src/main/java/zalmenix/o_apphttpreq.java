/*
 * Builds an XML-like request body from key/value pairs, sends it asynchronously through o_httpreq
 * with itself as the reply Handler, and routes the reply. Parameters must be added before
 * p_asynchttpreq, since the body is passed as it stands then. If the object was built with a
 * Handler, replies are relayed there. If it was built with an o_event, the wait dialog is closed
 * and the event gets an o_apphttpres.
 */
package zalmenix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import jalviro.o_event;

import alvotix.o_httpreq;

import mivitia.o_custdialog;

public class o_apphttpreq extends Handler
{
	private String         g_funcode     = "";
	private String         g_reqdata     = "";
	private o_event        g_event       = null;
	private Handler        g_handler     = null;
	private Context        g_context     = null;
	private o_custdialog   g_custdialog  = null;

	public o_apphttpreq(Context a_context, String a_funcode, Handler a_handler)
	{
		g_funcode        = a_funcode;
		g_handler        = a_handler;
		g_context        = a_context;
	}

	/**
	 * Only this constructor creates the dialog, so a wait hint can only be shown for event-based
	 * requests; the context must be an Activity for the cast.
	 */
	public o_apphttpreq(Context a_context, String a_funcode, o_event a_event)
	{
		g_funcode       = a_funcode;
		g_event         = a_event;
		g_context       = a_context;
		g_custdialog       = new o_custdialog((Activity)g_context, g_event);
	}

	public void p_addparam(String a_paramkey, String a_paramval)
	{
		// Each pair is appended as an element, e.g. ("id","7") then ("n","a") gives
		// "<id>7</id><n>a</n>"; repeated keys are appended again.
		g_reqdata      =  g_reqdata  + "<"  + a_paramkey + ">" + a_paramval + "</" + a_paramkey + ">";
	}

	public String f_getreqdata()
	{
		return g_reqdata;
	}

	public void p_asynchttpreq(boolean a_isshowwaithint)
	{
		if(a_isshowwaithint==true&&g_custdialog!=null)
		{
			g_custdialog.p_showpubwaitdialog("httpreq", "正在通信，请稍候......");
		}
		// Passing this as the handler makes the reply arrive in handleMessage below.
		o_httpreq.p_asynchttpreq(g_funcode, g_reqdata, this);
	}

	@Override
	public void handleMessage(Message msg)    
	{
		super.handleMessage(msg); 
		// Made with a Handler: the reply goes on to that handler as it came.
		if(g_event==null)
		{
			g_handler.sendMessage(Message.obtain(msg));
			return;
		}
		g_custdialog.p_closedialog();
		// The reply Bundle is wrapped so the event reads funcode, state and node values rather
		// than raw keys.
		o_apphttpres v_apphttpres = new  o_apphttpres(msg.getData());
		g_event.p_onhttpres(v_apphttpres);
	}
	
}
