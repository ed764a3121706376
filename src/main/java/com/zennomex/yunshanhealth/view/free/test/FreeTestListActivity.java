/*
 * Shows a pull-to-refresh list of evaluations fetched by page through
 * RetrofitService.getEvaluateList, and opens FreeTestActivity for the tapped item. The list is
 * loaded from onResume, which resets mPageIndex to 0, so each return to the screen replaces the
 * adapter's data with a fresh first page. A FreeTestPresenter created in onCreate hands itself
 * back through setPresenter; its start method has an empty body.
 */
package com.zennomex.yunshanhealth.view.free.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.FreeTestAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.EvaluateEntity;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.free.test.topic.FreeTestActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FreeTestListActivity extends BaseActivity implements FreeTestContract.View {
    private Context mContext = this;
    private CustomTitleBar customTitleBar;
    private RecyclerView mRvList;
    private SwipeRefreshLayout mSwipeLayout;
    private FreeTestContract.Presenter mPresenter;
    private FreeTestAdapter mBaseQuickAdapter;
    private List<EvaluateEntity> itemEntityList;
    private int mPageIndex = 0;

    public static void show(Context context) {
        Intent intent = new Intent(context, FreeTestListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_test_list);
        initView();
        // The presenter's constructor calls setPresenter, which fills mPresenter. It must run
        // before the start() call on the next line, or mPresenter would still be null.
        new FreeTestPresenter(this);
        mPresenter.start();
        // Listeners are attached after initView because they need the title bar, adapter and swipe
        // layout that it creates.
        initViewClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics.
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void setPresenter(FreeTestContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void initView() {
        customTitleBar = findViewById(R.id.free_test_list_title);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mSwipeLayout = findViewById(R.id.swipeLayout);
        itemEntityList = new ArrayList<>();
        // The adapter starts on this empty list; getTestDatas later replaces or extends its data.
        mBaseQuickAdapter = new FreeTestAdapter(R.layout.item_free_test_view, itemEntityList);
        mRvList.setAdapter(mBaseQuickAdapter);
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 0 makes the load below replace whatever the list holds, rather than
        // append to it.
        mPageIndex = 0;
        getTestDatas();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches the rows on
                // screen after setNewData or addData.
                EvaluateEntity entity = mBaseQuickAdapter.getData().get(position);
                FreeTestActivity.show(mContext, entity);
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No request is made here: the handler only turns off load-more and hides the
                // spinner at once, and data is fetched in onResume.
                mBaseQuickAdapter.setEnableLoadMore(false);
                //下拉刷新一定要关闭   加载更多一定要关闭
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    private void getTestDatas() {
        RetrofitUtils.getRetrofit().create(RetrofitService.class).getEvaluateList(mPageIndex).enqueue(new BaseCallback<BaseDTO<List<EvaluateEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<EvaluateEntity>>> response) {
                // Page 0, as set by onResume, swaps in the response list; any other index appends
                // the page to the rows already shown.
                if (mPageIndex == 0) {
                    mBaseQuickAdapter.setNewData(response.body().getData());
                } else {
                    mBaseQuickAdapter.addData(response.body().getData());
                }
            }

            @Override
            public void onFailure(String message) {
                // Failures are only logged, at assert level, and the current rows stay as they
                // were.
                LogUtils.a(message);
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
