/*
 * Shows the given message with ok and cancel buttons that share one click handler. The handler
 * calls onOkClick for btn_ok and onCancleClick otherwise, then dismisses.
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
 * 确认/取消选择框
 */
public abstract class MyChoiceDialog extends Dialog implements View.OnClickListener {

    private String message;

    public MyChoiceDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mychoice);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            onOkClick();
        } else {
            // Only btn_ok and btn_cancel are wired to this handler, so this branch means cancel.
            onCancleClick();
        }
        // Runs after either callback, so subclasses need not dismiss the dialog themselves.
        dismiss();
    }

    public abstract void onOkClick();

    public abstract void onCancleClick();
}
