/*
 * Shows one order fetched from the server and offers the actions its status allows. show() packs
 * the order ID and order type into the launching Intent, getBundleData reads them back, and
 * initView binds the views, wires the clicks and starts getOrderDetail. Each response fills in the
 * address, courier trace, totals, coupon and status-driven button labels. It also stores the order
 * and courier data in fields that the two action buttons read when clicked. Confirmation dialogs
 * lead to OrderUtils calls, and on success the activity posts OrderListStatusRefreshEvent and then
 * either reloads or finishes.
 */
package com.zennomex.yunshanhealth.view.order.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.entity.CreateOrderSuccessEntity;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.zennomex.yunshanhealth.entity.OrderDetailEntity;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;
import com.zennomex.yunshanhealth.entity.RedPacketEntity;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.event.OrderListStatusRefreshEvent;
import com.zennomex.yunshanhealth.event.SendOrChangeLogisticsSuccessEvent;
import com.zennomex.yunshanhealth.manager.OrderUtils;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.logistics.EditLogisticsInfoActivity;
import com.zennomex.yunshanhealth.view.logistics.query.LogisticsQueryActivity;
import com.zennomex.yunshanhealth.view.order.edit.EditOrderActivity;
import com.zennomex.yunshanhealth.view.pay.PayActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {
    /**
     * The activity itself; the dialog helpers cast it back to Activity to call isFinishing, so it
     * must stay an Activity.
     */
    private Context mContext = this;
    private CustomTitleBar mCustomTitleBar;
    private LinearLayout mLLTopBg;
    private TextView mTvOrderStatus, mTvOrderNum, mTvOrderGoodsName, mTvOrderGoodsPrice, mTvOrderGoodsCount
            , mTvOrderGoodsTotal, mTvOrderTime, mTvPayTotal;
    private TextView mTvLookLogistics, mTvChangeLogistics;

    private TextView mTvReceiveName, mTvReceivePhone, mTvReceiveAddress;
    private TextView mTvCurrentAddress, mTvCurrentAddressTime;
    private RelativeLayout mRLOrderDetailLogisticsInfo;

    private ImageView mIvOrderGoodsPic;

    private RelativeLayout mRLCouponView;
    private TextView mTvCouponInfo;

    /**
     * Confirm-receipt dialog, built on the first call to showDialog and reused on every later
     * call.
     */
    private AlertDialog mAlertDialog;
    /**
     * Refund dialog, built and reused the same way by applyRefusedGoodsDialog.
     */
    private AlertDialog mApplyRefusedGoodsDialog;
    /**
     * Shared dialog for both cancelling and deleting an order.
     */
    private AlertDialog mCancleDeleAlertDialog;
    /**
     * The operation mCancleDeleAlertDialog was last built for; cancleOrderDialog compares it with
     * the requested one to decide whether to rebuild.
     */
    private int mCancleDeleOperate;

    /**
     * 订单类型
     */
    private int mOrderType = 1;

    /**
     * Order part of the last detail response, assigned only in setOrderDetailInfo and null until
     * the first response arrives. Its status picks the button labels on screen and the actions
     * those buttons take.
     */
    private QueryOrderEntity queryOrderEntity;

    /**
     * 物流
     */
    private LogisticsEntity logisticsEntity;

    /**
     * 订单ID
     */
    private int mOrderId;

    /**
     * The keys "id" and "id_key" are the ones getBundleData reads. The order type is passed on
     * unchanged to every request and screen opened from here, and it picks the price prefix and
     * colours in setOrderDetailInfo.
     */
    public static void show(Context context, int orderId, int orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", orderId);
        bundle.putInt("id_key", orderType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        // This must run before initView, because initView ends with getOrderDetail, which sends
        // mOrderId and mOrderType in the request.
        getBundleData();

        initView();

        // Paired with unregister in onDestroy; while registered, a
        // SendOrChangeLogisticsSuccessEvent makes this screen reload its detail.
        EventBusManager.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the bus from delivering events to, and holding a reference to, an
        // activity that has been destroyed.
        EventBusManager.unregister(this);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras leave the field defaults in place. For example, an Intent carrying only
        // "id" = 42 gives mOrderId 42 and mOrderType 1.
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                mOrderId = bundle.getInt("id", 0);
            }

            if (bundle.containsKey("id_key")) {
                mOrderType = bundle.getInt("id_key", 1);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.order_detail_topbar);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mLLTopBg = (LinearLayout) findViewById(R.id.ll_order_detail_status);
        mTvLookLogistics = (TextView) findViewById(R.id.order_detail_look_logistics);
        mTvChangeLogistics = (TextView) findViewById(R.id.order_detail_change_logistics);
        mRLOrderDetailLogisticsInfo = (RelativeLayout) findViewById(R.id.rl_order_detail_logistics_info);

        mTvCurrentAddress = (TextView) findViewById(R.id.tv_oeder_detail_current_address);
        mTvCurrentAddressTime = (TextView) findViewById(R.id.tv_oeder_detail_current_address_time);
        mTvReceiveName = (TextView) findViewById(R.id.tv_order_detail_receive_name);
        mTvReceivePhone = (TextView) findViewById(R.id.tv_order_detail_receive_phone);
        mTvReceiveAddress = (TextView) findViewById(R.id.tv_order_detail_receive_address);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_detail_order_num);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_detail_order_time);

        mTvOrderGoodsName = (TextView) findViewById(R.id.iv_order_detail_name);
        mIvOrderGoodsPic = (ImageView) findViewById(R.id.iv_order_detail_pic);
        mTvOrderGoodsPrice = (TextView) findViewById(R.id.tv_oeder_detail_order_price);
        mTvOrderGoodsCount = (TextView) findViewById(R.id.tv_oeder_detail_order_count);

        mTvOrderGoodsTotal = (TextView) findViewById(R.id.tv_order_detail_order_total);
        mTvPayTotal = (TextView) findViewById(R.id.tv_order_detail_pay_total);

        mRLCouponView = (RelativeLayout) findViewById(R.id.rl_coupon_view);
        mTvCouponInfo = (TextView) findViewById(R.id.tv_order_detail_coupon_price);

        // This text shows until the first response, when setOrderDetailInfo replaces it for any
        // status from 0 to 9; the icon set below is never changed afterwards.
        mTvOrderStatus.setText("卖家已发货");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_order_detail_wating);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to its
        // minimum size first; without them it would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvOrderStatus.setCompoundDrawables(drawable, null, null, null);

        initViewClick();

        // Started last, after every view field is bound, because the response callback writes into
        // those views.
        getOrderDetail();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();

        /**
         *  自定义标题
         */
        mCustomTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mTvLookLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action for this button is chosen by the same status codes that set its label
                // in setOrderDetailInfo. A status added or changed there must be changed here too,
                // or the label and action will disagree. Before a detail has arrived there is
                // nothing to act on.
                if (queryOrderEntity == null) {
                    return;
                }
                if (queryOrderEntity.getStatus() == 4) {
                    LogisticsQueryActivity.show(mContext, mOrderId, mOrderType);
                } else if (queryOrderEntity.getStatus() == 2) {
                    LogisticsQueryActivity.show(mContext, mOrderId, mOrderType);
                } else if (queryOrderEntity.getStatus() == 0) {
                    // Status 0 labels this button "取消订单", so it asks to cancel; statuses 6, 8 and
                    // 9 label it "删除订单" and ask to delete.
                    cancleOrderDialog(mContext, OrderUtils.CANCLE_ORDER);
                } else if (queryOrderEntity.getStatus() == 1) {
                    applyRefusedGoodsDialog(mContext);
                } else if (queryOrderEntity.getStatus() == 6) {
                    cancleOrderDialog(mContext, OrderUtils.DELETE_ORDER);
                } else if (queryOrderEntity.getStatus() == 9) {
                    cancleOrderDialog(mContext, OrderUtils.DELETE_ORDER);
                } else if (queryOrderEntity.getStatus() == 8) {
                    cancleOrderDialog(mContext, OrderUtils.DELETE_ORDER);
                }
            }
        });

        mTvChangeLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the labels set in setOrderDetailInfo. Status 4 opens logistics
                // editing in mode 1 with the current courier data, and status 3 opens it in mode 0
                // without any. Before a detail has arrived there is nothing to act on.
                if (queryOrderEntity == null) {
                    return;
                }
                if (queryOrderEntity.getStatus() == 4) {
                    EditLogisticsInfoActivity.show(OrderDetailActivity.this, mOrderId, 1, logisticsEntity, mOrderType);
                } else if (queryOrderEntity.getStatus() == 2) {
                    showDialog(mContext);
                } else if (queryOrderEntity.getStatus() == 3) {
                    EditLogisticsInfoActivity.show(OrderDetailActivity.this, mOrderId, 0, mOrderType);
                } else if (queryOrderEntity.getStatus() == 0) {
                    // Status 0 labels this button "确认付款"; the numeric user ID is turned into a
                    // string by concatenation before going to PayActivity.
                    CreateOrderSuccessEntity successEntity = new CreateOrderSuccessEntity();
                    successEntity.setUid("" + queryOrderEntity.getUid());
                    successEntity.setOnumber(queryOrderEntity.getOnumber());
                    PayActivity.show(mContext, successEntity);
                } else if (queryOrderEntity.getStatus() == 8) {
                    ShopTabEntity tabEntity = new ShopTabEntity();
                    // Status 8 ("再次购买") rebuilds a shop item from the first entry of the order's
                    // item list only.
                    tabEntity.setId(queryOrderEntity.getOrderSonList().get(0).getPid());
                    tabEntity.setTitle(queryOrderEntity.getOrderSonList().get(0).getTitle());
                    tabEntity.setPic(queryOrderEntity.getOrderSonList().get(0).getPic());
                    tabEntity.setPrice(queryOrderEntity.getOrderSonList().get(0).getPrice());
                    EditOrderActivity.show(mContext, tabEntity);
                }
            }
        });

        mRLOrderDetailLogisticsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the full trace for any status; the row can only be tapped when
                // setLogisticsInfo found at least one trace entry and made it visible.
                LogisticsQueryActivity.show(mContext, mOrderId, mOrderType);
            }
        });
    }


    /**
     * 获取物流信息，订单信息
     */
    private void getOrderDetail() {
        // A new service proxy is created on each call; the first load, the logistics event, a
        // confirmed receipt and an approved refund request all come through here.
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        Call<BaseDTO<OrderDetailEntity>> call = retrofitService.getOrderDetail(UserUtils.getUserId(), mOrderId, mOrderType);
        call.enqueue(new BaseCallback<BaseDTO<OrderDetailEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<OrderDetailEntity>> response) {
                // The fill order matters for the buttons: queryOrderEntity and the click actions
                // only change once setOrderDetailInfo runs, so until then taps act on the previous
                // response.
                OrderDetailEntity orderDetailEntity = response.body().getData();

                setAddressInfo(orderDetailEntity);

                setLogisticsInfo(orderDetailEntity);

                // The goods total gets the "¥ " prefix for every order type, while the item price
                // and paid amount get it only when mOrderType is 1.
                mTvOrderGoodsTotal.setText("¥ " + orderDetailEntity.getOrderDetail().getAllPrice());

                setOrderDetailInfo(orderDetailEntity);

                RedPacketEntity redPacketEntity = orderDetailEntity.getRedPacketDetail();
                // Without a red packet in the response, the coupon row is hidden; otherwise its
                // price is turned into a string and formatted into the
                // app_order_detail_copon_price resource.
                if (redPacketEntity == null) {
                    mRLCouponView.setVisibility(View.GONE);
                } else {
                    mRLCouponView.setVisibility(View.VISIBLE);
                    mTvCouponInfo.setText(getResources().getString(R.string.app_order_detail_copon_price, redPacketEntity.getPrice() + ""));
                }
            }

            @Override
            public void onFailure(String message) {
                // Concatenating with "" turns a null message into the text "null" rather than
                // passing null to the toast.
                ToastUtils.showShort("" + message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @SuppressLint("ResourceType")
    private void setOrderDetailInfo(OrderDetailEntity orderDetailEntity) {

        // Assigned before the null check, so a response without an order part clears the field and
        // both button handlers then return early.
        queryOrderEntity = orderDetailEntity.getOrderDetail();

        if (queryOrderEntity != null) {
            // Statuses 0 and 2 set labels without touching visibility, and status 4 sets only the
            // status text. Their buttons keep whatever visibility and labels the layout or an
            // earlier response left. For example, a reload from status 3 to status 4 leaves the
            // look button hidden.
            if (queryOrderEntity.getStatus() == 0) {
                mTvOrderStatus.setText("等待买家付款");
                mTvChangeLogistics.setText("确认付款");
                mTvLookLogistics.setText("取消订单");
            } else if (queryOrderEntity.getStatus() == 1) {
                mTvOrderStatus.setText("等待卖家发货");
                mTvChangeLogistics.setVisibility(View.GONE);
                mTvLookLogistics.setVisibility(View.VISIBLE);
                mTvLookLogistics.setText("申请退款");
            } else if (queryOrderEntity.getStatus() == 2) {
                mTvOrderStatus.setText("卖家已发货");
                mTvChangeLogistics.setText("确认收货");
                mTvLookLogistics.setText("查看物流");
            } else if (queryOrderEntity.getStatus() == 3) {
                mTvOrderStatus.setText("等待买家寄送唾液盒");
                mTvChangeLogistics.setVisibility(View.VISIBLE);
                mTvChangeLogistics.setText("寄快递");
                mTvLookLogistics.setVisibility(View.GONE);
            } else if (queryOrderEntity.getStatus() == 4) {
                mTvOrderStatus.setText("买家已寄送唾液盒");
            } else if (queryOrderEntity.getStatus() == 5) {
                mTvOrderStatus.setText("退款审核中");
                mTvChangeLogistics.setVisibility(View.GONE);
                mTvLookLogistics.setVisibility(View.VISIBLE);
                mTvLookLogistics.setText("审核中");
            } else if (queryOrderEntity.getStatus() == 6) {
                mTvOrderStatus.setText("退款审核通过");
                mTvChangeLogistics.setVisibility(View.GONE);
                mTvLookLogistics.setVisibility(View.VISIBLE);
                mTvLookLogistics.setText("删除订单");
            } else if (queryOrderEntity.getStatus() == 7) {
                mTvOrderStatus.setText("等待卖家发货");
                mTvChangeLogistics.setVisibility(View.GONE);
                mTvLookLogistics.setVisibility(View.VISIBLE);
                mTvLookLogistics.setText("申请退款");
            } else if (queryOrderEntity.getStatus() == 8) {
                mTvOrderStatus.setText("交易已关闭");
                mTvChangeLogistics.setVisibility(View.VISIBLE);
                mTvLookLogistics.setVisibility(View.VISIBLE);
                mTvChangeLogistics.setText("再次购买");
                mTvLookLogistics.setText("删除订单");
            } else if (queryOrderEntity.getStatus() == 9) {
                mTvOrderStatus.setText("已退款");
                mTvChangeLogistics.setVisibility(View.GONE);
                mTvLookLogistics.setVisibility(View.VISIBLE);
                mTvLookLogistics.setText("删除订单");
            }

            /**
             * 设置参数数值
             */
            mTvOrderNum.setText(queryOrderEntity.getOnumber());
            mTvOrderTime.setText(queryOrderEntity.getCreateTime());
            // Only the first entry of the order's item list is shown. The count, price, name and
            // picture reads all assume that list has at least one entry.
            mTvOrderGoodsCount.setText("x" + queryOrderEntity.getOrderSonList().get(0).getNum());

            // Order type 1 gets the "¥ " prefix, the color_eeaa65 header and the
            // shape_conner_5_bg_f2aa53 button. Any other type gets a space prefix, color_49acf5
            // price text, the color_60BAFA header and the shape_conner_5_bg_49acf5 button.
            if (mOrderType == 1) {
                mTvOrderGoodsPrice.setText("¥ " + queryOrderEntity.getOrderSonList().get(0).getPrice());
                mTvPayTotal.setText("¥ " + queryOrderEntity.getSfPrice());
                mLLTopBg.setBackgroundColor(getResources().getColor(R.color.color_eeaa65));
                mTvChangeLogistics.setBackground(getResources().getDrawable(R.drawable.shape_conner_5_bg_f2aa53));
            } else {
                mTvOrderGoodsPrice.setText(" " + queryOrderEntity.getOrderSonList().get(0).getPrice());
                mTvOrderGoodsPrice.setTextColor(getResources().getColor(R.color.color_49acf5));
                mTvPayTotal.setText(" " + queryOrderEntity.getSfPrice());
                mLLTopBg.setBackgroundColor(getResources().getColor(R.color.color_60BAFA));
                mTvChangeLogistics.setBackground(getResources().getDrawable(R.drawable.shape_conner_5_bg_49acf5));
            }
            mTvOrderGoodsName.setText(queryOrderEntity.getOrderSonList().get(0).getTitle());

            ImageLoad.loadImage(this, queryOrderEntity.getOrderSonList().get(0).getPic(), 0, mIvOrderGoodsPic);
            ImageLoad.loadImage((Activity) mContext, queryOrderEntity.getOrderSonList().get(0).getPic(), -1, mIvOrderGoodsPic);
        }
    }

    private void setLogisticsInfo(OrderDetailEntity orderDetailEntity) {
        // Kept in a field so the status-4 edit action can pass the current courier data to
        // EditLogisticsInfoActivity.
        logisticsEntity = orderDetailEntity.getCourierDetail();

        if (logisticsEntity == null) {
            mRLOrderDetailLogisticsInfo.setVisibility(View.GONE);
        } else {
            // A missing result or an empty list hides the trace row, so the indexed reads below
            // only run on a non-empty list.
            if (logisticsEntity.getResult() == null || ListUtils.isEmpty(logisticsEntity.getResult().getList())) {
                mRLOrderDetailLogisticsInfo.setVisibility(View.GONE);
            } else {
                List<LogisticsEntity.ResultBean.ListBean> logoisticsList = logisticsEntity.getResult().getList();

                mRLOrderDetailLogisticsInfo.setVisibility(View.VISIBLE);
                // The last list entry supplies both the remark and the time; with three entries,
                // index 2 is shown.
                mTvCurrentAddress.setText(logoisticsList.get(logoisticsList.size() - 1).getRemark());
                mTvCurrentAddressTime.setText(logoisticsList.get(logoisticsList.size() - 1).getDatetime());
            }
        }
    }

    private void setAddressInfo(OrderDetailEntity orderDetailEntity) {
        AddressManagerEntity addressManagerEntity = orderDetailEntity.getAddressDetail();

        // When no address comes back, the receiver fields keep the text from the layout or an
        // earlier response.
        if (addressManagerEntity != null) {
            mTvReceiveName.setText(addressManagerEntity.getUserName());
            mTvReceivePhone.setText(addressManagerEntity.getPhone());

            String addressString = "收货地址：" + addressManagerEntity.getProvinceName() +
                    addressManagerEntity.getCityName() +
                    addressManagerEntity.getDistrictName() +
                    addressManagerEntity.getAddressDetail();

            // The five characters of "收货地址：" (four characters and a full-width colon) form the
            // head. For example, with 12 characters of address parts the string is 17 long.
            // Indices 0–4 get color_ff555555, and indices 5–16 get color_777777, since span ends
            // are exclusive.
            int headLength = 5;
            SpannableString spannableString = new SpannableString(addressString);
            ForegroundColorSpan headNumberSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff555555));
            ForegroundColorSpan contentNumberSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_777777));
            spannableString.setSpan(headNumberSpan, 0, headLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(contentNumberSpan, headLength, addressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvReceiveAddress.setText(spannableString);
        }
    }

    public void showDialog(Context context) {
        // Built once with the first context passed in; later calls reuse this dialog whatever
        // context they pass.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context).setMessage("确认收货?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                            // The dialog is dismissed before the receipt request starts, so it is
                            // gone while OrderUtils works.
                            sureReceived();
                        }
                    })
                    .create();
        }
        // A dialog must not be shown for an activity that is finishing, since its window is going
        // away; in that case this returns without showing it.
        if (((Activity) context).isFinishing()) {

            return;
        }

        mAlertDialog.show();
    }

    /**
     * Same build-once, check-finishing pattern as showDialog; confirming calls applyRefusedGoods.
     */
    public void applyRefusedGoodsDialog(Context context) {
        if (mApplyRefusedGoodsDialog == null) {
            mApplyRefusedGoodsDialog = new AlertDialog.Builder(context).setMessage("你确定申请退款吗?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mApplyRefusedGoodsDialog != null) {
                                mApplyRefusedGoodsDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mApplyRefusedGoodsDialog != null) {
                                mApplyRefusedGoodsDialog.dismiss();
                            }
                            applyRefusedGoods();
                        }
                    })
                    .create();
        }
        // Skips showing the dialog if the activity is already finishing, as showDialog does.
        if (((Activity) context).isFinishing()) {

            return;
        }

        mApplyRefusedGoodsDialog.show();
    }

    /**
     * 更新物流信息成功后跟新界面信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendOrChangeLogisticsSuccessEvent(SendOrChangeLogisticsSuccessEvent event) {
        // A full reload replaces queryOrderEntity and logisticsEntity, so both buttons act on the
        // updated status afterwards.
        getOrderDetail();
    }

    private void sureReceived() {
        // On success, the order list is told to refresh and this screen reloads so the status and
        // labels move on; on failure, this screen stays as it is.
        OrderUtils.configReceivedGoods(mContext, mOrderId, mOrderType, new OrderUtils.ConfigReceivesGoodsListener() {
            @Override
            public void receivedGoodsSuccess() {
                EventBusManager.postEvent(new OrderListStatusRefreshEvent());
                getOrderDetail();
            }

            @Override
            public void receivedGoodsFailure() {
            }
        });
    }

    private void cancleOrder(int operate) {
        // On success for either cancel or delete, the activity closes instead of reloading, after
        // telling the order list to refresh.
        OrderUtils.cancleOrder(mContext, mOrderId, operate, mOrderType, new OrderUtils.CancleOrderListener() {
            @Override
            public void cancleOrderSuccess(String message) {
                EventBusManager.postEvent(new OrderListStatusRefreshEvent());
                finish();
            }

            @Override
            public void cancleOrderFailure(String message) {
            }
        });
    }

    private void cancleOrderDialog(Context context, final int orderOperate) {
        // If the operation matches neither constant, the dialog is built with an empty message.
        String content = "";
        if (orderOperate == OrderUtils.CANCLE_ORDER) {
            content = "你确定要取消订单么？";
        } else if (orderOperate == OrderUtils.DELETE_ORDER) {
            content = "你确定要删除订单么？";
        }

        // Rebuilt when the operation differs from the cached dialog's, since the message and the
        // action follow it.
        if (mCancleDeleAlertDialog == null || mCancleDeleOperate != orderOperate) {
            mCancleDeleOperate = orderOperate;
            // Example: a status-0 tap builds the dialog for CANCLE_ORDER. After the order reaches
            // status 8, a tap asks for DELETE_ORDER, which differs, so a new dialog is built. Its
            // confirm listener captures DELETE_ORDER.
            mCancleDeleAlertDialog = new AlertDialog.Builder(context).setMessage(content)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mCancleDeleAlertDialog != null) {
                                mCancleDeleAlertDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mCancleDeleAlertDialog != null) {
                                mCancleDeleAlertDialog.dismiss();
                            }
                            cancleOrder(orderOperate);
                        }
                    })
                    .create();
        }
        // The same finishing check as the other dialogs; context must be an Activity for this
        // cast.
        if (((Activity) context).isFinishing()) {
            return;
        }
        mCancleDeleAlertDialog.show();
    }

    private void applyRefusedGoods() {
        // The refund request for this order; the dialog is already dismissed when this starts.
        OrderUtils.applyForRefuseGoods(mContext, mOrderId, mOrderType, new OrderUtils.applyForRefuseGoodsListener() {
            @Override
            public void applyForRefuseGoodsSuccess(String message) {
                EventBusManager.postEvent(new OrderListStatusRefreshEvent());
                // The label is updated at once, and the reload brings queryOrderEntity the new
                // status, so the button no longer offers the refund.
                mTvLookLogistics.setText("审核中");
                getOrderDetail();
            }

            @Override
            public void applyForRefuseGoodsFailure(String message) {
            }
        });
    }
}
