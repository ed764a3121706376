/*
 * Binds each red packet to a row: the amount with a yuan sign, the valid time range, the title and
 * the spending threshold. The threshold and time range come from formatted string resources. The
 * use button is registered as a child click target, so the host screen handles taps through the
 * adapter's child click listener.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.RedPacketEntity;

import java.util.List;

public class RedPacketAdapter extends BaseQuickAdapter<RedPacketEntity, BaseViewHolder> {
    private double mTotalPraise;

    public RedPacketAdapter(int layoutResId, @Nullable List<RedPacketEntity> data, double praise) {
        super(layoutResId, data);
        this.mTotalPraise = praise;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketEntity item) {
        TextView money = helper.getView(R.id.tv_red_packet_money);
        TextView usedTime = helper.getView(R.id.tv_red_packet_used_time);
        TextView title = helper.getView(R.id.tv_item_red_packet_title);
        TextView fullPrice = helper.getView(R.id.tv_item_red_packet_full_price);

        // Background and colours are set again on every bind, so a recycled row always looks the
        // same whatever item it showed before.
        money.setBackgroundResource(R.drawable.shape_top_left_conner);
        money.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        usedTime.setTextColor(mContext.getResources().getColor(R.color.color_999));
        title.setTextColor(mContext.getResources().getColor(R.color.color_ff555555));
        fullPrice.setTextColor(mContext.getResources().getColor(R.color.color_999));

        // An amount of 20 reads "¥20".
        money.setText("¥"+item.getPrice());
        // The start and end times fill the two arguments of the format string, in that order.
        usedTime.setText(mContext.getResources().getString(R.string.app_red_packet_used_time ,item.getStartTime(), item.getEndTime()));
        title.setText(item.getTitle());
        // The full price is turned into text first, so it fills the format argument as a string.
        fullPrice.setText(mContext.getResources().getString(R.string.app_my_red_packet_full_price, item.getFullPrice()+""));

        helper.addOnClickListener(R.id.tv_item_red_packet_used);
    }
}
