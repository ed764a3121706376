/*
 * Lists message-center entries for the user id from UserUtils in a paged RecyclerView. onCreate
 * builds an empty adapter, starts the first request and wires the clicks. Later pages are
 * requested by the adapter's load-more callback, which calls the same fetch method. mPageIndex is
 * the shared cursor: the fetch sends it, and the success handler uses it to choose between
 * replacing and appending before advancing it. Tapping an entry sets a flag on it locally and
 * opens AskAndAnswerActivity for it.
 */
package com.zennomex.yunshanhealth.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.MessageCenterAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.MessageCenterEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.ask.askandanswer.AskAndAnswerActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageCenterActivity extends BaseActivity {

    private Context mContext = this;
    private CustomTitleBar titleBar;
    private RecyclerView mRvMessageCenter;
    MessageCenterAdapter messageCenterAdapter;
    /**
     * Zero-based page number sent with each request. Only a successful response advances it, so
     * after a failure the next load-more asks for the same page again.
     */
    private int mPageIndex = 0;

    /**
     * Static entry point: callers start this screen with just a Context and no extras.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // initView must run first, because the title bar and adapter it creates are used by the
        // click wiring and by the fetch callback.
        initView();
        getMessageDatas();
        initViewClick();
    }

    @Override
    protected void initView() {
        titleBar = (CustomTitleBar) findViewById(R.id.title_message_center);
        mRvMessageCenter = (RecyclerView) findViewById(R.id.rv_message_center);


        mRvMessageCenter.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty, and the first response replaces this list through setNewData.
        List<MessageCenterEntity> lists = new ArrayList<>();
        messageCenterAdapter = new MessageCenterAdapter(R.layout.item_message_center, lists);
        mRvMessageCenter.setAdapter(messageCenterAdapter);
        messageCenterAdapter.notifyDataSetChanged();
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

            }
        });

        messageCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageCenterEntity item = (MessageCenterEntity) adapter.getItem(position);
                // The flag is changed only on the local item, and notifyDataSetChanged below
                // redraws the row. No request for it is sent here.
                item.setIsLook(1);
                int fid = item.getFid();
                AskAndAnswerActivity.show(mContext,fid,item.getMid());
                messageCenterAdapter.notifyDataSetChanged();
            }
        });

        // Fires when the list scrolls near its end. It reuses getMessageDatas, which reads the
        // already advanced mPageIndex, so no page number is passed.
        messageCenterAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMessageDatas();
            }
        }, mRvMessageCenter);

    }

    private void getMessageDatas() {
        Retrofit retrofit = RetrofitUtils.getRetrofit();
        RetrofitService retrofitService = retrofit.create(RetrofitService.class);
        retrofitService.messageCenter(UserUtils.getUserId(), mPageIndex).enqueue(new BaseCallback<BaseDTO<List<MessageCenterEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<MessageCenterEntity>>> response) {
                LogUtils.v(TAG, response);
                List<MessageCenterEntity> data = response.body().getData();
                // a full page of 10 means more may follow
                if (data != null && data.size() >= 10) messageCenterAdapter.loadMoreComplete();
                else {
                    // A null list or one shorter than ten ends load-more, so the adapter stops
                    // calling the listener.
                    messageCenterAdapter.loadMoreEnd();
                }
                // Page 0 replaces the whole list, even with null data, while later pages append
                // only non-null lists. Example: 10 items then 4 items gives loadMoreComplete,
                // setNewData and index 1, then loadMoreEnd, addData and index 2, for 14 rows.
                if (mPageIndex == 0) {
                    messageCenterAdapter.setNewData(data);
                } else if (data != null) {
                    messageCenterAdapter.addData(data);
                }
                mPageIndex++;
            }

            @Override
            public void onFailure(String message) {
                LogUtils.v(TAG, message);
                // Leaves mPageIndex unchanged and puts the footer into its failed state, so the
                // same page can be requested again.
                messageCenterAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
