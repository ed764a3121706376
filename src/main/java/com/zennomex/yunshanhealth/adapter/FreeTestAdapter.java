/*
 * Binds each test entry into a list row. The picture goes into the rounded image view through
 * ImageLoad, and the title and content fill two text views.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.RoundAngleImageView;
import com.zennomex.yunshanhealth.entity.EvaluateEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class FreeTestAdapter extends BaseQuickAdapter<EvaluateEntity, BaseViewHolder> {

    public FreeTestAdapter(int layoutResId, @Nullable List<EvaluateEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateEntity item) {
        RoundAngleImageView ivBg = helper.getView(R.id.iv_item_free_test_view_bg);
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException as soon as a row is bound.
        ImageLoad.loadImage((Activity) mContext, item.getPic(), -1, ivBg);
        helper.setText(R.id.tv_item_free_test_view_title, item.getTitle());
        helper.setText(R.id.tv_item_free_test_view_content, item.getContent());
    }
}
