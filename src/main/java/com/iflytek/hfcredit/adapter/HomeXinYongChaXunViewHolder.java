/*
 * Holds a row's round image and label so recycled rows skip lookups.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

import com.iflytek.hfcredit.common.RoundImageView;

class HomeXinYongChaXunViewHolder {
    RoundImageView imageView;
    TextView textView;
}
