/*
 * Password login form that reads the phone and password, checks that both are non-empty and sends
 * a login request carrying the device model, SDK version and app version. On success the returned
 * user is stored with the typed password, a LoginSuccessEvent is posted and the hosting activity
 * is finished with RESULT_OK. On failure the server message is shown as a toast. The register and
 * forgot-password links open their own screens.
 */
package com.zennomex.yunshanhealth.view.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.forget.pass.ForgetPassSendSMSCodeActivity;
import com.zennomex.yunshanhealth.view.register.RegisterActivity;

import retrofit2.Response;

/**
 * 密码登陆Fragemnt
 */

public class LoginPassFragment extends BaseFragment {

    /**
     * Wait dialog opened by login and closed in the callback's onFinish.
     */
    Dialog dialog;
    private EditText mEtLoginPassPhone;
    private EditText mEtLoginPassPass;
    private TextView mTvLoginPassLogin;
    private TextView mTvLoginPassClickRegister;
    private TextView mTvLoginPassForgetPass;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_login_pass;
    }

    @Override
    protected void initViews(View view) {
        mEtLoginPassPhone = (EditText) view.findViewById(R.id.et_fragment_login_pass_phone);
        mEtLoginPassPass = (EditText) view.findViewById(R.id.et_fragment_login_pass_pass);
        mTvLoginPassLogin = (TextView) view.findViewById(R.id.tv_fragment_login_pass_login);
        mTvLoginPassClickRegister = (TextView) view.findViewById(R.id.tv_fragment_login_pass_click_register);
        mTvLoginPassForgetPass = (TextView) view.findViewById(R.id.tv_fragment_login_pass_forget_pass);
        // Listeners are attached right after the views are found because they read those fields.
        initListener();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListener() {
        mTvLoginPassLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a phone or password made only of spaces counts as empty in
                // login.
                login(getContext(), mEtLoginPassPhone.getText().toString().trim(), mEtLoginPassPass.getText().toString().trim());
            }
        });


        mTvLoginPassClickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.show(getContext());
            }
        });

        mTvLoginPassForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPassSendSMSCodeActivity.show(getContext());

            }
        });
    }

    /**
     * 登陆（手机号 + 密码）
     */
    protected void login(final Context context, final String phone, final String pass) {
        // Validation stops at the first empty field: an empty phone shows only the phone prompt,
        // even when the password is also empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        dialog = WaitDialogUtils.createLoadingDialog(getContext(), "登陆中...");
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // The code argument is sent empty because this is the password path; the SMS fragment
        // sends a code and an empty password instead.
        retrofitService.login(phone, pass, "", 1, DeviceUtils.getModel(), DeviceUtils.getSDKVersionName(),
                AppUtils.getAppVersionName()).enqueue(new BaseCallback<BaseDTO<UserBean>>(context) {
            @Override
            public void onSuccess(Response<BaseDTO<UserBean>> response) {
                UserBean data = response.body().getData();
                // The typed password is stored on the user before it is saved.
                data.setPassword(pass);
                UserUtils.saveUser(data);
                //通知其他页面
                EventBusManager.postEvent(new LoginSuccessEvent());
                // The event lets LoginActivity finish itself; setting RESULT_OK tells a caller
                // that used startActivityForResult that login succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onFinish() {
                // Closes the wait dialog opened before the request.
                WaitDialogUtils.closeDialog(dialog);
            }
        });
    }
}
