/*
 * Builds the help centre list from one flat data list, in which a group's articles are present
 * only while the group is open. BaseQuickAdapter's expand inserts them after the tapped group, and
 * collapse takes them out again. convert restyles and rewires every row on each bind, because the
 * same recycled view may have shown the other kind of row before.
 */
package com.zennomex.yunshanhealth.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.Level0Item;
import com.zennomex.yunshanhealth.entity.Level1Item;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import java.util.List;

/**
 * Help centre list: Level0Item group rows (item type 0) that open and close on a tap, and their
 * Level1Item article rows (item type 1) that open the article page. Both share one row layout and
 * differ in style.
 */
public class ExpandableItemAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_help_center_expandable, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_item_help_center_expandable_title);
        // The padding is 15dp converted to pixels and truncated, for example 45px at density 3;
        // article rows indent by twice that on the left, 90px.
        int padding = (int) (15 * mContext.getResources().getDisplayMetrics().density);
        if (item.getItemType() == 0) {
            final Level0Item group = (Level0Item) item;
            tvTitle.setText(group.title);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
            tvTitle.setPadding(padding, padding, padding, padding);
            // The listener is replaced on each bind and reads the position at tap time, because
            // expanding or collapsing an earlier group shifts the rows after the bind.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (group.isExpanded()) {
                        collapse(pos, group);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else {
            // Any item type other than 0 is cast to Level1Item here.
            final Level1Item article = (Level1Item) item;
            tvTitle.setText(article.title);
            tvTitle.setTypeface(Typeface.DEFAULT);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_666));
            tvTitle.setPadding(padding * 2, padding, padding, padding);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.show(mContext, article.mUrl);
                }
            });
        }
    }

    /**
     * Removes the group's article rows, which expand() put right after it (the list has no header).
     */
    private void collapse(int position, Level0Item group) {
        group.setExpanded(false);
        // subList is a view of the data list, so clear removes those rows from it. A group at
        // position 2 with 3 articles drops indices 3 to 5.
        getData().subList(position + 1, position + 1 + group.getSubItems().size()).clear();
        // A full refresh redraws every row after the removal.
        notifyDataSetChanged();
    }
}
