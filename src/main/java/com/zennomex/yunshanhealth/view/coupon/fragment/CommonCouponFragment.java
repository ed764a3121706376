/*
 * Shows the common coupon page as a vertical list. Its CouponListAdapter, holding four empty rows
 * tagged COMM_COUPON, is built once when the view is created. Unlike the other two coupon pages,
 * nothing is rebuilt on resume and no request is made.
 */
package com.zennomex.yunshanhealth.view.coupon.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.CouponListAdapter;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.view.coupon.CouponListActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonCouponFragment extends BaseFragment {

    private RecyclerView mRvView;
    private CouponListAdapter couponListAdapter;

    public static CommonCouponFragment getInstance(){
        return new CommonCouponFragment();
    }
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initViews(View view) {

        mRvView = view.findViewById(R.id.rv_fragment_coupon_list);
        mRvView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("");
        strings.add("");
        // The type constant is the only thing that sets this page's adapter apart from those of
        // the other two coupon pages.
        couponListAdapter = new CouponListAdapter(R.layout.item_coupon_list,strings,CouponListActivity.COMM_COUPON);
        mRvView.setAdapter(couponListAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDatas() {

    }
}
