/*
 * Hosts two HongHeiMingDanFragment pages, titled "红名单" and "黑名单", in a ViewPager with a tab bar,
 * and drives their search from one shared EditText. A keyword reaches the pages in two ways. The
 * search button, the Enter key and tab changes post a HongHeiBiaoDanFragmentEvent over EventBus to
 * every registered fragment. Both fragments also watch the EditText directly and start their own
 * search when text is deleted. The tab position is used as the pager index, so fragments, titles
 * and tabs must stay in the same order.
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
import com.iflytek.hfcredit.eventBus.HongHeiBiaoDanFragmentEvent;
import com.iflytek.hfcredit.viewpagerandgridview.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HongHeiMingDanActivity extends FragmentActivity implements View.OnClickListener {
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
    private List<Fragment> fragments;
    private List<String> titles;
    private ViewPagerAdapter1 adapter;
    HongHeiMingDanFragment fragment1;
    HongHeiMingDanFragment fragment2;
    String editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongheimingdan);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        // Binding must follow setContentView because the lookups search the inflated layout, and
        // every listener below uses the bound fields, so they come after it.
        ButterKnife.bind(this);
        rl_back.setOnClickListener(this);


        // Each fragment's title string chooses which list it queries and which detail page it
        // opens, so it must match its tab text.
        fragments = new ArrayList<Fragment>();
        fragment1 = new HongHeiMingDanFragment("红名单");
        fragment2 = new HongHeiMingDanFragment("黑名单");
        fragments.add(fragment1);
        fragments.add(fragment2);
        titles = new ArrayList<String>();
        titles.add("红名单");
        titles.add("黑名单");
        tabLayout.addTab(tabLayout.newTab().setText("红名单"));
        tabLayout.addTab(tabLayout.newTab().setText("黑名单"));
        adapter = new ViewPagerAdapter1(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // Both pages watch the same field, but each ignores edits unless its isVisible flag is
        // set, so only the page marked visible reacts.
        et_sousuo.addTextChangedListener(fragment1);
        et_sousuo.addTextChangedListener(fragment2);

        iv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed before posting, so "  abc " is sent as "abc". Nothing is
                // posted when Tools.isFastClick() returns false.
                if (Tools.isFastClick()) {
                    editText = et_sousuo.getText().toString().trim();
                    EventBus.getDefault().post(new HongHeiBiaoDanFragmentEvent(editText));
                }
            }
        });

        et_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Posting only on ACTION_DOWN gives one search per Enter press rather than two,
                // one for the down event and one for the up. Returning false leaves the key to the
                // EditText's own handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    editText = et_sousuo.getText().toString().trim();
                    EventBus.getDefault().post(new HongHeiBiaoDanFragmentEvent(editText));
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Switching tabs clears the keyword and posts an empty one, so every registered
                // page reloads page 1 unfiltered. Clearing non-empty text also shortens it, which
                // fires onTextChanged in whichever page currently has isVisible set.
                et_sousuo.setText("");
                editText = et_sousuo.getText().toString().trim();
                EventBus.getDefault().post(new HongHeiBiaoDanFragmentEvent(editText));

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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Leaves the screen only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
