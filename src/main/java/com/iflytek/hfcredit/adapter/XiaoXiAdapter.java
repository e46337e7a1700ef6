/*
 * Shows XiaoXiListInfo messages as rows with a title, creation time, content and an unread dot.
 * Each row's views are looked up once and cached in an XiaoXiViewHolder stored as the view tag,
 * then refilled from the item at that position on every bind. The time goes through DateUtil from
 * a seconds pattern to a minutes pattern before display. change and add replace or extend the list
 * and redraw.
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
import com.iflytek.hfcredit.common.DateUtil;
import com.iflytek.hfcredit.main.bean.XiaoXiListInfo;

import java.util.ArrayList;
import java.util.List;

public class XiaoXiAdapter extends BaseAdapter {
	Context context;
	private List<XiaoXiListInfo> listItems ;

	/**
	 * Null input becomes an empty list, and change keeps the same rule, so getCount can call
	 * size() without a check.
	 */
	public XiaoXiAdapter(Context context, ArrayList<XiaoXiListInfo> itemList) {
		if (null == itemList) {
			itemList = new ArrayList<>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		XiaoXiViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new XiaoXiViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xiaoxi_item, null);
			viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_shijian= (TextView) convertView.findViewById(R.id.tv_shijian);
			viewHolder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.iv_dot= (ImageView) convertView.findViewById(R.id.iv_dot);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (XiaoXiViewHolder) convertView.getTag();
		}
		XiaoXiListInfo item = this.listItems.get(position);
		if (item != null) {
			// Going by the pattern arguments, the stored time is read with seconds and written
			// without them.
			String time= DateUtil.getDate(item.getCreateTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
			viewHolder.tv_shijian.setText(time);
			viewHolder.tv_name.setText(item.getMsgTitle());
			// Hide the unread dot once the message has been viewed
			if(item.getIsView()==1){
				viewHolder.iv_dot.setVisibility(View.GONE);
			}else {
				viewHolder.iv_dot.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_content.setText(item.getMsgContent());
		}
		return convertView;
	}

	public void change(List<XiaoXiListInfo> list) {
		this.listItems = null != list ? list : new ArrayList<XiaoXiListInfo>();
		notifyDataSetChanged();
	}

	public void add(List<XiaoXiListInfo> list) {
		listItems.addAll(list);
		notifyDataSetChanged();
	}

}
