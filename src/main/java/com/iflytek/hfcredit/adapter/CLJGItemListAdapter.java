/*
 * Supplies organisation check results to a ListView, one cljg1_item row per bean. The constructor
 * and change() install a list, turning null into an empty one, while add() appends to whichever
 * list is current. Both change() and add() call notifyDataSetChanged, so the view re-reads
 * getCount and getView. getView reuses recycled rows through the CLJGItemViewHolder kept in each
 * row's tag. It fills the row from the bean's organisation name, check type, description and time.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.ChuLiJieGuoInfo;

import java.util.ArrayList;
import java.util.List;

public class CLJGItemListAdapter extends BaseAdapter {

    private List<ChuLiJieGuoInfo.OrgCheckListBean> listItems;
    Context context;

    public CLJGItemListAdapter(Context context, List<ChuLiJieGuoInfo.OrgCheckListBean> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.context = context;
        this.listItems = listItems;
    }




    @Override
    public int getCount() {
        // The list is never null here, because the constructor and change() both swap a null
        // argument for an empty list.
        return this.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null rather than an exception; other out-of-range positions still
        // throw from List.get.
        if (listItems == null || listItems.size() == 0) {
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CLJGItemViewHolder holder;
        // The row is inflated and its four TextViews looked up only when no recycled row is
        // offered; a recycled row brings its holder back through getTag.
        if (convertView == null) {
            holder = new CLJGItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cljg1_item, null);
            holder.tv_bumen =(TextView) convertView.findViewById(R.id.tv_bumen);
            holder.tv_jieguotitle=(TextView) convertView.findViewById(R.id.tv_jieguotitle);
            holder.tv_jieguo=(TextView) convertView.findViewById(R.id.tv_jieguo);
            holder.tv_shijian=(TextView) convertView.findViewById(R.id.tv_shijian);


            convertView.setTag(holder);
        } else {
            holder = (CLJGItemViewHolder) convertView.getTag();
        }

        // A null bean leaves the row showing the text of whatever item it displayed before.
        ChuLiJieGuoInfo.OrgCheckListBean info = listItems.get(position);
        if (info != null) {
            // Type "0" means no error, "1" an error, "2" data not of this unit. Any other value
            // clears the title.
            if(info.getOrg_check_type().equals("0")){
                holder.tv_jieguotitle.setText("数据无误");
            }else if(info.getOrg_check_type().equals("1")){
                holder.tv_jieguotitle.setText("数据有误");
            }else if(info.getOrg_check_type().equals("2")){
                holder.tv_jieguotitle.setText("非本单位数据");
            }else {
                holder.tv_jieguotitle.setText("");
            }
            holder.tv_bumen.setText(info.getDissent_org_name());
            holder.tv_jieguo.setText(info.getOrg_check_desc());
            holder.tv_shijian.setText(info.getOrg_check_time());
        }
        return convertView;
    }
        /**
         * Keeps the given list object itself, so a later add() writes into the caller's list.
         */
        public void change(List<ChuLiJieGuoInfo.OrgCheckListBean> lists) {
            if (lists == null) {
                lists = new ArrayList<>();
            }
            this.listItems = lists;
            notifyDataSetChanged();
         }
        public void add(List<ChuLiJieGuoInfo.OrgCheckListBean> list) {
            this.listItems.addAll(list);
            notifyDataSetChanged();
        }
}
