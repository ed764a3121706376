/*
 * Shows the second-level shop categories as filter chips and styles each chip by the item's
 * isSelect flag. The adapter keeps no selection state of its own, so the caller has to change the
 * flags and refresh the list to move the highlight.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ShopMenuListBean;

import java.util.List;

public class ShopGoodsFilterAdapter extends BaseQuickAdapter<ShopMenuListBean.SortTwoListBean, BaseViewHolder> {
    public ShopGoodsFilterAdapter(int layoutResId, @Nullable List<ShopMenuListBean.SortTwoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMenuListBean.SortTwoListBean item) {
        TextView filter = helper.getView(R.id.tv_shop_goods_head_filter);
        filter.setText(item.getTitle());

        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // previous item's style. Selected chips are orange with white text, the others grey.
        if(item.isSelect()){
            filter.setBackgroundResource(R.drawable.shape_circle_bg_f59821);
            filter.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            filter.setBackgroundResource(R.drawable.shape_circle_bg_eeeeee);
            filter.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
    }
}
