/*
 * Shows up to four XinYongDongTaiInfo.InfoContentDtoListBean entries, each with a thumbnail loaded
 * by GlideApp plus title, source and publish-time lines. getCount caps the row count while the
 * full list stays stored, so getView is only asked for the first four positions. change and add
 * replace or extend the list and redraw.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.fragment.bean.XinYongDongTaiInfo;

import java.util.ArrayList;
import java.util.List;

public class XinYongDongTaiAdapter extends BaseAdapter {
    Context context;
    private List<XinYongDongTaiInfo.InfoContentDtoListBean> listItems;
    /**
     * Null input becomes an empty list; a given list is held without copying.
     */
    public XinYongDongTaiAdapter(Context context, ArrayList<XinYongDongTaiInfo.InfoContentDtoListBean> itemList) {
        if (null == itemList) {
            itemList = new ArrayList<>();
        }
        this.context = context;
        this.listItems = itemList;
    }

    @Override
    public int getCount() {
        // Show at most four entries
        if (listItems.size()<=4){
            return listItems.size();
        }
        return 4;
    }

    @Override
    public Object getItem(int position) {
        if (null == listItems || listItems.size() == 0) {
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        XinYongDongTaiViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new XinYongDongTaiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xin_yong_dong_tai_item, null);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_laiyuan= (TextView) convertView.findViewById(R.id.tv_laiyuan);
            viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (XinYongDongTaiViewHolder) convertView.getTag();
        }
        XinYongDongTaiInfo.InfoContentDtoListBean item = this.listItems.get(position);
        if (item != null) {
            // The placeholder shows until the image from getSltPath() arrives, and dontAnimate
            // skips any transition animation when it is set.
            GlideApp.with(context)
                    .load(item.getSltPath())
                    .placeholder(R.mipmap.hxinyongdongtai)
                    .dontAnimate()
                    .into(viewHolder.imageView);
            viewHolder.tv_title.setText(item.getTitle());
            // Labels are prefixed to the raw values, so a null value would be printed as the word
            // null.
            viewHolder.tv_laiyuan.setText("信息来源:"+item.getInfoSources());
            viewHolder.tv_time.setText("发布时间:"+item.getPublishDate());
        }
        return convertView;
    }
    public void change(List<XinYongDongTaiInfo.InfoContentDtoListBean> list) {
        this.listItems = null != list ? list : new ArrayList<XinYongDongTaiInfo.InfoContentDtoListBean>();
        notifyDataSetChanged();
    }

    public void add(List<XinYongDongTaiInfo.InfoContentDtoListBean> list) {
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
