/*
 * Shows an o_mslst as a browsable list in the ListView R.id.i_lv_mslst. Each group lists its
 * subgroups and then its member objects, and a query box switches the list to members matched by
 * name, g_msphone or g_msimei. p_showesmslst must run first, because g_mslst stays null until
 * then. Each view fills g_listdata as string maps and calls notifyDataSetChanged, and getView
 * draws rows from those maps. g_showgroup records the groups shown so the back button and an
 * emptied query can return to them. In check mode, taps toggle g_seccheckstate on the member
 * objects and report the new state through o_mslst_event.
 */
package zalmenix;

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
import java.util.Stack;

import jalviro.o_baseobj;

import zzzx.appfun.mainfun.R;
import zzzx.appfuna.global.o_runinfo;

/**
 * Rows are reached through g_listdata and f_getlistitem_paramstr, not getItem or getItemId.
 */
public class o_esmslistview extends BaseAdapter {

    //选项方面的属性
    private boolean g_checkstate = false;
    private String g_checkedmsidlst = "";
    /**
     * Each entry is a group string as passed to p_showgroupinfo: its first "_" field is the group
     * id and its second is the caption for the back button. The top entry is the group now on
     * screen.
     */
    private Stack<String> g_showgroup = new Stack<String>();//模块分组信息
    /**
     * Empty only until the first p_showgroupinfo call; onTextChanged uses that to tell whether any
     * group has been shown.
     */
    private String g_cursecgroupid = "";//当前分组ID

    /**
     * Layout resource inflated for every new row in getView.
     */
    private int g_stylexml_rid = 0;
    private int g_rightimgclicktag = 0;

    public String g_listdatatype = "listdata";//数据类型

    private ListView g_publistview = null;
    private o_mslst_event g_ms_lst_event = null;

    /**
     * One instance serves the back button, the cancel button and the right image of every row in
     * check mode.
     */
    private o_onclick_btn g_onclick_btn = new o_onclick_btn();
    private o_onitemclick g_onitemclick = new o_onitemclick();

    private o_mslst g_mslst = null;

    //用数据绑定方式来绑定显示的列表
    private LayoutInflater g_inflater;
    /**
     * Keys are leftimgrid, showtext, showtextex, rightimgrid and paramstr. paramstr is "msgroup#"
     * plus a group string, or "msobj#" plus a member id.
     */
    public List<Map<String, Object>> g_listdata;
    private Activity g_activity;

    public final class ViewHolder {//自定义控件集合
        public ImageView g_leftimg;
        public TextView g_showtext;
        public TextView g_showtextex;
        public ImageView g_rightimg;
    }

    /**
     * The activity's current layout must contain i_lv_mslst, i_btn_msgroupback, i_btn_mscancle and
     * i_edt_msqrykey. The list stays empty until p_showesmslst is called.
     */
    public o_esmslistview(Activity a_activity, int a_stylexml_rid, AdapterView.OnItemClickListener a_onitemclick) {
        g_inflater = LayoutInflater.from(a_activity);
        g_listdata = new ArrayList<Map<String, Object>>();
        g_activity = a_activity;
        g_stylexml_rid = a_stylexml_rid;
        g_publistview = (ListView) g_activity.findViewById(R.id.i_lv_mslst);
        g_publistview.setAdapter(this);
        g_publistview.setItemsCanFocus(false);
        g_publistview.setOnItemClickListener(g_onitemclick);

        //消息绑定相关
        int[] v_view_rid_lst = {
                R.id.i_btn_msgroupback, R.id.i_btn_mscancle
        };
        o_baseobj.p_bindclickeventtoview(g_activity, v_view_rid_lst, g_onclick_btn);//按钮点击事件
        o_baseobj.p_bindtextwatcheventtoview(g_activity, R.id.i_edt_msqrykey, new o_textwatcher());
    }

    /**
     * Only appends to g_listdata; callers must call p_reflashshow afterwards to redraw.
     */
    private void p_addlistitem(int a_leftimgrid, String a_showtext, String a_showtextex, int a_rightimgrid, String a_paramstr) {
        // 添加一个数据项到列表中
        Map<String, Object> v_map = new HashMap<String, Object>();
        // Image ids are stored as decimal strings, and getView parses them back with
        // Integer.valueOf.
        v_map.put("leftimgrid", String.valueOf(a_leftimgrid));
        v_map.put("showtext", a_showtext);
        v_map.put("showtextex", a_showtextex);
        v_map.put("rightimgrid", String.valueOf(a_rightimgrid));
        v_map.put("paramstr", a_paramstr);
        g_listdata.add(v_map);
    }

    /**
     * Shows g_firgroup first, then sets check mode. Only when check mode is on are the objects'
     * check flags reset from a_checkedmsidlst.
     */
    public void p_showesmslst(o_mslst a_mslst, boolean a_checkstate, String a_checkedmsidlst, o_mslst_event a_mslstevent) {
        g_mslst = a_mslst;
        p_showgroupinfo(g_mslst.g_firgroup);
        g_ms_lst_event = a_mslstevent;

        g_checkstate = a_checkstate;

        // With checks off, each object's g_seccheckstate is left as it was.
        if (g_checkstate == false) {
            return;
        }

        for (int v_i = 0; v_i < g_mslst.f_getmsobjnum(); v_i++) {//选择的模块初始化
            o_msobj v_msobj = g_mslst.f_getmsobjbyidx(v_i);

            // An object counts as checked when its id is one of the "_"-joined ids of
            // a_checkedmsidlst, as f_getcheckedmsidlst gives them.
            if (o_baseobj.f_checkissepitem(a_checkedmsidlst, "_", v_msobj.g_msid)) {
                v_msobj.g_seccheckstate = true;
            } else {
                v_msobj.g_seccheckstate = false;
            }

        }
    }

    /**
     * Joins the ids of checked objects with "_" in g_mslst index order, with no leading or
     * trailing separator. For example, checked ids "12" and "7" give "12_7", and no checked
     * objects give "".
     */
    public String f_getcheckedmsidlst() {
        String v_msidlst = "";

        for (int v_i = 0; v_i < g_mslst.f_getmsobjnum(); v_i++) {//选择的模块
            o_msobj v_msobj = g_mslst.f_getmsobjbyidx(v_i);

            if (v_msobj.g_seccheckstate) {//选中
                if (v_msidlst.equals("")) {
                    v_msidlst = v_msobj.g_msid;
                } else {
                    v_msidlst = v_msidlst + "_" + v_msobj.g_msid;
                }
            }
        }

        return v_msidlst;
    }

    /**
     * Pushes a_groupstr onto g_showgroup, so every caller that replays a popped entry puts it
     * back. For example, "3_Fleet" sets the current id to "3" and the back button text to "Fleet".
     */
    private void p_showgroupinfo(String a_groupstr) {//显示分组内的信息

        g_showgroup.push(a_groupstr);

        String v_firgroupid = o_baseobj.f_getsepstr(a_groupstr, "_", 1);

        p_cleardata();
        g_cursecgroupid = v_firgroupid;//当前的分组ID
        o_baseobj.p_setviewtext(g_activity, R.id.i_btn_msgroupback, o_baseobj.f_getsepstr(a_groupstr, "_", 2));

        String v_tmpstr;
        // Walks the "~"-separated entries of g_groupinfo until the first empty one, reading at
        // most 99.
        for (int v_i = 1; v_i < 100; v_i++) {//取出组列表
            v_tmpstr = o_baseobj.f_getsepstr(g_mslst.g_groupinfo, "~", v_i);
            if (v_tmpstr.equals("")) {
                break;
            }
            // Any number of entries may share the id, and each adds its rows.
            if (v_firgroupid.equals(o_baseobj.f_getsepstr(v_tmpstr, "_", 1))) {//分组ID相同
                // Field 1 of an entry's "#" split is its own header, so children start at field 2.
                // For example, "3_x#5_North#6_South" under id "3" adds rows "North" and "South".
                for (int v_idx = 2; v_idx < 100; v_idx++) {//取出分组内容列表
                    String v_tmpgroupstr = o_baseobj.f_getsepstr(v_tmpstr, "#", v_idx);
                    if (v_tmpgroupstr.equals("")) {
                        break;
                    }
                    // The whole child group string goes into paramstr, so a tap can pass it
                    // straight back to p_showgroupinfo.
                    p_addlistitem(R.drawable.btn_mslist, o_baseobj.f_getsepstr(v_tmpgroupstr, "_", 2), "", R.drawable.btn_arrowblue_right, "msgroup#" + v_tmpgroupstr);
                }
            }
        }

        // Members come from g_mslst, matched on g_groupid, and are listed after the subgroups.
        for (int v_j = 0; v_j < g_mslst.f_getmsobjnum(); v_j++) {//取出个人信息列表
            o_msobj v_msobj = g_mslst.f_getmsobjbyidx(v_j);
            if (v_msobj.g_groupid.equals(v_firgroupid) == true) {
                p_addlistitem(R.drawable.btn_msicon, v_msobj.g_msname, "", R.drawable.btn_info, "msobj#" + v_msobj.g_msid);
            }
        }
        p_reflashshow();
    }

    /**
     * Replaces the list with matching members without touching g_showgroup, so the stack still
     * holds the group shown before the search.
     */
    private void p_showqrymslst(String a_keystr, boolean a_isselfms) {//查询出车辆
        String v_tmpstr = "";
        boolean v_addflag;
        String v_keystr = a_keystr.toUpperCase();//关键字大写
        p_cleardata();
        for (int v_j = 0; v_j < g_mslst.f_getmsobjnum(); v_j++) {//取出个人信息列表

            o_msobj v_msobj = g_mslst.f_getmsobjbyidx(v_j);
            v_addflag = false;
            v_tmpstr = v_msobj.g_msname.toUpperCase();
            // Name match is a case-insensitive substring test, because both sides are upper-cased.
            if (v_tmpstr.indexOf(v_keystr) > -1) {
                v_addflag = true;
            } else {
                // Phone and g_msimei matches are case-sensitive and need a key of at least three
                // characters. For example, "13" can match only names, while "138" can also match
                // phones.
                if ((a_keystr.length() > 2) && (v_msobj.g_msphone.indexOf(a_keystr) > -1)) {
                    v_addflag = true;
                } else if ((a_keystr.length() > 2) && (v_msobj.g_msimei.indexOf(a_keystr) > -1)) {
                    v_addflag = true;
                }
            }

            // These two checks apply after the text match. Passing true keeps only objects whose
            // g_isselfms is not 0, and passing false drops those whose g_isselfms is 1.
            if ((a_isselfms == true) && (v_msobj.g_isselfms == 0)) {
                v_addflag = false;
            }

            if ((a_isselfms == false) && (v_msobj.g_isselfms == 1)) {
                v_addflag = false;
            }

            if (v_addflag == true) {
                p_addlistitem(R.drawable.btn_msicon, v_msobj.g_msname, "", R.drawable.btn_info, "msobj#" + v_msobj.g_msid);
            }

        }
        p_reflashshow();
    }


    public void p_reflashshow() {
        notifyDataSetChanged();
    }

    public void p_cleardata() {
        g_listdata.clear();
    }

    public void p_setlistdatatype(String a_listdatatype) {
        g_listdatatype = a_listdatatype;
    }

    /**
     * Returns "" for an index outside 0 to getCount()-1.
     */
    public String f_getlistitem_paramstr(int a_itemidx) {
        String v_rs = "";
        if ((a_itemidx > -1) && (a_itemidx < getCount())) {
            v_rs = g_listdata.get(a_itemidx).get("paramstr").toString();
        }
        return v_rs;
    }

    @Override
    public int getCount() {
        return g_listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v_holder = null;

        // A new row is inflated once and its child views are cached in a ViewHolder in the tag.
        // Recycled rows reuse that holder instead of calling findViewById again.
        if (convertView == null) {//自定义
            v_holder = new ViewHolder();
            convertView = g_inflater.inflate(g_stylexml_rid, null);
            //定义控件集合
            v_holder.g_leftimg = (ImageView) convertView.findViewById(R.id.i_lv_leftimg);
            v_holder.g_showtext = (TextView) convertView.findViewById(R.id.i_lv_showtext);
            v_holder.g_showtextex = (TextView) convertView.findViewById(R.id.i_lv_showtextex);
            v_holder.g_rightimg = (ImageView) convertView.findViewById(R.id.i_lv_rightimg);

            convertView.setTag(v_holder);
        } else {
            v_holder = (ViewHolder) convertView.getTag();
        }

        int v_imgrid;
        v_imgrid = Integer.valueOf(g_listdata.get(position).get("leftimgrid").toString());
        v_holder.g_leftimg.setBackgroundResource(v_imgrid);

        v_holder.g_showtext.setText(g_listdata.get(position).get("showtext").toString());
        v_holder.g_showtextex.setText(g_listdata.get(position).get("showtextex").toString());

        v_imgrid = Integer.valueOf(g_listdata.get(position).get("rightimgrid").toString());

        // In check mode, member rows show a checked or unchecked box from the object's
        // g_seccheckstate. An id not found in g_mslst shows as checked, and group rows keep their
        // arrow.
        if (g_checkstate == true) {

            String v_paramstr = g_listdata.get(position).get("paramstr").toString();
            if (v_paramstr.indexOf("msobj#") > -1) {
                String v_msid = o_baseobj.f_getsepstr(v_paramstr, "#", 2);

                o_msobj v_msobj = g_mslst.f_getmsobjbymsid(v_msid);
                if (v_msobj != null) {
                    if (v_msobj.g_seccheckstate) {
                        v_holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_check);
                    } else {
                        v_holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_uncheck);
                    }
                } else {
                    v_holder.g_rightimg.setBackgroundResource(R.drawable.btn_box_check);
                }
            } else {
                v_holder.g_rightimg.setBackgroundResource(v_imgrid);
            }

            // onClick reads this position back to find which row's right image was tapped.
            v_holder.g_rightimg.setTag(position);
            v_holder.g_rightimg.setOnClickListener(g_onclick_btn);
        } else {

            v_holder.g_rightimg.setBackgroundResource(v_imgrid);
        }

        return convertView;

    }

    private class o_onclick_btn implements View.OnClickListener {
        //多控键绑定
        @Override
        public void onClick(View a_v) {

            int v_id = a_v.getId();

            switch (v_id) {
                case R.id.i_btn_msgroupback://上级目录后退按钮
                    // The top entry is the current group, so it is popped along with its parent,
                    // and p_showgroupinfo pushes the parent again. For example, [root, A, B]
                    // becomes [root, A] with A shown. A size of 1 leaves the root in place.
                    if (g_showgroup.size() > 1) {
                        g_showgroup.pop();
                        String v_secgroupstr = g_showgroup.pop();
                        p_showgroupinfo(v_secgroupstr);
                    }
                    break;

                case R.id.i_lv_rightimg:
                    // The tag is the row position stored by getView. This listener is attached to
                    // right images only in check mode.
                    int v_itemidx = ((Integer) a_v.getTag());//点击的是哪一项RIGHTIMG

                    String v_paramstr = f_getlistitem_paramstr(v_itemidx);

                    if (o_baseobj.f_getsepstr(v_paramstr, "#", 1).equals("msgroup")) {//点击GROUP
                        p_showgroupinfo(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
                    } else {
                        if (g_checkstate) {//多选

                            String v_msid = o_baseobj.f_getsepstr(v_paramstr, "#", 2);

                            o_msobj v_msobj = g_mslst.f_getmsobjbymsid(v_msid);

                            // The flag is toggled before the refresh so the redrawn box shows the
                            // new state, and the event then receives that same state.
                            if (v_msobj.g_seccheckstate) {
                                v_msobj.g_seccheckstate = false;
                            } else {
                                v_msobj.g_seccheckstate = true;
                            }

                            p_reflashshow();

                            g_ms_lst_event.p_msobjcheckonclick(v_msid, v_msobj.g_seccheckstate);
                        } else {
                            g_ms_lst_event.p_msobjonclick(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
                        }
                    }

                    break;

                case R.id.i_btn_mscancle:
                    o_baseobj.p_setviewtext(g_activity, R.id.i_edt_msqrykey, "");//清空
                    break;
            }
        }
    }

    /**
     * A tap on the row body does the same as a tap on its right image: groups open, and members
     * either toggle their check or are reported to p_msobjonclick.
     */
    private class o_onitemclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> a_parent, View a_view, int a_itemidx, long a_id) {

            String v_paramstr = f_getlistitem_paramstr(a_itemidx);

            if (o_baseobj.f_getsepstr(v_paramstr, "#", 1).equals("msgroup")) {//点击GROUP
                p_showgroupinfo(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
            } else {

                if (g_checkstate) {//多选

                    String v_msid = o_baseobj.f_getsepstr(v_paramstr, "#", 2);

                    o_msobj v_msobj = g_mslst.f_getmsobjbymsid(v_msid);

                    if (v_msobj.g_seccheckstate) {
                        v_msobj.g_seccheckstate = false;
                    } else {
                        v_msobj.g_seccheckstate = true;
                    }

                    p_reflashshow();

                    g_ms_lst_event.p_msobjcheckonclick(v_msid, v_msobj.g_seccheckstate);
                } else {
                    g_ms_lst_event.p_msobjonclick(o_baseobj.f_getsepstr(v_paramstr, "#", 2));
                }
            }
        }
    }

    private class o_textwatcher implements TextWatcher {
        //搜索框的文本改变事件监听
        @Override
        public void afterTextChanged(Editable a_editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence a_text, int a_start, int a_count, int a_after) {
        }

        @Override
        public void onTextChanged(CharSequence a_text, int a_start, int a_before, int a_count) {
            // Runs on every change. The text is trimmed, so input made only of spaces counts as
            // empty.
            String v_mskey = a_text.toString();
            v_mskey = v_mskey.trim();
            if (v_mskey.equals("")) {

                // The group shown before the search comes back (popped, as p_showgroupinfo pushes
                // it again); with none yet, the first group.
                if (!g_cursecgroupid.equals("")) {
                    p_showgroupinfo(g_showgroup.pop());
                } else {
                    p_showgroupinfo(g_mslst.g_firgroup);
                }
            } else {
                // The search always passes false, so members with g_isselfms equal to 1 never
                // appear in results.
                p_showqrymslst(v_mskey, false);
            }
        }
    }

}
