/*
 * Lists the user's sampling boxes by title. A null item, or one with an empty title, is shown as
 * the "绑定新的采样盒" entry instead.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.MineFragmentSalivaEntity;

import java.util.List;

public class MineFragmentSalivaAdapter extends BaseQuickAdapter<MineFragmentSalivaEntity, BaseViewHolder> {

    public MineFragmentSalivaAdapter(int layoutResId, @Nullable List<MineFragmentSalivaEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineFragmentSalivaEntity item) {
        // The null check comes before getTitle(), so a null element in the list binds as the
        // bind-new-box row rather than throwing.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_item_saliva_box_name, item.getTitle());
        } else {
            helper.setText(R.id.tv_item_saliva_box_name, "绑定新的采样盒");
        }
    }
}
