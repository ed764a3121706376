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
    /**
     * Hides BaseActivity.mContext; both refer to this activity.
     */
    protected Context mContext = this;
    Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_login_register);
        // Fills the protected view fields so subclasses can use them right after super.onCreate.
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
     * Checks the phone number first, then the password. An empty value shows a toast and sends no
     * request, and no dialog is created.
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
        // The dialog is created before the request and closed only in onFinish, so success and
        // failure both dismiss it.
        dialog = WaitDialogUtils.createLoadingDialog(mContext, "登陆中...");
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .login(login_id, password, "", 1, DeviceUtils.getModel(), DeviceUtils.getSDKVersionName(), AppUtils.getAppVersionName())
                .enqueue(new BaseCallback<BaseDTO<UserBean>>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO<UserBean>> response) {
                        // The password typed in is set on the returned user before saving, so the
                        // stored user holds it.
                        UserBean data = response.body().getData();
                        data.setPassword(password);
                        UserUtils.saveUser(data);
                        // The user is saved before the event is posted, so listeners can read the
                        // saved user.
                        EventBusManager.postEvent(new LoginSuccessEvent());
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {

                        // The server or network message is shown as is. The dialog is still closed
                        // by onFinish.
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onFinish() {
                        WaitDialogUtils.closeDialog(dialog);

                    }
                });
    }
}
