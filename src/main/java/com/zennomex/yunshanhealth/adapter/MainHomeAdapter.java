/*
 * Binds home-feed items into rows: thumbnail, title, remark, creation time, and a collect icon
 * chosen by the item's collect flag. Clicks on the collect area and the share text are registered
 * as child clicks, so the host's child-click listener receives them with the row position.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.RoundAngleImageView;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class MainHomeAdapter extends BaseQuickAdapter<MainHomeItemEntity, BaseViewHolder> {

    public MainHomeAdapter(int layoutResId, @Nullable List<MainHomeItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeItemEntity item) {
        RoundAngleImageView ivImg = helper.getView(R.id.iv_item_main_home_pic);
        // Uses the small picture for the thumbnail, and the Activity cast fails for any
        // non-Activity context.
        ImageLoad.loadImage((Activity) mContext, item.getSmallPic(), -1, ivImg);
        //标题
        helper.setText(R.id.tv_item_main_home_title, item.getTitle());
        //描述
        helper.setText(R.id.tv_item_main_home_content, item.getRemark());
        //发表时间
        helper.setText(R.id.tv_item_main_home_time, item.getCreateTime());
        // Both branches set the icon because rows are recycled; setting only one state would leave
        // a stale icon from a previous item.
        if (item.isIsCollect()) {
            helper.setImageResource(R.id.iv_main_home_collect_icon, R.drawable.ic_app_colleague_already);
        } else {
            helper.setImageResource(R.id.iv_main_home_collect_icon, R.drawable.ic_app_colleague);
        }
        helper.addOnClickListener(R.id.ll_colleague);
        helper.addOnClickListener(R.id.tv_main_home_news_share);
    }
}
