/*
 * Holds a single title text view for a list row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class XinYongChaXunLiShiViewHolder {
    TextView tv_title;

}
