package alvotix;

public interface o_timerunwork_event
{
	/*
	函数功能:	定时器中断响应的事件回调函数
	函数来源:	程序定时执行过程
	参数说明:	a_runnum：当前已经执行的次数
	*/
	void p_dotimerunwork(int a_runnum);
}//end interface
