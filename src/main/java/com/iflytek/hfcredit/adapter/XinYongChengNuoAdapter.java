/*
 * Lists XinYongChengNuoInfo entries using the xinyongchaxun_item1 row layout, with a title and a
 * subject-code line whose prefix depends on the credit subject. On each bind the stored search
 * term is checked against both the title and the subject code. One of four branches then picks
 * which of the two lines gets its first match colored. change replaces the list and the term, and
 * add appends and replaces the term. Each call redraws every visible row, so highlighting follows
 * the latest term.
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
import com.iflytek.hfcredit.main.bean.XinYongChengNuoInfo;

import java.util.ArrayList;
import java.util.List;

public class XinYongChengNuoAdapter extends BaseAdapter {
	Context context;
	private List<XinYongChengNuoInfo> listItems;
	/**
	 * Term from the latest change or add, used for highlighting in both lines.
	 */
	private String sousuoString;
	/**
	 * Null input becomes an empty list; a non-null list is held by reference.
	 */
	public XinYongChengNuoAdapter(Context context, ArrayList<XinYongChengNuoInfo> itemList) {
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
		XinYongChengNuoViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new XinYongChengNuoViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xinyongchaxun_item1, null);
			viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_xinyongma= (TextView) convertView.findViewById(R.id.tv_xinyongma);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (XinYongChengNuoViewHolder) convertView.getTag();
		}
		final XinYongChengNuoInfo item = this.listItems.get(position);
		if (item != null) {
			// Highlight the search term in the title and/or the subject code
			if(item.getTitle().contains(sousuoString)&&!item.getSubjectCode().contains(sousuoString)){
				int start = item.getTitle().indexOf(sousuoString);
				int end = start + sousuoString.length();
				SpannableStringBuilder style = new SpannableStringBuilder(item.getTitle());
				style.setSpan(
						new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
						item.getTitle().indexOf(sousuoString), end,
						android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tv_title.setText(style);
				// Subjects equal to 自然人 get the 身份证号码 prefix; every other subject value gets the
				// 统一社会信用代码 prefix.
				if(item.getCreditSubject().equals("自然人")) {
					viewHolder.tv_xinyongma.setText("身份证号码:"+item.getSubjectCode());
				}else{
					viewHolder.tv_xinyongma.setText("统一社会信用代码:"+item.getSubjectCode());
				}
			}else if (!item.getTitle().contains(sousuoString)&&item.getSubjectCode().contains(sousuoString)){
				viewHolder.tv_title.setText(item.getTitle());
				if(item.getCreditSubject().equals("自然人")) {
					String s="身份证号码:"+item.getSubjectCode();
					int start = s.indexOf(sousuoString);
					int end = start + sousuoString.length();
					SpannableStringBuilder style = new SpannableStringBuilder(s);
					style.setSpan(
							new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
							s.indexOf(sousuoString), end,
							android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_xinyongma.setText(style);
				}else{
					// With the 9-character prefix 统一社会信用代码:, code 12345 and term 34, indexOf in s
					// gives 9 + 2 = 11 and end is 13.
					String s="统一社会信用代码:"+item.getSubjectCode();
					int start = s.indexOf(sousuoString);
					int end = start + sousuoString.length();
					SpannableStringBuilder style = new SpannableStringBuilder(s);
					style.setSpan(
							new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
							s.indexOf(sousuoString), end,
							android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_xinyongma.setText(style);
				}
			}else if (item.getTitle().contains(sousuoString)&&item.getSubjectCode().contains(sousuoString)){
				int start = item.getTitle().indexOf(sousuoString);
				int end = start + sousuoString.length();
				SpannableStringBuilder style = new SpannableStringBuilder(item.getTitle());
				style.setSpan(
						new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
						item.getTitle().indexOf(sousuoString), end,
						android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tv_title.setText(style);
				if(item.getCreditSubject().equals("自然人")) {
					String s="身份证号码:"+item.getSubjectCode();
					int start1 = s.indexOf(sousuoString);
					int end1 = start1 + sousuoString.length();
					SpannableStringBuilder style1 = new SpannableStringBuilder(s);
					style1.setSpan(
							new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
							s.indexOf(sousuoString), end1,
							android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_xinyongma.setText(style1);
				}else{
					String s="统一社会信用代码:"+item.getSubjectCode();
					int start1 = s.indexOf(sousuoString);
					int end1 = start1 + sousuoString.length();
					SpannableStringBuilder style1 = new SpannableStringBuilder(s);
					style1.setSpan(
							new ForegroundColorSpan(ContextCompat.getColor(context,R.color.zixuntou)),
							s.indexOf(sousuoString), end1,
							android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_xinyongma.setText(style1);
				}
			}else{
				viewHolder.tv_title.setText(item.getTitle());
				if(item.getCreditSubject().equals("自然人")) {
					viewHolder.tv_xinyongma.setText("身份证号码:"+item.getSubjectCode());
				}else{
					viewHolder.tv_xinyongma.setText("统一社会信用代码:"+item.getSubjectCode());
				}
			}
		}
		return convertView;
	}
	/**
	 * Replaces the list and the term together, then redraws all visible rows with the new term.
	 */
	public void change(List<XinYongChengNuoInfo> list, String sousuo) {
		this.listItems = null != list ? list : new ArrayList<XinYongChengNuoInfo>();
		this.sousuoString=sousuo;
		notifyDataSetChanged();

	}

	/**
	 * The term is set before appending; unlike change, there is no null substitution for the list.
	 */
	public void add(List<XinYongChengNuoInfo> list, String sousuo) {
		this.sousuoString=sousuo;
		listItems.addAll(list);
		notifyDataSetChanged();

	}

}
