/*
 * Feeds WoYaoZiXunInfo entries into a list view, one row per entry showing its name and a cancel
 * text. The tab number fixed at construction decides which WoYaoZiXunEvent a tap on the cancel
 * text posts to the default EventBus, and the event carries the row position for subscribers to
 * act on. Callers swap the whole list with change or append with add, and both refresh the view.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.eventBus.WoYaoZiXunEvent;
import com.iflytek.hfcredit.main.bean.WoYaoZiXunInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WoYaoZiXunAdapter extends BaseAdapter {
	Context context;
	private List<WoYaoZiXunInfo> listItems;
	/**
	 * Fixed at construction; only the values 1, 2 and 3 make a tap post an event, and any other
	 * value makes the tap do nothing.
	 */
	int tab;
	/**
	 * A null list becomes an empty one; a non-null list is kept by reference, not copied, so add
	 * appends into the caller's own list.
	 */
	public WoYaoZiXunAdapter(Context context, ArrayList<WoYaoZiXunInfo> itemList,int tab) {
		if (null == itemList) {
			itemList = new ArrayList<WoYaoZiXunInfo>();
		}
		this.context = context;
		this.listItems = itemList;
		this.tab=tab;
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
		WoYaoZiXunViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new WoYaoZiXunViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.woyaozixun_item, null);
			viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_cancel= (TextView) convertView.findViewById(R.id.tv_cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WoYaoZiXunViewHolder) convertView.getTag();
		}
		final WoYaoZiXunInfo item = this.listItems.get(position);
		if (item != null) {
			viewHolder.tv_name.setText(item.getName());
			// The listener is set again on each bind of a non-null item, so a recycled row reports
			// the position it now shows rather than the one it was created for.
			viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The event type tells subscribers which tab the entry belongs to
					if(tab==1) {
						EventBus.getDefault().post(new WoYaoZiXunEvent(1, position));
					}else if (tab==2){
						EventBus.getDefault().post(new WoYaoZiXunEvent(2, position));
					}else if (tab==3){
						EventBus.getDefault().post(new WoYaoZiXunEvent(3, position));
					}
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
	 * Unlike change, add has no null substitution and needs a non-null list.
	 */
	public void add(List<WoYaoZiXunInfo> list) {
		listItems.addAll(list);
		notifyDataSetChanged();
	}

}
