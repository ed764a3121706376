/*
 * Fills each points-store row with the item's title and its points cost. The cost gets one space
 * on each side as padding, so an integral of 200 shows as " 200 ". Neither field carries a click
 * listener here, so any tap handling comes from the owner of the adapter.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;

import java.util.List;

public class PointStoreAdapter extends BaseQuickAdapter<PointsStoreEntity.ShopListBean, BaseViewHolder> {
    public PointStoreAdapter(int layoutResId, @Nullable List<PointsStoreEntity.ShopListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsStoreEntity.ShopListBean item) {
        helper.setText(R.id.tv_point_store_title, item.getTitle());
        helper.setText(R.id.item_point_store_points, " "+item.getIntegral()+" ");
    }
}
