/*
 * Toggles a like on one reply to a question. When isPraised is true it sends clickUnPraiseReplay,
 * otherwise clickPraiseReplay, each with the current user id, problemId and replayId. The request
 * is enqueued, and the outcome arrives later through IPraiseAndUnPraiseListener. On failure the
 * message from BaseCallback is also shown as a short toast before the listener is told.
 */
package com.zennomex.yunshanhealth.view.ask.manager;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class PraiseUtils {

    /**
     * isPraised is the like state before the tap, so the caller passes its current flag and flips
     * its own state in the success method. listener must be non-null, because every callback calls
     * it.
     */
    public static void praiseAndUnPraise(Context context, int problemId, int replayId,boolean isPraised
            , final IPraiseAndUnPraiseListener listener) {
        if (isPraised) {
            //取消赞
            RetrofitUtils.getRetrofit()
                    .create(RetrofitService.class)
                    .clickUnPraiseReplay( UserUtils.getUserId(),problemId,replayId)
                    .enqueue(new BaseCallback<BaseDTO>(context) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            listener.unPraiseSuccess();
                        }

                        @Override
                        public void onFailure(String s) {
                            // Unlike AttentionUtils, a failure is shown to the user here with the
                            // message s, and is then reported to the listener.
                            ToastUtils.showShort(s);
                            listener.unPraiseFailure();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });


        } else {
            //赞
            RetrofitUtils.getRetrofit()
                    .create(RetrofitService.class)
                    .clickPraiseReplay( UserUtils.getUserId(),problemId,replayId)
                    .enqueue(new BaseCallback<BaseDTO>(context) {
                        @Override
                        public void onSuccess(Response<BaseDTO> response) {
                            listener.praiseSuccess();
                        }

                        @Override
                        public void onFailure(String s) {
                            ToastUtils.showShort(s);
                            listener.praiseFailure();
                        }

                        // onFinish is empty, so a caller that shows progress has to clear it from
                        // its success and failure methods.
                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }


    /**
     * 赞的相关接口
     */
    public interface IPraiseAndUnPraiseListener {

        /**
         * praiseSuccess and praiseFailure answer the like request, and the unPraise pair answers
         * the remove-like request.
         */
        void praiseSuccess();

        void praiseFailure();

        void unPraiseSuccess();

        void unPraiseFailure();
    }
}
