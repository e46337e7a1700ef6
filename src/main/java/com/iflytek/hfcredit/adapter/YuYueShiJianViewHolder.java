/*
 * Holds one reservation row's button and three text views so they are looked up once.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.Button;
import android.widget.TextView;

class YuYueShiJianViewHolder {
    Button btn_yuyue;
    TextView tv_shijian, tv_shangwu, tv_renshu;
}
