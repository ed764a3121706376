package com.zennomex.yunshanhealth.utils.network;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit answer into onSuccess (a BaseDTO with success true) or onFailure(message),
 * then always onFinish.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    protected Context mContext;

    public BaseCallback(Context context) {
        mContext = context;
    }

    /**
     * flag is passed as true by three callers; no behaviour depends on it.
     */
    public BaseCallback(Context context, boolean flag) {
        this(context);
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailure(String message);

    public abstract void onFinish();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure("服务器异常(" + response.code() + ")");
        } else if (body instanceof BaseDTO && !((BaseDTO) body).isSuccess()) {
            onFailure(((BaseDTO) body).getMessage());
        } else {
            onSuccess(response);
        }
        onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure("网络连接失败，请稍后重试");
        onFinish();
    }
}
