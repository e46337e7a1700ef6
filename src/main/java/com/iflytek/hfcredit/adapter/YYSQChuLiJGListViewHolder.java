/*
 * Caches the text views, the nested list and the section that can be hidden in one result row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hfcredit.common.MyListView;

/**
 * 类描述:  viewholder
 */
class YYSQChuLiJGListViewHolder {
    MyListView lv_yiyi;
    TextView tv_yyxxx, tv_jieguotitle, tv_jieguo, tv_shijian;
    LinearLayout ll_hechabumen;
}
