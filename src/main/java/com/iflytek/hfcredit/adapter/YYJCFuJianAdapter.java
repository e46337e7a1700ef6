/*
 * BaseAdapter that shows the name of each attachment in the caller's list. The list is read on
 * every call, so it must not be null, and changes appear after notifyDataSetChanged. Rows are
 * recycled through convertView, with the name view cached in a holder kept as the tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YYJCCLJGInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 异议纠错附件的adapter，显示附件名称；持有调用方的列表
 */
public class YYJCFuJianAdapter extends BaseAdapter {

    Context context;

    /**
     * The same object the constructor received, not a copy.
     */
    private List<YYJCCLJGInfo.AuthenticationAttachmentObjectsBean> listItems;

    public YYJCFuJianAdapter(Context context, ArrayList<YYJCCLJGInfo.AuthenticationAttachmentObjectsBean> listItems) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YYJCFuJianViewHolder holder;
        if (convertView == null) {
            holder = new YYJCFuJianViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yiyiitem_item, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (YYJCFuJianViewHolder) convertView.getTag();
        }
        // Set on each call, since a recycled row would otherwise show the previous attachment's
        // name.
        holder.tv_name.setText(listItems.get(position).getName());
        return convertView;
    }
}
