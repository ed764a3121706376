/*
 * Shows each coupon string on a coloured strip. A single colour, fixed by the type given at
 * construction, applies to every row.
 */
package com.zennomex.yunshanhealth.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.view.coupon.CouponListActivity;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int mType;

    /**
     * type is CouponListActivity.COMM_COUPON, A_COUPON or B_COUPON; each kind has the colour of its
     * segment.
     */
    public CouponListAdapter(int layoutResId, @Nullable List<String> data, int type) {
        super(layoutResId, data);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int colorRes;
        // Only A_COUPON and B_COUPON are tested here; COMM_COUPON and any other value get the
        // fc3e34 colour resource.
        if (mType == CouponListActivity.A_COUPON) {
            colorRes = R.color.color_FA813A;
        } else if (mType == CouponListActivity.B_COUPON) {
            colorRes = R.color.color_5AB7F9;
        } else {
            colorRes = R.color.color_fc3e34;
        }
        TextView tvCoupon = helper.getView(R.id.tv_item_coupon_list);
        // The background is set on each bind, and the text is the list's string unchanged.
        tvCoupon.setBackgroundColor(mContext.getResources().getColor(colorRes));
        tvCoupon.setText(item);
    }
}
