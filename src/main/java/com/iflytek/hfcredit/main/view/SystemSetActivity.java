/*
 * Settings screen. It shows the installed version and opens the account-security page, the feature
 * description, an update check and logout. The login state in BaseApplication decides whether the
 * logout button is shown and wired. The update check posts through VolleyUtil and parses a
 * BanBenGenXinInfo. It compares versions with isNewerVersion and then chains XinBanBenDialog into
 * DownLoadApkDialog. Logout is confirmed in MyChoiceDialog and posts the stored token. On success,
 * server refusal and network failure alike, it clears userId and token, writes the "shouye"
 * preference and returns to MainActivity.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.download.DownLoadApkDialog;
import com.iflytek.hfcredit.download.MyChoiceDialog;
import com.iflytek.hfcredit.download.XinBanBenDialog;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.hfcredit.main.bean.BanBenGenXinInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.HashMap;
import java.util.Map;

public class SystemSetActivity extends Activity implements View.OnClickListener{
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_banbenhao)
    TextView tv_banbenhao;
    @BindView(R.id.ll_zhyaq)
    LinearLayout ll_zhyaq;
    @BindView(R.id.ll_gnjs)
    LinearLayout ll_gnjs;
    @BindView(R.id.ll_jcgx)
    LinearLayout ll_jcgx;
    /**
     * Application object, cast to BaseApplication; it supplies the login state and the stored
     * token string used by several branches below.
     */
    private BaseApplication mAPP;

    @BindView(R.id.btn_submit)
    Button btn_submit;
    private UserPresenter mUserPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        BaseAppManager.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        // The cast requires the manifest's application class to be BaseApplication; otherwise it
        // throws ClassCastException.
        mAPP = (BaseApplication)getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(this);
        tv_banbenhao.setText("V"+Tools.getVersion(this));
        rl_back.setOnClickListener(this);
        ll_zhyaq.setOnClickListener(this);
        ll_gnjs.setOnClickListener(this);
        ll_jcgx.setOnClickListener(this);
        // When logged out, the button keeps its layout visibility and gets no listener, so the
        // btn_submit branch of onClick only runs for a logged-in user.
        if(mAPP.isLogin()){
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setOnClickListener(this);
        }
    }

    /**
     * Compares dot-separated numbers part by part, and missing parts count as 0: "1.10" vs "1.9"
     * gives 10 > 9, so true; "2.0" vs "2" is equal, so false.
     */
    private static boolean isNewerVersion(String latest, String current) {
        try {
            String[] l = latest.split("\\.");
            String[] c = current.split("\\.");
            for (int i = 0; i < Math.max(l.length, c.length); i++) {
                int lv = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
                int cv = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
                // The first differing part decides; if every part is equal, the result is false.
                if (lv != cv) return lv > cv;
            }
            return false;
        } catch (RuntimeException e) {
            // A part that is not a plain integer, such as "2-beta", throws NumberFormatException;
            // the fallback then reports newer whenever the two strings differ at all.
            return !current.equals(latest);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.rl_back){
            if (Tools.isFastClick()) {
                finish();
            }
        }else if (view.getId()==R.id.ll_zhyaq){
            if (Tools.isFastClick()) {
                // With no stored account nothing opens; user type "1" gets the personal page and
                // any other type the legal-entity page, both carrying the token from mAPP.
                CIPAccount account = mUserPresenter.getUserInfo();
                if(account != null){
                    Intent intent = new Intent(this, CrossActivity.class);
                    if ("1".equals(account.getUserType())){
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/personal/homeIndex.html?token="+mAPP.getString("token"));
                    }else {
                        intent.putExtra("extra_url", "https://sso.ahzwfw.gov.cn/uccp-user/resources/appSystem/legal/homeIndex.html?token="+mAPP.getString("token"));
                    }
                    startActivity(intent);
                }
            }
        }else if (view.getId()==R.id.ll_gnjs){
            if (Tools.isFastClick()) {
                Intent intent = new Intent(this, GongNengShuoMingActivity.class);
                startActivity(intent);
            }
        }else if (view.getId()==R.id.ll_jcgx){
            if (Tools.isFastClick()) {
                // The request sends no parameters; the service is selected only by the identifier
                // string.
                Map<String, String> dataMap = new HashMap<>();
                VolleyUtil.getInstance().sendPost(this, "7137324e3b14436883c058831ab51d70", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        // A false flag, null rows or onFailed all end without any message to the
                        // user.
                        if (result.isFlag()){
                            if (result.getRows() != null) {
                                String jsonstring = result.getRows();
                                BanBenGenXinInfo banBenGenXinInfo = new Gson().fromJson(jsonstring, BanBenGenXinInfo.class);
                                // 最新版本
                                String a = banBenGenXinInfo.getLatestVersion();
                                String b = Tools.getVersion(SystemSetActivity.this);
                                // Dot-separated numeric ordering. An installed version newer than
                                // the latest one does not show the update dialog.
                                if(isNewerVersion(a, b)){
                                    // The dialog is an anonymous subclass; its confirm button
                                    // opens DownLoadApkDialog with the APK URL from the same
                                    // response.
                                    XinBanBenDialog mc = new XinBanBenDialog (SystemSetActivity.this, "V"+banBenGenXinInfo.getLatestVersion(), "更新包大小："+banBenGenXinInfo.getAppSize(), banBenGenXinInfo.getDescription()) {
                                        @Override
                                        public void onokClick() {
                                            //弹出下载框
                                            DownLoadApkDialog mdl = new DownLoadApkDialog(  SystemSetActivity.this,banBenGenXinInfo.getApkUrl());
                                            mdl.show();
                                            // Both dialogs are made non-dismissable by outside
                                            // touches only after show.
                                            mdl.setCanceledOnTouchOutside(false);

                                        }
                                    };
                                    mc.show();
                                    mc.setCanceledOnTouchOutside(false);
                                }else {
                                    ToastUtil.showShort(SystemSetActivity.this, "当前已是最新版本");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {

                    }
                });

            }
        }else if (view.getId()==R.id.btn_submit){
            if (Tools.isFastClick()) {
                MyChoiceDialog mc = new MyChoiceDialog(SystemSetActivity.this, "您确定要退出当前账号吗?") {
                    @Override
                    public void onCancleClick() {

                    }
                    @Override
                    public void onOkClick() {
                        // 退出登录
                        Map<String, String> dataMap = new HashMap<>();
                        // The stored token is sent so the server side can end the session.
                        dataMap.put("token", mAPP.getString("token"));
                        VolleyUtil.getInstance().sendPost(SystemSetActivity.this, "d56e5952948f4d2fbc87d94e5964ac58", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                            @Override
                            public void onSuccess(SoapResult result) {
                                // Both branches do the same thing, so the local logout does not
                                // depend on the server's flag.
                                if (result.isFlag()) {
                                    mAPP.setString("userId", "");
                                    mAPP.setString("token", "");
                                    PreferencesUtils.putString(SystemSetActivity.this, "shouye", "shouye00");
                                    Intent intent = new Intent(SystemSetActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // finish removes the settings screen, so Back from
                                    // MainActivity does not return to it.
                                    finish();
                                }else {
                                    mAPP.setString("userId", "");
                                    mAPP.setString("token", "");
                                    PreferencesUtils.putString(SystemSetActivity.this, "shouye", "shouye00");
                                    Intent intent = new Intent(SystemSetActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailed(SoapResult result) {

                                // A failed request also clears the local session, so the user is
                                // logged out even without a server reply.
                                mAPP.setString("userId", "");
                                mAPP.setString("token", "");
                                PreferencesUtils.putString(SystemSetActivity.this, "shouye", "shouye00");
                                Intent intent = new Intent(SystemSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                };


                mc.show();
                mc.setCanceledOnTouchOutside(false);
            }
        }
    }
}
