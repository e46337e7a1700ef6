/*
 * Caches the single TextView each row of this list fills.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class YuYueChengGongListViewHolder {
    TextView tv_title;
}
