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
    private long millisInFuture = 60000;
    private long countDownInterval = 1000;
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
        // A 60,000 ms countdown ticking every 1,000 ms holds the send button in its waiting state
        // between requests.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                // Shows the remaining whole seconds minus one. At 59,990 ms left, round(59.99) is
                // 60, shown as "59秒". At 30,400 ms left, 30 becomes "29秒".
                mTvSendSMSCode.setText(Math.round((double) millisUntilFinished / 1000) - 1 + "秒");
                // Each tick reapplies the grey background, so the waiting look holds for the whole
                // countdown.
                mTvSendSMSCode.setBackgroundResource(R.drawable.shape_conner_f1f1f1);
            }

            @Override
            public void onFinish() {
                isFinish = true;
                mTvSendSMSCode.setClickable(true);
                normalBackground();
            }
        };
        initViewClick();
    }

    private void normalBackground() {
        mTvSendSMSCode.setText("点击发送验证码");
        mTvSendSMSCode.setBackgroundResource(R.drawable.shape_conner_outline_72b054);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
                String newPhone = mEtNewPhone.getText().toString().trim();
                // The code is requested for the new number typed in the field, not for the stored
                // phone.
                SendSMSCodeUtils.SendSMSCode(mContext, newPhone, SendSMSCodeUtils.SMSType.SMS_CODE_CHANGE_PHONE, new SendSMSCodeUtils.ISendSMSCodeListener() {
                    @Override
                    public void sendSuccess(String msg) {
                        // The countdown starts only when a non-empty message comes back. An empty
                        // one leaves the button clickable and its label unchanged.
                        if (!TextUtils.isEmpty(msg)) {
                            Log.i("http返回：", msg);
                            // Clicks are disabled so a second send cannot start while the
                            // countdown runs; onFinish re-enables them.
                            mTvSendSMSCode.setClickable(false);
                            countDownTimer.start();
                            ToastUtils.showLong("成功====" + msg);
                        }
                    }

                    @Override
                    public void sendFailure(String msg) {
                        // On failure the button becomes clickable again and gets back its normal
                        // label and outline.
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
                // Phone and code are sent as typed, after trimming, with no local checks, so empty
                // values still go to the server.
                Call<BaseDTO> call = retrofit.create(RetrofitService.class).modifyPhone(mEtNewPhone.getText().toString().trim(),
                        UserUtils.getUserId(), mEtVerificationCode.getText().toString().trim());
                call.enqueue(new BaseCallback<BaseDTO>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO> response) {
                        // After a phone change the session is ended and the login screen opened,
                        // the same way as after a password change.
                        EventBusManager.postEvent(new LogoutSuccessEvent());
                        IntentUtils.showLogin(mContext);
                        ToastUtils.showShort("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }
}
