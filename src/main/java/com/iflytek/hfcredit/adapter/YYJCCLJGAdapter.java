/*
 * Feeds a ListView with YYJCCLJGInfo.OrgCheckListBean entries. Each row shows the correct org
 * name, a result title chosen by the check type code, and the check description and time. The
 * constructor and change() replace the held list, and add() appends to it; change() and add() both
 * call notifyDataSetChanged. getView reuses recycled rows through a YYJCCLJGViewHolder stored as
 * the view's tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.main.bean.YYJCCLJGInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 部门核查处理结果的adapter
 */
public class YYJCCLJGAdapter extends BaseAdapter {

    Context context;

    private List<YYJCCLJGInfo.OrgCheckListBean> listItems;

    /**
     * Null becomes an empty list; a non-null list is kept by reference, so add() also changes it
     * for the caller.
     */
    public YYJCCLJGAdapter(Context context, ArrayList<YYJCCLJGInfo.OrgCheckListBean> listItems) {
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
        if (listItems != null && listItems.size() != 0) {
            return listItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YYJCCLJGViewHolder holder;
        // The four text views are looked up once per inflated row; later binds read them from the
        // tag.
        if (convertView == null) {
            holder = new YYJCCLJGViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cljg1_item, null);
            holder.tv_bumen = convertView.findViewById(R.id.tv_bumen);
            holder.tv_jieguotitle = convertView.findViewById(R.id.tv_jieguotitle);
            holder.tv_jieguo = convertView.findViewById(R.id.tv_jieguo);
            holder.tv_shijian = convertView.findViewById(R.id.tv_shijian);
            convertView.setTag(holder);
        } else {
            holder = (YYJCCLJGViewHolder) convertView.getTag();
        }

        final YYJCCLJGInfo.OrgCheckListBean info = listItems.get(position);
        if (info != null) {
            // Check type codes are compared as strings: "0" means data correct, "1" data wrong,
            // "2" not this unit's data. Any other code clears the title.
            if (info.getOrgCheckType().equals("0")) {
                holder.tv_jieguotitle.setText("数据无误");
            } else if (info.getOrgCheckType().equals("1")) {
                holder.tv_jieguotitle.setText("数据有误");
            } else if (info.getOrgCheckType().equals("2")) {
                holder.tv_jieguotitle.setText("非本单位数据");
            } else {
                holder.tv_jieguotitle.setText("");
            }
            // These three fields are set on every bind, so a recycled row shows this entry's
            // values rather than the previous one's.
            holder.tv_bumen.setText(info.getCorrectOrgName());
            holder.tv_jieguo.setText(info.getOrgCheckDesc());
            holder.tv_shijian.setText(info.getOrgCheckTime());
        }
        return convertView;
    }

    public void change(List<YYJCCLJGInfo.OrgCheckListBean> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        // Replaces the held list; passing null empties the view.
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void add(List<YYJCCLJGInfo.OrgCheckListBean> listItems) {
        // Appends to the list held now, which may be the caller's own list.
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }
}
