/*
 * Steps through the fetched questions one at a time, showing each question's title in a list
 * header and its answers as list items. mCurrentPos indexes the question list, and the seek bar's
 * current value is always mCurrentPos + 1, with its maximum equal to the number of questions. The
 * progress label shows the two as current/max. The previous and next buttons and taps on any
 * option move both values together. Going past the last question goes to the next listener, and
 * the title bar's back goes to the back listener, both set by the host activity.
 */
package com.zennomex.yunshanhealth.view.free.test.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.FreeTestOptionAdapter;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.CircleSeekBar;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.FreeTestSubjectAndResultEntity;
import com.zennomex.yunshanhealth.entity.FreeTestSubjectEntity;
import com.zennomex.yunshanhealth.entity.OptionsEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.ShareUtils;

import java.util.ArrayList;

/**
 * 包 名 : com.zennomex.yunshanhealth.view.free.test.topic
 */

public class FreeTestingFragment extends BaseFragment {

    private CustomTitleBar customTitleBar;

    private TextView mTvNext;
    private TextView mTvPre;

    private RecyclerView mRecyclerView;
    private FreeTestOptionAdapter mFreeTestOptionAdapter;
    ArrayList<FreeTestSubjectEntity> entities;
    FreeTestSubjectAndResultEntity subjectAndResultEntity;

    private View headView;
    private TextView mTvCurProces;
    private TextView mTvHeadTitle;
    private CircleSeekBar ysCircleSeekBar;
    ArrayList<OptionsEntity> optionsEntities;


    NextSujectListener nextSujectListener;
    BackViewListener backViewListener;
    private int mCurrentPos = 0;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_free_testing;
    }

    @Override
    protected void initViews(View view) {
        // The activity sets this argument before every start. The cast on the next line needs the
        // problem list to be an ArrayList at runtime.
        subjectAndResultEntity = getArguments().getParcelable(FreeTestActivity.SUBJECT_KEY);
        entities = (ArrayList<FreeTestSubjectEntity>) subjectAndResultEntity.getProblemList();
        customTitleBar = (CustomTitleBar) view.findViewById(R.id.titlebar_free_testing);
        mTvNext = (TextView) view.findViewById(R.id.free_test_next);
        mTvPre = (TextView) view.findViewById(R.id.free_test_pre);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_free_testing);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is inflated against the list's parent with attachToRoot false, so it gets
        // layout params without being added there. It is then added to the adapter as a header.
        headView = getLayoutInflater().inflate(R.layout.head_free_testing, (ViewGroup) mRecyclerView.getParent(), false);


        optionsEntities = new ArrayList<>();
        // The answers of the first question fill the initial list. An empty or null question list
        // leaves the list empty.
        if (!ListUtils.isEmpty(entities)) {
            optionsEntities.addAll(entities.get(mCurrentPos).getAnswerList());
        }
        mFreeTestOptionAdapter = new FreeTestOptionAdapter(R.layout.item_free_test_options, optionsEntities);
        mRecyclerView.setAdapter(mFreeTestOptionAdapter);
        mFreeTestOptionAdapter.notifyDataSetChanged();
        mFreeTestOptionAdapter.addHeaderView(headView);
        ysCircleSeekBar = (CircleSeekBar) headView.findViewById(R.id.seekBar);
        mTvCurProces = (TextView) headView.findViewById(R.id.tv_cur_process);
        mTvHeadTitle = (TextView) headView.findViewById(R.id.tv_head_free_testing_title);
        if (!ListUtils.isEmpty(entities)) {
            mTvHeadTitle.setText(entities.get(mCurrentPos).getTitle());
        }
        ysCircleSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onChanged(CircleSeekBar seekbar, int curValues) {

            }
        });
        // The maximum equals the question count. With 5 questions the label starts as 1/5.
        ysCircleSeekBar.setMaxProcess(entities.size());
        ysCircleSeekBar.setCurProcess(1);
        mTvCurProces.setText("1/" + ysCircleSeekBar.getMaxProcess());

        initListener();
    }


    @Override
    protected void initListener() {
        //返回事件监听
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                if (backViewListener != null) {
                    backViewListener.onBack();
                }
            }

            @Override
            public void onRightClick() {
                String target_url = "http://www.share-site.example/appHtml/test.html?id="
                        + FreeTestActivity.mEvaluateEntity.getId();

                ShareUtils.showAction(getActivity(), FreeTestActivity.mEvaluateEntity.getTitle(),
                        FreeTestActivity.mEvaluateEntity.getContent(),
                        target_url,
                        FreeTestActivity.mEvaluateEntity.getBigPic()).open();
            }
        });

        //上一题事件监听
        mTvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 the previous button only shows a toast, and neither the index nor the
                // progress changes.
                if (mCurrentPos <= 0) {
                    ToastUtils.showShort("这是第一题，没有上一题");
                    return;
                }


                // Both values go down by one together, which keeps the progress equal to
                // mCurrentPos + 1.
                mCurrentPos -= 1;
                int curProccess = ysCircleSeekBar.getCurProcess() - 1;
                mTvHeadTitle.setText(entities.get(mCurrentPos).getTitle());
                mFreeTestOptionAdapter.setNewData(entities.get(mCurrentPos).getAnswerList());
                // Only the last question is labelled with the result.
                mTvNext.setText("下一题");

                ysCircleSeekBar.setCurProcess(curProccess);
                mTvCurProces.setText(curProccess + "/" + ysCircleSeekBar.getMaxProcess());
            }
        });
        //下一题事件监听
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        //点击自动进行下一题
        mFreeTestOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any option tap advances just like the next button. The tapped position is not
                // used or stored here.
                next();
            }
        });
    }

    /**
     * Worked example with 3 questions. Starting from progress 1, the first next gives 2, which is
     * below the maximum, so the index moves to 1. The second next gives 3, which equals the
     * maximum, so the button shows the result label and the index moves to 2. The third next gives
     * 4, which is above the maximum, so the next listener is called and nothing moves. With a
     * single question, the first next already calls the listener and the label never changes. The
     * listener branch is taken only when a listener is set.
     */
    private void next() {
        int curProcces = ysCircleSeekBar.getCurProcess() + 1;
        if (nextSujectListener != null && (curProcces > ysCircleSeekBar.getMaxProcess())) {
            nextSujectListener.onNextListener();
        } else {
            if (curProcces == ysCircleSeekBar.getMaxProcess()) {
                mTvNext.setText("查看结果");
            }
            mCurrentPos += 1;
            mTvHeadTitle.setText(entities.get(mCurrentPos).getTitle());
            mFreeTestOptionAdapter.setNewData(entities.get(mCurrentPos).getAnswerList());

            ysCircleSeekBar.setCurProcess(curProcces);
            mTvCurProces.setText(curProcces + "/" + ysCircleSeekBar.getMaxProcess());
        }
    }

    /**
     * The activity sets this listener to show the result after checking that the user is logged
     * in.
     */
    public void setNextSujectListener(NextSujectListener nextSujectListener) {
        this.nextSujectListener = nextSujectListener;
    }

    /**
     * The activity sets this listener to put the intro fragment back.
     */
    public void setBackViewListener(BackViewListener backViewListener) {
        this.backViewListener = backViewListener;
    }

    @Override
    protected void initDatas() {
    }


    public interface NextSujectListener {
        void onNextListener();
    }

    public interface BackViewListener {
        void onBack();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the index to the first question when the activity replaces this fragment, as
        // initViews starts the next view at the first question.
        mCurrentPos = 0;
    }
}
