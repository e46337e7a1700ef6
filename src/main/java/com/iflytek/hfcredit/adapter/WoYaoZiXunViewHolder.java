/*
 * Caches a row's name and cancel text views between getView calls.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class WoYaoZiXunViewHolder {
	TextView tv_name;
	TextView tv_cancel;
}
