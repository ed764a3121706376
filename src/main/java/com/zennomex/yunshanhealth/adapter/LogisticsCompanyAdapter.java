/*
 * Lists logistics companies, one row per entity, showing only its title in a single text view.
 * Rows carry no per-position state, so binding is the same for every item.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.LogisticsCompanyEntity;

import java.util.List;

public class LogisticsCompanyAdapter extends BaseQuickAdapter<LogisticsCompanyEntity, BaseViewHolder> {

    public LogisticsCompanyAdapter(int layoutResId, @Nullable List<LogisticsCompanyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsCompanyEntity item) {
        helper.setText(R.id.tv_logistics_company_name, item.getTitle());
    }
}
