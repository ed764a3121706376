/*
 * Draws the left-hand category menu of the shop. The whole row and its title are highlighted by
 * the item's isSelect flag. As with the filter chips, the selected flags live in the data list and
 * are not tracked here.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ShopMenuListBean;

import java.util.List;

public class ShopMenuAdapter extends BaseQuickAdapter<ShopMenuListBean, BaseViewHolder> {
    public ShopMenuAdapter(int layoutResId, @Nullable List<ShopMenuListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMenuListBean item) {
        LinearLayout shopMenu = helper.getView(R.id.ll_shop_menu_root);
        TextView title = helper.getView(R.id.tv_shop_menu_title);

        // The root layout's background changes, not only the title, so a selected row shows as one
        // orange block with white text. Both branches reset the colours for recycled rows.
        if(item.isSelect()){
            shopMenu.setBackgroundColor(mContext.getResources().getColor(R.color.color_f59821));
            title.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            shopMenu.setBackgroundColor(mContext.getResources().getColor(R.color.color_f4f4f4));
            title.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        
        title.setText(item.getTitle());
    }
}
