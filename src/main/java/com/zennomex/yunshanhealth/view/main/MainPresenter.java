/*
 * Backs the main screen's view with network calls. Each public call builds a Retrofit service,
 * enqueues one request and routes the result back through the view's callbacks, checking that the
 * view is non-null first. The constructor registers itself with the view through setPresenter, so
 * creating the presenter is enough to wire the pair. Both red-packet calls return silently when no
 * user is logged in. The avatar upload sends a multipart body built from a local file path plus
 * the current user id. The common-parameter load writes its result into a static list on YShApp
 * instead of reporting to the view.
 */
package com.zennomex.yunshanhealth.view.main;

import android.app.Dialog;
import android.content.Context;

import com.zennomex.yunshanhealth.app.YShApp;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.AppVersionEntity;
import com.zennomex.yunshanhealth.entity.CommParame;
import com.zennomex.yunshanhealth.entity.NewMemberRedPacketEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class MainPresenter implements MainContract.Presenter {
    private Context mContext;
    private MainContract.View mView;


    /**
     * Loading dialog opened by pickRedPacket, kept in a field so that call's anonymous callback
     * can close it in onFinish.
     */
    private Dialog mDialog;

    public MainPresenter(Context context, MainContract.View view) {
        this.mContext = context;
        this.mView = view;
        // Registering here means the view holds its presenter as soon as construction returns.
        this.mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    /**
     * 新人红包活动
     */
    @Override
    public void searchNewMemberRedPacket() {
        // With no logged-in user no request is made, and the view receives neither the success nor
        // the failure callback.
        if (!UserUtils.isLogin() ) {
            return;
        }
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.searchNewMemberRedPacket().enqueue(new BaseCallback<BaseDTO<NewMemberRedPacketEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<NewMemberRedPacketEntity>> response) {
                if (mView != null) {
                    mView.showRedPacketSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mView != null) {
                    mView.showRedPacketFailure(errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 领取红包
     */
    @Override
    public void pickRedPacket(String userId, String packId) {
        if (!UserUtils.isLogin()) {
            return;
        }
        // Opened before the request is enqueued and closed only in this callback's onFinish, not
        // in onSuccess or onFailure.
        mDialog = WaitDialogUtils.createLoadingDialog(mContext, "领取中...");
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.pickNewMemberRedPacket(userId, packId).enqueue(new BaseCallback<BaseDTO>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                if (mView != null) {
                    mView.showPickRedPacketSuccess();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mView != null) {
                    mView.showPickRedPacketFailure(errorMsg);
                }
            }

            @Override
            public void onFinish() {
                WaitDialogUtils.closeDialog(mDialog);
            }
        });
    }


    @Override
    public void updateAvatar(String avatarFilePath) {
        RetrofitService retrofit = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // The request carries both the image file and the user id; see getPartBody.
        retrofit.updateAvatar(getPartBody(avatarFilePath)).enqueue(new BaseCallback<BaseDTO<String>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<String>> response) {
                if (mView != null) {
                    mView.showUpdateAvatarSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mView != null) {
                    // The error text is dropped; the view is only told that the upload failed.
                    mView.showUpdateAvatarFailure();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Builds a two-part form: part "file" streams the file at imgPath under its own file name, and
     * part "uid" carries the current user id. For example, the path /sdcard/a.jpg yields a file
     * part named a.jpg.
     */
    public MultipartBody getPartBody(String imgPath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        File file = new File(imgPath);

        // The file is sent with the multipart/form-data media type whatever kind of image it
        // holds.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        MultipartBody.Part uid = MultipartBody.Part.createFormData("uid",UserUtils.getUserId());

        builder.addPart(photo);
        builder.addPart(uid);
        return builder.build();
    }


    @Override
    public void updateApkVersion() {
        RetrofitService retrofit = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofit.updateAppVersion().enqueue(new BaseCallback<BaseDTO<AppVersionEntity>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<AppVersionEntity>> response) {
                if (null != mView) {
                    mView.updateApkVersion(response.body().getData());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mView != null) {
                    // Any failure of the version check goes to latestVersion, and the error
                    // message is not passed on.
                    mView.latestVersion();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 获取公共参数
     */
    @Override
    public void loadCommUrl() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        retrofitService.publicParame().enqueue(new BaseCallback<BaseDTO<List<CommParame>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<CommParame>>> response) {
                // Shared through a static field rather than the view; a failed request leaves
                // whatever list was stored before.
                YShApp.commParameList = response.body().getData();
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
