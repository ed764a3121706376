/*
 * Requests an SMS verification code for a phone number through the Retrofit service and reports
 * the outcome to a caller-supplied listener once the asynchronous call completes. The action
 * argument is one of the SMSType constants.
 */
package com.zennomex.yunshanhealth.utils;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.CodeInfo;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class SendSMSCodeUtils {

    /**
     * Returns immediately, and the listener is called later from the callback. The listener is
     * never null-checked, so callers must pass one.
     */
    public static void SendSMSCode(final Context context, String phone, int action, final ISendSMSCodeListener listener) {

        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .getSendCode(phone, action)
                .enqueue(new BaseCallback<BaseDTO<CodeInfo>>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO<CodeInfo>> response) {
                        CodeInfo data = response.body().getData();
                        // A response whose data is missing still counts as success, and a null
                        // code is passed on.
                        listener.sendSuccess(data == null ? null : data.getCode());
                    }

                    @Override
                    public void onFailure(String msg) {
                        listener.sendFailure(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 发送短信类型
     */
    public static final class SMSType{
        public static final int SMS_CODE_REGISTER = 1;
        public static final int SMS_CODE_FORGET_PASS = 2;
        public static final int SMS_CODE_CHANGE_PASS = 3;
        public static final int SMS_CODE_CHANGE_PHONE = 4;
        public static final int SMS_CODE_LOGIN = 6;
    }

    /**
     * 发送短信监听
     */
    public interface ISendSMSCodeListener{

        /**
         * Receives the code from the response data, or null when the response carried none.
         */
        void sendSuccess(String code);
        void sendFailure( String msg);
    }
}
