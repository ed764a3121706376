/*
 * Resets the payment password using a phone number, an SMS verification code and a new password
 * entered twice. Sending a code shows a loading dialog, greys the send button and, on success,
 * starts a 60-second countdown that keeps the button disabled. On failure the button is restored
 * at once. Submitting checks every field, requires both new entries to be six characters long and
 * equal, then sends the phone, the code and the MD5 of the new password. The countdown timer is
 * built once in initView and cancelled in onDestroy.
 */
package com.zennomex.yunshanhealth.view.pass.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.utils.MD5Utils;
import com.zennomex.yunshanhealth.utils.SendSMSCodeUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

/**
 * 忘记支付密码
 */
public class ForgetChargePassActivity extends BaseActivity {
    private CustomTitleBar customTitleBar;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private EditText mEtNewPass;
    private EditText mEtNewPassAgain;
    private TextView mTvSubmit;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length of 60 seconds, updated once a second.
     */
    private long millisInFuture = 60000;
    private long countDownInterval = 1000;//倒计时
    private Dialog mDialog;
    private boolean isFinish;

    public static void show(Context mContext) {
        Intent mIntent = new Intent(mContext, ForgetChargePassActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_charge_pass);
        initView();
        initViewClick();
    }

    @Override
    protected void initView() {
        super.initView();
        customTitleBar = findViewById(R.id.forget_charge_pass_titlebar);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_verification_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mEtNewPass = findViewById(R.id.et_new_pass);
        mEtNewPassAgain = findViewById(R.id.et_new_pass_again);
        mTvSubmit = findViewById(R.id.tv_forget_charge_pass_sure);
        // One timer is reused for every send; it is started only from the SMS success callback.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                mTvSendCode.setClickable(false);//防止重复点击
                // Example: about 59990 ms left rounds to 60 and shows "59秒"; at 1000 ms left it
                // shows "0秒".
                mTvSendCode.setText(Math.round((double) millisUntilFinished / 1000) - 1 + "秒");//拿到得毫秒数 /1000 单位秒
                mTvSendCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the button is clickable again and reset to its original
                // text and colours.
                isFinish = true;
                mTvSendCode.setClickable(true);//重新获得点击
                normalBackground();
            }
        };
    }

    private void normalBackground() {
        mTvSendCode.setText("点击发送验证码");
        mTvSendCode.setBackgroundResource(R.drawable.shape_conner_outline_72b054);
        mTvSendCode.setTextColor(getResources().getColor(R.color.color_5eb534));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the button after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check uses the untrimmed text, while the number actually sent is trimmed.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // The dialog is opened before the request and closed in both the success and
                // failure callbacks.
                mDialog = WaitDialogUtils.createLoadingDialog(mContext, "加载中...");
                getSMSCode();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPass();
            }
        });
    }

    private void getSMSCode() {
        // The button is greyed at once while the request is in progress, before any countdown
        // starts.
        mTvSendCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
        mTvSendCode.setTextColor(getResources().getColor(R.color.color_999));
        SendSMSCodeUtils.SendSMSCode(mContext, mEtPhone.getText().toString().trim(), SendSMSCodeUtils.SMSType.SMS_CODE_FORGET_PASS, new SendSMSCodeUtils.ISendSMSCodeListener() {
            @Override
            public void sendSuccess(String data) {
                WaitDialogUtils.closeDialog(mDialog);
                // Disabled straight away so a second tap before the first tick cannot send another
                // code.
                mTvSendCode.setClickable(false);
                countDownTimer.start();
                if (!TextUtils.isEmpty(data)) {
                    Log.i("http返回：", data);
                }
            }

            @Override
            public void sendFailure(String errorInfo) {
                // A failed send gives the button back immediately, with no countdown.
                mTvSendCode.setClickable(true);
                WaitDialogUtils.closeDialog(mDialog);
                ToastUtils.showLong(errorInfo);
                normalBackground();
            }
        });
    }

    private void forgetPass() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String newPass = mEtNewPass.getText().toString().trim();
        String newPassAgain = mEtNewPassAgain.getText().toString().trim();
        // Checks run in form order, so only the first problem found is reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(newPassAgain)) {
            ToastUtils.showShort("请再次输入密码");
            return;
        }
        // Both entries must be exactly six characters; only the length is checked here, not which
        // characters they contain.
        if (newPass.length()!=6 || newPassAgain.length()!=6){
            ToastUtils.showShort("请输入6位数字密码");
            return;
        }
        if (!newPass.equals(newPassAgain)) {
            ToastUtils.showShort("两次密码输入不一致");
            return;
        }
        // The phone and code are sent as typed (trimmed); only the new password is hashed.
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .forgetPass(phone, code, MD5Utils.getMd5(newPass), "2")
                .enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        // The server's own message is shown as confirmation before the screen
                        // closes.
                        ToastUtils.showShort(response.body().getMessage());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
