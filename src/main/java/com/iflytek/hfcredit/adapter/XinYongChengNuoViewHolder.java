/*
 * Caches the title and code text views for a commitment row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class XinYongChengNuoViewHolder {
    TextView tv_title;
    TextView tv_xinyongma;
}
