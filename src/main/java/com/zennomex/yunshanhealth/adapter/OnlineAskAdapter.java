/*
 * Binds public question rows: author avatar and nickname, time, content, and counters for views,
 * answers and follows. The follow counter's text view also carries the follow icon, chosen from
 * the item's focus flag. The answer and follow areas are registered as child clicks, so the host
 * handles replying and following with the row position.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.CircleImageView;
import com.zennomex.yunshanhealth.entity.OnlineAskEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.TextViewUtils;

import java.util.List;

public class OnlineAskAdapter extends BaseQuickAdapter<OnlineAskEntity, BaseViewHolder> {

    public OnlineAskAdapter(int layoutResId, @Nullable List<OnlineAskEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineAskEntity item) {
        helper.setText(R.id.tv_item_online_ask_view_name, item.getNickName());
        CircleImageView civAvatar = helper.getView(R.id.iv_item_online_ask_view_avatar);
        ImageLoad.loadImage((Activity) mContext, item.getHeadPic(), R.drawable.ic_default_avatar, civAvatar);
        helper.setText(R.id.tv_item_online_ask_view_time, item.getCreateTime());
        helper.setText(R.id.tv_item_online_ask_view_content, item.getContent());
        // Numeric counters are concatenated with "" so setText receives text rather than an int,
        // which would be treated as a string resource id.
        helper.setText(R.id.tv_online_ask_look_count, item.getLookNum() + "");
        helper.setText(R.id.tv_online_ask_replay_count, item.getAnswerNum() + "");

        TextView tvCount = helper.getView(R.id.tv_online_ask_attention_count);
        tvCount.setText(item.getFocusNum() + "");

        // The icon is drawn on the same view as the follow count, so count and follow state update
        // together on each bind.
        if (item.isIsFocus()) {
            TextViewUtils.showTextViewDrawableImage(mContext, tvCount, R.drawable.ic_app_online_ask_already_attention);
        } else {
            TextViewUtils.showTextViewDrawableImage(mContext, tvCount, R.drawable.ic_app_online_ask_attention);
        }

        helper.addOnClickListener(R.id.ll_item_online_ask_view_replay);//回答点击
        helper.addOnClickListener(R.id.ll_attention_problem);//关注问题点击
    }
}
