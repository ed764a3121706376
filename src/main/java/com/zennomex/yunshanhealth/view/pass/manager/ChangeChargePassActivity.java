/*
 * Changes the payment password for the signed-in user from a form of old password, new password
 * and confirmation. A tap on submit checks that each field is non-empty and that the two new
 * entries match, then sends the user's phone and MD5 hashes of both passwords to the server. On
 * success the screen closes; on failure the server's message is shown and the inputs stay for
 * another try.
 */
package com.zennomex.yunshanhealth.view.pass.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.utils.MD5Utils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

/**
 * 修改支付密码
 */
public class ChangeChargePassActivity extends BaseActivity {
    private CustomTitleBar titleBar;
    private EditText mEtOldPass;
    private EditText mEtNewPass;
    private EditText mEtNewPassAgain;
    private TextView mTvSubmit;

    public static void show(Context mContext) {
        Intent mIntent = new Intent(mContext, ChangeChargePassActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_charge_pass);
        initView();
        initViewClick();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.change_charge_pass_titlebar);
        mEtOldPass = findViewById(R.id.et_old_pass);
        mEtNewPass = findViewById(R.id.et_new_pass);
        mEtNewPassAgain = findViewById(R.id.et_new_pass_again);
        mTvSubmit = findViewById(R.id.tv_change_charge_pass_sure);
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so a field holding only spaces counts as empty.
                String oldPass = mEtOldPass.getText().toString().trim();
                if (TextUtils.isEmpty(oldPass)) {
                    ToastUtils.showShort("请输入老密码");
                    return;
                }
                String newPass = mEtNewPass.getText().toString().trim();
                if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                String newPassAgain = mEtNewPassAgain.getText().toString().trim();
                if (TextUtils.isEmpty(newPassAgain)) {
                    ToastUtils.showShort("请再次输入新密码");
                    return;
                }
                // The match check runs only after all three fields have passed the empty checks,
                // so each missing field gets its own toast.
                if (!newPass.equals(newPassAgain)) {
                    ToastUtils.showShort("两次填写的密码不一致");
                    return;
                }
                // The phone comes from the stored user rather than the form; only the MD5 hashes
                // of the passwords go into this call, never the typed text.
                RetrofitUtils.getRetrofit().create(RetrofitService.class)
                        .changePass(UserUtils.getUser().getPhone(), MD5Utils.getMd5(newPass), MD5Utils.getMd5(oldPass), "2")
                        .enqueue(new BaseCallback<BaseDTO>(mContext) {
                            @Override
                            public void onSuccess(Response<BaseDTO> response) {
                                ToastUtils.showShort("修改成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                // The form is left as filled so the user can correct it and submit
                                // again.
                                ToastUtils.showShort(message);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        });
    }
}
