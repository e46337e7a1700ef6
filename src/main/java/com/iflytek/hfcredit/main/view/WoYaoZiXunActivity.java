/*
 * A form screen that collects a name, phone, email, address, title and body text plus up to five
 * uploaded attachments, validates them and posts them to a remote endpoint through VolleyUtil.
 * Attachments follow one path: tapping tv_add opens a system file chooser, and onActivityResult
 * resolves the file's path and size on a background thread and Base64-encodes it. Back on the UI
 * thread, getfujianList uploads the file and appends the returned id and name to woYaoZiXunList,
 * the list shown by the adapter. A WoYaoZiXunEvent with tab 1 removes an entry by index. On
 * submit, onClick copies and checks the fields, then getTiJiao joins the attachment ids and sends
 * everything with the type code chosen in onCreate.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.Keyboard.SoftKeyBoardListener;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.WoYaoZiXunAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.CommUtil;
import com.iflytek.hfcredit.common.FileUtil;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.eventBus.WoYaoZiXunEvent;
import com.iflytek.hfcredit.fujian.FileSizeUtil;
import com.iflytek.hfcredit.fujian.OpenFuJian;
import com.iflytek.hfcredit.main.bean.WoYaoZiXunInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我要咨询界面
 */
public class WoYaoZiXunActivity extends Activity implements View.OnClickListener {

    /**
     * onClick copies the form values from the EditTexts into these fields just before getTiJiao
     * reads them; after onCreate, type holds "01" or "02", and getTiJiao rebuilds fujianid on each
     * submit.
     */
    String xm,sjhm,dzyx,dz,biaoti,neirong,fujianid,type;
    private CIPAccount account;
    private UserPresenter mUserPresenter;
    private BaseApplication mAPP;
    /**
     * 选择文件所用的requestCode
     */
    private static final int REQUEST_CODE = 8090;
    /**
     * ButterKnife.bind in onCreate assigns these views, so they are null before that call and
     * again after unbind.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;
    @BindView(R.id.lv_woyaozixun)
    MyListView lv_woyaozixun;
    @BindView(R.id.et_xm)
    EditText et_xm;
    @BindView(R.id.et_sjhm)
    EditText et_sjhm;
    @BindView(R.id.et_dzyx)
    EditText et_dzyx;
    @BindView(R.id.et_dz)
    EditText et_dz;
    @BindView(R.id.et_biaoti)
    EditText et_biaoti;
    @BindView(R.id.et_neirong)
    EditText et_neirong;
    /**
     * Holds the attachments already uploaded, in upload order. The adapter reads this same list,
     * so every add or remove must be followed by notifyDataSetChanged. tv_add stops new picks once
     * it holds 5 entries.
     */
    ArrayList<WoYaoZiXunInfo> woYaoZiXunList=new ArrayList<>();
    WoYaoZiXunAdapter woYaoZiXunAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_woyaozixun);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        BaseAppManager.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so the bus holds no reference to the
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        mUserPresenter=UserPresenter.getInstance(this);
        account=mUserPresenter.getUserInfo();
        mAPP= (BaseApplication) getApplicationContext();
        // The extra maps to a two-digit code: exactly "咨询" gives "01", and anything else gives
        // "02", including a missing extra, since the constant-first equals accepts null.
        type=getIntent().getStringExtra("type");
        if (("咨询").equals(type)) {
            type="01";
        }else{
            type="02";
        }
        rl_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);
        // A logged-in account with user type "1" fills name and phone, and the two fields become
        // unfocusable so they can't be edited; onClick skips their validation under the same
        // condition.
        if (mAPP.isLogin()&&"1".equals(account.getUserType())){
            et_xm.setFocusable(false);
            et_sjhm.setFocusable(false);
            xm=account.getAccount();
            sjhm=account.getPhone();
            et_xm.setText(xm);
            et_sjhm.setText(sjhm);
        }
        // The adapter shares woYaoZiXunList rather than a copy of it, so changes to the list show
        // up after a notify.
        woYaoZiXunAdapter=new WoYaoZiXunAdapter(this,woYaoZiXunList,1);
        lv_woyaozixun.setAdapter(woYaoZiXunAdapter);
        // The submit button is hidden while the soft keyboard is shown and restored when it hides.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                btn_tijiao.setVisibility(View.GONE);
            }
            @Override
            public void keyBoardHide(int height) {
                btn_tijiao.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(WoYaoZiXunEvent event){
        if (event.tab==1) {
            int position = event.count;
            woYaoZiXunList.remove(position);
            woYaoZiXunAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 单个文件上传
     */
    public void getfujianList(String strImage,String path){
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("fileBase64",strImage);
        dataMap.put("fileName",path);
        VolleyUtil.getInstance().sendPost(WoYaoZiXunActivity.this, "3aefdba27a9041ad8c314f1cf3cb6604", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()&&result.getRows()!=null){
                    String jsonstring=result.getRows();
                    WoYaoZiXunInfo baseRequset=new Gson().fromJson(jsonstring,WoYaoZiXunInfo.class);
                    WoYaoZiXunInfo woYaoZiXunInfo=new WoYaoZiXunInfo();
                    woYaoZiXunInfo.setId(baseRequset.getId());
                    woYaoZiXunInfo.setName(baseRequset.getName());
                    woYaoZiXunList.add(woYaoZiXunInfo);
                    woYaoZiXunAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"附件上传成功!");
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e("WoYaoZiXunActivity", "onFailed: ");
                ToastUtil.showShort(WoYaoZiXunActivity.this,"附件上传失败!");
            }
        });
    }
    /**
     * 提交
     */
    public void getTiJiao(){
        if (woYaoZiXunList.size()!=0){
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<woYaoZiXunList.size();i++){
                stringBuffer.append(woYaoZiXunList.get(i).getId()+",");
            }
            fujianid=stringBuffer.toString();
            fujianid=fujianid.substring(0,fujianid.length()-1);
        }else{
            fujianid="";
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("attachmentIds",fujianid);
        dataMap.put("content",neirong);
        dataMap.put("title",biaoti);
        dataMap.put("email",dzyx);
        dataMap.put("address",dz);
        dataMap.put("phone",sjhm);
        dataMap.put("name",xm);
        dataMap.put("type",type);
        VolleyUtil.getInstance().sendPost(WoYaoZiXunActivity.this, "fd9f4adecd1e4c27bca8b2485ed2de2f", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()){
                    // The screen closes only when the server sets the flag; otherwise it stays
                    // open with no message.
                    WoYaoZiXunActivity.this.finish();
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"提交成功!");
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                ToastUtil.showShort(WoYaoZiXunActivity.this,"提交失败!");
            }
        });
    }
    /**
     * 选择上传文件
     */
    public void selectUploadFile(){
        // Wraps OpenFuJian's content-picking intent in a chooser; if no app can handle it, the
        // exception is swallowed and nothing happens.
        Intent intent =Intent.createChooser(OpenFuJian.createGetContentIntent(),"选择文件");
        try{
            startActivityForResult(intent,REQUEST_CODE);
        }catch(ActivityNotFoundException ex){
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE){
            if(resultCode == -1){
                if(data != null) {
                    final Uri uri = data.getData();
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String path = FileUtil.getPathUpward(WoYaoZiXunActivity.this, uri);
                                // A path with no dot, and so no file extension, is rejected the
                                // same way as an empty path.
                                if (TextUtils.isEmpty(path)
                                        || !path.contains(".")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(
                                                    WoYaoZiXunActivity.this,
                                                    "请选择正确的文件格式");
                                        }
                                    });
                                } else {
                                    // 文件大小，单位MB
                                    double mbSize = FileSizeUtil.getFileOrFilesSize(path, 3);
                                    // Files of 10.0 MB or more are rejected; written as a negated
                                    // less-than, the test also rejects a NaN size.
                                    if (!(mbSize < 10.0)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showShort(
                                                        WoYaoZiXunActivity.this,
                                                        "附件大小不能超过10M");
                                            }
                                        });
                                    } else {
                                        final String base64 = Base64.encodeToString(OpenFuJian.getBytes(path),Base64.DEFAULT);
                                        // An empty encoding is treated as an unreadable file and
                                        // gets the same message as a bad format.
                                        if (!TextUtils.isEmpty(base64)){
                                            int index = path.lastIndexOf("/");
                                            // Only the last path segment is sent as the file name:
                                            // "/sdcard/Download/a.pdf" gives "a.pdf". With no
                                            // slash, lastIndexOf returns -1 and the whole path is
                                            // kept.
                                            final String path2 = path.substring(index+1, path.length());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getfujianList(base64,path2);
                                                }
                                            });
                                        }else{
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showShort(WoYaoZiXunActivity.this,"请选择正确的文件格式");
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }).start();
                    }catch (Exception e){
                        ToastUtil.showShort(this,"选择上传文件失败!");
                    }
                }
            }
        }
        // super runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        // Each branch acts only when Tools.isFastClick returns true.
        if (v.getId()==R.id.rl_back){
            if(Tools.isFastClick()){
                finish();
            }
        }else if (v.getId()==R.id.tv_add){
            if(Tools.isFastClick()){
                // The cap is checked before the chooser opens, so with 5 attachments no further
                // file can be picked; uploads still in flight are not counted.
                if (woYaoZiXunList.size()>=5){
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"最多上传5个附件");
                    return;
                }
                selectUploadFile();
            }
        }else if (v.getId()==R.id.btn_tijiao){
            if(Tools.isFastClick()){
                // All six values are trimmed first, so input made only of spaces counts as empty
                // in the checks below.
                xm=et_xm.getText().toString().trim();
                sjhm=et_sjhm.getText().toString().trim();
                dzyx=et_dzyx.getText().toString().trim();
                dz=et_dz.getText().toString().trim();
                biaoti=et_biaoti.getText().toString().trim();
                neirong=et_neirong.getText().toString().trim();
                // Name and phone are checked only when they were not filled from the account in
                // onCreate: name must be non-empty and at most 8 characters, and phone must pass
                // CommUtil.isMobilePhone.
                if (!mAPP.isLogin()||!"1".equals(account.getUserType())){
                    if (TextUtils.isEmpty(xm)){
                        ToastUtil.showShort(WoYaoZiXunActivity.this,"姓名不能为空");
                        return;
                    }else if (xm.length()>8){
                        ToastUtil.showShort(WoYaoZiXunActivity.this,"姓名不能超过8个汉字");
                        return;
                    }else if (TextUtils.isEmpty(sjhm)){
                        ToastUtil.showShort(WoYaoZiXunActivity.this,"手机号码不能为空");
                        return;
                    }else if (!(CommUtil.isMobilePhone(sjhm))){
                        ToastUtil.showShort(WoYaoZiXunActivity.this,"手机号码输入有误");
                        return;
                    }
                }
                // Email and address are optional and checked only when non-empty; the address may
                // be up to 50 characters.
                if (!TextUtils.isEmpty(dzyx)){
                    if (!CommUtil.checkEmail(dzyx)){
                        ToastUtil.showShort(WoYaoZiXunActivity.this,"电子邮箱输入有误");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(dz)){
                    if (dz.length()>50){
                        ToastUtil.showShort(WoYaoZiXunActivity.this,"地址不能超过50个汉字");
                        return;
                    }
                }
                // Title is required and at most 50 characters; content is required and at most
                // 500. String.length counts UTF-16 units, so each common Chinese character counts
                // as one.
                if (TextUtils.isEmpty(biaoti)){
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"标题不能为空");
                    return;
                }else if (biaoti.length()>50){
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"标题不能超过50个汉字");
                    return;
                }
                if (TextUtils.isEmpty(neirong)){
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"内容不能为空");
                    return;
                }else if (neirong.length()>500){
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"内容不能超过500个汉字");
                    return;
                }
                // Repeats the attachment cap as a final check before sending; the check at tv_add
                // normally keeps the list at 5 or fewer.
                if (woYaoZiXunList.size()>5){
                    ToastUtil.showShort(WoYaoZiXunActivity.this,"附件数量请勿超过5个");
                    return;
                }
                getTiJiao();
            }
        }
    }
}
