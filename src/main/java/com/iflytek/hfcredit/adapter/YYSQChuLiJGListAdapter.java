/*
 * Feeds a ListView with ChuLiJieGuoInfo entries. Each row shows the entry's info column text, the
 * internal check result title, and the check description and time. A row may also hold a nested
 * MyListView of org check entries, filled by a CLJGItemListAdapter built for that row. The
 * constructor and change() replace the held list, add() appends to it, and views are recycled
 * through a YYSQChuLiJGListViewHolder stored as the tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.main.bean.ChuLiJieGuoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 异议申请处理结果的adapter
 */
public class YYSQChuLiJGListAdapter extends BaseAdapter {

    Context context;

    private List<ChuLiJieGuoInfo> listItems;

    /**
     * Null becomes an empty list; a given list is kept by reference, not copied.
     */
    public YYSQChuLiJGListAdapter(Context context, ArrayList<ChuLiJieGuoInfo> listItems) {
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
        YYSQChuLiJGListViewHolder holder;
        if (convertView == null) {
            holder = new YYSQChuLiJGListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yysqchulijg_item, null);
            holder.tv_yyxxx = convertView.findViewById(R.id.tv_yyxxx);
            holder.tv_jieguotitle = convertView.findViewById(R.id.tv_jieguotitle);
            holder.tv_jieguo = convertView.findViewById(R.id.tv_jieguo);
            holder.tv_shijian = convertView.findViewById(R.id.tv_shijian);
            holder.lv_yiyi = convertView.findViewById(R.id.lv_yiyi);
            holder.ll_hechabumen = convertView.findViewById(R.id.ll_hechabumen);
            convertView.setTag(holder);
        } else {
            holder = (YYSQChuLiJGListViewHolder) convertView.getTag();
        }

        final ChuLiJieGuoInfo info = listItems.get(position);
        if (info != null) {

            // The four branches cover every empty or non-empty combination of name and value, so
            // exactly one sets the text. With desc "D", name "N" and value "V" the row reads "D
            // N-V". With only a name it reads "D    N", with only a value "D    V", and with
            // neither just "D".
            if (!TextUtils.isEmpty(info.getInfo_column_name()) && TextUtils.isEmpty(info.getInfo_value())){
                holder.tv_yyxxx.setText(info.getInfo_column_desc() + "    " +info.getInfo_column_name() );
            }else if (TextUtils.isEmpty(info.getInfo_column_name()) && !TextUtils.isEmpty(info.getInfo_value())){
                holder.tv_yyxxx.setText(info.getInfo_column_desc() + "    " +info.getInfo_value() );
            }else if (!TextUtils.isEmpty(info.getInfo_column_name()) && !TextUtils.isEmpty(info.getInfo_value())){
                holder.tv_yyxxx.setText(info.getInfo_column_desc() + "    " +info.getInfo_column_name() + "-" + info.getInfo_value());
            }else if (TextUtils.isEmpty(info.getInfo_column_name()) && TextUtils.isEmpty(info.getInfo_value())){
                holder.tv_yyxxx.setText(info.getInfo_column_desc());
            }

            // Only code "0" gives the platform-problem title; every other code, including unknown
            // ones, gives the non-platform title.
            if (info.getInternal_check_type().equals("0")){
                holder.tv_jieguotitle.setText("平台问题");
            }else {
                holder.tv_jieguotitle.setText("非平台问题");
            }

            holder.tv_jieguo.setText(info.getInternal_check_desc());
            holder.tv_shijian.setText(info.getInternal_check_time());


            // An empty org check list hides the whole section. Otherwise the section is shown and
            // a new CLJGItemListAdapter is built on each bind, so the nested list shows this row's
            // entries even when the view is recycled.
            if (info.getOrg_check_list().size() == 0){
                holder.ll_hechabumen.setVisibility(View.GONE);
            }else {
                holder.ll_hechabumen.setVisibility(View.VISIBLE);
                CLJGItemListAdapter listitemAdapter = new CLJGItemListAdapter(context, info.getOrg_check_list());
                holder.lv_yiyi.setAdapter(listitemAdapter);
            }
        }
        return convertView;
    }

    /**
     * Replaces the held list; passing null empties the view.
     */
    public void change(List<ChuLiJieGuoInfo> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void add(List<ChuLiJieGuoInfo> listItems) {
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
