/*
 * Test screen that inflates its layout, looks up a few views and exercises loading indicators. The
 * inline spinner is given a style, then hidden along with its container, while a separate loading
 * view is shown through YSHLoadingView. onCreate calls initView before creating the LoadingView
 * and looking up the card view and segment control, so every lookup happens after setContentView.
 */
package com.zennomex.yunshanhealth.view.local.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.LoadingView;
import com.zennomex.yunshanhealth.custom.view.YSHLoadingView;
import com.zennomex.yunshanhealth.custom.view.segmentcontrol.SegmentControl;
import com.wang.avi.AVLoadingIndicatorView;

public class LocalTestActivity extends BaseActivity {

    private Context mContext = this;
    private RelativeLayout mRlRoot;
    private LinearLayout mLLLoading;
    private AVLoadingIndicatorView mAvi;
    Handler handler = new Handler();
    private CardView mCardView;
    private SegmentControl segmentControl;


    /**
     * Starts this screen with an explicit intent from any context; no extras are passed.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, LocalTestActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_test);
        initView();

        mLoading = new LoadingView(this);
        mCardView = (CardView) findViewById(R.id.card_view);
        segmentControl = (SegmentControl) findViewById(R.id.segmentcontrol);

    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_local_test_root);
        mLLLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mAvi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // The indicator style is set by name before the spinner is hidden, so the style is already
        // in place if the spinner is shown later.
        mAvi.setIndicator("LineScalePulseOutIndicator");

        mAvi.hide();
        mLLLoading.setVisibility(View.GONE);
        // Loading feedback here comes from YSHLoadingView rather than from the inline spinner
        // hidden just above.
        YSHLoadingView.showLoading(mContext);

        mRlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
