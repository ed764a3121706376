/*
 * Binds each collected news item to a row with title, time and a collect toggle label. It
 * registers the row's toggle area as a child click for the screen to handle.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.CollectNewsEntity;

import java.util.List;

public class CollectNewsAdapter extends BaseQuickAdapter<CollectNewsEntity, BaseViewHolder> {

    public CollectNewsAdapter(int layoutResId, @Nullable List<CollectNewsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectNewsEntity item) {
        helper.setText(R.id.tv_item_collect_news_title, item.getTitle());
        helper.setText(R.id.tv_item_collect_news_time, item.getCreateTime());
        // An uncollected row stays in the list and offers to collect it again.
        helper.setText(R.id.tv_item_collect_news_collect, item.isCollect() ? "取消收藏" : "收藏");
        // The label is recomputed from isCollect on every bind, so once the screen flips the flag
        // and rebinds, the text follows.
        helper.addOnClickListener(R.id.ll_item_my_ask_cancle_attention);
    }
}
