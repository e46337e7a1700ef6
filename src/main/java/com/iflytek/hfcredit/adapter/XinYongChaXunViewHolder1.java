/*
 * Caches the name and credit-code text views of a search result row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class XinYongChaXunViewHolder1 {
	TextView tv_title;
	TextView tv_xinyongma;
}
