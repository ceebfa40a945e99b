/*
 * Gives touched views pressed feedback. On touch-down, a TextView gets a blue background and white
 * text, and a LinearLayout gets a blue background. On up or cancel, each gets back the colors
 * registered for its view id. Colors are set per id through the two setters and kept in one Bundle
 * under prefixed keys, so views that share an id also share colors.
 */
package alvotix;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
函数功能:	指定控件交互反馈类，按下时高亮显示，抬起时恢复为设置的颜色
*/
public class o_textviewtouch implements View.OnTouchListener 
{
	private Bundle g_bundle=new Bundle();
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
	 * color fails here rather than at touch time.
	 */
	public void p_setviewbccolor(int a_rid ,String a_color)
	{
		g_bundle.putInt("bccolor_"+String.valueOf(a_rid), Color.parseColor(a_color));
	}
	
	private int f_getviewbccolor(int a_rid)
	{
		// An id that was never registered reads as 0, which is a fully transparent color.
		return g_bundle.getInt("bccolor_"+String.valueOf(a_rid));
	}
	
	public void p_setviewtextcolor(int a_rid ,String a_color)
	{
		g_bundle.putInt("textcolor_"+String.valueOf(a_rid), Color.parseColor(a_color));
	}
	
	private int f_getviewtextcolor(int a_rid)
	{
		return g_bundle.getInt("textcolor_"+String.valueOf(a_rid));
	}
	
	public void p_setoldcolor(View a_v)
	{
		 if(a_v instanceof TextView)
		 {
			 TextView v_textview=(TextView) a_v; 
			 v_textview.setBackgroundColor(f_getviewbccolor(a_v.getId()));
			 v_textview.setTextColor(f_getviewtextcolor(a_v.getId()));
		 }//end if
		 if(a_v instanceof LinearLayout)
		 {
			 LinearLayout v_linearlayout=(LinearLayout) a_v; 
			 v_linearlayout.setBackgroundColor(f_getviewbccolor(a_v.getId()));
		 }//end if
	}//end function
	@Override
	public boolean onTouch(View a_v, MotionEvent a_event) 
	{
		switch(a_event.getAction())
		{
		case(MotionEvent.ACTION_DOWN):
		{
			 if(a_v instanceof TextView)
			 {
				 TextView v_textview=(TextView) a_v; 
				 v_textview.setBackgroundColor(Color.BLUE);
				 v_textview.setTextColor(Color.WHITE);
			 }//end if
			 if(a_v instanceof LinearLayout)
			 {
				 LinearLayout v_linearlayout=(LinearLayout) a_v; 
				 v_linearlayout.setBackgroundColor(Color.BLUE);
			 }//end if
			break;
		}//end case
		case(MotionEvent.ACTION_CANCEL):
		case(MotionEvent.ACTION_UP):
		{
			if(a_v instanceof TextView)
			 {
				 TextView v_textview=(TextView) a_v; 
				 v_textview.setBackgroundColor(f_getviewbccolor(a_v.getId()));
				 v_textview.setTextColor(f_getviewtextcolor(a_v.getId()));
			 }//end if
			 if(a_v instanceof LinearLayout)
			 {
				 LinearLayout v_linearlayout=(LinearLayout) a_v; 
				 v_linearlayout.setBackgroundColor(f_getviewbccolor(a_v.getId()));
			 }//end if
				break;
		}//end case
		}//end switch
		// Returning false leaves the event unconsumed, so the view's own press and click handling
		// still run after this listener.
		return false;
	}//end function

}//end class
