// Stand-in for XTabLayout (com.androidkun.xtablayout), a library no registry here serves.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs. Tapping a tab selects it; set up with a ViewPager, the tabs are the pager's
 * page titles and tab and page follow each other both ways.
 */
public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        private final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tabs.indexOf(Tab.this));
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private int selected = -1;
    private OnTabSelectedListener listener;
    private ViewPager pager;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected < 0) select(0);
        else paint();
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
        selected = -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager's titles and links tab and page selection. */
    public void setupWithViewPager(final ViewPager viewPager) {
        pager = viewPager;
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) addTab(newTab().setText(adapter.getPageTitle(i)));
        if (!tabs.isEmpty()) select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pager == viewPager && position != selected) select(position);
            }
        });
    }

    private void select(int position) {
        if (position < 0 || position >= tabs.size()) return;
        int old = selected;
        selected = position;
        paint();
        if (listener != null) {
            if (old == position) {
                listener.onTabReselected(tabs.get(position));
            } else {
                if (old >= 0 && old < tabs.size()) listener.onTabUnselected(tabs.get(old));
                listener.onTabSelected(tabs.get(position));
            }
        }
        if (pager != null && pager.getCurrentItem() != position) pager.setCurrentItem(position);
    }

    private void paint() {
        // Selection shows only as fixed blue or dark gray text with no indicator line; XTabLayout
        // draws an indicator and takes its colors from layout attributes, which this stub never
        // reads.
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).view.setTextColor(i == selected ? 0xFF1E88E5 : Color.DKGRAY);
    }
}
