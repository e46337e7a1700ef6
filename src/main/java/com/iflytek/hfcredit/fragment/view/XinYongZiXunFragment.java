/*
 * Builds a tabbed pager with one XinYongDongTaiFragment page for each sub-column that the server
 * returns under the parent column "信用资讯", plus a search entry that opens
 * XinYongZiXunSouSuoActivity. load posts the request through VolleyUtil. When a result comes back
 * flagged as a success with rows, load rebuilds the fragment list, the title list and the tabs,
 * installs a new ViewPagerAdapter1 and links the tabs to the pager. onHiddenChanged calls load
 * again when the fragment becomes visible while titles is still empty, which gives a failed or
 * empty first load another try.
 */
package com.iflytek.hfcredit.fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.main.bean.XinYongZiXunInfo;
import com.iflytek.hfcredit.main.view.XinYongZiXunSouSuoActivity;
import com.iflytek.hfcredit.viewpagerandgridview.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XinYongZiXunFragment extends Fragment implements View.OnClickListener {

    View view;
    @BindView(R.id.rl_sousuo)
    RelativeLayout rl_sousuo;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    private ViewPagerAdapter1 adapter;
    private Unbinder unbinder;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_xinyongzixun, container, false);
        unbinder = ButterKnife.bind(this, view);

        rl_sousuo.setOnClickListener(this);

        load();
        return view;
    }

    public void load() {
        // Request parameters: the parent column name whose children become tabs, and a sysFrom
        // value passed through unchanged.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("parentColumnName", "信用资讯");
        dataMap.put("sysFrom", "3");
        VolleyUtil.getInstance().sendPost(getActivity(), "011f409fe3354f788d7417f5540199a2", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A result that is not flagged as a success, or that has null rows, changes
                // nothing here; onFailed is empty too. titles stays empty after such a first load,
                // which is the condition onHiddenChanged checks.
                if (result.isFlag() && result.getRows() != null) {
                    String jsonstring = result.getRows();
                    ArrayList<XinYongZiXunInfo> XinYongZiXunInfo1 = new Gson().fromJson(jsonstring, new TypeToken<List<XinYongZiXunInfo>>() {
                    }.getType());
                    // Clearing the fragments, titles, tabs and pager views first keeps a repeated
                    // load from adding duplicate pages and tabs.
                    fragments.clear();
                    titles.clear();
                    tabLayout.removeAllTabs();
                    viewPager.removeAllViews();
                    for (int i = 0; i < XinYongZiXunInfo1.size(); i++) {
                        // Each page gets the column id, not the display name, as its constructor
                        // argument. It uses that value as the key for its own requests. titles
                        // receives the display name at the same index, so each tab text matches
                        // its page.
                        fragments.add(new XinYongDongTaiFragment(XinYongZiXunInfo1.get(i).getColumnId()));
                        titles.add(XinYongZiXunInfo1.get(i).getColumnName());
                        tabLayout.addTab(tabLayout.newTab().setText(XinYongZiXunInfo1.get(i).getColumnName()));
                    }
                    // Keeps two pages on each side of the current one alive, so nearby tabs keep
                    // their loaded rows while the user swipes.
                    viewPager.setOffscreenPageLimit(2);
                    // The adapter uses the child fragment manager because the pages are nested
                    // inside this fragment.
                    adapter = new ViewPagerAdapter1(getChildFragmentManager(), fragments, titles);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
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
                }
            }

            @Override
            public void onFailed(SoapResult result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sousuo:
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(getActivity(), XinYongZiXunSouSuoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads only when no tab titles exist yet, so showing the fragment again after a
            // successful load does not rebuild the pager.
            if (titles.size() == 0) {
                load();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
