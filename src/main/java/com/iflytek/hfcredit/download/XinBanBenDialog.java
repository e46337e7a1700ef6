/*
 * Fills three text views with the strings given to the constructor and wires both buttons to one
 * click handler.
 */
package com.iflytek.hfcredit.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.hfcredit.R;

/**
 * 发现新版本提示框：显示版本号、更新包大小和更新说明，“立即更新”交给 onokClick()
 */
public abstract class XinBanBenDialog extends Dialog implements View.OnClickListener {

    private String banben, daxiao, miaoshu;

    public XinBanBenDialog(Context context, String banben, String daxiao, String miaoshu) {
        super(context);
        this.banben = banben;
        this.daxiao = daxiao;
        this.miaoshu = miaoshu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The texts are set after setContentView because findViewById needs the layout in place.
        setContentView(R.layout.dialog_xinbanben);
        ((TextView) findViewById(R.id.tv_banben)).setText(banben);
        ((TextView) findViewById(R.id.tv_daxiao)).setText(daxiao);
        ((TextView) findViewById(R.id.tv_miaoshu)).setText(miaoshu);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok calls onokClick; cancel goes straight to dismiss, so there is no cancel
        // callback.
        if (v.getId() == R.id.btn_ok) {
            onokClick();
        }
        dismiss();
    }

    public abstract void onokClick();
}
