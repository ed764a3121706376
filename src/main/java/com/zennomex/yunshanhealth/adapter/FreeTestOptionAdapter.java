/*
 * Renders each answer option as a row whose only bound view is the option button, labelled with
 * the option's answer text.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.OptionsEntity;

import java.util.List;

public class FreeTestOptionAdapter extends BaseQuickAdapter<OptionsEntity, BaseViewHolder> {

    public FreeTestOptionAdapter(int layoutResId, @Nullable List<OptionsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionsEntity item) {
        // Only the label is set here; no child click listener is registered on the button.
        helper.setText(R.id.tv_item_free_test_option_btn,item.getAnswer());
    }
}
