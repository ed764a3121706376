/*
 * Shows the B-type coupon page as a vertical list. initViews only sets up the RecyclerView. Each
 * onResume, which runs after the view exists, logs a marker line and installs a new
 * CouponListAdapter with four empty rows tagged B_COUPON. No data is fetched here.
 */
package com.zennomex.yunshanhealth.view.coupon.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.CouponListAdapter;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.view.coupon.CouponListActivity;

import java.util.ArrayList;
import java.util.List;

public class BCouponFragment extends BaseFragment {

    private RecyclerView mRvView;
    private CouponListAdapter couponListAdapter;

    public static BCouponFragment getInstance(){
        return new BCouponFragment();
    }
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initViews(View view) {

        mRvView = view.findViewById(R.id.rv_fragment_coupon_list);
        mRvView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Verbose log line that marks each time this page resumes.
        LogUtils.v("Fragment","-------------------B---------------------");
        List<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("");
        strings.add("");
        // A new adapter on every resume replaces the previous one, so the list always starts again
        // at four rows.
        couponListAdapter = new CouponListAdapter(R.layout.item_coupon_list,strings,CouponListActivity.B_COUPON);
        mRvView.setAdapter(couponListAdapter);
        couponListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDatas() {

    }
}
