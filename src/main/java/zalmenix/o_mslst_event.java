package zalmenix;

import android.graphics.Bitmap;

/**
 * Every callback except p_autoreflashgpsdata and p_notifymsg takes the device as its first argument:
 * a_msid for the p_msobj* callbacks, a_msimei for p_msqryres, p_mssetcmdres and p_mssetcmdreq.
 * Every callback returns void, so results only flow through further calls.
 */
public interface o_mslst_event
{
  public void p_msobjupdatecustimg(String a_msid, Bitmap a_bitmap);
  public void p_msobjupdatexydesc(String a_msid,boolean a_rsstate,String a_gpstime,double a_showx, double a_showy, String a_xydesc);
  public void p_autoreflashgpsdata();
  public void p_msobjcheckonclick(String a_msid, boolean a_checkstate);
  public void p_msobjonclick(String a_msid);
  public void p_msobjupdategpsinfo(String a_msid);
  public void p_msqryres(String a_msimei,String a_qrytype, String a_qryres);
  public void p_mssetcmdres(String a_msimei,String a_cmdtype, String a_cmddesc, String a_cmdparam, String a_dotype,String a_doflag, String a_dodesc);
  public void p_notifymsg(String a_msg);
  public void p_mssetcmdreq(String a_msimei,String a_cmdtype,String a_cmddesc,String a_cmdparam,String a_doflag,String a_dodesc);
}
