/*
 * Lists records in an AdapterView, each row showing a name and the jdrq text, and colours the
 * first match of the current search string inside the name. The search string is adapter-wide
 * state set by change() and add(). Every row rendered afterwards therefore uses the latest term,
 * including rows loaded by earlier calls. change() replaces the list (null becomes empty) and
 * add() appends; both notify observers. Rows are recycled through a HongHeiMingDanViewHolder tag.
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
import com.iflytek.hfcredit.main.bean.HongHeiMingDanInfo;

import java.util.ArrayList;
import java.util.List;

public class HongHeiMingDanAdapter extends BaseAdapter {

    private List<HongHeiMingDanInfo> listItems;
    Context context;
    private String sousuoString;//搜索字符串

    public HongHeiMingDanAdapter(Context context, ArrayList<HongHeiMingDanInfo> listItems) {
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
        HongHeiMingDanViewHolder holder;
        if (convertView == null) {
            holder = new HongHeiMingDanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hongheimingdan_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
            convertView.setTag(holder);
        } else {
            holder = (HongHeiMingDanViewHolder) convertView.getTag();
        }

        HongHeiMingDanInfo info = listItems.get(position);
        if (info != null) {
            // With a null search term or no match, the plain name is shown; otherwise only the
            // first occurrence is coloured, using R.color.zixuntou.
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
    public void change(List<HongHeiMingDanInfo> lists, String sousuo) {
        if (lists == null) {
            lists = new ArrayList<>();
        }

        this.sousuoString = sousuo;
        this.listItems = lists;
        notifyDataSetChanged();
    }

    /**
     * Overwrites the search term too, which changes the highlighting of rows already in the list.
     */
    public void add(List<HongHeiMingDanInfo> list, String sousuo) {
        this.sousuoString = sousuo;
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

}
