/*
 * Shows the current user's followed questions as a paged list, with an empty-state view when there
 * are none. initView builds the adapter, fetches the first page through getDatas and then wires
 * the listeners. The adapter's load-more listener calls getDatas again, and mPageIndex, shared
 * between those calls, picks the page requested and whether results replace or append. Tapping an
 * item opens AskAndAnswerActivity for its question, and tapping the item's attention child hands
 * it to attention, whose callbacks flip its focus flag and redraw the list.
 */
package com.zennomex.yunshanhealth.view.ask;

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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.MyAttentionAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.OnlineAskEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.ask.askandanswer.AskAndAnswerActivity;
import com.zennomex.yunshanhealth.view.ask.manager.AttentionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous callbacks below can pass a Context to the network and
     * attention helpers.
     */
    private Context mContext = this;
    private CustomTitleBar mTitleMyAttentionTitlebar;
    private RecyclerView mRvMyAttention;
    private MyAttentionAdapter myAttentionAdapter;
    /**
     * Page number for the next request; starts at 0 and advances only after a non-empty page
     * arrives, so a failed or empty load asks for the same page again.
     */
    private int mPageIndex = 0;
    /**
     * Empty-state view the adapter shows whenever its data list is empty; its text is set once in
     * initView.
     */
    private View notDataView;


    /**
     * Starts this screen with a plain intent; no extras are read here.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, MyAttentionActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initView();
    }

    @Override
    protected void initView() {
        mTitleMyAttentionTitlebar = findViewById(R.id.title_my_attention_titlebar);
        mRvMyAttention = findViewById(R.id.rv_my_attention);
        mRvMyAttention.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the RecyclerView's parent with attachToRoot false so its layout params
        // suit that parent without adding it there; the adapter places it.
        notDataView = getLayoutInflater().inflate(R.layout.empty_my_ask_and_attention_view,
            (ViewGroup) mRvMyAttention.getParent(), false);
        TextView emptyText = notDataView.findViewById(R.id.empty_text);
        emptyText.setText("您没有任何关注");
        // The adapter starts with an empty list, so the empty view shows until the first page
        // replaces it.
        List<OnlineAskEntity> datas = new ArrayList<>();
        myAttentionAdapter = new MyAttentionAdapter(R.layout.item_my_attention, datas);
        mRvMyAttention.setAdapter(myAttentionAdapter);
        myAttentionAdapter.notifyDataSetChanged();
        myAttentionAdapter.setEmptyView(notDataView);
        getDatas();
        initViewClick();
    }

    /**
     * 我的关注接口
     */
    private void getDatas() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.myAttention(UserUtils.getUserId(),mPageIndex).enqueue(new BaseCallback<BaseDTO<List<OnlineAskEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<OnlineAskEntity>>> response) {
                LogUtils.aTag(TAG, response.body().getData());
                List<OnlineAskEntity> entities = response.body().getData();
                // A null or empty page ends load-more and returns here, before the list or
                // mPageIndex are touched.
                if (ListUtils.isEmpty(entities)) {
                    myAttentionAdapter.loadMoreEnd(false);
                    return;
                }
                // Every entry from this endpoint is marked as followed, so attention passes true
                // for it when its attention child is tapped.
                for (OnlineAskEntity entity : entities) {
                    entity.setIsFocus(true);
                }
                // A page of 10 or more keeps load-more open; a shorter page, e.g. 7 items, ends it
                // because no further page is expected.
                if (entities != null && entities.size() >= 10) {
                    myAttentionAdapter.loadMoreComplete();
                } else {
                    myAttentionAdapter.loadMoreEnd(false);
                }
                // Page 0 replaces the adapter's list, while later pages are appended after what is
                // already shown.
                if (mPageIndex == 0) {
                    myAttentionAdapter.setNewData(entities);
                } else {
                    myAttentionAdapter.addData(entities);
                }
                mPageIndex++;
            }

            @Override
            public void onFailure(String message) {
                LogUtils.aTag(TAG, message);
                // Marks the load-more footer as failed; mPageIndex is unchanged, so the next
                // load-more retries the same page.
                myAttentionAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mTitleMyAttentionTitlebar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        myAttentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the attention child inside an item is handled; clicks on other child views
                // do nothing.
                if (view.getId() == R.id.ll_item_my_attention_attention_ask) {
                    OnlineAskEntity onlineAskEntity = myAttentionAdapter.getItem(position);
                    attention(onlineAskEntity);
                }
            }
        });

        myAttentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineAskEntity onlineAskEntity = (OnlineAskEntity) adapter.getItem(position);
                // Opens the question detail by its fid, with 0 as the second id.
                AskAndAnswerActivity.show(MyAttentionActivity.this, onlineAskEntity.getFid(), 0);
            }
        });

        myAttentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDatas();
            }
        });
    }


    //关注问题
    private void attention(OnlineAskEntity onlineAskEntity) {
        // The item's current focus flag lets AttentionUtils choose follow or unfollow; each
        // success callback sets the flag to the new state and refreshes the whole list, so an
        // unfollowed item stays listed with its flag cleared.
        AttentionUtils.attention(mContext, onlineAskEntity.getFid(), onlineAskEntity.isIsFocus(), new AttentionUtils.IAttentionListener() {
            @Override
            public void attentionSuccess() {
                ToastUtils.showShort("关注成功");
                onlineAskEntity.setIsFocus(true);
                myAttentionAdapter.notifyDataSetChanged();
            }

            @Override
            public void cancleAttentionSuccess() {
                onlineAskEntity.setIsFocus(false);
                ToastUtils.showShort("取消关注成功");
                myAttentionAdapter.notifyDataSetChanged();
            }

            @Override
            public void attentionFailure() {
            }

            @Override
            public void cancleAttentionFailure() {

            }
        });

    }
}
