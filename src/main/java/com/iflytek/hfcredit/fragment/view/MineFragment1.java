package com.iflytek.hfcredit.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.MineListAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.common.MyGridView;
import com.iflytek.hfcredit.common.RoundImageView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.fragment.bean.MineInfo;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.XiaoXiShuLiangInfo;
import com.iflytek.hfcredit.main.model.IUserModelImpl;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.iflytek.hfcredit.main.view.SystemSetActivity;
import com.iflytek.hfcredit.main.view.XiaoXiActivity;
import com.iflytek.hfcredit.main.view.YiYiJiuCuoJiLuActivity;
import com.iflytek.hfcredit.main.view.YiYiShengQingJiLuActivity;
import com.iflytek.hfcredit.main.view.YuYueChaXunJiLuActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment1 extends Fragment implements View.OnClickListener, IUserModelImpl.RefreshLisener {

    @BindView(R.id.gv_mine)
    MyGridView gv_mine;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.iv_touxiang)
    RoundImageView iv_touxiang;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_shezhi)
    ImageView iv_shezhi;
    @BindView(R.id.tv_red)
    TextView tv_red;
    @BindView(R.id.iv_xiaoxi)
    ImageView iv_xiaoxi;
    @BindView(R.id.tv_shiming)
    TextView tv_shiming;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_touxiang)
    LinearLayout ll_touxiang;


    private UserPresenter mUserPresenter;
    private CIPAccount account;
    private Unbinder unbinder;
    private BaseApplication mAPP;

    View    view;
    MineListAdapter mineListAdapter;
    ArrayList<MineInfo> mineList = new ArrayList<MineInfo>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAPP = (BaseApplication) getActivity().getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_mine1, container, false);
        unbinder = ButterKnife.bind(this, view);

        shuaxin();

        iv_shezhi.setOnClickListener(this);
        ll_touxiang.setOnClickListener(this);
        iv_xiaoxi.setOnClickListener(this);

        mineListAdapter = new MineListAdapter(getActivity(), mineList);
        gv_mine.setAdapter(mineListAdapter);

        gv_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastClick()) {
                    if ("我的信用报告".equals(mineList.get(position).getColumnName())) {
                        //区分用户是个人还是企业
                        String creditBody;
                        String code;
                        if ("1".equals(account.getUserType())) {
                            creditBody = "1";
                            code = account.getIdCard();
                        } else {
                            creditBody = "2";
                            code = account.getQiyeUscCode();
                        }
                        String xinYong = UrlUtil.refreshHtml(getActivity(), "xinyongbaogao-xiangqing.html") + "?creditBody=" + creditBody + "&code=" + code;
                        Intent intent = new Intent(getActivity(), CrossActivity.class);
                        intent.putExtra("extra_url", xinYong);
                        startActivity(intent);

                    } else if ("预约查询记录".equals(mineList.get(position).getColumnName())) {
                        Intent intent = new Intent(getActivity(), YuYueChaXunJiLuActivity.class);
                        startActivity(intent);

                    } else if ("异议申请记录".equals(mineList.get(position).getColumnName())) {
                        Intent intent = new Intent(getActivity(), YiYiShengQingJiLuActivity.class);
                        startActivity(intent);

                    } else if ("异议纠错记录".equals(mineList.get(position).getColumnName())) {
                        Intent intent = new Intent(getActivity(), YiYiJiuCuoJiLuActivity.class);
                        intent.putExtra("token", mAPP.getString("token"));
                        startActivity(intent);
                    }

                }
            }
        });

        return view;
    }

    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (account != null) {
                            getMineListSuccess();
                            getShuLiang();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
    }

    public void getMineListSuccess() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("parentColumnName", "我的信用");
        dataMap.put("sysFrom", "3");
        dataMap.put("userId", account.getUccpUserId());
        VolleyUtil.getInstance().sendPost(getActivity(), "b5a4ff2158384217be410540472195f2",
                dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag() && result.getRows() != null) {
                            String jsonstring = result.getRows();
                            mineList.clear();
                            mineList = new Gson().fromJson(jsonstring, new TypeToken<List<MineInfo>>() {
                            }.getType());
                            mineListAdapter.change(mineList);
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: ");
                    }


                });

    }

    public void initViews() {
        account = mUserPresenter.getUserInfo();
        if (account == null) {
            return;
        }

        tv_name.setText(account.getRealName());
        iv_shezhi.setTag(account.getAccount());

        if (mAPP.isCertify()) {
            tv_shiming.setText("已认证");
        } else {
            tv_shiming.setText("未认证");
        }

        if (!TextUtils.isEmpty(account.getPhone())) {
            String shoujihao = account.getPhone().substring(0, 3) + "****" + account.getPhone().substring(7, 11);
            tv_phone.setText(shoujihao);
        }
        GlideApp.with(getActivity()).load(account.getHeadImgUrl()).
                placeholder(R.mipmap.wodetouxiang).dontAnimate().into(iv_touxiang);
    }

    public void getShuLiang() {

        String jiguangId = JPushInterface.getRegistrationID(getActivity());
        if (jiguangId.isEmpty()) {
            JPushInterface.resumePush(getActivity());
            jiguangId = JPushInterface.getRegistrationID(getActivity());
        }

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uCenterId", account.getUccpUserId());//explain 用户Id
        dataMap.put("sid", jiguangId);//explain 手机Id推送id
        dataMap.put("isView", "0");
        VolleyUtil.getInstance().sendPost(getActivity(), "18fabc265f8c447082572c690f4490d8",
                dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag()) {
                            ArrayList<XiaoXiShuLiangInfo> xiaoXi = new Gson().fromJson(result.getRows(), new TypeToken<List<XiaoXiShuLiangInfo>>() {
                            }.getType());
                            if (xiaoXi == null || xiaoXi.isEmpty() || xiaoXi.get(0).getMsgCount() == 0) {
                                tv_red.setVisibility(View.GONE);
                            } else if (xiaoXi.get(0).getMsgCount() < 100) {
                                tv_red.setText(xiaoXi.get(0).getMsgCount() + "");
                                tv_red.setVisibility(View.VISIBLE);
                            } else {
                                tv_red.setText("99+");
                                tv_red.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("dcj", "onFailed: ");
                    }


                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shezhi:
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(getActivity(), SystemSetActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.iv_xiaoxi:
                if (Tools.isFastClick() && account != null) {
                    Intent intent = new Intent(getActivity(), XiaoXiActivity.class);
                    intent.putExtra("uccpUserId", account.getUccpUserId());
                    startActivity(intent);
                }
                break;

            case R.id.ll_touxiang:
                if (Tools.isFastClick() && account != null) {
                    Intent intent = new Intent(getActivity(), CrossActivity.class);
                    if ("1".equals(account.getUserType())) {
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/personal/homeIndex.html?token=" + mAPP.getString("token"));
                    } else {
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/legal/homeIndex.html?token=" + mAPP.getString("token"));
                    }
                    startActivityForResult(intent, 4097);

                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
        if (account != null && !TextUtils.isEmpty(account.getUserId())) {
            getMineListSuccess();
            getShuLiang();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4097) {
            mUserPresenter.setRefreshLisener(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefreshSuccess(String jsonUser) {
        initViews();
    }
}
