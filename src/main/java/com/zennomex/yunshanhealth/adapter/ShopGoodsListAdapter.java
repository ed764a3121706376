/*
 * Binds each shop goods item to a grid or list cell. The cell shows the picture, the title, the
 * regular price struck through and the member price as the visible selling price. Both prices get
 * a yuan sign, so a price of 99 and a member price of 79 read "¥99" crossed out and "¥79".
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.ShopTabEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;

import java.util.List;

public class ShopGoodsListAdapter extends BaseQuickAdapter<ShopTabEntity, BaseViewHolder> {
    public ShopGoodsListAdapter(int layoutResId, @Nullable List<ShopTabEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTabEntity item) {
        ImageView pic = helper.getView(R.id.iv_shop_goods_pic);
        // The context is cast to Activity, so this adapter must be used inside an Activity.
        ImageLoad.loadImage((Activity) mContext, item.getPic(), 0, pic);
        TextView priceLine = helper.getView(R.id.tv_shop_goods_price_line);
        // The regular price goes into the struck-through view; the member price below is the one
        // the customer pays.
        priceLine.setText("¥" + item.getPrice());
        // The strike-through flag is added to the paint's flags, which keep anti-aliasing.
        priceLine.getPaint().setFlags(priceLine.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间画线
        helper.setText(R.id.tv_shop_goods_title, item.getTitle());
        helper.setText(R.id.tv_shop_goods_price, "¥" + item.getVipPrice());
    }
}
