/*
 * Caches an image view and three text views of one list row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类描述:  viewholder
 */
class XinYongDongTaiViewHolder {
    ImageView imageView;
    TextView tv_title, tv_laiyuan, tv_time;
}
