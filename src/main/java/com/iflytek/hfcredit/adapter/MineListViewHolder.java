/*
 * Caches the icon, title and red badge views of a row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

import com.iflytek.hfcredit.common.RoundImageView;

class MineListViewHolder {
    RoundImageView imageView;
    TextView tv_title;
    TextView tv_red;
}
