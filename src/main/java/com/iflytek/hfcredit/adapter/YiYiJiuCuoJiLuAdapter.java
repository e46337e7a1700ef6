/*
 * Feeds a ListView with YiYiJiuCuoJiLuListInfo records, each row showing the topic, the apply time
 * and a coloured status label. The order status code chooses both the label text and its colour.
 * The constructor and change() replace the held list, and add() appends to it. Rows are recycled
 * through a YiYiJiuCuoJiLuViewHolder on the view's tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YiYiJiuCuoJiLuListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 异议记录的adapter
 */
public class YiYiJiuCuoJiLuAdapter extends BaseAdapter {

    Context context;

    private List<YiYiJiuCuoJiLuListInfo> listItems;

    /**
     * Null becomes an empty list; a given list is kept by reference, not copied.
     */
    public YiYiJiuCuoJiLuAdapter(Context context, ArrayList<YiYiJiuCuoJiLuListInfo> listItems) {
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
        YiYiJiuCuoJiLuViewHolder holder;
        if (convertView == null) {
            // The three text views are looked up once per inflated row and read back from the tag
            // when the row is reused.
            holder = new YiYiJiuCuoJiLuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yiyijiucuojilu_item, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_shijian = convertView.findViewById(R.id.tv_shijian);
            holder.tv_zhuangtai = convertView.findViewById(R.id.tv_zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (YiYiJiuCuoJiLuViewHolder) convertView.getTag();
        }

        final YiYiJiuCuoJiLuListInfo info = listItems.get(position);
        if (info != null) {

            holder.tv_name.setText(info.getCorrectTopic());

            holder.tv_shijian.setText("申请时间:" + info.getApplyTime());

            // Status codes are compared as strings and map as "3" replied, "1" submitted, "4"
            // withdrawn, "7" rejected and "2" in progress, each with its own colour resource. Any
            // other code sets neither text nor colour, so the view keeps whatever it showed
            // before.
            if (info.getOrderStatus().equals("3")) {
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context, R.color.zixuntou));
                holder.tv_zhuangtai.setText("已回复");
            } else if (info.getOrderStatus().equals("1")) {
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context, R.color.yuyuejuse));
                holder.tv_zhuangtai.setText("已提交");
            } else if (info.getOrderStatus().equals("4")) {
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context, R.color.xinyongchaxunxiaozi));
                holder.tv_zhuangtai.setText("已撤回");
            } else if (info.getOrderStatus().equals("7")) {
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.tv_zhuangtai.setText("已驳回");
            } else if (info.getOrderStatus().equals("2")) {
                holder.tv_zhuangtai.setTextColor(ContextCompat.getColor(context, R.color.qing));
                holder.tv_zhuangtai.setText("处理中");
            }

        }
        return convertView;
    }

    public void change(List<YiYiJiuCuoJiLuListInfo> listItems) {
        // Replaces the held list; passing null empties the view.
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void add(List<YiYiJiuCuoJiLuListInfo> listItems) {
        // Appends to the list held now, which may be the caller's own list, then redraws.
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
