/*
 * Feeds one page of a paged picture grid. Each instance sees a window of the shared picture list,
 * chosen by its page index and page size. It binds each cell's image view to that picture's path
 * through the app's Glide entry point.
 */
package com.iflytek.hfcredit.viewpagerandgridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.GlideApp;

import java.util.List;

/**
 * One pager page of the 守信激励 pictures: items curIndex * pageSize .. + pageSize - 1 of the list.
 */
public class GridViewAdapter3 extends BaseAdapter {

    private final Context context;
    private final List<HomeXinYongImgInfo> list;
    private final int curIndex;
    private final int pageSize;

    public GridViewAdapter3(Context context, List<HomeXinYongImgInfo> list, int curIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Counts the items left after the earlier pages, capped at pageSize and floored at 0. With
        // 10 pictures and pageSize 8, curIndex 1 gives min(8, 2) = 2, and curIndex 2 gives -6,
        // which is clamped to 0.
        return Math.max(0, Math.min(pageSize, list.size() - curIndex * pageSize));
    }

    @Override
    public Object getItem(int position) {
        // Turns the page-local position into a list index, so position 1 on page 1 with size 8
        // reads item 9.
        return list.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled cell is passed in. A reused cell keeps its image view and
        // only gets a new image load.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homeyingyuntu_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        GlideApp.with(context).load(((HomeXinYongImgInfo) getItem(position)).getPath())
                .placeholder(R.mipmap.hchengxin).centerCrop().dontAnimate().into(imageView);
        return convertView;
    }
}
