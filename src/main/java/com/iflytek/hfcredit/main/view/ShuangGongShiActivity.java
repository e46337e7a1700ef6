/*
 * Shows two result pages in a ViewPager under a tab strip, each a ShuangGongShiFragment1 built
 * with its tab's title. Both fragments watch the search box directly as text watchers. A search
 * click, the Enter key or a tab switch posts a ShuangGongShiFragmentEvent carrying the trimmed
 * query over EventBus. Views must be bound before any listener is attached, and fragments, titles
 * and tabs must share one order.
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
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.ShuangGongShiFragmentEvent;
import com.iflytek.hfcredit.viewpagerandgridview.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShuangGongShiActivity extends FragmentActivity implements View.OnClickListener {

    private Unbinder unbinder;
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
     * Page list handed to ViewPagerAdapter1; its order must match titles so each tab label sits
     * over its own fragment.
     */
    private List<Fragment> fragments;
    private ViewPagerAdapter1 adapter;
    private List<String> titles;
    ShuangGongShiFragment1 fragment1;
    ShuangGongShiFragment1 fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuanggongshi);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        // Binding must follow setContentView because the lookups search the window's view tree;
        // every @BindView field is null until this line.
        ButterKnife.bind(this);

        rl_back.setOnClickListener(this);

        fragments = new ArrayList<>();
        fragment1 = new ShuangGongShiFragment1("行政许可");
        fragment2 = new ShuangGongShiFragment1("行政处罚");
        fragments.add(fragment1);
        fragments.add(fragment2);
        titles = new ArrayList<>();
        titles.add("行政许可");
        titles.add("行政处罚");

        tabLayout.addTab(tabLayout.newTab().setText("行政许可"));
        tabLayout.addTab(tabLayout.newTab().setText("行政处罚"));

        adapter = new ViewPagerAdapter1(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);//初始化显示第一个页面

        // Both fragments are registered on the same box, so every text change reaches each of
        // them, whichever page is showing.
        et_sousuo.addTextChangedListener(fragment1);
        et_sousuo.addTextChangedListener(fragment2);

        iv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastClick()) {
                    // The trimmed text is kept in editText and posted; for example "  abc " is
                    // sent as "abc".
                    editText = et_sousuo.getText().toString().trim();
                    EventBus.getDefault().post(new ShuangGongShiFragmentEvent(editText));
                }
            }
        });
        et_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Checking ACTION_DOWN posts one event per Enter press instead of two, since the
                // key also produces an ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //按下的如果是回车键
                    editText = et_sousuo.getText().toString().trim();
                    EventBus.getDefault().post(new ShuangGongShiFragmentEvent(editText));
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // own Enter handling.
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
                // Clearing the box first notifies both fragments through their text watchers, and
                // then the empty query is posted, so every tab selection drops the filter.
                et_sousuo.setText("");
                editText = et_sousuo.getText().toString().trim();
                EventBus.getDefault().post(new ShuangGongShiFragmentEvent(editText));

                // The page follows the tab by position, so the tab order and the fragments order
                // must agree.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {}

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Last query read from the search box; null until the first search, Enter press or tab
     * selection.
     */
    String editText;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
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
