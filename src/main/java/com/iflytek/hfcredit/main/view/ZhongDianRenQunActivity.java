/*
 * Runs a search screen that sends the query text and a page number to iZhongDianRenQunPresenter
 * and shows the returned records, keeping up to five recent queries as a comma-joined string in
 * preferences under "zdrqlishi". The Enter key, the search button, a history tap, shortening the
 * text while results show, pull-to-refresh and load-more all call ZhongDianRenQun(page, text), and
 * the answer comes back through ZhongDianRenQunSuccess or ZhongDianRenQunFail. Three panels are
 * switched between: history (ll_lishi), results (refresh) and no results (ll_wu). The shared
 * fields page, editText and zhongDianRenQunList link each request to its callback, so page must be
 * set before the presenter call, because the callbacks read it to choose between replacing and
 * appending.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.XinYongChaXunLiShiAdapter;
import com.iflytek.hfcredit.adapter.ZhongDianRenQunAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.ZhongDianRenQunInfo;
import com.iflytek.hfcredit.main.presenter.IZhongDianRenQunPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//重点人群
public class ZhongDianRenQunActivity extends Activity implements View.OnClickListener, IZhongDianRenQunView {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;//返回
    @BindView(R.id.ll_lishi)
    LinearLayout ll_lishi;//历史
    @BindView(R.id.tv_lishi)
    TextView tv_lishi;//历史
    @BindView(R.id.tv_qingkonglishi)
    TextView tv_qingkonglishi;//清空历史
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.et_sousuo)
    EditText et_sousuo;
    /**
     * Current query text; the text watcher, sousuo, a history tap and both refresh handlers
     * overwrite it, and ZhongDianRenQunSuccess passes it to the result adapter.
     */
    String editText;
    @BindView(R.id.iv_sousuo)
    LinearLayout iv_sousuo;
    @BindView(R.id.tv_geshu)
    TextView tv_geshu;
    @BindView(R.id.lv_lishi)
    ListView lv_lishi;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.lv_zhongdianrenqun)
    MyListView lv_zhongdianrenqun;

    XinYongChaXunLiShiAdapter xinYongChaXunLiShiAdapter;
    /**
     * In-memory copy of the saved history, newest first, shared with xinYongChaXunLiShiAdapter, so
     * after changing it in place the adapter must be notified.
     */
    ArrayList<String> lihiList = new ArrayList<>();//历史

    private IZhongDianRenQunPresenter iZhongDianRenQunPresenter;
    ZhongDianRenQunAdapter zhongDianRenQunAdapter;
    /**
     * Accumulated results across pages; a row click indexes into it, so it must grow and be
     * cleared in step with the adapter's rows.
     */
    ArrayList<ZhongDianRenQunInfo> zhongDianRenQunList = new ArrayList<>();

    /**
     * Text length captured in beforeTextChanged and compared in onTextChanged to tell a deletion
     * from an insertion.
     */
    int startzishu;//开始输入框里的字数
    private boolean REFRESH_TYPE;//是刷新还是加载更多
    /**
     * 1-based page of the latest request; load-more raises it before the request and
     * ZhongDianRenQunFail lowers it again.
     */
    private int page = 1;//页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongdianrenqun);
        BaseAppManager.getInstance().addActivity(this);
        //沉浸式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        // The @BindView fields stay null until this bind, so every view access below must come
        // after it.
        ButterKnife.bind(this);

        rl_back.setOnClickListener(this);
        shuaxin();//设置刷新和加载更多监听

        editText = et_sousuo.getText().toString().trim();


        //初始化历史记录
        String lishi = PreferencesUtils.getString(this, "zdrqlishi", "");
        if (!TextUtils.isEmpty(lishi)) {
            // String.split drops trailing empty strings, so a stored "a,b," yields just ["a","b"].
            String[] sharelist = lishi.split(",");
            for (int i = 0; i < sharelist.length; i++) {
                lihiList.add(sharelist[i]);
            }
        }
        // The history label reflects whether any entries were loaded; the same check is repeated
        // after a search and after clearing.
        if (lihiList.size() == 0) {
            tv_qingkonglishi.setText("暂无历史记录");
        } else {
            tv_qingkonglishi.setText("清除历史记录");
        }

        //初始化显示内容
        ll_lishi.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);//隐藏搜索结果列表


        //监听搜索框
        et_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startzishu = s.length();//开始输入框里的字数
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nowzishu = s.length();
                editText = s.toString();
                if (editText.length() == 0) {
                    refresh.setVisibility(View.GONE);
                    ll_lishi.setVisibility(View.VISIBLE);
                    ll_wu.setVisibility(View.GONE);
                } else {
                    // Typing more characters does not search by itself; only a deletion while
                    // results are visible re-queries page 1. For example, going from "abc" to "ab"
                    // gives startzishu 3 > nowzishu 2, which triggers the request.
                    if (refresh.getVisibility() == View.VISIBLE) {
                        if (startzishu > nowzishu) {
                            page = 1;
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);
                            iZhongDianRenQunPresenter.ZhongDianRenQun(page + "", editText);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //给软键盘的回车键添加点击事件
        et_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the ACTION_DOWN of Enter, so a single key press searches once;
                // returning false lets the EditText still process the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sousuo();
                }
                return false;
            }
        });

        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastClick()) {
                    page = 1;
                    // Puts the tapped history entry in the box with the cursor at its end, then
                    // requests page 1 for it directly, without going through sousuo.
                    editText = lihiList.get(position);//重新获取被点击的这一项的标题
                    et_sousuo.setText(editText);
                    et_sousuo.setSelection(editText.length());
                    refresh.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                    iZhongDianRenQunPresenter.ZhongDianRenQun(page + "", editText);
                }
            }
        });

        xinYongChaXunLiShiAdapter = new XinYongChaXunLiShiAdapter(this, lihiList);
        lv_lishi.setAdapter(xinYongChaXunLiShiAdapter);


        // The activity is passed in as the view, so the presenter's results arrive in
        // ZhongDianRenQunSuccess and ZhongDianRenQunFail below.
        iZhongDianRenQunPresenter = new IZhongDianRenQunPresenter(this, this);

        zhongDianRenQunAdapter = new ZhongDianRenQunAdapter(this, zhongDianRenQunList);
        lv_zhongdianrenqun.setAdapter(zhongDianRenQunAdapter);

        lv_zhongdianrenqun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastClick()) {
                    Gson gson = new Gson();
                    // The clicked record is serialised to JSON with Gson and appended as the data
                    // parameter of the detail page, which UrlUtil.refreshHtml resolves;
                    // CrossActivity receives it under "extra_url".
                    String url = UrlUtil.refreshHtml(ZhongDianRenQunActivity.this, "important-people-detail.html?data=" + gson.toJson(zhongDianRenQunList.get(position)));
                    Intent intent = new Intent(ZhongDianRenQunActivity.this, CrossActivity.class);
                    intent.putExtra("extra_url", url);
                    startActivity(intent);
                }

            }
        });
        tv_qingkonglishi.setOnClickListener(this);
        iv_sousuo.setOnClickListener(this);
    }

    /**
     * Sets the pull-to-refresh and load-more handlers; each waits 1500 ms and then acts only if
     * the results panel is visible, and otherwise falls back to the history panel.
     */
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh.getVisibility() == View.VISIBLE) {
                            page = 1;//加载列表数据的页数
                            // Both the backing list and the adapter are emptied before the page-1
                            // request, so the response starts from a clean list.
                            zhongDianRenQunList.clear();
                            REFRESH_TYPE = false;
                            editText = et_sousuo.getText().toString().trim();
                            zhongDianRenQunAdapter.change(new ArrayList<ZhongDianRenQunInfo>(), editText);
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);
                            iZhongDianRenQunPresenter.ZhongDianRenQun(page + "", editText);

                        } else {
                            refresh.setVisibility(View.GONE);
                            ll_lishi.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        //恢复可以加载更多的状态
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh.getVisibility() == View.VISIBLE) {
                            REFRESH_TYPE = true;
                            editText = et_sousuo.getText().toString().trim();
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);
                            // The pre-increment sends the next page number, e.g. page 1 sends "2";
                            // if that request fails, ZhongDianRenQunFail steps page back.
                            iZhongDianRenQunPresenter.ZhongDianRenQun(++page + "", editText);
                        } else {
                            refresh.setVisibility(View.GONE);
                            ll_lishi.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }

    /**
     * 点击触发搜索操作。
     */
    public boolean sousuo() {
        //隐藏软键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The keyboard is hidden first. An empty trimmed query only shows the history panel and a
        // toast, and no request is made.
        editText = et_sousuo.getText().toString().trim();
        if (editText.length() == 0) {
            refresh.setVisibility(View.GONE);
            ll_lishi.setVisibility(View.VISIBLE);
            ll_wu.setVisibility(View.GONE);
            ToastUtil.showShort(this, "搜索框不能为空");
        } else {
            page = 1;//加载列表数据的页数
            // If the query already matches a saved entry, it is searched at once and the history
            // and its order stay unchanged.
            String oldText = PreferencesUtils.getString(this, "zdrqlishi", "");
            String[] sharelist1 = oldText.split(",");
            for (int i = 0; i < sharelist1.length; i++) {
                if (editText.equals(sharelist1[i])) {
                    refresh.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                    iZhongDianRenQunPresenter.ZhongDianRenQun(page + "", editText);
                    return true;
                }
            }
            lihiList.clear();
            // The new query is put in front of the saved string and only the first five pieces are
            // kept. Example: old "a,b,c,d,e," plus "f" gives six pieces, so "f,a,b,c,d," is saved;
            // old "" plus "f" gives "f," with one piece, which is saved as is.
            String share = editText + "," + oldText;
            if (!TextUtils.isEmpty(share)) {
                String[] sharelist = share.split(",");
                StringBuffer sharelistString = new StringBuffer();
                if (sharelist.length > 5) {//只保留5条历史历史
                    for (int i = 0; i < 5; i++) {
                        lihiList.add(sharelist[i]);
                        sharelistString.append(sharelist[i] + ",");
                    }
                    PreferencesUtils.putString(this, "zdrqlishi", sharelistString.toString());
                } else {
                    for (int i = 0; i < sharelist.length; i++) {
                        lihiList.add(sharelist[i]);
                    }
                    PreferencesUtils.putString(this, "zdrqlishi", share);
                }
                // lihiList was rebuilt in place, so the history adapter is told to redraw.
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();

                //搜索关键词，返回数据列表
                refresh.setVisibility(View.VISIBLE);
                ll_lishi.setVisibility(View.GONE);
                iZhongDianRenQunPresenter.ZhongDianRenQun(page + "", editText);
            }
        }
        return true;
    }

    @Override
    public void ZhongDianRenQunSuccess(String jsonString) {
        // Refreshes the history label, since sousuo may have just added the first entry.
        if (lihiList.size() == 0) {
            tv_qingkonglishi.setText("暂无历史记录");
        } else {
            tv_qingkonglishi.setText("清除历史记录");
        }
        Gson gson = new Gson();
        ArrayList<ZhongDianRenQunInfo> zhongDianRenQunList1 = gson.fromJson(jsonString, new TypeToken<List<ZhongDianRenQunInfo>>() {
        }.getType());
        // An empty first page shows the no-results panel; an empty later page keeps the loaded
        // rows and only shows a toast.
        if (zhongDianRenQunList1.size() == 0) {
            if (page == 1) {
                refresh.setVisibility(View.GONE);
                ll_lishi.setVisibility(View.GONE);
                ll_wu.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showShort(this, "已经是最后一页");
            }

        } else {
            int size = zhongDianRenQunList1.size();
            // The count is the size of this response only, not of all loaded pages.
            String geshu = "为您找到" + size + "个搜索结果";
            SpannableStringBuilder style = new SpannableStringBuilder(geshu);
            // The four-character prefix puts the number at index 4, so for size 12 the colour span
            // covers indices 4 to 6.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ZhongDianRenQunActivity.this, R.color.zixuntou)), 4, ("" + size).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_geshu.setText(style);

            refresh.setVisibility(View.VISIBLE);
            ll_lishi.setVisibility(View.GONE);
            ll_wu.setVisibility(View.GONE);

            // Page 1 replaces the rows and later pages append them; the backing list and the
            // adapter are changed together so click positions stay aligned.
            if (page == 1) {
                zhongDianRenQunList.clear();
                zhongDianRenQunList.addAll(zhongDianRenQunList1);
                zhongDianRenQunAdapter.change(zhongDianRenQunList1, editText);
            } else {
                zhongDianRenQunList.addAll(zhongDianRenQunList1);
                zhongDianRenQunAdapter.add(zhongDianRenQunList1, editText);
            }
        }
    }

    @Override
    public void ZhongDianRenQunFail(String errorName) {
        // The no-results panel appears only when nothing is loaded and the first page failed; a
        // failed later page leaves the loaded rows on screen.
        if (zhongDianRenQunList.size() == 0 && page == 1) {
            refresh.setVisibility(View.GONE);
            ll_lishi.setVisibility(View.GONE);
            ll_wu.setVisibility(View.VISIBLE);
        }
        // Steps back the page increment from load-more, so the next load-more asks for the same
        // page again. For example, a failed page 3 resets page to 2, and the next attempt sends
        // "3".
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; each action runs only when Tools.isFastClick() returns true.
        if (v.getId() == R.id.rl_back) {
            if (Tools.isFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.tv_qingkonglishi) {
            if (Tools.isFastClick()) {
                // Clears both the stored string and the in-memory list, so on the next launch the
                // history starts empty as well.
                PreferencesUtils.putString(ZhongDianRenQunActivity.this, "zdrqlishi", "");
                lihiList.clear();
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                if (lihiList.size() == 0) {
                    tv_qingkonglishi.setText("暂无历史记录");
                } else {
                    tv_qingkonglishi.setText("清除历史记录");
                }
            }

        } else if (v.getId() == R.id.iv_sousuo) {
            if (Tools.isFastClick()) {
                sousuo();
            }
        }
    }
}
