package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ChargeMoneyBean;

import java.util.List;

public class ChargeMoneyAdapter extends BaseQuickAdapter<ChargeMoneyBean, BaseViewHolder> {

    public ChargeMoneyAdapter(int layoutResId, @Nullable List<ChargeMoneyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeMoneyBean item) {
        TextView tvMoney = helper.getView(R.id.tv_item_charge_money);
        // The screen appends a tile with id -1 that opens the "other amount" input.
        tvMoney.setText(item.getId() == -1 ? "其他金额" : item.getRechargePrice() + "元");
        // The background selector highlights the tile that matches the typed amount.
        tvMoney.setSelected(item.isSelect());
        tvMoney.setTextColor(mContext.getResources().getColor(item.isSelect() ? R.color.white : R.color.color_333));
    }
}
