/*
 * Binds each answer of an online question to a row: avatar, author, time, text, a praise count
 * coloured by whether the user praised it, and the replies under it joined into one text block.
 * Taps on the praise count and on the discuss button are registered as child clicks, which
 * BaseQuickAdapter hands to the screen's child-click listener.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ForumLevelTwoListBean;
import com.zennomex.yunshanhealth.entity.OnlineAskDetailEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class AskAndAnswerAdapter extends BaseQuickAdapter<OnlineAskDetailEntity.AnswersListBean, BaseViewHolder> {

    public AskAndAnswerAdapter(int layoutResId, @Nullable List<OnlineAskDetailEntity.AnswersListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineAskDetailEntity.AnswersListBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_item_ask_and_answer_avatar);
        // The adapter's context is cast to Activity for ImageLoad, so this cast throws
        // ClassCastException unless the list is built with an Activity.
        ImageLoad.loadImage((Activity) mContext, item.getHeadPic(), R.drawable.ic_default_avatar, ivAvatar);
        helper.setText(R.id.tv_item_ask_and_answer_name, item.getNickName());
        helper.setText(R.id.tv_item_ask_and_answer_time, item.getCreateTime());
        helper.setText(R.id.tv_item_ask_and_answer_content, item.getContent());

        // The count turns orange once the user has praised this answer.
        TextView tvPraise = helper.getView(R.id.tv_item_ask_and_answer_replay_praise_count);
        // The int is turned into a String first, because TextView.setText(int) would treat the
        // count as a string resource id.
        tvPraise.setText(item.getZanNum() + "");
        tvPraise.setTextColor(mContext.getResources().getColor(item.isIsDz() ? R.color.color_f59821 : R.color.color_999));

        // Replies to this answer, one per line: "name 回复 name: text".
        TextView tvReplays = helper.getView(R.id.tv_item_ask_and_answer_replays);
        StringBuilder replays = new StringBuilder();
        List<ForumLevelTwoListBean> levelTwoList = item.getForumLevelTwoList();
        // A null reply list is treated like an empty one.
        if (levelTwoList != null) {
            for (ForumLevelTwoListBean bean : levelTwoList) {
                // A newline goes in only before the second and later replies, so two replies give
                // "A 回复 B: hi" and "C 回复 A: ok" on two lines, with no trailing break.
                if (replays.length() > 0) {
                    replays.append('\n');
                }
                replays.append(bean.getNickName()).append(" 回复 ").append(bean.getByReplyNickName())
                        .append(": ").append(bean.getContent());
            }
        }
        tvReplays.setText(replays);
        // With no replies the builder is empty and the block is removed from the layout.
        tvReplays.setVisibility(replays.length() > 0 ? View.VISIBLE : View.GONE);

        helper.addOnClickListener(R.id.tv_item_ask_and_answer_replay_praise_count);
        helper.addOnClickListener(R.id.tv_item_ask_and_answer_replay_discuss);
    }

    /**
     * Shows a reply that was just added to an answer's reply list.
     */
    public void notifyReplayAdapter() {
        // Rebinds every row, so each answer's reply text is rebuilt from its current list.
        notifyDataSetChanged();
    }
}
