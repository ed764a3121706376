/*
 * Shows store orders as four swipeable tabs, each a NormalOrderFragment that gets an id string and
 * an info value of 2 in its arguments, with tab titles from string resources. The title bar's left
 * action closes the screen.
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

public class StoreOrderActivity extends BaseActivity {
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;
    private CustomTitleBar customTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order);
        initView();
        // Runs after initView because it uses the customTitleBar found there.
        initViewClick();
    }

    @Override
    protected void initView() {
        super.initView();

        customTitleBar = findViewById(R.id.custom_title_bar);
        smartTabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);



        // Every tab gets info 2 and only the id differs: empty for the all-orders tab, then 0, 1
        // and 5 in tab order.
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", "");
        bundle1.putInt("info",2);

        Bundle bundle2 = new Bundle();
        bundle2.putString("id", "0");
        bundle2.putInt("info",2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("id", "1");
        bundle3.putInt("info",2);

        Bundle bundle4 = new Bundle();
        bundle4.putString("id", "5");
        bundle4.putInt("info",2);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(R.string.app_order_all, NormalOrderFragment.class,bundle1)
                .add(R.string.app_order_wait_pay, NormalOrderFragment.class,bundle2)
                .add(R.string.app_order_wait_send, NormalOrderFragment.class,bundle3)
                .add(R.string.app_order_wait_refunding, NormalOrderFragment.class,bundle4)


                .create());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, all four fragments are kept alive when switching
        // tabs rather than recreated.
        viewPager.setOffscreenPageLimit(adapter.getCount());


        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // Binds the tab strip to the pager so tab taps and swipes stay in step.
        viewPagerTab.setViewPager(viewPager);



    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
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
