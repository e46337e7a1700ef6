/*
 * Shows a list of strings, one per row, with each row's text set straight from its string. change
 * replaces the stored list and add appends to it. Both record the sousuo argument in sousuoString
 * and ask attached views to redraw. Rows are recycled through a holder in the view tag.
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
import java.util.List;

/**
 * 预约成功列表
 */

public class YuYueChengGongListAdapter extends BaseAdapter {

    private List<String> listItems;

    private String sousuoString;

    Context context;

    public YuYueChengGongListAdapter(Context context, ArrayList<String> listItems) {
        // Null is swapped for an empty list so getCount can size it.
        if (listItems == null){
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
    public Object getItem(int i) {
        // Null for an empty list; otherwise List.get applies its usual range check.
        return ((listItems != null) && (listItems.size() != 0) ? listItems.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YuYueChengGongListViewHolder holder;
        if (view == null) {
            holder = new YuYueChengGongListViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.yuyuechenggonglist_item,null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);

            view.setTag(holder);
        } else {
            holder = (YuYueChengGongListViewHolder) view.getTag();
        }
        String info = listItems.get(i);
        // A null string leaves the recycled row's previous text in place.
        if (info != null) {

            holder.tv_title.setText(info);

        }
        return view;
    }


    public  void change(List<String> lists,String sousuo) {

        if (lists == null){

            lists = new ArrayList<>();

        }
        sousuoString = sousuo;
        listItems = lists;
        notifyDataSetChanged();
    }

    public  void add(List<String> list,String sousuo) {
        sousuoString = sousuo;
        // addAll writes into the stored list itself; a null list throws.
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
