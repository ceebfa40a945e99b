/*
 * Global translation table kept in static parallel lists keyed by the exact Chinese text. When
 * g_lang is above 0, f_lang searches for the first exact match, and p_lang rewrites a view's text
 * and hint through it.
 */
package jalviro;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class o_lang {
// 多语言使用方法：
// 1.使用 p_additem 增加中文与对应语言的项
// 2.g_lang>0 时调用 p_lang 替换控件的文字，多个控件使用数组处理

	public static boolean g_initload = false; //已经初始化加载了
	public static int g_lang = 0;
	/**
	 * Index i in g_langcn pairs with index i in g_langen. p_additem appends to both, which keeps
	 * them aligned.
	 */
	public static List<String> g_langcn = new ArrayList<String>();
	public static List<String> g_langen = new ArrayList<String>();

	public static int f_getlangcount(){
		return g_langcn.size();
	}

	/**
	 * Returns a_cnstr unchanged when g_lang is 0 or nothing matches. Example: after
	 * p_additem("确定","OK") with g_lang=1, f_lang("确定") returns "OK".
	 */
	public static String f_lang(String a_cnstr){
		String v_rs = a_cnstr;
		String v_cnstr = "";
		if (g_lang>0) {
			for (int v_i=0;v_i<g_langcn.size();v_i++){
				v_cnstr = g_langcn.get(v_i);
				if (a_cnstr.equals(v_cnstr)){
					v_rs = g_langen.get(v_i);
					break;
				}
			}
		}
		return v_rs;
	}

	public static void p_lang(Activity a_activity,int a_rid) {
		if (g_lang>0) {
			String v_text = "";

			// If the id is not found, v_view is null, no branch matches and nothing changes.
			View v_view = a_activity.findViewById(a_rid);

			// CheckBox is tested before Button, and Button before TextView, because each is a
			// subclass of the next and would otherwise fall into the wider branch.
			if (v_view instanceof CheckBox) {
				CheckBox v_checkview = (CheckBox)v_view;
				v_text = v_checkview.getText().toString();
				v_checkview.setText(f_lang(v_text));
			}
			else if (v_view instanceof Button) {
				Button v_button = (Button)v_view;
				v_text = v_button.getText().toString();
				v_button.setText(f_lang(v_text));
			}
			else if (v_view instanceof TextView) {
				TextView v_txtview = (TextView)v_view;
				// An EditText's text is user input, so only its hint is translated.
				if (!(v_view instanceof EditText)) {
					v_text = v_txtview.getText().toString();
					v_txtview.setText(f_lang(v_text));
				}
				if (v_txtview.getHint() != null) {
					v_text = v_txtview.getHint().toString();
					v_txtview.setHint(f_lang(v_text));
				}
			}
			
		}
	}

	public static void p_lang(Activity a_activity,int[] a_rid_lst) {
		for(int v_i=0;v_i<a_rid_lst.length;v_i++){
			p_lang(a_activity,a_rid_lst[v_i]);
		}
	}

	public static void p_additem(String a_cnstr,String a_langstr) {
		g_langcn.add(a_cnstr);
		g_langen.add(a_langstr);
	}

}
