/*
 * Lets a logged-in user book an appointment for a credit query: the user picks a time slot, enters
 * the subject's details and submits them to a remote service. onCreate reads the account from
 * UserPresenter and fills in the applicant fields and materials text by user type. It then
 * registers for EventBus and fetches the slot list, which backs both the adapter and the selection
 * logic. A YuYueChaXunEvent marks one slot as chosen and records its date and period. onClick
 * checks the inputs and calls gettijiao, whose reply opens a success or failure screen and closes
 * this one.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.Keyboard.SoftKeyBoardListener;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YuYueShiJianAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.CommUtil;
import com.iflytek.hfcredit.common.DateUtil;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.MyRadioGroup;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.eventBus.YuYueChaXunEvent;
import com.iflytek.hfcredit.main.bean.YuYueShiDuanInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YuYueChaXunActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.lv_yuyueshijian)
    MyListView lv_yuyueshijian;
    @BindView(R.id.rb_danxuan1)
    RadioButton rb_danxuan1;
    @BindView(R.id.rb_danxuan2)
    RadioButton rb_danxuan2;
    @BindView(R.id.rg_danxuan)
    MyRadioGroup rg_danxuan;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;

    @BindView(R.id.tv_bcxzxm)
    TextView tv_bcxzxm;

    @BindView(R.id.et_bcxzxm)
    EditText et_bcxzxm;

    @BindView(R.id.tv_sfzh2)
    TextView tv_sfzh2;

    @BindView(R.id.et_sfzh2)
    EditText et_sfzh2;

    @BindView(R.id.et_dlrxm)
    EditText et_dlrxm;
    @BindView(R.id.et_sfzh1)
    EditText et_sfzh1;
    @BindView(R.id.et_sjh)
    EditText et_sjh;
    @BindView(R.id.tv_cailiao)
    TextView tv_cailiao;

    @BindView(R.id.ll_dlrxx)
    LinearLayout ll_dlrxx;

    /**
     * Slots shown by the list view, shared with the adapter; positions carried by YuYueChaXunEvent
     * index into this list, and at most one entry has its xuanzhong flag set.
     */
    ArrayList<YuYueShiDuanInfo.ListBean> yuyueshijianList = new ArrayList<>();
    YuYueShiJianAdapter yuyueshijianAdapter;

    /**
     * Applicant name, ID and phone, taken from the account in onCreate and sent as the s* fields
     * on submit.
     */
    String name;
    String idCard;
    String mobile;
    /**
     * Subject name and ID or credit code, read from the inputs on each valid submit click.
     */
    String bcxzxm;
    String sfzh2;
    /**
     * Period text and reserve time of the chosen slot, set only by onEventMainThread; gettijiao
     * maps the period to "0" or "1" and reformats the date for the success message.
     */
    String shangwu;
    String date;
    /**
     * Subject kind sent as creditType: 10 when the first radio button is picked and 11 for the
     * second. The default of 10 matches the first-button branch.
     */
    int danxuan = 10;

    private UserPresenter mUserPresenter;
    private CIPAccount account;

    /**
     * Agent name, ID and phone; read and checked only for user type "2", and sent only for that
     * type.
     */
    String dlrxm;
    String sfzh1;
    String sjh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuechaxun);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        BaseAppManager.getInstance().addActivity(this);

        mUserPresenter = UserPresenter.getInstance(this);
        // With no logged-in account, onCreate stops here, before any click listener, radio
        // listener, EventBus registration or slot fetch is set up.
        account = mUserPresenter.getUserInfo();
        if (account == null) { // 未登陆直接返回
            return;
        }

        // User type "1" uses the personal ID card and hides the agent section; any other type uses
        // the unified social credit code getter and shows the agent inputs.
        if ("1".equals(account.getUserType())) {
            name = account.getAccount();
            idCard = account.getIdCard();
            mobile = account.getPhone();
            ll_dlrxx.setVisibility(View.GONE);
            tv_cailiao.setText("申请人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体身份证原件及复印件");
        } else {
            name = account.getAccount();
            idCard = account.getQiyeUscCode();
            mobile = account.getPhone();
            ll_dlrxx.setVisibility(View.VISIBLE);
            tv_cailiao.setText("申请人组织机构代码证复印件（加盖公章）\n对代理人出具的授权委托书\n代理人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体身份证原件及复印件");
        }

        EventBus.getDefault().register(this);
        rl_back.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);

        yuyueshijianAdapter = new YuYueShiJianAdapter(this, yuyueshijianList);
        lv_yuyueshijian.setAdapter(yuyueshijianAdapter);

        // Switching the subject kind relabels the name and ID inputs and rewrites the materials
        // list, which also depends on the user type, so four texts are possible.
        rg_danxuan.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (checkedId == rb_danxuan1.getId()) {
                    danxuan = 10;
                    tv_bcxzxm.setText("被查询者姓名");
                    et_bcxzxm.setHint("被查询者姓名");
                    tv_sfzh2.setText("身份证号");
                    et_sfzh2.setHint("被查询者身份证号码");

                    if ("1".equals(account.getUserType())) {
                        tv_cailiao.setText("申请人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体身份证原件及复印件");
                    } else {
                        tv_cailiao.setText("申请人组织机构代码证复印件（加盖公章）\n对代理人出具的授权委托书\n代理人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体身份证原件及复印件");
                    }

                } else if (checkedId == rb_danxuan2.getId()) {
                    danxuan = 11;
                    tv_bcxzxm.setText("企业名称");
                    et_bcxzxm.setHint("企业名称");
                    tv_sfzh2.setText("信用代码");
                    et_sfzh2.setHint("统一社会信用代码");

                    if ("1".equals(account.getUserType())) {
                        tv_cailiao.setText("申请人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体组织机构代码复印件（加盖公章）");
                    } else {
                        tv_cailiao.setText("申请人组织机构代码证复印件（加盖公章）\n对代理人出具的授权委托书\n代理人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体组织机构代码证复印件（加盖公章）");
                    }
                }
            }
        });

        // Hides the submit button while the soft keyboard is open and shows it again once the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                btn_tijiao.setVisibility(View.GONE);
            }

            @Override      //隐藏，disappear
            public void keyBoardHide(int height) {
                btn_tijiao.setVisibility(View.VISIBLE);
            }
        });


        getYuYueShiJianList();
    }


    /**
     * Handles a slot tap; event.count must be a valid index into yuyueshijianList or get() throws.
     * It stores that slot's time and period text, sets xuanzhong on that index only and clears it
     * on all others, so a new tap replaces the old choice.
     */
    @Subscribe
    public void onEventMainThread(YuYueChaXunEvent event) {
        int position = event.count;
        date = yuyueshijianList.get(position).getReserveTime();
        shangwu = yuyueshijianList.get(position).getReservePeriod().getText();
        for (int i = 0; i < yuyueshijianList.size(); i++) {
            if (i == position) {
                yuyueshijianList.get(i).setXuanzhong(true);
            } else {
                yuyueshijianList.get(i).setXuanzhong(false);
            }
        }
        yuyueshijianAdapter.notifyDataSetChanged();
    }


    /**
     * Loads the bookable slots with an empty parameter map, using the fixed code as the service
     * identifier.
     */
    public void getYuYueShiJianList() {

        Map<String, String> dataMap = new HashMap<>();

        VolleyUtil.getInstance().sendPost(YuYueChaXunActivity.this,
                "e23f51bb21344133b0d5570fd04019d8",
                dataMap,
                true, true,
                new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag()) {
                            if (result.getRows() != null) {
                                String jsonstring = result.getRows();
                                // Rows hold JSON for a list of period groups, each with its own
                                // list of slots.
                                ArrayList<YuYueShiDuanInfo> baseRequset = new Gson().fromJson(jsonstring, new TypeToken<List<YuYueShiDuanInfo>>() {
                                }.getType());
                                yuyueshijianList.clear();

                                // Clears the selection flag of every slot in every group,
                                // including groups that are not kept. Only groups whose period is
                                // morning (上午) are added in this pass.
                                for (int k = 0; k < baseRequset.size(); k++) {
                                    for (int j = 0; j < baseRequset.get(k).getList().size(); j++) {
                                        baseRequset.get(k).getList().get(j).setXuanzhong(false);
                                    }
                                    if ("上午".equals(baseRequset.get(k).getPeriod())) {
                                        yuyueshijianList.addAll(baseRequset.get(k).getList());
                                    }
                                }
                                // A second pass adds the afternoon (下午) groups after all the
                                // morning ones, so the list is grouped by period before
                                // Tools.paixu runs. Groups with any other period text are dropped.
                                for (int i = 0; i < baseRequset.size(); i++) {
                                    if ("下午".equals(baseRequset.get(i).getPeriod())) {
                                        yuyueshijianList.addAll(baseRequset.get(i).getList());
                                    }
                                }
                                Tools.paixu(yuyueshijianList);
                                yuyueshijianAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        // On failure the current list stays unchanged and only a log line is
                        // written.
                        Log.e("dcj", "onFailed: ");
                    }
                });
    }

    /**
     * 提交预约申请
     */
    public void gettijiao(String code) {
        // The period code defaults to "0" when no slot period was recorded, is "0" for morning and
        // is "1" for any other text. For example, "下午" gives "1".
        String time = "0";
        if (!TextUtils.isEmpty(shangwu)){
            if ("上午".equals(shangwu)) {
                time = "0";
            }else{
                time = "1";
            }
        }

        // sType follows the account type, not the radio choice: "10" for user type "1", "11" for
        // every other type.
        String type;
        if ("1".equals(account.getUserType())) {
            type = "10";
        } else {
            type = "11";
        }

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sName", name);
        dataMap.put("sIdCard", idCard);
        dataMap.put("sType", type);
        dataMap.put("sMobile", mobile);
        dataMap.put("userId", account.getUccpUserId());
        dataMap.put("creditName", bcxzxm);
        dataMap.put("creditCode", sfzh2);
        dataMap.put("reservePeriod", time);
        dataMap.put("reservaTime", date);
        // Agent fields are added only for user type "2"; onClick read and checked them for that
        // same type.
        if ("2".equals(account.getUserType())) {
            dataMap.put("agentName", dlrxm);
            dataMap.put("agentIdcard", sfzh1);
            dataMap.put("agentMobile", sjh);
        }
        dataMap.put("creditType", "" + danxuan);

        VolleyUtil.getInstance().sendPost(YuYueChaXunActivity.this,
                code,
                dataMap,
                true, true,
                new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {

                        if (result.isFlag()) {
                            // date is expected in the yyyyMMdd pattern and is reformatted as month
                            // and day for the success text, which also appends the chosen period.
                            String riqi = DateUtil.getDate(date, "yyyyMMdd", "MM月dd日");
                            // Each pair of user type and subject kind gets its own materials text,
                            // comma-joined rather than newline-joined as on this screen, before
                            // opening YuYueChengGongActivity and closing this activity.
                            if ("1".equals(account.getUserType())) {
                                if (danxuan == 10) {
                                    Intent intent = new Intent(YuYueChaXunActivity.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体身份证原件及复印件");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(YuYueChaXunActivity.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体组织机构代码复印件（加盖公章）");
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                if (danxuan == 10) {
                                    Intent intent = new Intent(YuYueChaXunActivity.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人组织机构代码证复印件（加盖公章）,对代理人出具的授权委托书,代理人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体身份证原件及复印件");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(YuYueChaXunActivity.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人组织机构代码证复印件（加盖公章）,对代理人出具的授权委托书,代理人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体组织机构代码证复印件（加盖公章）");
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        String errorCode = result.getErrorCode();
                        result.getErrorName();
                        // Two known error codes, for a subject that was not found and for a name
                        // that does not match its ID, open YuYueShiBaiActivity with a message and
                        // close this screen. Any other error only shows its error name in a toast.
                        if ("SEARCH_UNEXIST_INFO".equals(errorCode)) {
                            Intent intent = new Intent(YuYueChaXunActivity.this, YuYueShiBaiActivity.class);
                            intent.putExtra("content", "对不起，您查询的人员在信息库里不存在");
                            startActivity(intent);
                            finish();
                        } else if ("NAME_UNMATCH_ID".equals(errorCode)) {
                            Intent intent = new Intent(YuYueChaXunActivity.this, YuYueShiBaiActivity.class);
                            intent.putExtra("content", "姓名与身份证号不匹配，请重新输入");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showShort(YuYueChaXunActivity.this, result.getErrorName());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons act only when Tools.isFastClick() returns true, so rapid taps are filtered
        // out there.
        if (v.getId() == R.id.rl_back) {
            if (Tools.isFastClick())
                finish();
        } else if (v.getId() == R.id.btn_tijiao) {
            if (Tools.isFastClick()) {
                bcxzxm = et_bcxzxm.getText().toString().trim();
                sfzh2 = et_sfzh2.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure with a toast: agent
                // fields (type "2" only), then subject fields, then the slot choice. Nothing is
                // sent until all of them pass.
                if ("2".equals(account.getUserType())) {
                    dlrxm = et_dlrxm.getText().toString().trim();
                    sfzh1 = et_sfzh1.getText().toString().trim();
                    sjh = et_sjh.getText().toString().trim();

                    if (TextUtils.isEmpty(dlrxm)) {
                        ToastUtil.showShort(this, "代理人姓名不能为空");
                        return;
                    } else if (dlrxm.length() > 8) {
                        ToastUtil.showShort(this, "代理人姓名不能超过8个汉字");
                        return;
                    }

                    if (TextUtils.isEmpty(sfzh1)) {
                        ToastUtil.showShort(this, "代理人身份证号码不能为空");
                        return;
                    } else {
                        if (!CommUtil.checkIdcard(sfzh1)) {
                            ToastUtil.showShort(this, "代理人身份证号码输入有误");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(sjh)) {
                        ToastUtil.showShort(this, "代理人手机号码不能为空");
                        return;
                    } else {
                        if (!CommUtil.isMobilePhone(sjh)) {
                            ToastUtil.showShort(this, "代理人手机号码输入有误");
                            return;
                        }
                    }

                }

                // A person subject needs a name of at most 8 chars and an ID that passes
                // CommUtil.checkIdcard. A company subject needs a name of at most 50 chars and a
                // non-empty credit code, whose format is not checked.
                if (danxuan == 10) {
                    if (TextUtils.isEmpty(bcxzxm)) {
                        ToastUtil.showShort(this, "被查询者姓名不能为空");
                        return;
                    } else if (bcxzxm.length() > 8) {
                        ToastUtil.showShort(this, "被查询者姓名不能超过8个汉字");
                        return;
                    }

                    if (TextUtils.isEmpty(sfzh2)) {
                        ToastUtil.showShort(this, "被查询者身份证号码不能为空");
                        return;
                    } else {
                        if (!CommUtil.checkIdcard(sfzh2)) {
                            ToastUtil.showShort(this, "被查询者身份证号码输入有误");
                            return;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(bcxzxm)) {
                        ToastUtil.showShort(this, "企业名称不能为空");
                        return;
                    } else if (bcxzxm.length() > 50) {
                        ToastUtil.showShort(this, "企业名称不能超过50个汉字");
                        return;
                    }

                    if (TextUtils.isEmpty(sfzh2)) {
                        ToastUtil.showShort(this, "信用代码不能为空");
                        return;
                    }
                }


                // A slot counts as chosen only through its xuanzhong flag, which the event handler
                // sets and a reload clears.
                boolean xuanzhong = false;
                for (int i = 0; i < yuyueshijianList.size(); i++) {
                    if (yuyueshijianList.get(i).isXuanzhong()) {
                        xuanzhong = true;
                    }
                }

                if (!xuanzhong) {
                    ToastUtil.showShort(YuYueChaXunActivity.this, "请选择预约时间");
                    return;
                }

                // The submit service code depends on the user type; gettijiao passes it on to
                // sendPost unchanged.
                if ("1".equals(account.getUserType())) {
                    gettijiao("68eec7d5301c4b2485587683fb9b7df0");
                } else {
                    gettijiao("6bd1f3df6b424e89b265fb9a5a51f3e9");
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription made in onCreate, so no events reach this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
