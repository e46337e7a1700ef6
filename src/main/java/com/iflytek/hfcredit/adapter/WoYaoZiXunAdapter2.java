/*
 * Renders WoYaoZiXunInfo entries with the same row layout and holder fields as the tabbed adapter,
 * but every cancel tap posts a WoYaoZiXunEvent of type 4 with the row position to the default
 * EventBus. The post happens only when Tools.isFastClick() returns true. change replaces the
 * backing list, turning null into an empty list, and add appends to it; both trigger a redraw.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.WoYaoZiXunEvent;
import com.iflytek.hfcredit.main.bean.WoYaoZiXunInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WoYaoZiXunAdapter2 extends BaseAdapter {
	Context context;
	private List<WoYaoZiXunInfo> listItems;

	/**
	 * A null list becomes empty; otherwise the caller's list is held by reference.
	 */
	public WoYaoZiXunAdapter2(Context context, ArrayList<WoYaoZiXunInfo> itemList) {
		if (null == itemList) {
			itemList = new ArrayList<WoYaoZiXunInfo>();
		}
		this.context = context;
		this.listItems = itemList;
	}

	@Override
	public int getCount() {
		return listItems.size();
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
		WoYaoZiXunViewHolder2 viewHolder = null;
		if (null == convertView) {
			viewHolder = new WoYaoZiXunViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.woyaozixun_item, null);
			viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_cancel= (TextView) convertView.findViewById(R.id.tv_cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WoYaoZiXunViewHolder2) convertView.getTag();
		}
		final WoYaoZiXunInfo item = this.listItems.get(position);
		if (item != null) {
			viewHolder.tv_name.setText(item.getName());
			// Set again each time the row shows a non-null item, so the captured position matches
			// the row's current item.
			viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(Tools.isFastClick()){
						EventBus.getDefault().post(new WoYaoZiXunEvent(4, position));}
				}
			});
		}
		return convertView;
	}
	public void change(List<WoYaoZiXunInfo> list) {
		this.listItems = null != list ? list : new ArrayList<WoYaoZiXunInfo>();
		notifyDataSetChanged();
	}

	/**
	 * Appends into the held list itself, which may be the caller's own list.
	 */
	public void add(List<WoYaoZiXunInfo> list) {
		listItems.addAll(list);
		notifyDataSetChanged();
	}

}
