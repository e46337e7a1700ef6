/*
 * Runs a form for filing a correction request about one credit subject's record, with two lists of
 * uploaded attachments. onCreate parses the "parms" JSON extra into four read-only subject fields.
 * It takes the applicant's name, code and phone from the stored account when logged in, and
 * otherwise leaves them to the form. Picking a file opens a chooser; onActivityResult reads and
 * Base64-encodes the file on a worker thread, then getfujianList uploads it on the main thread.
 * The returned id and name go into the list chosen by fujianChoose, and EventBus events remove
 * entries from either list. A submit click validates the string fields shared across these methods
 * and calls getTiJiao, which joins the attachment ids and posts everything.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.Keyboard.SoftKeyBoardListener;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.WoYaoZiXunAdapter;
import com.iflytek.hfcredit.adapter.WoYaoZiXunAdapter2;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.CommUtil;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.eventBus.WoYaoZiXunEvent;
import com.iflytek.hfcredit.fujian.FileSizeUtil;
import com.iflytek.hfcredit.fujian.FileUtils;
import com.iflytek.hfcredit.fujian.OpenFuJian;
import com.iflytek.hfcredit.main.bean.WoYaoZiXunInfo;
import com.iflytek.hfcredit.main.bean.YiYiJiuCuoParmsInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick serves the four views registered in onCreate and tells them apart by view id.
 */
public class YiYiJiuCuoActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_tou)
    LinearLayout ll_tou;
    @BindView(R.id.et_mc)
    EditText et_mc;
    @BindView(R.id.et_dm)
    EditText et_dm;
    @BindView(R.id.ll_mc)
    LinearLayout ll_mc;
    @BindView(R.id.ll_dm)
    LinearLayout ll_dm;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.ll_email)
    LinearLayout ll_email;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_ztmc)
    EditText et_ztmc;
    @BindView(R.id.et_ztdm)
    EditText et_ztdm;
    @BindView(R.id.et_sjly)
    EditText et_sjly;
    @BindView(R.id.et_sjlx)
    EditText et_sjlx;
    @BindView(R.id.et_neirong)
    EditText et_neirong;

    @BindView(R.id.tv_add1)
    TextView tv_add1;
    @BindView(R.id.lv_yiyijiucuo1)
    MyListView lv_yiyijiucuo1;
    /**
     * Adapter over yiYiJiuCuoList1, built in onCreate with the value 3; onEventMainThread removes
     * from this list when an event carries tab 3.
     */
    WoYaoZiXunAdapter woYaoZiXunAdapter1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_add2)
    TextView tv_add2;
    @BindView(R.id.lv_yiyijiucuo2)
    MyListView lv_yiyijiucuo2;
    /**
     * Adapter over yiYiJiuCuoList2; removals for this list arrive as events with tab 4.
     */
    WoYaoZiXunAdapter2 woYaoZiXunAdapter2;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;
    //请求打开文件管理器
    private static final int REQUEST_CODE = 8090;
    /**
     * Read once in onCreate; its fields are used only when mAPP.isLogin() is true.
     */
    private CIPAccount account;
    private UserPresenter mUserPresenter;
    private BaseApplication mAPP;
    /**
     * Set to "1" when logged in at creation and to "0" otherwise, then sent unchanged as the
     * "flag" request value.
     */
    String flag;
    /**
     * Applicant name and code: filled from the account in onCreate when logged in, or from et_mc
     * and et_dm at submit when not.
     */
    String mc;
    String dm;
    String phone;
    /**
     * Starts as "" because only the not-logged-in submit path reads et_email, so a logged-in
     * submit sends an empty string rather than null.
     */
    String email = "";
    /**
     * Subject name, code, data source and data type all come from the intent JSON; their fields
     * are non-focusable, so the user cannot change them.
     */
    String ztmc;
    String ztdm;
    String sjly;
    String sjlx;
    /**
     * Re-read from et_neirong on every submit click before validation.
     */
    String neirong;
    /**
     * Comma-joined attachment ids, rebuilt on each getTiJiao call from the current lists.
     */
    String fujianid1;
    String fujianid2;
    /**
     * Set to 1 or 2 just before the chooser opens; getfujianList captures it, and any value other
     * than 1 sends the upload to list 2.
     */
    int fujianChoose;
    /**
     * Holds uploaded attachments as id and name only; onClick stops adding once a list reaches 10
     * entries.
     */
    ArrayList<WoYaoZiXunInfo> yiYiJiuCuoList1 = new ArrayList<>();
    ArrayList<WoYaoZiXunInfo> yiYiJiuCuoList2 = new ArrayList<>();
    /**
     * Filled only when the data source is "1"; for any other source these stay "" in the request.
     */
    String recordId = "";
    String englishName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解决键盘弹出挤压界面导致的错位问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_yiyijiucuo);
        // Must run before any bound field is touched, because the @BindView fields are null until
        // then.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        BaseAppManager.getInstance().addActivity(this);

        // 获取主体信息参数
        String parms = getIntent().getStringExtra("parms");

        // Gson maps the extra onto YiYiJiuCuoParmsInfo; the four values read next fill the
        // read-only fields and are echoed back on submit.
        YiYiJiuCuoParmsInfo info = new Gson().fromJson(parms, YiYiJiuCuoParmsInfo.class);
        ztmc = info.getCreditBodyName();
        ztdm = info.getCreditBodyCode();
        sjly = info.getDataSrc();
        sjlx = info.getDataTypeCode();
        mUserPresenter = UserPresenter.getInstance(this);
        account = mUserPresenter.getUserInfo();
        mAPP = (BaseApplication) getApplicationContext();

        // 注册eventbus
        EventBus.getDefault().register(this);
        rl_back.setOnClickListener(this);
        tv_add1.setOnClickListener(this);
        tv_add2.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);
        //设置主体名称输入框不可编辑
        et_ztmc.setFocusable(false);
        et_ztdm.setFocusable(false);
        et_sjly.setFocusable(false);
        et_sjlx.setFocusable(false);
        //如果是登录了，从本地拿到数据
        if (mAPP.isLogin()) {
            flag = "1";
            if ("1".equals(account.getUserType())) {
                mc = account.getRealName();
                dm = account.getIdCard();
            } else {
                mc = account.getQiyeName();
                dm = account.getQiyeUscCode();
            }
            phone = account.getPhone();
            if (TextUtils.isEmpty(phone)) {
                ll_mc.setVisibility(View.GONE);
                ll_dm.setVisibility(View.GONE);
                ll_email.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                ll_tou.setVisibility(View.VISIBLE);
            } else {
                ll_tou.setVisibility(View.GONE);
            }
        } else {
            ll_tou.setVisibility(View.VISIBLE);
            flag = "0";
        }

        et_ztmc.setText(ztmc);
        et_ztdm.setText(ztdm);
        // Source "1" gets the first label and also copies recordId and englishName; any other
        // value, null included, gets the second label.
        if ("1".equals(sjly)) {
            et_sjly.setText("重点人群");
            recordId = info.getRecordId();
            englishName = info.getEnglishName();
        } else {
            et_sjly.setText("企业公开信息");
        }
        // Types "1" to "6" each map to a label; any other value leaves the field empty, though the
        // raw code is still sent.
        if ("1".equals(sjlx)) {
            et_sjlx.setText("基本信息");
        } else if ("2".equals(sjlx)) {
            et_sjlx.setText("行政许可");
        } else if ("3".equals(sjlx)) {
            et_sjlx.setText("行政处罚");
        } else if ("4".equals(sjlx)) {
            et_sjlx.setText("红名单");
        } else if ("5".equals(sjlx)) {
            et_sjlx.setText("黑名单");
        } else if ("6".equals(sjlx)) {
            et_sjlx.setText("信用承诺");
        }

        // Each adapter shares its list instance with the activity, so changing a list and then
        // calling notifyDataSetChanged is enough to refresh the view.
        woYaoZiXunAdapter1 = new WoYaoZiXunAdapter(this, yiYiJiuCuoList1, 3);
        lv_yiyijiucuo1.setAdapter(woYaoZiXunAdapter1);

        woYaoZiXunAdapter2 = new WoYaoZiXunAdapter2(this, yiYiJiuCuoList2);
        lv_yiyijiucuo2.setAdapter(woYaoZiXunAdapter2);

        // 键盘弹出时隐藏提交按钮，收起时再显示
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        btn_tijiao.setVisibility(View.GONE);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        btn_tijiao.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus刷新界面
     */
    @Subscribe
    public void onEventMainThread(WoYaoZiXunEvent event) {
        // event.count is used as the index to remove, so it must lie within the chosen list's
        // size; tab values other than 3 and 4 are ignored.
        int tab = event.tab;
        int position = event.count;
        // For example, tab 3 with count 0 removes the first authentication attachment, and the
        // adapter redraws the shorter list.
        if (tab == 3) {
            yiYiJiuCuoList1.remove(position);
            woYaoZiXunAdapter1.notifyDataSetChanged();
        } else if (tab == 4) {
            yiYiJiuCuoList2.remove(position);
            woYaoZiXunAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * 上传附件
     */
    public void getfujianList(String strImage, String path) {
        // The caller passes only the last path segment as fileName, so the server receives e.g.
        // "report.pdf" rather than the full path.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("fileBase64", strImage);
        dataMap.put("fileName", path);
        final int choose = fujianChoose;
        VolleyUtil.getInstance().sendPost(this,
                "57dbe1779395485e9cbb364ec6946db6",
                dataMap,
                true,
                true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        // When the flag is false or rows is null, nothing is added and no toast
                        // appears, so the user gets no feedback.
                        if (result.isFlag() && result.getRows() != null) {
                            String jsonstring = result.getRows();
                            // rows is a JSON object; only its id and name are copied into a fresh
                            // entry, and the id is what getTiJiao later joins.
                            WoYaoZiXunInfo baseRequset = new Gson().fromJson(jsonstring, WoYaoZiXunInfo.class);
                            if (choose == 1) {
                                WoYaoZiXunInfo info = new WoYaoZiXunInfo();
                                // fujianChoose is read when the request is sent, so the file lands
                                // in the list that was picked for this upload.
                                info.setId(baseRequset.getId());
                                info.setName(baseRequset.getName());
                                yiYiJiuCuoList1.add(info);
                                woYaoZiXunAdapter1.notifyDataSetChanged();
                            } else {
                                WoYaoZiXunInfo info = new WoYaoZiXunInfo();
                                info.setId(baseRequset.getId());
                                info.setName(baseRequset.getName());
                                yiYiJiuCuoList2.add(info);
                                woYaoZiXunAdapter2.notifyDataSetChanged();
                            }
                            ToastUtil.showShort(YiYiJiuCuoActivity.this, "附件上传成功!");
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        // Failure is logged with an empty message, so the toast is the only hint
                        // of which upload failed.
                        Log.e("dcj", "onFailed: ");
                        ToastUtil.showShort(YiYiJiuCuoActivity.this, "附件上传失败!");
                    }
                });
    }


    /**
     * 提交
     */
    public void getTiJiao() {
        // Joins ids with commas and then drops the trailing one: ids "a" and "b" give "a,b," and
        // then "a,b". The empty-list branch is needed because substring(0, -1) would throw on "".
        if (yiYiJiuCuoList1.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < yiYiJiuCuoList1.size(); i++) {
                stringBuffer.append(yiYiJiuCuoList1.get(i).getId() + ",");
            }
            fujianid1 = stringBuffer.toString();
            fujianid1 = fujianid1.substring(0, fujianid1.length() - 1);
        } else {
            fujianid1 = "";
        }
        if (yiYiJiuCuoList2.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < yiYiJiuCuoList2.size(); i++) {
                stringBuffer.append(yiYiJiuCuoList2.get(i).getId() + ",");
            }
            fujianid2 = stringBuffer.toString();
            fujianid2 = fujianid2.substring(0, fujianid2.length() - 1);
        } else {
            fujianid2 = "";
        }
        // sjly is sent twice, as dataSrc and as creditBodyType; mc, dm, phone and email hold
        // whichever values the login branch of onClick or onCreate set.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("creditBodyName", ztmc);
        dataMap.put("creditBodyCode", ztdm);
        dataMap.put("dataSrc", sjly);
        dataMap.put("dataTypeCode", sjlx);
        dataMap.put("applyUserName", mc);
        dataMap.put("applyUserPhone", phone);
        dataMap.put("contentDesc", neirong);
        dataMap.put("applyUserSfz", dm);
        dataMap.put("applyEmail", email);
        dataMap.put("creditBodyType", sjly);
        dataMap.put("authenticationAttachments", fujianid1);
        dataMap.put("evidenceAttachments", fujianid2);
        // The token is read from the application at send time rather than cached at creation.
        dataMap.put("token", mAPP.getString("token"));
        dataMap.put("flag", flag);
        dataMap.put("recordId", recordId);
        dataMap.put("englishName", englishName);
        dataMap.put("correctSrc", "信用网站");
        VolleyUtil.getInstance().sendPost(this,
                "22800a70d82242c89a780452b9e74e63",
                dataMap,
                true,
                true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        // When the flag is false, the activity stays open with no message.
                        if (result.isFlag()) {
                            // The toast still shows after finish() because it is raised during the
                            // same callback.
                            finish();
                            ToastUtil.showShort(YiYiJiuCuoActivity.this, "提交成功!");
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        ToastUtil.showShort(YiYiJiuCuoActivity.this, "提交失败!");
                    }
                });
    }

    /**
     * 选择上传文件
     */
    public void selectUploadFile() {
        // Wraps the content-picking intent from OpenFuJian in a system chooser; the result comes
        // back to onActivityResult under REQUEST_CODE.
        Intent intent = Intent.createChooser(OpenFuJian.createGetContentIntent(), "选择文件");
        try {
            // When no app can handle the chooser, the exception is caught and the tap has no
            // visible effect.
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_CODE are handled here, but super is called for every result.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                final Uri uri = data.getData();
                try {
                    //开子线程处理耗时的界面
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String path = FileUtils.getPath(YiYiJiuCuoActivity.this, uri);
                            // The path must contain a dot, so "/sdcard/a.pdf" passes while
                            // "/sdcard/readme" gets the format toast.
                            if (!TextUtils.isEmpty(path) && path.contains(".")) {
                                // 文件大小，单位MB
                                double fileSize = FileSizeUtil.getFileOrFilesSize(path, 3);
                                if (fileSize < 10) {
                                    // The whole file is read into memory and encoded;
                                    // Base64.DEFAULT adds about a third in size plus line breaks,
                                    // so a file just under 10 MB yields a string of over 13 MB.
                                    final String base64 = Base64.encodeToString(OpenFuJian.getBytes(path), Base64.DEFAULT);
                                    if (!TextUtils.isEmpty(base64)) {
                                        //获取绝对路径的最后的斜杠位置
                                        int xie = path.lastIndexOf("/");
                                        final String path2 = path.substring(xie + 1, path.length());
                                        //在主线程处理文件上传
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getfujianList(base64, path2);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showShort(YiYiJiuCuoActivity.this, "请选择正确的文件格式");
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(YiYiJiuCuoActivity.this, "附件大小不能超过10M");
                                        }
                                    });
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort(YiYiJiuCuoActivity.this, "请选择正确的文件格式");
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // Catches only failures in creating or starting the thread; exceptions thrown
                    // inside run() are not handled here.
                    ToastUtil.showShort(this, "选择上传文件失败!");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Each branch acts only when Tools.isFastClick() returns true, so repeated taps are
        // handled the same way for every button.
        if (v.getId() == R.id.rl_back) {
            //退出按钮
            if (Tools.isFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.tv_add1) {
            //添加认证附件按钮
            if (Tools.isFastClick()) {
                // The limit counts finished uploads already in the list, checked before the
                // chooser opens.
                if (yiYiJiuCuoList1.size() >= 10) {
                    ToastUtil.showShort(this, "最多上传10个附件");
                } else {
                    fujianChoose = 1;
                    selectUploadFile();
                }
            }
        } else if (v.getId() == R.id.tv_add2) {
            //添加佐证附件按钮
            if (Tools.isFastClick()) {
                if (yiYiJiuCuoList2.size() >= 10) {
                    ToastUtil.showShort(this, "最多上传10个附件");
                } else {
                    fujianChoose = 2;
                    selectUploadFile();
                }
            }
        } else if (v.getId() == R.id.btn_tijiao) {
            //提交按钮
            if (Tools.isFastClick()) {
                // Content is read in both login states, because the shared checks further down
                // validate it.
                neirong = et_neirong.getText().toString().trim();
                // The not-logged-in checks run in order and stop at the first failure. For
                // example, a 51-character name gets the length toast before the code is checked.
                if (mAPP.isLogin() == false) {
                    // 未登录时
                    mc = et_mc.getText().toString().trim();
                    dm = et_dm.getText().toString().trim();
                    phone = et_phone.getText().toString().trim();
                    email = et_email.getText().toString().trim();
                    if (TextUtils.isEmpty(mc)) {
                        ToastUtil.showShort(this, "名称不能为空");
                        return;
                    } else if (mc.length() > 50) {
                        ToastUtil.showShort(this, "名称不能超过50个汉字");
                        return;
                    } else if (TextUtils.isEmpty(dm)) {
                        ToastUtil.showShort(this, "代码不能为空");
                        return;
                    } else if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showShort(this, "手机号码不能为空");
                        return;
                    } else if (!CommUtil.isMobilePhone(phone)) {
                        ToastUtil.showShort(this, "手机号码输入有误");
                        return;
                    } else if (TextUtils.isEmpty(email)) {
                        ToastUtil.showShort(this, "电子邮箱不能为空");
                        return;
                    } else if (!CommUtil.checkEmail(email)) {
                        ToastUtil.showShort(this, "电子邮箱输入有误");
                        return;
                    }
                } else {
                    // A logged-in account without a phone takes the phone from et_phone; one with
                    // a phone keeps the values set in onCreate and skips these checks.
                    if (TextUtils.isEmpty(account.getPhone())) {
                        phone = et_phone.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtil.showShort(this, "手机号码不能为空");
                            return;
                        } else if (!CommUtil.isMobilePhone(phone)) {
                            ToastUtil.showShort(this, "手机号码输入有误");
                            return;
                        }
                    }
                }
                // The subject fields come only from the intent, so an empty one here means the
                // caller passed none.
                if (TextUtils.isEmpty(ztmc)) {
                    ToastUtil.showShort(this, "主体名称不能为空");
                    return;
                } else if (TextUtils.isEmpty(ztdm)) {
                    ToastUtil.showShort(this, "主体代码不能为空");
                    return;
                } else if (TextUtils.isEmpty(sjlx)) {
                    ToastUtil.showShort(this, "数据类型不能为空");
                    return;
                } else if (TextUtils.isEmpty(sjly)) {
                    ToastUtil.showShort(this, "数据来源不能为空");
                    return;
                } else if (TextUtils.isEmpty(neirong)) {
                    ToastUtil.showShort(this, "内容不能为空");
                    return;
                } else if (neirong.length() > 500) {
                    ToastUtil.showShort(this, "内容不能超过500个汉字");
                    return;
                } else if (yiYiJiuCuoList1.size() == 0) {
                    ToastUtil.showShort(this, "认证附件必填");
                    return;
                } else if (yiYiJiuCuoList1.size() > 10) {
                    ToastUtil.showShort(this, "认证附件数量不超过10个");
                    return;
                } else if (yiYiJiuCuoList2.size() > 10) {
                    ToastUtil.showShort(this, "佐证附件数量不超过10个");
                    return;
                } else {
                    //请求提交
                    getTiJiao();
                }
            }
        }
    }
}
