/*
 * Keeps the half-screen-width ImageView of a recycled row for reuse.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.ImageView;

class HomeYingYunTuViewHolder {
    ImageView imageView;
}
