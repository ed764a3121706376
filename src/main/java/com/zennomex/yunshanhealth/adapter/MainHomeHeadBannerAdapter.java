/*
 * Binds banner cards, each sized to 180dp high and to the screen width less 30dp, with its picture
 * loaded through ImageLoad. Two spacer views are toggled by position so that only the first card
 * shows a left spacer and only the last shows a right one.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.RoundAngleImageView;
import com.zennomex.yunshanhealth.entity.MainHomeBannerEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class MainHomeHeadBannerAdapter extends BaseQuickAdapter<MainHomeBannerEntity, BaseViewHolder> {

    public MainHomeHeadBannerAdapter(int layoutResId, @Nullable List<MainHomeBannerEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeBannerEntity item) {
        RelativeLayout rlBanner = helper.getView(R.id.rl_home_banner);
        ViewGroup.LayoutParams layoutParams = rlBanner.getLayoutParams();
        // The size is reapplied on every bind. For example, on a 1080px-wide screen at density 3
        // the width is 1080 - 90 = 990px and the height is 540px.
        layoutParams.height = SizeUtils.dp2px(180);
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        rlBanner.setLayoutParams(layoutParams);

        RoundAngleImageView ivTest = helper.getView(R.id.iv_test);
        ImageLoad.loadImage((Activity) mContext, item.getPic(), -1, ivTest);

        View viewLeft = helper.getView(R.id.view_left);
        View viewRight = helper.getView(R.id.view_right);
        int pos = helper.getAdapterPosition();
        // Position 0 is checked first, so a single banner takes this branch even though it is also
        // the last item: its left spacer is shown and its right one hidden.
        if (pos == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.GONE);
        } else if (pos == getItemCount() - 1) {
            viewRight.setVisibility(View.VISIBLE);
            viewLeft.setVisibility(View.GONE);
        } else {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.GONE);
        }
    }
}
