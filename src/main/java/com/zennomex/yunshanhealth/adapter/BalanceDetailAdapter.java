/*
 * Binds each balance record to a row with its title, its creation time and a signed, coloured
 * amount.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.BalanceDetailBean;

import java.util.List;

public class BalanceDetailAdapter extends BaseQuickAdapter<BalanceDetailBean, BaseViewHolder> {

    public BalanceDetailAdapter(int layoutResId, @Nullable List<BalanceDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceDetailBean item) {
        helper.setText(R.id.tv_item_balance_detail_title, item.getTitle());
        helper.setText(R.id.tv_item_balance_detail_time, item.getCreateTime());
        TextView tvMoney = helper.getView(R.id.tv_item_balance_detail_money);
        // Status 0 is money in, shown green with "+"; anything else is money out, grey with "-".
        if (item.getStatus() == 0) {
            // The sign is put in front of the price as given, so price 50 shows "+50" for status 0
            // and "-50" for any other status. Text and colour are both reset on each bind, so a
            // recycled row never keeps the other colour.
            tvMoney.setText("+" + item.getPrice());
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_5eb534));
        } else {
            tvMoney.setText("-" + item.getPrice());
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_777777));
        }
    }
}
