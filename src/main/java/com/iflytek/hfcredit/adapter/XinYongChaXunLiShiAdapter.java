/*
 * BaseAdapter that shows one string per row, read straight from the caller's list on every call;
 * the item id is the row position. Each row's text view is cached in a holder kept as the view's
 * tag, so recycled rows skip findViewById.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;

import java.util.ArrayList;

/**
 * 搜索历史列表。The caller's list is kept by reference: callers change it in place and then call
 * notifyDataSetChanged().
 */
public class XinYongChaXunLiShiAdapter extends BaseAdapter {
    Context context;
    private ArrayList<String> listItems;

    public XinYongChaXunLiShiAdapter(Context context, ArrayList<String> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XinYongChaXunLiShiViewHolder holder;
        if (convertView == null) {
            holder = new XinYongChaXunLiShiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xinyongchaxunlishi_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (XinYongChaXunLiShiViewHolder) convertView.getTag();
        }
        // Set on every call, reused row or not, because a recycled row would otherwise keep its
        // old text.
        holder.tv_title.setText(listItems.get(position));
        return convertView;
    }
}
