/*
 * Runs the exchange of one points-store item: show() packs the item and a points value into the
 * Intent, onCreate unpacks them, fills the screen and fetches the user's default delivery address.
 * Tapping the pick button either exchanges a free item at once or lets the user pick a payment
 * style, then changePoint sends the order with the address id, style and an optional hashed
 * password. Styles 0 and 3 finish on server success. Style 1 receives an order string, runs the
 * Alipay payment on a worker thread and returns its result to mHandler on the main thread. Every
 * success path posts PointChangeSuccessEvent and closes the screen.
 */
package com.zennomex.yunshanhealth.view.store.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.event.PointChangeSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.MD5Utils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.pay.PayResult;
import com.zennomex.yunshanhealth.view.pay.PointGoodsChargeStylePopupView;
import com.zennomex.yunshanhealth.view.setting.address.manager.AddressManagerActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PointsChangeActivity extends BasePayActivity {

    private TextView mTvPayMode;
    private TextView mTvPayPoints;

    private TextView mTvPayGoodsName;
    private CustomTitleBar customTitleBar;

    private RelativeLayout mRlSelectAddress;
    private TextView mTvAddress;

    private TextView mTvPickPoint;
    /**
     * Item passed in through show(); initView and changePoint both dereference it, so it must be
     * filled before initView runs.
     */
    PointsStoreEntity.ShopListBean bean;

    /**
     * Delivery address for the order. It stays null until the default-address call returns a
     * positive id or the address picker returns one, and changePoint sends nothing while it is
     * null.
     */
    AddressManagerEntity entity;

    private TextView mTvNeedPoint;
    private TextView mTvUserPoints;

    /**
     * Points value passed to show() under the "info" key.
     */
    private int mUserPoints;

    private int mZFStyle=0;//0不支付  1支付宝  3积分

    /**
     * The item goes under key "id" and the points under "info". getBundleData reads the same keys,
     * so both sides must change together.
     */
    public static void show(Context context, PointsStoreEntity.ShopListBean bean,int userPoints) {
        Intent intent = new Intent(context, PointsChangeActivity.class);
        intent.putExtra("id", bean);
        intent.putExtra("info", userPoints);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_points);
        // getBundleData must come before initView, because initView reads bean at once.
        // getDefaultAddress comes last because its callback writes into mTvAddress, which initView
        // looks up.
        getBundleData();
        initView();
        getDefaultAddress();
    }

    @Override
    protected void initView() {
        super.initView();
        customTitleBar = (CustomTitleBar) findViewById(R.id.activity_pay_title_bar);
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mTvPayMode = (TextView) findViewById(R.id.tv_pay_mode);
        mTvPayMode.setText("支付积分");

        mTvPayPoints = (TextView) findViewById(R.id.tv_pay_points);
        mTvPayPoints.setText("¥ " + bean.getPrice());
        mTvPayGoodsName = (TextView) findViewById(R.id.tv_pay_goods_name);
        mTvPayGoodsName.setText(bean.getTitle());

        mTvNeedPoint = (TextView) findViewById(R.id.tv_need_point);
        mTvUserPoints = (TextView) findViewById(R.id.tv_user_points);
        mTvUserPoints.setText("" + bean.getIntegral());

    // Picks the coin-type label from the price: a price of 5 shows the first label, while a price
    // of 0 or below shows the second.
    if(bean.getPrice()>0){
        mTvNeedPoint.setText("所需杉币");
    }else{
        mTvNeedPoint.setText("所需云币");
    }

        mRlSelectAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mTvAddress = (TextView) findViewById(R.id.tv_receive_address);

        mTvPickPoint = (TextView) findViewById(R.id.tv_pick_goods);

        initViewClick();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        // Each value is read only when its key is present, so a missing key leaves bean null or
        // mUserPoints at 0.
        if (bundle.containsKey("id")) {
            bean = (PointsStoreEntity.ShopListBean) bundle.get("id");
        }
        if (bundle.containsKey("info")) {
            mUserPoints = (int) bundle.get("info");
        }
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mRlSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressManagerActivity.show(PointsChangeActivity.this,true);
            }
        });
        mTvPickPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getPrice()>0) {//大于0需选择支付方式，否则直接兑换
                    new PointGoodsChargeStylePopupView(mContext, new PointGoodsChargeStylePopupView.ISureChangeListener() {
                        @Override
                        public void suerChangeListener(int zfStyle) {
                            // The style from the popup is kept in the field because the
                            // changePoint callback branches on it after the request returns. For
                            // example, price 10 with style 3 opens the password popup, while style
                            // 1 sends the order at once with an empty password.
                            mZFStyle = zfStyle;

                            if(zfStyle==3){
                                final ChargePassPopup chargePassPopup = new ChargePassPopup(mContext);
                                chargePassPopup.setAllowDismissWhenTouchOutside(false).showPopupWindow();
                                chargePassPopup.setListener(new ChargePassPopup.IInputFinishListener() {
                                    @Override
                                    public void inputFinish(String editStr) {
                                        // Only the MD5 hash of the typed password is sent, never
                                        // the raw input.
                                        changePoint( MD5Utils.getMd5(editStr));
                                    }
                                });
                            }else{
                                changePoint("");
                            }
                        }
                    }).showPopupWindow();
                }else{
                    // Reset to 0 so that a style chosen for an earlier item does not carry over to
                    // a free exchange.
                    mZFStyle=0;
                    changePoint("");
                }
            }
        });
    }

    private void getDefaultAddress() {
        if (!UserUtils.isLogin()) {
            return;
        }
        RetrofitService api = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        Call<BaseDTO<AddressManagerEntity>> call = api.getDefaultAddress(UserUtils.getUserId());
        call.enqueue(new BaseCallback<BaseDTO<AddressManagerEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<AddressManagerEntity>> response) {
                // A null body or an id of 0 or below counts as no default address, so entity stays
                // null and changePoint will ask the user to choose one.
                if (response.body().getData()==null||response.body().getData().getId()<=0) {
                } else {
                    // Only the id is copied into a fresh entity, because changePoint sends just
                    // the id. The shown text is built from the response's province, city, district
                    // and detail fields.
                    entity=new AddressManagerEntity();
                    AddressManagerEntity entity1=response.body().getData();
                    entity.setId(entity1.getId());
                    mTvAddress.setText(entity1.getProvinceName()+entity1.getCityName()+entity1.getDistrictName()+entity1.getAddressDetail());
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.aTag(TAG,"msg==="+msg);
            }

            @Override
            public void onFinish() {
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address-select request that carries an "info" extra replaces
        // entity. A cancelled pick keeps the earlier address.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AddressManagerActivity.SELECT_ADDRESS_REQUEST) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.containsKey("info")) {
                        entity=(AddressManagerEntity)bundle.getParcelable("info");
                        mTvAddress.setText(entity.getProvinceName()+entity.getCityName()+entity.getDistrictName()+entity.getAddressDetail());
                    }
                }
            }
        }
    }

    /**
     * 兑换
     */
    private void changePoint( String password) {
        if(entity==null){
            ToastUtils.showShort("请选择收货地址");
            return ;
        }
        RetrofitService api = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // Sends the user id, goods id, address id, the fixed values 1 and "", the style, and the
        // password. The password is an empty string unless style 3 was chosen.
        Call<BaseDTO> call = api.changePoint(UserUtils.getUserId(), bean.getId(), entity.getId(), 1, "",mZFStyle, password);
        call.enqueue(new BaseCallback<BaseDTO>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                // Styles 0 and 3 are done once the server accepts the order. Style 1 instead
                // expects an order string in data and hands it to payV2, leaving the screen open
                // until the Alipay result arrives.
                if (mZFStyle == 0) {//无需支付
                    ToastUtils.showShort("兑换成功");
                    EventBusManager.postEvent(new PointChangeSuccessEvent());
                    finish();
                }else if (mZFStyle == 3) {
                    ToastUtils.showShort("兑换成功");
                    EventBusManager.postEvent(new PointChangeSuccessEvent());
                    finish();
                }else if(mZFStyle==1){
                    String payUrl = (String)response.body().getData();
                    payV2(payUrl);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * Builds a Runnable that calls PayTask.payV2 and runs it on a new thread, because that call
     * blocks. The result map is posted to mHandler with what = 1, so the toast and finish run on
     * the main thread.
     */
    public void payV2( final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PointsChangeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showShort("支付成功");
                        // Mirrors the direct-exchange path: posts the success event and closes the
                        // screen. On any other status the screen stays open, and tapping the pick
                        // button again starts a new changePoint request.
                        EventBusManager.postEvent(new PointChangeSuccessEvent());
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
