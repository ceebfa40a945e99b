/*
 * Links date and time text views in the activity's own layout to picker dialogs and keeps the
 * chosen values as strings. The constructor used picks the mode: a start and end date range, or
 * one date with a start and end time. It binds clicks on those views to a shared listener and
 * writes the defaults into them. A click opens a date or time picker seeded by splitting the
 * current string, and the matching set-listener writes back a zero-padded string to both the field
 * and the view, which the getters return.
 */
package mivitia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import jalviro.o_baseobj;

import zzzx.appfun.mainfun.R;

public class o_date_timese_xml {
    /**
     * Dates are held as year-MM-dd and times as HH:mm, the form that picker seeding splits back
     * apart.
     */
    private String g_qrystartdatestr = "";
    private String g_qryenddatestr   = "";
    private String g_qrytimesstr     = "";
    private String g_qrytimeestr     = "";
    private Activity g_activity   = null;
    private o_onclick_btn g_onclick_btn                 = new o_onclick_btn();
	//选择日历
    public o_date_timese_xml(Activity a_activity,String a_defsdate,String a_defedate ){
    	// Range mode: the start date view gets LinearLayout params with weight 1, so its parent
    	// must be a LinearLayout; the time views and their separator are hidden.
    	g_activity = a_activity;
    	g_qrystartdatestr = a_defsdate;
    	g_qryenddatestr   = a_defedate;
    	
    	int v_rid_lst[] = {R.id.i_txt_qrysdate,R.id.i_txt_qryedate};
    	o_baseobj.p_bindclickeventtoview(g_activity, v_rid_lst, g_onclick_btn);
    	o_baseobj.p_setviewtext(g_activity, R.id.i_txt_qrysdate, g_qrystartdatestr);
    	o_baseobj.p_setviewtext(g_activity, R.id.i_txt_qryedate, g_qryenddatestr);

    	TextView v_txtview = (TextView)g_activity.findViewById(R.id.i_txt_qrysdate);
    	v_txtview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
    	o_baseobj.p_setviewvisible(g_activity,R.id.i_txt_qryedate,true);
    	o_baseobj.p_setviewvisible(g_activity,R.id.i_txt_qrystime,false);
    	o_baseobj.p_setviewvisible(g_activity,R.id.i_txt_qryetime,false);
    	o_baseobj.p_setviewvisible(g_activity,R.id.i_txt_timesep,false);
    }
    //选择日期时间
    public o_date_timese_xml(Activity a_activity,String a_defsdate,String a_defstime,String a_defetime ){
    	// Date-time mode leaves the end date empty and its view unbound, so f_getqryedatestr
    	// returns "" and visibility stays as the layout defines it.
    	g_activity = a_activity;
    	g_qrystartdatestr = a_defsdate;
    	g_qrytimesstr     = a_defstime;
    	g_qrytimeestr   = a_defetime;
    	
    	int v_rid_lst[] = {R.id.i_txt_qrysdate,R.id.i_txt_qrystime,R.id.i_txt_qryetime};
    	o_baseobj.p_bindclickeventtoview(g_activity, v_rid_lst, g_onclick_btn);
    	o_baseobj.p_setviewtext(g_activity, R.id.i_txt_qrystime, g_qrytimesstr);
    	o_baseobj.p_setviewtext(g_activity, R.id.i_txt_qryetime, g_qrytimeestr);
    	o_baseobj.p_setviewtext(g_activity, R.id.i_txt_qrysdate, g_qrystartdatestr);
    }
	public String f_getqrysdatestr(){
		return g_qrystartdatestr;
	}
	public String f_getqryedatestr(){
		return g_qryenddatestr;
	}
	public String f_getqrystimestr(){
		return g_qrytimesstr;
	}
	public String f_getqryetimestr(){
		return g_qrytimeestr;
	}
	private void p_showsecsdatedialog(){
		// The date is split on '-' into pieces 1, 2 and 3; the month is reduced by one because
		// DatePickerDialog counts months from 0, so year-03-07 opens at month index 2, day 7. Text
		// that is not three numeric pieces makes Integer.valueOf throw.
		int v_year = Integer.valueOf(o_baseobj.f_getsepstr(g_qrystartdatestr,"-",1));
		int v_month = Integer.valueOf(o_baseobj.f_getsepstr(g_qrystartdatestr,"-",2));
		int v_day = Integer.valueOf(o_baseobj.f_getsepstr(g_qrystartdatestr,"-",3));
		new DatePickerDialog(g_activity,new o_onsdatesetlistener(),v_year,v_month-1,v_day).show();
	}
	private void p_showsecedatedialog(){
		int v_year  = Integer.valueOf(o_baseobj.f_getsepstr(g_qryenddatestr,"-",1));
		int v_month = Integer.valueOf(o_baseobj.f_getsepstr(g_qryenddatestr,"-",2));
		int v_day   = Integer.valueOf(o_baseobj.f_getsepstr(g_qryenddatestr,"-",3));
		new DatePickerDialog(g_activity,new o_onedatesetlistener(),v_year,v_month-1,v_day).show();
	}
	private void p_showsecstarttimedialog(){
		// Hour and minute come from the ':' pieces, and the picker opens in 24-hour mode to match
		// the HH:mm strings written back.
		int v_hour   = Integer.valueOf(o_baseobj.f_getsepstr(g_qrytimesstr,":",1));
		int v_minute = Integer.valueOf(o_baseobj.f_getsepstr(g_qrytimesstr,":",2));
		new TimePickerDialog(g_activity,new o_onstarttimesetlistener(),v_hour,v_minute,true).show();
	}
	private void p_showsecendtimedialog(){
		int v_hour = Integer.valueOf(o_baseobj.f_getsepstr(g_qrytimeestr,":",1));
		int v_minute = Integer.valueOf(o_baseobj.f_getsepstr(g_qrytimeestr,":",2));
		new TimePickerDialog(g_activity,new o_onendtimesetlistener(),v_hour,v_minute,true).show();
	}

	private class o_onclick_btn implements android.view.View.OnClickListener{
		@Override
		public void onClick (View a_v){
			int v_id = a_v.getId();
			// Only the bound view ids are handled; other ids fall through the switch and do
			// nothing.
			switch(v_id){
				case R.id.i_txt_qrysdate:
					p_showsecsdatedialog();
					break;
				case R.id.i_txt_qryedate:
					p_showsecedatedialog();
					break;
				case R.id.i_txt_qrystime:
					p_showsecstarttimedialog();
					break;
				case R.id.i_txt_qryetime:
					p_showsecendtimedialog();
					break;
			}
		}
	}
	private class o_onsdatesetlistener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			g_qrystartdatestr = String.valueOf(year);
			// monthOfYear is 0-based, so one is added; months and days below 10 get a leading
			// zero, so month index 2 and day 7 give year-03-07.
			int v_month = monthOfYear+1;
			if(v_month<10){
				g_qrystartdatestr = g_qrystartdatestr+"-0"+String.valueOf(v_month);
			}
			else{
				g_qrystartdatestr = g_qrystartdatestr+"-"+String.valueOf(v_month);
			}
			if(dayOfMonth<10){
				g_qrystartdatestr = g_qrystartdatestr+"-0"+String.valueOf(dayOfMonth);
			}
			else{
				g_qrystartdatestr = g_qrystartdatestr+"-"+String.valueOf(dayOfMonth);
			}
			// The view is updated once the string is complete, and the next picker opened for this
			// field starts from the new value.
			o_baseobj.p_setviewtext(g_activity,R.id.i_txt_qrysdate,g_qrystartdatestr);
		};
	}
	private class o_onedatesetlistener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			// Built the same way as the start date, but stored in the end date field and view.
			g_qryenddatestr = String.valueOf(year);
			int v_month = monthOfYear+1;
			if(v_month<10){
				g_qryenddatestr = g_qryenddatestr+"-0"+String.valueOf(v_month);
			}
			else{
				g_qryenddatestr = g_qryenddatestr+"-"+String.valueOf(v_month);
			}
			if(dayOfMonth<10){
				g_qryenddatestr = g_qryenddatestr+"-0"+String.valueOf(dayOfMonth);
			}
			else{
				g_qryenddatestr = g_qryenddatestr+"-"+String.valueOf(dayOfMonth);
			}
			o_baseobj.p_setviewtext(g_activity,R.id.i_txt_qryedate,g_qryenddatestr);
		}
	}
	private class o_onstarttimesetlistener implements TimePickerDialog.OnTimeSetListener{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Hours and minutes below 10 are zero-padded, so hour 9 and minute 5 give 09:05.
			g_qrytimesstr = "";
			if(hourOfDay<10){
			   g_qrytimesstr = "0"+String.valueOf(hourOfDay);
			}else{
				g_qrytimesstr = String.valueOf(hourOfDay);
			}
			if(minute < 10){
				g_qrytimesstr = g_qrytimesstr+":0"+String.valueOf(minute);	
			}else{
				g_qrytimesstr = g_qrytimesstr+":"+String.valueOf(minute);
			}
			o_baseobj.p_setviewtext(g_activity,R.id.i_txt_qrystime,g_qrytimesstr);
		}
		}
	private class o_onendtimesetlistener implements TimePickerDialog.OnTimeSetListener{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Uses the same padding as the start time, writing the end time field and its view.
			g_qrytimeestr = "";
			if(hourOfDay<10){
			   g_qrytimeestr = "0"+String.valueOf(hourOfDay);
			}else{
				g_qrytimeestr = String.valueOf(hourOfDay);
			}
			if(minute < 10){
				g_qrytimeestr = g_qrytimeestr+":0"+String.valueOf(minute);	
			}else{
				g_qrytimeestr = g_qrytimeestr+":"+String.valueOf(minute);
			}
			o_baseobj.p_setviewtext(g_activity,R.id.i_txt_qryetime,g_qrytimeestr);
		}
		}
}
