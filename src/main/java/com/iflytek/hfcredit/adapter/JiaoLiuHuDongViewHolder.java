/*
 * Keeps a row's title and content TextViews for view recycling.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class JiaoLiuHuDongViewHolder {
    TextView tv_title;
    TextView tv_content;

}
