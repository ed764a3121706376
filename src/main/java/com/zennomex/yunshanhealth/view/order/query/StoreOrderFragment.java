/*
 * Builds a nested three-tab pager whose pages are all BCouponFragment without arguments, titled
 * with the all, wait-pay and wait-send order strings; initDatas and initListener do nothing.
 */
package com.zennomex.yunshanhealth.view.order.query;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.view.coupon.fragment.BCouponFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

@Deprecated
public class StoreOrderFragment extends BaseFragment {
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_store_order;
    }

    @Override
    protected void initViews(View view) {


        // Built with this fragment's child manager, since the pages are nested in this fragment.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(getContext())
                .add(R.string.app_order_all, BCouponFragment.class)
                .add(R.string.app_order_wait_pay, BCouponFragment.class)
                .add(R.string.app_order_wait_send, BCouponFragment.class)


                .create());

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        // A limit of 3 covers both other pages of the three, so none is destroyed while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);


        SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // Links the tab strip to the pager found in this fragment's own view.
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListener() {

    }
}
