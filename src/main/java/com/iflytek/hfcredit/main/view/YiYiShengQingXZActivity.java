/*
 * Runs an Android screen for filing an objection: it loads the source departments for the credit
 * body passed in, lets the user pick one, write a description and attach up to 10 files, then
 * submits them all. onCreate reads the baseId and type extras and starts getXinYuan, which fills
 * xingYuanList for the picker. Each chosen file is read and Base64-encoded on a background thread,
 * then uploaded by getfujianList, which appends the returned id and name to woYaoZiXunList. The
 * submit button validates the inputs and calls getTiJiao, which sends the comma-joined attachment
 * ids.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.SinglePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.WoYaoZiXunAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.eventBus.WoYaoZiXunEvent;
import com.iflytek.hfcredit.eventBus.YiYiShengQingEvent;
import com.iflytek.hfcredit.fujian.FileSizeUtil;
import com.iflytek.hfcredit.fujian.FileUtils;
import com.iflytek.hfcredit.fujian.OpenFuJian;
import com.iflytek.hfcredit.main.bean.WoYaoZiXunInfo;
import com.iflytek.hfcredit.main.bean.YiYiShengQingXYBMInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YiYiShengQingXZActivity extends Activity implements  View.OnClickListener{

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.ll_xuanzhe)
    LinearLayout ll_xuanzhe;
    @BindView(R.id.iv_xuanzhe)
    ImageView iv_xuanzhe;
    @BindView(R.id.tv_xuanzhe)
    TextView tv_xuanzhe;
    @BindView(R.id.et_miaoshu)
    EditText et_miaoshu;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.lv_woyaozixun)
    MyListView lv_woyaozixun;
    /**
     * Uploaded attachments in upload order, each holding only the id and name the server returned.
     * The adapter is built over this same instance, so every add or remove needs
     * notifyDataSetChanged.
     */
    ArrayList<WoYaoZiXunInfo> woYaoZiXunList = new ArrayList<WoYaoZiXunInfo>();
    WoYaoZiXunAdapter woYaoZiXunAdapter;
    /**
     * Ties the file chooser's result back to onActivityResult.
     */
    private static final int REQUEST_CODE = 8090;
    /**
     * Departments offered in the picker; stays empty until getXinYuan succeeds, and each
     * successful response replaces the whole list.
     */
    ArrayList<YiYiShengQingXYBMInfo> xingYuanList = new ArrayList<YiYiShengQingXYBMInfo>();
    private CIPAccount account;
    String baseId;
    String type;
    /**
     * Name and code of the picked department, set together only in the picker callback; an empty
     * name blocks submission.
     */
    String xuanzhe;
    String xuanzheId;
    String miaoshu;
    String fujianid;
    private UserPresenter mUserPresenter;
    private BaseApplication mAPP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyishengqingxz);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        BaseAppManager.getInstance().addActivity(this);
        // Pairs with the unregister in onDestroy; without it, attachment-removal events would
        // never reach onEventMainThread.
        EventBus.getDefault().register(this);
        mAPP = (BaseApplication) getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(this);
        account = mUserPresenter.getUserInfo();
        baseId =getIntent().getStringExtra("baseId");
        type =getIntent().getStringExtra("type");
        rl_back.setOnClickListener(this);
        ll_xuanzhe.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        woYaoZiXunAdapter = new WoYaoZiXunAdapter(this,woYaoZiXunList,2);
        lv_woyaozixun.setAdapter(woYaoZiXunAdapter);
        // The department list is fetched once at start; until it arrives, tapping the selector
        // does nothing.
        getXinYuan();
    }
    @Subscribe
    public void onEventMainThread(WoYaoZiXunEvent event) {
        // Only tab 2 events act here; count is used as the index to remove, so it must be a valid
        // position in woYaoZiXunList or remove throws IndexOutOfBoundsException.
        if (event.tab==2){
            int position =event.count;
            woYaoZiXunList.remove(position);
            woYaoZiXunAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public  void getXinYuan(){
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("creditBody", type);
        // Sends type as creditBody; only a flagged success with non-null rows replaces the list,
        // and failures just log, leaving the list unchanged.
        VolleyUtil.getInstance().sendPost(this, "d4d2f68d1a8e407c80c1d589080f981b", dataMap, true, true, new VolleyUtil.VolleyCallBack(){
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()&&result.getRows()!=null){
                    String jsonstring =result.getRows();
                    xingYuanList.clear();
                    // Reassigning the field means the picker built later in onClick sees the new
                    // list; the clear above only empties the previous instance.
                    xingYuanList = new Gson().fromJson(jsonstring,new TypeToken<List<YiYiShengQingXYBMInfo>>(){
                    }.getType());
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e("YiYiShengQingXZ", "onFailed: ");
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_back) {
            if (Tools.isFastClick()) {
                finish();
            }
        }else if (v.getId()==R.id.ll_xuanzhe) {
            if (Tools.isFastClick()) {
                // With no departments loaded, the tap is ignored without any message.
                if (xingYuanList.size()==0){

                }else{
                    SinglePicker<YiYiShengQingXYBMInfo> picker = new SinglePicker<>(this, xingYuanList);
                    picker.setCanceledOnTouchOutside(true);
                    // The picker opens on the first entry, but the fields change only when the
                    // user confirms an item.
                    picker.setSelectedIndex(0);
                    picker.setCycleDisable(true);
                    picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<YiYiShengQingXYBMInfo>() {
                        @Override
                        public void onItemPicked(int index, YiYiShengQingXYBMInfo item) {
                            tv_xuanzhe.setText(item.getDeptName());
                            xuanzhe =item.getDeptName();
                            xuanzheId =item.getDeptCode();
                        }
                    });
                    picker.show();
                }
            }
        }else if (v.getId()==R.id.tv_add) {
            if (Tools.isFastClick()) {
                // The limit is checked before the chooser opens: with 9 attachments one more
                // upload is allowed, bringing the total to 10, and at 10 no chooser opens.
                if (woYaoZiXunList.size() >= 10) {
                    ToastUtil.showShort(this, "附件数量请勿超过10个");
                } else {
                    selectUploadFile();
                }
            }
        }else if (v.getId()==R.id.rl_right) {
            if (Tools.isFastClick()) {
                // Trimmed before validation, so whitespace-only text counts as empty, and the 500
                // limit counts chars of the trimmed text.
                miaoshu = et_miaoshu.getText().toString().trim();
                // Checks run in this order and stop at the first failure: department chosen,
                // description present, description length, attachment count.
                if (TextUtils.isEmpty(xuanzhe)) {
                    ToastUtil.showShort(this, "请选择信源部门");
                } else if (TextUtils.isEmpty(miaoshu)) {
                    ToastUtil.showShort(this, "异议描述不能为空");
                } else if (miaoshu.length() > 500) {
                    ToastUtil.showShort(this, "异议描述不能超过500个汉字");
                } else if (woYaoZiXunList.size() > 10) {
                    ToastUtil.showShort(this, "附件数量请勿超过10个");
                } else {
                    getTiJiao();
                }
            }
        }
    }
    /**
     * 选择上传文件
     */
    public void selectUploadFile() {
        Intent intent = Intent.createChooser(
                OpenFuJian.createGetContentIntent(), "选择文件");
        // If no app can supply content, the exception is swallowed and nothing happens.
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    final Uri uri = data.getData();
                    try {
                        // Reading and encoding run off the UI thread because the whole file is
                        // loaded into memory; every outcome returns through runOnUiThread, since
                        // toasts and the upload must start on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String path= FileUtils.getPath(YiYiShengQingXZActivity.this, uri);
                                // An unresolved path, or one with no dot in it, is rejected with
                                // the wrong-format message.
                                if (!TextUtils.isEmpty(path)&&path.contains(".")){
                                    double filesize= FileSizeUtil.getFileOrFilesSize(path,3);
                                    // The size is read with unit 3 and must be below 10, matching
                                    // the 10MB message, so a size of exactly 10 is refused.
                                    if (filesize<10){
                                        final String base64 =Base64.encodeToString(
                                                OpenFuJian.getBytes(path),
                                                Base64.DEFAULT);
                                        if (!TextUtils.isEmpty(base64)){
                                            // Keeps everything after the last slash, e.g.
                                            // /sdcard/docs/report.pdf gives report.pdf.
                                            final String name = path.substring(path.lastIndexOf("/")+1,path.length());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getfujianList(base64,name);
                                                }
                                            });
                                        }else{
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showShort(YiYiShengQingXZActivity.this,"请选择正确的文件格式");
                                                }
                                            });
                                        }
                                    }else{
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showShort(YiYiShengQingXZActivity.this,"附件大小请勿超过10MB");
                                            }
                                        });
                                    }
                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(YiYiShengQingXZActivity.this,"请选择正确的文件格式");
                                        }
                                    });
                                }

                            }
                        }).start();

                    }catch (Exception e){
                        // Only covers creating and starting the thread; exceptions thrown inside
                        // run() are not caught here.
                        ToastUtil.showShort(this,"选择上传文件失败!");
                    }

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public  void getfujianList(final String strImage, final String path){
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("fileBase64", strImage);
        dataMap.put("fileName", path);
        // Uploads one file; on a flagged success the server's id and name are copied into a new
        // entry and appended, so the list grows by one per upload. A false flag shows no message.
        VolleyUtil.getInstance().sendPost(this, "57dbe1779395485e9cbb364ec6946db6", dataMap, true, true, new VolleyUtil.VolleyCallBack(){
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()&&result.getRows()!=null){
                    String jsonstring =result.getRows();
                    WoYaoZiXunInfo baseRequset = new Gson().fromJson(jsonstring,WoYaoZiXunInfo.class);
                    WoYaoZiXunInfo info =new WoYaoZiXunInfo();
                    info.setId(baseRequset.getId());
                    info.setName(baseRequset.getName());
                    woYaoZiXunList.add(info);
                    woYaoZiXunAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(YiYiShengQingXZActivity.this,"附件上传成功!");

                }
            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e("YiYiShengQingXZ", "onFailed: ");
                ToastUtil.showShort(YiYiShengQingXZActivity.this,"附件上传失败!");
            }
        });
    }

    public void  getTiJiao(){
        // Joins ids with commas and drops the trailing one, e.g. ids 11, 12, 13 give "11,12,13";
        // with no attachments an empty string is sent.
        if (woYaoZiXunList.size()!=0){
            StringBuffer stringBuffer =new StringBuffer();
            for (int i=0;i<woYaoZiXunList.size();i++){
                stringBuffer.append(woYaoZiXunList.get(i).getId()+",");
            }
            fujianid =stringBuffer.toString();
            fujianid =fujianid.substring(0,fujianid.length()-1);
        }else{
            fujianid="";
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        // xuanzheId is set in the same picker callback as xuanzhe, which validation already
        // required to be non-empty.
        dataMap.put("srcDeptCode", ""+xuanzheId);
        dataMap.put("srcDeptName", xuanzhe);
        dataMap.put("objectionDesc", miaoshu);
        dataMap.put("yysqBaseId", baseId);
        dataMap.put("attachmentIdList", fujianid);
        VolleyUtil.getInstance().sendPost(this, "32168048b6584d7aab63d3371ae473a3", dataMap, true, true, new VolleyUtil.VolleyCallBack(){
            @Override
            public void onSuccess(SoapResult result) {
                // On success it posts YiYiShengQingEvent "1" for other subscribers and closes the
                // screen; a false flag shows nothing and keeps the screen open.
                if (result.isFlag()){
                    EventBus.getDefault().post(new YiYiShengQingEvent("1"));
                    finish();
                    ToastUtil.showShort(YiYiShengQingXZActivity.this,"保存成功!");
                }

            }

            @Override
            public void onFailed(SoapResult result) {
                ToastUtil.showShort(YiYiShengQingXZActivity.this,"保存失败!");
            }
        });

    }
}
