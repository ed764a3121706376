/*
 * Hosts three coupon list pages in a view pager driven by a segment control. initView finds the
 * views, creates one fragment per page and hands them in order to FragmentViewPagerAdapter, so
 * each list position equals one of the page constants COMM_COUPON, A_COUPON and B_COUPON.
 * initViewClick then wires the back button and the segment control. A segment click moves the
 * pager to the same index and recolors the control in that page's color. onCreate must set the
 * layout before these two run, and initView must run first because the listeners use the views it
 * finds.
 */
package com.zennomex.yunshanhealth.view.coupon;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.segmentcontrol.SegmentControl;
import com.zennomex.yunshanhealth.utils.FragmentViewPagerAdapter;
import com.zennomex.yunshanhealth.utils.YunShanViewPager;
import com.zennomex.yunshanhealth.view.coupon.fragment.ACouponFragment;
import com.zennomex.yunshanhealth.view.coupon.fragment.BCouponFragment;
import com.zennomex.yunshanhealth.view.coupon.fragment.CommonCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity {

    /**
     * Page indices. They match the order in which fragments are added to mListFragments, and each
     * fragment also passes its constant to CouponListAdapter.
     */
    public static final int COMM_COUPON = 0;
    public static final int A_COUPON = 1;
    public static final int B_COUPON = 2;
    private ImageView mIvBack;
    private SegmentControl segment_control;
    private YunShanViewPager yunShanViewPager;
    private CommonCouponFragment commonCouponFragment;
    private ACouponFragment aCouponFragment;
    private BCouponFragment bCouponFragment;
    /**
     * Pager pages in display order; the fragment at index i is shown when segment i is clicked.
     */
    private List<Fragment> mListFragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        initView();
        initViewClick();
    }

    @Override
    protected void initView() {
        super.initView();
        segment_control = findViewById(R.id.segment_control);
        yunShanViewPager = findViewById(R.id.activity_coupon_list_vp);
        mIvBack = findViewById(R.id.iv_back);

        commonCouponFragment = CommonCouponFragment.getInstance();
        aCouponFragment = ACouponFragment.getInstance();
        bCouponFragment = BCouponFragment.getInstance();


        // Order matters here: segment indices 0, 1 and 2 map straight to these positions.
        mListFragments.add(commonCouponFragment);
        mListFragments.add(aCouponFragment);
        mListFragments.add(bCouponFragment);

        // the adapter attaches itself to the view pager
        new FragmentViewPagerAdapter(getSupportFragmentManager(),yunShanViewPager,mListFragments);


    }

    @Override
    protected void initViewClick() {
        super.initViewClick();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The segment index is used directly as the pager position, so segments and
                // fragments must keep the same order.
                yunShanViewPager.setCurrentItem(index);
                int colorRes;
                int colorInt;
                switch (index){

                    case COMM_COUPON:
                        colorRes = R.color.color_fc3e34;
                        colorInt = 0xfffc3e34;
                        break;
                    case A_COUPON:
                        colorRes = R.color.color_FA813A;
                        colorInt = 0xfffa813a;
                        break;
                    case B_COUPON:
                    // Any index other than 0 or 1 falls through to the third page's colors.
                    default:
                        colorRes = R.color.color_5AB7F9;
                        colorInt = 0xff5ab7f9;
                        break;
                }
                segment_control.setDEFAULT_SELECTED_COLOR(getResources().getColor(colorRes));
                // Background list for the segments. ColorStateList uses the first state set that
                // matches, and a negated attribute matches when that state is off. A selected
                // segment therefore takes colorInt, and an unselected one takes 0xffffffff.
                segment_control.setColors(new ColorStateList(
                        new int[][]{
                                {android.R.attr.state_selected},  // selected
                                {-android.R.attr.state_selected}
                        },
                        new int[]{
                                colorInt,
                                0xffffffff // normal
                        }
                ));
                // Text colors reverse the background pair. Selected text is 0xffffffff on a
                // colorInt fill, and unselected text is colorInt on a 0xffffffff fill, so the text
                // always contrasts with its own segment.
                segment_control.setSelectedTextColors(new ColorStateList(
                        new int[][]{
                                {android.R.attr.state_selected},  // selected
                                {-android.R.attr.state_selected}
                        },
                        new int[]{
                                0xffffffff,
                                colorInt // normal
                        }
                ));

            }
        });
    }

}
