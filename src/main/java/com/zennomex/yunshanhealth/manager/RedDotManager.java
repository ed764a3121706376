/*
 * Fetches the red-dot badge state for the current user in one asynchronous request and hands the
 * resulting RedDotEntity to a caller-supplied listener. On failure the server message is dropped
 * and the listener gets a bare failure call. Completion is not reported separately.
 */
package com.zennomex.yunshanhealth.manager;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.RedDotEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

/**
 * 获取红点的管理类
 */

public class RedDotManager {

    public static void getRedDot(Context context, final RedDotListener redDotListener) {
        RetrofitService service = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        service.getRedDot(UserUtils.getUserId()).enqueue(new BaseCallback<BaseDTO<RedDotEntity>>(context) {
            @Override
            public void onSuccess(Response<BaseDTO<RedDotEntity>> response) {
                // The entity inside the BaseDTO envelope is passed on as it is, with no checks
                // here.
                RedDotEntity redDotEntity = response.body().getData();
                redDotListener.redDotRequestSuccess(redDotEntity);
            }

            @Override
            public void onFailure(String msg) {
                redDotListener.redDotRequestFailure();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface RedDotListener {
        void redDotRequestSuccess(RedDotEntity redDotEntity);
        void redDotRequestFailure();
    }
}
