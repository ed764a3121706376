/*
 * Shows a paged list of account records for one of three account types, whose tag arrives as the
 * "id" extra. onCreate reads the tag, builds the empty list and the title, fetches the first page,
 * and then registers the load-more listener so that scrolling fetches each further page.
 * mPageIndex starts at 0 and grows by one after each successful response, so pages are requested
 * as 0, 1, 2 and so on. A failed request leaves mPageIndex unchanged, so a retry asks for the same
 * page again.
 */
package com.zennomex.yunshanhealth.view.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.BalanceDetailAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.BalanceDetailBean;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BalanceDetailActivity extends BaseActivity {
    private CustomTitleBar customTitleBar;
    private RecyclerView recyclerView;
    private BalanceDetailAdapter balanceDetailAdapter;
    private int mPageIndex = 0;

    /**
     * These values are passed to show as mType and sent unchanged as the type argument of
     * getBalanceDetail.
     */
    public static class BlanceTag {

        //余额
        public static int mTagBlance = 2;
        //云币
        public static int mTagYunMoney = 1;
        //杉币
        public static int mTagShanMoney = 0;
    }

    /**
     * Used as the type when the Intent carries no "id" extra.
     */
    private int mTag = BlanceTag.mTagBlance;

    /**
     * @param context
     * @param mType   mType主要是用来判断是看余额的明细，还是云币的明细
     */
    public static void show(Context context, int mType) {
        Intent intent = new Intent(context, BalanceDetailActivity.class);
        intent.putExtra("id", mType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        getBundleData();
        initView();
        initViewClick();
    }

    @Override
    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            // The value is not checked against the three tags. An unknown tag still reaches the
            // server, and no branch in initView sets the title for it.
            mTag = bundle.getInt("id", mTag);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        customTitleBar = findViewById(R.id.balance_detail_customTitleBar);
        recyclerView = findViewById(R.id.rv_balance_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<BalanceDetailBean> list = new ArrayList<>();
        balanceDetailAdapter = new BalanceDetailAdapter(R.layout.item_balance_detail_view, list);
        recyclerView.setAdapter(balanceDetailAdapter);
        // The adapter starts with no rows; every row comes from getDatas through addData.
        balanceDetailAdapter.notifyDataSetChanged();

        if (mTag == BlanceTag.mTagBlance) {
            customTitleBar.getTitle().setText("余额明细");
        } else if (mTag == BlanceTag.mTagYunMoney) {
            customTitleBar.getTitle().setText("云币明细");
        } else if (mTag == BlanceTag.mTagShanMoney) {
            customTitleBar.getTitle().setText("杉币明细");
        }

        // Requests page 0 before initViewClick registers the load-more listener, so the first page
        // does not depend on scrolling.
        getDatas();
    }

    private void getDatas() {
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .getBalanceDetail(UserUtils.getUserId(), mPageIndex, mTag)
                .enqueue(new BaseCallback<BaseDTO<List<BalanceDetailBean>>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<List<BalanceDetailBean>>> response) {
                        List<BalanceDetailBean> balanceDetailBeans = response.body().getData();
                        if (balanceDetailBeans != null) {
                            // Appends rather than replaces, so each page extends the rows already
                            // shown.
                            balanceDetailAdapter.addData(balanceDetailBeans);
                        }
                        // A page of 10 or more rows counts as full, so more may follow.
                        if (balanceDetailBeans != null && balanceDetailBeans.size() >= 10) {
                            balanceDetailAdapter.loadMoreComplete();
                        } else {
                            // Reached for a null or short page, for example 7 rows, and ends the
                            // load-more requests from the adapter.
                            balanceDetailAdapter.loadMoreEnd(false);
                        }
                        // Also runs when the data is null, so the next request moves on to the
                        // following page.
                        mPageIndex++;
                    }

                    @Override
                    public void onFailure(String info) {
                        // mPageIndex is not incremented here, so the next load-more retries the
                        // same page.
                        balanceDetailAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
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

        // 加载更多监听
        balanceDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the page at the current mPageIndex, which the previous successful
                // response already advanced.
                getDatas();
            }
        });
    }
}
