package com.iflytek.hfcredit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views found once at inflation and reused via the row's tag.
 */
class  XiaoXiViewHolder {
	TextView tv_name;
	TextView tv_shijian;
	ImageView iv_dot;
	TextView tv_content;
}
