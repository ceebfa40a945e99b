/*
 * Wraps a reply Bundle: it keeps the function code and the raw response text, sets g_resstate only
 * when resflag is "1", and reads single nodes out of the response text through o_baseobj.
 */
package zalmenix;

import android.app.Activity;
import android.os.Bundle;

import jalviro.o_baseobj;

public class o_apphttpres
{
	public   String   g_funcode          =  "";
	public   boolean  g_resstate         =  false;
	private  String   g_resdata          =  "";

	public o_apphttpres(Bundle a_bundle)
	{
		g_funcode  =  a_bundle.getString("funcode");
		String  v_resflag = a_bundle.getString("resflag");
		g_resdata =  a_bundle.getString("resdata");
		if(v_resflag.equals("1") ) 
		{
			g_resstate = true;
		}		
	}

	public  String  f_getnodeval(String a_nodename)
	{
		// Node text is trimmed, so surrounding whitespace in the reply is dropped.
		return    o_baseobj.f_getnodestr(g_resdata, a_nodename).trim();
	}

	public void p_showresdata(Activity a_activity)
	{
		o_baseobj.p_showmessage_delay(a_activity, g_resdata, 3);  
	}
			
}
