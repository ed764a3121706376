/*
 * Menu screen with three rows that open the login password change, the payment password change and
 * the payment password reset screens. The two payment rows are made visible in code when the view
 * is set up, and initView wires every row's click handler.
 */
package com.zennomex.yunshanhealth.view.pass.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.view.setting.ChangePassActivity;

public class PassManagerActivity extends BaseActivity {
    private CustomTitleBar titleBar;
    private RelativeLayout mRlChangeLoginPass;
    private RelativeLayout mRlChangeChargePass;
    private RelativeLayout mRlForgetChargePass;

    public static void show(Context mContext) {
        Intent mIntent = new Intent(mContext, PassManagerActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_manager);
        // initView also calls initViewClick, so the listeners are set here as well.
        initView();     //初始化控件
    }


    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.title_bar_pass_manager);
        mRlChangeLoginPass = findViewById(R.id.rl_change_login_pass);
        mRlChangeChargePass = findViewById(R.id.rl_change_charge_pass);
        mRlForgetChargePass = findViewById(R.id.rl_forget_charge_pass);
        // Both payment rows are shown regardless of their visibility in the layout.
        mRlChangeChargePass.setVisibility(View.VISIBLE);
        mRlForgetChargePass.setVisibility(View.VISIBLE);
        initViewClick();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mRlChangeLoginPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row only launches its screen; this menu stays on the back stack underneath.
                ChangePassActivity.show(mContext);
            }
        });

        mRlChangeChargePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeChargePassActivity.show(mContext);
            }
        });

        mRlForgetChargePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetChargePassActivity.show(mContext);
            }
        });
    }
}
