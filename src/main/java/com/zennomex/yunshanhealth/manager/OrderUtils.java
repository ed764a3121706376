/*
 * Wraps the order-related backend calls: payment, top-up, return requests, cancelling or deleting
 * orders, and confirming receipt. Each static method gets a RetrofitService proxy from the shared
 * Retrofit instance and queues one asynchronous request with a BaseCallback bound to the given
 * context. It then passes the outcome to a listener interface that the caller supplies. Every call
 * except charge reads the current user id from UserUtils itself. Results come back only through
 * the listeners, never as return values, and every onFinish here is empty.
 */
package com.zennomex.yunshanhealth.manager;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

/**
 * 订单相关的管理类
 */

public class OrderUtils {

    /**
     * Codes for the two order operations. They are static but not final, so an assignment anywhere
     * changes the value that every reader sees.
     */
    public static int CANCLE_ORDER = 2; // 取消订单
    public static int DELETE_ORDER = 1; // 删除订单

    /**
     * 支付接口
     */
    public static void payOrder(Context context, String orderNumber, int payType, String payPWDMD5, final PayOrderListener payOrderListener) {
        // Retrofit.create builds a new interface proxy on each call. Nothing is cached between
        // payments.
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // The password digest is forwarded unchanged and no hashing happens here, so callers must
        // pass the already-hashed value.
        service.SubmitZFStyle(UserUtils.getUserId(), orderNumber, payType, payPWDMD5).enqueue(new BaseCallback<BaseDTO<String>>(context) {
            @Override
            public void onSuccess(Response<BaseDTO<String>> response) {
                // The success payload is the string inside the BaseDTO envelope, handed to the
                // listener without parsing.
                String msg = response.body().getData();
                payOrderListener.PayOrderSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                // Of these order calls, only payment logs failures, and it does so under the tag
                // MainActivity before notifying the listener.
                LogUtils.vTag("MainActivity", msg);
                payOrderListener.PayOrderFailure(msg);
            }

            // Left empty, so payment callers hear only success or failure, with no separate
            // completion signal.
            @Override
            public void onFinish() {

            }
        });
    }

    public interface PayOrderListener {
        void PayOrderSuccess(String data);
        void PayOrderFailure(String msg);
    }

    /**
     * 充值接口
     */
    public static void charge(Context context, String activityId, String uid, String price, int payType, final ChargeListener chargeListener) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // Unlike the other order calls, the user id comes from the caller as uid rather than from
        // UserUtils, and the price travels as a string.
        service.charge(activityId,uid,price,payType).enqueue(new BaseCallback<BaseDTO<String>>(context) {
            @Override
            public void onSuccess(Response<BaseDTO<String>> response) {
                String msg = response.body().getData();
                chargeListener.ChargeSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                chargeListener.ChargeFailure(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface ChargeListener {
        void ChargeSuccess(String data);
        void ChargeFailure(String msg);
    }

    /**
     * 申请退货的接口
     */
    public static void applyForRefuseGoods(Context context, int orderId, int orderType, final applyForRefuseGoodsListener applyForRefuseListener) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // Uses the raw BaseDTO type because no payload is read from a return request.
        service.applyForRefuseGoods(UserUtils.getUserId(), orderId, orderType).enqueue(new BaseCallback<BaseDTO>(context) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                // The listener receives the string form of the Retrofit Response object, not a
                // decoded body.
                applyForRefuseListener.applyForRefuseGoodsSuccess(response.toString());
            }

            @Override
            public void onFailure(String msg) {
                applyForRefuseListener.applyForRefuseGoodsFailure(msg);
                // The listener is notified first and the error toast is shown afterwards, so
                // listeners need not show their own toast.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface applyForRefuseGoodsListener {
        void applyForRefuseGoodsSuccess(String json);
        void applyForRefuseGoodsFailure(String msg);
    }

    /**
     * 取消订单接口
     */
    public static void cancleOrder(Context context, int orderId, int operate, int orderType, final CancleOrderListener cancleOrderListener) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // The operate argument selects the action and is sent as given, together with orderType.
        service.cancleOrder(UserUtils.getUserId(), orderId, operate, orderType).enqueue(new BaseCallback<BaseDTO>(context) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                String msg = response.toString();
                cancleOrderListener.cancleOrderSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                cancleOrderListener.cancleOrderFailure(msg);
                // As with return requests, failure reaches the listener before the toast appears.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface CancleOrderListener {
        void cancleOrderSuccess(String json);
        void cancleOrderFailure(String msg);
    }

    /**
     * 配置确认收货的接口
     */
    public static void configReceivedGoods(Context context, int orderId, int orderType, final ConfigReceivesGoodsListener receivesGoodsListener) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        service.configReceivesGoods(UserUtils.getUserId(), orderId, orderType).enqueue(new BaseCallback<BaseDTO>(context) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                // The success toast is shown here, so the listener callback carries no data and
                // needs no message of its own.
                ToastUtils.showShort("收货成功");
                receivesGoodsListener.receivedGoodsSuccess();
            }

            @Override
            public void onFailure(String msg) {
                // Failure drops the server message and shows no toast, so the listener only learns
                // that the request failed.
                receivesGoodsListener.receivedGoodsFailure();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface ConfigReceivesGoodsListener {
        void receivedGoodsSuccess();
        void receivedGoodsFailure();
    }
}
