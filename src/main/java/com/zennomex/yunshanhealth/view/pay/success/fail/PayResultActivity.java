/*
 * Shows the outcome of a payment. A caller starts it through show with a boolean, and onCreate
 * reads that flag back out of the intent extras. initView then sets the icon and status text, and
 * it toggles the failure-reason text against the amount and order-number rows. getBundleData must
 * run before initView, because the branch reads the flag that getBundleData sets.
 */
package com.zennomex.yunshanhealth.view.pay.success.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;

public class PayResultActivity extends BaseActivity {


    /**
     * Intent extra key written by show and read by getBoolean in getBundleData; both sides must
     * use this same constant or the flag is lost.
     */
    private static final String PAY_SUCCESS = "pay_success";

    /**
     * Stays false when the activity is started without extras or without this key (getBoolean
     * defaults to false), so such a launch renders the failure layout.
     */
    private boolean isSuccess = false;


    /**
     * @param mContext   上下文
     * @param isSuccess 是否支付成功
     */
    public static void show(Context mContext, boolean isSuccess) {
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra(PAY_SUCCESS, isSuccess);
        mContext.startActivity(intent);
    }


    private ImageView mIvPayResultIcon;
    private TextView mTvPayResultStatus;
    private TextView mTvPayFailureReason;
    private RelativeLayout mRlOrderPayMoney;
    private RelativeLayout mRlOrderNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Must come before initView, which branches on isSuccess.
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSuccess = bundle.getBoolean(PAY_SUCCESS);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mIvPayResultIcon = (ImageView) findViewById(R.id.iv_pay_result_icon);
        mTvPayResultStatus = (TextView) findViewById(R.id.tv_pay_result_status);
        mTvPayFailureReason = (TextView) findViewById(R.id.tv_pay_fail_reason);
        mRlOrderPayMoney = findViewById(R.id.rl_pay_money);
        mRlOrderNum = findViewById(R.id.rl_order_num);

        // The two branches set opposite visibility on the same three views, so exactly one of
        // failure reason or amount/order rows is shown in either case.
        if (isSuccess) {
            mIvPayResultIcon.setImageResource(R.drawable.ic_pay_success);
            mTvPayResultStatus.setText("支付成功");
            mTvPayFailureReason.setVisibility(View.GONE);
            mRlOrderPayMoney.setVisibility(View.VISIBLE);
            mRlOrderNum.setVisibility(View.VISIBLE);
        } else {
            mRlOrderPayMoney.setVisibility(View.GONE);
            mRlOrderNum.setVisibility(View.GONE);
            mIvPayResultIcon.setImageResource(R.drawable.ic_pay_fail);
            mTvPayResultStatus.setText("支付失败");
            mTvPayFailureReason.setVisibility(View.VISIBLE);
        }
    }
}
