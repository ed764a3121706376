/*
 * Shows a screen with two entries that open NormalOrderActivity or StoreOrderActivity, and a
 * title-bar back action that finishes it. It registers with the event bus in onCreate and
 * unregisters in onDestroy. Between those calls, a posted CloseOrderTabViewEvent closes it, so
 * other screens can dismiss it.
 */
package com.zennomex.yunshanhealth.view.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.event.CloseOrderTabViewEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.view.order.query.NormalOrderActivity;
import com.zennomex.yunshanhealth.view.order.query.StoreOrderActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTabActivity extends BaseActivity {

    private CustomTitleBar titleBar;
    private TextView mTvNormalOrder, mTvStoreOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab);
        initView();
        initViewClick();
        // Registered last, after the views and listeners exist. It must stay paired with the
        // unregister in onDestroy so the bus does not hold this activity after it is destroyed.
        EventBusManager.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CustomTitleBar) findViewById(R.id.order_tab_query);

        mTvNormalOrder = (TextView) findViewById(R.id.tv_normal_order);
        mTvStoreOrder = (TextView) findViewById(R.id.tv_store_order);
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
        mTvNormalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is not declared in this class, so it comes from BaseActivity.
                IntentUtils.toClass(mContext, NormalOrderActivity.class);
            }
        });
        mTvStoreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toClass(mContext, StoreOrderActivity.class);
            }
        });
    }

    /**
     * MAIN delivery runs finish() on the UI thread, whatever thread posted the event. The event's
     * contents are not read, only its arrival.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseOrderTabViewEvent(CloseOrderTabViewEvent closeOrderTabViewEvent) {
        finish();
    }


}
