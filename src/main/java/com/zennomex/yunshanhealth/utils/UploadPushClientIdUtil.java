/*
 * Stores a push client ID and, when a user is logged in, uploads it together with the user ID.
 * Only whether the upload succeeded or failed is logged.
 */
package com.zennomex.yunshanhealth.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class UploadPushClientIdUtil {

    public static void uploadPushClientId(final Context context, String clientId){
        // A non-empty ID replaces the stored one; an empty or null ID reuses the last saved one.
        if(!TextUtils.isEmpty(clientId)){
            SPUtils.savePushId(clientId);
        }else{
            clientId = SPUtils.getPushId();
        }

        // getUserId returns "0" when no user is cached, so this skips the upload before login. The
        // ID was still saved above, ready for a later call.
        if(TextUtils.isEmpty(UserUtils.getUserId()) || UserUtils.getUserId().equals("0")){
            return;
        }
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .uploadPushId(UserUtils.getUserId(), clientId)
                .enqueue(new BaseCallback<BaseDTO>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        LogUtils.aTag("XMPushReceive", "推送ID提交成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.aTag("XMPushReceive", "推送ID提交异常");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
