/*
 * An image banner built from a ViewPager filling the frame and a row of dots at its bottom.
 * setData copies the items, rebuilds the dots and installs a new adapter. The view itself is the
 * Runnable that advances the page, and restart keeps at most one pending run while the view is
 * attached and has more than one item. A page-change listener keeps the highlighted dot in step
 * with the pager.
 */
package com.iflytek.hfcredit.tupianlunbo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.CommonUtil;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.fragment.bean.HomeImgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one picture per page, a dot per picture, turns to the next page every
 * 3 seconds while shown; a tap reports the page's position.
 */
public class AdviseCycleView extends FrameLayout implements Runnable {

    /**
     * Receives the tapped page's position and its ImageView.
     */
    public interface OnAdviseClickListener {
        void onClick(int position, View view);
    }

    /**
     * The delay between automatic page turns, in milliseconds.
     */
    private static final long CYCLE_MS = 3000;

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * The view's own copy of the data, read by the adapter and the timer, so later changes to the
     * caller's list do not reach the pager.
     */
    private final List<HomeImgInfo> items = new ArrayList<>();
    /**
     * Read at tap time, so a listener passed to a later setData also applies to pages that already
     * exist.
     */
    private OnAdviseClickListener listener;

    public AdviseCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = CommonUtil.dip2px(getContext(), 8);
        addView(dots, lp);
        // Also fires for swipes by the user, so the dots follow manual and automatic changes
        // alike.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** Shows the pictures of list (copied: the caller may refill its list later). */
    public void setData(List<HomeImgInfo> list, OnAdviseClickListener l) {
        // list must be non-null, because addAll of null throws before anything else changes.
        items.clear();
        items.addAll(list);
        listener = l;
        // One dot per item is rebuilt each call. markDot only colors existing dots, so the two
        // counts stay equal.
        dots.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(CommonUtil.dip2px(getContext(), 6), CommonUtil.dip2px(getContext(), 6));
            p.leftMargin = p.rightMargin = CommonUtil.dip2px(getContext(), 3);
            dots.addView(dot, p);
        }
        // A fresh adapter replaces the old one on each call, so all pages are rebuilt from items.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder shows until the image loads, and dontAnimate skips Glide's fade.
                GlideApp.with(getContext()).load(items.get(position).getPath()).placeholder(R.mipmap.hbanner).dontAnimate().into(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the page is built, so it is the index into
                        // items at that time.
                        if (listener != null) listener.onClick(position, v);
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Highlights the first dot to match the new adapter's first page, then starts or stops the
        // timer for the new item count.
        markDot(0);
        restart();
    }

    @Override
    public void run() {
        // Wraps to the first page. For example, with 3 items and page 2 current, (2 + 1) % 3 = 0.
        // With 0 or 1 item it does not move.
        if (items.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
        // Reschedules itself, which makes the turns repeat every CYCLE_MS.
        restart();
    }

    private void restart() {
        // Drops any pending run first, so repeated calls never queue two timers.
        removeCallbacks(this);
        // No timer runs for a single picture or while the view is detached. onAttachedToWindow
        // retries once the view is attached.
        if (items.size() > 1 && isAttachedToWindow()) postDelayed(this, CYCLE_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no page turns happen while the view is off screen.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white, and the others are white at alpha 0x80, about half
            // opaque. A position with no dot leaves all of them dim.
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }
}
