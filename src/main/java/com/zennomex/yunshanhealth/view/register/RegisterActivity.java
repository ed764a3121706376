/*
 * Reuses the shared login/register screen from BaseLoginRegisterActivity, relabelling it for
 * registration and hiding the forgot-password link. Tapping send-code opens a loading dialog and
 * requests an SMS code for the typed phone. A successful send starts a 60-second countdown that
 * keeps the button disabled and shows the remaining seconds. The register button posts the phone,
 * password, code and device and app details, and on success logs in with the same phone and
 * password. The timer is cancelled in onDestroy.
 */
package com.zennomex.yunshanhealth.view.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseLoginRegisterActivity;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.entity.CodeInfo;
import com.zennomex.yunshanhealth.utils.SendSMSCodeUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class RegisterActivity extends BaseLoginRegisterActivity {

    public static void show(Context mContext) {
        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
    }

    /**
     * Valid as a field initialiser because the instance exists by then; used for the dialog, SMS
     * request, callback and login.
     */
    private Context mContext = this;
    private String mSMSCode = "";

    private CountDownTimer countDownTimer;
    private boolean isFinish;
    /**
     * Countdown length of 60000 ms, ticking every 1000 ms, so about sixty ticks per send.
     */
    private long millisInFuture = 60000;
    private long countDownInterval = 1000;
    private Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works on views inherited from the base class, so it runs after super.onCreate.
        setViewDatas();
    }

    private void setViewDatas() {

        mTvLogin.setText("注  册");
        mTvNoAccount.setText("已有账号，");
        mTvClickRegister.setText("点击登录");
        mTvForgetPass.setVisibility(View.GONE);
        // Built once and reused; each successful send calls start on this same instance.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                mTvSendCode.setClickable(false);
                // For example, the first tick at about 59999 ms gives round(59.999) = 60, minus 1,
                // so "59秒"; a tick near 1500 ms gives round(1.5) = 2, minus 1, so "1秒".
                mTvSendCode.setText((Math.round((double) millisUntilFinished / 1000) - 1) + "秒");
                mTvSendCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
            }

            @Override
            public void onFinish() {
                isFinish = true;
                mTvSendCode.setClickable(true);
                // Restores the clickable state and the outlined style so another code can be
                // requested.
                normalBackground();
            }
        };
        // Called here, after the timer exists, because the send-code success path starts
        // countdownTimer.
        initViewClick();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap and closed in both SMS callbacks.
                mDialog = WaitDialogUtils.createLoadingDialog(mContext, "加载中...");
                getSMSCode();
            }
        });
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userRegister();
            }
        });
        mTvClickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void normalBackground() {
        mTvSendCode.setText("点击发送验证码");
        mTvSendCode.setBackgroundResource(R.drawable.shape_conner_outline_72b054);
        mTvSendCode.setTextColor(getResources().getColor(R.color.color_5eb534));
    }

    private void getSMSCode() {

        // Switches to the grey style as soon as the request starts; sendFailure reverts it through
        // normalBackground, and the countdown keeps it on success.
        mTvSendCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
        mTvSendCode.setTextColor(getResources().getColor(R.color.color_999));
        SendSMSCodeUtils.SendSMSCode(mContext, mEtPhone.getText().toString().trim(), SendSMSCodeUtils.SMSType.SMS_CODE_REGISTER, new SendSMSCodeUtils.ISendSMSCodeListener() {

            @Override
            public void sendSuccess(String result) {
                WaitDialogUtils.closeDialog(mDialog);
                // Disabled before the timer starts so the button cannot be tapped again before the
                // first tick arrives.
                mTvSendCode.setClickable(false);
                countDownTimer.start();
                if (!TextUtils.isEmpty(result)) {
                    Log.i("http返回：", result);
                }
            }

            @Override
            public void sendFailure(String error) {
                mTvSendCode.setClickable(true);
                WaitDialogUtils.closeDialog(mDialog);
                normalBackground();
            }
        });
    }

    private void userRegister() {

        // The values are read from the input fields at the moment of sending; the literal 1 is
        // passed as given.
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .userRegister(mEtPhone.getText().toString().trim(), mEtPass.getText().toString().trim(), mEtVerificationCode.getText().toString().trim(), 1,
                        DeviceUtils.getModel(), DeviceUtils.getSDKVersionName(), AppUtils.getAppVersionName())
                .enqueue(new BaseCallback<BaseDTO<CodeInfo>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<CodeInfo>> response) {

                        // Re-reads the phone and password fields when the response arrives, rather
                        // than reusing the values that were sent.
                        login(mContext, mEtPhone.getText().toString().trim(), mEtPass.getText().toString().trim());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showLong(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so onTick and onFinish do not change the button after the activity
        // is gone.
        countDownTimer.cancel();
    }
}
