/*
 * Binds application records to rows showing topic, application time and a status label whose
 * colour, text and red-dot visibility depend on the status code. Data arrives through the
 * constructor, change or add, and all three share the same stored list. Rows are recycled via a
 * holder in the view tag, so each bind overwrites what the recycled row last showed.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 异议申请记录
 */

public class YiYiShengQingJiLuAdapter extends BaseAdapter {

    private List<YiYiShengQingJiLuListInfo> listItems;

    Context context;


    public YiYiShengQingJiLuAdapter(Context context, ArrayList<YiYiShengQingJiLuListInfo> listItems) {
        // Null input is replaced by an empty list so getCount always has a list to size.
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
        // Returns null when the list is empty; an out-of-range index on a non-empty list throws.
        return ((listItems != null) && (listItems.size() != 0) ? listItems.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not used to tell rows apart: every row gets 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YiYiShengQingJiLuViewHolder holder;
        if (view == null) {
            holder = new YiYiShengQingJiLuViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.yiyishengqingjilu_item,null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_shijian = (TextView) view.findViewById(R.id.tv_shijian);
            holder.tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);

            view.setTag(holder);
        } else {
            holder = (YiYiShengQingJiLuViewHolder) view.getTag();
        }
        // A null entry skips binding, which leaves the recycled row's previous content on screen.
        YiYiShengQingJiLuListInfo info = listItems.get(i);
        if (info != null) {
            holder.tv_name.setText(info.getDissent_topic());
            holder.tv_shijian.setText("申请时间:"+info.getApply_time());
            // getStatus must not be null, since equals is called on it. Codes 3 and 7 may show the
            // dot and codes 1, 4 and 2 always hide it. Any other code leaves the label, colour and
            // dot as the recycled row last had them.
            if (info.getStatus().equals("3")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.zixuntou));
                holder.tv_zhuangtai.setText("已回复");
                //OperateFlag 为 1 时隐藏红点
                if (info.getOperate_flag()==1){
                    holder.iv_dot.setVisibility(View.GONE);
                }else {
                    holder.iv_dot.setVisibility(View.VISIBLE);
                }
            }else if (info.getStatus().equals("1")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.yuyuejuse));
                holder.tv_zhuangtai.setText("已提交");
                // Submitted entries never carry the dot, so any dot left from a recycled row is
                // cleared here.
                holder.iv_dot.setVisibility(View.GONE);
            }else if (info.getStatus().equals("4")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.xinyongchaxunxiaozi));
                holder.tv_zhuangtai.setText("已撤回");
                holder.iv_dot.setVisibility(View.GONE);
            }else if (info.getStatus().equals("7")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.red));
                holder.tv_zhuangtai.setText("已驳回");
                //OperateFlag 为 1 时隐藏红点
                if (info.getOperate_flag()==1){
                    holder.iv_dot.setVisibility(View.GONE);
                }else {
                    holder.iv_dot.setVisibility(View.VISIBLE);
                }
            }else if (info.getStatus().equals("2")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.qing));
                holder.tv_zhuangtai.setText("处理中");
                holder.iv_dot.setVisibility(View.GONE);
            }

        }
        return view;
    }


    public  void change(List<YiYiShengQingJiLuListInfo> lists) {

        if (lists == null){

            lists = new ArrayList<>();

        }
        listItems = lists;
        notifyDataSetChanged();
    }

    public  void add(List<YiYiShengQingJiLuListInfo> list) {
        // Appends to the shared stored list in place; a null argument throws from addAll.
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
