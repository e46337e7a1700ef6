/*
 * Binds appointment records to rows showing the queried name, the reserved time with a morning or
 * afternoon suffix, and a coloured status label. Lists come in through the constructor, change or
 * add, which share one stored list. Rows are recycled through a holder in the view tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YuYueChaXunJiLuListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约查询记录
 */

public class YuYueChaXunJiLuAdapter extends BaseAdapter {

    private List<YuYueChaXunJiLuListInfo> listItems;

    Context context;

    public YuYueChaXunJiLuAdapter(Context context, ArrayList<YuYueChaXunJiLuListInfo> listItems) {
        // Null becomes an empty list so getCount has something to size.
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
        // Null when empty; otherwise an out-of-range index throws from List.get.
        return ((listItems != null) && (listItems.size() != 0) ? listItems.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YuYueChaXunJiLuViewHolder holder;
        if (view == null) {
            holder = new YuYueChaXunJiLuViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.yuyuechaxunjilu_item,null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_shijian = (TextView) view.findViewById(R.id.tv_shijian);
            holder.tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);

            view.setTag(holder);
        } else {
            holder = (YuYueChaXunJiLuViewHolder) view.getTag();
        }
        // A null entry is skipped, so the recycled row keeps whatever it showed before.
        YuYueChaXunJiLuListInfo info = listItems.get(i);
        if (info != null) {
            holder.tv_name.setText("被查询对象:"+info.getCreditName());
            //预约时间段:0 为上午,其他为下午
            String shangwu = "";
            // With a null or empty period the suffix stays empty, so the line ends in the two
            // separating spaces.
            if (!TextUtils.isEmpty(info.getReservePeriod())) {
                if (info.getReservePeriod().equals("0")) {
                    shangwu = "上午";
                } else {
                    shangwu = "下午";
                }
            }
            // Example: reserveTime T with period "1" gives "预约时间:T  下午"; period "0" gives the 上午
            // suffix instead.
            holder.tv_shijian.setText("预约时间:" + info.getReserveTime() + "  " + shangwu);
            // getStatus is dereferenced, so a null status throws. Codes other than 0, 10 and 11
            // leave the label text and colour from the recycled row.
            if (info.getStatus().equals("0")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.zixuntou));
                holder.tv_zhuangtai.setText("已提交");
            }else if (info.getStatus().equals("10")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.yuyuejuse));
                holder.tv_zhuangtai.setText("已完成");
            }else if (info.getStatus().equals("11")){
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context,R.color.xinyongchaxunxiaozi));
                holder.tv_zhuangtai.setText("已逾期");
            }

        }
        return view;
    }


    public  void change(List<YuYueChaXunJiLuListInfo> lists) {

        if (lists == null){

            lists = new ArrayList<>();

        }
        listItems = lists;
        notifyDataSetChanged();
    }

    public  void add(List<YuYueChaXunJiLuListInfo> list) {
        // Grows the stored list in place, and that list is the same object the caller handed in; a
        // null argument throws.
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
