/*
 * Sends a follow or unfollow request for one question and reports the outcome through a
 * four-method listener. The request is chosen by the question's current followed flag. The
 * Retrofit call is enqueued, so attention returns at once and the listener is called later from
 * BaseCallback's onSuccess or onFailure. onFinish does nothing here.
 */
package com.zennomex.yunshanhealth.view.ask.manager;

import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class AttentionUtils {

    /**
     * isFocus is the state before the tap: true sends cancleAttentionProblem and false sends
     * attentionProblem, each with the current user id from UserUtils. attentionListener must be
     * non-null, because every callback calls it.
     */
    public static void attention(Context context, int problemId, boolean isFocus
            , final IAttentionListener attentionListener) {
        if (isFocus) {
            //取消关注
            RetrofitUtils.getRetrofit()
                    .create(RetrofitService.class)
                    .cancleAttentionProblem(UserUtils.getUserId(), problemId)
                    .enqueue(new BaseCallback<BaseDTO>(context) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            attentionListener.cancleAttentionSuccess();
                        }

                        @Override
                        public void onFailure(String s) {
                            // The failure message s is dropped, so only the listener learns of the
                            // failure and any message to the user is up to the caller.
                            attentionListener.cancleAttentionFailure();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });


        } else {
            //关注
            RetrofitUtils.getRetrofit()
                    .create(RetrofitService.class)
                    .attentionProblem(UserUtils.getUserId(), problemId)
                    .enqueue(new BaseCallback<BaseDTO>(context) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            attentionListener.attentionSuccess();
                        }

                        @Override
                        public void onFailure(String s) {
                            attentionListener.attentionFailure();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }


    /**
     * 关注的相关接口
     */
    public interface IAttentionListener {

        /**
         * Each call of attention reaches only the pair for its branch: these first two answer a
         * follow, and the cancle pair answers an unfollow.
         */
        void attentionSuccess();

        void attentionFailure();

        void cancleAttentionSuccess();

        void cancleAttentionFailure();
    }
}
