/*
 * Keeps a row's name and jdrq TextViews to avoid repeated lookups.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class HongHeiMingDanViewHolder {
    TextView tv_title;
    TextView tv_shijian;

}
