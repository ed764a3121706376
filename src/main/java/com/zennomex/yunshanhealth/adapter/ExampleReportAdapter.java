/*
 * Binds each example report item to a one-text row showing its title. This adapter registers no
 * child clicks.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ExampleReportItemEntity;

import java.util.List;

public class ExampleReportAdapter extends BaseQuickAdapter<ExampleReportItemEntity, BaseViewHolder> {

    public ExampleReportAdapter(int layoutResId, @Nullable List<ExampleReportItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExampleReportItemEntity item) {
        helper.setText(R.id.tv_item_example_report_title, item.getTitle());
    }
}
