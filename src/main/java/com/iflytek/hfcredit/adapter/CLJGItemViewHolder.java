/*
 * Caches the four TextViews of a check result row for recycling.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class CLJGItemViewHolder {
   TextView tv_bumen;
    TextView tv_jieguotitle;
    TextView tv_jieguo;
    TextView tv_shijian;
}
