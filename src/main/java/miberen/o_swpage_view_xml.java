package miberen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import zzzx.appfun.mainfun.R;

public class o_swpage_view_xml extends LinearLayout {
	private Context g_ctx=null;
	private ViewPager g_viewpager;
	private ArrayList<View> g_pageviews;
	private ImageView[] g_imageviews;
	private int []g_dotlst;
	private Handler g_mhandler;
	private Runnable v_mrunnable;
	
    public o_swpage_view_xml(Context a_context) {
    	super(a_context);
    	g_ctx=a_context;
    	g_mhandler=new Handler();
    	g_pageviews=new ArrayList<View>();
    }
    
    public void p_initswpageview(int a_layou_rid_main,int []a_rid_pagelst,int []a_dotlst,final int a_autoswithctime){
    	g_dotlst=a_dotlst;
    	
    	LayoutInflater v_inflater = ((Activity)g_ctx).getLayoutInflater();
    	for (int i=0;i<a_rid_pagelst.length;i++){
    		View v_page=v_inflater.inflate(a_rid_pagelst[i], null);
    		g_pageviews.add(v_page);
    	}
    	
    	g_imageviews=new ImageView[g_pageviews.size()];
    	
    	ViewGroup v_main=(ViewGroup)v_inflater.inflate(a_layou_rid_main, null);
		ViewGroup v_group = (ViewGroup)v_main.findViewById(R.id.viewGroup);
		g_viewpager = (ViewPager) v_main.findViewById(R.id.guidePages);
		
		
		for (int i = 0; i < g_pageviews.size(); i++) {
			ImageView v_imageView = new ImageView(g_ctx);
			v_imageView.setLayoutParams(new LayoutParams(60,15));
			v_imageView.setPadding(18, 2, 18, 2);
			g_imageviews[i] = v_imageView;
			if (i == 0) {
				g_imageviews[i].setImageResource(g_dotlst[0]);
			} else {
				g_imageviews[i].setImageResource(g_dotlst[1]);
			}
			v_group.addView(g_imageviews[i]);
		}
		
		((Activity)g_ctx).setContentView(v_main);
		g_viewpager.setAdapter(new o_guidepageadapter());
		g_viewpager.setOnPageChangeListener(new o_guidepagechangelistener());
		
		v_mrunnable=new Runnable(){
			@Override
			public void run(){
				if (((Activity)g_ctx).isDestroyed()) return;	//页面已关闭，停止自动切换
				int v_nowIndex=g_viewpager.getCurrentItem();
				int v_count=g_viewpager.getAdapter().getCount();
				
				if (v_nowIndex + 1 >= v_count) {
					g_viewpager.setCurrentItem(0, false);
				} else {
					g_viewpager.setCurrentItem(v_nowIndex + 1, true);	
				}
				
				if (a_autoswithctime>0){
					g_mhandler.postDelayed(v_mrunnable, a_autoswithctime*1000);	
				}
			}
		};
		
		if (a_autoswithctime>0){
			g_mhandler.postDelayed(v_mrunnable, a_autoswithctime*1000);
		}
    }
    
    class o_guidepageadapter extends PagerAdapter {
    	@Override  
	    public int getCount() {  
	        return g_pageviews.size();   
	    }  
	  
	    @Override  
	    public boolean isViewFromObject(View arg0, Object arg1) {  
	        return arg0 == arg1;  
	    }  
	    
	    @Override  
	    public int getItemPosition(Object object) {  
	        return super.getItemPosition(object);  
	    }  
	  
	    @Override  
	    public void destroyItem(View arg0, int arg1, Object arg2) {  
	        ((ViewPager) arg0).removeView(g_pageviews.get(arg1));  
	    }  
	  
	    @Override  
	    public Object instantiateItem(View arg0, int arg1) {  
	        ((ViewPager) arg0).addView(g_pageviews.get(arg1));   
	        return g_pageviews.get(arg1);  
	    }  
	  
	    @Override  
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {  
	  
	    }  
	  
	    @Override  
	    public Parcelable saveState() {  
	        return null;  
	    }  
	  
	    @Override  
	    public void startUpdate(View arg0) { 
	  
	    }  
	  
	    @Override  
	    public void finishUpdate(View arg0) {  
	  
	    }  
    }
    
    class o_guidepagechangelistener implements ViewPager.OnPageChangeListener {
    	boolean v_isscrolled=false;
		@Override  
	    public void onPageScrollStateChanged(int arg0) {
	        switch (arg0) {  
	        case 1://手势滑动，空闲中  
			v_isscrolled=false;
			break;  
	        
	      case 2: // 界面切换中  
	    	  v_isscrolled=true;
	    	  break;  
	      
	      case 0: // 滑动结束，即切换完毕或者加载完毕  
	        // 当前为最后一张，此时从右向左滑，则切换到第一张  
	        if (g_viewpager.getCurrentItem() == g_viewpager.getAdapter().getCount() - 1  
	    		&& !v_isscrolled) {  
	    		g_viewpager.setCurrentItem(0);  
	    	  } else if (g_viewpager.getCurrentItem() == 0 && !v_isscrolled) { // 当前为第一张，此时从左向右滑，则切换到最后一张 
	    		g_viewpager.setCurrentItem(g_viewpager.getAdapter().getCount() - 1);  
	           }
	          break;  
	          }  
	    }  
	  
	    @Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {  
	  
	    }  
	  
	    @Override  
	    public void onPageSelected(int arg0) {  
	        //设置图片
	        for (int i = 0; i < g_imageviews.length; i++) {  
	            g_imageviews[arg0].setImageResource(g_dotlst[0]);  
	            if (arg0 != i) {  
	            	g_imageviews[i].setImageResource(g_dotlst[1]);  
	            }  
	        } 
	    }  
    } 
}
