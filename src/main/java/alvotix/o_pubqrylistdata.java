package alvotix;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalviro.o_baseobj;
import jalviro.o_lang;

import zzzx.appfun.mainfun.R;

/*
项目描述: 由具体使用者自定义其View的公用数据列表显示框体
*/

public class o_pubqrylistdata extends BaseAdapter 
{
	/**
	 * Layout resource inflated for every row; it must contain i_lv_leftimg, i_lv_showtext,
	 * i_lv_showtextex and i_lv_rightimg, because getView looks up all four and uses them without a
	 * null check.
	 */
	private int g_stylexml_rid=0;												//列表页面的样式文件id
	private Activity g_activity=null;												//结果展示页面
	private LayoutInflater g_inflater;
	private ListView g_publistview=null;											//数据展示列表对象
	public List<Map<String, Object>> g_listdata;										//单次展示的数据表
	/**
	 * Filtering always rebuilds g_listdata from this backup, so it must be filled through
	 * p_copylstdata before the user types.
	 */
	List<Map<String, Object>> g_copylistdata=null;									// 列表数据原始备份
	private String g_qrytype="0";													//查询方式，"0"=输入值与显示值，"1"=输入值与参数值
	/**
	 * These four flags only ever turn on. Once set, getView wires that part of each row to
	 * g_onclick_btn from then on.
	 */
	private boolean g_clickleftimgstate=false;										//区域：左侧图标点击标志
	private boolean g_clickrightimgstate=false;										//区域：右侧图标点击标志
	private boolean g_clickshowtextexstate=false;									//区域：详情文本点击标志
	private boolean g_clickshowtextstate=false;										//区域：文本点击标志
	private String g_listdatatype="listdata";										//列表类型
	private o_publistdata_event g_publistdata_event=null;							//数据列表事件通知
	private o_onclick_btn g_onclick_btn=new o_onclick_btn();						//数据列表的各种点击事件集
	private o_onitemclick g_onitemclick=new o_onitemclick();								//数据列表项点中事件
	public ImageView g_leftimg;														//控件：左侧自定义图标框
	public ImageView g_rightimg;													//控件：右侧自定义图标框
	public TextView g_showtext;														//控件：展示文本框
	public TextView g_showtextex;													//控件：展示详情文本框
	/*
	函数意义:	构造函数
	参数说明:	activity：显示的页面
	参数说明:	lv_rid：需要显示的数据列表框
	参数说明:	stylexml_rid：使用者定义的列表样式ID
	参数说明:	edt_rid：检索文本框id
	参数说明:	qrytype：查询类型：0=输入值与显示值进行匹配，1=输入值与参数值（keystr）进行匹配
	参数说明:	a_publistdata_event：列表项点击时间反馈对象句柄
	*/
	public o_pubqrylistdata(Activity a_activity,int a_lv_rid,int a_stylexml_rid,int a_edt_rid,String a_qrytype,o_publistdata_event a_publistdata_event)
	{
		// The list view and search box must already exist in the activity's content view, or
		// findViewById returns null and the calls below fail.
		g_inflater=LayoutInflater.from(a_activity);											//加载传入的配置文件（相当于载入样式）
		g_listdata=new ArrayList<Map<String,Object>>();										//创建一个数据列表对象,用于存储显示的数据
		g_activity=a_activity;
		g_stylexml_rid=a_stylexml_rid;														//保留自定义样式ID
		g_qrytype=a_qrytype;
		g_publistview=(ListView)g_activity.findViewById(a_lv_rid);							//把对应的id保留下来
		g_publistview.setAdapter(this);														//为数据展示绑定样式数据
		// Keeps row focus off child views so that plain row taps still reach g_onitemclick.
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);										//设置项点击事件处理
		g_copylistdata =new ArrayList<Map<String,Object>>();								//创建一个数据列表对象,用于存储显示的数据
		g_publistdata_event=a_publistdata_event;
		o_baseobj.p_bindtextwatcheventtoview(g_activity, a_edt_rid, new o_textwatcher()); 	//绑定检索框对文字变化的响应箅法
	}//end function
	/*
	函数意义:	构造函数
	参数说明:	activity：显示的页面
	参数说明:	lv_rid：需要显示的数据列表框
	参数说明:	stylexml_rid：使用者定义的列表样式ID
	参数说明:	edt_rid：检索文本框id
	参数说明:	a_publistdata_event：列表项点击时间反馈对象句柄
	*/
	public o_pubqrylistdata(Activity a_activity,int a_lv_rid,int a_stylexml_rid,int a_edt_rid,o_publistdata_event a_publistdata_event)
	{
		// g_qrytype keeps its default "0" here, so search matches against the display text.
		g_inflater=LayoutInflater.from(a_activity);											//加载传入的配置文件（相当于载入样式）
		g_listdata=new ArrayList<Map<String,Object>>();										//创建一个数据列表对象,用于存储显示的数据
		g_activity=a_activity;
		g_stylexml_rid=a_stylexml_rid;														//保留自定义样式ID
		g_publistview=(ListView)g_activity.findViewById(a_lv_rid);							//把对应的id保留下来
		g_publistview.setAdapter(this);														//为数据展示绑定样式数据
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);										//设置项点击事件处理
		g_copylistdata =new ArrayList<Map<String,Object>>();								//创建一个数据列表对象,用于存储显示的数据
		g_publistdata_event=a_publistdata_event;
		o_baseobj.p_bindtextwatcheventtoview(g_activity, a_edt_rid, new o_textwatcher()); 	//绑定检索框对文字变化的响应箅法
	}//end function
	/*
	函数意义:	构造函数
	参数说明:	a_Activity：显示的页面
	参数说明:	a_listview：需要显示的数据列表框
	参数说明:	a_stylexml_rid：使用者定义的列表样式ID
	参数说明:	a_publistdata_event：列表项点击时间反馈对象句柄
	*/
	public o_pubqrylistdata(Activity a_Activity,ListView a_listview,int a_stylexml_rid,o_publistdata_event a_publistdata_event)
	{
		// This constructor binds no search box, so text filtering never runs for this instance.
		g_inflater=LayoutInflater.from(a_Activity);											//加载传入的配置文件（相当于载入样式）
		g_listdata=new ArrayList<Map<String,Object>>();										//创建一个数据列表对象,用于存储显示的数据
		g_stylexml_rid=a_stylexml_rid;														//保留自定义样式ID
		g_publistview=a_listview;															//设置数据列表对象，使用者已经在外面设置好
		g_publistview.setAdapter(this);														//为数据展示绑定样式数据
		g_publistview.setItemsCanFocus(false);
		g_publistview.setOnItemClickListener(g_onitemclick);										//设置项点击事件处理
		g_copylistdata =new ArrayList<Map<String,Object>>();								//创建一个数据列表对象,用于存储显示的数据
		g_publistdata_event=a_publistdata_event;
	}//end function
		/*
	函数功能:	删除一个行项到数据列表中
	参数说明:	a_itemidx：项目位置索引
	*/
	public void p_dellistitem(int a_itemidx)
	{
		// Like the other edits, this needs p_reflashshow before the screen changes. An
		// out-of-range index throws from List.remove.
		g_listdata.remove(a_itemidx);
	}//end function	
	/*
	函数功能:	添加一个行项到数据列表最后部分
	参数说明:	a_idleftimgid：左侧图片id
	参数说明:	a_showtext：显示的文本
	参数说明:	a_showdetail：显示的详情文本
	参数说明:	a_idrightimgid：右侧图形ID
	参数说明:	a_paramstr：项目上下文环境参数
	*/
	public void p_addlistitem(int a_idleftimgid,String a_showtext,String a_showdetail,int a_idrightimgid,String a_paramstr)
	{
		// Texts pass through o_lang.f_lang before storing. Image ids are kept as strings and
		// parsed back with Integer.valueOf in getView.
		String v_text=o_lang.f_lang(a_showtext);
		String v_dtltxt=o_lang.f_lang(a_showdetail);
		Map<String, Object> v_map = new HashMap<String, Object>();       
		v_map.put("leftimgrid", String.valueOf(a_idleftimgid));
		v_map.put("showtext",v_text);												//显示文本将调取多语言内容
		v_map.put("showtextex",v_dtltxt);
		v_map.put("rightimgrid",String.valueOf(a_idrightimgid));
		v_map.put("paramstr",a_paramstr);
		g_listdata.add(v_map);
	}//end function
	/*
	函数功能:	添加一个行项到数据列表最顶部，列表超过100项时删除末尾的项
	参数说明:	a_idleftimgid：左侧按钮图片ID
	参数说明:	a_showtext：展示文本
	参数说明:	a_showdetail：展示的详情文本
	参数说明:	a_idrightimgid：右侧按钮图片ID
	参数说明:	a_paramstr：项目相关上下文参数字符串
	*/
	public void p_addlistitem_top(int a_idleftimgid,String a_showtext,String a_showdetail,int a_idrightimgid,String a_paramstr)
	{
		String v_text=o_lang.f_lang(a_showtext);
		String v_dtltxt=o_lang.f_lang(a_showdetail);
		Map<String, Object> v_map = new HashMap<String, Object>();       
		v_map.put("leftimgrid", String.valueOf(a_idleftimgid));
		v_map.put("showtext",v_text);												//显示文本将调取多语言内容
		v_map.put("showtextex",v_dtltxt);
		v_map.put("rightimgrid",String.valueOf(a_idrightimgid));
		v_map.put("paramstr",a_paramstr);
		// Newest entries go to the top. The loop below drops entries from the tail until at most
		// 100 remain, e.g. a 101st add removes the oldest.
		g_listdata.add(0,v_map);
		int v_num=0;
		while(true)
		{
			if(g_listdata.size()<=100)
			{
				break;
			}//end if
			if(v_num>=50)
			{
				break;
			}//end if
			g_listdata.remove(g_listdata.size()-1);
		}//end while
	}//end function
	
	/*
	函数功能:	转发刷新列表数据到界面
	*/
	public void p_reflashshow()
	{
		notifyDataSetChanged();			
	}//end function
	/*
	函数功能:	清空数列列表中的数据项
	*/
	public void p_cleardata()
	{
		g_listdata.clear();
	}//end function
	/*
	函数功能:	备份当前搜索结果
	*/
	public void p_copylstdata()
	{
		// Shallow copy: the backup holds the same map objects, so edits made before filtering also
		// show in the backup. Maps rebuilt by filtering are new, and later edits to them do not
		// reach it.
		g_copylistdata.clear();
		g_copylistdata.addAll(g_listdata);										//备份当前的数据列表
	}//end function 
	/*
	函数功能:	设置数据列表中一个项目单项的属性
	参数说明:	a_itemidx：要设置的项位置索引号
	参数说明:	a_idleftimgid：设置左侧图标id号
	参数说明:	a_showtext：设置展示文本
	参数说明:	a_showdetail：设置详情文本
	参数说明:	a_idrightimgid：设置右侧按钮图标id号
	参数说明:	a_paramstr：设置项目相关上下文参数字符串
	*/
	public void p_setlistitem(int a_itemidx,int a_idleftimgid,String a_showtext,String a_showdetail,int a_idrightimgid,String a_paramstr)
	{
		// Out-of-range indexes are ignored silently. The check uses getCount, so it follows the
		// current filtered list, not the backup.
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return;
		}//end if
		// Only the data changes here; call p_reflashshow to redraw.
		g_listdata.get(a_itemidx).put("leftimgrid", String.valueOf(a_idleftimgid));
		g_listdata.get(a_itemidx).put("showtext",a_showtext);
		g_listdata.get(a_itemidx).put("showtextex",a_showdetail);
		g_listdata.get(a_itemidx).put("rightimgrid",String.valueOf(a_idrightimgid));
		g_listdata.get(a_itemidx).put("paramstr",a_paramstr);
	}//end function
	/*
	函数功能:	设置当前列表的数据类型
	参数说明:	a_listdatatype：要设置的列表类型
	*/
	public void p_setlistdatatype(String a_listdatatype)
	{
		g_listdatatype=a_listdatatype;
	}//end function
	/*
	函数功能:	设置数据列表中指定项目单项的左侧图标id号属性
	参数说明:	a_itemidx：要设置的项目位置索引号
	参数说明:	a_idleftimgid：要设置的左侧图标id号
	*/
	public void p_setlistitem_leftimgrid(int a_itemidx,int a_idleftimgid)
	{
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return;
		}//end if
		g_listdata.get(a_itemidx).put("leftimgrid", String.valueOf(a_idleftimgid));
	}//end function
	/*
	函数功能:	设置数据列表项中的显示文本属性
	参数说明:	a_itemidx：要设置的项目位置索引号
	参数说明:	a_showtext：要设置的展示文本
	*/
	public void p_setlistitem_showtext(int a_itemidx,String a_showtext)
	{
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return;
		}//end if
		g_listdata.get(a_itemidx).put("showtext",a_showtext);
	}//end function
	/*
	函数功能:	设置数据列表项中的详情文本属性
	参数说明:	a_itemidx：要设置的项目位置索引号
	参数说明:	a_showdetail：要设置的详情文本
	*/
	public void p_setlistitem_showtextex(int a_itemidx,String a_showdetail)
	{
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return;
		}//end if
		g_listdata.get(a_itemidx).put("showtextex",a_showdetail);
	}//end function
	/*
	函数功能:	设置数据列表项中的右侧按钮图标id号属性
	参数说明:	a_itemidx：要设置的项目位置索引号
	参数说明:	a_idrightimgid：设置右侧按钮图标id号
	*/
	public void p_setlistitem_rightimgrid(int a_itemidx,int a_idrightimgid)
	{
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return;
		}//end if
		g_listdata.get(a_itemidx).put("rightimgrid",String.valueOf(a_idrightimgid));
	}//end function
	/*
	函数功能:	设置数据列表项中的相关上下文属性
	参数说明:	a_itemidx：要设置的项目位置索引号
	参数说明:	a_paramstr：设置项目相关上下文参数字符串
	*/
	public void p_setlistitem_paramstr(int a_itemidx,String a_paramstr)
	{
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return;
		}//end if
		g_listdata.get(a_itemidx).put("paramstr",a_paramstr);
	}//end function
	/*
	函数功能:	设置当前列表项的左侧图标响应事件
	*/
	public void p_setviewclick_leftimg()
	{
		g_clickleftimgstate=true;
	}//end function
	/*
	函数功能:	设置当前的右侧图标响应事件
	*/
	public void  p_setviewclick_rightimg()
	{
		g_clickrightimgstate=true;
	}//end function
	/*
	函数功能:	设置当前的详情框的响应标志
	*/
	public void p_setviewclick_showtextex()
	{
		g_clickshowtextexstate=true;
	}//end function
	/*
	函数功能:	设置当前的文本点击响应标志
	*/
	public void p_setviewclick_showtext()
	{
		g_clickshowtextstate=true;
	}//end function
	/*
	函数功能:	对当前显示的数据列表进行刷新操作
	参数说明:	a_keystr：需要检索的关键字
	参数说明:	a_isselfms：当前未使用
	*/
	private void p_showqrymslst(String a_keystr,boolean a_isselfms)
	{
		// Key and stored text are compared upper-cased, so the match ignores letter case.
		String v_keystr=a_keystr.toUpperCase();	//将关键词统一转换为大写
		int v_jmax=this.f_getcopylistitemcount();
		String v_param;
		// The shown list is emptied first and refilled from the backup. With an empty backup the
		// screen ends up empty.
		this.p_cleardata();
		// An empty key restores every backed-up entry.
		if(a_keystr.equals("")==true)
		{
			for(int v_j=0;v_j<v_jmax;v_j++)
			{
				v_param=g_copylistdata.get(v_j).get("paramstr").toString();
				// Rebuilt rows keep the icons the backup held.
				this.p_addlistitem(Integer.valueOf(g_copylistdata.get(v_j).get("leftimgrid").toString()), g_copylistdata.get(v_j).get("showtext").toString(),g_copylistdata.get(v_j).get("showtextex").toString(), Integer.valueOf(g_copylistdata.get(v_j).get("rightimgrid").toString()), v_param);
			}//end for
		}
		else
		{
			boolean v_addflag=false;
			for(int v_j=0;v_j<v_jmax;v_j++)
			{
				String v_strparam="";
				// With a g_qrytype other than "0" or "1", v_strparam stays "", so a non-empty key
				// matches nothing.
				if(g_qrytype.equals("0")==true)
				{
					v_strparam=g_copylistdata.get(v_j).get("showtext").toString();
				}//end
				else if(g_qrytype.equals("1")==true)
				{
					v_strparam=g_copylistdata.get(v_j).get("paramstr").toString();
				}//end
				if(v_strparam.toUpperCase().indexOf(v_keystr)>-1)
				{
					v_addflag=true;
				}
				if(v_addflag==true)
				{
					v_addflag=false;
					v_param=g_copylistdata.get(v_j).get("paramstr").toString();
					this.p_addlistitem(Integer.valueOf(g_copylistdata.get(v_j).get("leftimgrid").toString()), g_copylistdata.get(v_j).get("showtext").toString(),g_copylistdata.get(v_j).get("showtextex").toString(), Integer.valueOf(g_copylistdata.get(v_j).get("rightimgrid").toString()), v_param);
				}//end if
			}//end for
		}//end if
		this.p_reflashshow();
	}//end function
	/*
	函数功能:	读取指定列表项中的相关上下文属性
	参数说明:	a_itemidx：项目位置索引
	返回:		相关上下文属性字符串
	*/
	public String f_getlistitem_paramstr(int a_itemidx)
	{
		String v_rs="";
		if(a_itemidx<=-1 || a_itemidx>=this.getCount())
		{
			return v_rs;
		}//end if
		// A missing or null "paramstr" value throws here. The click handlers reach this with the
		// index stored at bind time.
		v_rs=g_listdata.get(a_itemidx).get("paramstr").toString();
		return v_rs;
	}//end function
	/*
	函数功能:	获取数据列表的总条目数
	返回:		数据列表的条目数
	*/
	public int f_getlistitemcount()
	{
		return g_listdata.size();
	}//end function
	/*
	函数功能:	获取备份的数据列表的条目数
	返回:		备份的数据列表的条目数
	*/
	public int f_getcopylistitemcount()
	{
		return g_copylistdata.size();
	}//end function
	@Override
	public int getCount() 
	{
		return g_listdata.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return 0;
	}
	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		ViewHolder v_holder;												//用于显示用的一个句柄类对象
		if(view==null)
		{
			v_holder=new ViewHolder();
			// Rows are inflated once and then reused through the ViewHolder tag. Every field is
			// reset on each bind, so reused rows show no stale data.
			view=g_inflater.inflate(g_stylexml_rid, null);					//利用配置文件载入所用到的样式
			v_holder.g_leftimg=(ImageView)view.findViewById(R.id.i_lv_leftimg);
			v_holder.g_showtext=(TextView)view.findViewById(R.id.i_lv_showtext);
			v_holder.g_showtextex=(TextView)view.findViewById(R.id.i_lv_showtextex);
			v_holder.g_rightimg=(ImageView)view.findViewById(R.id.i_lv_rightimg);
			view.setTag(v_holder);
		}
		else
		{
			v_holder=(ViewHolder)view.getTag();
		}
		int v_imgrid;
		v_imgrid=Integer.valueOf(g_listdata.get(position).get("leftimgrid").toString());
		v_holder.g_leftimg.setImageResource(v_imgrid);
		if(g_clickleftimgstate==true)
		{
			// The row position goes in the tag because o_onclick_btn reads it back as an Integer
			// to find the item.
			v_holder.g_leftimg.setTag(position);
			v_holder.g_leftimg.setOnClickListener(g_onclick_btn);
		}//end if
		
		v_holder.g_showtext.setText(g_listdata.get(position).get("showtext").toString());
		if(g_clickshowtextstate==true)
		{
			v_holder.g_showtext.setTag(position);
			v_holder.g_showtext.setOnClickListener(g_onclick_btn);
		}//end if
		
		v_holder.g_showtextex.setText(g_listdata.get(position).get("showtextex").toString());
		if(g_clickshowtextexstate==true)
		{
			v_holder.g_showtextex.setTag(position);
			v_holder.g_showtextex.setOnClickListener(g_onclick_btn);
		}//end if
		
		v_imgrid=Integer.valueOf(g_listdata.get(position).get("rightimgrid").toString());
		v_holder.g_rightimg.setImageResource(v_imgrid);
		if(g_clickrightimgstate==true)
		{
			v_holder.g_rightimg.setTag(position);
			v_holder.g_rightimg.setOnClickListener(g_onclick_btn);
		}//end if
		return view;
	}
	/*
	函数功能:	内部类，用于匹配需要显示的控件
	*/
	public final class ViewHolder
	{
		 public ImageView g_leftimg;									//控件:左侧按钮图标框
		 public TextView g_showtext;									//控件：显示文本框
		 public TextView g_showtextex;									//控件：显示详情文本框
		 public ImageView g_rightimg;									//右侧按钮
	}

	private class o_onclick_btn implements View.OnClickListener
	{
		@Override
		public void onClick(View a_v) 
		{
			// The dispatch uses the child view's id, so the row layout must keep these four ids
			// for clicks to reach the event.
			int v_id=a_v.getId();
			switch(v_id)
			{
			case(R.id.i_lv_leftimg):
				if(g_publistdata_event!=null)
				{
					int v_idx=(Integer)a_v.getTag();
					g_publistdata_event.p_onleftimgclick(g_listdatatype ,a_v, v_idx, f_getlistitem_paramstr(v_idx));
				}//end if
				break;
			case(R.id.i_lv_showtext):
				if(g_publistdata_event!=null)
				{
					int v_idx=(Integer)a_v.getTag();
					g_publistdata_event.p_onshowtextclick(g_listdatatype,a_v, v_idx, f_getlistitem_paramstr(v_idx));
				}//end if
				break;
			case(R.id.i_lv_showtextex):
				if(g_publistdata_event!=null)
				{
					int v_idx=(Integer)a_v.getTag();
					g_publistdata_event.p_onshowtextexclick(g_listdatatype,a_v, v_idx, f_getlistitem_paramstr(v_idx));
				}//end if
				break;
			case(R.id.i_lv_rightimg):
				if(g_publistdata_event!=null)
				{
					int v_idx=(Integer)a_v.getTag();
					g_publistdata_event.p_onrightimgclick(g_listdatatype,a_v, v_idx, f_getlistitem_paramstr(v_idx));
				}//end if
				break;
			}//end switch
		}//end function
		
	}
	/*
	功能描述:	内部类，用于单位数据列表项点击事件响应
	*/
	private class o_onitemclick implements AdapterView.OnItemClickListener
	{
		/*
		函数功能:	列表项的点击事件处理函数
		参数说明:	a_parent：父容器
		参数说明:	a_view：被点击的视图句柄
		参数说明:	a_position：对应列表项目的索引位置信息
		参数说明:	a_id：ID
		*/
		@Override
		public void onItemClick(AdapterView<?> a_parent, View a_view,int a_position, long a_id)
		{
			if(g_publistdata_event!=null)
			{
				// Index and paramstr refer to g_listdata, which holds the filtered list when a
				// search is active.
				g_publistdata_event.p_onlistitemclick(g_listdatatype, a_view,a_position, f_getlistitem_paramstr(a_position));
			}//end if
		}//end function
	
	}//end class
	
	/*
	 * 内部类，响应输入文本框变化对列表中显示的数据项进行动态匹配显示
	 * *///如果文本框中的字符串一致，就把它显示出来
	private class o_textwatcher implements TextWatcher 
	{
		@Override
		public void afterTextChanged(Editable a_s)
		{
		}
		@Override
		public void beforeTextChanged(CharSequence a_s, int a_start, int a_count,
				int a_after) 
		{
		}
		@Override
		public void onTextChanged(CharSequence a_s, int a_start, int a_before,
				int a_count)
		{
			// Surrounding spaces are trimmed, so input of only spaces shows the full backup list.
			String v_mskey=a_s.toString();
			v_mskey=v_mskey.trim();
			if(v_mskey.equals("")==true)
			{
				p_showqrymslst(v_mskey, false);
			}//end if
			p_showqrymslst(v_mskey, false);
		}//end function
	}//end class
}//end class
