/*
 * Caches the two TextViews that each objection row fills.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class YiYiShengQingViewHolder {
    TextView tv_title;
    TextView tv_pingjia;
}
