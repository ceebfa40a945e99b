/*
 * Builds a vertical drawer from two children named by styled attributes. The constructor reads
 * those attributes and adds the two offsets to the padding. onFinishInflate then looks the
 * children up by resource id, re-adds them in the order the direction asks for, hides the content
 * and wires the handle click. Each click calls open() or p_close(); both set g_opened, show or
 * hide the content and notify whichever listener has been set.
 */
package miberen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import zzzx.appfun.mainfun.R;

/**
 * A drawer of two children: a handle, always shown, and a content that opens and closes.
 * Attributes (R.styleable.o_sliderview): handle and content name the two children; direction 0
 * opens the content below the handle, 1 above it; topOffset and bottomOffset pad the drawer;
 * allowSingleTap lets a tap on the handle open and close it; animateOnClick fades the content in
 * when the handle opens it.
 */
public class o_sliderview extends LinearLayout {
	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private final int g_handle_rid;
	private final int g_content_rid;
	private final int g_direction;
	private final boolean g_allowsingletap;
	private final boolean g_animateonclick;
	private View g_handle;
	private View g_content;
	private boolean g_opened = false;
	private OnDrawerOpenListener g_onopen;
	private OnDrawerCloseListener g_onclose;

	public o_sliderview(Context a_context, AttributeSet a_attrs) {
		super(a_context, a_attrs);
		setOrientation(VERTICAL);
		TypedArray v_a = a_context.obtainStyledAttributes(a_attrs, R.styleable.o_sliderview);
		g_direction = v_a.getInt(R.styleable.o_sliderview_direction, 0);
		g_handle_rid = v_a.getResourceId(R.styleable.o_sliderview_handle, 0);
		g_content_rid = v_a.getResourceId(R.styleable.o_sliderview_content, 0);
		int v_top = v_a.getDimensionPixelSize(R.styleable.o_sliderview_topOffset, 0);
		int v_bottom = v_a.getDimensionPixelSize(R.styleable.o_sliderview_bottomOffset, 0);
		g_allowsingletap = v_a.getBoolean(R.styleable.o_sliderview_allowSingleTap, true);
		g_animateonclick = v_a.getBoolean(R.styleable.o_sliderview_animateOnClick, true);
		v_a.recycle();
		// Offsets are added to any padding the layout already gives; for example, layout top
		// padding 8px plus topOffset 4px gives 12px.
		setPadding(getPaddingLeft(), getPaddingTop() + v_top, getPaddingRight(), getPaddingBottom() + v_bottom);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		g_handle = findViewById(g_handle_rid);
		g_content = findViewById(g_content_rid);
		// The ids default to 0 when an attribute is missing, and findViewById then finds nothing,
		// so a layout without either child fails here at inflation.
		if (g_handle == null || g_content == null) {
			throw new IllegalArgumentException("o_sliderview needs its handle and content children");
		}
		// Removing and re-adding both children makes their order follow direction: 1 puts the
		// content first, above the handle, and any other value puts the handle first.
		removeAllViews();
		addView(g_direction == 1 ? g_content : g_handle);
		addView(g_direction == 1 ? g_handle : g_content);
		g_content.setVisibility(GONE);
		g_handle.setOnClickListener(new OnClickListener() {
			public void onClick(View a_v) {
				// With allowSingleTap false, taps do nothing, and only direct calls to open() or
				// p_close() change the drawer.
				if (!g_allowsingletap) return;
				if (g_opened) {
					p_close();
				} else {
					// open() runs before the fade, so the content is already VISIBLE while its 250
					// ms alpha 0→1 animation plays.
					open();
					if (g_animateonclick) {
						AlphaAnimation v_fade = new AlphaAnimation(0f, 1f);
						v_fade.setDuration(250);
						g_content.startAnimation(v_fade);
					}
				}
			}
		});
	}

	public void p_setOndraweropenlistener(OnDrawerOpenListener a_listener) {
		g_onopen = a_listener;
	}

	public void p_setOndrawercloselistener(OnDrawerCloseListener a_listener) {
		g_onclose = a_listener;
	}

	/**
	 * Neither open() nor p_close() checks g_opened, so repeated calls notify the listener again
	 * each time.
	 */
	public void open() {
		g_opened = true;
		g_content.setVisibility(VISIBLE);
		if (g_onopen != null) g_onopen.onDrawerOpened();
	}

	public void p_close() {
		g_opened = false;
		g_content.setVisibility(GONE);
		if (g_onclose != null) g_onclose.onDrawerClosed();
	}
}
