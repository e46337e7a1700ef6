/*
 * A two-page screen for 咨询 and 建议. Each page is a JiaoLiuHuDongFragment that also watches the
 * search box as a TextWatcher. The search button, the Enter key and a tab change all post a
 * JiaoLiuHuDongFragmentEvent with the trimmed keyword, and a tab change also clears the box first.
 */
package com.iflytek.hfcredit.main.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.JiaoLiuHuDongFragmentEvent;
import com.iflytek.hfcredit.viewpagerandgridview.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 交流互动：咨询、建议两个页面，搜索关键字通过 EventBus 发给页面
 */
public class JiaoLiuHuDongActivity extends FragmentActivity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.et_sousuo)
    EditText et_sousuo;
    @BindView(R.id.iv_sousuo)
    LinearLayout iv_sousuo;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * fragments and titles are kept in the same order, so position 0 is 咨询 and position 1 is 建议 in
     * both the pager and the tabs.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private ViewPagerAdapter1 adapter;
    /**
     * Kept as fields so both can be registered as listeners on the search box.
     */
    JiaoLiuHuDongFragment fragment1;
    JiaoLiuHuDongFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoliuhudong);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        // Runs before any bound view is used below.
        ButterKnife.bind(this);
        rl_back.setOnClickListener(this);

        fragments = new ArrayList<Fragment>();
        // The constructor argument matches the tab title at the same index.
        fragment1 = new JiaoLiuHuDongFragment("咨询");
        fragment2 = new JiaoLiuHuDongFragment("建议");
        fragments.add(fragment1);
        fragments.add(fragment2);
        titles = new ArrayList<String>();
        titles.add("咨询");
        titles.add("建议");
        adapter = new ViewPagerAdapter1(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Run after setAdapter so the tabs are built from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // Both pages get every text change, not only the visible one.
        et_sousuo.addTextChangedListener(fragment1);
        et_sousuo.addTextChangedListener(fragment2);

        iv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    sousuo();
                }
            }
        });

        et_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press sends one search rather than
                // two.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sousuo();
                }
                // Returns false, so the EditText still handles the key itself.
                return false;
            }
        });

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Clearing the text also fires both fragments' text watchers. sousuo then posts an
                // empty keyword, so the search is reset before the page changes.
                et_sousuo.setText("");
                sousuo();

                // The page is switched here after the search reset, so the pager follows the
                // selected tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    /** Sends the search box's keyword to both pages. */
    private void sousuo() {
        // Posted on the default EventBus, so every registered subscriber of this event type gets
        // the keyword. Surrounding spaces are removed first.
        EventBus.getDefault().post(new JiaoLiuHuDongFragmentEvent(et_sousuo.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back finishes only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    finish();
                }
                break;
        }
    }
}
