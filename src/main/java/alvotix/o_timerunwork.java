package alvotix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
项目描述: 以秒为单位的固定间隔工作中断反馈类
*/
public class o_timerunwork 
{
	
	private volatile boolean g_runflag=true;
	private o_doworkthd g_doworkthd=new o_doworkthd();
	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread that
	 * creates this object. Callbacks run on that thread, which must have a Looper.
	 */
	private o_runhandler g_runhandler=new o_runhandler();
	private int g_timesep=10;									//间隔の时间(单位秒)
	private int g_runnum=0;
	private o_timerunwork_event g_timerun_event=null;			//定时器中断响应事件
	
	/*
	函数功能:	构造函数
	函数来源:	new本类时被默认调用
	参数说明:	timesep：以秒为单位的间隔时间值（以秒为单位）
	参数说明:	timerun_event：定时器中断响应回调
	*/
	public o_timerunwork(int a_timesep,o_timerunwork_event a_timerun_event)
	{
		// With an interval of 0 or less no thread starts and the callback never fires.
		if(a_timesep>0)
		{
			g_timerun_event=a_timerun_event;
			g_timesep=a_timesep;
			g_doworkthd.start();			//开始内部线程的运作
		}//end if
	}//end function
	/*
	函数功能:	停止当前の定时间隔工作
	*/
	public void p_stoptimerunwork()
	{
		g_runflag=false;
	}//end function
	private class o_doworkthd extends Thread
	{
		@Override
		public void run() 
		{
			super.run();
			try 
			{
				// The first tick comes one full interval after construction, not immediately.
				Thread.sleep(g_timesep*1000);
			} 
			catch (InterruptedException e) 
			{
			}//end try
			// The flag is checked only after each sleep, so a stop can still be followed by one
			// more tick.
			while(g_runflag==true)
			{
				Message v_msg=new Message();
				v_msg.what=1000;
				g_runhandler.sendMessage(v_msg);
				try 
				{
					Thread.sleep(g_timesep*1000);
				} 
				catch (InterruptedException e) 
				{
				}//end try	
			}//end while
		}//end function
	}//end class
	
	private class o_runhandler extends Handler
	{
		public o_runhandler()
		{
			super();
		}//end function
		public o_runhandler(Looper a_looper)
		{
			super(a_looper);
		}//end function
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(g_timerun_event!=null)
			{
				// The count rises only when an event is set, so the first callback receives 1.
				g_runnum++;
				g_timerun_event.p_dotimerunwork(g_runnum);
			}//end if
		}//end function 
	}//end class

}//end class
