/*
 * Lists help-centre topics by title and draws a divider under every row except the last.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.HelpCenterEntity;

import java.util.List;

public class MineFragmentHelpCenterAdapter extends BaseQuickAdapter<HelpCenterEntity, BaseViewHolder> {

    public MineFragmentHelpCenterAdapter(int layoutResId, @Nullable List<HelpCenterEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpCenterEntity item) {
        helper.setText(R.id.tv_item_help_center_name, item.getTitle());
        View view = helper.getView(R.id.line_item_help_center_devision);
        int pos = helper.getAdapterPosition();
        // With 5 items only position 4 hides the divider. The else branch restores it on recycled
        // views, since a reused row may have been the last one before.
        if (pos == getItemCount() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
