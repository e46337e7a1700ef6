/*
 * Adapts column entries to an AdapterView, each homexinyongchaxun_item row being a round image
 * plus a column name. The list given to the constructor or change() becomes the backing list, with
 * null turned into an empty one. add() appends to that list, and both change() and add() notify
 * observers so rows are rebuilt. Rows are recycled via a HomeXinYongChaXunViewHolder stored as the
 * view's tag.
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
import com.iflytek.hfcredit.fragment.bean.HomeXinYongChaXunInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeXinYongChaXunAdapter extends BaseAdapter {

    private List<HomeXinYongChaXunInfo> listItems;
    Context context;

    public HomeXinYongChaXunAdapter(Context context, ArrayList<HomeXinYongChaXunInfo> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.context = context;
        this.listItems = listItems;
    }


    @Override
    public int getCount() {
        // This cannot hit a null list, because the constructor and change() substitute an empty
        // one.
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
        HomeXinYongChaXunViewHolder holder;
        // Views are looked up once per inflated row; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            holder = new HomeXinYongChaXunViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.homexinyongchaxun_item, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.imageView);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (HomeXinYongChaXunViewHolder) convertView.getTag();
        }

        HomeXinYongChaXunInfo info = listItems.get(position);
        if (info != null) {
            // Glide shows the hxycx1 placeholder until the full picture path loads, with the load
            // transition turned off by dontAnimate.
            GlideApp.with(context).load(info.getPicFullPath()).placeholder(R.mipmap.hxycx1).dontAnimate().into(holder.imageView);
            holder.textView.setText(info.getColumnName());

        }
        return convertView;
    }

    //用来热加载
    public void change(List<HomeXinYongChaXunInfo> lists) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.listItems = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, which after change() is the caller's own list object.
     */
    public void add(List<HomeXinYongChaXunInfo> list) {
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

}
