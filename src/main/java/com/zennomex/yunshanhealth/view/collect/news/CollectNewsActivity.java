/*
 * Lists the news items the user has collected, page by page, in a vertical list with an
 * empty-state view. Pages are fetched from mPageIndex upward as the user scrolls, and a page
 * shorter than ten items ends paging. Tapping an item opens its detail URL in WebViewActivity.
 * Tapping its cancel control goes through clickCollect, which calls the collect or uncollect
 * endpoint according to the item's current flag, flips that flag in place and posts the change on
 * EventBus. Uncollected items stay in the list, so the same control can collect them again.
 */
package com.zennomex.yunshanhealth.view.collect.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.CollectNewsAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.CollectNewsEntity;
import com.zennomex.yunshanhealth.event.CollectOrUnCollectNewsEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.UnLoginDialogUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CollectNewsActivity extends BaseActivity {

    private CustomTitleBar mTitleCollectNews;
    private RecyclerView mRvCollectNews;
    /**
     * The activity itself, used as the context for callbacks, dialogs and screen starts.
     */
    private Context mContext = this;
    private View notDataView;
    CollectNewsAdapter collectNewsAdapter;
    /**
     * Zero-based page number sent with each request; it grows only after a successful reply, so a
     * failed page is requested again on the next load-more.
     */
    private int mPageIndex = 0;

    public static void show(Context context) {
        Intent intent = new Intent(context, CollectNewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_news);
        initView();
        // The first page is requested only after initView, because onSuccess writes straight into
        // collectNewsAdapter.
        getCollectNews();
    }

    @Override
    protected void initView() {

        mTitleCollectNews = findViewById(R.id.title_collect_news);
        mRvCollectNews = findViewById(R.id.rv_collect_news);
        mRvCollectNews.setLayoutManager(new LinearLayoutManager(this));

        //空页面设置
        notDataView = getLayoutInflater().inflate(R.layout.empty_my_ask_and_attention_view, (ViewGroup) mRvCollectNews.getParent(), false);
        TextView tvEmpty = notDataView.findViewById(R.id.empty_text);
        tvEmpty.setText("您没有收藏新闻");

        List<CollectNewsEntity> collectNewsEntityList = new ArrayList<>();
        collectNewsAdapter = new CollectNewsAdapter(R.layout.item_collect_news, collectNewsEntityList);
        mRvCollectNews.setAdapter(collectNewsAdapter);
        collectNewsAdapter.notifyDataSetChanged();
        // The empty view shows whenever the adapter holds no items, such as when the user has
        // collected nothing.
        collectNewsAdapter.setEmptyView(notDataView);

        collectNewsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_my_ask_cancle_attention) {
                    CollectNewsEntity mCollectNewsEntity = collectNewsAdapter.getItem(position);
                    // The id is passed as a string built from getOtherId, the same form
                    // clickCollect later compares with String.valueOf; the item's current flag
                    // picks collect or uncollect.
                    clickCollect(UserUtils.getUserId(), "" + mCollectNewsEntity.getOtherId(), mCollectNewsEntity.isCollect());
                }
            }
        });

        //recyclerview的点击事件
        collectNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectNewsEntity collectNewsEntity = collectNewsAdapter.getItem(position);
                WebViewActivity.show(mContext, collectNewsEntity.getDetailUrl());
            }
        });


        mTitleCollectNews.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        //上拉加载更多
        collectNewsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCollectNews();
            }
        }, mRvCollectNews);

    }

    private void getCollectNews() {
        //网络请求获取测量者的收藏新闻列表
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .collectNewsList(UserUtils.getUserId(), mPageIndex)
                .enqueue(new BaseCallback<BaseDTO<List<CollectNewsEntity>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<CollectNewsEntity>>> response) {
                        LogUtils.vTag(TAG, response);
                        List<CollectNewsEntity> collectNewsEntities = response.body().getData();
                        if (collectNewsEntities != null) {
                            for (CollectNewsEntity collectNewsEntity : collectNewsEntities) {
                                //都是收藏过新闻的，所以设置为true
                                collectNewsEntity.setCollect(true);
                            }
                        }


                        // Ten or more items keep paging open, while fewer, or null data, end it.
                        // Replies of 10 and then 4 items load pages 0 and 1, stop, and leave
                        // mPageIndex at 2.
                        if (collectNewsEntities != null && collectNewsEntities.size() >= 10) {
                            collectNewsAdapter.loadMoreComplete();
                        } else {
                            collectNewsAdapter.loadMoreEnd(false);
                        }
                        if (collectNewsEntities != null) {
                            collectNewsAdapter.addData(collectNewsEntities);
                        }
                        // Incremented even when data is null, though paging has already ended in
                        // that case.
                        mPageIndex++;
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.vTag(TAG, message);
                        // Marks the load-more footer as failed; mPageIndex is unchanged, so a
                        // retry requests the same page.
                        collectNewsAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 点击收藏或者取消收藏新闻
     *
     * @param userId
     * @param nid
     */
    public void clickCollect(String userId, final String nid, boolean isCollect) {
        // A user who is not logged in gets a dialog, and no request is sent.
        if (!UserUtils.isLogin()) {
            UnLoginDialogUtils.showUnLoginDialog(mContext);
            return;
        }

        if (isCollect) {//已经收藏新闻，进行取消收藏新闻操作
            RetrofitUtils.getRetrofit().create(RetrofitService.class)
                    .unCollectNews(userId, nid)
                    .enqueue(new BaseCallback<BaseDTO>(mContext) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            // Only the first loaded item whose otherId matches nid is updated
                            // before the loop stops, and only after the server reply succeeds. A
                            // failed request changes nothing, so the item keeps its old flag.
                            List<CollectNewsEntity> collectNewsEntityList = collectNewsAdapter.getData();
                            for (CollectNewsEntity collectNewsEntity : collectNewsEntityList) {
                                if (nid.equals(String.valueOf(collectNewsEntity.getOtherId()))) {
                                    collectNewsEntity.setCollect(false);
                                    collectNewsAdapter.notifyDataSetChanged();
                                    //发布收藏改变的消息
                                    EventBusManager.postEvent(new CollectOrUnCollectNewsEvent(nid, false));
                                    break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } else {//未收藏新闻，进行收藏新闻的操作
            RetrofitUtils.getRetrofit().create(RetrofitService.class)
                    .collectNews(userId, nid)
                    .enqueue(new BaseCallback<BaseDTO>(mContext) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            // Mirrors the uncollect branch with the flag set to true; if no loaded
                            // item matches nid, nothing changes and no event is posted.
                            List<CollectNewsEntity> collectNewsEntityList = collectNewsAdapter.getData();
                            for (CollectNewsEntity collectNewsEntity : collectNewsEntityList) {
                                if (nid.equals(String.valueOf(collectNewsEntity.getOtherId()))) {
                                    collectNewsEntity.setCollect(true);
                                    collectNewsAdapter.notifyDataSetChanged();
                                    //发布收藏改变的消息
                                    EventBusManager.postEvent(new CollectOrUnCollectNewsEvent(nid, true));
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }


}
