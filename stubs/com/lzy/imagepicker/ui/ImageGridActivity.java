// Stand-in for the ImagePicker library (com.lzy.imagepicker): the grid of the device's images (MediaStore, newest
// first). Tapping an image checks or unchecks it (at most ImagePicker's select limit); "完成" returns the checked
// paths with result code 1004 (extras extra_result_items, isOrigin); back cancels.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IS_ORIGIN = "isOrigin";

    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private ImagePicker picker;
    private Button okButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked items go out as a String list of file paths, whereas the library's
                // grid puts its ImageItem objects under this key, so a caller reading the result
                // with this stub gets plain strings.
                setResult(RESULT_CODE_ITEMS, new Intent().putStringArrayListExtra(EXTRA_RESULT_ITEMS, selected)
                        .putExtra(EXTRA_IS_ORIGIN, false));
                finish();
            }
        });
        root.addView(okButton);

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = images.get(position);
                view.setBackgroundColor(selected.contains(path) ? Color.parseColor("#3F8CEB") : Color.LTGRAY);
                view.setPadding(6, 6, 6, 6);
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, path, view, size, size);
                }
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateOk();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            updateOk();
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            updateOk();
        }
    }

    private void updateOk() {
        okButton.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        okButton.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }
}
