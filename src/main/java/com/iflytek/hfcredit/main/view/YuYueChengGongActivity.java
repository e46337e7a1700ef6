/*
 * Shows the result screen after a reservation, with the time text and the list of required
 * materials both taken from Intent extras. onCreate binds the views and registers the back
 * handler. It then splits the "cailiao" extra on commas into cailiaoList and attaches an adapter
 * over that list.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YuYueChengGongListAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.Tools;

import java.util.ArrayList;

public class YuYueChengGongActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.lv_cailiao)
    MyListView lv_cailiao;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.tv_shijian)
    TextView tv_shijian;
    // 循环适配器
    YuYueChengGongListAdapter yuYueChengGongListAdapter;
    // 循环集合
    ArrayList<String> cailiaoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuechenggong);
        ButterKnife.bind(this);
        // 修改状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
//        添加Activity到堆栈
        BaseAppManager.getInstance().addActivity(this);
//        点击返回
        rl_back.setOnClickListener(this);

        String shijian = getIntent().getStringExtra("shijian");
        // Must be non-null because it is split below; for "a,b,c" the list gets three rows.
        String cailiao = getIntent().getStringExtra("cailiao");


        tv_shijian.setText(shijian);
//        需要的材料
        String[] caoliao1 = cailiao.split(",");
        // The list is filled before the adapter is created, so the adapter holds every row from
        // the start.
        cailiaoList.clear();
//        循环集合
        for (int i = 0; i < caoliao1.length; i++) {
            cailiaoList.add(caoliao1[i]);
        }

//        循环适配器
        yuYueChengGongListAdapter = new YuYueChengGongListAdapter(this, cailiaoList);
        lv_cailiao.setAdapter(yuYueChengGongListAdapter);
//        需要的材料
        yuYueChengGongListAdapter.notifyDataSetChanged();
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
//        点击返回
        if (v.getId() == R.id.rl_back) {
            //        是否快速点击
            if (Tools.isFastClick()) {
                // Back closes the screen only when Tools.isFastClick() returns true.
                finish();
            }
        }
    }
}
