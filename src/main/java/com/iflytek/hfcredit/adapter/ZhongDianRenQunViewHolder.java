/*
 * Holds one person row's three text views so they are looked up once.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class ZhongDianRenQunViewHolder {
    TextView tv_title,tv_zhiye,tv_shenfenzheng;
}
