/*
 * A search screen for credit news. It loads saved search history from preferences into a list. It
 * also asks the server for the news columns and builds one tab page per column. A search can start
 * from the Enter key, the search button or a tapped history entry. In each case the keyword is
 * posted on EventBus, and every result fragment with a live view reloads its first page for that
 * keyword. Two panels take turns on screen: ll_lishi holds the history and ll_tablayout holds the
 * tabs, and the code shows one while hiding the other.
 */
package com.iflytek.hfcredit.main.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.XinYongChaXunLiShiAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.eventBus.XinYongZiXunSouSuoFragmentEvent;
import com.iflytek.hfcredit.main.bean.XinYongZiXunInfo;
import com.iflytek.hfcredit.viewpagerandgridview.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XinYongZiXunSouSuoActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_lishi)
    LinearLayout ll_lishi;
    @BindView(R.id.tv_qingkonglishi)
    TextView tv_qingkonglishi;
    @BindView(R.id.et_sousuo)
    EditText et_sousuo;
    @BindView(R.id.iv_sousuo)
    LinearLayout iv_sousuo;
    @BindView(R.id.ll_tablayout)
    LinearLayout ll_tablayout;
    @BindView(R.id.lv_lishi)
    ListView lv_lishi;


    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    private ViewPagerAdapter1 adapter;
    /**
     * fragments and titles are parallel lists: index i in both belongs to the same column. Both
     * are cleared and refilled together in tablayout().
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * The current keyword. It is updated on every text change, by sousuo() and by a history tap.
     */
    String editText ="";
    /**
     * The history rows shown in lv_lishi, newest first. The adapter receives this same list
     * instance, so every change is made in place and followed by notifyDataSetChanged().
     */
    ArrayList<String> lihiList = new ArrayList<String>();
    /**
     * The field length just before an edit. onTextChanged compares it with the new length to
     * detect that characters were deleted.
     */
    int startzishu = 0;
    XinYongChaXunLiShiAdapter xinYongChaXunLiShiAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyongzixunsousuo);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();

        ButterKnife.bind(this);
        rl_back.setOnClickListener(this);

        editText = et_sousuo.getText().toString().trim();

        // History is stored as one comma-joined string, newest first, for example "def,abc,".
        // split(",") drops the trailing empty piece, giving ["def","abc"].
        String lishi = PreferencesUtils.getString(XinYongZiXunSouSuoActivity.this, "xyzxsousuolishi", "");
        if(!TextUtils.isEmpty(lishi)){
            String[] sharelist = lishi.split(",");
            for (int i = 0; i < sharelist.length; i++) {
                lihiList.add(sharelist[i]);
            }
        }

        // The label doubles as the clear button. Its text depends on whether any history exists.
        if(lihiList.size() == 0){
            tv_qingkonglishi.setText("暂无历史记录");
        }else{

            tv_qingkonglishi.setText("清除历史记录");
        }
        ll_lishi.setVisibility(View.VISIBLE);

        et_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startzishu =s.length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nowzishu = s.length();
                editText = s.toString();
                if(editText.length()==0){
                    ll_tablayout.setVisibility(View.GONE);
                    ll_lishi.setVisibility(View.VISIBLE);
                }else {
                    // Typing new characters does not search; that waits for Enter or the button.
                    // When results are already showing and text was deleted (for example "abcd"
                    // down to "abc"), the shorter keyword is re-posted so the pages re-query.
                    // Emptying the field returns to the history panel.
                    if(ll_tablayout.getVisibility() == View.VISIBLE && startzishu > nowzishu){
                        ll_tablayout.setVisibility(View.VISIBLE);
                        ll_lishi.setVisibility(View.GONE);
                        EventBus.getDefault().post(new XinYongZiXunSouSuoFragmentEvent(editText));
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
                // Checking ACTION_DOWN makes one key press trigger a single search instead of also
                // firing on key-up. Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sousuo();

                }
                return false;
            }
        });//输入框回车

        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(Tools.isFastClick()){
                    // position indexes lihiList directly because the adapter was built on this
                    // same list.
                    editText = lihiList.get(position);
                    et_sousuo.setText(editText);
                    et_sousuo.setSelection(editText.length());
                    EventBus.getDefault().post(new XinYongZiXunSouSuoFragmentEvent(editText));

                    ll_tablayout.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                }

            }
        });

        // The list was already filled from preferences above, so the first render shows the saved
        // history.
        xinYongChaXunLiShiAdapter = new XinYongChaXunLiShiAdapter(XinYongZiXunSouSuoActivity.this,lihiList);
        lv_lishi.setAdapter(xinYongChaXunLiShiAdapter);

        tv_qingkonglishi.setOnClickListener(this);
        iv_sousuo.setOnClickListener(this);


        // Tabs stay empty until this request succeeds.
        tablayout();

    }

    /**
     * Requests the child columns of one parent column. On a successful response with non-null
     * rows, it parses them into column info and rebuilds the tabs, fragments and adapter from
     * scratch, so a repeated call replaces rather than appends. A failed request leaves the screen
     * without tabs.
     */
    public void tablayout() {

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("parentColumnName", "信用资讯");
        dataMap.put("sysFrom", "3");
        VolleyUtil.getInstance().sendPost(this,
                "011f409fe3354f788d7417f5540199a2", dataMap, true,
                true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag()) {

                            if (result.getRows() != null) {
                                String jsonstring = result.getRows();
                                ArrayList<XinYongZiXunInfo> XinYongZiXunInfo1 = new Gson().fromJson(jsonstring, new TypeToken<List<XinYongZiXunInfo>>() {
                                }.getType());
                                //清理原有的数据源
                                fragments.clear();
                                titles.clear();
                                tabLayout.removeAllTabs();
                                viewPager.removeAllViews();

                                for(int i = 0;i < XinYongZiXunInfo1.size();i++){
                                    // Each fragment receives its column id through the constructor
                                    // and sends it with every query it makes.
                                    fragments.add(new XinYongZiXunSouSuoFragment(XinYongZiXunInfo1.get(i).getColumnId()));
                                    titles.add(XinYongZiXunInfo1.get(i).getColumnName());
                                    tabLayout.addTab(tabLayout.newTab().setText(XinYongZiXunInfo1.get(i).getColumnName()));

                                }

                                //只要把Fragment集合传递给适配器里面，适配器会自动的把Fragment绑定到Activity里面
                                viewPager.setOffscreenPageLimit(2);
                                // ViewPager keeps pages within two of the current one attached. A
                                // fragment only receives search events while its view exists,
                                // because it registers in onCreateView and unregisters in
                                // onDestroyView.
                                adapter = new ViewPagerAdapter1(getSupportFragmentManager(), fragments, titles);
                                viewPager.setAdapter(adapter);
                                //让TabLayout和ViewPager联动起来
                                tabLayout.setupWithViewPager(viewPager);

                            }

                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {

                    }

                });
    }



    /**
     * Hides the keyboard and reads the trimmed text. Empty text shows a toast and the history
     * panel. A keyword already in history shows the results without reordering the history. A new
     * keyword is put at the front and the history is capped at five entries. Every path returns
     * true.
     */
    public boolean sousuo(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        editText = et_sousuo.getText().toString().trim();

        if(editText.length()==0){
            ll_lishi.setVisibility(View.VISIBLE);
            ll_tablayout.setVisibility(View.INVISIBLE);
            ToastUtil.showShort(this, "搜索框不能为空");
        }else {
            String oldText = PreferencesUtils.getString(XinYongZiXunSouSuoActivity.this, "xyzxsousuolishi", "");

            // If the keyword is already stored, it searches and returns early, so the history
            // order stays the same.
            String[] sharelist1 = oldText.split(",");
            for (int i = 0; i < sharelist1.length; i++) {
                if(editText.equals(sharelist1[i])){
                    ll_tablayout.setVisibility(View.VISIBLE);
                    ll_lishi.setVisibility(View.GONE);
                    EventBus.getDefault().post(new XinYongZiXunSouSuoFragmentEvent(editText));
                    return true;
                }
            }


            lihiList.clear();
            // The new keyword is prepended, for example "g" + "," + "f,e,d,c,b," gives
            // "g,f,e,d,c,b,". That splits into six entries.
            String share = editText + "," + oldText;
            if(!TextUtils.isEmpty(share)){

                String[] sharelist = share.split(",");
                StringBuffer sharelistString = new StringBuffer();
                // With more than five entries, only the first five are kept and saved. In the
                // example, "b" is dropped and "g,f,e,d,c," is stored, so the oldest search falls
                // off.
                if(sharelist.length > 5){
                    for (int i = 0; i < 5; i++) {
                        lihiList.add(sharelist[i]);
                        sharelistString.append(sharelist[i] + ",");
                    }
                    PreferencesUtils.putString(XinYongZiXunSouSuoActivity.this, "xyzxsousuolishi", sharelistString.toString());

                }else{
                    for (int i = 0; i < sharelist.length; i++) {
                        lihiList.add(sharelist[i]);
                    }
                    // With five or fewer entries, the combined string is stored unchanged,
                    // trailing comma included.
                    PreferencesUtils.putString(XinYongZiXunSouSuoActivity.this, "xyzxsousuolishi", share);
                }


                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                ll_tablayout.setVisibility(View.VISIBLE);
                ll_lishi.setVisibility(View.GONE);
                if(lihiList.size() == 0){
                    tv_qingkonglishi.setText("暂无历史记录");
                }else{

                    tv_qingkonglishi.setText("清除历史记录");
                }



                // The event is posted last, after history and panel visibility are updated.
                EventBus.getDefault().post(new XinYongZiXunSouSuoFragmentEvent(editText));
            }
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_back){
            if (Tools.isFastClick()) {
                finish();
            }

        }else if(v.getId() == R.id.tv_qingkonglishi){
            if(Tools.isFastClick()){

                // An empty string makes onCreate's isEmpty check skip loading, so the next visit
                // starts with no history.
                PreferencesUtils.putString(XinYongZiXunSouSuoActivity.this, "xyzxsousuolishi", "");
                lihiList.clear();
                xinYongChaXunLiShiAdapter.notifyDataSetChanged();
                if(lihiList.size() == 0){
                    tv_qingkonglishi.setText("暂无历史记录");
                }else{

                    tv_qingkonglishi.setText("清除历史记录");
                }
            }
        }else if(v.getId() == R.id.iv_sousuo){
            // The search button shares the debounce and the sousuo() path with the Enter key.
            if(Tools.isFastClick()){

                sousuo();
            }
        }
    }
}
