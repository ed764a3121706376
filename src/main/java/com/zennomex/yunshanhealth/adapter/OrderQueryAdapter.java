/*
 * Binds each order to a list row: the order number, the creation time, and the picture, title,
 * unit price and quantity of the first sub-order, plus the paid total. The two action buttons are
 * registered as child click targets, so the hosting screen gets their taps through the adapter's
 * child click listener. The buttons' labels and visibility follow the order's status code. The
 * order type given to the constructor never changes, and it picks the price colour, the confirm
 * button background and one status-1 label.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.RoundAngleImageView;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class OrderQueryAdapter extends BaseQuickAdapter<QueryOrderEntity, BaseViewHolder> {
    private final String TAG = "OrderQueryAdapter";
    /**
     * Set once by the constructor. The value 2 selects the blue colour and background and a
     * different label for status 1. Any other value selects the orange ones.
     */
    private int mOrderType;

    public OrderQueryAdapter(int layoutResId, @Nullable List<QueryOrderEntity> data, int mOrderType) {
        super(layoutResId, data);
        this.mOrderType = mOrderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryOrderEntity item) {
        helper.setText(R.id.tv_query_order_order_num, item.getOnumber());
        helper.setText(R.id.tv_query_order_order_time, item.getCreateTime());
        RoundAngleImageView imgView = helper.getView(R.id.iv_item_order_order_pic);
        // Picture, title, price and count all read index 0 of the sub-order list, so the list
        // needs at least one entry. The context is cast to Activity, so the adapter must be
        // attached from an Activity.
        ImageLoad.loadImage((Activity) mContext, item.getOrderSonList().get(0).getPic(),
                R.drawable.ic_default_avatar, imgView);
        helper.setText(R.id.iv_item_order_order_name, item.getOrderSonList().get(0).getTitle());
        TextView textView = helper.getView(R.id.tv_item_order_order_price);
        // Appending "" turns the price into a String, so setText takes it as text.
        textView.setText(item.getOrderSonList().get(0).getPrice() + "");
        // The quantity gets an x prefix: a num of 3 shows as "x3".
        helper.setText(R.id.tv_item_order_order_count, "x" + item.getOrderSonList().get(0).getNum());
        helper.setText(R.id.tv_item_order_order_total, item.getSfPrice() + "");
        // Registering both ids lets the host's child click listener tell which of the two buttons
        // was tapped on a row.
        helper.addOnClickListener(R.id.tv_item_order_query_sure_pay);
        helper.addOnClickListener(R.id.tv_item_order_query_cancle_pay);
        TextView sureTpay = helper.getView(R.id.tv_item_order_query_sure_pay);
        TextView canclePay = helper.getView(R.id.tv_item_order_query_cancle_pay);
        // Rows are recycled, so both buttons are made visible first and the status branches hide
        // the ones they don't use. Without this reset, a button hidden for one order would stay
        // hidden when the view shows another order.
        sureTpay.setVisibility(View.VISIBLE);
        canclePay.setVisibility(View.VISIBLE);
        // Only the price colour and the confirm button background depend on the order type. The
        // cancel button keeps its layout style.
        if(mOrderType == 2){
            textView.setTextColor(mContext.getResources().getColor(R.color.color_49acf5));
            sureTpay.setBackground(mContext.getResources().getDrawable(R.drawable.shape_conner_5_bg_49acf5));
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_eca460));
            sureTpay.setBackground(mContext.getResources().getDrawable(R.drawable.shape_conner_8_bg_eca460));
        }

        /**
         * 参与订单状态
         *  待付款   已付款  卖家发货  买家收货
         *  买家寄送  申请退货退款 待审核 申请退货退款审核通过 申请退货退款审核不通过 交易关闭 已退款 交易完成
         */

        if(item.getStatus() == 0){
            // Each status branch logs the paid total at verbose level under the adapter tag, then
            // sets the buttons. Status 0 shows both buttons, labelled for paying and cancelling.
            LogUtils.vTag(TAG,"待付款====="+item.getSfPrice());
            sureTpay.setVisibility(View.VISIBLE);
            canclePay.setVisibility(View.VISIBLE);
            sureTpay.setText("确认付款");
            canclePay.setText("取消订单");
        }else if(item.getStatus() == 1){
            LogUtils.vTag(TAG,"已付款======"+item.getSfPrice());
            // For status 1 only the second button stays. Its label depends on the order type, so
            // type 2 offers cancelling where other types offer a refund.
            sureTpay.setVisibility(View.GONE);
            canclePay.setVisibility(View.VISIBLE);
            if(mOrderType == 2){
                canclePay.setText("取消订单");
            }else {
                canclePay.setText("申请退款");
            }
        }else if(item.getStatus() == 2){
            LogUtils.vTag(TAG,"卖家发货======"+item.getSfPrice());
            // Status 2 shows both buttons: one to confirm receipt and one to view logistics.
            sureTpay.setVisibility(View.VISIBLE);
            canclePay.setVisibility(View.VISIBLE);
            sureTpay.setText("确认收货");
            canclePay.setText("查看物流");
        }else if(item.getStatus() == 3){
            LogUtils.vTag(TAG,"买家收货===="+item.getSfPrice());
            sureTpay.setVisibility(View.VISIBLE);
            // Status 3 hides the second button and leaves its text unchanged, since it isn't
            // shown.
            canclePay.setVisibility(View.GONE);
            sureTpay.setText("寄快递");
        }else if(item.getStatus() == 4){
            LogUtils.vTag(TAG,"买家寄送==="+item.getSfPrice());
            sureTpay.setVisibility(View.VISIBLE);
            canclePay.setVisibility(View.VISIBLE);
            sureTpay.setText("修改物流");
            canclePay.setText("查看物流");
        }else if(item.getStatus() == 5){
            LogUtils.vTag(TAG,"申请退货退款 待审核===="+item.getSfPrice());
            // Statuses 5, 6, 7, 9 and 10 all hide the first button and show a single label on the
            // second.
            sureTpay.setVisibility(View.GONE);
            canclePay.setVisibility(View.VISIBLE);
            canclePay.setText("审核中");
        }else if(item.getStatus() == 6){
            LogUtils.vTag(TAG,"申请退货退款审核通过===="+item.getSfPrice());
            sureTpay.setVisibility(View.GONE);
            canclePay.setVisibility(View.VISIBLE);
            canclePay.setText("删除订单");
        }else if(item.getStatus() == 7){
            LogUtils.vTag(TAG,"申请退货退款审核不通过==="+item.getSfPrice());
            sureTpay.setVisibility(View.GONE);
            canclePay.setVisibility(View.VISIBLE);
            canclePay.setText("申请退款");
        }else if(item.getStatus() == 8){
            LogUtils.vTag(TAG,"交易关闭==="+item.getSfPrice());
            // Status 8 is the only late status that shows both buttons: delete the order, or buy
            // again.
            sureTpay.setVisibility(View.VISIBLE);
            canclePay.setVisibility(View.VISIBLE);
            canclePay.setText("删除订单");
            sureTpay.setText("再次购买");
        }else if(item.getStatus() == 9){
            LogUtils.vTag(TAG,"已退款===="+item.getSfPrice());
            sureTpay.setVisibility(View.GONE);
            canclePay.setVisibility(View.VISIBLE);
            canclePay.setText("删除订单");
        }else if(item.getStatus() == 10){
            LogUtils.vTag(TAG,"交易完成====="+item.getSfPrice());
            sureTpay.setVisibility(View.GONE);
            canclePay.setVisibility(View.VISIBLE);
            canclePay.setText("删除订单");
        }


    }
}
