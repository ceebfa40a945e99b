/*
 * Lets the user pick an image from the gallery or the camera, passes it to the system crop
 * activity for a 120x120 square, and turns the result into a circle-masked bitmap.
 * p_startcutimagereq shows a two-item menu, and o_myevent's menu handler starts the gallery
 * (request 7001) or the camera (7002). p_docutimageresdata expects the activity-result arguments
 * for those requests: it starts the crop (7003) and, when that returns, stores the bitmap in
 * g_cutrectbitmap and notifies the o_cutimage_event listener. f_getcirclebitmap,
 * f_getcirclepng_hexstr and p_savecircletofile_png all read g_cutrectbitmap, so they need a
 * finished crop first.
 */
package alvotix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jalviro.o_baseobj;
import jalviro.o_event;

import mivitia.o_custdialog;

import zalmenix.o_apphttpres;

import zzzx.appfun.mainfun.R;

public class o_cutimage {
  /**
   * File in the external storage root that the camera writes to (EXTRA_OUTPUT) and that the crop
   * then reads for request 7002.
   */
  private static final String g_photoimg = "photoimg.jpg";
	/**
	 * Set only when a 7003 crop result arrives with extras; null until then.
	 */
	private Bitmap g_cutrectbitmap = null; //裁减后的矩形
	private Activity g_activity = new Activity();
	private o_cutimage_event g_cutimage_event = null;

	private Rect g_bitmaprect = new Rect();
    /**
     * Turns on antialiasing and bitmap filtering for the canvas in f_getcirclebitmap.
     */
    private PaintFlagsDrawFilter g_pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); 
    /**
     * MULTIPLY gives alpha Sa*Da and colour Sc*Dc. Over the opaque white oval (Da=1, Dc=1) the
     * photo pixel is kept as is. Outside the oval (Da=0) the result is fully transparent, which
     * cuts out the circle.
     */
    private PorterDuffXfermode g_xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
	private o_myevent g_myevent = new o_myevent();
	private o_custdialog g_custdialog = null;

	
	public o_cutimage(Activity a_activity,o_cutimage_event a_cutimage_event) {
		g_activity = a_activity;
		g_cutimage_event = a_cutimage_event;
		g_custdialog = new o_custdialog(a_activity,g_myevent);
	}
	
	public void p_startcutimagereq() {
			  // 定义并初始化dialog  
			  o_custdialog v_custdialog = new o_custdialog(g_activity,g_myevent);
			  // Item order sets the index passed to p_oncustdialogclick_menuitem: 0 is gallery, 1
			  // is camera.
			  o_publistdata v_publistdata = v_custdialog.f_showmenudialog("imgsrctype",R.layout.cust_lvstyle_msmore);
			  v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "手机图库", "", R.drawable.btn_dot_small, "a");
			  v_publistdata.p_addlistitem(R.drawable.btn_dot_small, "手机拍照", "", R.drawable.btn_dot_small, "b");
			 }  
	
	/**
	 * Results other than RESULT_OK are ignored. Both 7001 and 7002 lead to a crop request, and
	 * 7003 carries the cropped bitmap.
	 */
	public void p_docutimageresdata(int a_requestCode, int a_resultCode,  
			Intent a_data) {
		if (a_resultCode == Activity.RESULT_OK) {
			if (a_requestCode == 7001) {  //图库
				p_startphotoedt(a_requestCode, a_data);// 开始裁减
			}
			if (a_requestCode == 7002) {  //照片
				p_startphotoedt(a_requestCode, a_data);// 开始裁减
			}
			if (a_requestCode == 7003) {  //裁减
				Bundle extras = a_data.getExtras();
				// With no extras the listener is not called and g_cutrectbitmap keeps its previous
				// value.
				if (extras != null) {
					g_cutrectbitmap = (Bitmap) extras.getParcelable("data");
					if (g_cutimage_event != null) {
						g_cutimage_event.p_completecutimage(g_cutrectbitmap);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the crop request and starts it with code 7003. p_docutimageresdata handles the reply.
	 */
	private void p_startphotoedt(int a_requestCode,Intent a_intent) {//j加入裁减功能的话，
		//就需要对a_intent的data重新赋值
		Intent intent = new Intent("com.android.camera.action.CROP");
		
		// The camera wrote its image to the g_photoimg file, so the crop reads that file. For the
		// gallery, the chosen image's URI is in the result intent's data.
		if (a_requestCode == 7002) {
			File v_photofile = new File(Environment.getExternalStorageDirectory(),g_photoimg);
			intent.setDataAndType(Uri.fromFile(v_photofile), "image/*");
		}
		else{
			intent.setDataAndType(a_intent.getData(), "image/*");
		}
		
		// Requests a 1:1 crop scaled to 120x120. "return-data" makes the reply carry the bitmap in
		// the "data" extra read for 7003.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		g_activity.startActivityForResult(intent, 7003);
	}
	 
	/**
	 * The new ARGB_8888 bitmap starts fully transparent, and an opaque white oval is inscribed in
	 * it. For the square crop this is a circle touching all four edges.
	 */
	private Bitmap f_getimagebyrect(int a_width,int a_height) {
					Bitmap v_bitmap = Bitmap.createBitmap(a_width, a_height,
							Bitmap.Config.ARGB_8888);
					Canvas v_canvas = new Canvas(v_bitmap);
					
					Paint v_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					v_paint.setColor(Color.parseColor("#ffffffff"));
					// 画圆形
					v_canvas.drawOval(new RectF(0, 0, a_width, a_height), v_paint);
					return v_bitmap;
	}
	
	/**
	 * Returns null if no crop has completed. Otherwise the result is the crop's size: a white
	 * circle base with the photo multiplied over it, so only the circle stays visible.
	 */
	public Bitmap f_getcirclebitmap(){
		Bitmap v_resbitmap = null;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true); // 去渗透
		if (g_cutrectbitmap != null) {
			    v_resbitmap = f_getimagebyrect(g_cutrectbitmap.getWidth(), g_cutrectbitmap.getHeight());
				Canvas canvas = new Canvas(v_resbitmap);

				// The destination rect equals the crop's own size, so the photo is drawn unscaled.
				g_bitmaprect.set(0, 0, g_cutrectbitmap.getWidth(), g_cutrectbitmap.getHeight()); 
				canvas.save(); 
				canvas.setDrawFilter(g_pdf); 
				canvas.drawBitmap(v_resbitmap, 0, 0, paint);
				// Example: for a 120x120 crop, a pixel at the corner (0,0) lies outside the circle
				// and ends up transparent, while the centre pixel (60,60) keeps the photo's
				// colour.
				paint.setXfermode(g_xfermode); // 与圆形底图相乘混合
				canvas.drawBitmap(g_cutrectbitmap, null, g_bitmaprect, paint); 
				paint.setXfermode(null); 
				canvas.restore();
		}
	    return v_resbitmap;
	}
	
	/**
	 * PNG is lossless, so quality 90 has no effect. If no crop exists, f_getcirclebitmap returns
	 * null and compress throws NullPointerException.
	 */
	public String f_getcirclepng_hexstr(){
		Bitmap v_bitmap = f_getcirclebitmap();
		ByteArrayOutputStream v_byteout = new ByteArrayOutputStream();
		v_bitmap.compress(Bitmap.CompressFormat.PNG, 90, v_byteout);
		return o_baseobj.f_gethexstrbybyte(v_byteout.toByteArray(),0,v_byteout.toByteArray().length);
	}
	
	/**
	 * Makes sure the directory exists, then writes the circle bitmap as PNG. An IOException is
	 * swallowed, so the caller gets no sign of failure.
	 */
	public void p_savecircletofile_png(String a_filepath,String a_filename){
		o_baseobj.p_mkdir(a_filepath);
		Bitmap v_bitmap = f_getcirclebitmap();
		File v_file = new File(a_filepath);
		if (!v_file.exists()){
		   v_file.mkdirs();
		}
		File v_photofile = new File(v_file,a_filename);
		try{
			// 创建被写入的文件
			FileOutputStream out;
			out = new FileOutputStream(v_photofile);
			// 将f_getcirclebitmap()方法产生的图片数据写入到上面定义的文件中
			v_bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		}
		catch (IOException e) {
			// 文件写入失败
		}
	}
	
	/**
	 * Dialog callbacks. Only the OK, cancel and menu-item handlers act, and each of them closes
	 * the dialog first.
	 */
	private class o_myevent extends o_event {
		public void p_onviewclick(View a_view,int a_view_rid){
	    }
		
		public void p_oneventmsg(String a_eventtype,String a_eventparamstr) {
		}

        public void p_onhttpres(o_apphttpres a_apphttpres) {
        	if (!a_apphttpres.g_resstate) {
        		String v_errinfo = a_apphttpres.f_getnodeval("errinfo");
        		if (!v_errinfo.equals("")) {
        		}
        	}
        }
        
        //对话框确定后事件处理
        public void p_ondialogclick(DialogInterface a_dialoginterface,int a_btnidx) {
        	
        }

  		public void p_oncustdialogclick(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_clickview_rid ) {
  		}

      //自定义对话框，点击确定按钮的响应
  		public void p_oncustdialogclick_bntok(o_custdialog a_custdialog,String a_dialogtype,View a_view, int a_clickview_rid,String a_paramstr ) {
  			a_custdialog.p_closedialog();
  			if (a_dialogtype.equals("aa")) {
  			  Log.w("para",a_paramstr);
  			}
  		}
      //自定义对话框，点击取消按钮的响应
  		public void p_oncustdialogclick_bntcancle(o_custdialog a_custdialog,String a_dialogtype, View a_view,int a_clickview_rid,String a_paramstr ) {
  			a_custdialog.p_closedialog();
  		}
		//自定义对话框，点击下拉项的响应
  		public void p_oncustdialogclick_menuitem(o_custdialog a_custdialog,String a_dialogtype, View a_view,int a_menuidx,String a_paramstr ) {
  			a_custdialog.p_closedialog();
  			// Index 0 (gallery): asks any app that supplies image content to return one, under
  			// request 7001.
  			if (a_menuidx == 0){
  			   Intent v_intent = new Intent();  
  			   v_intent.setType("image/*");  
  			   v_intent.setAction(Intent.ACTION_GET_CONTENT);  
			   g_activity.startActivityForResult(v_intent, 7001); 
			   return;
  			}
  			// Index 1 (camera) starts only when external storage is mounted; otherwise the tap
  			// does nothing.
  			if (a_menuidx == 1){
  			   Intent v_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
  			   if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否已挂载  
  			        // With EXTRA_OUTPUT the camera saves to the file, and the result intent may
  			        // have no data. That is why p_startphotoedt reads the file for 7002.
  			        v_intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), g_photoimg)));//设置拍照输出的文件
 			        g_activity.startActivityForResult(v_intent, 7002);  
  			   }
 			   return;
  			}
  		}
  	}

}
