/*
 * Fetches home-screen data over Retrofit and passes each result to the View. The constructor
 * registers itself through setPresenter, and start() requests the banners and page 0 of the news
 * for the uid given at construction; later requests take the uid as a parameter. Every request is
 * enqueued, and BaseCallback's onSuccess or onFailure forwards to the matching show* method when a
 * view is set. Collect changes are sent only for logged-in users.
 */
package com.zennomex.yunshanhealth.fragment.main;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.MainHomeBannerEntity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.utils.UnLoginDialogUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainHomePresenter implements MainHomeFragmentContract.Presenter {

    private Context mContext;
    private MainHomeFragmentContract.View mView;
    private String mUid;

    public MainHomePresenter(Context context, MainHomeFragmentContract.View view,String uid) {
        mContext = context;
        mView = view;
        mUid = uid;
        // Hands this presenter to the view, which stores it; the fragment calls start() right
        // after the constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        getBannerList();
        // Page 0 makes the fragment replace its list with the result.
        getNewsInfos(mUid,0);
    }

    @Override
    public void getBannerList() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        Call call = retrofitService.getBannerList();
        call.enqueue(new BaseCallback<BaseDTO<List<MainHomeBannerEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<MainHomeBannerEntity>>> response) {
                if (mView != null) {
                    // Passes the data list from the response body to the view unchanged.
                    mView.showBannerListViewSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView != null) {
                    mView.showBannerListViewFailure(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getNewsInfos(String uid, int pageIndex) {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // pageIndex is sent as given; the fragment chooses which page to ask for.
        Call call = retrofitService.getNewsList(uid,pageIndex);
        call.enqueue(new BaseCallback<BaseDTO<List<MainHomeItemEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<MainHomeItemEntity>>> response) {
                if (mView != null) {
                    mView.showNewsInfosViewSuccess(response.body().getData());
                }

            }

            @Override
            public void onFailure(String msg) {

                if (mView != null) {
                    mView.showNewsInfosViewFailure(msg);

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void clickCollect(String uid, String nid, boolean isCollect) {
        // A user who is not logged in gets the login dialog and no request is sent.
        if (!(UserUtils.isLogin())) {
            UnLoginDialogUtils.showUnLoginDialog(mContext);
            return;
        }
        // isCollect is the item's current state: true sends an uncollect request, false sends a
        // collect request.
        if (isCollect) {
            RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
            Call call = retrofitService.unCollectNews(uid,nid);
            call.enqueue(new BaseCallback<BaseDTO>(mContext) {
                @Override
                public void onSuccess(Response<BaseDTO> response) {
                    if (mView != null) {
                        // Reports the new state, the inverse of the one passed: uncollecting a
                        // collected item reports false.
                        mView.showCollectNewsSuccess(nid,!isCollect);

                    }
                }

                @Override
                public void onFailure(String msg) {

                    if (mView != null) {
                        mView.showCollectNewsFailure(msg);

                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }else {
            RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
            Call call = retrofitService.collectNews(uid,nid);
            call.enqueue(new BaseCallback<BaseDTO>(mContext) {
                @Override
                public void onSuccess(Response<BaseDTO> response) {
                    if (mView != null) {
                        // Collecting an uncollected item reports true.
                        mView.showCollectNewsSuccess(nid,!isCollect);
                    }

                }

                @Override
                public void onFailure(String msg) {
                    if (mView != null) {
                        mView.showCollectNewsFailure(msg);

                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
