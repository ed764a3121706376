/*
 * Shows a paged, pull-to-refresh list of questions under a tappable header image, with a message
 * button whose red dot is refreshed on every resume. getData fetches one page per call and
 * advances mPageIndex, which refresh, load-more and a RELEASE_PROBLEM result all share. A
 * stale-page check drops responses that a reset has overtaken. Follow taps go through
 * AttentionUtils and change the tapped entity in place, and AttentionProblemEvent from EventBus
 * applies the same change to matching rows. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.zennomex.yunshanhealth.view.ask.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.OnlineAskAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.RoundAngleImageView;
import com.zennomex.yunshanhealth.entity.OnlineAskEntity;
import com.zennomex.yunshanhealth.entity.OnlineAskTopPicEntity;
import com.zennomex.yunshanhealth.entity.RedDotEntity;
import com.zennomex.yunshanhealth.event.AttentionProblemEvent;
import com.zennomex.yunshanhealth.manager.RedDotManager;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.ask.askandanswer.AskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.ask.manager.AttentionUtils;
import com.zennomex.yunshanhealth.view.ask.replay.ReplayAskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.message.MessageCenterActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 在线问答列表页
 */
public class OnlineAskActivity extends BaseActivity {

    private CustomTitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OnlineAskAdapter mOnlineAskAdapter;
    /**
     * Refers to the activity itself. It serves as the context for requests and navigation, and is
     * cast to Activity for LoginActivity and ImageLoad.
     */
    private Context mContext = this;
    /**
     * Index of the next page to request, starting at 0. getData sends it and increments it only
     * after a page is accepted, while refresh and a RELEASE_PROBLEM result set it back to 0.
     */
    private int mPageIndex = 0;
    /**
     * Initial backing list for the adapter. onAttentionProblemEvent reads mOnlineAskAdapter.getData() rather
     * than this field.
     */
    private List<OnlineAskEntity> askEntities = new ArrayList<>();
    RoundAngleImageView ivTopPic;
    private TextView mTvAsk;
    /**
     * Request code for the ask screen. onActivityResult reloads from page 0 when a RESULT_OK
     * result with this code comes back.
     */
    public static final int RELEASE_PROBLEM = 2;

    /**
     * Plain start with no extras and no request code, so no result returns to the caller.
     */
    public static void show(Context mContext) {
        mContext.startActivity(new Intent(mContext, OnlineAskActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_ask);
        // Registered before the first requests go out, so onAttentionProblemEvent receives events
        // for the whole life of the activity.
        EventBusManager.register(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setRight_button_imageId(R.drawable.ic_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.online_ask_swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_online_ask);
        mTvAsk = (TextView) findViewById(R.id.tv_online_ask_ask);
        //添加顶部图片布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the RecyclerView's parent only for layout params and not attached (false);
        // the adapter attaches it as a header below.
        View headTopPicView = getLayoutInflater().inflate(R.layout.head_online_ask_view, (ViewGroup) mRecyclerView.getParent(), false);
        ivTopPic = headTopPicView.findViewById(R.id.iv_online_ask_view_top_pic);
        // The adapter starts on the empty askEntities list, and setNewData in getData later swaps
        // in the server's first page.
        mOnlineAskAdapter = new OnlineAskAdapter(R.layout.item_online_ask_view, askEntities);
        mRecyclerView.setAdapter(mOnlineAskAdapter);
        mOnlineAskAdapter.notifyDataSetChanged();
        mOnlineAskAdapter.addHeaderView(headTopPicView);
        initViewClick();
        // The header image and the first page are requested side by side, both while mPageIndex is
        // still 0.
        getTopPic();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first start too, so the red dot is fetched on open and again whenever the
        // user comes back, for example from the message center.
        requestRedDot();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                MessageCenterActivity.show(mContext);
            }
        });
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mOnlineAskAdapter.setEnableLoadMore(false);
                // Resetting to 0 makes the next accepted getData replace the list instead of
                // appending. Any page still in flight is then discarded by the stale-page check.
                mPageIndex = 0;
                getTopPic();
                getData();
                mSwipeRefreshLayout.setRefreshing(false);
                mOnlineAskAdapter.setEnableLoadMore(true);
            }
        });
        mTvAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已登录则直接跳转提问界面，否则去登录
                if (UserUtils.isLogin()) {
                    // RELEASE_PROBLEM is the code onActivityResult checks to reload the list when
                    // the ask screen returns RESULT_OK.
                    ReplayAskAndAnswerActivity.show(OnlineAskActivity.this, RELEASE_PROBLEM);
                } else {
                    IntentUtils.showLogin(mContext);
                }
            }
        });
        mOnlineAskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current mPageIndex, which the last accepted page already moved forward.
                getData();
            }
        });
        mOnlineAskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineAskEntity item = (OnlineAskEntity) adapter.getItem(position);
                // 进入问答详情
                AskAndAnswerActivity.show(OnlineAskActivity.this, item.getId(), 0);
            }
        });
        mOnlineAskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // final so the attention callbacks below change this exact entity when the
                // response arrives.
                final OnlineAskEntity onlineAskEntity = (OnlineAskEntity) adapter.getItem(position);
                if (view.getId() == R.id.ll_item_online_ask_view_replay) {
                    //进入问答详情
                    AskAndAnswerActivity.show(OnlineAskActivity.this, onlineAskEntity.getId(), 0);
                } else if (view.getId() == R.id.ll_attention_problem) {
                    if (UserUtils.isLogin()) {
                        //关注
                        AttentionUtils.attention(mContext, onlineAskEntity.getId(),onlineAskEntity.isIsFocus(), new AttentionUtils.IAttentionListener() {
                            @Override
                            public void attentionSuccess() {
                                ToastUtils.showShort("关注成功");
                                onlineAskEntity.setIsFocus(true);
                                // Keeps the shown count in step without a reload: a follow adds 1
                                // and an unfollow subtracts 1, so 4 becomes 5 and then returns to
                                // 4.
                                onlineAskEntity.setFocusNum(onlineAskEntity.getFocusNum() + 1);
                                mOnlineAskAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancleAttentionSuccess() {
                                onlineAskEntity.setIsFocus(false);
                                ToastUtils.showShort("取消关注成功");
                                onlineAskEntity.setFocusNum(onlineAskEntity.getFocusNum() - 1);
                                mOnlineAskAdapter.notifyDataSetChanged();
                            }

                            // On either failure the entity is left unchanged, so the button keeps
                            // its old state.
                            @Override
                            public void attentionFailure() {
                            }

                            @Override
                            public void cancleAttentionFailure() {
                            }
                        });
                    } else {
                        // onActivityResult handles only RELEASE_PROBLEM, so a result for request
                        // code LOGIN_REQUEST_CODE triggers no reload.
                        LoginActivity.show((Activity) mContext, LoginActivity.LOGIN_REQUEST_CODE);
                    }
                }
            }
        });
    }

    private void getData() {
        // Captures the index this request is for, so the callback can compare it with mPageIndex
        // when the response arrives. For example, if page 2 is in flight and a refresh sets the
        // index to 0, the reply for page 2 is ignored.
        final int pageIndex = mPageIndex;
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .askAnswerList(UserUtils.getUserId(), mPageIndex)
                .enqueue(new BaseCallback<BaseDTO<List<OnlineAskEntity>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<OnlineAskEntity>>> response) {
                        LogUtils.aTag(TAG, response);
                        // A page asked for before a refresh reset the index is stale.
                        if (pageIndex != mPageIndex) return;
                        List<OnlineAskEntity> data = response.body().getData();
                        // A page of 10 or more items counts as full and keeps load-more on. A page
                        // of 7 items, an empty page or a null page ends load-more.
                        if (data != null && data.size() >= 10) {
                            mOnlineAskAdapter.loadMoreComplete();
                        } else {
                            mOnlineAskAdapter.loadMoreEnd(false);
                        }
                        // Page 0 replaces the whole list, even with null or few items, while later
                        // pages are appended only when data is non-null. Example: after a refresh,
                        // page 0 is set and the index moves to 1, and the next load-more asks for
                        // page 1 and appends it.
                        if (mPageIndex == 0) {
                            mOnlineAskAdapter.setNewData(data);
                        } else if (data != null) {
                            mOnlineAskAdapter.addData(data);
                        }
                        // The index advances even for a short or empty page, but loadMoreEnd above
                        // keeps further load-more requests from firing until refresh turns
                        // load-more back on.
                        mPageIndex++;
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils.aTag(TAG, s);
                        // The index is not advanced on failure, so the next load-more asks for the
                        // same page again.
                        mOnlineAskAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //顶部图片
    private void getTopPic() {
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .askAnswerListTopPic(UserUtils.getUserId(), mPageIndex)
                .enqueue(new BaseCallback<BaseDTO<OnlineAskTopPicEntity>>(mContext,true) {
                    @Override
                    public void onSuccess(Response<BaseDTO<OnlineAskTopPicEntity>> response) {
                       final OnlineAskTopPicEntity entity = response.body().getData();
                        // Skips the image load and the click hookup if the activity is already
                        // finishing when the response arrives, because the image load uses the
                        // activity as its context.
                        if (!isFinishing()){
                            ImageLoad.loadImage((Activity) mContext,entity.getPic(),-1,ivTopPic);
                            ivTopPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A header tap opens the web view only when the captured
                                    // entity carries a non-empty url; otherwise the tap does
                                    // nothing.
                                    if (!TextUtils.isEmpty(entity.getUrl())) {
                                        WebViewActivity.show(mContext,entity.getUrl());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    //获取红点展示
    public void requestRedDot() {
        RedDotManager.getRedDot(mContext, new RedDotManager.RedDotListener() {
            @Override
            public void redDotRequestSuccess(RedDotEntity entity) {
                // A true isMessageIsLook shows the red dot on the title bar's message button, and
                // false hides it with GONE.
                if (entity.isMessageIsLook()) {
                    mTitleBar.setmViewRedDotVisible(View.VISIBLE);
                } else {
                    mTitleBar.setmViewRedDotVisible(View.GONE);
                }
            }

            @Override
            public void redDotRequestFailure() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with RELEASE_PROBLEM reloads, and the reload starts at page 0 so
        // the new page replaces the old list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RELEASE_PROBLEM: {
                    mPageIndex = 0;
                    getData();
                    break;
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be changed and notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionProblemEvent(final AttentionProblemEvent event) {
        for (final OnlineAskEntity entity : mOnlineAskAdapter.getData()) {
            // Matches the event's fid against entity ids. Only the first match is updated, and
            // then the loop stops.
            if (entity.getId() == event.getFid()) {
                // Makes the same +1 or -1 change as the tap callbacks in initViewClick, chosen
                // here by the event's isAttention flag.
                if (event.isAttention()) {
                    entity.setIsFocus(true);
                    entity.setFocusNum(entity.getFocusNum() + 1);
                } else {
                    entity.setIsFocus(false);
                    entity.setFocusNum(entity.getFocusNum() - 1);
                }
                mOnlineAskAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBusManager.unregister(this);
    }
}
