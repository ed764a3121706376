/*
 * SMS-code login form. The send button requests a login code for the entered phone, and once the
 * code is sent it starts a 60-second countdown that disables the button and shows the seconds
 * left. The login button sends the phone and code to the same login endpoint as the password form,
 * with the password empty. On success it saves the user, posts LoginSuccessEvent and finishes the
 * activity with RESULT_OK. initViews builds the timer through initDatas before attaching
 * listeners, so the timer exists before a send can succeed, and onDestroyView cancels it.
 */
package com.zennomex.yunshanhealth.view.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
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
import com.zennomex.yunshanhealth.utils.SendSMSCodeUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.register.RegisterActivity;

import retrofit2.Response;

/**
 * 手机验证码登陆
 */

public class LoginValideCodeFragment extends BaseFragment {
    /**
     * Wait dialog for the login request; mDialog below is a separate dialog used while the code is
     * being sent.
     */
    Dialog dialog;
    private EditText mEtPhone;
    private EditText mEtValideCode;
    private TextView mTvSendValideCode;
    private TextView mTvLogin;
    private TextView mTvToRegister;
    /**
     * Created once in initDatas and started each time a code is sent successfully.
     */
    private CountDownTimer countDownTimer;
    private Dialog mDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_login_valide_code;
    }

    @Override
    protected void initViews(View view) {
        mEtPhone = (EditText) view.findViewById(R.id.et_fragment_login_valide_code_phone);
        mEtValideCode = (EditText) view.findViewById(R.id.et_login_valide_code_verification_code);
        mTvSendValideCode = (TextView) view.findViewById(R.id.tv_login_valide_code_send_code);
        mTvLogin = (TextView) view.findViewById(R.id.tv_fragment_login_valide_code_login);
        mTvToRegister = (TextView) view.findViewById(R.id.tv_fragment_login_valide_code_click_register);
        initDatas();
        initListener();
    }

    @Override
    protected void initDatas() {
        // The duration and interval fields are declared further down, but their initializers run
        // when the fragment is constructed, so they already hold 60000 and 1000 here.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                mTvSendValideCode.setClickable(false);
                // Shows the rounded seconds minus one: a first tick at about 60000 ms shows 59秒,
                // and a tick at about 30000 ms shows 29秒.
                mTvSendValideCode.setText((Math.round((double) millisUntilFinished / 1000) - 1) + "秒");
                mTvSendValideCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
            }

            @Override
            public void onFinish() {
                // isFinish records whether the countdown has ended; it is set here and cleared in
                // onTick.
                isFinish = true;
                mTvSendValideCode.setClickable(true);
                normalBackground();
            }

        };

    }

    /**
     * Restores the send button's idle text, outline background and text colour. Used after the
     * countdown ends, when sending fails and when the phone is empty.
     */
    private void normalBackground() {
        mTvSendValideCode.setText("点击发送验证码");
        mTvSendValideCode.setBackgroundResource(R.drawable.shape_conner_outline_72b054);
        mTvSendValideCode.setTextColor(mTvSendValideCode.getResources().getColor(R.color.color_49acf5));
    }

    private long millisInFuture = 60000;//60s
    private long countDownInterval = 1000;// 1s
    private boolean isFinish;

    @Override
    protected void initListener() {
        mTvSendValideCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened before the phone check, so getSMSCode closes it on each of
                // its exits: empty phone, success and failure.
                mDialog = WaitDialogUtils.createLoadingDialog(getContext(), "加载中...");
                getSMSCode();
            }
        });
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(getContext(), mEtPhone.getText().toString().trim(), mEtValideCode.getText().toString().trim());
            }
        });

        mTvToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.show(getContext());
            }
        });
    }

    /**
     * 登陆（手机号 + 验证码）
     */
    protected void login(final Context context, final String phone, final String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");

            return;
        }
        dialog = WaitDialogUtils.createLoadingDialog(getContext(), "登陆中...");
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // The password argument is empty and the code is sent in its place.
        retrofitService.login(phone, "", code, 1, DeviceUtils.getModel(), DeviceUtils.getSDKVersionName(),
                AppUtils.getAppVersionName()).enqueue(new BaseCallback<BaseDTO<UserBean>>(context) {
            @Override
            public void onSuccess(Response<BaseDTO<UserBean>> response) {
                UserBean data = response.body().getData();
                data.setPassword(data.getPassword());
                UserUtils.saveUser(data);
                EventBusManager.postEvent(new LoginSuccessEvent());
                // Same finish path as the password form; LoginActivity also finishes when it
                // receives the event.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onFinish() {
                WaitDialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // The button is greyed at once so it looks busy while the request runs; normalBackground
        // undoes this when the phone is empty or the send fails.
        mTvSendValideCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
        mTvSendValideCode.setTextColor(getResources().getColor(R.color.color_999));
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            WaitDialogUtils.closeDialog(mDialog);
            normalBackground();
            ToastUtils.showShort("请输入手机号");
            return;
        }
        SendSMSCodeUtils.SendSMSCode(getContext(), phone, SendSMSCodeUtils.SMSType.SMS_CODE_LOGIN, new SendSMSCodeUtils.ISendSMSCodeListener() {
            @Override
            public void sendSuccess(String message) {
                WaitDialogUtils.closeDialog(mDialog);
                // The button stays unclickable from here on; onTick keeps it that way and onFinish
                // re-enables it after 60 s.
                mTvSendValideCode.setClickable(false);
                countDownTimer.start();
            }

            @Override
            public void sendFailure(String message) {
                // On failure the button becomes clickable again at once, with no countdown.
                mTvSendValideCode.setClickable(true);
                WaitDialogUtils.closeDialog(mDialog);
                ToastUtils.showLong(message);
                normalBackground();
            }


        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops pending ticks that would otherwise update mTvSendValideCode after its
        // view is gone.
        countDownTimer.cancel();
    }

}
