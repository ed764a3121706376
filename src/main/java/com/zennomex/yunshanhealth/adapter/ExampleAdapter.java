/*
 * Binds each example tab entity to a row with a loaded picture, a title and an introduction text.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class ExampleAdapter extends BaseQuickAdapter<ExampleTabEntity, BaseViewHolder> {

    public ExampleAdapter(int layoutResId, @Nullable List<ExampleTabEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExampleTabEntity item) {
        ImageView ivPic = helper.getView(R.id.iv_item_example_pic);
        // The context is cast to Activity, so this list has to live in an Activity; the third
        // argument is passed to ImageLoad unchanged.
        ImageLoad.loadImage((Activity) mContext, item.getPic(), -1, ivPic);
        helper.setText(R.id.tv_item_example_title, item.getTitle());
        helper.setText(R.id.tv_item_example_introduce, item.getIntroduce());
    }
}
