/*
 * Shows one paged, filterable list whose title sets the button label and goes with every presenter
 * request. onCreateView binds the views, registers with EventBus, wires pull-to-refresh and
 * load-more, and asks for the first page. Each answer arrives as a JSON array in
 * JiaoLiuHuDongSuccess, which replaces the rows on page 1 and appends them otherwise. Refresh,
 * load-more, EventBus search events and deletions in a watched text box all reset or advance the
 * same page and editText fields.
 */
package com.iflytek.hfcredit.main.view;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.JiaoLiuHuDongAdapter;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.JiaoLiuHuDongFragmentEvent;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.JiaoLiuHuDongInfo;
import com.iflytek.hfcredit.main.presenter.IJiaoLiuHuDongPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class JiaoLiuHuDongFragment extends Fragment implements View.OnClickListener, IJiaoLiuHuDongView, TextWatcher {
    private Unbinder unbinder;
    private String mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.lv_jiaoliuhudong)
    MyListView lv_jiaoliuhudong;
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.btn_zixun)
    Button btn_zixun;

    /**
     * Holds the same rows the adapter shows, in the same order, because item clicks index into it
     * by position, so it must be cleared and extended in step with the adapter.
     */
    ArrayList<JiaoLiuHuDongInfo> jiaoLiuHuDongList = new ArrayList<>();
    JiaoLiuHuDongAdapter jiaoLiuHuDongAdapter;
    View view;
    private IJiaoLiuHuDongPresenter iJiaoLiuHuDongPresenter;
    /**
     * 1-based page number, sent to the presenter as a string; the value 1 also makes
     * JiaoLiuHuDongSuccess replace rows instead of appending.
     */
    private int page = 1;
    /**
     * Filter text sent with every request, starting empty, and changed only by EventBus search
     * events and by deletions in the watched text box.
     */
    String editText = "";
    private boolean REFRESH_TYPE;

    public JiaoLiuHuDongFragment() {
    }

    /**
     * The title is also kept in the arguments, so after the system re-creates the fragment through
     * the no-argument constructor, onCreateView gets it back.
     */
    @SuppressLint("ValidFragment")
    public JiaoLiuHuDongFragment(String title) {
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
        view =  inflater.inflate(R.layout.activity_jiaoliuhudong1, container,false);
        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroyView, giving one registration per view
        // lifetime; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        if ("咨询".equals(mTitle)){
            btn_zixun.setText("我要咨询");
        }else {
            btn_zixun.setText("我要建议");
        }

        // The refresh listeners use the presenter and adapter only when they run after their 1500
        // ms delay, by which time both are assigned below.
        shuaxin();

        btn_zixun.setOnClickListener(this);

        iJiaoLiuHuDongPresenter = new IJiaoLiuHuDongPresenter(JiaoLiuHuDongFragment.this, getActivity());
        jiaoLiuHuDongAdapter = new JiaoLiuHuDongAdapter(getActivity(),jiaoLiuHuDongList);
        lv_jiaoliuhudong.setAdapter(jiaoLiuHuDongAdapter);

        lv_jiaoliuhudong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes jiaoLiuHuDongList; for id "42" the detail page opens as the
                // refreshHtml result followed by "?id=42".
                if (Tools.isFastClick()) {
                    String id = jiaoLiuHuDongList.get(i).getId();
                    String url = "?id=" + id;

                    url = UrlUtil.refreshHtml(getActivity(), "jiaoliuhudong_xiangqing.html") + url;

                    Intent intent = new Intent(getActivity(), CrossActivity.class);
                    intent.putExtra("extra_url", url);
                    startActivity(intent);
                }
            }
        });

        iJiaoLiuHuDongPresenter.JiaoLiuHuDong(mTitle,page+"",editText);
        return view;
    }

    private void shuaxin() {

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // The work runs 1500 ms after the pull, on the main thread, and finishRefresh is
                // called right after the request is sent, not when its answer arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The list and the adapter are emptied before the request, so rows stay
                        // empty until the result arrives.
                        jiaoLiuHuDongList.clear();
                        jiaoLiuHuDongAdapter.change(new ArrayList<JiaoLiuHuDongInfo>(), editText);
                        REFRESH_TYPE = false;
                        iJiaoLiuHuDongPresenter.JiaoLiuHuDong(mTitle, page + "", editText);
                        refreshlayout.finishRefresh();
                        // Clearing the no-more-data flag lets load-more trigger again after a
                        // refresh.
                        refreshlayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESH_TYPE = true;
                        // The pre-increment moves page before the request: from page 1 this sends
                        // "2" and leaves page at 2.
                        iJiaoLiuHuDongPresenter.JiaoLiuHuDong(mTitle, ++page + "", editText);

                        refreshlayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void JiaoLiuHuDongSuccess(String result) {
        Type type = new TypeToken<List<JiaoLiuHuDongInfo>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so Gson builds JiaoLiuHuDongInfo objects
        // from the JSON array instead of plain maps.
        ArrayList<JiaoLiuHuDongInfo> jiaoLiuHuDongList1 = new Gson().fromJson(result, type);
        if (jiaoLiuHuDongList1.size()==0){
        	// An empty first page swaps the list for the empty view ll_wu; an empty later page
        	// only shows a toast and keeps the rows already shown.
        	if (page==1){
                ll_wu.setVisibility(View.VISIBLE);
                ll_refresh.setVisibility(View.GONE);
            }else {
                ToastUtil.showShort(getActivity(),"已经是最后一页");
            }
        }else {
            ll_wu.setVisibility(View.GONE);
            ll_refresh.setVisibility(View.VISIBLE);

            // Page 1 replaces both the mirror list and the adapter rows; later pages append to
            // both, keeping click positions aligned with the shown rows.
            if (page==1){
                jiaoLiuHuDongList.clear();
                jiaoLiuHuDongList.addAll(jiaoLiuHuDongList1);
                jiaoLiuHuDongAdapter.change(jiaoLiuHuDongList1, editText);
            }else {
                jiaoLiuHuDongList.addAll(jiaoLiuHuDongList1);
                jiaoLiuHuDongAdapter.add(jiaoLiuHuDongList1, editText);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_zixun:
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(getActivity(), WoYaoZiXunActivity.class);
                    intent.putExtra("type",mTitle);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * With no threadMode given, EventBus calls this on the posting thread whatever the method
     * name; it restarts at page 1 with the event's count as the filter.
     */
    @Subscribe
    public void onEventMainThread(JiaoLiuHuDongFragmentEvent event) {
        page = 1;
        editText = event.count;
        iJiaoLiuHuDongPresenter.JiaoLiuHuDong(mTitle,page+"",editText);
    }

    /**
     * Text length recorded just before a change, compared in onTextChanged.
     */
    int startzishu;
    boolean isVisible;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (isVisible){
            startzishu = s.length();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only shrinking text starts a request: "abc" to "ab" gives 3 > 2 and searches "ab" from
        // page 1, while typing a letter sends nothing. Clearing the box likewise sends an empty
        // filter.
        if (isVisible){
            int nowzishu = s.length();
            if(startzishu>nowzishu){
                editText = s.toString();
                page = 1;
                iJiaoLiuHuDongPresenter.JiaoLiuHuDong(mTitle,page+"",editText);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible is true only while the user-visible hint is true, so the text watcher reacts
        // only while this page is shown.
        if (isVisibleToUser) {
            isVisible = isVisibleToUser;
        }else {
            isVisible = false;
        }

    }
}
