/*
 * Binds records to an AdapterView, one shuanggongshi_item row per record, with the name above the
 * jdrq text, and marks the current search term in the name. The term lives in a single field that
 * change() and add() overwrite. The next redraw applies the newest term to every row, not just the
 * new ones. change() installs a list (null turns into an empty one) and add() appends to it; both
 * call notifyDataSetChanged. Rows are recycled using the ShuangGongShiViewHolder saved as the row
 * tag.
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
import com.iflytek.hfcredit.main.bean.ShuangGongShiInfo;

import java.util.ArrayList;
import java.util.List;

public class ShuangGongShiAdapter extends BaseAdapter {

    private List<ShuangGongShiInfo> listItems;
    Context context;
    private String sousuoString;//搜索字符串

    public ShuangGongShiAdapter(Context context, ArrayList<ShuangGongShiInfo> listItems) {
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
        ShuangGongShiViewHolder holder;
        if (convertView == null) {
            holder = new ShuangGongShiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shuanggongshi_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
            convertView.setTag(holder);
        } else {
            holder = (ShuangGongShiViewHolder) convertView.getTag();
        }

        ShuangGongShiInfo info = listItems.get(position);
        if (info != null) {
            // Without a term, or when the name lacks it, the name is shown plain; otherwise only
            // the first match is coloured.
            if (sousuoString != null && info.getXdrMc().contains(sousuoString)) {
                //搜索到的，标题有变化的
                int first = info.getXdrMc().indexOf(sousuoString);
                SpannableStringBuilder style = new SpannableStringBuilder(info.getXdrMc());
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zixuntou)), info.getXdrMc().indexOf(sousuoString), first + sousuoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(style);
            } else {
                //未搜索到的
                holder.tv_title.setText(info.getXdrMc());
            }


            holder.tv_shijian.setText(info.getJdrq());

        }
        return convertView;
    }

    //用来热加载
    public void change(List<ShuangGongShiInfo> lists, String sousuo) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        // The term set here applies to all rows at the next getView, not only to the new list.
        this.sousuoString = sousuo;
        this.listItems = lists;
        notifyDataSetChanged();
    }

    public void add(List<ShuangGongShiInfo> list, String sousuo) {
        this.sousuoString = sousuo;
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

}
