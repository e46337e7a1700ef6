/*
 * After inflation the group walks its child tree once and puts a listener on each RadioButton it
 * finds, at any depth. When one of them becomes checked, that listener clears the other buttons in
 * the whole tree and then reports the checked button's id to the group's listener. All those
 * listeners share the updating flag.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts: checking one unchecks the
 * others and reports the checked id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * Set around the unchecking pass, so any listener call that arrives during it returns early.
     */
    private boolean updating;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at this point get a listener, because the tree is walked only here.
        hook(this);
    }

    private void hook(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // Unchecking reports checked == false and returns here, so only a newly
                        // checked button starts the pass.
                        if (!checked || updating) return;
                        updating = true;
                        uncheckOthers(MyRadioGroup.this, button);
                        updating = false;
                        if (listener != null) listener.onCheckedChanged(MyRadioGroup.this, button.getId());
                    }
                });
            } else if (v instanceof ViewGroup) {
                hook((ViewGroup) v);
            }
        }
    }

    private void uncheckOthers(ViewGroup parent, View checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof RadioButton && v != checked) ((RadioButton) v).setChecked(false);
            else if (v instanceof ViewGroup) uncheckOthers((ViewGroup) v, checked);
        }
    }
}
