/*
 * Binds a list of reservation time slots to rows showing the slot date, period text and count,
 * plus a button whose background shows whether the slot is open and whether it is selected.
 * getView reuses inflated rows through a view holder kept in each row's tag. Clicking an open slot
 * posts a YuYueChaXunEvent with the row position on the default EventBus, so the receiver must
 * index into the same list this adapter holds.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.DateUtil;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.YuYueChaXunEvent;
import com.iflytek.hfcredit.main.bean.YuYueShiDuanInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YuYueShiJianAdapter extends BaseAdapter {
    /**
     * Never null, because the constructor and change both substitute an empty list.
     */
    private List<YuYueShiDuanInfo.ListBean> listItems;
    Context context;

    public YuYueShiJianAdapter(Context context, ArrayList<YuYueShiDuanInfo.ListBean> listItems) {
        // This reassigns the parameter, which shadows the field; the field gets the non-null value
        // two lines below.
        listItems = listItems == null ? new ArrayList<>() : listItems;
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (listItems == null || listItems.size() == 0) {
            return null;
        }
        // A position outside the list throws IndexOutOfBoundsException; null comes back only for
        // an empty list.
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YuYueShiJianViewHolder holder;
        if (convertView == null) {
            holder = new YuYueShiJianViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yuyueshijain_item, null);
            holder.btn_yuyue = (Button) convertView.findViewById(R.id.btn_yuyue);
            holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
            holder.tv_shangwu = (TextView) convertView.findViewById(R.id.tv_shangwu);
            holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
            convertView.setTag(holder);

        } else {
            holder = (YuYueShiJianViewHolder) convertView.getTag();
        }

        final YuYueShiDuanInfo.ListBean info = listItems.get(position);
        if (info != null) {
            // DateUtil gets the reserve time with source pattern yyyyMMdd and target pattern
            // yyyy-MM-dd.
            String date = DateUtil.getDate(info.getReserveTime(), "yyyyMMdd", "yyyy-MM-dd");
            int num = (int) info.getNum();
            holder.tv_shijian.setText(date);
            holder.tv_shangwu.setText(info.getReservePeriod().getText());
            holder.tv_renshu.setText("（" + num + "）");
            // Three backgrounds: open and selected, open and unselected, and one for any closed
            // slot whatever its selection flag.
            if (info.isFlag()) {
                if (info.isXuanzhong()) {
                    holder.btn_yuyue.setBackgroundResource(R.drawable.yuyuelanxuanzhong5);
                } else {
                    holder.btn_yuyue.setBackgroundResource(R.drawable.yuyuelan5);
                }
            } else {
                holder.btn_yuyue.setBackgroundResource(R.drawable.yuyuehui);
            }

            holder.btn_yuyue.setOnClickListener(new View.OnClickListener() {//预约

                @Override
                public void onClick(View view) {
                    // The click does nothing unless Tools.isFastClick() returns true; then an open
                    // slot posts the row position and a closed one shows a short toast.
                    if (Tools.isFastClick()) {
                        if (info.isFlag()) {
                            EventBus.getDefault().post(new YuYueChaXunEvent(position));
                        } else {
                            ToastUtil.showShort(context,"该时间段无法预约");
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public void change(List<YuYueShiDuanInfo.ListBean> lists) {
        listItems = lists == null ? new ArrayList<>() : lists;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list instance the adapter already holds, which is the caller's list from
     * the constructor or change, so that list grows too; addAll rejects a null argument.
     */
    public void add(List<YuYueShiDuanInfo.ListBean> list) {
        listItems.addAll(list);
        notifyDataSetChanged();
    }

}
