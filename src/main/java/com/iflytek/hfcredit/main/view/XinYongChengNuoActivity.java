/*
 * Search screen that takes a query from a text box, asks IXinYongChengNuoPresenter for pages of
 * results and shows them in a pull-to-refresh list, while up to five recent queries are kept in
 * preferences under "xygslishi". Three panels share the screen: the history panel (ll_lishi), the
 * results layout (refresh) and the no-result panel (ll_wu). Each handler toggles their visibility,
 * and later handlers check whether the results layout is visible to decide whether to send a
 * request. The page field is shared by every request path and by XinYongChengNuoSuccess, which
 * uses it to choose between replacing and appending rows.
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
import com.iflytek.hfcredit.adapter.XinYongChengNuoAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.XinYongChengNuoInfo;
import com.iflytek.hfcredit.main.presenter.IXinYongChengNuoPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class XinYongChengNuoActivity extends Activity implements View.OnClickListener, IXinYongChengNuoView {


    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_lishi)
    LinearLayout ll_lishi;
    @BindView(R.id.tv_lishi)
    TextView tv_lishi;
    @BindView(R.id.tv_qingkonglishi)
    TextView tv_qingkonglishi;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.et_sousuo)
    EditText et_sousuo;
    @BindView(R.id.iv_sousuo)
    LinearLayout iv_sousuo;
    @BindView(R.id.tv_geshu)
    TextView tv_geshu;
    @BindView(R.id.lv_lishi)
    ListView lv_lishi;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.lv_xinyongchaxun)
    MyListView lv_xinyongchaxun;
    /**
     * Length of the query before the latest edit, set in beforeTextChanged and compared in
     * onTextChanged to tell a deletion from an insertion.
     */
    int startzishu;

    /**
     * Current query text; the watcher, the refresh handlers and sousuo all rewrite it, and it is
     * passed to the result adapter together with the rows.
     */
    String editText = "";
    XinYongChaXunLiShiAdapter xinYongChaXunLiShiAdapter;
    /**
     * Recent queries, newest first, backing the history list; it mirrors the comma-joined
     * preference value.
     */
    ArrayList<String> lihiList = new ArrayList<>();
    XinYongChengNuoAdapter xinYongChengNuoAdapter;
    /**
     * Rows accumulated across pages; result clicks index into it by position, so it must stay in
     * step with the adapter's rows.
     */
    ArrayList<XinYongChengNuoInfo> xinyongchaxunList = new ArrayList<>();
    private IXinYongChengNuoPresenter iXinYongChengNuoPresenter;
    //刷新类型，什么也不干
    private boolean REFRESH_TYPE = false;

    /**
     * Page number of the latest request, starting at 1; each new search resets it to 1 and
     * load-more increments it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyongchengnuo);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(XinYongChengNuoActivity.this).statusBarColor(R.color.zixuntou).init();
        ButterKnife.bind(this);
        rl_back.setOnClickListener(this);
        //下拉刷新和上拉加载的监听
        shuaxin();
        //搜索框内容
        editText = et_sousuo.getText().toString().trim();
        //获取历史记录
        String lishi = PreferencesUtils.getString(this, "xygslishi", "");
        if (!TextUtils.isEmpty(lishi)) {
            // Stored values end with a comma, and String.split drops trailing empty strings, so
            // "f,a," reads back as two entries.
            String[] sharelist = lishi.split(",");
            //解析历史记录添加到集合中
            for (int i = 0; i < sharelist.length; i++) {
                lihiList.add(sharelist[i]);
            }
        }
        //如果历史记录为空，显示暂无历史记录
        if (lihiList.size() == 0) {
            tv_qingkonglishi.setText("暂无历史记录");
        } else {
            tv_qingkonglishi.setText("清除历史记录");
        }
        //历史记录展示出来，另一个布局影藏
        ll_lishi.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);

        //控制键盘删除按钮
        et_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startzishu = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nowzishu = s.length();
                editText = s.toString();
                //只剩下删除搜索内容才会清空
                if (editText.length() == 0) {
                    refresh.setVisibility(View.GONE);
                    ll_lishi.setVisibility(View.VISIBLE);
                    ll_wu.setVisibility(View.GONE);
                } else if (refresh.getVisibility() == View.VISIBLE && startzishu > nowzishu) {
                    page = 1;
                    refresh.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                    iXinYongChengNuoPresenter.XinYongChengNuo(page + "", editText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //键盘回车搜索
        et_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘并搜索
                    sousuo();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });
        //点击搜索历史
        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handling runs only when Tools.isFastClick() returns true, as on every click path
                // in this class.
                if (Tools.isFastClick()) {
                    page = 1;
                    //获取点击的内容
                    editText = lihiList.get(position);
                    // Setting the text fires the watcher, but the results layout is hidden
                    // whenever history is shown, so the call below is the only request sent.
                    et_sousuo.setText(editText);
                    et_sousuo.setSelection(editText.length());
                    //搜索内容
                    refresh.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                    //请求数据
                    iXinYongChengNuoPresenter.XinYongChengNuo(page + "", editText);
                }
            }
        });
        //历史记录展示
        xinYongChaXunLiShiAdapter = new XinYongChaXunLiShiAdapter(XinYongChengNuoActivity.this, lihiList);
        lv_lishi.setAdapter(xinYongChaXunLiShiAdapter);
        //获取信用查询presenter
        iXinYongChengNuoPresenter = new IXinYongChengNuoPresenter(XinYongChengNuoActivity.this, this);
        xinYongChengNuoAdapter = new XinYongChengNuoAdapter(XinYongChengNuoActivity.this, xinyongchaxunList);
        lv_xinyongchaxun.setAdapter(xinYongChengNuoAdapter);
        //点击搜索的内容，跳转网页
        lv_xinyongchaxun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                if (Tools.isFastClick()) {
                    String ids = xinyongchaxunList.get(position).getPubId();
                    // The detail page path carries the clicked row's pubId; UrlUtil.refreshHtml
                    // turns it into the URL passed to CrossActivity under "extra_url".
                    String url = UrlUtil.refreshHtml(XinYongChengNuoActivity.this, "credit-commitment-detail.html?pubId=" + ids);
                    Intent intent = new Intent(XinYongChengNuoActivity.this, CrossActivity.class);
                    intent.putExtra("extra_url", url);
                    startActivity(intent);
                }
            }
        });
        tv_qingkonglishi.setOnClickListener(this);
        iv_sousuo.setOnClickListener(this);
    }

    /**
     * 刷新数据，上拉加载数据
     */
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final @NonNull RefreshLayout refreshLayout) {
                // Both handlers wait 1500 ms before acting; if the results layout is hidden by
                // then, they show the history panel instead of requesting.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh.getVisibility() == View.VISIBLE) {
                            page = 1;
                            // The list and the adapter are emptied before page 1 is requested, so
                            // stale rows disappear while it loads.
                            xinyongchaxunList.clear();
                            REFRESH_TYPE = false;
                            editText = et_sousuo.getText().toString().trim();
                            xinYongChengNuoAdapter.change(new ArrayList<XinYongChengNuoInfo>(), editText);
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);
                            iXinYongChengNuoPresenter.XinYongChengNuo(page + "", editText);
                        } else {
                            refresh.setVisibility(View.GONE);
                            ll_lishi.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                }, 1500);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh.getVisibility() == View.VISIBLE) {
                            REFRESH_TYPE = true;
                            editText = et_sousuo.getText().toString().trim();
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);
                            // The page is incremented before the call, so both the request and
                            // XinYongChengNuoSuccess see the new page and the rows are appended.
                            iXinYongChengNuoPresenter.XinYongChengNuo((++page) + "", editText);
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
     * 点击搜索请求数据
     */
    public boolean sousuo() {
        //隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; the keyboard is hidden before the empty
        // check, so it closes even when the query is rejected.
        inputMethodManager.hideSoftInputFromWindow(
                XinYongChengNuoActivity.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        //搜索内容
        editText = et_sousuo.getText().toString().trim();
        if (editText.length() == 0) {
            refresh.setVisibility(View.GONE);
            ll_lishi.setVisibility(View.VISIBLE);
            ll_wu.setVisibility(View.GONE);
            ToastUtil.showShort(this, "搜索框不能为空");
        } else {
            page = 1;
            //获取历史记录
            String oldText = PreferencesUtils.getString(this, "xygslishi", "");
            //判断搜索的内容是否有存在历史记录里，没有就添加到最上面
            String[] sharelist1 = oldText.split(",");
                // A query already in history is searched without moving it to the front, and the
                // method returns before the history is rewritten.
                for (int i = 0; i < sharelist1.length; i++) {
                    if (editText.equals(sharelist1[i])) {
                        refresh.setVisibility(View.VISIBLE);
                        ll_lishi.setVisibility(View.GONE);
                        iXinYongChengNuoPresenter.XinYongChengNuo(page + "", editText);
                        return true;
                    }
                }
            lihiList.clear();
            // The new query goes in front of the stored string. Example: stored "a,b,c,d,e," with
            // query "f" gives "f,a,b,c,d,e,", six entries, so only "f,a,b,c,d," is saved; with
            // stored "" the value "f," is saved as is.
            String share = editText + "," + oldText;
            if (!TextUtils.isEmpty(share)) {
                String[] sharelist = share.split(",");
                StringBuffer sharelistString = new StringBuffer();
                //如果大于5个，只存入最新的5个
                if (sharelist.length > 5) {
                    for (int i = 0; i < 5; i++) {
                        lihiList.add(sharelist[i]);
                        sharelistString.append(sharelist[i] + ",");
                    }
                    PreferencesUtils.putString(this, "xygslishi", sharelistString.toString());
                } else {
                    for (int i = 0; i < sharelist.length; i++) {
                        lihiList.add(sharelist[i]);
                    }
                    PreferencesUtils.putString(this, "xygslishi", share);
                }
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                refresh.setVisibility(View.VISIBLE);
                ll_lishi.setVisibility(View.GONE);
                //请求数据搜索内容
                iXinYongChengNuoPresenter.XinYongChengNuo(page + "", editText);
            }
        }
        // Returns true on every path; the key listener ignores the value.
        return true;
    }

    /**
     * Called by the presenter with a JSON array for one page; the count header and the choice of
     * panel follow that page's size, not the running total.
     */
    @Override
    public void XinYongChengNuoSuccess(String jsonString) {
        //如果历史记录为空，显示暂无历史记录
        if (lihiList.size() == 0) {
            tv_qingkonglishi.setText("暂无历史记录");
        } else {
            tv_qingkonglishi.setText("清除历史记录");
        }

        //解析数据，得到集合
        ArrayList<XinYongChengNuoInfo> xinyongchaxunList = new Gson().fromJson(jsonString, new TypeToken<List<XinYongChengNuoInfo>>() {
        }.getType());
        // This local list shadows the field of the same name; this.xinyongchaxunList below is the
        // accumulated list.
        int size = xinyongchaxunList.size();
        String geshu = "为您找到" + size +"个搜索结果";
        SpannableStringBuilder style = new SpannableStringBuilder(geshu);
        //给结果个数着色
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(XinYongChengNuoActivity.this, R.color.zixuntou)), 4, (size + "").length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_geshu.setText(style);

        //判断所搜索有没有结果，显示占位，没有结果第一页显示无结果界面，第二页显示空白不需要处理
        if (xinyongchaxunList.size() == 0) {
            if (page == 1) {
                refresh.setVisibility(View.GONE);
                ll_lishi.setVisibility(View.GONE);
                ll_wu.setVisibility(View.VISIBLE);
            }
        } else {
            //显示列表，无结果界面影藏
            refresh.setVisibility(View.VISIBLE);
            ll_lishi.setVisibility(View.GONE);
            ll_wu.setVisibility(View.GONE);
            if (page == 1) {
                this.xinyongchaxunList.clear();
                this.xinyongchaxunList.addAll(xinyongchaxunList);
                // The adapter takes the page's rows with the query, replacing its rows on page 1
                // and adding to them on later pages.
                xinYongChengNuoAdapter.change(xinyongchaxunList, editText);
            } else {
                this.xinyongchaxunList.addAll(xinyongchaxunList);
                xinYongChengNuoAdapter.add(xinyongchaxunList, editText);
            }
        }

    }


    /**
     * Dispatches on view id for the back button, the clear-history label and the search button,
     * each gated by Tools.isFastClick().
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            if (Tools.isFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.tv_qingkonglishi) {
            if (Tools.isFastClick()) {
                //清除历史记录
                PreferencesUtils.putString(this, "xygslishi", "");
                lihiList.clear();
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                //如果历史记录为空，显示暂无历史记录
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
