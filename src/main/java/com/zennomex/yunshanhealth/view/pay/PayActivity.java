/*
 * Shows a payment screen for either an existing order or a top-up charge, lets the user pick
 * WeChat, Alipay or balance, and sends the payment. The two launchers put intent extras that
 * getBundleData copies into fields. initView then binds views, preselects Alipay, wires clicks and
 * calls getData, which either labels the button from the passed total or fetches the order's price
 * and first item from the server. The confirm button routes by the checked box and by isCharge,
 * and the Alipay-bound paths hand a server order string to payV2. payV2 runs the Alipay task on a
 * worker thread and posts the result map to mHandler, which reports it and closes the screen on
 * success.
 */
package com.zennomex.yunshanhealth.view.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BasePayActivity;
import com.zennomex.yunshanhealth.custom.view.ChargePassPopup;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.CreateOrderSuccessEntity;
import com.zennomex.yunshanhealth.entity.OrderInfoByOrderNumEntity;
import com.zennomex.yunshanhealth.event.OrderChargeSuccessEvent;
import com.zennomex.yunshanhealth.manager.OrderUtils;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.MD5Utils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.order.query.OrderQueryActivity;
import com.zennomex.yunshanhealth.view.pay.success.fail.PayResultActivity;

import java.util.Map;

import retrofit2.Response;

/**
 * 介绍：支付界面
 */
public class PayActivity extends BasePayActivity {
    /**
     * The activity itself, passed as context to network callbacks, popups and OrderUtils calls.
     */
    private Context mContext = this;
    // 整个title自定义主题
    private CustomTitleBar mCustomTitleBar;
    private TextView mTvTotal;
    private TextView mTvCount;
    private TextView mTvName;

    private RelativeLayout mRlWXPay;
    private RelativeLayout mRlZhFBPay;
    private RelativeLayout mRlBalancePay;
    private AppCompatCheckBox mCompatCheckBoxWX;
    private AppCompatCheckBox mCompatCheckBoxZhFB;
    private AppCompatCheckBox mCompatCheckBoxBalance;
    private TextView mTvSurePay;

    /**
     * Set only when launched through show(). It stays null in charge mode, which getData uses to
     * decide whether to query the server. payOrder reads its order number, so the order payment
     * paths need it present.
     */
    private CreateOrderSuccessEntity mOrderNumEntity;
    /**
     * Shown as "¥ <mTotal>" and sent as the charge amount string; for example 100 displays "¥ 100"
     * and is charged as "100".
     */
    private int mTotal;
    private int mCount;
    private String mName;
    /**
     * When true, the balance row is hidden and the confirm button goes to the charge branch
     * instead of paying an order.
     */
    private boolean isCharge;
    /**
     * Kept as "0" unless the extras supply another value.
     */
    private String mActivityId = "0";

    /**
     * Launches for an existing order, with the order entity stored as a Parcelable under "id_key".
     */
    public static void show(Context context, CreateOrderSuccessEntity entity) {
        Intent intent = new Intent(context, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("id_key", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Launches in charge mode: total under "id", count under "info", and activityId as a String
     * under "id_key", the same key show() uses for its Parcelable.
     */
    public static void showCharge(Context context, int total, int count, String name,
                                  boolean isCharge, String activityId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("id", total);
        intent.putExtra("info", count);
        intent.putExtra("name", name);
        intent.putExtra("bool_key", isCharge);
        intent.putExtra("id_key", activityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // getBundleData must run before initView, because initView reads isCharge, mTotal, mCount
        // and mName, and getData reads mOrderNumEntity.
        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "id_key" is read here as a Parcelable and again below as a String, since each
            // launcher stores a different type under it.
            if (extras.containsKey("id_key"))
                mOrderNumEntity = extras.getParcelable("id_key");
            if (extras.containsKey("id"))
                mTotal = extras.getInt("id");
            if (extras.containsKey("info"))
                mCount = extras.getInt("info");
            if (extras.containsKey("name"))
                mName = extras.getString("name");
            if (extras.containsKey("bool_key"))
                isCharge = extras.getBoolean("bool_key");
            if (extras.containsKey("id_key"))
                mActivityId = extras.getString("id_key", "0");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = findViewById(R.id.activity_pay_title_bar);
        mTvTotal = findViewById(R.id.tv_pay_points);
        mTvCount = findViewById(R.id.tv_pay_goods_count);
        mTvName = findViewById(R.id.tv_pay_goods_name);

        mRlWXPay = findViewById(R.id.rl_wx_pay);
        mRlZhFBPay = findViewById(R.id.rl_zhfb_pay);
        mRlBalancePay = findViewById(R.id.rl_zhfb_balance);
        mCompatCheckBoxWX = findViewById(R.id.checkbox_wx);
        mCompatCheckBoxZhFB = findViewById(R.id.checkbox_zhfb);
        mCompatCheckBoxBalance = findViewById(R.id.checkbox_balance);
        mTvSurePay = findViewById(R.id.tv_sure_pay);

        // Starts visible and is hidden only in charge mode, so balance payment is offered just for
        // existing orders.
        mRlBalancePay.setVisibility(View.VISIBLE);
        if (isCharge) {
            mRlBalancePay.setVisibility(View.GONE);
        }
        // The boxes are not clickable, so only the row listeners change the selection, and each of
        // those leaves exactly one box checked.
        mCompatCheckBoxWX.setClickable(false);
        mCompatCheckBoxZhFB.setClickable(false);
        mCompatCheckBoxBalance.setClickable(false);
        mCompatCheckBoxWX.setChecked(false);
        mCompatCheckBoxBalance.setChecked(false);
        mCompatCheckBoxZhFB.setChecked(true);

        mTvTotal.setText("¥ " + mTotal);
        mTvCount.setText("x " + mCount);
        mTvName.setText(getResources()
                .getString(R.string.app_pay_money_or_point_goods_name, mName));

        initViewClick();

        getData();
    }

    private void getData() {

        if (mOrderNumEntity == null) {
            // Charge mode: the button reuses the displayed total, e.g. "¥ 100".
            mTvSurePay.setText(getResources().getString(R.string.sure_pay_total, mTvTotal.getText().toString()));
        } else {
            RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
            // Queries by user id and order number. On success the intent-supplied placeholders are
            // replaced by the server price and the first order item (index 0), so the item list
            // must be non-empty.
            service.queryOrderByOrderNum(mOrderNumEntity.getUid(), mOrderNumEntity.getOnumber()).enqueue(new BaseCallback<BaseDTO<OrderInfoByOrderNumEntity>>(mContext) {
                @SuppressLint("StringFormatMatches")
                @Override
                public void onSuccess(Response<BaseDTO<OrderInfoByOrderNumEntity>> response) {
                    OrderInfoByOrderNumEntity data = response.body().getData();
                    mTvTotal.setText("¥ " + data.getSfprice());
                    mTvCount.setText("x " + data.getOrderSonList().get(0).getNum());
                    mTvName.setText(getResources()
                            .getString(R.string.app_pay_money_or_point_goods_name,
                                    data.getOrderSonList().get(0).getTitle()));
                    mTvSurePay.setText(getResources().getString(R.string.sure_pay_total, "¥" + data.getSfprice()));
                }

                @Override
                public void onFailure(String message) {
                    // Only logged: the views keep their intent values and the confirm button keeps
                    // its layout text.
                    LogUtils.aTag(TAG, message);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mCustomTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                PayActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mRlWXPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row checks its own box and clears the other two.
                mCompatCheckBoxWX.setChecked(true);
                mCompatCheckBoxZhFB.setChecked(false);
                mCompatCheckBoxBalance.setChecked(false);
            }
        });
        mRlZhFBPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompatCheckBoxWX.setChecked(false);
                mCompatCheckBoxBalance.setChecked(false);
                mCompatCheckBoxZhFB.setChecked(true);
            }
        });
        mRlBalancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompatCheckBoxWX.setChecked(false);
                mCompatCheckBoxBalance.setChecked(true);
                mCompatCheckBoxZhFB.setChecked(false);
            }
        });
        // Checks run in order WeChat, balance, charge mode, then Alipay. Because the balance row
        // is hidden in charge mode, Alipay checked there creates a charge order for mTotal with
        // type 1 instead of paying an order.
        mTvSurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认支付
                if (mCompatCheckBoxWX.isChecked()) {
                    // 点击微信支付
                    PayResultActivity.show(PayActivity.this, true);
                } else if (mCompatCheckBoxBalance.isChecked()) {
                    // 余额支付需输入支付密码
                    ChargePassPopup chargePassPopup = new ChargePassPopup(mContext);
                    // Outside taps cannot dismiss the password popup; the entered password is
                    // MD5-hashed before being sent with style 3.
                    chargePassPopup.setAllowDismissWhenTouchOutside(false).showPopupWindow();
                    chargePassPopup.setListener(new ChargePassPopup.IInputFinishListener() {
                        @Override
                        public void inputFinish(String pass) {
                            // 支付
                            payOrder(3, MD5Utils.getMd5(pass));
                        }
                    });
                } else if (isCharge) {
                    // 点击充值
                    OrderUtils.charge(mContext, mActivityId, UserUtils.getUserId(), mTotal + "", 1, new OrderUtils.ChargeListener() {
                        @Override
                        public void ChargeSuccess(String orderNum) {
                            // The charge order string returned by the server goes straight to the
                            // Alipay task.
                            payV2(orderNum);
                        }

                        @Override
                        public void ChargeFailure(String msg) {

                        }
                    });
                } else {
                    // 点击支付宝
                    payOrder(1, "");
                }
            }
        });
    }

    /**
     * Pays the order from mOrderNumEntity with the given style; this class calls it with 1 for
     * Alipay and 3 for balance with a hashed password.
     */
    private void payOrder(final int zfStyle, String passWord) {
        OrderUtils.payOrder(mContext, mOrderNumEntity.getOnumber(), zfStyle, passWord, new OrderUtils.PayOrderListener() {
            @Override
            public void PayOrderSuccess(String orderNum) {
                // A balance payment is already settled when the server reports success, so it
                // posts OrderChargeSuccessEvent and closes. Other styles hand the returned string
                // to Alipay.
                if (zfStyle != 3) {
                    //发起支付
                    payV2(orderNum);
                } else {
                    ToastUtils.showShort("支付成功");
                    EventBusManager.postEvent(new OrderChargeSuccessEvent());
                    PayActivity.this.finish();
                }
            }

            @Override
            public void PayOrderFailure(String msg) {
                // Shows the server's failure message; the user can retry with another choice.
                ToastUtils.showShort(msg);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort("支付成功");
                    // After an order payment, the order list opens with argument 1; a charge just
                    // closes the screen.
                    if (!isCharge) {
                        OrderQueryActivity.show(mContext, 1);
                    }
                    PayActivity.this.finish();
                } else {
                    // 其他值均视为支付失败
                    ToastUtils.showShort("支付失败");
                }
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread and
     * its result map comes back through mHandler as message 1.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
