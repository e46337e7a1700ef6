/*
 * Caches the rounded image view and text view of one row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

import com.iflytek.hfcredit.common.RoundImageView;

/**
 * 类描述:  viewholder
 */
class XinYongGongShiViewHolder {
    RoundImageView imageView;
    TextView textView;
}
