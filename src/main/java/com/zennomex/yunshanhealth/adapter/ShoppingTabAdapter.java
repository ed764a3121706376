/*
 * Fills each shopping tab cell from a local entity: an image taken from a drawable resource id,
 * plus a title, a count and a content text. Nothing is loaded over the network, and no click
 * targets are registered, so the host handles taps through the adapter's item click listener.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ShoppingItemEntity;

import java.util.List;

public class ShoppingTabAdapter extends BaseQuickAdapter<ShoppingItemEntity, BaseViewHolder> {
    public ShoppingTabAdapter(int layoutResId, @Nullable List<ShoppingItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingItemEntity item) {

        helper.setImageResource(R.id.item_shopping_view_pic, item.getmPicResId());
        helper.setText(R.id.item_shopping_view_title, item.getmTitle());
        helper.setText(R.id.item_shopping_view_count, item.getmCount());
        helper.setText(R.id.item_shopping_view_content, item.getmContent());
    }
}
