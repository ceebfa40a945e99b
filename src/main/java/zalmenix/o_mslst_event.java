package zalmenix;

import android.graphics.Bitmap;

/**
 * Every callback except p_autoreflashgpsdata and p_notifymsg takes the device identifier a_imei as
 * its first argument. Every callback returns void, so results only flow through further calls.
 */
public interface o_mslst_event
{
  public void p_msobjupdatecustimg(String a_imei, Bitmap a_bitmap);
  public void p_msobjupdatexydesc(String a_imei,boolean a_gpsflagchanaged,String a_gpsflag,double a_showx, double a_showy, String a_gpstime);
  public void p_autoreflashgpsdata();
  public void p_msobjcheckonclick(String a_imei, boolean a_isdouble);
  public void p_msobjonclick(String a_imei);
  public void p_msobjupdategpsinfo(String a_imei);
  public void p_msqryres(String a_imei,String a_cmdcode, String a_resdata);
  public void p_mssetcmdres(String a_imei,String a_cmdcode, String a_resflag, String a_devstatus, String a_locmsg,String a_wmac, String a_wssid);
  public void p_notifymsg(String a_msg);
  public void p_mssetcmdreq(String a_imei,String a_contype,String a_contel,String a_codeval,String a_cmdcode,String a_cmdmsg);
}
