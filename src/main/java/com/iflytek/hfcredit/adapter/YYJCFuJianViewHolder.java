/*
 * Caches the single tv_name text view of one row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

/**
 * 类描述:  viewholder
 */
class YYJCFuJianViewHolder {
    TextView tv_name;
}
