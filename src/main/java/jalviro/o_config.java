/*
 * Stores and reads typed app settings in the private SharedPreferences file "appconfig". The
 * constructor opens that file once and keeps it. Each f_get method returns the stored value, or
 * the caller's default when the key is absent. Each p_set method and p_remove opens an editor,
 * applies one change and commits it.
 */
package jalviro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class o_config {
	 private Context          g_context;
	 private String           g_appconfigname          = "appconfig";
	 private SharedPreferences g_preferences;

	 public o_config(Context a_context)
	 {
		 g_context = a_context;
		 // MODE_PRIVATE limits the file to this app, and asking again for the same name returns
		 // the same preferences object, so several o_config instances see one set of values.
		 g_preferences = g_context.getSharedPreferences(g_appconfigname,Context.MODE_PRIVATE);
	 }

	 public boolean f_getboolean(String a_key,boolean a_defvalue)
	 {
		 // A key stored under another type, such as an int read here as a boolean, makes this
		 // throw ClassCastException instead of returning the default.
		 return g_preferences.getBoolean(a_key,a_defvalue);
	 }
	 public float f_getfloat(String a_key,float a_defvalue)
	 {
		 return g_preferences.getFloat(a_key,a_defvalue);
	 }
	 public int f_getint(String a_key,int a_defvalue)
	 {
		 return g_preferences.getInt(a_key,a_defvalue);
	 }
	 public long f_getlong(String a_key,long a_defvalue)
	 {
		 return g_preferences.getLong(a_key,a_defvalue);
	 }	 
	 public String f_getstring(String a_key,String a_defvalue)
	 {
		 return g_preferences.getString(a_key,a_defvalue);
	 }

	 public void p_setboolean(String a_key,boolean a_value)
	 {
	     Editor v_editor;
		 v_editor = g_preferences.edit();
		 v_editor.putBoolean(a_key, a_value);
		 // commit writes synchronously on the calling thread before returning, so a following
		 // f_get call, even through a new o_config, sees the value.
		 v_editor.commit();
	 }
	 public void p_setfloat(String a_key,float a_value)
	 {
	     Editor v_editor;
		 v_editor = g_preferences.edit();
		 v_editor.putFloat(a_key, a_value);
		 v_editor.commit();
	 }
	 public void p_setint(String a_key,int a_value)
	 {
	     Editor v_editor;
		 v_editor = g_preferences.edit();
		 v_editor.putInt(a_key, a_value);
		 v_editor.commit();
	 }	 
	 public void p_setlong(String a_key,long a_value)
	 {
	     Editor v_editor;
		 v_editor = g_preferences.edit();
		 v_editor.putLong(a_key, a_value);
		 v_editor.commit();
	 }
	 public void p_setstring(String a_key,String a_value)
	 {
		 Editor v_editor;
		 v_editor = g_preferences.edit();
		 v_editor.putString(a_key, a_value);
		 v_editor.commit();
	 }
	 public void p_remove(String a_key)
	 {
		 Editor v_editor;
		 v_editor = g_preferences.edit();
		 v_editor.remove(a_key);
		 // After this, an f_get call for the key returns the caller's default again.
		 v_editor.commit();
	 }
}
