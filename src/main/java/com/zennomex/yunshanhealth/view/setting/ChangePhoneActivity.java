/*
 * Moves the account to a new phone number in two steps. The send-code button asks for an SMS code
 * for the typed number, and the change button submits that number, the user id and the entered
 * code. A 60-second CountDownTimer starts only when sending succeeds with a non-empty message.
 * While it runs, the send button is disabled and shows the remaining seconds, until onFinish
 * restores it. A successful change posts a logout event and opens the login screen. onDestroy
 * cancels the timer so its ticks stop touching views once the screen is gone.
 */
package com.zennomex.yunshanhealth.view.setting;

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
import com.zennomex.yunshanhealth.event.LogoutSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.utils.SendSMSCodeUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePhoneActivity extends BaseActivity {

    private CustomTitleBar customTitleBar;
    private EditText mEtNewPhone;
    private EditText mEtVerificationCode;
    private TextView mTvSendSMSCode;
    private TextView mTvChange;
    private Context mContext = this;
    private CountDownTimer countDownTimer;
    /**
     * A 60-second countdown in 1-second steps. Both values are read when initView builds the
     * timer, so changing them afterwards has no effect.
     */
    private long millisInFuture = 60000;
    private long countDownInterval = 1000;
    /**
     * True once the countdown has run out, false while it ticks.
     */
    private boolean isFinish;

    /**
     * 显示
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        customTitleBar = findViewById(R.id.change_phone_title_bar);
        mEtNewPhone = findViewById(R.id.et_phone);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvSendSMSCode = findViewById(R.id.tv_send_code);
        mTvChange = findViewById(R.id.tv_change);
        // The timer is built before initViewClick because the send listener calls start on it.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                // The first tick arrives just under 60000 ms, for example at 59998: 59.998 rounds
                // to 60, minus 1 gives "59秒".
                mTvSendSMSCode.setText(Math.round((double) millisUntilFinished / 1000) - 1 + "秒");
                mTvSendSMSCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
            }

            @Override
            public void onFinish() {
                isFinish = true;
                // Lets the user request a new code once the countdown ends.
                mTvSendSMSCode.setClickable(true);
                normalBackground();
            }
        };
        initViewClick();
    }

    /**
     * Shared by the end of the countdown and a failed send, to put the button back to its idle
     * text and outline.
     */
    private void normalBackground() {
        mTvSendSMSCode.setText("点击发送验证码");
        mTvSendSMSCode.setBackgroundResource(R.drawable.shape_conner_outline_72b054);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks that would otherwise keep updating this screen's views after
        // destruction.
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
        mTvSendSMSCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed and passed on as typed; this method makes no check of its
                // own.
                String newPhone = mEtNewPhone.getText().toString().trim();
                SendSMSCodeUtils.SendSMSCode(mContext, newPhone, SendSMSCodeUtils.SMSType.SMS_CODE_CHANGE_PHONE, new SendSMSCodeUtils.ISendSMSCodeListener() {
                    @Override
                    public void sendSuccess(String msg) {
                        // The countdown starts only on a non-empty message. A success with an
                        // empty message leaves the button as it was.
                        if (!TextUtils.isEmpty(msg)) {
                            Log.i("http返回：", msg);
                            // Disabled so that no second code can be requested while the countdown
                            // runs.
                            mTvSendSMSCode.setClickable(false);
                            countDownTimer.start();
                            ToastUtils.showLong("成功====" + msg);
                        }
                    }

                    @Override
                    public void sendFailure(String msg) {
                        // A failed send re-enables the button and resets its text, so the user can
                        // try again at once.
                        mTvSendSMSCode.setClickable(true);
                        ToastUtils.showLong("失败====" + msg);
                        normalBackground();
                    }
                });
            }
        });
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Retrofit retrofit = RetrofitUtils.getRetrofit();
                // Values are read and trimmed at tap time, then sent as new phone, user id and
                // code, in that order.
                Call<BaseDTO> call = retrofit.create(RetrofitService.class).modifyPhone(mEtNewPhone.getText().toString().trim(),
                        UserUtils.getUserId(), mEtVerificationCode.getText().toString().trim());
                call.enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        // The user is logged out and sent to the login screen, so the next sign-in
                        // uses the new number.
                        EventBusManager.postEvent(new LogoutSuccessEvent());
                        IntentUtils.showLogin(mContext);
                        ToastUtils.showShort("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(msg);
                    }

                    // No loading view is shown for this request, so there is nothing to hide here.
                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }
}
