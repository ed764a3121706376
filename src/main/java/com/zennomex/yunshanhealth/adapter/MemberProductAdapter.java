/*
 * Shows member products with picture, title, price and the saving for the current user's level.
 * The level is read from UserUtils on every bind, and levels 1 to 4 each get their own membership
 * label before the "省…元" saving text.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.UserUtils;

import java.util.List;

public class MemberProductAdapter extends BaseQuickAdapter<ShopTabEntity, BaseViewHolder> {

    public MemberProductAdapter(int layoutResId, @Nullable List<ShopTabEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTabEntity item) {
        ImageView pic = helper.getView(R.id.iv_goods_pic);
        ImageLoad.loadImage((Activity) mContext, item.getPic(), 0, pic);
        helper.setText(R.id.tv_goods_title, item.getTitle());
        // Concatenating with "" turns the numeric price into text; setText with a bare int would
        // be read as a string resource id.
        helper.setText(R.id.tv_goods_content, item.getPrice() + "");
        // A level outside 1 to 4 matches no branch, so the label keeps whatever text the row
        // already had.
        if (UserUtils.getUser().getLevel() == 1) {
            helper.setText(R.id.tv_goods_member_tips1, "大众会员预计");
        } else if (UserUtils.getUser().getLevel() == 2) {
            helper.setText(R.id.tv_goods_member_tips1, "黄金会员预计");
        } else if (UserUtils.getUser().getLevel() == 3) {
            helper.setText(R.id.tv_goods_member_tips1, "铂金会员预计");
        } else if (UserUtils.getUser().getLevel() == 4) {
            helper.setText(R.id.tv_goods_member_tips1, "钻石会员预计");
        }
        helper.setText(R.id.tv_goods_member_tips2, "省" + item.getVipPrice() + "元");
    }
}
