/*
 * Feeds a ListView with XinYongGongShiInfo items, each row showing a rounded picture and a column
 * name. The constructor and change() replace the held list, and add() appends to it; change() and
 * add() then notify the list to redraw. getView reuses recycled rows through a
 * XinYongGongShiViewHolder kept in the view's tag.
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
import com.iflytek.hfcredit.fragment.bean.XinYongGongShiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 信用公示的adapter
 */
public class XinYongGongShiAdapter extends BaseAdapter {

    Context context;

    private List<XinYongGongShiInfo> listItems;

    /**
     * Null becomes an empty list, so the size() calls here do not see null; a given list is kept,
     * not copied.
     */
    public XinYongGongShiAdapter(Context context, ArrayList<XinYongGongShiInfo> listItems) {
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
        if (listItems != null && listItems.size() !=0){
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
        XinYongGongShiViewHolder holder;
        // The child lookups run once per inflated row; later binds of a recycled row read the same
        // holder back from its tag.
        if (convertView == null) {
            holder = new XinYongGongShiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xinyonggongshi_item, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.imageView);
            holder.textView = convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (XinYongGongShiViewHolder) convertView.getTag();
        }

        final XinYongGongShiInfo info = listItems.get(position);
        if (info != null) {
            // The placeholder shows until the picture at the full path loads, and dontAnimate
            // makes the picture appear with no transition.
            GlideApp.with(context).load(info.getPicFullPath())
                    .placeholder(R.mipmap.xygstb)
                    .dontAnimate()
                    .into(holder.imageView);

            holder.textView.setText(info.getColumnName());
        }
        return convertView;
    }

    /**
     * Replaces the whole list; passing null clears it.
     */
    public void change(List<XinYongGongShiInfo> listItems) {
        if (listItems == null){
            listItems = new ArrayList<>();
        }
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void add(List<XinYongGongShiInfo> listItems) {
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
