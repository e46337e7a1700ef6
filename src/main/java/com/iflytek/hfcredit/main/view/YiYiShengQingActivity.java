/*
 * Shows and edits the list of entries attached to a baseId. On create it reads the signed-in
 * account, chooses the personal or enterprise identity fields, and posts them in getInfo. A
 * successful reply sets baseId, and getList then loads that baseId's entries into the shared list
 * behind the adapter. Swiping a row and tapping its delete button cancels that entry on the server
 * and drops it locally. Adding opens YiYiShengQingXZActivity. A YiYiShengQingEvent from EventBus
 * reloads the list. Submitting posts baseId, then replaces this screen with
 * YiYiJiuCuoChengGongActivity. getList, add and submit all depend on baseId, which stays null
 * until getInfo succeeds.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YiYiShengQingAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.CommonUtil;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.eventBus.YiYiShengQingEvent;
import com.iflytek.hfcredit.main.bean.YiYiShengQingInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YiYiShengQingActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_add)
    LinearLayout ll_add;
    @BindView(R.id.lv_yiyishengqing)
    SwipeMenuListView lv_yiyishengqing;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;

    YiYiShengQingAdapter yiYiShengQingAdapter;
    /**
     * The same instance is handed to the adapter and is never reassigned. It is only cleared,
     * filled or trimmed in place, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<YiYiShengQingInfo> yiYiShengQingList = new ArrayList<>();
    private int page = 1;
    /**
     * type is "1" for a personal account and "2" otherwise. baseId is null until getInfo's success
     * callback sets it.
     */
    String baseId,type,name,idCard,mobile,uccpUserId;


    private BaseApplication mAPP;
    private UserPresenter mUserPresenter;
    private CIPAccount account;
    private boolean REFRESH_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyishengqing);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        ButterKnife.bind(this);
        // Registration is required for onEventMainThread to receive events. onDestroy undoes it,
        // so the pair must stay balanced.
        EventBus.getDefault().register(this);

        mAPP = (BaseApplication) getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(this);
        account = mUserPresenter.getUserInfo();

        // Only a userType of exactly "1" takes the personal branch. Any other value, including
        // null, falls to the enterprise fields. mobile comes from the same phone field in both
        // branches.
        if ("1".equals(account.getUserType())){
            type = "1";
            name = account.getRealName();
            idCard = account.getIdCard();
            mobile = account.getPhone();
        }else {
            type = "2";
            name = account.getQiyeName();
            idCard = account.getQiyeUscCode();
            mobile = account.getPhone();
        }
        uccpUserId = account.getUccpUserId();
        ll_add.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);

        // Each row gets exactly one menu item: a red delete button 90 dp wide. That button is
        // therefore menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtil.dip2px(YiYiShengQingActivity.this, 90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };

        lv_yiyishengqing.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, so every delete tap lands in
                // getListCancel with the row's position.
                switch (index) {
                    case 0:
                        getListCancel(position);
                        break;
                }
                return false;
            }
        });

        lv_yiyishengqing.setMenuCreator(creator);
        yiYiShengQingAdapter = new YiYiShengQingAdapter(this,yiYiShengQingList);
        lv_yiyishengqing.setAdapter(yiYiShengQingAdapter);
        // Starts the load chain: getInfo sets baseId, and its success handler then calls getList.
        getInfo();

    }

    /**
     * Sends the account's identity fields plus the source tag "APP". The server replies with the
     * baseId that every later request uses.
     */
    public void getInfo(){

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("creditBodyName", name);//信用主体名称
        dataMap.put("creditBodyCode", idCard);//信用主体id
        dataMap.put("creditBodyType", type);//1:用户2:企业
        dataMap.put("applyUserId", uccpUserId);//申请人用户id
        dataMap.put("dissentSrc", "APP");//异议来源
        dataMap.put("phone", mobile);//手机号

        VolleyUtil.getInstance().sendPost(YiYiShengQingActivity.this, "79fe957050b840d39a5e01b0dae9492f", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        // strip the surrounding quotes
                        baseId = jsonstring.substring(1,jsonstring.length()-1);

                        // Chained here rather than called from onCreate so the list request never
                        // goes out before baseId exists.
                        getList();

                    }



                }

            }


            @Override
            public void onFailed(SoapResult result) {
                // A failure is only logged. baseId stays null and the list is not requested.
                Log.e("dcj", "onFailed: ");

            }
        });

    }

    /**
     * Fetches every entry for the current baseId and replaces the list contents wholesale. No
     * paging is involved.
     */
    public void getList(){

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("baseId", baseId);

        VolleyUtil.getInstance().sendPost(YiYiShengQingActivity.this, "d0f98a7d8c9e4cae8150bf213cdedb91", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {

                        String jsonString  = result.getRows();
                        ArrayList<YiYiShengQingInfo> yiYiShengQingList1 = new Gson().fromJson(jsonString,
                                new TypeToken<List<YiYiShengQingInfo>>() {
                                }.getType());
                                // The list is cleared before the new rows are added, so a reload
                                // replaces rather than appends. If Gson yields null (for example,
                                // for a null rows string), the list is simply left empty.
                                yiYiShengQingList.clear();
                                if (yiYiShengQingList1 != null) {
                                    yiYiShengQingList.addAll(yiYiShengQingList1);
                                }
                                yiYiShengQingAdapter.notifyDataSetChanged();

                }

            }


            @Override
            public void onFailed(SoapResult result) {

            }
        });

    }

    /**
     * Cancels the entry at position by posting its detailId.
     */
    public void getListCancel(int position){

        Map<String, String> dataMap = new HashMap<>();
        // The entry is captured by reference before the request. On success, remove(item) targets
        // that object rather than whatever occupies the position when the reply arrives.
        final YiYiShengQingInfo item = yiYiShengQingList.get(position);
        dataMap.put("detailId", item.getDetailId());

        VolleyUtil.getInstance().sendPost(YiYiShengQingActivity.this, "e85e071265f942418c0f54bd12552b8a", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {

                    yiYiShengQingList.remove(item);
                    yiYiShengQingAdapter.notifyDataSetChanged();

                }

            }


            @Override
            public void onFailed(SoapResult result) {

            }
        });

    }

    /**
     * Submits everything under baseId. onClick only calls this when the list has at least one
     * entry.
     */
    public void getListTiJiao(){

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("baseId", baseId);

        VolleyUtil.getInstance().sendPost(YiYiShengQingActivity.this, "e3c5aeb830b7469f8e6c106d40548fc0", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {

                    Intent intent = new Intent(YiYiShengQingActivity.this, YiYiJiuCuoChengGongActivity.class);
                    startActivity(intent);
                    // finish() follows startActivity, so pressing back from the success screen
                    // does not return here.
                    finish();

                    ToastUtil.showShort(YiYiShengQingActivity.this,"提交成功!");
                }

            }


            @Override
            public void onFailed(SoapResult result) {
                // Only a failure callback shows the failure toast. A success callback whose flag
                // is false shows nothing.
                ToastUtil.showShort(YiYiShengQingActivity.this,"提交失败!");
            }
        });

    }

    /**
     * Any YiYiShengQingEvent delivered while this activity is registered reloads the list for the
     * current baseId.
     */
    @Subscribe
    public void onEventMainThread(final YiYiShengQingEvent event) {
        getList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each click branch acts only when Tools.isFastClick() returns true.
        if(v.getId() == R.id.rl_back){
            if(Tools.isFastClick()) {
                finish();
            }
        }else if(v.getId() == R.id.ll_add){
            if(Tools.isFastClick()) {
                Intent intent = new Intent(this, YiYiShengQingXZActivity.class);
                // baseId is passed as it stands. It is still null if getInfo has not yet
                // succeeded.
                intent.putExtra("baseId",baseId);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        }else if (v.getId() == R.id.btn_tijiao){
            if(Tools.isFastClick()) {
                // An empty list shows a prompt instead of sending an empty submission.
                if (yiYiShengQingList.size() == 0) {
                    ToastUtil.showShort(YiYiShengQingActivity.this, "请新增异议内容");
                } else {
                    getListTiJiao();
                }
            }
        }
    }

}
