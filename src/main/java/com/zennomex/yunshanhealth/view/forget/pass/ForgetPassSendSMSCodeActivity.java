/*
 * Lets a user reset a forgotten password. A send button asks SendSMSCodeUtils to text a code to
 * the entered phone number, and a submit button posts the phone, code and new password to the
 * forgetPass endpoint. A 60-second CountDownTimer, built in initView, locks the send button and
 * shows the remaining seconds after a successful send; normalBackground then restores the button.
 * The loading dialog is kept in mDialog from the click that opens it until the send callback that
 * closes it. onCreate must set the layout before initView, which must find the views before
 * initViewClick attaches listeners.
 */
package com.zennomex.yunshanhealth.view.forget.pass;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.WaitDialogUtils;
import com.zennomex.yunshanhealth.utils.SendSMSCodeUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class ForgetPassSendSMSCodeActivity extends BaseActivity {
    private Context mContext = this;
    private ImageView mIvPhoneNum;  //手机号图标
    private EditText mEtPhone;  //手机号输入框
    private ImageView mIvVerificationCode; //验证码图标
    private EditText mEtVerificationCode;   //验证码
    private TextView mTvSendCode;   //发送验证码
    private RelativeLayout mRlVerificationCode; //验证码模块部分
    private TextView mTvSubmit; //提交按钮
    private Dialog mDialog;
    private EditText mEtPass;
    private CountDownTimer countDownTimer;
    private boolean isFinish;//倒计时是否完毕
    private long millisInFuture = 60 * 1000;//开始结束时间
    private long countDownInterval = 1000;//每个间隔时间

    public static void show(Context context) {
        Intent intent = new Intent(context, ForgetPassSendSMSCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_send_sms);
        initView();
    }

    @Override
    protected void initView() {
        mIvPhoneNum = findViewById(R.id.iv_phone_num);
        mEtPhone = findViewById(R.id.et_phone);
        mIvVerificationCode = findViewById(R.id.iv_verification_code);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mRlVerificationCode = findViewById(R.id.rl_verification_code);
        mTvSubmit = findViewById(R.id.tv_submit);
        mEtPass = findViewById(R.id.et_pass);
        // Built once and reused: countDownTimer.start() in sendSuccess begins each 60-second run,
        // and onDestroy cancels it.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                mTvSendCode.setClickable(false);
                // Math.round(...) - 1 is evaluated before the string concatenation. So a tick with
                // about 60000 ms left shows 59秒, and one with 30000 ms left shows 29秒.
                mTvSendCode.setText(Math.round((double) millisUntilFinished / 1000) - 1 + "秒");
                mTvSendCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its green outline so a new code can be
                // requested.
                isFinish = true;
                mTvSendCode.setClickable(true);
                normalBackground();
            }
        };
        initViewClick();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is kept in the field so that whichever send callback runs can close
                // it.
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
        // Greys the button while the request is in flight; the callbacks then either keep it grey
        // through the countdown or restore it.
        mTvSendCode.setBackgroundResource( R.drawable.shape_conner_f1f1f1);
        mTvSendCode.setTextColor(getResources().getColor(R.color.color_999));
        SendSMSCodeUtils.SendSMSCode(mContext, mEtPhone.getText().toString().trim(), SendSMSCodeUtils.SMSType.SMS_CODE_FORGET_PASS, new SendSMSCodeUtils.ISendSMSCodeListener() {
            @Override
            public void sendSuccess(String result) {
                WaitDialogUtils.closeDialog(mDialog);
                mTvSendCode.setClickable(false);
                // Starting the timer triggers onTick right away, which switches the label to the
                // seconds countdown.
                countDownTimer.start();
                if (!TextUtils.isEmpty(result)) {
                    Log.i("http返回：", result);
                    ToastUtils.showLong("成功====" + result);
                }
            }

            @Override
            public void sendFailure(String result) {
                mTvSendCode.setClickable(true);
                WaitDialogUtils.closeDialog(mDialog);
                ToastUtils.showLong("失败====" + result);
                normalBackground();
            }
        });

    }

    private void normalBackground() {
        //恢复按钮样式
        mTvSendCode.setText("点击发送验证码");
        mTvSendCode.setBackgroundResource(R.drawable.shape_conner_outline_72b054);
        mTvSendCode.setTextColor(getResources().getColor(R.color.color_5eb534));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish calls, which would otherwise touch this activity's
        // views after it is destroyed.
        countDownTimer.cancel();
    }


    private void forgetPass() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtVerificationCode.getText().toString().trim();
        String pass = mEtPass.getText().toString().trim();

        // The checks run in the order phone, code, password; the first empty one shows a toast and
        // no request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // Only on success is the server message shown and the activity finished; the failure and
        // finish callbacks leave the screen as it is.
        RetrofitUtils.getRetrofit().create(RetrofitService.class).forgetPass(phone, code, pass, "1").enqueue(new BaseCallback<BaseDTO>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                ToastUtils.showShort(response.body().getMessage());
                finish();
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
