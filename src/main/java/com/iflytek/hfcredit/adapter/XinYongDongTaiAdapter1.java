/*
 * Feeds a ListView with rows for XinYongZiXunInfo1 items, each showing a picture, a title and a
 * summary. The adapter holds one list reference. The constructor and change() replace it, and
 * add() appends to it; both change() and add() call notifyDataSetChanged so the list redraws.
 * getView inflates a row only when no recycled view is offered. It keeps the row's child views in
 * a XinYongDongTaiViewHolder1 stored as the view's tag and rebinds every field on each call.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.fragment.bean.XinYongZiXunInfo1;
import com.iflytek.hfcredit.util.HTMLSpirit;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 信用动态的adapter
 */
public class XinYongDongTaiAdapter1 extends BaseAdapter {

    Context context;

    private List<XinYongZiXunInfo1> listItems;

    /**
     * A null list is replaced by an empty one, so getCount and later calls can use the list
     * without null checks. A non-null list is kept by reference, not copied, so add() also grows
     * the caller's list.
     */
    public XinYongDongTaiAdapter1(Context context, ArrayList<XinYongZiXunInfo1> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.context = context;
        this.listItems = listItems;
    }


    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; otherwise an out-of-range position throws from the
        // list's own get.
        if (listItems != null && listItems.size() != 0) {
            return listItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XinYongDongTaiViewHolder1 holder;
        if (convertView == null) {
            holder = new XinYongDongTaiViewHolder1();
            convertView = LayoutInflater.from(context).inflate(R.layout.xinyongdongtai_item1, null);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_pingjia = convertView.findViewById(R.id.tv_pingjia);
            convertView.setTag(holder);
        } else {
            holder = (XinYongDongTaiViewHolder1) convertView.getTag();
        }

        final XinYongZiXunInfo1 info = listItems.get(position);
        if (info != null) {
            // Glide shows the placeholder until the picture loads, and loading into this image
            // view replaces any earlier load for the recycled view.
            GlideApp.with(context).load(info.getSltPath())
                    .placeholder(R.mipmap.hxinyongdongtai)
                    .dontAnimate()
                    .into(holder.imageView);
            // A recycled row still holds the previous title, so an empty title is written as ""
            // instead of being skipped.
            if (!TextUtils.isEmpty(info.getTitle())) {
                holder.tv_title.setText(info.getTitle());
            } else {
                holder.tv_title.setText("");
            }
            // The summary is filled only when the content is non-empty, and cleared otherwise. The text
            // shown comes from the plain text with its HTML tags stripped.
            if (!TextUtils.isEmpty(info.getContent())) {
                holder.tv_pingjia.setText(HTMLSpirit.delHTMLTag(info.getPlainText()));
            } else {
                holder.tv_pingjia.setText("");
            }
        }
        return convertView;
    }

    public void change(List<XinYongZiXunInfo1> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void add(List<XinYongZiXunInfo1> listItems) {
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
