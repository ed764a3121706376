/*
 * Shows the tracking timeline for one order. show() packs the order id and order type into the
 * launch intent, and onCreate reads them back, builds an empty timeline list and then sends one
 * network query. The callback reverses the returned entries and replaces the adapter's data, so
 * the list fills only after the reply arrives. The oid and mOrderType fields are shared between
 * intent reading and the request, which is why getBundleData must run before getLogisticsDatas.
 */
package com.zennomex.yunshanhealth.view.logistics.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.TimeLineAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.LogisticsEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class LogisticsQueryActivity extends BaseActivity {
    /**
     * Order id read from the "id_key" extra; it stays 0 when the extra is missing and is then sent
     * to the query as is.
     */
    int oid;
    private Context mContext = this;
    /**
     * Sent as the third query argument; it is overwritten only when the "id" extra exists.
     */
    private int mOrderType = 1;
    //订单类型，默认为1

    private CustomTitleBar titleBar;
    private RecyclerView mRvLogisticsQuery;
    private TimeLineAdapter timeLineAdapter;

    /**
     * The order id travels under "id_key" and the order type under "id", the same keys
     * getBundleData reads.
     */
    public static void show(Context context,int oid,int type) {
        Intent intent = new Intent(context, LogisticsQueryActivity.class);
        intent.putExtra("id_key",oid);
        intent.putExtra("id",type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistcs_query);
        // Extras are read first so the request carries the caller's values, and initView runs
        // before the request so timeLineAdapter exists before any reply is handled.
        getBundleData();
        initView();
        getLogisticsDatas();

    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey("id_key")){
                oid = extras.getInt("id_key");
            }
            if(extras.containsKey("id")){
                // The default of 1 applies only if the key holds a non-int value; a present int is
                // used as is.
                mOrderType = extras.getInt("id", 1);
            }
        }
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_logistcs_bar);

        mRvLogisticsQuery = findViewById(R.id.rv_logistcs_query);

        mRvLogisticsQuery.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before data arrives;
        // setNewData later swaps in the reply.
        List<LogisticsEntity.ResultBean.ListBean> dataArrayList = new ArrayList<>();
        timeLineAdapter = new TimeLineAdapter(R.layout.item_timeline, dataArrayList);
        mRvLogisticsQuery.setAdapter(timeLineAdapter);
        timeLineAdapter.notifyDataSetChanged();

        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
            @Override
            public void onRightClick() {
            }
        });
    }


    /**
     * 获取物流详情
     */
    private void getLogisticsDatas() {

        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .logisticsQuery(UserUtils.getUserId(),oid,mOrderType)
                .enqueue(new BaseCallback<BaseDTO<LogisticsEntity>>(mContext) {

                    @Override
                    public void onSuccess(Response<BaseDTO<LogisticsEntity>> response) {
                        // A missing level anywhere in the reply chain ends here without a message
                        // and leaves the list as it was; an empty but non-null list still goes
                        // through.
                        if (response == null || response.body() == null
                                || response.body().getData() == null
                                || response.body().getData().getResult() == null
                                || response.body().getData().getResult().getList() == null) {
                            return;
                        }
                        List<LogisticsEntity.ResultBean.ListBean> dataArrayList = response.body().getData().getResult().getList();
                        // Reverses the server list in place, so entries A, B, C arrive and display
                        // as C, B, A.
                        Collections.reverse(dataArrayList);
                        timeLineAdapter.setNewData(dataArrayList);

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Failures are only logged; the list keeps whatever it showed before.
                        LogUtils.aTag(TAG, errorMsg + "");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
