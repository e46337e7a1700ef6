/*
 * Feeds a ListView with search results, one title per row, and colours the part of each title that
 * matches the current search term. change() and add() store the term together with the data, so it
 * applies to every row, including rows loaded before it was set. Each row's title view is cached
 * in a XinYongZiXunSouSuoViewHolder on the view's tag.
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
import com.iflytek.hfcredit.main.bean.XinYongZiXunSouSuoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 信用资讯搜索的adapter
 */
public class XinYongZiXunSouSuoAdapter extends BaseAdapter {

    Context context;

    private List<XinYongZiXunSouSuoInfo> listItems;
    /**
     * Null until change() or add() is called; while it is null, titles are shown without
     * highlighting.
     */
    private String sousuoString;

    public XinYongZiXunSouSuoAdapter(Context context, ArrayList<XinYongZiXunSouSuoInfo> listItems) {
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
        XinYongZiXunSouSuoViewHolder holder;
        if (convertView == null) {
            holder = new XinYongZiXunSouSuoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xinyongzixunsousuo_item, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (XinYongZiXunSouSuoViewHolder) convertView.getTag();
        }

        final XinYongZiXunSouSuoInfo info = listItems.get(position);
        if (info != null) {

            // 标题中包含搜索词时高亮显示
            if (sousuoString != null && info.getTitle().contains(sousuoString)) {
                // Only the first match is coloured. For title "abcab" and term "ab", idx is 0 and
                // the span covers 0 to 2, leaving the second "ab" plain. An empty term matches at
                // 0 and yields an empty span.
                int idx = info.getTitle().indexOf(sousuoString);
                SpannableStringBuilder builder = new SpannableStringBuilder(info.getTitle());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zixuntou));
                builder.setSpan(redSpan, idx, idx + sousuoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(builder);
            } else {
                holder.tv_title.setText(info.getTitle());
            }
        }
        return convertView;
    }

    /**
     * The term is set before notifyDataSetChanged so the redraw already uses it; null data clears
     * the list.
     */
    public void change(List<XinYongZiXunSouSuoInfo> listItems, String sousuo) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.sousuoString = sousuo;
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so a page added with a new term also recolours the earlier
     * rows.
     */
    public void add(List<XinYongZiXunSouSuoInfo> listItems, String sousuo) {
        this.sousuoString = sousuo;
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
