/*
 * Presenter for the address-management screen. It fetches the user's saved receiving addresses,
 * and it can delete an address or mark one as the default, through the Retrofit service. Each
 * outcome goes back to the view. The constructor binds the presenter and the view to each other,
 * and start triggers the first list load. Every request is keyed by the current user id from
 * UserUtils. The list load shows a LoadingView, while the two per-address actions show a wait
 * dialog held in mDialog; each is dismissed in the callback's onFinish.
 */
package com.zennomex.yunshanhealth.view.setting.address.manager;

import android.app.Dialog;
import android.content.Context;

import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.LoadingView;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.List;

import retrofit2.Response;

public class AddressManagerPresenter implements AddressManagerContract.Presenter {
    private Context mContext;
    private AddressManagerContract.View mView;
    /**
     * Holds the wait dialog of the latest delete or set-default request. Both methods write it,
     * and each request's onFinish closes whatever it holds at that moment.
     */
    private Dialog mDialog;
    /**
     * 加载条
     */
    LoadingView mLoading;

    public AddressManagerPresenter(Context context, AddressManagerContract.View view) {
        this.mContext = context;
        this.mView = view;
        // Links the pair both ways: this presenter keeps the view, and the view receives the
        // presenter through setPresenter.
        mView.setPresenter(this);
        this.mLoading = new LoadingView(mContext);
    }

    @Override
    public void start() {
        getAllAddressDatas();
    }

    @Override
    public void getAllAddressDatas() {
        // Shown before enqueue and hidden only in onFinish, not in the success or failure branch,
        // so the spinner covers the whole asynchronous request.
        mLoading.show();
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .getReceiveAddress(UserUtils.getUserId())
                .enqueue(new BaseCallback<BaseDTO<List<AddressManagerEntity>>>(mContext) {

                    @Override
                    public void onSuccess(Response<BaseDTO<List<AddressManagerEntity>>> response) {
                        if (mView != null) {
                            // Unwraps the address list from the BaseDTO envelope and hands it to
                            // the view as is.
                            mView.showAllAddressSuccess(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (mView != null) {
                            mView.showAllAddressFailure(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mLoading.dismiss();
                    }
                });
    }

    @Override
    public void deleteSingleAddress(final String aid, final int position) {
        mDialog = WaitDialogUtils.createLoadingDialog(mContext, "请稍后...");
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .deleAddress(UserUtils.getUserId(), aid)
                .enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        if (mView != null) {
                            mView.showDeleteSingleAddressSuccess(aid, position);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (mView != null) {
                            mView.showDeleteSingleAddressFailure(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        WaitDialogUtils.closeDialog(mDialog);
                    }
                });

    }

    @Override
    public void setDefaultAddress(final String aid, final int position) {
        mDialog = WaitDialogUtils.createLoadingDialog(mContext, "请稍后...");
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .setDefaultAddress(UserUtils.getUserId(), aid)
                .enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        if (mView != null) {
                            mView.showSetDefaultAddressSuccess(aid, position);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (mView != null) {
                            mView.showSetDefaultAddressFailure(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        WaitDialogUtils.closeDialog(mDialog);
                    }
                });
    }
}
