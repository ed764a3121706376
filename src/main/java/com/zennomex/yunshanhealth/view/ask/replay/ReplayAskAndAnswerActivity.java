/*
 * Shows one text field whose content is sent to one of three server calls, chosen by ids that
 * arrive in the launching Intent. The static show overloads put the ids under the "id", "id_key"
 * and "info" extras. In onCreate, getBundleData reads them back into mFid, mByReplyId and
 * mAnswerId before initView binds the views and the title-bar listener. The right title button
 * submits the trimmed, URL-encoded text. It posts a new question when mFid is 0 or less, replies
 * to the question when only mFid is positive, and replies to an answer when both mFid and
 * mByReplyId are positive. A successful response sets RESULT_OK and closes the screen.
 */
package com.zennomex.yunshanhealth.view.ask.replay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.ForumLevelTwoListBean;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Response;

public class ReplayAskAndAnswerActivity extends BaseActivity {

    private CustomTitleBar titleBar;
    /**
     * Held as a field so the anonymous callbacks in submitProblemDiscuss can pass this activity as
     * the BaseCallback context.
     */
    private Context mContext = this;
    /**
     * Zero, the default when no extra is given, selects the new-question path in
     * submitProblemDiscuss.
     */
    private int mFid;
    private int mByReplyId;
    private int mAnswerId;

    private EditText mEtReplayContent;

    /**
     * Uses startActivityForResult, so the caller gets RESULT_OK back only after a successful
     * submit. The "info" extra is only sent by the answer-reply request.
     */
    public static void show(Activity activity, int id, int byReplyId, int answerId, int requestCode) {
        Intent intent = new Intent(activity, ReplayAskAndAnswerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("id_key", byReplyId);
        intent.putExtra("info", answerId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 发布问题
     */
    public static void show(Activity activity, int requestCode) {
        // Passes id 0, so mFid stays 0 and submitProblemDiscuss takes the releaseProblem path.
        show(activity, 0, requestCode);
    }

    /**
     * 评论问题
     */
    public static void show(Activity activity, int id, int requestCode) {
        // Zeros for byReplyId and answerId mean a positive id leads to the replayProblem path
        // rather than the answer-reply path.
        show(activity, id, 0, 0, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay);

        getBundleData();
        initView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();

        // Each key is read only if present, so a missing extra leaves the field at 0, which
        // affects the branch chosen on submit.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                mFid = bundle.getInt("id", 0);
            }
            if (bundle.containsKey("id_key")) {
                mByReplyId = bundle.getInt("id_key", 0);
            }
            if (bundle.containsKey("info")) {
                mAnswerId = bundle.getInt("info", 0);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        titleBar = findViewById(R.id.title_bar_replay);
        titleBar.getRight_button().setBackgroundResource(R.drawable.shape_conner_4_outline_bg_999999);
        titleBar.getRight_button().setTextSize(15f);
        titleBar.getRight_button().setPadding(15, 2, 15, 2);
        titleBar.getLeft_button().setTextSize(18f);

        mEtReplayContent = findViewById(R.id.et_activity_replay);

        // Must run after titleBar is assigned, because initViewClick registers the listener on it.
        initViewClick();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();

        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                submitProblemDiscuss();
            }
        });
    }

    /**
     * 评论问题和回答问题
     */
    private void submitProblemDiscuss() {
        String content = mEtReplayContent.getText().toString().trim();

        // Text made only of spaces is empty after trim, so it shows the toast and sends no
        // request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入评论内容");
            return;
        }

        try {
            // Percent-encodes the text as UTF-8, so for example a space becomes "+". If the
            // encoding throws, the exception is only printed and the unencoded text is sent.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: mFid 12 with mByReplyId 0 calls replayProblem, mFid 12 with mByReplyId 7 calls
        // replayProblemAnswer, and mFid 0 calls releaseProblem.
        if (mFid > 0) {
            if (mByReplyId > 0) {
                // 回答问题的回复
                RetrofitUtils.getRetrofit().create(RetrofitService.class)
                        .replayProblemAnswer(UserUtils.getUserId(), mFid, mByReplyId, content, mAnswerId)
                        .enqueue(new BaseCallback<BaseDTO<ForumLevelTwoListBean>>(mContext) {
                            @Override
                            public void onSuccess(Response<BaseDTO<ForumLevelTwoListBean>> response) {
                                // On a non-2xx response nothing happens in this callback, so the
                                // screen stays open with the text still entered.
                                if (response.isSuccessful()) {
                                    Intent intent = new Intent();
                                    // Returns the server's new reply to the caller under the
                                    // "entity" extra, so it can be shown without reloading.
                                    intent.putExtra("entity", response.body().getData());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(String info) {
                                ToastUtils.showShort(info);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            } else {
                // 问题的回复
                RetrofitUtils.getRetrofit().create(RetrofitService.class)
                        .replayProblem(UserUtils.getUserId(), mFid, content)
                        .enqueue(new BaseCallback<BaseDTO>(mContext) {
                            @Override
                            public void onSuccess(Response<BaseDTO> response) {
                                if (response.isSuccessful()) {
                                    // These two paths return RESULT_OK without data, unlike the
                                    // answer-reply path.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(String info) {
                                ToastUtils.showShort(info);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        } else {
            // 发送问题
            RetrofitUtils.getRetrofit().create(RetrofitService.class)
                    .releaseProblem(UserUtils.getUserId(), content)
                    .enqueue(new BaseCallback<BaseDTO>(mContext) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            if (response.isSuccessful()) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String info) {
                            ToastUtils.showShort(info);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }
}
