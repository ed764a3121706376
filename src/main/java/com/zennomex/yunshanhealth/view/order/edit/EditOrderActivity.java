/*
 * Lets the user buy one product: it shows the product's title, VIP price and image, lets the user
 * set a quantity, apply a coupon and choose a delivery address, then submits the order and opens
 * payment. The unit price is stored only as the text of mTvGoodsPrise, and every total is computed
 * by parsing that text back. Coupon amount, threshold and id, the address id mAid and the region
 * ids are shared between the counter callback, the network callbacks and onActivityResult, and all
 * of them feed the order request. Login state decides which layout shows and which fields the
 * order sends. onCreate reads the product before building views, and the views must exist before
 * the coupon and address queries write to them.
 */
package com.zennomex.yunshanhealth.view.order.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.PlusReduceGoodsView;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.AddressEntity;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.entity.CreateOrderSuccessEntity;
import com.zennomex.yunshanhealth.entity.NewMemberRedPacketEntity;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.packet.coupon.RedPacketActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;
import com.zennomex.yunshanhealth.view.select.address.SelectAddressActivity;
import com.zennomex.yunshanhealth.view.setting.address.add.AddAndEditAddressActivity;
import com.zennomex.yunshanhealth.view.setting.address.manager.AddressManagerActivity;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 商品购买提交订单页面
 */
public class EditOrderActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleBar mCustomTitleBar;
    /**
     * Holds the activity itself, so the casts to Activity used when opening other screens always
     * hold.
     */
    private Context mContext = this;
    /**
     * Its text is the only stored unit price: setViewData writes it and getGoodsPrise parses it
     * for every total.
     */
    private TextView mTvGoodsPrise;
    private TextView mTvOrderName;
    private ImageView mIvOrderPic;
    private LinearLayout mLLUnLoginView;
    private RelativeLayout mRlUnLoginSelectAddress;
    private EditText mEtReceiveName;
    private EditText mEtReceivePhone;
    private EditText mEtReceiveDetailAddress;
    /**
     * First bound to the logged-out coupon row and later rebound in initView to the logged-in one;
     * both rows keep this activity as click listener.
     */
    private RelativeLayout mRlUnloginCoupon;
    private RelativeLayout mRlLoginSelectAddress;

    private LinearLayout mLLLoginView;
    /**
     * Found with the same ids as mEtReceiveName and its two siblings, so each pair refers to the
     * same views; the logged-out order reads these three.
     */
    private EditText mEtUnLoginReceiveName;
    private EditText mEtUnLoginReceivePhone;
    private EditText mEtUnLoginReceiveDetailAddress;
    private TextView mTvSureBuy;
    //当前商品
    private ShopTabEntity shopTabEntity;
    //当前商品数量
    private int mCount = 1;
    //未登录状态下选择的省、市、区编号
    private String mPid = "";
    private String mCid = "";
    private String mDid = "";

    /**
     * 跳转到提交订单页面
     */
    public static void show(Context context, ShopTabEntity entity) {
        // The product travels under the extra key "id", which getBundleData reads back.
        Intent intent = new Intent(context, EditOrderActivity.class);
        intent.putExtra("id", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order);
        // 获取数据、初始化View
        getBundleData();
        // initView reads shopTabEntity, so getBundleData must run first; getDefaultAddress comes
        // after the views exist because its callback writes into them.
        initView();
        // 查询当前默认地址
        getDefaultAddress();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // If the key is missing, shopTabEntity stays null and setViewData and the default coupon
        // query do nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            this.shopTabEntity = (ShopTabEntity) bundle.get("id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.order_edit_title_bar);
        mTvGoodsPrise = (TextView) findViewById(R.id.tv_goods_praise);
        mTvOrderName = (TextView) findViewById(R.id.tv_order_name);
        mIvOrderPic = (ImageView) findViewById(R.id.iv_order_pic);
        mLLUnLoginView = (LinearLayout) findViewById(R.id.ll_unLogin_view);
        mRlUnLoginSelectAddress = (RelativeLayout) findViewById(R.id.rl_select_address_unlogin);
        mRlUnLoginSelectAddress.setOnClickListener(this);
        mEtReceiveName = (EditText) findViewById(R.id.et_receive_name);
        mEtReceivePhone = (EditText) findViewById(R.id.et_receive_phone);
        mEtReceiveDetailAddress = (EditText) findViewById(R.id.et_receive_detail_address);
        mRlUnloginCoupon = (RelativeLayout) findViewById(R.id.rl_unlogin_coupon);
        mRlUnloginCoupon.setOnClickListener(this);
        mEtUnLoginReceiveName = (EditText) findViewById(R.id.et_receive_name);
        mEtUnLoginReceivePhone = (EditText) findViewById(R.id.et_receive_phone);
        mEtUnLoginReceiveDetailAddress = (EditText) findViewById(R.id.et_receive_detail_address);
        // Same view as mRlLoginSelectAddress below; isLoginShowView shows or hides it through this
        // field.
        mRlLoginTopAddressView = (RelativeLayout) findViewById(R.id.rl_select_address_login);
        mLLLoginView = (LinearLayout) findViewById(R.id.ll_login_view);
        mRlLoginSelectAddress = (RelativeLayout) findViewById(R.id.rl_select_address_login);
        mRlLoginSelectAddress.setOnClickListener(this);
        // Rebinding keeps the listener already set on the logged-out coupon row; from here the
        // field refers to the logged-in row.
        mRlUnloginCoupon = (RelativeLayout) findViewById(R.id.rl_login_coupon);
        mRlUnloginCoupon.setOnClickListener(this);
        mTvSureBuy = (TextView) findViewById(R.id.tv_sure_buy);
        mTvSureBuy.setOnClickListener(this);
        mTvSelectAddress = (TextView) findViewById(R.id.tv_edit_order_select_address);
        mPlusReduceGoodsView = (PlusReduceGoodsView) findViewById(R.id.tv_order_count);
        mTvCouponInfo = (TextView) findViewById(R.id.tv_coupon_info);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_goods_total_price);
        //无收货地址，底部显示添加地址按钮
        mTvNoAdressAddAdress = (TextView) findViewById(R.id.tv_no_address_add_adress);
        mTvNoAdressAddAdress.setOnClickListener(this);
        mRlHasAddress = (RelativeLayout) findViewById(R.id.rl_has_address);
        mTvName = (TextView) findViewById(R.id.tv_receive_name);
        mTvPhone = (TextView) findViewById(R.id.tv_receive_phone);
        mTvAddress = (TextView) findViewById(R.id.tv_receive_address);
        // setViewData needs mTvTotalPrice and the other views found above, so it runs only after
        // all lookups.
        setViewData();
        isLoginShowView();
        initViewClick();
        if (shopTabEntity != null) {
            // The query uses the VIP price that the totals on screen use, cast to int, which drops
            // the fraction. For example, 99.9 becomes 99.
            getDefaultRedPacket((int) shopTabEntity.getVipPrice());
        }
    }

    /**
     * 初始化View数据
     */
    private void setViewData() {
        // Count starts at 1, so the first total is just the unit price; the price is shown through
        // string concatenation, so a VIP price of 30 reads "30.0".
        if (shopTabEntity != null) {
            mTvOrderName.setText(shopTabEntity.getTitle());
            mTvGoodsPrise.setText(shopTabEntity.getVipPrice() + "");
            mTvTotalPrice.setText(getGoodsPrise() + "");
            ImageLoad.loadImage((Activity) mContext, shopTabEntity.getPic(), -1, mIvOrderPic);
        }
    }

    /**
     * 判断是否为登录状态，显示对应的布局
     */
    private void isLoginShowView() {
        // Login state is read on every call, so calling this again after the login screen returns
        // switches layouts.
        if (UserUtils.isLogin()) {
            mLLLoginView.setVisibility(View.VISIBLE);
            mLLUnLoginView.setVisibility(View.GONE);
            mRlLoginTopAddressView.setVisibility(View.VISIBLE);
        } else {
            mLLLoginView.setVisibility(View.GONE);
            mLLUnLoginView.setVisibility(View.VISIBLE);
            mRlLoginTopAddressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        //标题栏点击事件
        mCustomTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        /**
         * 加减器点击事件，根据数量改变总价格
         */
        mPlusReduceGoodsView.setiChangeCoutCallback(new PlusReduceGoodsView.IChangeCoutCallback() {
            @Override
            public void change(int count) {
                // The new total is the parsed unit price times the count, rounded to two decimals
                // through format and parse before the threshold check; for example 3 × 19.9 gives
                // 59.70.
                mCount = count;
                double goodsPrise = getGoodsPrise();
                double countPrise = goodsPrise * count;
                double totalPrise = Double.valueOf(String.format("%.2f", countPrise));
                // A coupon applies only while the rounded total reaches its threshold. Falling
                // below the threshold zeroes the coupon fields and its id, so raising the count
                // again does not bring the coupon back and the order goes without it. For example,
                // with 10 off at 100 and a unit price of 30: count 4 gives 110.00, count 3 gives
                // 90.00 and drops the coupon, and count 4 again gives 120.00.
                if (couponMoney > 0 && couponFullMoney > 0) {
                    if (totalPrise >= couponFullMoney) {
                        totalPrise -= couponMoney;
                        mTvCouponInfo.setText(couponMoney + "优惠券");
                    } else {
                        couponMoney = 0;
                        couponFullMoney = 0;
                        mCouponId = 0;
                        mTvCouponInfo.setText("");
                    }
                } else {
                    // With no coupon held, the coupon text is cleared and the plain rounded total
                    // is shown.
                    mTvCouponInfo.setText("");
                }
                String totalPriseStr = String.format("%.2f", totalPrise);
                mTvTotalPrice.setText(totalPriseStr);
            }
        });
    }

    /**
     * 获取商品单价
     */
    private double getGoodsPrise() {
        // Returns 0 when the price text is empty, as when shopTabEntity was null and setViewData
        // wrote nothing.
        String goodsPrise = mTvGoodsPrise.getText().toString();
        if (!TextUtils.isEmpty(goodsPrise)) {
            return Double.parseDouble(goodsPrise);
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_address_login://登陆状态下点击修改地址,进入选择地址列表界面
                AddressManagerActivity.show((Activity) mContext, true);
                break;
            case R.id.rl_select_address_unlogin://未登陆状态下点击进入选择地址列表界面
                SelectAddressActivity.show((Activity) mContext);
                break;
            case R.id.rl_login_coupon://登陆状态下点击跳转优惠券列表页面
                // Passes the total as shown, which already has any held coupon taken off, to the
                // coupon list.
                String totalPriseStr = mTvTotalPrice.getText().toString();
                if (!TextUtils.isEmpty(totalPriseStr)) {
                    double totalPrise = Double.parseDouble(totalPriseStr);
                    RedPacketActivity.show((Activity) mContext, totalPrise);
                }
                break;
            case R.id.rl_unlogin_coupon://未登陆状态下点击跳转登陆界面.
                // The login request code must match the branch in onActivityResult that re-applies the
                // login layout and reloads the address.
                LoginActivity.show((Activity) mContext, LoginActivity.LOGIN_REQUEST_CODE);
                break;
            case R.id.tv_sure_buy://确定购买，提交订单
                if (UserUtils.isLogin()) {//在登陆情况下购买商品
                    // mAid is set either by the default address query or by a pick from the
                    // address list.
                    if (mAid <= 0) {
                        ToastUtils.showShort("请选择地址");
                        return;
                    }
                    // When logged in, the receiver and region fields go out empty and the address
                    // is identified by aId. couponId is sent as "0" when no coupon applies.
                    createOrder(UserUtils.getUserId(), "" + shopTabEntity.getId(), mCount, "", "", "", "", "", "", "" + mAid, "" + mCouponId);
                } else {//未登陆情况下购买商品
                    // Sends the typed receiver, phone and detail address plus the picked region
                    // ids; name and phone are trimmed, the detail address is not, and mAid and
                    // mCouponId go as they stand, 0 unless set earlier.
                    createOrder(UserUtils.getUserId(), "" + shopTabEntity.getId(), mCount, mEtUnLoginReceiveName.getText().toString().trim(), mEtUnLoginReceivePhone.getText().toString().trim(), mPid, mCid, mDid, mEtUnLoginReceiveDetailAddress.getText().toString(), "" + mAid, "" + mCouponId);
                }
                break;
            case R.id.tv_no_address_add_adress:
                AddAndEditAddressActivity.show((Activity) mContext, null);
                break;
        }
    }

    /**
     * 接收优惠券、地址、登陆等界面返回的结果。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen leaves all current state as it
        // was.
        if (resultCode == RESULT_OK) {
            //选择优惠券界面回传的值，携带了优惠券面额、使用门槛金额和优惠券Id。
            if (requestCode == RedPacketActivity.mRequestCode) {
                // The amount comes under "id", the threshold under "info" and the coupon id under
                // "id_key". The total here is count times unit price minus the amount, with no
                // threshold check: count 2 at 30 with 10 off shows 50.00.
                if (data.getExtras().containsKey("id")) {
                    couponMoney = data.getExtras().getInt("id");
                    couponFullMoney = data.getExtras().getInt("info");
                    mCouponId = data.getExtras().getInt("id_key");
                    LogUtils.aTag(TAG, "couponMoney====" + couponMoney);
                    double totalPrise = mPlusReduceGoodsView.getmCount() * getGoodsPrise() - couponMoney;
                    String totalPriseStr = String.format("%.2f", totalPrise);
                    mTvTotalPrice.setText(totalPriseStr);
                    mTvCouponInfo.setText(couponMoney + "优惠券");
                }
            } else if (requestCode == 1001) {//收货地址变更后重新查询默认地址
                getDefaultAddress();
            } else if (requestCode == LoginActivity.LOGIN_REQUEST_CODE) {//登陆界面登陆成功后状态返回，重新判断登陆状态，填充不同的布局
                // Re-reading login state swaps in the logged-in layout, then the address query can
                // fill mAid; the default coupon query is not run again here.
                isLoginShowView();
                getDefaultAddress();
            } else if (requestCode == SelectAddressActivity.REQUEST_CODE_SELECT_ADDRESS) {//未登录状态下选择收货地址界面回传地址信息，重新填充界面数据
                ArrayList<AddressEntity> arrayListExtra = data.getParcelableArrayListExtra("address_info");
                // Only a list of exactly three entries, province, city and district in that order,
                // is taken; any other size keeps earlier picks.
                if (arrayListExtra != null && arrayListExtra.size() == 3) {
                    mPid = arrayListExtra.get(0).getSerialId();
                    mCid = arrayListExtra.get(1).getSerialId();
                    mDid = arrayListExtra.get(2).getSerialId();
                    mTvSelectAddress.setText(arrayListExtra.get(0).getProvinceName() + " " + arrayListExtra.get(1).getCityName() + " " + arrayListExtra.get(2).getDistrictName());
                }
            } else if (requestCode == AddressManagerActivity.SELECT_ADDRESS_REQUEST) {//地址列表回传选中的地址
                // The chosen address replaces mAid, so the next order uses it instead of the
                // default address.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("info")) {
                        AddressManagerEntity addressEntity = extras.getParcelable("info");
                        mAid = addressEntity.getId();
                        mTvName.setText(addressEntity.getUserName());
                        mTvPhone.setText(addressEntity.getPhone());
                        mTvAddress.setText(addressEntity.getProvinceName() + addressEntity.getCityName() + addressEntity.getDistrictName() + addressEntity.getAddressDetail());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在用户登陆的状态下查询默认优惠券。
     */
    private void getDefaultRedPacket(int leastConsume) {
        // Logged-out users get no default coupon from this query.
        if (!UserUtils.isLogin()) {
            return;
        }
        // The threshold is sent as a whole number string, so 99.9 goes out as "99".
        RetrofitUtils.getRetrofit().create(RetrofitService.class).getProperRedPacket(UserUtils.getUserId(), leastConsume + "").enqueue(new BaseCallback<BaseDTO<NewMemberRedPacketEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<NewMemberRedPacketEntity>> response) {
                // The default coupon is kept like a picked one: the counter keeps checking its
                // threshold, and its id goes with the order.
                int money = response.body().getData().getPrice();
                if (money > 0) {
                    mTvCouponInfo.setText(money + "优惠券");
                    couponMoney = money;
                    couponFullMoney = response.body().getData().getFullPrice();
                    mCouponId = Integer.parseInt(response.body().getData().getId());
                }
                // The total is the unit price minus the amount whatever the current count, and it
                // is printed with Double's own formatting, not two decimals: unit 30.0 and amount
                // 10 show 20.0, and amount 0 shows 30.0.
                double goodsPrise = getGoodsPrise();
                double v = goodsPrise - money;
                mTvTotalPrice.setText(v + "");
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Compared with the rounded total on every count change; 0 together with couponMoney 0 means
     * no coupon is held.
     */
    private int couponFullMoney;// 优惠券限制金额数量
    private int couponMoney; //优惠券可用金额数量
    /**
     * Sent as couponId with the order; reset to 0 when the total falls below the threshold.
     */
    private int mCouponId; //优惠券Id
    /**
     * Delivery address id sent as aId; stays 0 until the default address query or the address list
     * sets it.
     */
    private int mAid;
    private TextView mTvAddress;
    private TextView mTvPhone;
    private TextView mTvName;
    private RelativeLayout mRlHasAddress;
    private TextView mTvSelectAddress;
    private TextView mTvNoAdressAddAdress;
    private PlusReduceGoodsView mPlusReduceGoodsView;
    private TextView mTvCouponInfo;
    private TextView mTvTotalPrice;
    private RelativeLayout mRlLoginTopAddressView;
    /**
     * Loading dialog made in createOrder and closed in its onFinish callback.
     */
    private Dialog dialog;

    /**
     * 查询默认地址
     */
    private void getDefaultAddress() {
        // Logged-out users fill in the address by hand, so no default address is fetched for them.
        if (!UserUtils.isLogin()) {
            return;
        }
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .getDefaultAddress(UserUtils.getUserId())
                .enqueue(new BaseCallback<BaseDTO<AddressManagerEntity>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<AddressManagerEntity>> response) {
                        // Missing data or a non-positive id counts as no address: the add-address
                        // button shows and mAid keeps whatever value it had.
                        if (response.body().getData() == null || response.body().getData().getId() <= 0) {
                            mTvNoAdressAddAdress.setVisibility(View.VISIBLE);
                            mRlHasAddress.setVisibility(View.GONE);
                        } else {
                            AddressManagerEntity entity = response.body().getData();
                            // A logged-in purchase is refused in onClick while mAid is 0 or less.
                            mAid = entity.getId();
                            mTvNoAdressAddAdress.setVisibility(View.GONE);
                            mRlHasAddress.setVisibility(View.VISIBLE);
                            mTvName.setText(entity.getUserName());
                            mTvPhone.setText(entity.getPhone());
                            mTvAddress.setText(entity.getProvinceName() + entity.getCityName() + entity.getDistrictName() + entity.getAddressDetail());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.aTag(TAG, "msg===" + msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 提交订单，成功后跳转到支付页面
     */
    private void createOrder(String uid,
                             String pmid,
                             int num,
                             String receiver,
                             String phoneNum,
                             String province,
                             String city,
                             String district,
                             String address,
                             String aId,
                             String couponId) {
        // A new dialog is made for each submission and kept in the field so the onFinish callback
        // can close it.
        dialog = WaitDialogUtils.createLoadingDialog(mContext, "加载中...");
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .createOrder(uid, pmid, num, receiver, phoneNum, province, city, district, address, aId, couponId)
                .enqueue(new BaseCallback<BaseDTO<CreateOrderSuccessEntity>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<CreateOrderSuccessEntity>> response) {
                        String totalPrice = mTvTotalPrice.getText().toString().trim();
                        // Hands the server's order data to PayActivity and finishes, so going back
                        // from payment does not return to this form.
                        PayActivity.show(EditOrderActivity.this, response.body().getData());
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the form stays open with its state, so the user can submit
                        // again.
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog that createOrder opened for this request.
                        WaitDialogUtils.closeDialog(dialog);
                    }
                });

    }

}
