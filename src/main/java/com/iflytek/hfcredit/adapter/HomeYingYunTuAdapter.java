/*
 * Adapts a list of image entries to an AdapterView. Each row is a single ImageView from
 * homeyingyuntu_item, loaded by Glide from the entry's path. Rows are sized to half the display
 * width once, when first inflated, and are then recycled through a HomeYingYunTuViewHolder in the
 * row tag. change() swaps the backing list (null becomes empty), add() appends to it, and each
 * notifies observers.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.viewpagerandgridview.HomeXinYongImgInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeYingYunTuAdapter extends BaseAdapter {

    private List<HomeXinYongImgInfo> listItems;
    Context context;

    public HomeYingYunTuAdapter(Context context, ArrayList<HomeXinYongImgInfo> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.context = context;
        this.listItems = listItems;
    }


    @Override
    public int getCount() {
        return this.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; otherwise the normal List.get bounds apply.
        if (listItems == null || listItems.size() == 0) {
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeYingYunTuViewHolder holder;
        if (convertView == null) {
            holder = new HomeYingYunTuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.homeyingyuntu_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // The width is set only on inflation, so recycled rows keep it; for example, a
            // 1080-pixel-wide display gives a 540-pixel image.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // The cast requires the ImageView's parent in homeyingyuntu_item to be a LinearLayout;
            // any other layout type throws ClassCastException here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // 图片宽度为屏幕宽度的一半
            linearParams.width = (int) (width * 0.5);
            holder.imageView.setLayoutParams(linearParams);
            convertView.setTag(holder);
        } else {
            holder = (HomeYingYunTuViewHolder) convertView.getTag();
        }

        HomeXinYongImgInfo info = listItems.get(position);
        if (info != null) {
            // A null entry skips loading, so the recycled ImageView keeps its earlier picture.
            GlideApp.with(context).load(info.getPath()).placeholder(R.mipmap.hxycx1).dontAnimate().into(holder.imageView);
        }
        return convertView;
    }

    //用来热加载
    public void change(List<HomeXinYongImgInfo> lists) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.listItems = lists;
        notifyDataSetChanged();
    }

    public void add(List<HomeXinYongImgInfo> list) {
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

}
