/*
 * Hosts two store pages in a swipeable pager and lets a segment control switch between them. The
 * fragments are added as YunStoreFragment at index 0 and ShanStoreFragment at index 1. A segment
 * index is passed directly to setCurrentItem, so segment order must match that list order.
 */
package com.zennomex.yunshanhealth.view.change.area;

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

import java.util.ArrayList;
import java.util.List;

public class ChangeAreaActivity extends BaseActivity{

    /**
     * These string codes are the store types that the fragments pass on, for example SHAN_STORE to
     * StoreManager and ChangeAreaListActivity.
     */
    public static class YunShanType{
        public static final String YUN_STORE = "0";
        public static final String SHAN_STORE = "1";
    }

    private ImageView mIvBack;
    private SegmentControl segment_control;
    private YunShanViewPager yunShanViewPager;
    private List<Fragment> mListFragments = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_area);

        mIvBack = findViewById(R.id.iv_change_area_back);
        segment_control = findViewById(R.id.segment_control);
        yunShanViewPager = findViewById(R.id.activity_charge_area_vp);

        YunStoreFragment yunStoreFragment = YunStoreFragment.getInstance();
        ShanStoreFragment shanStoreFragment = ShanStoreFragment.getInstance();
        mListFragments.add(yunStoreFragment);
        mListFragments.add(shanStoreFragment);

        // The adapter is not kept in a field; its constructor receives the fragment manager, the
        // pager and the fragment list.
        new FragmentViewPagerAdapter(getSupportFragmentManager(), yunShanViewPager, mListFragments);

        // Runs after the views are found, because the listeners are set on mIvBack and
        // segment_control.
        initViewClick();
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
                yunShanViewPager.setCurrentItem(index);
            }
        });
    }
}
