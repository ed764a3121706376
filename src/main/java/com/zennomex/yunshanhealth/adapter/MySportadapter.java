/*
 * Lists sport point records by time, signing each point amount according to its status.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.SportPointListEntity;

import java.util.List;

public class MySportadapter extends BaseQuickAdapter<SportPointListEntity.MyIntegralListBean, BaseViewHolder> {

    public MySportadapter(int layoutResId, @Nullable List<SportPointListEntity.MyIntegralListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportPointListEntity.MyIntegralListBean item) {
        helper.setText(R.id.tv_item_my_sport_time, item.getCreateTime());
        TextView viewById = helper.getView(R.id.tv_item_my_sport_points);
        // Status 0 shows a "+" prefix in color_5eb534, and any other status shows "-" in
        // color_777777. For example, integral 20 with status 1 reads "-20".
        if (item.getStatus() == 0) {
            viewById.setText("+" + item.getIntegral());
            viewById.setTextColor(mContext.getResources().getColor(R.color.color_5eb534));
        } else {
            viewById.setText("-" + item.getIntegral());
            viewById.setTextColor(mContext.getResources().getColor(R.color.color_777777));
        }
    }
}
