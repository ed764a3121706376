/*
 * Shows the test's intro screen: title, description and large picture, all taken from the entity
 * passed in the fragment arguments. It does not change screens itself. The start button and the
 * title bar's left button only call listeners that the host activity sets.
 */
package com.zennomex.yunshanhealth.view.free.test.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.EvaluateEntity;

/**
 * 包 名 : com.zennomex.yunshanhealth.view.free.test.topic
 */

public class FreeTestBeforeFragment extends BaseFragment {

    private CustomTitleBar customTitleBar;
    private ImageView mBottomIv;
    private TextView mTvTitle;
    private TextView mTvContent;
    private LinearLayout mTvActionFreeTest;

    BackListener backListener;
    ActionFreeTestListener actionFreeTestListener;
    private EvaluateEntity mEvaluateEntity;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_free_test_before;
    }

    @Override
    protected void initViews(View view) {
        // Every view must be found before initListener runs at the end of this method, because
        // that method uses customTitleBar.
        customTitleBar = (CustomTitleBar) view.findViewById(R.id.title_free_test_before_title);
        mBottomIv = (ImageView) view.findViewById(R.id.iv_free_test_before_bottom_view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_free_test_before_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_free_test_before_content);
        mTvActionFreeTest = (LinearLayout) view.findViewById(R.id.ll_free_test_before_action);

        // The title and content below need the entity to be non-null.
        mEvaluateEntity = getArguments().getParcelable(FreeTestActivity.ENTITY_KEY);
        mTvTitle.setText(mEvaluateEntity.getTitle());
        mTvContent.setText(mEvaluateEntity.getContent());

        //开始测评监听
        mTvActionFreeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the user taps, so the activity can set it after
                // creating the fragment and before the view exists. If no listener is set, the tap
                // does nothing.
                if (actionFreeTestListener != null) {
                    actionFreeTestListener.onActionFreeTestListener();
                }
            }
        });
        // Glide is bound to the host activity and loads the picture asynchronously into the bottom
        // image.
        Glide.with(getActivity()).load(mEvaluateEntity.getBigPic()).into(mBottomIv);

        initListener();
    }


    @Override
    protected void initListener() {
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                // The host activity sets this listener to finish itself, so leaving the intro
                // screen closes the whole test.
                if (backListener != null) {
                    backListener.back();
                }
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    public void setActionFreeTestListener(ActionFreeTestListener actionFreeTestListener) {
        this.actionFreeTestListener = actionFreeTestListener;
    }


    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    protected void initDatas() {
    }

    public interface BackListener {
        void back();
    }


    public interface ActionFreeTestListener {
        void onActionFreeTestListener();
    }
}
