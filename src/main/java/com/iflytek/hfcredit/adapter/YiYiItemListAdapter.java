/*
 * Feeds a list with the AttachmentListBean entries of a YysqDetailListBean, showing each
 * attachment's name in one text view. Unlike the other adapters, the constructor takes any List
 * rather than an ArrayList. change() replaces the held list and add() extends it, each followed by
 * notifyDataSetChanged. Rows are recycled through a YiYiItemListViewHolder on the view's tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuXiangQingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 异议申请记录详情里附件的adapter
 */
public class YiYiItemListAdapter extends BaseAdapter {

    Context context;

    private List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean.AttachmentListBean> listItems;

    /**
     * Null becomes an empty list; a non-null list is kept by reference, so add() appends to the
     * caller's list as well.
     */
    public YiYiItemListAdapter(Context context, List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean.AttachmentListBean> listItems) {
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
        // Returns null only when the list is empty.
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
        YiYiItemListViewHolder holder;
        if (convertView == null) {
            // The name view is looked up once per inflated row and read back from the tag when the
            // row is reused.
            holder = new YiYiItemListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yiyiitem_item, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (YiYiItemListViewHolder) convertView.getTag();
        }

        final YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean.AttachmentListBean info = listItems.get(position);
        if (info != null) {
            holder.tv_name.setText(info.getName());
        }
        return convertView;
    }

    public void change(List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean.AttachmentListBean> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void add(List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean.AttachmentListBean> listItems) {
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
