/*
 * Builds a seven-tab order screen in which every page is a NormalOrderFragment. Each page gets a
 * Bundle whose "id" is the status filter the fragment sends with its query and whose "info" is 1.
 * The tab strip is bound to the pager after the adapter is set, so the tab titles come from the
 * string resources given to each page. The title bar's left action closes the screen.
 */
package com.zennomex.yunshanhealth.view.order.query;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 一般订单查询
 */
public class NormalOrderActivity extends BaseActivity {

    CustomTitleBar customTitleBar;

    private ViewPager viewPager;
    private SmartTabLayout smartTabLayout; //控制tabLayout的显示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_order);

        initView();
        initViewClick();
    }

    @Override
    protected void initView() {
        super.initView();

        customTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        smartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The all-orders page gets an empty id, which the fragment sends unchanged as its status
        // filter. The other pages send "0" to "5".
        Bundle bundle = new Bundle();
        bundle.putString("id", "");
        // The fragment reads "info" as its order type, so every page here uses type 1.
        bundle.putInt("info", 1);

        Bundle bundle1 = new Bundle();
        bundle1.putString("id", "0");//待付款
        bundle1.putInt("info", 1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("id", "1");//待发货
        bundle2.putInt("info", 1);
        Bundle bundle3 = new Bundle();
        bundle3.putString("id", "2");//待收货
        bundle3.putInt("info", 1);
        Bundle bundle4 = new Bundle();
        bundle4.putString("id", "3");//待寄回/配送
        bundle4.putInt("info", 1);
        Bundle bundle5 = new Bundle();
        bundle5.putString("id", "4");//待收回
        bundle5.putInt("info", 1);
        Bundle bundle6 = new Bundle();
        bundle6.putString("id", "5");//退货完成
        bundle6.putInt("info", 1);

        // Page order fixes tab order: page k, for k above 0, carries id k-1. For example, the
        // fourth tab (index 3) gets bundle3 and sends id "2".
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(R.string.app_order_all, NormalOrderFragment.class, bundle)
                        .add(R.string.app_order_wait_pay, NormalOrderFragment.class, bundle1)
                        .add(R.string.app_order_wait_send, NormalOrderFragment.class, bundle2)
                        .add(R.string.app_order_wait_receive, NormalOrderFragment.class, bundle3)
                        .add(R.string.app_order_wait_send_back, NormalOrderFragment.class, bundle4)
                        .add(R.string.app_order_wait_receive_back, NormalOrderFragment.class, bundle5)
                        .add(R.string.app_order_wait_refunding, NormalOrderFragment.class, bundle6)
                        .create());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set first, because the offscreen limit below reads
        // adapter.getCount(). With a limit of 7 for 7 pages, every fragment is created up front,
        // and each starts its own network fetch when created.
        viewPager.setAdapter(adapter);
        //所有页面保持加载
        viewPager.setOffscreenPageLimit(adapter.getCount());
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // Binding builds one tab per adapter page, so it must come after setAdapter.
        viewPagerTab.setViewPager(viewPager);

    }

    @Override
    protected void initViewClick() {
        super.initViewClick();

        // Only the left action has a body, and it finishes the activity. The right action does
        // nothing.
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

    }
}
