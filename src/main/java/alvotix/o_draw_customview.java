/*
 * Custom view that, when built with type Arched, fills itself white and draws a thick green upper
 * half-arc as wide as the screen. p_setarchedviewparam must run before drawing; until then width
 * and stroke are 0. The context must be an Activity, or the cast in the constructor throws
 * ClassCastException.
 */
package alvotix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public class o_draw_customview extends View{
	 private Activity g_context = null;
	 private int g_width;
	 private int g_height;
	 private double g_StrokeWidth;
	 private int g_viewtype;
	 
	 public static int Arched = 1; //弧形
	 
	public o_draw_customview(Context context,int a_viewtype) {
		super(context);
		g_context = (Activity)context;
		g_viewtype = a_viewtype;
	}

	public void p_setarchedviewparam(double a_StrokeWidth) {
		 DisplayMetrics dm = new DisplayMetrics();
		 g_context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 g_width=dm.widthPixels;
		 g_height=dm.heightPixels;
		 g_StrokeWidth = a_StrokeWidth ;
	}
		
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (g_viewtype == o_draw_customview.Arched) {
			p_drawArched(canvas);
		}
	}
	
	private void p_drawArched(Canvas canvas){
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff66cc66);
		canvas.drawColor(Color.WHITE);
		paint.setStrokeWidth((float) g_StrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF(); 
		// The oval extends half a stroke past both sides so the stroke's outer edges reach the
		// view edges. Example: width 1080 and stroke 40 give left -20, top 20, right 1100, bottom
		// 1080. The 180° sweep from 180° traces the top half, and the top of 20 puts the stroke's
		// outer edge at y=0.
		oval.left = -(float) g_StrokeWidth/2 ;
		oval.top = (float) g_StrokeWidth/2 ;
		oval.right = g_width + (float) g_StrokeWidth/2 ;
		oval.bottom = g_width ;
		canvas.drawArc(oval,180,  180, false, paint);

	}
}
