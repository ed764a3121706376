/*
 * Shared login and register screen that binds the common phone, code and password views from one
 * layout and performs the login. It validates input, shows a waiting dialog and sends the login
 * request with device and app version details. On success it saves the user, posts a
 * LoginSuccessEvent and finishes with RESULT_OK.
 */
package com.zennomex.yunshanhealth.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class BaseLoginRegisterActivity extends BaseActivity {

    protected ImageView mIvPhoneNum;
    protected EditText mEtPhone;
    protected RelativeLayout mRlVerificationCode;
    protected ImageView mIvVerificationCode;
    protected EditText mEtVerificationCode;
    protected TextView mTvSendCode;
    protected ImageView mIvPass;
    protected EditText mEtPass;
    protected TextView mTvLogin;
    protected TextView mTvNoAccount;
    protected TextView mTvClickRegister;
    protected TextView mTvForgetPass;
    protected Context mContext = this;
    /**
     * Holds the loading dialog from the start of login until the callback's onFinish closes it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_login_register);
        // Called explicitly because BaseActivity.onCreate does not call initView. It must come
        // after setContentView, otherwise findViewById returns null.
        initView();
    }

    @Override
    protected void initView() {
        mIvPhoneNum = findViewById(R.id.iv_phone_num);
        mEtPhone = findViewById(R.id.et_phone);
        mRlVerificationCode = findViewById(R.id.rl_verification_code);
        mIvVerificationCode = findViewById(R.id.iv_verification_code);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mIvPass = findViewById(R.id.iv_pass);
        mEtPass = findViewById(R.id.et_pass);
        mTvLogin = findViewById(R.id.tv_login);
        mTvNoAccount = findViewById(R.id.tv_no_account);
        mTvClickRegister = findViewById(R.id.tv_click_register);
        mTvForgetPass = findViewById(R.id.tv_forget_pass);
    }

    /**
     * context goes to the callback, while mContext hosts the dialog. Inputs are checked in order:
     * if both are empty, only the phone prompt shows, and no dialog or request is made.
     */
    protected void login(final Context context, final String login_id, final String password) {
        if (TextUtils.isEmpty(login_id)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        dialog = WaitDialogUtils.createLoadingDialog(mContext, "登陆中...");
        // Sends login_id and password, then an empty string and the constant 1, then the device
        // model, the Android SDK version name and the app version name.
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .login(login_id, password, "", 1, DeviceUtils.getModel(), DeviceUtils.getSDKVersionName(), AppUtils.getAppVersionName())
                .enqueue(new BaseCallback<BaseDTO<UserBean>>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO<UserBean>> response) {
                        UserBean data = response.body().getData();
                        // The entered password is copied into the returned bean before saving, so
                        // the stored user includes it.
                        data.setPassword(password);
                        UserUtils.saveUser(data);
                        EventBusManager.postEvent(new LoginSuccessEvent());
                        // setResult must come before finish for the caller to receive RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {

                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading dialog that login created before sending the
                        // request.
                        WaitDialogUtils.closeDialog(dialog);

                    }
                });
    }
}
