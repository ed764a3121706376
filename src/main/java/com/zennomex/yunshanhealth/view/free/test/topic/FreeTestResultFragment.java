/*
 * Shows the result passed in the fragment arguments and offers three actions. Two of them, the
 * title bar's back and the again button, call the same listener, and the host activity closes
 * itself in response. The third shares the test, using the entity kept in FreeTestActivity's
 * static field rather than anything in this fragment's arguments.
 */
package com.zennomex.yunshanhealth.view.free.test.topic;

import android.view.View;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.FreeTestSubjectAndResultEntity;
import com.zennomex.yunshanhealth.utils.ShareUtils;

/**
 * 包 名 : com.zennomex.yunshanhealth.view.free.test.topic
 */

public class FreeTestResultFragment extends BaseFragment {
    private CustomTitleBar customTitleBar;
    private TextView mTvFreeTestAgain;
    private TextView mTvFreeTestResult;
    private TextView mTvFreeTestDescription;

    private TextView mTvFreeTestShareResult;

    private FreeTestSubjectAndResultEntity.ResultBean resultBean;
    FreeTestAgainListener freeTestAgainListener;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_free_test_result;
    }

    @Override
    protected void initViews(View view) {
        // The activity puts entities.getResult() here. If that is null, the result text keeps the
        // value from the layout.
        resultBean = getArguments().getParcelable(FreeTestActivity.SUBJECT_KEY_RESULT);

        customTitleBar = (CustomTitleBar) view.findViewById(R.id.title_free_test_result_bar);
        mTvFreeTestAgain = (TextView) view.findViewById(R.id.free_test_result_again);
        mTvFreeTestResult = (TextView) view.findViewById(R.id.tv_free_test_result_result);
        mTvFreeTestDescription = (TextView) view.findViewById(R.id.tv_free_test_result_description);
        mTvFreeTestShareResult = (TextView) view.findViewById(R.id.tv_free_test_result_share);
        if (resultBean != null){
            mTvFreeTestResult.setText(resultBean.getAnswers());
        }

        initListener();
    }

    @Override
    protected void initListener() {
        //返回页面监听
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                // This is the same call the again button makes, so both leave the screen the same
                // way.
                if (freeTestAgainListener != null) {
                    freeTestAgainListener.onAgainFreeTest();
                }
            }

            @Override
            public void onRightClick() {

            }
        });
        //再测一次监听
        mTvFreeTestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTestAgainListener != null) {
                    freeTestAgainListener.onAgainFreeTest();
                }
            }
        });

        //分享测试结果监听
        mTvFreeTestShareResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share data comes from FreeTestActivity's static entity, which onDestroy
                // clears, so sharing needs the activity to still be alive. The link ends with the
                // entity's id, and the title, content and large picture come from the same entity.
                String target_url = "http://www.share-site.example/appHtml/test.html?id="
                        + FreeTestActivity.mEvaluateEntity.getId();

                ShareUtils.showAction(getActivity(), FreeTestActivity.mEvaluateEntity.getTitle(),
                        FreeTestActivity.mEvaluateEntity.getContent(),
                        target_url,
                        FreeTestActivity.mEvaluateEntity.getBigPic()).open();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    public void setFreeTestAgainListener(FreeTestAgainListener freeTestAgainListener) {
        this.freeTestAgainListener = freeTestAgainListener;
    }

    public interface FreeTestAgainListener {
        void onAgainFreeTest();
    }
}
