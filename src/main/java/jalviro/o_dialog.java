/*
 * Shows Android alerts, input prompts, choice lists, toasts, progress spinners and custom-layout
 * dialogs through static methods. Each method that takes a DialogInterface listener first records
 * a type string in g_dialogtype, so one shared listener can call f_getdialogtype or
 * f_getdialogparam to tell which dialog fired. Open dialogs are kept in static fields, and the
 * close and read methods act on whichever dialog was stored last. p_showprocessdialog adds a
 * background timer that posts a timeout message to a Handler unless p_closeprocessdialog or a
 * newer spinner stops it first.
 */
package jalviro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**********************************************************************************************
 * 基础弹出窗类
 *********************************************************************************************/
public class o_dialog {

	/**
	 * Each show method that takes a DialogInterface.OnClickListener overwrites this, so it only
	 * describes the most recent such dialog.
	 */
	private static String                 g_dialogtype             = "";
	private static AlertDialog            g_alertdialog;
	private static AlertDialog            g_inputalert;
	private static EditText               g_inputtext;
	private static Activity               g_inputtextactivity;	
	private static ProgressDialog         g_processdialog;
	/**
	 * volatile because the timer thread reads this and the flag every 100 ms while the UI thread
	 * replaces or clears them.
	 */
	private static volatile ProgressDialog g_processdialog_ex;
	/**
	 * 1 while a p_showprocessdialog timer may still report a timeout, and 0 after the timeout or
	 * p_closeprocessdialog.
	 */
	private static volatile int           g_processbarflag         = 0;	
	/**************************************
	 * 信息提示（单一按钮）
	 *************************************/
	private static Context                g_context                = null;
	
	/**
	 * Must run before p_showmessage_test, whose builder uses the context stored here.
	 */
	public static void  p_initshowmessage_test(Context a_context)
	{
		g_context = a_context;
	}
	public static void  p_showmessage_test(String a_hintstr)
	{
		AlertDialog.Builder v_Builder = new AlertDialog.Builder(g_context);
		v_Builder.setTitle("提示").setMessage(a_hintstr).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { }
		});
		AlertDialog v_Alert = v_Builder.create();
		v_Alert.show();
	}	
	public static void  p_showmessage(Context a_context,String a_hintstr)
	{
		// The OK button's listener does nothing, so a tap only closes the dialog, and
		// setCancelable(false) keeps Back from closing it.
		AlertDialog.Builder v_Builder = new AlertDialog.Builder(a_context);
		v_Builder.setTitle("提示").setMessage(a_hintstr).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { }
		});
		AlertDialog v_Alert = v_Builder.create();
		v_Alert.setCanceledOnTouchOutside(false);
		v_Alert.show();
	}
	public static void  p_showmessage(Context a_context,String a_dialogtype,String a_hintstr,DialogInterface.OnClickListener a_onclickevent)                  
	{         
		g_dialogtype =a_dialogtype;
		AlertDialog.Builder v_Builder = new AlertDialog.Builder(a_context);
		// a_onclickevent receives DialogInterface.BUTTON_POSITIVE for this button, and AlertDialog
		// dismisses itself after the listener returns.
		v_Builder.setTitle("提示").setMessage(a_hintstr).setCancelable(false).setPositiveButton("确定", a_onclickevent);    
		AlertDialog v_Alert = v_Builder.create();
		v_Alert.show();
	}
	public static void  p_showmessage_check(Context a_context,String a_dialogtype,String a_hintstr,DialogInterface.OnClickListener a_onclickevent)
	{ 
	   g_dialogtype = a_dialogtype;
	   String v_hintstr;
	   // Only the message depends on g_lang; the title and both button labels always go through
	   // o_lang.f_lang.
	   if(o_lang.g_lang >0)
	   {
		   v_hintstr = o_lang.f_lang(a_hintstr);
	   }
	   else
	   {
		   v_hintstr = a_hintstr;
	   }
	   AlertDialog.Builder v_Builder = new AlertDialog.Builder(a_context);
	   // Both buttons share a_onclickevent, which tells them apart by which: BUTTON_POSITIVE or
	   // BUTTON_NEGATIVE. This dialog is cancelable, so Back closes it without calling the
	   // listener.
	   v_Builder.setTitle(o_lang.f_lang("提示")).setMessage(v_hintstr).setPositiveButton(o_lang.f_lang("是"), a_onclickevent).setNegativeButton(o_lang.f_lang("否"),a_onclickevent);
	   AlertDialog v_Alert = v_Builder.create();
	   v_Alert.show();
	}
	public static void  p_showmessage_check(Context a_context,String a_dialogtype,String a_hintstr,String a_lbtndesc,String a_rbtndesc,DialogInterface.OnClickListener a_onclickevent)
	{ 
		g_dialogtype = a_dialogtype;
		AlertDialog.Builder v_Builder = new AlertDialog.Builder(a_context);
		// a_lbtndesc labels the positive button and a_rbtndesc the negative one.
		v_Builder.setTitle("提示").setMessage(a_hintstr).setPositiveButton(a_lbtndesc, a_onclickevent).setNegativeButton(a_rbtndesc,a_onclickevent);
		AlertDialog v_Alert = v_Builder.create();
		v_Alert.show();
	}
	public static void  p_showmessage_input(Activity a_activity,String a_dialogtype,String a_hintstr,String a_inputhint,DialogInterface.OnClickListener a_onclickevent)
	{         
		g_dialogtype       = a_dialogtype;
		g_inputtextactivity= a_activity;
		// Each call creates a new EditText and replaces the stored one, so f_dialoginputtext reads
		// the latest prompt.
		g_inputtext    = new EditText(a_activity);
		g_inputtext.setHint(a_inputhint);
		// OK and Cancel both reach a_onclickevent, and that listener reads the entry through
		// f_dialoginputtext. That call works only while these static fields still refer to this
		// prompt.
		g_inputalert   = new AlertDialog.Builder(a_activity).setTitle(a_hintstr).setView(g_inputtext).setPositiveButton("确定", a_onclickevent).setCancelable(false).setNegativeButton("取消", a_onclickevent).create();
		g_inputtext.setText("");
		g_inputalert.show();
	}
	public static void  p_showmessage_input(Activity a_activity,String a_dialogtype,String a_hintstr,String a_inputhint,String a_definput,DialogInterface.OnClickListener a_onclickevent)
	{         
		g_dialogtype       = a_dialogtype;
		g_inputtextactivity= a_activity;
		g_inputtext    = new EditText(a_activity);
		g_inputtext.setText(a_definput);//装入默认的输入内容
		g_inputtext.setHint(a_inputhint);
		g_inputalert   = new AlertDialog.Builder(a_activity).setTitle(a_hintstr).setView(g_inputtext).setPositiveButton("确定", a_onclickevent).setCancelable(false).setNegativeButton("取消", a_onclickevent).create();
		g_inputalert.show();
	}
	public static void  p_showmessage_inputnumber(Activity a_activity,String a_dialogtype,String a_hintstr,String a_inputhint,DialogInterface.OnClickListener a_onclickevent)
	{         
		g_dialogtype       = a_dialogtype;
		g_inputtextactivity= a_activity;
		g_inputtext    = new EditText(a_activity);
		// TYPE_CLASS_PHONE brings up the phone keypad, which also offers symbols such as + * #,
		// not digits alone.
		g_inputtext.setInputType(InputType.TYPE_CLASS_PHONE);	
		g_inputtext.setHint(a_inputhint);
		g_inputalert   = new AlertDialog.Builder(a_activity).setTitle(a_hintstr).setView(g_inputtext).setPositiveButton("确定", a_onclickevent).setCancelable(false).setNegativeButton("取消", a_onclickevent).create();
		g_inputtext.setText("");
		g_inputalert.show();
	}

	public static String  f_dialoginputtext(){
		String  v_rsstr;
		// Returns "" when no input prompt has been shown yet.
		if(g_inputtext==null || g_inputtextactivity==null)
		{
			v_rsstr = "";
		}
		else
		{
	     	// The keyboard is hidden through the activity that showed the prompt, before the
	     	// dialog closes.
	     	o_baseobj.p_hidekeyboard(g_inputtextactivity);
			String  v_tmpstr =g_inputtext.getText().toString();
			//输入框关闭
			g_inputalert.dismiss();
			// Whitespace at both ends is removed: "  12 " gives "12", and an entry of only spaces
			// gives "".
			v_rsstr = v_tmpstr.trim();
		}
		return v_rsstr; 
	}
	
	/**
	 * Hides the keyboard without reading the text or dismissing the prompt.
	 */
	public static void   p_dialoginputhidekey()
	{
		if(g_inputtextactivity!=null && g_inputtext!=null)
		{
			o_baseobj.p_hidekeyboard(g_inputtextactivity);
		}
	}
	/**************************************
	 * 信息显示,延迟xx秒自动关闭
	 *************************************/
	public static void  p_showmessage_delay(Context a_context,String a_hintstr,int a_delaytime)
	{
		// a_delaytime is in seconds: more than 2 shows the toast for the long length.
		Toast v_toast = Toast.makeText(a_context,a_hintstr,a_delaytime>2?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		v_toast.setGravity(Gravity.BOTTOM, 0, 0);
		v_toast.show();
	}
	public static void  p_showmessageontop_delay(Context a_context,String a_hintstr,int a_delaytime)
	{
		Toast v_toast = Toast.makeText(a_context,a_hintstr,a_delaytime>2?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		// Same as p_showmessage_delay, but the toast sits at the top edge, shifted 90 pixels down.
		v_toast.setGravity(Gravity.TOP, 0, 90);
		v_toast.show();
	}	
	/**************************************
	 * 带选择项的对话框选择
	 *************************************/
	public static void p_showsecitem(Context a_context,String a_sectype,String a_title,String a_secitemstr,DialogInterface.OnClickListener a_onclickevent)
   {
		g_dialogtype = a_sectype;
		// "#" separates the items, so "A#B#C" gives three choices; an empty string gives one empty
		// item.
		String[] v_tmpstrarray = a_secitemstr.split("#");
		AlertDialog.Builder v_builder= new AlertDialog.Builder(a_context);   
		// Checked index -1 starts with nothing selected. Item taps call a_onclickevent with the
		// item index (0 and up). The cancel-labelled button is the positive button, so it arrives
		// as BUTTON_POSITIVE (-1). Tapping an item does not close a single-choice dialog.
		v_builder.setTitle(a_title).setSingleChoiceItems(v_tmpstrarray,-1,a_onclickevent).setPositiveButton("取消",a_onclickevent);
		// Kept in g_alertdialog so that p_hidealertdialog can close it after a choice.
		g_alertdialog= v_builder.create();   
		g_alertdialog.show();   
   }	
	public static void p_showsecitem(Context a_context,String a_sectype,String a_secitemstr,DialogInterface.OnClickListener a_onclickevent)
   {
		g_dialogtype = a_sectype;
		String[] v_tmpstrarray = a_secitemstr.split("#");
		AlertDialog.Builder v_builder= new AlertDialog.Builder(a_context);   
		// This dialog has no title or button and is not stored, so p_hidealertdialog cannot close
		// it; the listener's DialogInterface argument is the only handle.
		v_builder.setSingleChoiceItems(v_tmpstrarray,-1,a_onclickevent);
		AlertDialog v_alert= v_builder.create();   
		v_alert.show();   
   }	
	public static String f_getdialogtype()
	{
		// Passes g_dialogtype with separator "#" and index 1 to o_baseobj.f_getsepstr;
		// f_getdialogparam asks for index 2 of the same string.
		return o_baseobj.f_getsepstr(g_dialogtype,"#",1);
	}	
	public static String f_getdialogparam()
	{
		return o_baseobj.f_getsepstr(g_dialogtype,"#",2);
	}	
	public static void p_showprocessdialog_cancel(Context a_context,String a_dialogtype,String a_hintstr,DialogInterface.OnClickListener  a_onclickevent)                  
	{         
		g_dialogtype =a_dialogtype;
		// The earlier spinner is dismissed before the field is replaced, so only one
		// g_processdialog stays open and referenced.
		if(g_processdialog!=null)g_processdialog.dismiss();
		g_processdialog        = new ProgressDialog(a_context);
		g_processdialog.setTitle("提示");
		g_processdialog.setIndeterminate(true);
		g_processdialog.setMessage(a_hintstr);
		g_processdialog.setCancelable(true);   
		// This single-listener setButton fills the positive slot, so a_onclickevent sees
		// BUTTON_POSITIVE; Back cancels the spinner without calling it.
		g_processdialog.setButton("取消",a_onclickevent);
		g_processdialog.setCanceledOnTouchOutside(false);
		g_processdialog.show();//调用 
	}
	public static void p_closeprocessdialog()
	{
		// Clearing the flag makes the timer thread of p_showprocessdialog stop within about 100 ms
		// without its timeout message. g_processdialog stays open; p_hideprocessdialog closes that
		// one.
		g_processbarflag = 0;
		if(g_processdialog_ex !=null)g_processdialog_ex.dismiss();
	}	
	/**************************************
	 * 等待滚动
	 *************************************/
	public static void p_showprocessdialog(Context a_context,int a_maxdelay,String a_funcode,Handler a_handler)
	{
    	// Replacing g_processdialog_ex makes an older timer's identity check fail, so that timer
    	// stops without a timeout.
    	if(g_processdialog_ex!=null)g_processdialog_ex.dismiss();
    	g_processdialog_ex = new ProgressDialog(a_context);
    	g_processdialog_ex.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	g_processdialog_ex.setMessage("请稍候");
   	    g_processdialog_ex.setCanceledOnTouchOutside(false);
   	    // Set before the thread starts, so the first loop test sees 1.
   	    g_processbarflag = 1;
   	    g_processdialog_ex.show();
   	    // Converts seconds to milliseconds for the 100 ms steps below.
   	    final int v_maxval          = a_maxdelay*1000;
   	    // Each timer serves only its own dialog: once a newer one is shown, it stops silently.
   	    final ProgressDialog v_dialog = g_processdialog_ex;
		new Thread() {
		public void run() {
				int v_process    = 0;
				int v_curvalue   = 0;
			    try { 
			    	// Each pass adds 100 and sleeps 100 ms. With a_maxdelay 2, v_maxval is 2000
			    	// and passes run while v_process is 0 through 2000: 21 passes, about 2.1 s.
			    	// a_maxdelay 0 still gives one pass.
			    	while (v_process <= v_maxval && g_processbarflag==1 && g_processdialog_ex==v_dialog) { 
			    		 v_process   = v_process+100;
						 v_curvalue  = v_curvalue+1;
			    	    //线程通知
			    		v_dialog.setProgress(v_curvalue); 
			    		Thread.sleep(100); 
			    	} 
			    	//超时
			    	if(g_processbarflag==1 && g_processdialog_ex==v_dialog)
			    	{
				    	g_processbarflag = 0;
			    		Bundle  v_bundle = new Bundle(); 
			    		v_bundle.putString("funcode", a_funcode);
			    		v_bundle.putString("resflag", "0");
			    		v_bundle.putString("resdata", "<errinfo>网络访问超时</errinfo>");
						Message v_msg = new Message();
						v_msg.setData(v_bundle); 
						// The Bundle carries funcode, resflag "0" and resdata.
						// o_event.handleMessage builds an o_apphttpres from any message's Bundle,
						// whatever its what value.
						v_msg.what=1000;
						a_handler.sendMessage(v_msg);
						//滚动条关闭
				    	v_dialog.cancel(); 
			    	}
			    }catch (InterruptedException e)
			    {
			    	// An interrupt also closes the spinner, but sends no message.
			    	v_dialog.cancel(); 
			    }
			  }
		}.start();	
	}

    /**************************************
     * 系统滚动条
     **************************************/
	public static void  p_showprocessdialog_cancel(Context a_context,String a_hintstr)                  
	{
		// Shares g_processdialog with the other spinner variants, and the earlier spinner is
		// dismissed first.
		if(g_processdialog!=null)g_processdialog.dismiss();
		g_processdialog = new ProgressDialog(a_context);
		g_processdialog.setTitle("请稍候......");
		g_processdialog.setIndeterminate(true);
		g_processdialog.setMessage(a_hintstr);		
		g_processdialog.setCancelable(true);
		g_processdialog.show(); 
	}	
	public static void  p_showprocessdialog(Context a_context,String a_hintstr)                  
	{
		if(g_processdialog!=null)g_processdialog.dismiss();
		// The arguments set indeterminate and cancelable to true, so Back closes this spinner.
		g_processdialog = ProgressDialog.show(a_context,"提示",a_hintstr,true,true);
	}
	public static void  p_hideprocessdialog()
	{
		if(g_processdialog!=null)g_processdialog.dismiss();
	}
	public static void  p_hidealertdialog()
	{
		// Reaches only the dialogs stored in g_alertdialog: the titled p_showsecitem list and the
		// custom layouts.
		if(g_alertdialog!=null)g_alertdialog.dismiss();
	}
	public static void p_setcustdialogviewclick(int a_viewrid,View.OnClickListener a_onclickevent)
	{
		if(g_alertdialog!=null)
		{
		   // findViewById returns null for an id that is not in the layout, so a_viewrid must
		   // exist there.
		   View v_view = g_alertdialog.findViewById(a_viewrid);
		   v_view.setOnClickListener(a_onclickevent);  
		}
	}
	
	public static void p_setcustdialogviewtext(int a_viewrid,String a_textstr)
	{
		if(g_alertdialog!=null)
		{
			View v_view = g_alertdialog.findViewById(a_viewrid);
			// An id that is missing or names a view that is not a text view is ignored.
			if(v_view instanceof TextView)
			{
				TextView v_txtview = (TextView)v_view;
				v_txtview.setText(a_textstr);
			}
			if(v_view instanceof EditText)
			{
				EditText v_txtview = (EditText)v_view;
				v_txtview.setText(a_textstr);
			}
		}
	}
	public static String f_getcustdialogviewtext(int a_viewrid)
	{
		String v_rsstr = "";
		if(g_alertdialog!=null)
		{
			View v_view = g_alertdialog.findViewById(a_viewrid);
			// Returns "" when the view is missing or holds no text.
			if(v_view instanceof TextView)
			{
				TextView v_txtview = (TextView)v_view;
				v_rsstr = v_txtview.getText().toString();
			}
			if(v_view instanceof EditText)
			{
				EditText v_txtview = (EditText)v_view;
				v_rsstr = v_txtview.getText().toString();
			}
		}
		return v_rsstr;
	}
	public static void p_closecustdialogact()
	{
		if(g_alertdialog!=null)
		{
			g_alertdialog.dismiss();		
		}
	}
	public static void p_showcustdialogact(Activity a_activity,int a_layout_cust)
	{
		// Closes the previous custom dialog first, so g_alertdialog refers only to the new one.
		if(g_alertdialog!=null)g_alertdialog.dismiss();
		View v_layout=a_activity.getLayoutInflater().inflate(a_layout_cust,null);                                                                
		AlertDialog.Builder v_builder= new AlertDialog.Builder(a_activity);                                                                        
		v_builder.setView(v_layout);  
		g_alertdialog = v_builder.create();
		g_alertdialog.setCanceledOnTouchOutside(false);
		g_alertdialog.show(); 
		// Setting the window content from the resource after show inflates a_layout_cust again.
		// The p_setcustdialog methods and f_getcustdialogviewtext then search those views, not
		// v_layout.
		g_alertdialog.getWindow().setContentView(a_layout_cust); 
	}	
    public static void p_showcustdialog(Activity a_activity,int a_layout_cust,int a_id_linelayout,String a_hintstr,View.OnClickListener a_onclickevent)
     {
		View v_layout=a_activity.getLayoutInflater().inflate(a_layout_cust,null);                                                                
		AlertDialog.Builder v_builder= new AlertDialog.Builder(a_activity);                                                                        
		v_builder.setView(v_layout); 
		v_builder.setTitle(a_hintstr);
		v_builder.setNegativeButton("取消", null);
		if(g_alertdialog!=null)g_alertdialog.dismiss();
		g_alertdialog = v_builder.create();   
		g_alertdialog.show(); 
		g_alertdialog.getWindow().setContentView(a_layout_cust); 
	    // a_id_linelayout must name a LinearLayout in a_layout_cust. The search goes two levels
	    // deep: its direct LinearLayout children, then their direct children.
	    LinearLayout v_linelayout = (LinearLayout)g_alertdialog.findViewById(a_id_linelayout);
	    for (int v_i=0;v_i<v_linelayout.getChildCount();v_i++)
	    {
	           View  v_layoutview = v_linelayout.getChildAt(v_i);
	           if (v_layoutview instanceof LinearLayout )
	           {
	        	   LinearLayout v_btnlayout = (LinearLayout)v_layoutview;
	        	   for(int v_j =0 ;v_j<v_btnlayout.getChildCount();v_j++)
	        	   {
	        		    View v_btnview = v_btnlayout.getChildAt(v_j);
	        		    if(v_btnview instanceof ImageButton)
	        		    {
	        		    	ImageButton v_imagebutton =(ImageButton) v_btnview;
	        		    	// Each ImageButton starts fully opaque, 255 on the 0–255 alpha scale.
	        		    	v_imagebutton.getBackground().setAlpha(255);
	        		    	v_imagebutton.setOnClickListener(a_onclickevent);  
	        		    	// Dims the background to alpha 50 on press and restores 255 on
	        		    	// release. Returning false lets normal click handling continue, so
	        		    	// a_onclickevent still fires.
	        		    	v_imagebutton.setOnTouchListener(new View.OnTouchListener(){
	     		    			@Override
	     		    			public boolean onTouch(View a_view, MotionEvent a_event) {
	     		    				ImageButton v_imgbtn = (ImageButton)a_view;
	     		    				if(a_event.getAction() == MotionEvent.ACTION_DOWN)
	     		    				{
	     		    					v_imgbtn.getBackground().setAlpha(50);
	     		    					v_imgbtn.invalidate();
	     		    				}
	     		    				else if(a_event.getAction() == MotionEvent.ACTION_UP)
	     		    				{
	     		    					v_imgbtn.getBackground().setAlpha(255);
	     		    					v_imgbtn.invalidate();
	     		    				}
	     		    				return false;
	     		    			}
	     		    		}); 
	        		    }
	        		    // ImageButton derives from ImageView, not Button, so the two checks never
	        		    // match the same view.
	        		    if(v_btnview instanceof Button)
	        		    {
	        		    	Button v_button =(Button) v_btnview;
	        		    	v_button.setOnClickListener(a_onclickevent);  
	        		    } 
	        	   }
	           }
	    }	
    }
}
