/*
 * Binds message-centre rows: time, first content, a red unread dot, and a reply line "nickname :
 * second content" whose name part is coloured.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.MessageCenterEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;

import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterEntity, BaseViewHolder> {

    public MessageCenterAdapter(int layoutResId, @Nullable List<MessageCenterEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterEntity item) {
        TextView tvReplayContent = helper.getView(R.id.tv_replay_content);

        helper.setText(R.id.tv_replay_time, item.getCreateTime());
        helper.setText(R.id.tv_replay_problem, item.getFristContent());
        View view = helper.getView(R.id.view_message_red_dot);
        // The dot is shown only when the message has not been looked at (isLook 0) and its replier
        // is not the logged-in user, so the user's own replies never show as unread.
        if (item.getIsLook() == 0 && !item.getReplier().equals(UserUtils.getUserId())) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        SpannableString spannableString = new SpannableString(item.getNickName() + " : " + item.getSecondContent());
        if (!TextUtils.isEmpty(item.getNickName())) {
            int lenght = item.getNickName().length();
            // The span ends at the name length + 2, covering the name, the space and the colon.
            // For "Amy", the text "Amy : hi" is coloured over indexes 0 to 5, i.e. "Amy :". An
            // empty name skips the span.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_5CB432)), 0, lenght + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvReplayContent.setText(spannableString);
    }
}
