/*
 * Builds a swipeable page carousel that replaces the hosting Activity's content. p_initswpageview
 * inflates one view per layout id and inflates the main layout. It fills that layout's indicator
 * group with one dot ImageView per page and binds the ViewPager to the inner adapter and listener.
 * The adapter, the listener and the auto-advance Runnable all share g_pageviews, g_imageviews and
 * g_dotlst, so p_initswpageview must run before any of them is used. The Runnable reposts itself
 * on g_mhandler, while the listener wraps manual swipes past either end and keeps the dots in
 * step.
 */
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
	/**
	 * Must be an Activity, because p_initswpageview and the Runnable cast it to one to inflate
	 * layouts, set the content view and check isDestroyed.
	 */
	private Context g_ctx=null;
	private ViewPager g_viewpager;
	private ArrayList<View> g_pageviews;
	private ImageView[] g_imageviews;
	/**
	 * Holds two drawable ids: index 0 marks the current page's dot and index 1 every other dot, so
	 * it needs at least two entries once there are two or more pages.
	 */
	private int []g_dotlst;
	private Handler g_mhandler;
	private Runnable g_mrunnable;
	
    public o_swpage_view_xml(Context a_context) {
    	super(a_context);
    	g_ctx=a_context;
    	// The no-argument Handler binds to the constructing thread's Looper, so the auto-advance
    	// Runnable runs on that thread.
    	g_mhandler=new Handler();
    	g_pageviews=new ArrayList<View>();
    }
    
    /**
     * a_autoswitchtime is in seconds, and zero or less disables auto-advance; the page layouts and
     * the main layout are inflated without a parent.
     */
    public void p_initswpageview(int a_layout_rid_main,int []a_rid_pagelst,int []a_dotlst,final int a_autoswitchtime){
    	g_dotlst=a_dotlst;
    	
    	LayoutInflater v_inflater = ((Activity)g_ctx).getLayoutInflater();
    	for (int i=0;i<a_rid_pagelst.length;i++){
    		View v_page=v_inflater.inflate(a_rid_pagelst[i], null);
    		g_pageviews.add(v_page);
    	}
    	
    	// Sized after all pages are inflated, so there is exactly one dot per page.
    	g_imageviews=new ImageView[g_pageviews.size()];
    	
    	// The main layout must contain R.id.viewGroup and R.id.guidePages; if either is missing,
    	// findViewById returns null and the later addView or setAdapter throws
    	// NullPointerException.
    	ViewGroup v_main=(ViewGroup)v_inflater.inflate(a_layout_rid_main, null);
		ViewGroup v_group = (ViewGroup)v_main.findViewById(R.id.viewGroup);
		g_viewpager = (ViewPager) v_main.findViewById(R.id.guidePages);
		
		
		for (int i = 0; i < g_pageviews.size(); i++) {
			ImageView v_imageView = new ImageView(g_ctx);
			// Each dot is 60 by 15 pixels with 18 pixels of horizontal padding; LayoutParams
			// resolves to the inherited LinearLayout.LayoutParams.
			v_imageView.setLayoutParams(new LayoutParams(60,15));
			v_imageView.setPadding(18, 2, 18, 2);
			g_imageviews[i] = v_imageView;
			// Page 0 starts as the current page, so only its dot gets the selected image.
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
		
		// Reschedules itself after each step, so a single post keeps it looping until the Activity
		// is destroyed.
		g_mrunnable=new Runnable(){
			@Override
			public void run(){
				if (((Activity)g_ctx).isDestroyed()) return;	//页面已关闭，停止自动切换
				int v_nowIndex=g_viewpager.getCurrentItem();
				int v_count=g_viewpager.getAdapter().getCount();
				
				// With 3 pages, index 2 plus 1 reaches the count of 3, so the pager jumps to page
				// 0 without animation; from index 0 or 1 it animates to the next page.
				if (v_nowIndex + 1 >= v_count) {
					g_viewpager.setCurrentItem(0, false);
				} else {
					g_viewpager.setCurrentItem(v_nowIndex + 1, true);	
				}
				
				if (a_autoswitchtime>0){
					// Converts seconds to milliseconds, so 5 gives a 5000 ms delay.
					g_mhandler.postDelayed(g_mrunnable, a_autoswitchtime*1000);	
				}
			}
		};
		
		if (a_autoswitchtime>0){
			g_mhandler.postDelayed(g_mrunnable, a_autoswitchtime*1000);
		}
    }
    
    /**
     * Serves the pre-inflated views directly: instantiateItem adds the view for a position and
     * returns that same view as its key, which is why isViewFromObject compares by identity and
     * destroyItem removes by position.
     */
    class o_guidepageadapter extends PagerAdapter {
    	@Override  
	    public int getCount() {  
	        return g_pageviews.size();   
	    }  
	  
	    @Override  
	    public boolean isViewFromObject(View a_view, Object a_object) {  
	        return a_view == a_object;  
	    }  
	    
	    @Override  
	    public int getItemPosition(Object object) {  
	        return super.getItemPosition(object);  
	    }  
	  
	    @Override  
	    public void destroyItem(View a_container, int a_position, Object a_object) {  
	        ((ViewPager) a_container).removeView(g_pageviews.get(a_position));  
	    }  
	  
	    @Override  
	    public Object instantiateItem(View a_container, int a_position) {  
	        ((ViewPager) a_container).addView(g_pageviews.get(a_position));   
	        return g_pageviews.get(a_position);  
	    }  
	  
	    @Override  
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {  
	  
	    }  
	  
	    @Override  
	    public Parcelable saveState() {  
	        // Returning null saves no adapter state, matching restoreState, which ignores its
	        // input.
	        return null;  
	    }  
	  
	    @Override  
	    public void startUpdate(View arg0) { 
	  
	    }  
	  
	    @Override  
	    public void finishUpdate(View arg0) {  
	  
	    }  
    }
    
    /**
     * DRAGGING clears g_isscrolled and SETTLING sets it, so at IDLE a false flag means the drag
     * ended without a page change; on the last page that wraps to page 0, and on page 0 it wraps
     * to the last.
     */
    class o_guidepagechangelistener implements ViewPager.OnPageChangeListener {
    	boolean g_isscrolled=false;
		@Override  
	    public void onPageScrollStateChanged(int a_state) {
	        switch (a_state) {  
	        case ViewPager.SCROLL_STATE_DRAGGING://手势滑动，空闲中  
			g_isscrolled=false;
			break;  
	        
	      case ViewPager.SCROLL_STATE_SETTLING: // 界面切换中  
	    	  g_isscrolled=true;
	    	  break;  
	      
	      case ViewPager.SCROLL_STATE_IDLE: // 滑动结束，即切换完毕或者加载完毕  
	        // 当前为最后一张，此时从右向左滑，则切换到第一张  
	        if (g_viewpager.getCurrentItem() == g_viewpager.getAdapter().getCount() - 1  
	    		&& !g_isscrolled) {  
	    		g_viewpager.setCurrentItem(0);  
	    	  } else if (g_viewpager.getCurrentItem() == 0 && !g_isscrolled) { // 当前为第一张，此时从左向右滑，则切换到最后一张 
	    		g_viewpager.setCurrentItem(g_viewpager.getAdapter().getCount() - 1);  
	           }
	          break;  
	          }  
	    }  
	  
	    @Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {  
	  
	    }  
	  
	    @Override  
	    public void onPageSelected(int a_position) {  
	        //设置图片
	        for (int i = 0; i < g_imageviews.length; i++) {  
	            // The selected dot gets image 0 and every other dot image 1; for position 1 of 3
	            // pages, dots 0 and 2 get image 1.
	            g_imageviews[a_position].setImageResource(g_dotlst[0]);  
	            if (a_position != i) {  
	            	g_imageviews[i].setImageResource(g_dotlst[1]);  
	            }  
	        } 
	    }  
    } 
}
