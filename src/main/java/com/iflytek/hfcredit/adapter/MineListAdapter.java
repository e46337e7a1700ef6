/*
 * Binds menu entries to an AdapterView, each mine_item row holding a round icon, a column name and
 * a red count badge. Icons load through Glide with the wodexingyongfen placeholder. Rows are
 * recycled using the MineListViewHolder saved in the tag. change() installs a new list (null
 * becomes empty), add() appends to the current one, and both notify observers so counts are
 * redrawn.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.common.RoundImageView;
import com.iflytek.hfcredit.fragment.bean.MineInfo;

import java.util.ArrayList;
import java.util.List;

public class MineListAdapter extends BaseAdapter {

    private List<MineInfo> listItems;
    Context context;

    public MineListAdapter(Context context, ArrayList<MineInfo> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.context = context;
        this.listItems = listItems;
    }




    @Override
    public int getCount() {
        // Never null, because the constructor and change() replace null with an empty list.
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
        MineListViewHolder holder;
        if (convertView == null) {
            holder = new MineListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_item, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.imageView);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_red=(TextView) convertView.findViewById(R.id.tv_red);
            convertView.setTag(holder);
        } else {
            holder = (MineListViewHolder) convertView.getTag();
        }

        MineInfo info = listItems.get(position);
        if (info != null) {
            GlideApp.with(context).load(info.getPicFullPath()).placeholder(R.mipmap.wodexingyongfen).dontAnimate().into(holder.imageView);
            holder.tv_title.setText(info.getColumnName());
            // Badge rules: 0 hides it, 1 to 99 show the number, and 100 or more show "99+". For
            // example, 7 shows "7" and 150 shows "99+". A negative count takes the <100 branch and
            // is shown as a number.
            if(info.getTipNum()==0){
                //不显示红点
                holder.tv_red.setVisibility(View.GONE);
            }else if (info.getTipNum()<100){
                // Appending "" turns the int count into its decimal text, since setText(int) would
                // instead look up a string resource.
                holder.tv_red.setText(info.getTipNum()+"");
                holder.tv_red.setVisibility(View.VISIBLE);
            }else if (info.getTipNum()>=100){
                holder.tv_red.setText("99+");
                holder.tv_red.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }


    //用来热加载
    public void change(List<MineInfo> lists) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.listItems = lists;
        notifyDataSetChanged();
    }

    public void add(List<MineInfo> list) {
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

}
