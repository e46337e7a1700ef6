/*
 * Searches by keyword, pages the results into a list, and keeps up to five recent search terms in
 * shared preferences under "xycxlishi". A search starts from the Enter key, the search button, a
 * tapped history entry, pull-to-refresh, load-more, or deleting characters while results are
 * shown. Each of these calls the presenter with a page number as a string plus the keyword, and
 * XinYongChaXunSuccess or XinYongChaXunFail then update the screen. The fields page and editText
 * are shared by all these paths and are read back in those two methods. The history panel, the
 * refreshable result list and the empty-result panel take turns being visible.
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
import com.iflytek.hfcredit.adapter.XinYongChaXunAdapter1;
import com.iflytek.hfcredit.adapter.XinYongChaXunLiShiAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.XinYongChaXunInfo;
import com.iflytek.hfcredit.main.presenter.IXinYongChaXunPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 信用查询
 */
public class XinYongChaXunActivity extends Activity implements View.OnClickListener,IXinYongChaXunView {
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
    private IXinYongChaXunPresenter iXinYongChaXunPresenter;
    private boolean REFRESH_TYPE;//加载判断
    XinYongChaXunLiShiAdapter xinYongChaXunLiShiAdapter;
    XinYongChaXunAdapter1 xinYongChaXunAdapter1;
    /**
     * Page of the current query, 1-based; load-more raises it before the request and a failure on
     * a later page lowers it again.
     */
    private int page = 1;
    /**
     * Keyword last sent or about to be sent; XinYongChaXunSuccess passes it to the result adapter
     * together with the rows.
     */
    String editText="";
    /**
     * History terms in newest-first order, backing lv_lishi, and mirroring the comma-joined
     * "xycxlishi" preference.
     */
    ArrayList<String> lihiList = new ArrayList<>();
    ArrayList<XinYongChaXunInfo> xinyongchaxunList = new ArrayList<>();
    /**
     * Text length before the latest edit, compared in onTextChanged to detect a deletion.
     */
    int startzishu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyongchaxun);
        // Every @BindView field is null until this bind call, so the listener setup below must
        // come after it.
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        ButterKnife.bind(this);
        rl_back.setOnClickListener(this);
        // shuaxin() touches the bound refresh view, so it also has to run after binding.
        shuaxin();
        //获取搜索文本框文本内容
        editText =  et_sousuo.getText().toString().trim();

        // An empty preference leaves the history list empty; otherwise split drops the trailing
        // comma, so "a,b," yields two entries.
        String lishi = PreferencesUtils.getString(XinYongChaXunActivity.this,"xycxlishi","");
        if(!TextUtils.isEmpty(lishi)){
            String[] sharelist = lishi.split(",");
            for(int i =0;i<sharelist.length;i++){
                lihiList.add(sharelist[i]);
            }
        }
        // The clear-history label doubles as a status line: one text when nothing is stored,
        // another when there is something to clear.
        if(lihiList.size()==0){
            tv_qingkonglishi.setText("暂无历史记录");
        }else{
            tv_qingkonglishi.setText("清除历史记录");
        }
        // The screen opens on the history panel; the result list only appears once a search runs.
        ll_lishi.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        et_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startzishu =s.length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nowzishu =s.length();
                editText=s.toString();
                // Clearing the box returns to the history panel without sending a request.
                if(editText.length()==0){
                    refresh.setVisibility(View.GONE);
                    ll_lishi.setVisibility(View.VISIBLE);
                    ll_wu.setVisibility(View.GONE);

                }else if(refresh.getVisibility()==View.VISIBLE){
                    // A new query runs only when results are already shown and the text got
                    // shorter, so typing more characters never queries until the user confirms.
                    // For example, going from "abc" to "ab" re-queries page 1 for "ab".
                    if(startzishu>nowzishu){
                        page=1;
                        refresh.setVisibility(View.VISIBLE);
                        ll_lishi.setVisibility(View.GONE);
                        iXinYongChaXunPresenter.XinYongChaXun(page + "",editText);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN fires the search once per key press rather than again on
                // key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘并搜索
                    sousuo();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });
        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every click handler here acts only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()){
                    page = 1;
                    editText = lihiList.get(position);
                    // Fills the box with the chosen history term and puts the cursor at its end
                    // before querying page 1 directly; the history order is not changed.
                    et_sousuo.setText(editText);
                    et_sousuo.setSelection(editText.length());
                    refresh.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                    iXinYongChaXunPresenter.XinYongChaXun(page + "",editText);
                }
            }
        });

        xinYongChaXunLiShiAdapter=new XinYongChaXunLiShiAdapter(XinYongChaXunActivity.this,lihiList);
        lv_lishi.setAdapter(xinYongChaXunLiShiAdapter);

        iXinYongChaXunPresenter = new IXinYongChaXunPresenter(this,this);

        xinYongChaXunAdapter1 = new XinYongChaXunAdapter1(this,xinyongchaxunList);
        lv_xinyongchaxun.setAdapter(xinYongChaXunAdapter1);

        lv_xinyongchaxun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastClick()){
                    // The row id may be in scientific notation, so BigDecimal.toPlainString
                    // rewrites it as plain digits before it goes into the query string, for
                    // example "1.2E+3" becomes "1200".
                    String parmId = xinyongchaxunList.get(position).getId();

                    //科学计数法转换为普通数字
                    parmId = new BigDecimal(parmId).toPlainString();

                    // Opens the detail page in CrossActivity, with the local enterprise-query.html
                    // path resolved by UrlUtil and the id appended as parmId.
                    String url = UrlUtil.refreshHtml(XinYongChaXunActivity.this,"enterprise-query.html")+"?parmId="+parmId;
                    Intent intent = new Intent(XinYongChaXunActivity.this, CrossActivity.class);
                    intent.putExtra("extra_url", url);
                    startActivity(intent);
                }
            }
        });
        tv_qingkonglishi.setOnClickListener(this);
        iv_sousuo.setOnClickListener(this);
    }
    /**
     * 刷新和加载
     */
    private void shuaxin() {
        // Both listeners delay their work by 1500 ms and act only while the result list is
        // visible; otherwise they fall back to the history panel.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (XinYongChaXunActivity.this.refresh.getVisibility() == View.VISIBLE) {
                            page = 1;
                            // Refresh empties both the backing list and the adapter before
                            // re-querying page 1, so old rows never mix with new ones.
                            xinyongchaxunList.clear();
                            REFRESH_TYPE = false;
                            editText = et_sousuo.getText().toString().trim();
                            xinYongChaXunAdapter1.change(new ArrayList<XinYongChaXunInfo>(), editText);
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);

                            iXinYongChaXunPresenter.XinYongChaXun(page+"",editText);
                        } else {
                            refresh.setVisibility(View.GONE);
                            ll_lishi.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                        }
                        // finishRefresh runs in both branches, so the refresh header always
                        // closes, and clearing the no-more-data flag lets load-more work again
                        // afterward.
                        refreshLayout.finishRefresh();
                        //重置没有更多数据的状态
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
        //加载监听
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (XinYongChaXunActivity.this.refresh.getVisibility() == View.VISIBLE) {
                            //上拉加载
                            REFRESH_TYPE = true;
                            editText = et_sousuo.getText().toString().trim();
                            refresh.setVisibility(View.VISIBLE);
                            ll_lishi.setVisibility(View.GONE);

                            // Pre-increment sends the next page number; XinYongChaXunFail undoes
                            // this increment if the request fails.
                            iXinYongChaXunPresenter.XinYongChaXun(++page+"",editText);
                        } else {
                            refresh.setVisibility(View.GONE);
                            ll_lishi.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                        }
                        // finishLoadMore runs whichever branch was taken, so the footer always
                        // closes.
                        refreshLayout.finishLoadMore();
                    }
                },1500);
            }
        });
    }

    /**
     * 搜索
     */
    public boolean sousuo() {
        // Hides the soft keyboard before validating the input.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
        editText =  et_sousuo.getText().toString().trim();
        // An empty or whitespace-only keyword shows a toast and the history panel instead of
        // querying.
        if(editText.length()==0){
            refresh.setVisibility(View.GONE);
            ll_lishi.setVisibility(View.VISIBLE);
            ll_wu.setVisibility(View.GONE);
            ToastUtil.showShort(XinYongChaXunActivity.this,"搜索框不能为空");
        }else{
            page=1;
            // If the term is already stored, page 1 is queried and the history is left unchanged,
            // so repeated terms never move to the front.
            String oldText = PreferencesUtils.getString(XinYongChaXunActivity.this,"xycxlishi","");
            String[] sharelist1 = oldText.split(",");
            for(int i =0;i<sharelist1.length;i++){
                if(editText.equals(sharelist1[i])){
                    refresh.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);

                    iXinYongChaXunPresenter.XinYongChaXun(page + "",editText);
                    return true;
                }
            }

            lihiList.clear();
            // The new term is put first and the old string appended, giving newest-first order.
            String share = editText+","+oldText;
            if(!TextUtils.isEmpty(share)){
                String[] sharelist = share.split(",");
                StringBuffer sharelistString= new StringBuffer();
                // Keeps only the first five terms when there are more. For example, old
                // "a,b,c,d,e," plus new "f" gives "f,a,b,c,d,e," which splits into six, so
                // "f,a,b,c,d," is stored and e is dropped. With five or fewer terms the joined
                // string is stored as is.
                if(sharelist.length>5){
                    for(int i =0;i<5;i++){
                        lihiList.add(sharelist[i]);
                        sharelistString.append(sharelist[i]+",");
                    }
                    PreferencesUtils.putString(XinYongChaXunActivity.this,"xycxlishi",sharelistString.toString());
                }else{
                    for(int i =0;i<sharelist.length;i++){
                        lihiList.add(sharelist[i]);
                    }
                    PreferencesUtils.putString(XinYongChaXunActivity.this,"xycxlishi",share);
                }
                // lihiList was changed in place, which is what the history adapter reads, so
                // notifying it is enough to redraw the list.
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                refresh.setVisibility(View.VISIBLE);
                ll_lishi.setVisibility(View.GONE);
                iXinYongChaXunPresenter.XinYongChaXun(page + "",editText);
            }
        }
        return true;
    }

    /**
     * Handles a JSON array of result rows for the current page; the history label is refreshed
     * here too because a search may have just added a term.
     */
    @Override
    public void XinYongChaXunSuccess(String jsonString) {
        if(lihiList.size()==0){
            tv_qingkonglishi.setText("暂无历史记录");
        }else{
            tv_qingkonglishi.setText("清除历史记录");
        }
        Gson gson = new Gson();

        ArrayList<XinYongChaXunInfo> xinyongchaxunList1;
        xinyongchaxunList1 = gson.fromJson(jsonString,new TypeToken<List<XinYongChaXunInfo>>(){}.getType());
        // An empty first page shows the no-result panel, while an empty later page only reports
        // that the last page has been reached.
        if(xinyongchaxunList1.size()==0){
            //如果返回数据为空
            if(page==1){
                refresh.setVisibility(View.GONE);
                ll_lishi.setVisibility(View.GONE);
                ll_wu.setVisibility(View.VISIBLE);
            }else{
                ToastUtil.showShort(XinYongChaXunActivity.this,"已经是最后一页");
            }
        }else{
            int size = xinyongchaxunList1.size();
            String geshu = "为您找到" + size + "个搜索结果";
            SpannableStringBuilder style=new SpannableStringBuilder(geshu);
            // The coloured span starts after the four-character prefix and covers only the digits.
            // For size 12 that is indices 4 to 6. The count shown is the size of this page only,
            // not a running total.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(XinYongChaXunActivity.this, R.color.zixuntou)),4, (""+size).length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_geshu.setText(style);
            refresh.setVisibility(View.VISIBLE);
            ll_lishi.setVisibility(View.GONE);
            ll_wu.setVisibility(View.GONE);
            // Page 1 replaces both the backing list and the adapter content, while later pages
            // append to both, so item clicks index the same rows the adapter shows.
            if(page==1){
                xinyongchaxunList.clear();
                xinyongchaxunList.addAll(xinyongchaxunList1);
                xinYongChaXunAdapter1.change(xinyongchaxunList1,editText);
            }else{
                xinyongchaxunList.addAll(xinyongchaxunList1);
                xinYongChaXunAdapter1.add(xinyongchaxunList1,editText);
            }
        }
    }

    /**
     * Shows the error message; the no-data panel appears only when nothing is listed yet on page
     * 1.
     */
    @Override
    public void XinYongChaXunFail(String errorName) {
        ToastUtil.showShort(XinYongChaXunActivity.this, errorName);
        if(xinyongchaxunList.size()==0&&page==1){
            //第一页没有数据时显示无数据页面
            refresh.setVisibility(View.GONE);
            ll_lishi.setVisibility(View.GONE);
            ll_wu.setVisibility(View.VISIBLE);

        }
        // Rolls back the increment made by load-more, so the next attempt asks for the same page
        // again.
        if(page>1){
            page--;
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_back){
            if (Tools.isFastClick()){
                finish();
            }
        }else if(v.getId()==R.id.tv_qingkonglishi){
            if (Tools.isFastClick()){
                // Clears the stored preference and the in-memory list together so they stay in
                // step.
                PreferencesUtils.putString(XinYongChaXunActivity.this,"xycxlishi","");
                lihiList.clear();
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                if(lihiList.size()==0){
                    tv_qingkonglishi.setText("暂无历史记录");
                }else{
                    tv_qingkonglishi.setText("清除历史记录");
                }
            }
        }else if(v.getId()==R.id.iv_sousuo){
            if (Tools.isFastClick()){
                sousuo();
            }
        }
    }
}
