/*
 * Loads one page of shop products for a class id for the current user. It forwards the decoded
 * PointsStoreEntity, or the failure message, to an IStoreListener. Unlike the other managers, this
 * one also relays onFinish, so callers can end loading state in one place.
 */
package com.zennomex.yunshanhealth.manager;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.PointsStoreEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

/**
 * 获取商店数据的管理类
 */

public class StoreManager {

    /**
     * The page and classId values are sent to the endpoint unchanged, and paging is entirely up to
     * the caller.
     */
    public static void getServiceDatas(Context context, int page, String classId, final IStoreListener iStoreListener) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        service.getShopProductlist(UserUtils.getUserId(), page, classId)
                .enqueue(new BaseCallback<BaseDTO<PointsStoreEntity>>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO<PointsStoreEntity>> response) {
                        iStoreListener.onSuccess(response.body().getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        iStoreListener.onFailure(msg);
                    }

                    @Override
                    public void onFinish() {
                        // Forwarded so that the listener gets a completion signal in addition to
                        // success or failure.
                        iStoreListener.onFinish();
                    }
                });
    }

    public interface IStoreListener {
        void onSuccess(PointsStoreEntity pointsStoreEntity);

        void onFailure(String msg);

        void onFinish();
    }
}
