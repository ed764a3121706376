/*
 * Shows logistics tracking entries as a vertical timeline, each with a date and a remark. The view
 * type of each row comes from its position and the total item count, so the marker can draw its
 * line to fit where the entry sits in the list.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.ixtalin.TimelineView;

import java.util.List;

public class TimeLineAdapter extends BaseQuickAdapter<LogisticsEntity.ResultBean.ListBean, BaseViewHolder> {
    public TimeLineAdapter(int layoutResId, @Nullable List<LogisticsEntity.ResultBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the position relative to getItemCount(), so adding or removing
        // entries can change the type of existing rows.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsEntity.ResultBean.ListBean item) {
        TimelineView mTimelineView = helper.getView(R.id.time_marker);

        // The type is computed again from the holder's current adapter position, so the marker's
        // line matches the type used when the row's view was created.
        mTimelineView.initLine(getItemViewType(helper.getAdapterPosition()));
        helper.setText(R.id.text_timeline_date, item.getDatetime());//时间
        helper.setText(R.id.text_timeline_title, item.getRemark());//物流信息
    }
}
