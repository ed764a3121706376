/*
 * Lists questions the user follows: avatar, nickname, time and content, plus a follow toggle whose
 * icon and label come from the item's focus flag. Only the toggle container is registered for
 * child clicks, so the host decides what a tap does and must rebind the row for the label to
 * change.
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

public class MyAttentionAdapter extends BaseQuickAdapter<OnlineAskEntity, BaseViewHolder> {

    public MyAttentionAdapter(int layoutResId, @Nullable List<OnlineAskEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineAskEntity item) {
        CircleImageView civAvatar = helper.getView(R.id.iv_item_my_attention_avatar);
        // Passes the default avatar drawable to ImageLoad along with the head picture; the cast
        // needs an Activity context.
        ImageLoad.loadImage((Activity) mContext, item.getHeadPic(), R.drawable.ic_default_avatar, civAvatar);
        helper.setText(R.id.tv_item_my_attention_name, item.getNickName());
        helper.setText(R.id.tv_item_my_attention_time, item.getCreateTime());
        helper.setText(R.id.tv_item_my_attention_content, item.getContent());

        TextView tvAttentionAsk = helper.getView(R.id.tv_item_my_attention_text);
        // Followed items show the already-followed icon with "取消关注", others the plain icon with
        // "关注问题". Both branches run, so a recycled row never keeps the other state.
        if (item.isIsFocus()) {
            TextViewUtils.showTextViewDrawableImage(mContext, tvAttentionAsk, R.drawable.ic_app_online_ask_already_attention);
            tvAttentionAsk.setText("取消关注");
        } else {
            TextViewUtils.showTextViewDrawableImage(mContext, tvAttentionAsk, R.drawable.ic_app_online_ask_attention);
            tvAttentionAsk.setText("关注问题");
        }
        helper.addOnClickListener(R.id.ll_item_my_attention_attention_ask);
    }
}
