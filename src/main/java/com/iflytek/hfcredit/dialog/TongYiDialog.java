/*
 * Adds nothing to MyChoiceDialog; subclasses still implement its ok and cancel callbacks.
 */
package com.iflytek.hfcredit.dialog;

import android.content.Context;

import com.iflytek.hfcredit.download.MyChoiceDialog;

/**
 * 确认对话框：与 MyChoiceDialog 同样的提示语和确定、取消按钮
 */
public abstract class TongYiDialog extends MyChoiceDialog {

    public TongYiDialog(Context context, String message) {
        super(context, message);
    }
}
