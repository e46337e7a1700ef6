/*
 * Binds person records to rows showing name, a labelled type and an ID number, and highlights the
 * first match of the current search term inside the name. Rows are recycled through a view holder
 * kept in each row's tag. change replaces the list and add appends to it; both also store the
 * search term. Every row reads that term when it is bound, so the latest term from either call
 * applies to all rows, including ones loaded earlier.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.ZhongDianRenQunInfo;

import java.util.ArrayList;
import java.util.List;

public class ZhongDianRenQunAdapter extends BaseAdapter {
    private List<ZhongDianRenQunInfo> listItems;
    Context context;
    /**
     * Set by change or add; null turns highlighting off.
     */
    private String sousuoString;

    public ZhongDianRenQunAdapter(Context context, ArrayList<ZhongDianRenQunInfo> listItems) {
        listItems = listItems == null ? new ArrayList<>() : listItems;
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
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
        ZhongDianRenQunViewHolder holder;
        if (convertView == null) {
            holder = new ZhongDianRenQunViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhongdianrenqun_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_zhiye = (TextView) convertView.findViewById(R.id.tv_zhiye);
            holder.tv_shenfenzheng = (TextView) convertView.findViewById(R.id.tv_shenfenzheng);
            convertView.setTag(holder);

        } else {
            holder = (ZhongDianRenQunViewHolder) convertView.getTag();
        }

        ZhongDianRenQunInfo info = listItems.get(position);
        if (info != null) {
            // Only the first occurrence is coloured: for name "abcab" and term "ab", indexOf gives
            // 0, so the span covers characters 0 to 2 and the second "ab" stays plain.
            if (sousuoString != null && info.getXm().contains(sousuoString)){
                int index=info.getXm().indexOf(sousuoString);
                SpannableStringBuilder style = new SpannableStringBuilder(info.getXm());
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zixuntou)), info.getXm().indexOf(sousuoString), index+sousuoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(style);
            }else{
                holder.tv_title.setText(info.getXm());
            }

            holder.tv_zhiye.setText("人群类型:"+info.getChineseName());
            holder.tv_shenfenzheng.setText(info.getSfzh());
        }
        return convertView;
    }

    public void change(List<ZhongDianRenQunInfo> lists,String sousuo) {
        // A null list becomes an empty one so getCount keeps working.
        lists = lists == null ? new ArrayList<>() : lists;
        sousuoString = sousuo;
        listItems = lists;
        notifyDataSetChanged();
    }

    public void add(List<ZhongDianRenQunInfo> list,String sousuo) {
        sousuoString = sousuo;
        // Appends into the held list instance, which the caller shares; list must not be null.
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
