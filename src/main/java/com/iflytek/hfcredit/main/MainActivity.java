/*
 * Hosts four tab fragments in R.id.fl_content and keeps one of them visible at a time. Taps on the
 * bottom-bar TextViews, MyFragmentRefreshEvent posts and the "shouye" preference checked in
 * onResume all go through choose or select. choose adds the login gate for index 3, and select
 * runs the fragment transaction and recolors the labels. Fragments are created the first time
 * their tab is selected and tagged "tab" + index. onCreate looks them up by that tag, so instances
 * the system restored are reused instead of added again.
 */
package com.iflytek.hfcredit.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.download.MyChoiceDialog;
import com.iflytek.hfcredit.eventBus.MyFragmentRefreshEvent;
import com.iflytek.hfcredit.fragment.view.MineFragment1;
import com.iflytek.hfcredit.fragment.view.ShouYeFragment;
import com.iflytek.hfcredit.fragment.view.XinYongGongShiFragment;
import com.iflytek.hfcredit.fragment.view.XinYongZiXunFragment;
import com.iflytek.hfcredit.login.view.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tab host: 0 首页, 1 信用资讯, 2 信用公示, 3 我的, switched from the bottom bar by hide/show,
 * so each tab keeps its state. 我的 needs a login; a MyFragmentRefreshEvent selects tab count;
 * the preference shouye = "shouye00" (written at logout) brings back 首页.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Indexed by tab position; a slot stays null until that tab is first selected or is found
     * restored under its tag.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Index of the visible tab. It starts at -1 so that the first select(0) in onCreate is never
     * skipped as a repeat.
     */
    private int current = -1;
    private BaseApplication mAPP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        BaseAppManager.getInstance().addActivity(this);
        mAPP = (BaseApplication) getApplicationContext();
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_shouye), (TextView) findViewById(R.id.tv_xinyongzixun),
                (TextView) findViewById(R.id.tv_xinyonggongshi), (TextView) findViewById(R.id.tv_wode)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
            // fragments the system restored keep their tags
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // Paired with unregister in onDestroy, so events reach this activity only between onCreate
        // and onDestroy.
        EventBus.getDefault().register(this);
        select(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before switching, so it brings back the first tab once. If tab 0 is
        // already current, select returns without a transaction.
        if ("shouye00".equals(mAPP.getString("shouye"))) {
            mAPP.setString("shouye", "");
            select(0);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Matched by reference against the four labels; a view that is not in tabs does
            // nothing.
            if (tabs[i] == v) choose(i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyFragmentRefreshEvent event) {
        // An out-of-range count is dropped by select's bounds check, and count 3 still goes
        // through the login gate.
        choose(event.count);
    }

    /** 我的 opens only when logged in; otherwise the login prompt, and the tab stays. */
    private void choose(int index) {
        if (index == 3 && !mAPP.isLogin()) {
            MyChoiceDialog mc = new MyChoiceDialog(this, "您尚未登录，请登录") {
                @Override
                public void onCancleClick() {

                }

                @Override
                public void onOkClick() {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            };
            mc.show();
            // Touching outside the prompt does not dismiss it.
            mc.setCanceledOnTouchOutside(false);
            return;
        }
        select(index);
    }

    private void select(int index) {
        // For example, tapping the visible tab again (index == current) or passing 4 returns here
        // with no transaction.
        if (index < 0 || index >= fragments.length || index == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Hides every other added fragment that is still visible, including restored ones that
            // select has not shown yet.
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) ft.hide(fragments[i]);
        }
        // The first visit creates the fragment and adds it with its tag. Later visits only show
        // it, so its views and state survive tab switches.
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.fl_content, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // This commit is allowed even after the state was saved, for example for an event that
        // arrives late. Such a change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        // current and the label colors are updated at once, even though the committed transaction
        // runs later on the main thread.
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.tab_xuanzhong) : getResources().getColor(R.color.tab_weixuan));
        }
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new ShouYeFragment();
            case 1:
                return new XinYongZiXunFragment();
            case 2:
                return new XinYongGongShiFragment();
            // Reached only for index 3, because select passes only 0 to 3.
            default:
                return new MineFragment1();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
