/*
 * Collects stateless static helpers used across the app: number and string parsing, field and tag
 * extraction from delimited text, big-endian packing of ints and length-prefixed strings into byte
 * arrays, fixed-length record files keyed by a leading int id, local date and time strings,
 * great-circle distance and point offsetting, file reads and writes, and Android view helpers that
 * look views up by id in an activity. The record-file methods read ids with f_getintfrombytearray,
 * so records must be written with the same byte order as p_addinttobytearray. The only shared
 * state is the id counter behind f_getpassid. Every view helper assumes the id exists in the
 * current layout, because a missing view gives null and the next call throws NullPointerException.
 */
package jalviro;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zzzx.appfun.mainfun.R;

public class o_baseobj {

	/**
	 * Counter behind f_getpassid. It lives only in process memory, so ids start again from 10001
	 * after each process restart.
	 */
	private static int g_passid=10000;

	public static  String f_getpassid() {
		// Pre-increments before formatting, so the first call returns "10001", not "10000".
		g_passid++;
		return String.valueOf(g_passid);
	}

    public static  int f_getpxvalbydipval(Activity a_activity,float a_dipval){
    	float v_scale=a_activity.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
    	// example, 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
    	return (int)(a_dipval*v_scale + 0.5f);    	
    }
    		
	public static  int f_getintval_e6(double a_val)
	{
		// Scales degrees or other decimals to millionths. Math.floor rounds toward negative
		// infinity, so 1.5 gives 1500000, but -0.0000015 gives floor(-1.5) = -2, not -1.
		return (int)Math.floor(a_val*1000000);
	}
	public static  double f_getdoubleval_e6(int a_val)
	{
		// Inverse of f_getintval_e6, up to the rounding lost there. Dividing by 1000000.0 forces
		// double division, so 1500000 gives 1.5 and not 1.
		return a_val/1000000.0; 
	}
	public static  double f_getdouble(String a_str)
	{
		double v_double=0;
		// Only the empty string maps to 0. Null throws at equals(), and text that Double.valueOf
		// rejects throws NumberFormatException to the caller.
		if(a_str.equals("")){
			v_double=0;
		}else{
		    v_double=Double.valueOf(a_str);
		}
		return v_double;
	}

	public static  String f_getdatecndesc(String a_datestr,int a_type)
	{
		// Each a_type picks a layout, and an unknown type returns "". The input is split on "-",
		// ":" and " " through f_getsepstr, so it must follow the yyyy-MM-dd or yyyy-MM-dd HH:mm:ss
		// shape.
		String v_resstr="";
		if (a_type==1){
			// Type 1 keeps leading zeros and appends the Chinese month and day characters. If a
			// time follows the date, it stays attached to the day field, because only "-" is split
			// here.
			String v_month=f_getsepstr(a_datestr,"-",2);
			String v_date=f_getsepstr(a_datestr,"-",3);
			v_resstr=v_month+"月"+v_date+"日";
		}
		if (a_type==2){
			String v_month=f_getsepstr(a_datestr,"-",2);
			if (v_month.length()==2){
				if (v_month.subSequence(0, 1).equals("0")){
					v_month=v_month.substring(1);
				}
			}
			// The third "-" field still carries " HH:mm:ss", so it is split again on the space to
			// keep just the day.
			String v_date=f_getsepstr(f_getsepstr(a_datestr,"-",3)," ",1);
			if (v_date.length()==2){
				if (v_date.subSequence(0, 1).equals("0")){
					v_date=v_date.substring(1);
				}
			}
			String v_timestr=f_getsepstr(a_datestr," ",2);
			String v_hour=f_getsepstr(v_timestr,":",1);
			// Each part has at most one leading zero dropped, so "09" becomes "9" while "00"
			// becomes "0" and "10" stays unchanged.
			if (v_hour.length()==2){
				if (v_hour.subSequence(0, 1).equals("0")){
					v_hour=v_hour.substring(1);
				}
			}
			String v_min=f_getsepstr(v_timestr,":",2);
			if (v_min.length()==2){
				if (v_min.subSequence(0, 1).equals("0")){
					v_min=v_min.substring(1);
				}
			}			
			v_resstr=v_month+"月"+v_date+"日"+v_hour+"时"+v_min+"分";
		}
		if (a_type==0){
			// Type 0 swaps the two-digit month for an English abbreviation and builds
			// month.day,year. A month outside "01" to "12" is left as the raw digits.
			String v_year=f_getsepstr(a_datestr,"-",1);
			String v_month=f_getsepstr(a_datestr,"-",2);
			String v_date=f_getsepstr(a_datestr,"-",3);
			if(v_month.equals("01")){v_month="Jan";}
			if(v_month.equals("02")){v_month="Feb";}
			if(v_month.equals("03")){v_month="Mar";}
			if(v_month.equals("04")){v_month="Apr";}
			if(v_month.equals("05")){v_month="May";}
			if(v_month.equals("06")){v_month="June";}
			if(v_month.equals("07")){v_month="July";}
			if(v_month.equals("08")){v_month="Aug";}
			if(v_month.equals("09")){v_month="Sep";}
			if(v_month.equals("10")){v_month="Oct";}
			if(v_month.equals("11")){v_month="Nov";}
			if(v_month.equals("12")){v_month="Dec";}
			v_resstr=v_month+"."+v_date+","+v_year;
		}
		
		return v_resstr;
	}
	
	public static  boolean f_isnumber(String a_str)
	{
		boolean v_rs=false;
		 try {  
			 // Double.parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and text
			 // with surrounding whitespace. A null argument throws NullPointerException, which is
			 // not caught here.
			 Double.parseDouble(a_str);
		     v_rs=true;
		   } catch (NumberFormatException e) {  
		     v_rs=false;
		   }			
		return v_rs;
	}
	
	public static  int f_getint(String a_str)
	{
		int v_int=0;
		// Only the empty string maps to 0. Signs are accepted, but any other non-digit text, or a
		// value past the int range, makes Integer.valueOf throw NumberFormatException.
		if(a_str.equals("")){
			v_int=0;
		}else{
		    v_int=Integer.valueOf(a_str);
		}
		return v_int;
	}
	
	public static  boolean f_isinteger(String a_str)
	{
		boolean v_rs=false;
		if(!a_str.isEmpty())
		{ 
		  // matches() needs the whole string to be digits, so no sign or decimal point is allowed.
		  // The isEmpty check above is what rejects "", which "[0-9]*" alone would accept. A true
		  // result does not promise the value fits an int.
		  Pattern v_p = Pattern.compile("[0-9]*");
		  Matcher v_m = v_p.matcher(a_str);
		  v_rs = v_m.matches();
		}
		return v_rs;
	}
	
	public static  boolean f_checkisphonenumber(String a_phonestr)
	{
        // Accepts exactly eleven digits whose first is 1. Spaces, a "+" prefix or separators make
        // matches() return false.
        Pattern v_p = Pattern.compile("1[0-9]{10}");
        Matcher v_m = v_p.matcher(a_phonestr);
        return v_m.matches();
	}	
	
	 public static  String f_getlenstrbyint(int a_value,int a_len){
		 String v_res="";
		 v_res=String.valueOf(a_value);
		 int v_len = a_len-v_res.length();
		 // Adds two spaces per missing character, first on the right and then on the left in turn.
		 // For example, value 7 with a_len 3 gives v_len 2: step 1 makes "7  " and step 2 makes "
		 // 7  ". When the number already fills a_len, nothing is added.
		 for(int v_i=1;v_i<=v_len;v_i=v_i+1)
		 {
			 
			 if((v_i%2)==1){
				 v_res=v_res+"  ";
			 }else{
				 v_res="  "+v_res;
			 }			 
		 }
		 return v_res;		 
	 }

	 
	 public static  void p_setarrayzero(double[] a_valarray){
		   for(int v_i=0;v_i<a_valarray.length;v_i=v_i+1)
		   {
			   a_valarray[v_i]=0;
		   }		 
	 }	 
	 
	 public static  void p_setbytearrayzero(byte[] a_bytearray){
		   for(int v_i=0;v_i<a_bytearray.length;v_i=v_i+1)
		   {
			   a_bytearray[v_i]=0;
		   }		 
	 }		 

	 public static  void p_setbytearrayzero(byte[] a_bytearray,int a_startidx,int a_len){
		   // Positions past the array end are skipped rather than thrown on. A negative a_startidx
		   // still throws ArrayIndexOutOfBoundsException.
		   for(int v_i=a_startidx;v_i<(a_startidx+a_len);v_i=v_i+1)
		   {
			   if (v_i<a_bytearray.length) a_bytearray[v_i]=0;
		   }		 
	 }		 
	 
	 public static  void p_setintarrayzero(int[] a_intarray){
		   for(int v_i=0;v_i<a_intarray.length;v_i=v_i+1)
		   {
			   a_intarray[v_i]=0;
		   }		 
	 }	 
	 
	public static  void  p_bytemovetofirbyidx(byte[] a_bytearray,int a_startidx)
	{	 
		int v_len=a_bytearray.length;
		int v_startidx=a_startidx;	
	   // Clears the leading a_startidx bytes, then shifts the rest to the front. The last
	   // a_startidx bytes keep their old values. For example, [1,2,3,4,5] with start 2 becomes
	   // [0,0,3,4,5] and then [3,4,5,4,5]. Copying forward is sound because each source index lies
	   // ahead of its target.
	   for(int v_i=0;v_i<a_startidx;v_i=v_i+1)
	   {
		   a_bytearray[v_i]=0;
	   }	
	   for(int v_i=v_startidx;v_i<v_len;v_i=v_i+1)
	   {
		   a_bytearray[v_i-a_startidx]=a_bytearray[v_i];
	   }		   
	}	 
	
	public static  void  p_addbytetobytearray(byte[] a_byteval,byte[] a_bytearray,int a_startidx)
	{	 
	   for(int v_i=0;v_i<a_byteval.length;v_i=v_i+1)
	   {
		   // Bytes that would land past the end of a_bytearray are dropped without error.
		   if((a_startidx+v_i)<a_bytearray.length){
			   a_bytearray[a_startidx+v_i]=a_byteval[v_i];
		   }
	   }	 
	}	 	
	 
	// Writes the int big-endian into four bytes
	public static  void p_addinttobytearray(int a_intval,byte[] a_bytearray,int a_startidx){
		// There is no bounds check, so a_startidx+3 must be inside the array. For example, 258 is
		// written as 00 00 01 02.
		a_bytearray[a_startidx]=(byte)((a_intval>>24)&0xFF);
		a_bytearray[a_startidx+1]=(byte)((a_intval>>16)&0xFF);
		a_bytearray[a_startidx+2]=(byte)((a_intval>>8)&0xFF);
		a_bytearray[a_startidx+3]=(byte)((a_intval>>0)&0xFF);
	
	}
	

	public static  String f_gethexstrbybyte(byte[] a_srcbyte,int a_startidx,int a_len){
		StringBuilder v_rsstrb = new StringBuilder("");
	    // A null or empty source gives "". A range reaching past the end of a non-empty array
	    // still throws.
	    if (a_srcbyte == null || a_srcbyte.length <= 0) {  
	        return "";  
	    }  
	    int v_byteval=0;  
	    String v_bytehexstr;  
        for (int v_i=a_startidx;v_i<(a_startidx+a_len);v_i=v_i+1) {  
        	// Masking with 0xFF turns a negative byte into 0 to 255 before formatting.
        	// Integer.toHexString gives lowercase digits, and a single digit gets a leading "0",
        	// so {0x0A, 0xFF} becomes "0aff".
        	v_byteval = a_srcbyte[v_i] & 0xFF;
        	v_bytehexstr = Integer.toHexString(v_byteval);
        	if (v_bytehexstr.length()<2){
        		v_rsstrb.append("0");
        	}        	
        	v_rsstrb.append(v_bytehexstr);
        }  
        return v_rsstrb.toString();
	}	

	public static  void p_copybytearray(byte[] a_bytearray_from,int a_startidx_from,byte[] a_bytearray_to,int a_startidx_to,int a_bytelen){
	   for(int v_i=0;v_i<a_bytelen;v_i=v_i+1)
	   {
		   int v_startidx_from = a_startidx_from+v_i;
		   int v_startidx_to = a_startidx_to+v_i;
		   // Checks each byte pair on its own, so copying stops silently at whichever array ends
		   // first, instead of throwing.
		   if (v_startidx_from<a_bytearray_from.length && v_startidx_to<a_bytearray_to.length){
			   a_bytearray_to[v_startidx_to]=a_bytearray_from[v_startidx_from];
		   }
	   }	 
	}	 
	
	// Reads a big-endian int from four bytes
	public static  int f_getintfrombytearray(byte[] a_bytearray,int a_startidx){
	        int v_intval=0;  
	        for (int v_i = 0; v_i < 4; v_i=v_i+1) {  
	            // Masks each byte to 0 to 255, then shifts it into place from most to least
	            // significant. A first byte of 0x80 or above lands in the sign bit, so the result
	            // matches the int that p_addinttobytearray wrote, including negatives. For
	            // example, 00 00 01 02 gives 258.
	            int v = (a_bytearray[a_startidx+v_i]) &0xff;  
	            v_intval+=v<<(4-v_i-1)*8;  
	        }  
	        return v_intval; 
	}
	
	// Reads a string stored as a four-byte length followed by its bytes
	public static  String f_getstringfrombytearray(byte[] a_bytearray,int a_startidx){
		
        String v_rsstr="";
        int v_strlen = f_getintfrombytearray(a_bytearray,a_startidx);
		
        // A length of zero or less yields "". The bytes are decoded with the platform default
        // charset, so the writer must encode with the same charset. A length running past the
        // array throws.
        if (v_strlen>0){
        	v_rsstr = new String(a_bytearray,a_startidx+4,v_strlen);
        }

        return v_rsstr;

	}		
	
    public static  String f_getbitstrbybyte(byte a_byte){
      
        int v_temp = a_byte;
          
        // The 0xFF mask stops sign extension. Without it, (byte)-1 would print 32 ones instead of
        // "11111111".
        String v_bstr=Integer.toBinaryString(v_temp&0xFF);
        int v_len=8-v_bstr.length();
   		 // toBinaryString drops leading zeros, so the string is left-padded to 8. For example, 5
   		 // gives "101", which becomes "00000101".
   		 for(int v_i=1;v_i<=v_len;v_i=v_i+1)
		 {
   			 v_bstr="0"+v_bstr;
		 }           

        return v_bstr;
    }
	 
    public static  String f_getsepstr(String a_srcstr,String a_sepstr,int a_index){
       String v_rs = "";
       String v_srcstr = a_srcstr;
       // Null or empty input returns "" rather than throwing.
       if(a_srcstr==null || a_sepstr==null || a_srcstr.equals("") || a_sepstr.equals("")) return v_rs; 
      
       // String.split drops trailing empty fields. A trailing separator therefore gets a space
       // appended, so the last field still exists, but it comes back as " ", not "". For example,
       // "a,b," with index 3 gives " ".
       if (v_srcstr.endsWith(a_sepstr)){
       	   v_srcstr=v_srcstr+" ";
       }    
       
       // split treats a_sepstr as a regular expression, so separators such as "." or "|" match as
       // regex metacharacters, not literally.
       String[] v_temarray = v_srcstr.split(a_sepstr);
       // a_index is 1-based. Zero, negative or too-large indexes return "".
       if ((a_index>0) && (a_index<=v_temarray.length)){
    	   v_rs = v_temarray[a_index-1];
       }
       return v_rs;    	
   }

    // True when a_item is one whole field of a_srcstr: ("12_5","_","5") is true, ("12_5","_","2") false.
    public static  boolean f_checkissepitem(String a_srcstr,String a_sepstr,String a_item){
       // Uses plain indexOf, not regex. Wrapping both strings in the separator lets the first and
       // last fields match the same way as inner ones.
       return (a_sepstr+a_srcstr+a_sepstr).indexOf(a_sepstr+a_item+a_sepstr)>-1;
   }

    public static  String[] f_getsplitstr(String a_srcstr,String a_sepstr){
       String v_srcstr = a_srcstr;
       String[] v_temarray = null;
       // Unlike f_getsepstr, bad input returns null here, not "", so callers must check for null.
       if(a_srcstr==null || a_sepstr==null || a_srcstr.equals("") || a_sepstr.equals("")) return v_temarray; 
      
       if (v_srcstr.endsWith(a_sepstr)){
       	   v_srcstr=v_srcstr+" ";
       }    
       
       v_temarray = v_srcstr.split(a_sepstr);
       
       return v_temarray;    	
   }
  
    public static  int f_getsubstrcount(String a_srcstr,String a_substr){
    	int v_count=0;
        int v_i=0;
        if(a_srcstr==null || a_substr==null || a_srcstr.equals("") || a_substr.equals("")) return v_count;
        // Counts non-overlapping matches, because the search resumes after the end of each hit.
        // For example, "aaa" with "aa" counts 1.
        while(a_srcstr.indexOf(a_substr, v_i)>=0){
        	v_count++;
        	v_i = a_srcstr.indexOf(a_substr,v_i) + a_substr.length();
        }
        	
        return v_count;
    }   
    
    public static  String f_getbeforestr(String a_srcstr,String a_sepstr){
       String v_rs = "";
       if(a_srcstr==null || a_sepstr==null || a_srcstr.equals("") || a_sepstr.equals("")) return v_rs; 
       
       // Uses the first occurrence of the separator. When the separator is absent, the result is
       // "", not the whole string.
       int v_i = a_srcstr.indexOf(a_sepstr);
       if (v_i>=0){
 		  v_rs = a_srcstr.substring(0, v_i);
 	   }  	   
       return v_rs;    	
    }
    
      public static  String f_getafterstr(String a_srcstr,String a_sepstr){
         String v_rs = "";
         if(a_srcstr==null || a_sepstr==null || a_srcstr.equals("") || a_sepstr.equals("")) return v_rs; 
        
         // Also uses the first occurrence. An absent separator gives "", and a separator at the
         // very end gives "".
         int v_i = a_srcstr.indexOf(a_sepstr);
         if (v_i>=0){
   		  v_rs = a_srcstr.substring(v_i+a_sepstr.length());
   	   }  	   
         return v_rs;    	
      }    
  
     public static  String f_getmidstr(String a_srcstr,String a_binstr,String a_endstr){
         String v_rs = "";
         if(a_srcstr==null || a_binstr==null || a_endstr==null || a_srcstr.equals("") || a_binstr.equals("")  || a_endstr.equals("")) return v_rs;
        
         // Both markers are located by their first occurrence, each on its own. The end marker
         // must not start before the begin marker finishes, or the result is "". For example,
         // "<a>x</a>" with "<a>" and "</a>" gives "x", but "|x|" with "|" and "|" gives "",
         // because both searches find index 0.
         int v_i = a_srcstr.indexOf(a_binstr);
         int v_j = a_srcstr.indexOf(a_endstr);         
         if (v_i>=0 && v_j>=0 && (v_i+a_binstr.length())<=v_j){
         	v_rs = a_srcstr.substring(v_i+a_binstr.length(), v_j);
         } 
         
         return v_rs;    	
      }       
    
    
    public static  String f_setSepText(String a_srcstr,String a_sepstr,int a_index,String a_replace){
       String v_rs = "";
       String v_srcstr = a_srcstr;
       if(a_srcstr==null || a_sepstr==null || a_srcstr.equals("") || a_sepstr.equals("")) return v_rs; 
      
       // Same trailing-separator padding as f_getsepstr, so the padded " " field is carried into
       // the rebuilt string.
       if (v_srcstr.endsWith(a_sepstr)){
       	   v_srcstr=v_srcstr+" ";
       }    
       
       String[] v_temarray = v_srcstr.split(a_sepstr);
       
       for(int v_i=0;v_i<v_temarray.length;v_i=v_i+1){
    	   // a_index is 1-based. An index outside the fields rebuilds the string with no change,
    	   // except that the separator is written back literally even though split read it as a
    	   // regex. For example, "a,b,c" with index 2 and "X" gives "a,X,c".
    	   if (a_index==(v_i+1)){
    		   v_rs = v_rs+a_replace;
    	   }else{
    		   v_rs = v_rs+v_temarray[v_i];
    	   }
    	   if (v_i!=(v_temarray.length-1)){
    		   v_rs = v_rs+a_sepstr;
    	   }
       }
       return v_rs;    	
   }    

    public static  String f_replacemidStr(String a_srcstr,String a_binstr,String a_endstr,String a_repstr){
       String v_rs = "";
       if(a_srcstr==null || a_binstr==null || a_endstr==null || a_srcstr.equals("") || a_binstr.equals("")  || a_endstr.equals("")) return v_rs;
      
       v_rs=a_srcstr;
       // Finds the markers the same way as f_getmidstr, but keeps both markers and swaps only the
       // text between them. When the markers do not pair up, the source comes back unchanged, not
       // as "".
       int v_i = a_srcstr.indexOf(a_binstr);
       int v_j = a_srcstr.indexOf(a_endstr);         
       if (v_i>=0 && v_j>=0 && (v_i+a_binstr.length())<=v_j){
       	v_rs = a_srcstr.substring(0, (v_i+a_binstr.length()))+a_repstr+a_srcstr.substring(v_j);
       }      
       return v_rs;    	
    }     
    public static  String f_getnodestr(String a_srcstr,String a_nodename){
        String v_rs = "";
        if(a_srcstr==null || a_nodename==null || a_srcstr.equals("") || a_nodename.equals("")) return v_rs;
        // Matches only a bare tag with no attributes or spaces. With nested nodes of the same
        // name, the first close tag ends the match.
        String v_firtag = "<"+a_nodename+">";
        String v_endtag = "</"+a_nodename+">";
        v_rs = f_getmidstr(a_srcstr,v_firtag,v_endtag);
        return v_rs;
    }  
    
    public static  String f_getnodestr(String a_srcstr,String a_nodename,int a_index){
        String v_rs = "";
        if(a_srcstr==null || a_nodename==null || a_srcstr.equals("") || a_nodename.equals("")) return v_rs;
        String v_firtag = "<"+a_nodename+">";
        String v_endtag = "</"+a_nodename+">";        
        // Pairs the a_index-th open tag with the a_index-th close tag, counted from 1. The open
        // tag must come first, or the result is "".
        int v_i = f_getsubstrpos(a_srcstr,v_firtag,a_index);
        int v_j = f_getsubstrpos(a_srcstr,v_endtag,a_index);        
        if (v_i>-1 && v_j>-1 && v_i<v_j){
        	v_rs = a_srcstr.substring((v_i+v_firtag.length()),v_j);
        }
        return v_rs;
    } 
    
    // Position of the a_index-th (1-based) occurrence of a_substr, or -1
    public static  int f_getsubstrpos(String a_srcstr,String a_substr,int a_index){
    	int v_rs=-1;
		if(a_srcstr==null || a_substr==null || a_srcstr.equals("") || a_substr.equals("")) return v_rs;
    	int v_i=0;
    	int v_count=0;
    	int v_pos=0;
    	// The loop always ends, because v_i moves past each hit until indexOf returns -1. An
    	// a_index of zero or less can never equal the pre-incremented count, so it yields -1.
    	while(true){
    		v_pos= a_srcstr.indexOf(a_substr,v_i);
    		if (v_pos<0) break;
    		v_i= v_pos+a_substr.length();
    		if ((++v_count)==a_index){
    			v_rs = v_pos;
    			break;
    		}
    		
    	}
    	return v_rs;
    	
    }
    	
    
    public static  String f_getstrleftfix(String a_srcstr,String a_fix,int a_len){
    	int v_srcstrLen = a_srcstr.length();
    	String v_rs = a_srcstr;
    	String v_tmpstr="";
    	// Prepends a_fix once per missing character, so a multi-character a_fix makes the result
    	// longer than a_len. For example, ("7","0",3) gives "007", and a source already a_len long
    	// is returned as is.
    	if (v_srcstrLen<a_len){
    		for(int v_i=v_srcstrLen;v_i<a_len;v_i=v_i+1){
    			v_tmpstr=v_tmpstr+a_fix;
    		}
    	}
    	return  v_tmpstr+v_rs;   	
    }
    
    public static  boolean f_isavailable(Context a_context,String a_packagename){ 
      final PackageManager v_packagemanager = a_context.getPackageManager();
      // Scans the full installed-package list on every call and compares exact package names.
      List<PackageInfo> v_packageinfos = v_packagemanager.getInstalledPackages(0);
      List<String> v_packagenames = new ArrayList<String>();
      if(v_packageinfos != null){ 
            for(int v_i = 0; v_i <v_packageinfos.size(); v_i++){
                String v_packname = v_packageinfos.get(v_i).packageName;
                v_packagenames.add(v_packname);
            }
        }
      return v_packagenames.contains(a_packagename);
    }
    
    public static  String f_tochinese(String a_strvalue) {  
        String v_str = null;  
        try {  
            // Reinterprets each char as a Latin-1 byte, then decodes the bytes as GBK. This
            // recovers text whose GBK bytes were read as ISO-8859-1. Any exception returns null.
            v_str = a_strvalue == null ? null : new String(a_strvalue.getBytes("ISO_8859_1"), "GBK");  
        } catch (Exception e) {  
        }  
        return v_str;  
    } 
    
    public static  String f_utf8togbk(String a_strvalue){
    	 String v_str = null;  
         try {  
             // Encodes as UTF-8 and decodes those bytes as GB2312. Any exception returns null, and
             // null input returns null.
             v_str = a_strvalue == null ? null : new String(a_strvalue.getBytes("utf8"), "GB2312");  
         } catch (Exception e) {  
         }  
         return v_str;     
    }   
    
    // Returns the first charset in which the string survives an encode/decode round trip
    public static  String f_getstrencoding(String a_strvalue){
    	 // The charsets are tried in a fixed order, so plain ASCII text, which survives every one,
    	 // always reports "GB2312". Null input throws inside each try and ends with "".
    	 String encode = "GB2312";
         try {
             if (a_strvalue.equals(new String(a_strvalue.getBytes(encode), encode))) {
                 return encode;
             }
         } catch (Exception exception) {
         }
         encode = "ISO-8859-1";
         try {
             if (a_strvalue.equals(new String(a_strvalue.getBytes(encode), encode))) {
                 return encode;
             }
         } catch (Exception exception1) {
         }  
         encode = "UTF-8";
         try {
             if (a_strvalue.equals(new String(a_strvalue.getBytes(encode), encode))) {
                 return encode;
             }
         } catch (Exception exception2) {
         }
         encode = "GBK";
         try {
             if (a_strvalue.equals(new String(a_strvalue.getBytes(encode), encode))) {
                 return encode;
             }
         } catch (Exception exception3) {
         }
         encode = "BIG5";
         try {
             if (a_strvalue.equals(new String(a_strvalue.getBytes(encode), encode))) {
                 return encode;
             }
         } catch (Exception exception4) {
         }        
      
         return "";     
    }    
    
    

    
    public static  long f_getcurtimemillis(){
    	return System.currentTimeMillis();
    }
    
    public static  String f_getstrtimebyinttime(int a_inttime){
    	String v_gpstimestr = String.valueOf(a_inttime);
    	// Restores the hour's leading zero that an HHmmss int loses. For example, 93005 becomes
    	// "093005" and then "09:30:05". Values below 10000 cannot reach six digits, so they, like
    	// anything over six digits, become "00:00:00".
    	if (a_inttime<100000){
    		v_gpstimestr = "0"+v_gpstimestr;
    	}
    	if (v_gpstimestr.length()!=6){
    		v_gpstimestr = "000000";
    	}
    	v_gpstimestr = v_gpstimestr.substring(0,2)+":"+v_gpstimestr.substring(2,4)+":"+v_gpstimestr.substring(4, 6);    	
    	return v_gpstimestr;
    }
    
    public static  String f_getdatetimestr(long a_offsecond){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("yyyy-MM-dd HH:mm:ss"); 
    	// a_offsecond is a long, so 1000*a_offsecond is done in long arithmetic. The result uses
    	// the device's default time zone. Zero-padded fields let these strings sort in time order.
    	Date v_curDate   =   new   Date(System.currentTimeMillis()+1000*a_offsecond);
    	return v_formatter.format(v_curDate);    	
    }
    public static  String f_getdatestr_mmdd(int a_offdate){
    	
    	return "";
    }
    
    public static  String f_getdatetimestrex(long a_offsecond){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("yyyyMMddHHmmss"); 
    	Date v_curDate   =   new   Date(System.currentTimeMillis()+1000*a_offsecond);
    	return v_formatter.format(v_curDate);    	
    }    
    
    public static  int f_getcurdate_int(){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("yyyyMMdd"); 
    	Date v_curDate   =   new   Date(System.currentTimeMillis());
    	// yyyyMMdd always has eight digits, so the value fits an int and f_getstrdatebyintdate can
    	// split it back.
    	return Integer.valueOf(v_formatter.format(v_curDate));
    }
    public static  int f_getcurtime_int(){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("HHmmss"); 
    	Date v_curDate   =   new   Date(System.currentTimeMillis());
    	// The hour's leading zero is lost in the int, for example 093005 becomes 93005.
    	// f_getstrtimebyinttime puts it back.
    	return Integer.valueOf(v_formatter.format(v_curDate));
    }    
       
    // Seconds elapsed since 2015-01-01 00:00:00
    public static  int f_getdatetimeid(){
       int v_rs = 0;
	   SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");           
	   try   
	   {   
          Date v_curDate   =   new   Date(System.currentTimeMillis());
          // The epoch is parsed in the default time zone, so it is local midnight. The result
          // counts whole seconds, and it is 0 if parsing throws.
          Date v_startdate = df.parse("2015-01-01 00:00:00");          
          v_rs = (int)Math.floor((v_curDate.getTime() - v_startdate.getTime())/1000);

	   }  
	   catch ( Exception  e) 
	   {   
	          
	   }             

    	return v_rs;    	
    }     
    
    public static  String f_getdatestr(long a_offsecond){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("yyyy-MM-dd"); 
    	// The offset is in seconds, so it is multiplied by 1000.
    	Date v_curDate   =   new   Date((System.currentTimeMillis()+1000*a_offsecond));
    	return v_formatter.format(v_curDate);    	
    }  
    
    public static  String f_getdatestr_yymmdd(){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("yyMMdd"); 
    	Date v_curDate   =   new   Date(System.currentTimeMillis());
    	return v_formatter.format(v_curDate);    	
    }     
    
    public static  String f_gettimestr(long a_offsecond){
    	SimpleDateFormat v_formatter   =   new SimpleDateFormat  ("HH:mm:ss"); 
    	// The offset is in seconds here too.
    	Date v_curDate   =   new   Date((System.currentTimeMillis()+1000*a_offsecond));
    	return v_formatter.format(v_curDate);    	
    }      
    
    public static  String f_getstrdatebyintdate(int a_intdate){
    	String v_rsstr="";
    	String v_strdate = String.valueOf(a_intdate);
    	// Only an eight-digit value is split into yyyy-MM-dd. Any other length returns "".
    	if (v_strdate.length()==8){
    		v_rsstr = v_strdate.substring(0,4)+"-"+v_strdate.substring(4,6)+"-"+v_strdate.substring(6,8);
    	}
        return v_rsstr;
	} 
	
	public static  boolean f_comparetocurdatetime(String a_datetime,long a_offsecond)
	{
		boolean v_rsflag=false;
		String v_curtime = o_baseobj.f_getdatetimestr(a_offsecond);
		// Compares strings, so a_datetime must use the yyyy-MM-dd HH:mm:ss layout for string order
		// to match time order. The result is true only when a_datetime is strictly later than now
		// plus the offset, so an equal time gives false.
		int v_offval=v_curtime.compareTo(a_datetime);
		if (v_offval<0){
			v_rsflag=true;
		} else{
			v_rsflag=false;
		}
		
		return v_rsflag;

	}

	public static  int f_getdistancexy_dbl(double a_xstart,double a_ystart,double a_xend,double a_yend){
		  double v_earth_radius=6378.137;  
		  // x is longitude and y is latitude, both in degrees, converted to radians here. This is
		  // the haversine formula with an earth radius of 6378.137 km.
		  double v_rystart=(Math.PI*a_ystart)/180.0;
		  double v_ryend=(Math.PI*a_yend)/180.0;  
		  double v_a=v_ryend-v_rystart;
		  double v_b=(Math.PI*a_xend/180.0)-(Math.PI*a_xstart/180.0);  
		  double v_s=Math.sin(v_a/2)*Math.sin(v_a/2);
		  v_s=2*Math.asin(Math.sqrt(v_s+Math.cos(v_rystart)*Math.cos(v_ryend)*Math.sin(v_b/2)*Math.sin(v_b/2)));
		  // Kilometres are turned into metres, then truncated to an int. For example, 0.00001
		  // degree of longitude on the equator is about 1.113 m, which returns 1.
		  v_s=v_s*v_earth_radius*1000;  
		  return  (int)v_s;
	}
	
	public static  int f_getdistancexy_int(int a_xstart,int a_ystart,int a_xend,int a_yend){
		 int v_rs = 0;
		
		return v_rs;
	}
	
	// Steps x by 0.00001 until the distance from the start point exceeds a_dist
	public static   double f_getdistx(double a_x,double a_y,double a_dist,int a_direct){
		int v_dist=0;
		double v_resx=a_x;
		double v_x=a_x;
		// At most 10000 steps of 0.00001 degree, so the search covers 0.1 degree of longitude,
		// about 11 km at the equator and less toward the poles. If that range never exceeds
		// a_dist, a_x comes back unchanged. Direction 1 decreases x, and any other value increases
		// it.
		for(int v_i=1;v_i<10001;v_i=v_i+1){
			if (a_direct==1) {
				v_x=v_x-0.00001;
			}else{
				v_x=v_x+0.00001;
			}
			// The distance is truncated to whole metres and must be strictly greater than a_dist.
			// For a_dist 10 at the equator, 9 steps give 10 m, which is not enough, and 10 steps
			// give 11 m, so x moves by 0.0001.
			v_dist = f_getdistancexy_dbl(v_x,a_y,a_x,a_y);
			if(v_dist>a_dist){
				v_resx=v_x;
				break;
			}
		}
		return v_resx;
	}
	
	// Steps y by 0.00001 until the distance from the start point exceeds a_dist
	public static  double f_getdisty(double a_x,double a_y,double a_dist,int a_direct){
		int v_dist=0;
		double v_resy=a_y;
		double v_y=a_y;
		for(int v_i=1;v_i<10001;v_i=v_i+1){
			// Here direction 1 increases y, and any other value decreases it, which is the
			// opposite sense from f_getdistx. The search is also capped at 0.1 degree, about 11 km
			// of latitude.
			if (a_direct==1) {
				v_y=v_y+0.00001;
			}else{
				v_y=v_y-0.00001;
			}

			v_dist = f_getdistancexy_dbl(a_x,v_y,a_x,a_y);
			if(v_dist>a_dist){
				v_resy=v_y;
				break;
			}
		}
		return v_resy;
	}	
	
	public static  double[] f_getxybyangle(double a_x,double a_y,double a_radius,int a_angle){
		double v_resx=0;
		double v_resy=0;
		// a_angle is an int bearing in degrees, clockwise from north with y toward north. The
		// integer division picks the quadrant and the remainder is the angle within it. Angles
		// below 0 or at 360 and above match no quadrant and return {0, 0}.
		int v_flag = (int)Math.floor(a_angle/90);
		int v_angle=(a_angle%90);
		double v_sin=a_radius*Math.sin(v_angle*3.1415926/180.0);
		double v_cos=a_radius*Math.cos(v_angle*3.1415926/180.0);

		// For example, angle 30 with radius 100: sin gives 50 and cos gives about 86.6, so x steps
		// east past 50 m and y steps north past 86.6 m. The other quadrants swap sin and cos and
		// flip directions, so the point moves clockwise.
		if (v_flag==0){
			v_resx = f_getdistx(a_x,a_y,v_sin,2);
			v_resy = f_getdisty(a_x,a_y,v_cos,1);			
		}
		if (v_flag==1){
			v_resx = f_getdistx(a_x,a_y,v_cos,2);
			v_resy = f_getdisty(a_x,a_y,v_sin,2);			
		}
		if (v_flag==2){
			v_resx = f_getdistx(a_x,a_y,v_sin,1);
			v_resy = f_getdisty(a_x,a_y,v_cos,2);	
		}
		if (v_flag==3){
			v_resx = f_getdistx(a_x,a_y,v_cos,1);
			v_resy = f_getdisty(a_x,a_y,v_sin,1);	
		}		
		// The result is {x, y}, accurate only to the 0.00001-degree step and the truncated-metre
		// test in the search helpers.
		double[] v_rs =new  double[2];
		v_rs[0]=v_resx;
		v_rs[1]=v_resy;
		return v_rs;
	}
	
    public static  String f_getdirectdesc(int a_angle){
    	String v_directdesc="";
    	
    	// Splits the circle into eight compass sectors, with north wrapping across 0. The Chinese
    	// sector label is followed by the raw angle and the degree character. Negative angles fall
    	// into the north branch.
    	if (a_angle<23 || a_angle>=337 ){
    		v_directdesc="正北方向"+String.valueOf(a_angle)+"度";
    	}else{
    		if(a_angle>=23 && a_angle<67){
    			v_directdesc="东北方向"+String.valueOf(a_angle)+"度";
    		}else if(a_angle>=67 && a_angle<113){
    			v_directdesc="正东方向"+String.valueOf(a_angle)+"度";
    		}else if(a_angle>=113 && a_angle<157){
    			v_directdesc="东南方向"+String.valueOf(a_angle)+"度";
    		}else if(a_angle>=157 && a_angle<203){
    			v_directdesc="正南方向"+String.valueOf(a_angle)+"度";
    		}else if(a_angle>=203 && a_angle<248){
    			v_directdesc="西南方向"+String.valueOf(a_angle)+"度";
    		}else if(a_angle>=248 && a_angle<293){
    			v_directdesc="正西方向"+String.valueOf(a_angle)+"度";
    		}else if(a_angle>=293 && a_angle<337){
    			v_directdesc="西北方向"+String.valueOf(a_angle)+"度";
    		}    		
    		
    	}
    	return v_directdesc;
    }
    
    
    public static  String f_getdirecttype(double a_direct){
    	int v_directtype=1;
    	// Uses the same sector bounds as f_getdirectdesc but returns "1" to "8", clockwise from
    	// north. A value that matches no range, such as NaN, keeps the default "1".
    	if (a_direct<23 || a_direct>=337 ){
    		v_directtype=1;
    	}
    	if (a_direct>=23 && a_direct<67){
    		v_directtype=2;
    	}
    	if (a_direct>=67 && a_direct<113) {
    		v_directtype=3;
		}
    	if (a_direct>=113 && a_direct<157) {
    		v_directtype=4;
		}
    	if (a_direct>=157 && a_direct<203) {
    		v_directtype=5;
		}
    	if (a_direct>=203 && a_direct<248) {
    		v_directtype=6;
		}
    	if (a_direct>=248 && a_direct<293) {
    		v_directtype=7;
		}
    	if (a_direct>=293 && a_direct<337) {
    		v_directtype=8;
		}     	    	    	    	    	    	    	
    	
    	return String.valueOf(v_directtype);
    	
    }
    
    public static  boolean f_checkispsw(String a_pswstr)
	{
        // Allows only one or more ASCII letters or digits, so punctuation, spaces and the empty
        // string are rejected.
        Pattern v_p = Pattern.compile("^[0-9A-Za-z]+$");
        Matcher v_m = v_p.matcher(a_pswstr);
        return v_m.matches();
	}
    public static  void p_mkdir(String a_dirpathname){
    	 try{
             File v_file=new File(a_dirpathname);
             if(!v_file.exists()){
                      // mkdirs also creates missing parent folders. Its boolean result and any
                      // exception are ignored, so failure is silent.
                      v_file.mkdirs();
             }
    	 }catch(Exception e){
    		 
    	 }
    }    
    
    public static  void p_delfile(String a_filename){
	    File v_locfile=new File(a_filename);
	    if (v_locfile.exists()){
	    	// The delete result is ignored, so the caller cannot tell if the file was actually
	    	// removed.
	    	v_locfile.delete();
	    }    	
		  
    }
    
    public static  String[] f_getfilelst(String a_dirpath){
    	File v_f =new File(a_dirpath);
		// Returns bare names, not paths. listFiles gives null when the path is missing or not a
		// folder, and that null is passed on. File.listFiles promises no particular order.
		File[] v_files = v_f.listFiles();
		String[] v_filenamelst = null;
		int v_count=0;
	    if (v_files != null) {  
	        v_count = v_files.length;  
	        v_filenamelst= new String[v_count];  
	        for (int v_i = 0; v_i < v_count; v_i++) {  
	        	v_filenamelst[v_i] = v_files[v_i].getName();

	        }  
	    } 	    
	    
	    return v_filenamelst;
    }   
    
	public static  Bitmap f_getbmpimgbyurl(String a_imgurl){
	  Bitmap v_bmpimg=null; 
	  try{
            URL v_url = new URL(a_imgurl);  
            // Performs blocking network I/O on the calling thread, which Android rejects on the
            // main thread with a runtime exception that is not caught here. decodeStream returns
            // null when the data is not an image.
            InputStream v_is=v_url.openConnection().getInputStream();
  
            BufferedInputStream v_bis=new BufferedInputStream(v_is);  
            Bitmap bitmap=  BitmapFactory.decodeStream(v_bis);  
            v_bis.close();  
            v_bmpimg=bitmap;  
		   } catch (MalformedURLException e) {
		   	   e.printStackTrace();
		   } catch (IOException e) {
		   	   e.printStackTrace();
		   }  
		return v_bmpimg;
	 }	   
	
	public static  boolean f_copyfile(String a_srcfilename,String a_copyTofilename){
		 boolean v_rs=false;
		 try {  
	           FileInputStream v_in = new FileInputStream(a_srcfilename);  
	           FileOutputStream v_out = new FileOutputStream(a_copyTofilename);  
	           // Copies in 1 KB chunks and overwrites any existing target. The result is true only
	           // if every step finished without IOException.
	           byte[] v_bt = new byte[1024];  
	           int v_count;  
	           while ((v_count = v_in.read(v_bt)) > 0) {  
	               v_out.write(v_bt, 0, v_count);  
	           }  
	           v_in.close();  
	           v_out.flush();
	           v_out.close();   
	           v_rs = true;
	     } catch (IOException e) {  
	    	 
	    }
		return  v_rs;
	}
	

	public static  boolean f_checkfileexists(String a_filename){
		boolean v_rs = false;
		File v_file = new File(a_filename);
		if(v_file.exists()){
			v_rs = true;
		}		
		return v_rs;
	}
	
	// Returns the file content as a hex string
	public static  String f_getfiledatastr(String a_filename){
		  StringBuilder v_rsb = new StringBuilder("");
		  // A missing file gives "". Each byte is read with its own read() call and written as two
		  // lowercase hex digits, so the string is twice as long as the file.
		  if (f_checkfileexists(a_filename)){
	          int v_current = 0;  
	           try {  
	               FileInputStream v_in = new FileInputStream(a_filename);  
	               while ((v_current = v_in.read()) != -1) {  
	            	   byte v_b = (byte)v_current; 
	                   int v_bnum = v_b & 0xFF;
	            	   String v_hexstr = Integer.toHexString(v_bnum);
	            	   if (v_hexstr.length()<2){
	            		   v_rsb.append(0);
	            	   }            	   
	                   v_rsb.append(v_hexstr);  
	               }  
	               v_in.close();
	           } catch (FileNotFoundException e) {  
	               e.printStackTrace();  
	           } catch (IOException e) {  
	               e.printStackTrace();  
	           }   
		  }
		  return v_rsb.toString();
	}
		
	public static  String f_readstrfromfile(String a_filename){
		String v_readstr="";
		File v_filename = new File(a_filename);
		try {
			FileReader v_fileread = new FileReader(v_filename);
			BufferedReader v_bfr = new BufferedReader(v_fileread);
			try {
				// Returns only the first line. An empty file makes readLine return null, while a
				// missing file leaves "".
				v_readstr = v_bfr.readLine();
				v_bfr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return v_readstr;
	}

	public static  void p_writestrtofile_append(String a_filename,String a_strdata){
		try {   
			// FileWriter uses the platform default charset, and true appends to the end of the
			// file. The overlap version passes false, which truncates the file first.
			FileWriter v_out = new FileWriter(a_filename,true);   
			v_out.write(a_strdata);   
			v_out.close();   
			
		} catch (IOException e) {
			e.printStackTrace();   
		}   		
	}
	public static  void p_writestrtofile_overlap(String a_filename,String a_strdata){
		try {   
			FileWriter v_out = new FileWriter(a_filename,false);   
			v_out.write(a_strdata);   
			v_out.close();   
			
		} catch (IOException e) {
			e.printStackTrace();   
		}   		
	}	
	
	public static  void p_writebytedatatofile_append(String a_filename,byte[] a_bytedata){
		try {
			// Appends raw bytes and creates the file when it does not exist. Errors are swallowed,
			// so a failed write cannot be seen by the caller.
			FileOutputStream v_fos = new FileOutputStream(a_filename,true);
			v_fos.write(a_bytedata);
			v_fos.close();
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
		
		}		
	}
	
	public static  void p_writebytedatatofile_append(String a_filename,byte[] a_bytedata,int a_startidx,int a_len){
		try {
			FileOutputStream v_fos = new FileOutputStream(a_filename,true);
			v_fos.write(a_bytedata,a_startidx,a_len);
			v_fos.close();
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
		
		}		
	}
	
	
	public static  boolean f_writebytedatatofile_seek(String a_filename,int a_fileidx,byte[] a_bytedata){
		boolean v_rs = false;
		try {
			// Mode "rw" creates the file if it is missing. Bytes are overwritten in place, and the
			// file is never truncated. Seeking past the end and writing makes the file longer.
			RandomAccessFile v_radfiler = new RandomAccessFile(a_filename,"rw");
			v_radfiler.seek(a_fileidx);
			v_radfiler.write(a_bytedata);
			v_radfiler.close();
			v_rs = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v_rs;		
	}
	
	public static  boolean f_writebytedatatofile_modi(String a_filename,int a_fileidx,byte[] a_bytedata){
		boolean v_rs = false;
		try {
			// Same in-place overwrite as f_writebytedatatofile_seek: the file is created if
			// missing and only the bytes at a_fileidx are replaced.
			RandomAccessFile v_radfiler = new RandomAccessFile(a_filename,"rw");
			
			v_radfiler.seek(a_fileidx);
			v_radfiler.write(a_bytedata);
			v_radfiler.close();
			v_rs = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v_rs;		
	}	
	
	// Overwrites the fixed-length record whose leading int equals a_recid
	public static  boolean f_writebytedatatofile_modirec(String a_filename,int a_recid,byte[] a_bytedata){
		boolean v_rs = false;
		try {
			int v_reclen=a_bytedata.length;
			byte[] v_bytedata = new byte[v_reclen];
			
			RandomAccessFile v_radfiler = new RandomAccessFile(a_filename,"rw");
			// The record length comes from a_bytedata, and the id is read big-endian from each
			// record's first four bytes. The scan starts at offset 0 and stops at the first short
			// read, so a partial trailing record is never checked.
			int  v_readlen = v_radfiler.read(v_bytedata);
			while(v_readlen == v_reclen){
				int v_recidinfile = f_getintfrombytearray(v_bytedata,0);  
				if (v_recidinfile == a_recid){
					// After a full read the pointer sits at the end of the matched record, so
					// stepping back one record length overwrites that record. For example, with
					// length 16 and a match in the third record, the pointer goes from 48 back to
					// 32. Only the first match is replaced.
					v_radfiler.seek(v_radfiler.getFilePointer()-v_reclen);
				    v_radfiler.write(a_bytedata);
				    v_rs = true;
					break;
				}
				v_readlen = v_radfiler.read(v_bytedata);
			}
			v_radfiler.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v_rs;		
	}	

	// Reads the fixed-length record whose leading int equals a_recid into a_bytedata
	public static  boolean f_readrecbytedatafromfilebyrecid(String a_filename,int a_recid,byte[] a_bytedata){
		boolean v_rs = false;
		try {
			int v_reclen=a_bytedata.length;
			byte[] v_bytedata = new byte[v_reclen];
			
			RandomAccessFile v_radfiler = new RandomAccessFile(a_filename,"r");
			// Opens read-only, so a missing file throws FileNotFoundException, which is caught and
			// returns false. The caller's buffer sets the record length and receives the record.
			int  v_readlen = v_radfiler.read(v_bytedata);
			while(v_readlen == v_reclen){
				int v_recidinfile = f_getintfrombytearray(v_bytedata,0);  
				if (v_recidinfile == a_recid){
				    // Copying only on a match leaves the caller's buffer untouched when no record
				    // has that id.
				    for(int v_i=0;v_i<v_reclen;v_i=v_i+1){
				    	a_bytedata[v_i]=v_bytedata[v_i];
				    }
				    v_rs = true;
					break;
				}
				v_readlen = v_radfiler.read(v_bytedata);
			}
			v_radfiler.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v_rs;		
	}	

	
	public static  String f_getfilenamebyurl(String a_fileurl){
		String v_filename = "";
		if (!a_fileurl.equals("")){
				// Takes the text after the last "/". With no slash, lastIndexOf gives -1, so the
				// whole string is used. Any query string stays attached. A result without "."
				// becomes "", and null input throws.
				int v_i = a_fileurl.lastIndexOf("/");
				v_filename = a_fileurl.substring(v_i+1);
		}
		if (v_filename.indexOf(".")==-1){
			v_filename="";
		}
		return v_filename;
	}		
	
	public static  String f_getfilenamebyfullfilename(String a_fullfilename){
		String v_filename = "";
		if (!a_fullfilename.equals("")){
			// Same logic as f_getfilenamebyurl: the last path segment, or "" when it has no dot.
			int v_i = a_fullfilename.lastIndexOf("/");
			v_filename = a_fullfilename.substring(v_i+1);
		}
		if (v_filename.indexOf(".")==-1){
			v_filename="";
		}
	    return v_filename;
	}		
	
	public static  Bitmap f_gethttpbitmapbyurl(String a_url){         
           URL v_myFileUrl = null;
           Bitmap v_bitmap = null;  
	        try {  
	            v_myFileUrl = new URL(a_url);  
	        } catch (MalformedURLException e) {  
	            e.printStackTrace();  
	            return v_bitmap;
	        }            
           
           try {
              // The cast means only http or https URLs work here. Other schemes throw
              // ClassCastException, which is not caught. A connect timeout of 0 means no timeout,
              // and this call blocks the calling thread.
              HttpURLConnection conn = (HttpURLConnection)  v_myFileUrl.openConnection();  
              conn.setConnectTimeout(0); 
              conn.setDoInput(true);  
              conn.connect();  
              InputStream v_is = conn.getInputStream();        
              v_bitmap = BitmapFactory.decodeStream(v_is);        
              v_is.close();  
           } catch (IOException e) {
                       e.printStackTrace();
           }             
           return v_bitmap;
	}
	public static  void p_bindclickeventtoview(Activity a_curactivity,int a_rid,View.OnClickListener a_onclicklistener){
		// findViewById searches the activity's current content view. An id that is not there gives
		// null, and setOnClickListener then throws NullPointerException.
		View v_view = (View)a_curactivity.findViewById(a_rid);
		v_view.setOnClickListener(a_onclicklistener);
	}
	
	public static  void p_bindclickeventtoview(View a_view,int a_rid,View.OnClickListener a_onclicklistener){
		View v_view = (View)a_view.findViewById(a_rid);
		v_view.setOnClickListener(a_onclicklistener);
	}	
	
	public static  View f_getviewbylayout(Activity a_activity,int a_layout_rid){
		// Inflates with no parent, so the root's layout parameters from the XML are not applied
		// until the view is added to a parent.
		return a_activity.getLayoutInflater().inflate(a_layout_rid, null);
	}	
	
	public static  void p_bindclickeventtoview(Activity a_curactivity,int[] a_rid,View.OnClickListener a_onclicklistener){
		for(int v_i=0;v_i<a_rid.length;v_i=v_i+1)
		{
			p_bindclickeventtoview(a_curactivity,a_rid[v_i],a_onclicklistener);
		}
	}
	
	public static  void p_bindlongclickeventtoview(Activity a_curactivity,int a_rid,View.OnLongClickListener a_onlongclicklistener){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		v_view.setOnLongClickListener(a_onlongclicklistener);
	}	
	
	public static  void p_bindtextwatcheventtoview(Activity a_activity,int a_rid,TextWatcher a_ontextwatcher){
		// The view must be an EditText, or the cast throws ClassCastException.
		EditText v_editview = (EditText) a_activity.findViewById(a_rid);
		v_editview.addTextChangedListener(a_ontextwatcher);
	}	

	public static  void p_setimgsrc(Activity a_activity,int a_rid,int a_rid_img){
		ImageView v_imgview = (ImageView) a_activity.findViewById(a_rid);
		v_imgview.setImageResource(a_rid_img);
	}
	
	public static  void p_setimgsrc(Activity a_activity,int a_rid,String a_fullfilename){
		File v_file = new File(a_fullfilename);
		// Nothing happens when the file is missing. If decodeFile cannot read the image, it
		// returns null, which clears the ImageView.
		if (v_file.exists()){
			Bitmap v_bitmap = BitmapFactory.decodeFile(a_fullfilename);
		    p_setimgsrc(a_activity,a_rid,v_bitmap);
		}
	}	
	
	public static  void p_setimgsrc(Activity a_curactivity,int a_rid,Bitmap a_bitmap){
		ImageView v_imgview = (ImageView) a_curactivity.findViewById(a_rid);
		v_imgview.setImageBitmap(a_bitmap);
	}	
		
	public static  void p_setedittextpassword(Activity a_activity,int a_rid,boolean a_ispswtype){
		EditText v_edttext = (EditText) a_activity.findViewById(a_rid);
		// The password method masks characters. HideReturnsTransformationMethod shows them in
		// plain text.
		if (a_ispswtype){
		     v_edttext.setTransformationMethod(PasswordTransformationMethod.getInstance());		
		}else{
			 v_edttext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}
	
	public static  void p_bindlongclickeventtoview(Activity a_activity,int[] a_rid,View.OnLongClickListener a_onlongclicklistener){
		for(int v_i=0;v_i<a_rid.length;v_i=v_i+1)
		{
			p_bindlongclickeventtoview(a_activity,a_rid[v_i],a_onlongclicklistener);
		}
	}
	public static  void p_setviewtag(Activity a_activity,int a_view_rid,int a_tag){
		  View v_view = a_activity.findViewById(a_view_rid);     
		  // The int is autoboxed to Integer, which is the type f_getviewtag casts back to.
		  v_view.setTag(a_tag);  
	}
	
	public static  int f_getviewtag(Activity a_activity,int a_view_rid){
		  View v_view = a_activity.findViewById(a_view_rid);     
		  // Works only for tags stored as Integer, such as those set by p_setviewtag. No tag
		  // throws NullPointerException, and another type throws ClassCastException.
		  return ((Integer)v_view.getTag()).intValue();  
	}
	
	public static boolean f_getviewvisiblestate(Activity a_activity,int a_view_rid){
		boolean v_rs=false;
		View	v_view = a_activity.findViewById(a_view_rid);
        // Only VISIBLE counts as true. Both INVISIBLE and GONE return false.
        if(v_view.getVisibility() == View.VISIBLE)    
        {  
        	v_rs=true;
        }
		return v_rs;
	}
	public static boolean f_getcheckboxstate(Activity a_activity,int a_rid){
		CheckBox v_cb =(CheckBox)a_activity.findViewById(a_rid);
		return v_cb.isChecked();
	}	
	
	public static void p_setcheckboxstate(Activity a_activity,int a_rid,boolean a_ischeck){
		CheckBox v_cb =(CheckBox)a_activity.findViewById(a_rid);
		v_cb.setChecked(a_ischeck);
	}
	
	public static  void p_setviewbgcolor(Activity a_curactivity,int a_rid,int a_r,int a_g,int a_b){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		v_view.setBackgroundColor(Color.rgb(a_r, a_g, a_b));
	}	
	public static  String f_getviewtext(Activity a_curactivity,int a_rid){
		TextView v_textview = (TextView) a_curactivity.findViewById(a_rid);
		return v_textview.getText().toString().trim();
	}	
	
	public static  void p_setviewtext(Activity a_activity,int a_rid,String a_textstr){
		// The text goes through o_lang.f_lang before display. p_setviewtext_nolang skips that
		// step.
		String v_str=o_lang.f_lang(a_textstr);
		View v_view = (View)a_activity.findViewById(a_rid);
		if (v_view instanceof Button){
			Button v_button = (Button) v_view;
			v_button.setText(v_str);
		}
		// Button and EditText both extend TextView, so for them this branch also runs and sets the
		// same text again.
		if (v_view instanceof TextView){
			TextView v_txtview = (TextView) v_view;
			v_txtview.setText(v_str);
		}		
		if (v_view instanceof EditText){
			EditText v_txtview = (EditText) v_view;
			v_txtview.setText(v_str);
		}	
	}	

    public static  void p_setviewtextcolor(Activity a_activity,int a_rid,int a_rgb){
		View v_view = (View)a_activity.findViewById(a_rid);
		if (v_view instanceof Button){
			Button v_button = (Button) v_view;
			v_button.setTextColor(a_rgb);
		}
		// A Button also matches this TextView branch, so its color is set twice to the same value.
		// A view that is not a TextView is left as is.
		if (v_view instanceof TextView){
			TextView v_txtview = (TextView) v_view;
			v_txtview.setTextColor(a_rgb);
		}			
	}    	
	
    public static  void p_setviewtext_nolang(Activity a_curactivity,int a_rid,String a_textstr){
		// Sets the text as given, without o_lang.f_lang.
		View v_view = (View)a_curactivity.findViewById(a_rid);
		if (v_view instanceof Button){
			Button v_button = (Button) v_view;
			v_button.setText(a_textstr);
		}
		if (v_view instanceof TextView){
			TextView v_txtview = (TextView) v_view;
			v_txtview.setText(a_textstr);
		}		
		if (v_view instanceof EditText){
			EditText v_txtview = (EditText) v_view;
			v_txtview.setText(a_textstr);
		}	
	}	
	
	
	public static  String f_getviewhint(Activity a_curactivity,int a_rid){
		TextView v_textview = (TextView) a_curactivity.findViewById(a_rid);
		// getHint returns null when the view has no hint, and calling toString on it then throws
		// NullPointerException.
		return v_textview.getHint().toString().trim();
	}	
	
	public static  void p_setviewhint(Activity a_curactivity,int a_rid,String a_textstr){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		if (v_view instanceof Button){
			Button v_button = (Button) v_view;
			v_button.setHint(a_textstr);
		}
		if (v_view instanceof TextView){
			TextView v_txtview = (TextView) v_view;
			v_txtview.setHint(a_textstr);
		}		
		if (v_view instanceof EditText){
			EditText v_txtview = (EditText) v_view;
			v_txtview.setHint(a_textstr);
		}	
	}
	
	public static  void p_setviewvisible(Activity a_curactivity,int a_rid,boolean a_isvisible){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		if (a_isvisible){
			v_view.setVisibility(View.VISIBLE);
		}else{
			// GONE also removes the view's layout space. p_setviewvisibleex uses INVISIBLE to keep
			// that space.
			v_view.setVisibility(View.GONE);
		}
	}	
	
	public static  void p_setviewvisible(Activity a_curactivity,int a_rid){
		View v_view = (View)a_curactivity.findViewById(a_rid);
       // Toggles the view: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
       if(v_view.getVisibility() == View.VISIBLE)    
       {      
    	   v_view.setVisibility(View.GONE);     	   	
       }else{    	   
    	   v_view.setVisibility(View.VISIBLE);
    	   
       }
	}	
	public static boolean f_setandgetviewvisible(Activity a_curactivity,int a_rid){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		boolean v_rs=false;
       // Toggles like p_setviewvisible(Activity,int) and returns true when the view ends up
       // VISIBLE.
       if(v_view.getVisibility() == View.VISIBLE)    
       {      
    	  v_view.setVisibility(View.GONE);     
    	  
       }else{    	   
    	  v_view.setVisibility(View.VISIBLE);
    	  v_rs=true;
       }
       
       return v_rs;
	}
	
	public static  void p_setviewenabled(Activity a_curactivity,int a_rid,boolean a_enabled){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		v_view.setEnabled(a_enabled);
	}	
	public static  void p_setviewclickable(Activity a_activity,int a_rid,boolean a_clickable){
		View v_view = (View)a_activity.findViewById(a_rid);
		v_view.setClickable(a_clickable);
	}	
	
	public static  void p_setviewvisibleex(Activity a_curactivity,int a_rid,boolean a_isvisible){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		if (a_isvisible) {
			v_view.setVisibility(View.VISIBLE);
		}else {
			v_view.setVisibility(View.INVISIBLE);
		}
	}

	public static  void p_setviewbackground(Activity a_activity,int a_view_rid,Bitmap a_bitmap){
		View	v_view = a_activity.findViewById(a_view_rid);
		// The BitmapDrawable is built without Resources, so no screen-density scaling is applied
		// to the bitmap.
		Drawable v_drawable = new BitmapDrawable(a_bitmap);
		v_view.setBackgroundDrawable(v_drawable);
	}
	
	public static  void p_setviewbackground(Activity a_activity,int a_view_rid,int a_img_rid){
		View	v_view = a_activity.findViewById(a_view_rid);
		v_view.setBackgroundResource(a_img_rid);
	}
	
	public static void p_showmessage_delay(Activity a_activity,String a_hintstr,int a_delaytime){
		// A delay above 2 picks LENGTH_LONG and anything else LENGTH_SHORT, so the number only
		// chooses between those two lengths. Text is translated only when o_lang.g_lang is above
		// 0.
		Toast v_toast=Toast.makeText(a_activity,(o_lang.g_lang>0)?o_lang.f_lang(a_hintstr):a_hintstr,a_delaytime>2?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		v_toast.setGravity(Gravity.BOTTOM, 0, 0);		
		((LinearLayout) v_toast.getView()).setBackgroundResource(R.drawable.style_bg_custdialog);
		v_toast.show();
	}

	public static void p_showmessage_top_delay(Activity a_activity,String a_hintstr,int a_delaytime){
		Toast v_toast=Toast.makeText(a_activity,o_lang.f_lang(a_hintstr),a_delaytime>2?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		// Unlike p_showmessage_delay, this always runs the text through o_lang.f_lang. It places
		// the toast 120 px below the top.
		v_toast.setGravity(Gravity.TOP, 0, 120);		
		((LinearLayout) v_toast.getView()).setBackgroundResource(R.drawable.style_bg_custdialog);
		v_toast.show();
	}	
	
	public static void p_setviewimgsrc(Activity a_curactivity,int a_view_rid,int a_img_rid){
		ImageButton v_view = (ImageButton) a_curactivity.findViewById(a_view_rid);
		v_view.setImageResource(a_img_rid);
	}	
	
	public static void p_setviewalpha(Activity a_curactivity,int a_rid,int a_alpha){
		View v_view = (View)a_curactivity.findViewById(a_rid);
		// a_alpha is in the 0 to 255 range and changes only the background drawable, not the
		// content. A view with no background throws NullPointerException.
		v_view.getBackground().setAlpha(a_alpha);
	}	
	public static void p_setbtndrawableleft(Activity a_activity,int a_rid,int a_img_rid) {  
		View v_view = a_activity.findViewById(a_rid);     
        Button v_btn = (Button)v_view;  
        // The Resources drawable is placed at its intrinsic size on the left, which clears the
        // other compound drawables. The right-hand version does the same on the right.
        v_btn.setCompoundDrawablesWithIntrinsicBounds(a_activity.getResources().getDrawable(a_img_rid), null, null, null);  
    }
	
	public static void p_setbtndrawableright(Activity a_activity,int a_rid,int a_img_rid) {  
		View v_view = a_activity.findViewById(a_rid);     
        Button v_btn = (Button)v_view;  
        v_btn.setCompoundDrawablesWithIntrinsicBounds(null,null, a_activity.getResources().getDrawable(a_img_rid), null);  
    }
    
    public static void p_notifysound(Context a_context){
        NotificationManager v_notificationmanager = (NotificationManager) a_context.getSystemService(Context.NOTIFICATION_SERVICE);    		
        Notification v_notification = new Notification();
		v_notification.tickerText = "路测仪";
		v_notification.defaults = Notification.DEFAULT_SOUND;
		// Uses notification id 0, so each call replaces the previous one instead of stacking.
		// DEFAULT_SOUND plays the system's default notification sound.
		v_notificationmanager.notify(0, v_notification);
    }
  
    
    public static void p_notifyvibrator(Context a_context,int a_timenum){
        Vibrator v_vibrator = (Vibrator) a_context.getSystemService(Context.VIBRATOR_SERVICE);  
        // The pattern waits 50 ms and then vibrates for a_timenum ms. A repeat index of -1 plays
        // it once.
        v_vibrator.vibrate(new long[]{50, a_timenum}, -1); 	
    }	
    public static void p_notifyvibrator(Context a_context){
        Vibrator v_vibrator = (Vibrator) a_context.getSystemService(Context.VIBRATOR_SERVICE);  
        v_vibrator.vibrate(new long[]{50, 800}, -1); 	
    }	
	public static void p_exitApp(Activity a_activity){
	
	}
	
	public static void p_initseekbar(Activity a_activity,int a_rid_seekbar,int a_curval,int a_maxval,SeekBar.OnSeekBarChangeListener a_onseekbarchangelistener){
		SeekBar v_seekbar = (SeekBar) a_activity.findViewById(a_rid_seekbar);
		// Setting the max first keeps the new progress from being clamped to the old max. The
		// listener is attached last, so this initial setProgress does not trigger it.
		v_seekbar.setMax(a_maxval);
		v_seekbar.setProgress(a_curval);
		v_seekbar.setOnSeekBarChangeListener(a_onseekbarchangelistener);
	}	
	
	public static void p_setseekbarval(Activity a_activity,int a_rid_seekbar,int a_curval){
		SeekBar v_seekbar = (SeekBar) a_activity.findViewById(a_rid_seekbar);
		v_seekbar.setProgress(a_curval);
	}		
    public static void p_hidekeyboard(Activity a_activity){
    	// Sets the window's soft input mode rather than closing a keyboard that is already open.
    	// It takes effect when the window's input state is next applied.
    	a_activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
   
    }
    public static void e_logcat(String a_tag,String a_msg){
        // Logs at error level under the given tag.
        Log.e(a_tag,a_msg);  
    }
	 
}
