/*
 * Caches the image, tv_title and tv_pingjia views of one row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类描述:  viewholder
 */
class XinYongDongTaiViewHolder1 {
    ImageView imageView;
    TextView tv_title, tv_pingjia;
}
