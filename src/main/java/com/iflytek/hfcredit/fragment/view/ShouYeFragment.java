/*
 * Builds a screen with a banner area, a grid of service entries, an image pager and a news list,
 * all filled from four presenter requests. onCreateView binds the layout, wires click handlers and
 * starts the four requests. The presenter answers through the IShouYeView callbacks: each parses a
 * JSON string with Gson into a list held by the fragment, then switches view visibility or hands
 * the list to an adapter. Pull-to-refresh sends the same four requests again. Item clicks read
 * those lists by position, and some entries check the application's login flag first, offering a
 * dialog that opens LoginActivity when no one is logged in.
 */
package com.iflytek.hfcredit.fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.HomeXinYongChaXunAdapter;
import com.iflytek.hfcredit.adapter.XinYongDongTaiAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.common.MyGridView;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.download.MyChoiceDialog;
import com.iflytek.hfcredit.eventBus.MyFragmentRefreshEvent;
import com.iflytek.hfcredit.fragment.bean.HomeImgInfo;
import com.iflytek.hfcredit.fragment.bean.HomeXinYongChaXunInfo;
import com.iflytek.hfcredit.fragment.bean.XinYongDongTaiInfo;
import com.iflytek.hfcredit.fragment.presenter.IShouYePresenter;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.iflytek.hfcredit.main.view.HongHeiMingDanActivity;
import com.iflytek.hfcredit.main.view.JiaoLiuHuDongActivity;
import com.iflytek.hfcredit.main.view.ShuangGongShiActivity;
import com.iflytek.hfcredit.main.view.XiaoXiActivity;
import com.iflytek.hfcredit.main.view.XinYongChaXunActivity;
import com.iflytek.hfcredit.main.view.YiYiShengQingActivity;
import com.iflytek.hfcredit.main.view.YuYueChaXunActivity;
import com.iflytek.hfcredit.main.view.ZhongDianRenQunActivity;
import com.iflytek.hfcredit.tupianlunbo.AdviseCycleView;
import com.iflytek.hfcredit.viewpagerandgridview.GridViewAdapter3;
import com.iflytek.hfcredit.viewpagerandgridview.HomeXinYongImgInfo;
import com.iflytek.hfcredit.viewpagerandgridview.ViewPagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShouYeFragment extends Fragment implements View.OnClickListener, IShouYeView {

    @BindView(R.id.home_cycle_view)
    AdviseCycleView home_cycle_view;//轮播图View

    @BindView(R.id.home_ImageView)
    ImageView home_ImageView;//没有轮播图，只显示一张单图

    @BindView(R.id.gv_xinYongChaXun)
    MyGridView gv_xinYongChaXun;//信用查询

    @BindView(R.id.lv_xinYongDongTai)
    MyListView lv_xinYongDongTai;//首页信用动态

    /**
     * Shows xinYongDongTaiList1 and is given that same list again on each update.
     */
    XinYongDongTaiAdapter xinYongDongTaiAdapter;

    @BindView(R.id.iv_tupian)
    ImageView iv_tupian;//守信激励，只显示一张图片

    @BindView(R.id.rl_tupian)
    RelativeLayout rl_tupian;//守信激励内容

    @BindView(R.id.viewpager)
    ViewPager viewpager;//守信激励ViewPager控件

    @BindView(R.id.ll_sousuo)
    LinearLayout ll_sousuo;

    @BindView(R.id.iv_xiaoxi)
    ImageView iv_xiaoxi;

    @BindView(R.id.tv_gengduo)
    TextView tv_gengduo;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.tv_sousuo)
    TextView tv_sousuo;

    private BaseApplication mAPP;

    private IShouYePresenter mShouYePresenter;
    private UserPresenter mUserPresenter;

    private CIPAccount account;

    View view;
    /**
     * Holds only the banners actually handed to the views (at most nine). Click listeners index it
     * by position, so it must match what is displayed.
     */
    List<HomeImgInfo> homeImageList = new ArrayList<>();
    /**
     * Backs the entry grid. homeXingYongListSuccess replaces the object, and the grid's click
     * listener reads this field at click time, so it always sees the newest list.
     */
    ArrayList<HomeXinYongChaXunInfo> xinYongChaXunList = new ArrayList<>();
    HomeXinYongChaXunAdapter xinYongChaXunAdapter;
    /**
     * One inflated GridView per pager page, rebuilt from empty on every image response.
     */
    private List<View> mPagerList = new ArrayList<>();
    private List<HomeXinYongImgInfo> homeXinYongImglist = new ArrayList<>();
    private LayoutInflater inflater;
    private int pageSize = 2; //每页显示的条目数
    private int pageCount;    //记录ViewPager的总页数
    private int curIndex = 0; //初始化当前页（当前屏幕中显示的页）为第一页
    /**
     * The whole parsed news response; only the first element's content list is displayed.
     */
    ArrayList<XinYongDongTaiInfo> xinYongDongTaiList = new ArrayList<>();
    /**
     * The list the news adapter shows and the click listener indexes. It is cleared and refilled
     * in place, never replaced.
     */
    ArrayList<XinYongDongTaiInfo.InfoContentDtoListBean> xinYongDongTaiList1 = new ArrayList<>();
    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        view=inflater.inflate(R.layout.activity_shouye, container, false);
        // Binding must come before any use of the annotated fields; the Unbinder is kept for
        // onDestroyView.
        unbinder= ButterKnife.bind(this,view);
        // The cast requires the application class to be BaseApplication; any other class throws
        // ClassCastException here.
        mAPP= (BaseApplication) getActivity().getApplicationContext();
        mUserPresenter=UserPresenter.getInstance(getActivity());
        tv_sousuo.setOnClickListener(this);
        iv_xiaoxi.setOnClickListener(this);
        mShouYePresenter=new IShouYePresenter(this,getActivity());
        // The adapter starts on the empty list and receives data when homeXingYongListSuccess
        // runs.
        xinYongChaXunAdapter=new HomeXinYongChaXunAdapter(getActivity(),xinYongChaXunList);
        gv_xinYongChaXun.setAdapter(xinYongChaXunAdapter);
        gv_xinYongChaXun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is handled only when Tools.isFastClick() returns true.
                if(Tools.isFastClick()){
                    //点击了双公示
                    if("双公示".equals(xinYongChaXunList.get(position).getColumnName())){
                        Intent intent=new Intent(getActivity(), ShuangGongShiActivity.class);
                        startActivity(intent);
                    }else if("红黑名单".equals(xinYongChaXunList.get(position).getColumnName())){
                        Intent intent=new Intent(getActivity(), HongHeiMingDanActivity.class);
                        startActivity(intent);
                    }else if("信用查询".equals(xinYongChaXunList.get(position).getColumnName())){
                        Intent intent=new Intent(getActivity(), XinYongChaXunActivity.class);
                        startActivity(intent);
                    }else if("重点人群".equals(xinYongChaXunList.get(position).getColumnName())){
                        Intent intent=new Intent(getActivity(),ZhongDianRenQunActivity.class);
                        startActivity(intent);
                    }else if("交流互动".equals(xinYongChaXunList.get(position).getColumnName())){
                        Intent intent=new Intent(getActivity(),JiaoLiuHuDongActivity.class);
                        startActivity(intent);
                    }else if("预约查询".equals(xinYongChaXunList.get(position).getColumnName())){
                        // 预约查询, 信用报告 and 异议申请 require login; the other entries open directly.
                        if(mAPP.isLogin()){
                            Intent intent = new Intent(getActivity(),YuYueChaXunActivity.class);
                            startActivity(intent);
                        }else {
                            // Cancel does nothing and OK opens the login screen;
                            // setCanceledOnTouchOutside(false) below stops an outside tap from
                            // dismissing the dialog.
                            MyChoiceDialog mc = new MyChoiceDialog(getActivity(), "您尚未登录，请登录") {
                                @Override
                                public void onCancleClick() {

                                }
                                @Override
                                public void onOkClick() {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            };
                            mc.show();
                            mc.setCanceledOnTouchOutside(false);
                        }
                    }
                    else if("信用报告".equals(xinYongChaXunList.get(position).getColumnName())){
                        if(mAPP.isLogin()){
                            String creditBody = "";//主体类型（1：个人，2：企业）
                            String code = "";//主体标识（身份证号或统一社会信用代码）
                            // Example: for a user whose type is "1", creditBody becomes "1" and
                            // code is the ID card number. Any other type is treated as an
                            // enterprise and sends "2" with the enterprise code.
                            if ("1".equals(account.getUserType())) {//个人用户用身份证号，企业用户用统一社会信用代码
                                creditBody = "1";
                                code = account.getIdCard();
                            } else {
                                creditBody = "2";
                                code = account.getQiyeUscCode();
                            }
                            // The page address comes from UrlUtil.refreshHtml, and the two values
                            // are appended as the query, e.g.
                            // ...xinyongbaogao-xiangqing.html?creditBody=1&code=<ID card>.
                            String xinyongdonghtaiUrl= UrlUtil.refreshHtml(getActivity(), "xinyongbaogao-xiangqing.html")+"?creditBody="+creditBody+"&code="+code;
                            Intent intent=new Intent(getActivity(), CrossActivity.class);
                            intent.putExtra("extra_url",xinyongdonghtaiUrl);
                            startActivity(intent);
                        }else {
                            MyChoiceDialog mc = new MyChoiceDialog(getActivity(), "您尚未登录，请登录") {
                                @Override
                                public void onCancleClick() {

                                }
                                @Override
                                public void onOkClick() {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            };
                            mc.show();
                            mc.setCanceledOnTouchOutside(false);
                        }
                    }
                    else if("异议申请".equals(xinYongChaXunList.get(position).getColumnName())){
                        if(mAPP.isLogin()){
                            Intent intent = new Intent(getActivity(),YiYiShengQingActivity.class);
                            startActivity(intent);
                        }else {
                            MyChoiceDialog mc = new MyChoiceDialog(getActivity(), "您尚未登录，请登录") {
                                @Override
                                public void onCancleClick() {

                                }
                                @Override
                                public void onOkClick() {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            };
                            mc.show();
                            mc.setCanceledOnTouchOutside(false);
                        }
                    }
                }
            }
        });
        tv_gengduo.setOnClickListener(this);
        xinYongDongTaiAdapter=new XinYongDongTaiAdapter(getActivity(),xinYongDongTaiList1);
        lv_xinYongDongTai.setAdapter(xinYongDongTaiAdapter);
        lv_xinYongDongTai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(Tools.isFastClick()){
                    // position indexes xinYongDongTaiList1, the same list the adapter displays, so
                    // rows and data stay aligned.
                    String releaseId=xinYongDongTaiList1.get(position).getReleaseId();
                    String xinyongdonghtaiUrl= UrlUtil.refreshHtml(getActivity(), "xingyongdongtai_xiangqing.html")+"?releaseId="+releaseId;
                    Intent intent=new Intent(getActivity(), CrossActivity.class);
                    intent.putExtra("extra_url",xinyongdonghtaiUrl);
                    startActivity(intent);
                }

            }
        });
        // shuaxin only registers the refresh listener. The four calls below do the first load.
        shuaxin();
        mShouYePresenter.homeImage();
        mShouYePresenter.homeXingYongList();
        mShouYePresenter.homeXingYongImageList();
        mShouYePresenter.homeXingYongDongTaiList();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The account is fetched again on every resume, so a sign-in as another user while this
        // fragment lives is seen. The 信用报告 entry and the message icon read it, so both rely on
        // this having run.
        account=mUserPresenter.getUserInfo();
    }

    /**
     * Registers pull-to-refresh. On a pull it waits 1500 ms, posted to the refresh layout's view,
     * then sends the four requests again, shows the search bar and ends the refresh animation at
     * once. It does not wait for the responses; those update the screen later through the
     * callbacks.
     */
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShouYePresenter.homeImage();
                        mShouYePresenter.homeXingYongList();
                        mShouYePresenter.homeXingYongImageList();
                        mShouYePresenter.homeXingYongDongTaiList();
                        ll_sousuo.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        // Resets the no-more-data state so later pulls behave normally.
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Chooses the banner display by item count. 0 shows the default banner drawable in the single
     * image. 1 loads that item's path into the single image. 2 to 9 put all items in the carousel.
     * More than 9 keeps only the first nine; for example, 12 items show indices 0 to 8.
     */
    @Override
    public void homeImageSuccess(String jsonstring) {
        // Cleared first so that a refresh replaces the banners rather than appending to them.
        homeImageList.clear();
        Gson gson=new Gson();
        List<HomeImgInfo> homeImageList1= gson.fromJson(jsonstring,new TypeToken<List<HomeImgInfo>>(){}.getType());
        if(homeImageList1.size()==0){
            home_cycle_view.setVisibility(View.GONE);
            home_ImageView.setVisibility(View.VISIBLE);
            home_ImageView.setImageResource(R.mipmap.hbanner);
        }else if(homeImageList1.size()==1){//如果集合中有1个对象
            home_cycle_view.setVisibility(View.GONE);
            home_ImageView.setVisibility(View.VISIBLE);
            // The default banner is the placeholder while the remote image loads; dontAnimate
            // skips the fade-in.
            GlideApp.with(getActivity()).load(homeImageList1.get(0).getPath()).placeholder(R.mipmap.hbanner).dontAnimate().into(home_ImageView);
            homeImageList.addAll(homeImageList1);
            home_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens a web page only when the item has a non-empty redirect URL.
                    if(Tools.isFastClick()&&!TextUtils.isEmpty(homeImageList.get(0).getRedirectUrl())){
                        Tools.startWebActivity(getActivity(),homeImageList.get(0).getRedirectUrl());
                    }

                }
            });
        }else if(homeImageList1.size()>9){
            home_cycle_view.setVisibility(View.VISIBLE);
            home_ImageView.setVisibility(View.GONE);
            // The fixed bound of 9 is safe because this branch runs only when the size exceeds 9.
            for (int i=0;i<9;i++){
                homeImageList.add(homeImageList1.get(i));
            }
            home_cycle_view.setData(homeImageList, new AdviseCycleView.OnAdviseClickListener() {
                @Override
                public void onClick(int position, View view) {
                    if(Tools.isFastClick()&&!TextUtils.isEmpty(homeImageList.get(position).getRedirectUrl())){
                        Tools.startWebActivity(getActivity(),homeImageList.get(position).getRedirectUrl());
                    }

                }
            });
        }else {
            home_cycle_view.setVisibility(View.VISIBLE);
            home_ImageView.setVisibility(View.GONE);
            homeImageList.addAll(homeImageList1);
            home_cycle_view.setData(homeImageList, new AdviseCycleView.OnAdviseClickListener() {
                @Override
                public void onClick(int position, View view) {
                    if(Tools.isFastClick()&&!TextUtils.isEmpty(homeImageList.get(position).getRedirectUrl())){
                        Tools.startWebActivity(getActivity(),homeImageList.get(position).getRedirectUrl());
                    }
                }
            });
        }
    }

    @Override
    public void homeXingYongListSuccess(String jsonstring) {
        // The cleared object is then replaced by the parsed list, and change() passes the new list
        // to the adapter.
        xinYongChaXunList.clear();
        Gson gson=new Gson();
        xinYongChaXunList=gson.fromJson(jsonstring,new TypeToken<List<HomeXinYongChaXunInfo>>(){}.getType());
        xinYongChaXunAdapter.change(xinYongChaXunList);
    }

    /**
     * 0 images shows the default drawable, 1 image is loaded into the single image view, and 2 or
     * more are split into ViewPager pages of pageSize items, each page a GridView.
     */
    @Override
    public void homeXingYongImageList(String jsonstring) {
        // Old data, pages and pager children are reset so a refresh rebuilds everything from
        // scratch.
        homeXinYongImglist.clear();
        mPagerList.clear();
        viewpager.removeAllViews();
        pageCount=0;
        curIndex=0;
        Gson gson=new Gson();
        homeXinYongImglist= gson.fromJson(jsonstring,new TypeToken<List<HomeXinYongImgInfo>>(){}.getType());
        if(homeXinYongImglist.size()==0){
            iv_tupian.setVisibility(View.VISIBLE);
            rl_tupian.setVisibility(View.GONE);
            iv_tupian.setImageResource(R.mipmap.hchengxin);
        }else if(homeXinYongImglist.size()==1){
            iv_tupian.setVisibility(View.VISIBLE);
            rl_tupian.setVisibility(View.GONE);
            GlideApp.with(getActivity()).load(homeXinYongImglist.get(0).getPath()).placeholder(R.mipmap.hchengxin).centerCrop().dontAnimate().into(iv_tupian);
        }else {
            iv_tupian.setVisibility(View.GONE);
            rl_tupian.setVisibility(View.VISIBLE);
            inflater = LayoutInflater.from(getActivity());
            //Math.ceil()是对一个数向上取整(返回不小于其数值的最小整数)
            pageCount = (int) Math.ceil(homeXinYongImglist.size() * 1.0 / pageSize);
            //分别为每一页布置数据
            for (int i = 0; i < pageCount; i++) {
                //获取每页的View
                GridView gridView = (GridView) inflater.inflate(R.layout.gridview, viewpager, false);
                // Each page's adapter gets the full list plus its page index and pageSize, and
                // picks its slice from those.
                gridView.setAdapter(new GridViewAdapter3(getActivity(), homeXinYongImglist, i, pageSize));
                mPagerList.add(gridView);
            }
            // A new pager adapter is set on every response, so the pages built above replace the
            // old ones.
            viewpager.setAdapter(new ViewPagerAdapter(mPagerList));
        }
    }

    @Override
    public void homeXingYongDongTaiListSuccess(String jsonstring) {
        // Both lists are cleared so the displayed list is refilled, never appended to.
        xinYongDongTaiList.clear();
        xinYongDongTaiList1.clear();
        Gson gson=new Gson();
        xinYongDongTaiList=gson.fromJson(jsonstring,new TypeToken<List<XinYongDongTaiInfo>>(){}.getType());
        // Guards against a null or empty parse result, and then the adapter shows an empty list.
        // Only the first element's content list is displayed.
        if(xinYongDongTaiList!=null&&!xinYongDongTaiList.isEmpty()){
            xinYongDongTaiList1.addAll(xinYongDongTaiList.get(0).getInfoContentDtoList());
        }
        xinYongDongTaiAdapter.change(xinYongDongTaiList1);
    }

    /**
     * Dispatches on view id. Each branch returns, so at most one action runs per click.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_gengduo){
            if(Tools.isFastClick()){
                // Sends a MyFragmentRefreshEvent with value 1 on the default EventBus, for its
                // subscribers to act on.
                EventBus.getDefault().post(new MyFragmentRefreshEvent(1));
            }
            return;
        }
        if(v.getId()==R.id.tv_sousuo){
            if(Tools.isFastClick()){
                // Opens the same screen as the 信用查询 grid entry.
                Intent intent = new Intent(getActivity(), XinYongChaXunActivity.class);
                startActivity(intent);
            }
            return;
        }
        if(v.getId()==R.id.iv_xiaoxi){
            if(Tools.isFastClick()){
                // Same login gate and dialog as the login-only grid entries.
                if(mAPP.isLogin()){
                    Intent intent=new Intent(getActivity(),XiaoXiActivity.class);
                    // Uses the account read in onResume.
                    intent.putExtra("userId",account.getUserId());
                    startActivity(intent);
                }else {
                    MyChoiceDialog mc = new MyChoiceDialog(getActivity(), "您尚未登录，请登录") {
                        @Override
                        public void onCancleClick() {

                        }
                        @Override
                        public void onOkClick() {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    };
                    mc.show();
                    mc.setCanceledOnTouchOutside(false);
                }
            }
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound view field to null and throws if called twice, so it must run
        // exactly once for each onCreateView.
        unbinder.unbind();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
