/*
 * Shows one searchable, paged list inside HongHeiMingDanActivity's pager, "红名单" or "黑名单" depending
 * on its title. Every load calls IHongHeiMingDanPresenter.HongHeiMingDan with the title, page and
 * keyword. The JSON answer comes back through HongHeiMingDanSuccess, which replaces the list on
 * page 1 and appends to it otherwise. Pull-to-refresh, load-more, the search event and text
 * deletion each set the shared page and keyword fields before querying.
 */
package com.iflytek.hfcredit.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.HongHeiMingDanAdapter;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.HongHeiBiaoDanFragmentEvent;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.HongHeiMingDanInfo;
import com.iflytek.hfcredit.main.presenter.IHongHeiMingDanPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HongHeiMingDanFragment extends Fragment implements View.OnClickListener, IHongHeiMingDanView, TextWatcher {
    View view;
    private Unbinder unbinder;
    @BindView(R.id.lv_hongheimingdan)
    ListView lv_hongheimingdan;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private IHongHeiMingDanPresenter iHongHeiMingDanPresenter;
    HongHeiMingDanAdapter hongHeiMingDanAdapter;
    ArrayList<HongHeiMingDanInfo> hongHeiMingDanList = new ArrayList<>();
    /**
     * A 1-based page number for the last request. Any reset to 1 makes the next answer replace the
     * list instead of appending to it.
     */
    private int page = 1;
    /**
     * The current keyword, reused by refresh and load-more so paging keeps the same filter. An
     * empty value means unfiltered.
     */
    String editText = "";
    private boolean REFRESH_TYPE;
    /**
     * The text length just before an edit, compared in onTextChanged to detect deletions.
     */
    int startzishu;
    /**
     * Mirrors the latest setUserVisibleHint value and gates the TextWatcher callbacks.
     */
    boolean isVisible;
    private String mTitle;

    public HongHeiMingDanFragment() {
    }


    /**
     * The title is also kept in the arguments, so a fragment that the system re-creates through
     * the no-arg constructor gets it back in onCreateView.
     */
    public HongHeiMingDanFragment(String title) {
        mTitle = title;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
        view = inflater.inflate(R.layout.activity_hongheimingdan1, container, false);
        // Binding must come before shuaxin and setAdapter, which use the bound refresh and list
        // views.
        unbinder = ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroyView. EventBus rejects registering a subscriber
        // twice, so this pairing keeps a rebuilt view from failing here.
        EventBus.getDefault().register(this);
        shuaxin();
        iHongHeiMingDanPresenter = new IHongHeiMingDanPresenter(this, getActivity());
        hongHeiMingDanAdapter = new HongHeiMingDanAdapter(getActivity(), hongHeiMingDanList);
        lv_hongheimingdan.setAdapter(hongHeiMingDanAdapter);

        lv_hongheimingdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes hongHeiMingDanList directly, which holds because
                // HongHeiMingDanSuccess changes that list together with the adapter. Nothing opens
                // when Tools.isFastClick() returns false.
                if (Tools.isFastClick()){
                    // The title picks the detail page: hongheimingdan-list1.html for "红名单",
                    // hongheimingdan-list2.html otherwise.
                    if ("红名单".equals(mTitle)) {
                        String xdrMc = null;
                        try {
                            // Only the name is URL-encoded, so "A B" becomes "A+B", while the two
                            // code fields are appended as they are. Every Java platform supports
                            // UTF-8, so the catch is not reached in practice.
                            xdrMc = URLEncoder.encode(hongHeiMingDanList.get(i).getXdrMc(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        String xdrShxym = hongHeiMingDanList.get(i).getXdrShxym();
                        String xdrShxymSrc = hongHeiMingDanList.get(i).getXdrShxymSrc();
                        String url = UrlUtil.refreshHtml(getActivity(), "hongheimingdan-list1.html") + "?xdrMc=" + xdrMc
                                + "&xdrShxym=" + xdrShxym + "&xdrShxymSrc=" + xdrShxymSrc;
                        Intent intent = new Intent(getActivity(), CrossActivity.class);
                        intent.putExtra("extra_url", url);
                        startActivity(intent);
                    } else {
                        String xdrMc = null;
                        try {
                            xdrMc = URLEncoder.encode(hongHeiMingDanList.get(i).getXdrMc(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        String xdrShxym = hongHeiMingDanList.get(i).getXdrShxym();
                        String xdrShxymSrc = hongHeiMingDanList.get(i).getXdrShxymSrc();
                        String url = UrlUtil.refreshHtml(getActivity(), "hongheimingdan-list2.html") + "?xdrMc=" + xdrMc
                                + "&xdrShxym=" + xdrShxym + "&xdrShxymSrc=" + xdrShxymSrc;
                        Intent intent = new Intent(getActivity(), CrossActivity.class);
                        intent.putExtra("extra_url", url);
                        startActivity(intent);
                    }
                }
            }
        });

        // The first load uses page 1 and an empty keyword on a new fragment. Both fields keep
        // their values if only the view is rebuilt.
        iHongHeiMingDanPresenter.HongHeiMingDan(mTitle, page + "", editText);
        return view;
    }

    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both handlers wait 1500 ms before acting. They call finishRefresh or
                // finishLoadMore right after HongHeiMingDan returns, independent of
                // HongHeiMingDanSuccess.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The list and adapter are emptied before the request so stale rows are
                        // not shown meanwhile. setNoMoreData(false) clears any no-more-data state
                        // the layout holds.
                        hongHeiMingDanList.clear();
                        hongHeiMingDanAdapter.change(new ArrayList<HongHeiMingDanInfo>(), editText);
                        REFRESH_TYPE = false;
                        iHongHeiMingDanPresenter.HongHeiMingDan(mTitle, page + "", editText);
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESH_TYPE = true;
                        // For example, after page 1 the page becomes 2, and the answer is appended
                        // because page is no longer 1.
                        page = page + 1;
                        iHongHeiMingDanPresenter.HongHeiMingDan(mTitle, page + "", editText);
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void HongHeiMingDanSuccess(String jsonString) {
        Gson gson = new Gson();
        // The answer must be a JSON array of HongHeiMingDanInfo objects.
        ArrayList<HongHeiMingDanInfo> hongHeiMingDanList1 = gson.fromJson(jsonString, new TypeToken<List<HongHeiMingDanInfo>>() {
        }.getType());
        // An empty answer on page 1 means no matches, so the placeholder ll_wu replaces the
        // refresh layout. On a later page an empty answer only shows a toast and keeps the rows
        // already loaded.
        if (hongHeiMingDanList1.size() == 0) {
            if (page == 1) {
                ll_wu.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            } else {
                ToastUtil.showShort(getActivity(), "已经是最后一页");
            }
        } else {
            // Restores the list view in case an earlier search with no hits had hidden it.
            ll_wu.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            if (page == 1) {
                // Page 1 replaces both the backing list and the adapter's rows, and later pages
                // append to both, which keeps click positions in step.
                hongHeiMingDanList.clear();
                hongHeiMingDanList.addAll(hongHeiMingDanList1);
                hongHeiMingDanAdapter.change(hongHeiMingDanList1, editText);
            } else {
                hongHeiMingDanList.addAll(hongHeiMingDanList1);
                hongHeiMingDanAdapter.add(hongHeiMingDanList1, editText);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 接收搜索关键字，从第一页重新加载
     */
    @Subscribe
    public void onEventMainThread(HongHeiBiaoDanFragmentEvent event) {
        // Each page with a live view handles the event with its own title, so one search reloads
        // both lists.
        page = 1;
        editText = event.count;
        iHongHeiMingDanPresenter.HongHeiMingDan(mTitle, page + "", editText);
    }

    // 仅在当前页可见时，输入框删字后重新搜索

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // For example, deleting from "abc" records 3 here and onTextChanged then sees 2, so it
        // searches "ab". Typing a letter makes the text longer and starts no query, leaving that
        // to the search button or Enter.
        if (isVisible) {
            startzishu = s.length();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isVisible) {
            int nowzishu = s.length();
            if (startzishu > nowzishu) {
                // The raw text is used untrimmed, unlike the activity's trimmed keyword. Deleting
                // the last character searches with "" and so loads the unfiltered list.
                editText = s.toString();
                page = 1;
                iHongHeiMingDanPresenter.HongHeiMingDan(mTitle, page + "", editText);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches amount to isVisible = isVisibleToUser.
        if (isVisibleToUser) {
            isVisible = isVisibleToUser;
        } else {
            isVisible = false;
        }
    }
}
