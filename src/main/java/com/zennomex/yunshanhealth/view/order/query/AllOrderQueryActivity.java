/*
 * Shows a back button, a segment control and a two-page ViewPager of order lists. initView must
 * run before initViewClick, because the listeners are attached to views that initView looks up. A
 * segment tap moves the pager to the same index and recolours the control for that index. The link
 * runs one way: this class registers no pager listener, so swiping pages does not update the
 * control.
 */
package com.zennomex.yunshanhealth.view.order.query;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.segmentcontrol.SegmentControl;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

//订单查询
public class AllOrderQueryActivity extends BaseActivity {

    /**
     * Its click index goes straight to setCurrentItem, so the segment order must match the
     * adapter's page order below.
     */
    SegmentControl segmentControl;
    //返回
    private ImageView mIVBack;
    private ViewPager yunShanViewPager;
    private List<Fragment> mListFragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls read from it.
        setContentView(R.layout.activity_all_order_query);
        initView();
        initViewClick();
    }

    @Override
    protected void initView() {
        super.initView();
        mIVBack = (ImageView) findViewById(R.id.iv_back);
        segmentControl = (SegmentControl) findViewById(R.id.segment_control_order_query);
        yunShanViewPager = (ViewPager) findViewById(R.id.activity_order_list_vp);
        // The adapter creates each fragment from its class, in the order added, as pages 0 and 1.
        // These are the indexes the segment control sends. No argument Bundle is given to either
        // page here.
        FragmentPagerItemAdapter mPagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(R.string.app_order_all, NormalOrderFragment.class)
                        .add(R.string.app_order_wait_pay, StoreOrderFragment.class)
                        .create());
        yunShanViewPager.setAdapter(mPagerAdapter);

    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                yunShanViewPager.setCurrentItem(index);
                // Index 0 gets one accent and any other index gets the second. accentColorRes is a
                // resource id and accentColor a raw ARGB int, and the two ternaries must be kept in step.
                int accentColorRes = index == 0 ? R.color.color_fc3e34 : R.color.color_5AB7F9;
                int accentColor = index == 0 ? 0xfffc3e34 : 0xff5ab7f9;
                // The selected-segment colour comes from the resource id, so it matches the raw
                // accentColor used in both state lists below.
                segmentControl.setDEFAULT_SELECTED_COLOR(getResources().getColor(accentColorRes));
                // ColorStateList uses the first matching state, so the selected spec must come
                // before the not-selected one.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_selected},
                                new int[]{-android.R.attr.state_selected}
                        },
                        new int[]{accentColor, Color.WHITE}
                );

                // Segment fills: the selected segment takes the accent and unselected segments are
                // white.
                segmentControl.setColors(colorStateList);
                // Text colours are the same pair swapped: white text on the accent fill, and
                // accent text on white segments. For index 1, both lists use the second accent.
                ColorStateList colorStateList1 = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_selected},
                                new int[]{-android.R.attr.state_selected}
                        },
                        new int[]{Color.WHITE, accentColor}
                );
                segmentControl.setSelectedTextColors(colorStateList1);
            }
        });
    }
}
