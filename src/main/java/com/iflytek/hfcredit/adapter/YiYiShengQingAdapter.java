/*
 * Binds a list of objection entries to list rows, showing a department line and a description for
 * each entry. The adapter keeps the list reference it is given, replaces it in change or extends
 * it in add, and each time asks attached views to redraw. Rows are recycled through a holder kept
 * in the view tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YiYiShengQingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 异议申请记录
 */

public class YiYiShengQingAdapter extends BaseAdapter {

    private List<YiYiShengQingInfo> listItems;

    Context context;


    public YiYiShengQingAdapter(Context context, ArrayList<YiYiShengQingInfo> listItems) {
        // A null list becomes an empty one so getCount never meets null.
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
        // On an empty list this yields null; otherwise an index outside 0..size-1 throws from
        // List.get.
        return ((listItems != null) && (listItems.size() != 0) ? listItems.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YiYiShengQingViewHolder holder;
        if (view == null) {
            holder = new YiYiShengQingViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.yiyishengqing_item,null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);

            view.setTag(holder);
        } else {
            holder = (YiYiShengQingViewHolder) view.getTag();
        }
        YiYiShengQingInfo info = listItems.get(i);
        if (info != null) {
            holder.tv_title.setText("信源部门："+info.getSrcDeptName());
            holder.tv_pingjia.setText(info.getObjectionDesc());
        }
        return view;
    }


    public  void change(List<YiYiShengQingInfo> lists) {

        if (lists == null){

            lists = new ArrayList<>();

        }
        listItems = lists;
        notifyDataSetChanged();
    }

    public  void add(List<YiYiShengQingInfo> list) {
        // addAll mutates the stored list, which is the caller's own list from the constructor or
        // change; a null argument throws.
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
