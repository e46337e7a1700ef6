/*
 * Shows entries in an AdapterView, title over content, and highlights where the current search
 * term occurs in each title. The term is held in one field that change() and add() set and every
 * later getView reads. A new term therefore restyles all visible titles, old rows included. The
 * list comes from the constructor or change() (null becomes empty), add() appends in place, and
 * rows are recycled via a JiaoLiuHuDongViewHolder in the view tag.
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
import com.iflytek.hfcredit.main.bean.JiaoLiuHuDongInfo;

import java.util.ArrayList;
import java.util.List;

public class JiaoLiuHuDongAdapter extends BaseAdapter {

    private List<JiaoLiuHuDongInfo> listItems;
    Context context;
    private String sousuoString;//搜索字符串

    public JiaoLiuHuDongAdapter(Context context, ArrayList<JiaoLiuHuDongInfo> listItems) {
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
        // Returns null instead of throwing when the list is empty; non-empty lists still enforce
        // index bounds.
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
        JiaoLiuHuDongViewHolder holder;
        if (convertView == null) {
            holder = new JiaoLiuHuDongViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jiaoliuhudong_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (JiaoLiuHuDongViewHolder) convertView.getTag();
        }

        JiaoLiuHuDongInfo info = listItems.get(position);
        if (info != null) {
            // A null term or a title without it falls through to plain text; when the term is
            // found, only its first occurrence gets the zixuntou colour.
            if (sousuoString != null && info.getTitle().contains(sousuoString)) {
                //搜索到的，标题有变化的
                int first = info.getTitle().indexOf(sousuoString);
                SpannableStringBuilder style = new SpannableStringBuilder(info.getTitle());
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zixuntou)), info.getTitle().indexOf(sousuoString), first + sousuoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(style);
            } else {
                //未搜索到的
                holder.tv_title.setText(info.getTitle());
            }


            holder.tv_content.setText(info.getContent());

        }
        return convertView;
    }

    //用来热加载
    public void change(List<JiaoLiuHuDongInfo> lists, String sousuo) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.sousuoString = sousuo;
        this.listItems = lists;
        notifyDataSetChanged();
    }

    /**
     * Setting the term here affects titles already in the list as well as the appended ones.
     */
    public void add(List<JiaoLiuHuDongInfo> list, String sousuo) {
        this.sousuoString = sousuo;
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

}
