/*
 * Shows one question with its answers and lets a logged-in user follow it, like answers and post
 * replies. onCreate reads the question id and a second id from the intent extras before initView,
 * because initView ends by calling getDetail with them. getDetail fills the header views, stores
 * the response in entity and loads the answers into the adapter. Follow, like and reply actions
 * first check login and otherwise open LoginActivity. Replies are opened for a result: replying to
 * the question reloads the whole detail, while replying to an answer merges the returned reply
 * into that answer's nested list locally.
 */
package com.zennomex.yunshanhealth.view.ask.askandanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.AskAndAnswerAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CircleImageView;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.ForumLevelTwoListBean;
import com.zennomex.yunshanhealth.entity.OnlineAskDetailEntity;
import com.zennomex.yunshanhealth.event.AttentionProblemEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.TextViewUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.ask.manager.AttentionUtils;
import com.zennomex.yunshanhealth.view.ask.manager.PraiseUtils;
import com.zennomex.yunshanhealth.view.ask.replay.ReplayAskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AskAndAnswerActivity extends BaseActivity {
    /**
     * Request code for replying to the question itself; a RESULT_OK result triggers a full reload
     * in onActivityResult.
     */
    public static final int FOR_RESULT_CODE = 1;
    /**
     * Request code for replying to one answer; the result carries the new reply, which is merged
     * in place.
     */
    public static final int FOR_RESULT_CODE_REPLAY_ANSWER = 2;
    private Context mContext = this;
    /**
     * Question id from the "id" extra; stays 0 when absent and is sent with every follow, like,
     * reply and detail request.
     */
    private int mFid;
    /**
     * Second id from the "id_key" extra, sent only with the detail request; MyAttentionActivity
     * passes 0 for it.
     */
    private int mMid;
    private CustomTitleBar mCustomTitleBar;
    private CircleImageView mIvTopAvatar;
    private TextView mTvTopName;
    private TextView mTvTopTime;
    private TextView mTvTopContent;
    private TextView mTvTopDiscussCount;
    private TextView mTvTopAttentionCount;
    private RecyclerView mRecyclerView;
    private AskAndAnswerAdapter mAskAndAnswerAdapter;
    private LinearLayout mLLAttention;
    /**
     * Latest detail response; null until getDetail returns data, and attentionProblem does nothing
     * while it is null.
     */
    private OnlineAskDetailEntity entity;

    /**
     * The two ids travel under the extra keys "id" and "id_key", which getBundleData reads back.
     */
    public static void show(Context context, int fid, int mid) {
        Intent intent = new Intent(context, AskAndAnswerActivity.class);
        intent.putExtra("id", fid);
        intent.putExtra("id_key", mid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_answer);
        // Must run before initView, which requests the detail with mFid and mMid.
        getBundleData();
        initView();
    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        // Each field keeps its 0 default when the bundle or its key is missing.
        if (null != bundle) {
            if (bundle.containsKey("id")) {
                mFid = bundle.getInt("id", 0);
            }
            if (bundle.containsKey("id_key")) {
                mMid = bundle.getInt("id_key", 0);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCustomTitleBar = findViewById(R.id.ask_and_answer_title_bar);
        mIvTopAvatar = findViewById(R.id.iv_ask_answer_detail_avatar);
        mTvTopName = findViewById(R.id.tv_ask_answer_detail_name);
        mTvTopTime = findViewById(R.id.tv_ask_answer_detail_time);
        mTvTopContent = findViewById(R.id.tv_ask_answer_detail_content);
        mTvTopDiscussCount = findViewById(R.id.tv_ask_answer_detail_discuss_count);
        mTvTopAttentionCount = findViewById(R.id.tv_ask_answer_detail_attention_count);
        mLLAttention = findViewById(R.id.ll_ask_answer_detail_attention_count);
        mRecyclerView = findViewById(R.id.rv_ask_answer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<OnlineAskDetailEntity.AnswersListBean> datas = new ArrayList<>();
        mAskAndAnswerAdapter = new AskAndAnswerAdapter(R.layout.item_ask_and_answer_view, datas);
        mRecyclerView.setAdapter(mAskAndAnswerAdapter);
        mAskAndAnswerAdapter.notifyDataSetChanged();
        // Listeners are attached while the adapter is still empty; the detail request fills it
        // later.
        initViewClick();
        getDetail(mFid, mMid);
    }


    @Override
    protected void initViewClick() {
        super.initViewClick();
        mCustomTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mAskAndAnswerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped answer is captured as final so the praise callbacks below update that
                // same object.
                final OnlineAskDetailEntity.AnswersListBean answersListBean = (OnlineAskDetailEntity.AnswersListBean) adapter.getItem(position);
                if (view.getId() == R.id.tv_item_ask_and_answer_replay_praise_count) {
                    if (!UserUtils.isLogin()) {
                        // Login is started with the login request code, which onActivityResult does not
                        // branch on.
                        LoginActivity.show((Activity) mContext, LoginActivity.LOGIN_REQUEST_CODE);
                        return;
                    } else {
                        // The current like flag lets PraiseUtils choose like or unlike; on success
                        // the local count moves by one, e.g. 5 becomes 6 on like or 4 on unlike,
                        // the flag follows, and the list is redrawn.
                        PraiseUtils.praiseAndUnPraise(mContext, mFid, answersListBean.getId(), answersListBean.isIsDz(), new PraiseUtils.IPraiseAndUnPraiseListener() {
                            @Override
                            public void praiseSuccess() {
                                int zanCount = answersListBean.getZanNum() + 1;
                                answersListBean.setZanNum(zanCount);
                                answersListBean.setIsDz(true);
                                mAskAndAnswerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void unPraiseSuccess() {
                                int zanCount = answersListBean.getZanNum() - 1;
                                answersListBean.setZanNum(zanCount);
                                answersListBean.setIsDz(false);
                                mAskAndAnswerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void praiseFailure() {

                            }

                            @Override
                            public void unPraiseFailure() {

                            }
                        });
                    }
                } else if (view.getId() == R.id.tv_item_ask_and_answer_replay_discuss) {
                    if (UserUtils.isLogin()) {
                        // The answer's replier and id go to the reply screen so the reply targets
                        // that answer; its result returns under FOR_RESULT_CODE_REPLAY_ANSWER.
                        ReplayAskAndAnswerActivity.show((Activity) mContext, mFid, answersListBean.getReplier(), answersListBean.getId(), FOR_RESULT_CODE_REPLAY_ANSWER);
                        // Called right after starting the activity so this slide-up animation
                        // replaces the default transition.
                        overridePendingTransition(R.anim.up_in, R.anim.up_out);
                    } else {
                        LoginActivity.show((Activity) mContext, LoginActivity.LOGIN_REQUEST_CODE);
                    }
                }
            }
        });

        mTvTopDiscussCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtils.isLogin()) {
                    // Replies to the question as a whole, with no answer id; the result returns
                    // under FOR_RESULT_CODE.
                    ReplayAskAndAnswerActivity.show((Activity) mContext, mFid, FOR_RESULT_CODE);
                    overridePendingTransition(R.anim.up_in, R.anim.up_out);
                } else {
                    LoginActivity.show((Activity) mContext, LoginActivity.LOGIN_REQUEST_CODE);
                }
            }
        });

        mLLAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtils.isLogin()) {
                    attentionProblem(mFid);
                } else {
                    LoginActivity.show((Activity) mContext, LoginActivity.LOGIN_REQUEST_CODE);
                }
            }
        });
    }


    //关注问题
    private void attentionProblem(int fId) {
        // Taps are ignored until the detail has loaded, since the current follow state comes from
        // entity.
        if (entity == null)
            return;
        // entity.isFocus tells AttentionUtils which way to toggle; each success callback updates
        // entity's flag and focusNum by one, swaps the label text and icon on
        // mTvTopAttentionCount, and posts an AttentionProblemEvent with the new state.
        AttentionUtils.attention(mContext, fId, entity.isFocus(), new AttentionUtils.IAttentionListener() {
            @Override
            public void attentionSuccess() {
                ToastUtils.showShort("关注成功");
                entity.setFocus(true);
                entity.setFocusNum(entity.getFocusNum() + 1);
                mTvTopAttentionCount.setText("取消关注");
                TextViewUtils.showTextViewDrawableImage(mContext, mTvTopAttentionCount, R.drawable.ic_app_online_ask_already_attention);
                // Posted through EventBusManager with this question's id so any
                // AttentionProblemEvent subscriber learns it is now followed.
                EventBusManager.postEvent(new AttentionProblemEvent(true, mFid));
            }

            @Override
            public void cancleAttentionSuccess() {
                ToastUtils.showShort("取消关注成功");
                entity.setFocus(false);
                entity.setFocusNum(entity.getFocusNum() - 1);
                mTvTopAttentionCount.setText("关注问题");
                TextViewUtils.showTextViewDrawableImage(mContext, mTvTopAttentionCount, R.drawable.ic_app_online_ask_attention);
                // Same event with false, telling subscribers this question is no longer followed.
                EventBusManager.postEvent(new AttentionProblemEvent(false, mFid));
            }

            @Override
            public void attentionFailure() {

            }

            @Override
            public void cancleAttentionFailure() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled reply screen, changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == FOR_RESULT_CODE) {
                //发表回帖
                getDetail(mFid, mMid);
            } else if (requestCode == FOR_RESULT_CODE_REPLAY_ANSWER) {
                //回复回帖
                LogUtils.aTag("data===" + data);
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Only a result carrying an "entity" Parcelable is merged; it is read as a
                    // ForumLevelTwoListBean.
                    if (bundle.containsKey("entity")) {
                        ForumLevelTwoListBean forumLevelTwoListBean = bundle.getParcelable("entity");
                        List<OnlineAskDetailEntity.AnswersListBean> datas = mAskAndAnswerAdapter.getData();
                        // Finds the answer whose id equals the reply's answerId, appends the reply
                        // to that answer's nested list and stops at the first match; if no answer
                        // matches, the reply is dropped and nothing is refreshed.
                        for (OnlineAskDetailEntity.AnswersListBean data1 : datas) {
                            if (data1.getId() == forumLevelTwoListBean.getAnswerId()) {
                                data1.getForumLevelTwoList().add(forumLevelTwoListBean);
                                // Refreshes the nested reply lists after the in-place add, without
                                // refetching the detail.
                                mAskAndAnswerAdapter.notifyReplayAdapter();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    //问题详情
    private void getDetail(int fid, int mid) {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.askAnswerDetail(UserUtils.getUserId(), fid, mid).enqueue(new BaseCallback<BaseDTO<OnlineAskDetailEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<OnlineAskDetailEntity>> response) {
                LogUtils.aTag(TAG, response);
                // entity is replaced on every successful response, so a later follow tap uses the
                // newest state; null data leaves the views as they were.
                entity = response.body().getData();
                if (entity != null) {
                    ImageLoad.loadImage((Activity) mContext, entity.getHeadPic(), R.drawable.ic_default_avatar, mIvTopAvatar);
                    mTvTopName.setText(entity.getNickName());
                    mTvTopTime.setText(entity.getCreateTime());
                    mTvTopContent.setText(entity.getContent());

                    // Label and icon reflect the current follow state, so what a tap will do
                    // matches what is shown.
                    if (entity.isFocus()) {
                        TextViewUtils.showTextViewDrawableImage(mContext, mTvTopAttentionCount, R.drawable.ic_app_online_ask_already_attention);
                        mTvTopAttentionCount.setText("取消关注");
                    } else {
                        TextViewUtils.showTextViewDrawableImage(mContext, mTvTopAttentionCount, R.drawable.ic_app_online_ask_attention);
                        mTvTopAttentionCount.setText("关注问题");
                    }
                    // Replaces the adapter's data rather than appending, so a reload after posting
                    // does not duplicate answers.
                    mAskAndAnswerAdapter.setNewData(entity.getAnswersList());
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure is only logged; the header and list keep their previous contents.
                LogUtils.aTag(TAG, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
