// Stand-in for AndroidPicker's SinglePicker (cn.qqtheme.framework.picker), a library no registry here serves.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/**
 * Shows the items (by toString()) in a single-choice list with 取消 / 确定; 确定 reports the checked
 * item to the {@link OnItemPickListener}.
 */
public class SinglePicker<T> {
    private final Activity activity;
    private final List<T> items;
    private final Dialog dialog;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        this.dialog = new Dialog(activity);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /** A list does not wrap around, so there is nothing to switch off. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    /**
     * show builds a dialog with a plain single-choice list, unlike AndroidPicker, whose
     * SinglePicker shows a wheel; here an index outside the list leaves nothing checked, and 确定
     * then reports nothing.
     */
    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        Button ok = new Button(activity);
        ok.setText("确定");
        bar.addView(cancel);
        bar.addView(ok);
        final ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, items));
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            list.setItemChecked(selectedIndex, true);
            list.setSelection(selectedIndex);
        }
        root.addView(bar);
        root.addView(list);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = list.getCheckedItemPosition();
                dialog.dismiss();
                if (index != ListView.INVALID_POSITION && onItemPickListener != null) {
                    onItemPickListener.onItemPicked(index, items.get(index));
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
