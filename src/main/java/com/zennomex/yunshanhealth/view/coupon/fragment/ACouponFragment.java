/*
 * Shows the A-type coupon page and requests the user's order list from the server. initViews sets
 * up the RecyclerView and starts the request through initDatas. Every onResume then puts a fresh
 * CouponListAdapter of four empty rows, tagged A_COUPON, on that list. The request sends the user
 * id, the current page index, the order type and the status. A successful response advances the
 * page index, so the next call asks for the following page.
 */
package com.zennomex.yunshanhealth.view.coupon.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.CouponListAdapter;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.entity.QueryOrderEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.coupon.CouponListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ACouponFragment extends BaseFragment {


    private RecyclerView mRvView;
    private CouponListAdapter couponListAdapter;
    /**
     * Page to request next. It starts at 0 and goes up by one only after a successful response, so
     * a failed request repeats the same page.
     */
    private int mPageIndex = 0;
    private int mOrderType = 1 ;//订单类型
    private String status = "";//状态
    private TextView mTvText;

    public static ACouponFragment getInstance(){
        return new ACouponFragment();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initViews(View view) {
        mRvView = view.findViewById(R.id.rv_fragment_coupon_list);
        mRvView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts the network request as soon as the list view exists.
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("");
        strings.add("");
        // Rebuilt on each resume, so coming back to this page resets the list to four rows.
        couponListAdapter = new CouponListAdapter(R.layout.item_coupon_list,strings,CouponListActivity.A_COUPON);
        mRvView.setAdapter(couponListAdapter);
        couponListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDatas() {
        getServiceDatas();
    }

    /***
     * 获取券列表
     */
    private void getServiceDatas() {
        // Asynchronous Retrofit call; the callbacks below run when it completes.
        Call<BaseDTO<List<QueryOrderEntity>>> listCall = RetrofitUtils.getRetrofit().create(RetrofitService.class).queryOrder(UserUtils.getUserId(), mPageIndex, mOrderType, status);
        listCall.enqueue(new BaseCallback<BaseDTO<List<QueryOrderEntity>>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseDTO<List<QueryOrderEntity>>> response) {
                BaseDTO<List<QueryOrderEntity>> body = response.body();
                List<QueryOrderEntity> data = body.getData();
                // The counter advances after the body is read. With mPageIndex at 0, the first
                // success moves it to 1.
                mPageIndex++;
            }

            @Override
            public void onFailure(String msg) {
                // The failure message from BaseCallback is shown as a short toast, and the page
                // index is left unchanged.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
