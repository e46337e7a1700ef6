/*
 * Caches the title view of one search result row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

/**
 * 类描述:  viewholder
 */
class XinYongZiXunSouSuoViewHolder {
    TextView tv_title;
}
