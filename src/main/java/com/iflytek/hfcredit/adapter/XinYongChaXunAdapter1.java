/*
 * Lists credit search results (XinYongChaXunInfo) as rows with the unit name and a credit-code
 * line. The search term given to change or add is stored and used on every later bind to color the
 * first match inside the name with the zixuntou color. change replaces the list and the term
 * together, add appends results and overwrites the term, and both redraw.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.XinYongChaXunInfo;

import java.util.ArrayList;
import java.util.List;

public class XinYongChaXunAdapter1 extends BaseAdapter {
	Context context;
	private List<XinYongChaXunInfo> listItems ;
	/**
	 * Search term from the latest change or add call; a null term turns highlighting off.
	 */
	private String sousuoString;

	public XinYongChaXunAdapter1(Context context, ArrayList<XinYongChaXunInfo> itemList) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		XinYongChaXunViewHolder1 viewHolder = null;
		if (null == convertView) {
			viewHolder = new XinYongChaXunViewHolder1();
			convertView = LayoutInflater.from(context).inflate(R.layout.xinyongchaxun_item1, null);
			viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_xinyongma= (TextView) convertView.findViewById(R.id.tv_xinyongma);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (XinYongChaXunViewHolder1) convertView.getTag();
		}

		final XinYongChaXunInfo item = this.listItems.get(position);
		if (item != null) {
				// Highlight the search term inside the name
				if(sousuoString != null && item.getBaseDwmc().contains(sousuoString)) {
					int start = item.getBaseDwmc().indexOf(sousuoString);
					int end = start + sousuoString.length();
					SpannableStringBuilder style = new SpannableStringBuilder(item.getBaseDwmc());
					style.setSpan(
							new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
							item.getBaseDwmc().indexOf(sousuoString), end,
							android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_title.setText(style);
				}else{
					viewHolder.tv_title.setText(item.getBaseDwmc());
				}

			// A null code would print as the word null when concatenated, so the label is shown
			// alone.
			if(item.getUniscid()==null){
				viewHolder.tv_xinyongma.setText("统一社会信用代码:");
			}else {
				viewHolder.tv_xinyongma.setText("统一社会信用代码:"+item.getUniscid());
			}
		}
		return convertView;
	}
	public void change(List<XinYongChaXunInfo> list,String sousuo) {
		this.listItems = null != list ? list : new ArrayList<XinYongChaXunInfo>();
		this.sousuoString=sousuo;
		notifyDataSetChanged();
	}

	/**
	 * The term is updated before the redraw, so rows already on screen are redrawn with the new
	 * term too.
	 */
	public void add(List<XinYongChaXunInfo> list,String sousuo) {
		this.sousuoString=sousuo;
		listItems.addAll(list);
		notifyDataSetChanged();
	}

}
