/*
 * Binds each shop item of one exchange area to a row with picture, title and a cost label. The
 * label's coin unit comes from the area tag passed to the constructor.
 */
package com.zennomex.yunshanhealth.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.view.change.area.ChangeAreaActivity;

import java.util.List;

public class ChangeAreaListAdapter extends BaseQuickAdapter<PointsStoreEntity.ShopListBean, BaseViewHolder> {
    private String mTag;

    /**
     * tag is the area: ChangeAreaActivity.YunShanType.YUN_STORE ("0") prices in 云币, SHAN_STORE
     * ("1") in 杉币.
     */
    public ChangeAreaListAdapter(int layoutResId, @Nullable List<PointsStoreEntity.ShopListBean> data, String tag) {
        super(layoutResId, data);
        this.mTag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsStoreEntity.ShopListBean item) {
        ImageView ivPic = helper.getView(R.id.iv_item_change_area_list_pic);
        // This cast succeeds only when the adapter's context is an Activity.
        ImageLoad.loadImage((Activity) mContext, item.getPic(), 0, ivPic);
        helper.setText(R.id.tv_item_change_area_list_title, item.getTitle());
        // Same label as the area tiles: the coin cost, plus " + ¥<price>元" when money is due too.
        String unit = ChangeAreaActivity.YunShanType.SHAN_STORE.equals(mTag) ? " 杉币" : " 云币";
        // The cash part is added only for a positive price: integral 200 with price 0 in the 杉币
        // area reads "200 杉币".
        helper.setText(R.id.tv_item_change_area_list_price, item.getIntegral() + unit
                + (item.getPrice() > 0 ? " + ¥" + item.getPrice() + "元" : ""));
    }
}
