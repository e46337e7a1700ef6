/*
 * Shows the signed-in account's profile (real name, account, user ID, masked phone and avatar) and
 * opens settings or web profile pages from it. Account data comes from UserPresenter's getUserInfo
 * in initViews, which runs when the view is created, when the fragment is shown again, and when
 * the presenter reports a refresh. After a web page started with request code 0x1001 returns, the
 * fragment registers itself as the presenter's refresh listener so that the next refresh redraws
 * the profile.
 */
package com.iflytek.hfcredit.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.GlideApp;
import com.iflytek.hfcredit.common.RoundImageView;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.model.IUserModelImpl;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.iflytek.hfcredit.main.view.SystemSetActivity;

public class MineFragment extends Fragment implements View.OnClickListener, IUserModelImpl.RefreshLisener {

    View view;
    @BindView(R.id.iv_xiaoxi)
    ImageView iv_xiaoxi;
    @BindView(R.id.iv_shezhi)
    ImageView iv_shezhi;
    @BindView(R.id.iv_touxiang)
    RoundImageView iv_touxiang;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_yonghuming)
    TextView tv_yonghuming;
    @BindView(R.id.ll_touxiang)
    LinearLayout ll_touxiang;
    @BindView(R.id.ll_shimingrenzheng)
    LinearLayout ll_shimingrenzheng;//实名认证
    @BindView(R.id.tv_shimingrenzheng)
    TextView tv_shimingrenzheng;//实名认证 or否
    @BindView(R.id.tv_yonghuID)
    TextView tv_yonghuID;
    @BindView(R.id.tv_shoujihao)
    TextView tv_shoujihao;
    private BaseApplication mAPP;
    private UserPresenter mUserPresenter;
    private CIPAccount account;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are set here, before onCreateView, because initViews and the click handlers read
        // mAPP and mUserPresenter.
        mAPP = (BaseApplication) getActivity().getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_mine, container, false);
        // Binding must come before the listeners are set, because the bound fields are null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        iv_shezhi.setOnClickListener(this);
        ll_touxiang.setOnClickListener(this);
        ll_shimingrenzheng.setOnClickListener(this);
        initViews();
        return view;
    }

    public void initViews() {
        account = mUserPresenter.getUserInfo();
        // With no account, the views keep their layout defaults and the click handlers that check
        // account do nothing.
        if (account == null) {
            return;
        }
        tv_name.setText(account.getRealName());
        iv_shezhi.setTag(account.getAccount());
        tv_yonghuID.setText(account.getUserId());
        tv_yonghuming.setText(account.getAccount());
        if (!TextUtils.isEmpty(account.getPhone())) {
            // Keeps the first three characters and the eighth to eleventh, so 12345678901 becomes
            // 123****8901; this relies on the phone having at least 11 characters.
            String shoujihao = account.getPhone().substring(0, 3) + "****" + account.getPhone().substring(7, 11);
            tv_shoujihao.setText(shoujihao);
        }

        // The placeholder image shows until the avatar from the head image URL loads.
        GlideApp.with(getActivity()).load(account.getHeadImgUrl()).placeholder(R.mipmap.mtouxiang).dontAnimate().into(iv_touxiang);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shezhi:
                // Settings opens only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(getActivity(), SystemSetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_touxiang:
                if (!Tools.isFastClick()) {
                    return;
                }
                if (account != null) {
                    Intent intent = new Intent(getActivity(), CrossActivity.class);
                    // User type "1" selects the personal home page, and any other value selects
                    // the legal page; the stored token is appended to the URL.
                    if ("1".equals(account.getUserType())) {
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/personal/homeIndex.html?token=" + mAPP.getString("token"));
                    } else {
                        intent.putExtra("extra_url",  "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/legal/homeIndex.html?token=" + mAPP.getString("token"));
                    }
                    // onActivityResult looks for request code 0x1001 before it registers the
                    // refresh listener.
                    startActivityForResult(intent, 0x1001);
                }
                break;
            case R.id.ll_shimingrenzheng:
                if (account != null) {
                    Intent intent = new Intent(getActivity(), CrossActivity.class);
                    if ("1".equals(account.getUserType())) { //个人用户
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/personal/realAuthent.html?token=" + mAPP.getString("token"));
                    } else {
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/legal/realAuthent.html?token=" + mAPP.getString("token"));
                    }
                    startActivityForResult(intent, 0x1001);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the account each time the fragment becomes visible again, as happens when
        // fragments are switched with show and hide.
        if (!hidden) {
            initViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x1001) {
            // Only results for this fragment's web page requests register it as listener, after
            // which the presenter can call onRefreshSuccess.
            mUserPresenter.setRefreshLisener(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefreshSuccess(String jsonUser) {
        // The JSON argument is not used; the account is read again from the presenter.
        initViews();
    }
}
