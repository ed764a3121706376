/*
 * Lists the user's own questions with content and creation time. Each row exposes two child
 * clicks, view-detail and delete, which reach the host through the adapter's child-click listener
 * together with the row position.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.OnlineAskEntity;

import java.util.List;

public class MyAskAdapter extends BaseQuickAdapter<OnlineAskEntity, BaseViewHolder> {

    public MyAskAdapter(int layoutResId, @Nullable List<OnlineAskEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineAskEntity item) {
        helper.setText(R.id.tv_item_my_ask_view_content, item.getContent());
        helper.setText(R.id.tv_item_my_ask_view_time, item.getCreateTime());
        helper.addOnClickListener(R.id.ll_item_my_ask_look_ask_detail);//查看详情
        helper.addOnClickListener(R.id.ll_item_my_ask_del_ask);//删除提问
    }
}
