/*
 * Caches a detail row's two TextViews, its nested attachment list and the container that is hidden
 * when there are no attachments.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hfcredit.common.MyListView;

class YiYiShengQingJiLuXiangQingListViewHolder {
    TextView tv_bumen;

    TextView tv_miaoshu;

    MyListView lv_yiyi;

    LinearLayout ll_xgzm;
}
