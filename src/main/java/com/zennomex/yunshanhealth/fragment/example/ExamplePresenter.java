/*
 * Fetches record pages through Retrofit and forwards the results to the view. The constructor
 * registers itself with the view through setPresenter. start() requests page 0 for id "4". Each
 * getExampleList call enqueues an asynchronous request whose callbacks report to the view when one
 * is set.
 */
package com.zennomex.yunshanhealth.fragment.example;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ExamplePresenter implements ExampleFragmentContract.Presenter {

    private Context mContext;
    private ExampleFragmentContract.View mView;

    public ExamplePresenter(Context context, ExampleFragmentContract.View view) {
        this.mContext = context;
        this.mView = view;
        // The fragment relies on this call having set its mPresenter before it calls start().
        mView.setPresenter(this);
    }

    @Override
    public void getExampleList(String id,int pageIndex) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);

        Call<BaseDTO<List<ExampleTabEntity>>> call = service.getExampleList(id,pageIndex);

        call.enqueue(new BaseCallback<BaseDTO<List<ExampleTabEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<ExampleTabEntity>>> response) {
                if (mView != null) {
                    // Passes getData() through unchanged; the view treats a null list as the last
                    // page.
                    mView.showExampleListSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(String mError) {
                if (mView != null) {
                    mView.showExampleListFailure(mError);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void start() {
        getExampleList("4",0);
    }
}
