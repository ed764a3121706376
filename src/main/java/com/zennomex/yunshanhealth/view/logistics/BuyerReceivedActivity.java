/*
 * Shows a read-only confirmation screen for a received order. show packs a QueryOrderEntity into
 * the launching Intent under the key "info", and getBundleData reads it back in onCreate. initView
 * then binds the layout's views and fills in the order number and the total price. Of the bound
 * views, only the number and total text views are written here, and none get listeners.
 */
package com.zennomex.yunshanhealth.view.logistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;

@Deprecated
public class BuyerReceivedActivity extends BaseActivity {

    /**
     * Order passed in through show; it is set only when the Intent carries an "info" extra.
     */
    QueryOrderEntity queryOrderEntity;

    private CustomTitleBar mTitleBuyerReceivedSuccess;
    private ImageView mIvBuyerReceivedSuccessIcon;
    private TextView mIvBuyerReceivedSuccessTips;
    private TextView mTvBuyerReceivedSuccessNum;
    private RelativeLayout mRlOrderNum;
    private TextView mTvBuyerReceivedSuccessTotal;
    private RelativeLayout mRlPayMoney;
    private LinearLayout mLlOrderReceivedSuccess;
    private TextView mTvBuyerReceivedSuccessLookOrder;
    private TextView mTvBuyerReceivedSuccessToMain;

    /**
     * Builds an explicit Intent with the order under "info", the same key getBundleData looks up,
     * and starts it from the given context.
     */
    public static void show(Context context, QueryOrderEntity queryOrderEntity){
        Intent intent = new Intent(context, BuyerReceivedActivity.class);
        intent.putExtra("info", queryOrderEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_received);
        // getBundleData must run before initView, because initView ends by calling setViewData,
        // which reads queryOrderEntity.
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        if (null!=bundle&&bundle.containsKey("info")){
            queryOrderEntity = bundle.getParcelable("info");
        }
    }

    @Override
    protected void initView() {
        mTitleBuyerReceivedSuccess = (CustomTitleBar) findViewById(R.id.title_buyer_received_success);
        mIvBuyerReceivedSuccessIcon = (ImageView) findViewById(R.id.iv_buyer_received_success_icon);
        mIvBuyerReceivedSuccessTips = (TextView) findViewById(R.id.iv_buyer_received_success_tips);
        mTvBuyerReceivedSuccessNum = (TextView) findViewById(R.id.tv_buyer_received_success_num);
        mRlOrderNum = (RelativeLayout) findViewById(R.id.rl_order_num);
        mTvBuyerReceivedSuccessTotal = (TextView) findViewById(R.id.tv_buyer_received_success_total);
        mRlPayMoney = (RelativeLayout) findViewById(R.id.rl_pay_money);
        mLlOrderReceivedSuccess = (LinearLayout) findViewById(R.id.ll_order_received_success);
        mTvBuyerReceivedSuccessLookOrder = (TextView) findViewById(R.id.tv_buyer_received_success_look_order);
        mTvBuyerReceivedSuccessToMain = (TextView) findViewById(R.id.tv_buyer_received_success_to_main);

        // Runs after every findViewById, so both text views are bound before their values are
        // written.
        setViewData();

    }

    /**
     * 设置从上个页面获取的页面数据
     */
    private void setViewData() {
        mTvBuyerReceivedSuccessNum.setText(queryOrderEntity.getOnumber());
        // The total is plain string concatenation with a yen prefix, so a price of 12.5 shows as
        // "¥ 12.5" with no extra formatting applied.
        mTvBuyerReceivedSuccessTotal.setText("¥ "+queryOrderEntity.getAllPrice());
    }
}
