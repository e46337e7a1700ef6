/*
 * Caches the name and cancel views for rows of the type-4 adapter.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class WoYaoZiXunViewHolder2 {
	TextView tv_name;
	TextView tv_cancel;
}
