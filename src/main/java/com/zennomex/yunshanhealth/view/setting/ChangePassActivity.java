/*
 * Changes the password for the signed-in user's phone number after three local checks: the old
 * password is filled in, the new password is filled in twice, and both new entries are equal. The
 * request passes the stored user's phone, the new password, the old password and a fixed "1"
 * argument. On success, the screen posts a logout event, opens the login screen and closes, so the
 * user has to sign in again. On failure, the server's message is shown as a toast.
 */
package com.zennomex.yunshanhealth.view.setting;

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
import com.zennomex.yunshanhealth.event.LogoutSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePassActivity extends BaseActivity
{

    private CustomTitleBar customTitleBar;
    private EditText mEtOldPass;
    private EditText mEtNewPass;
    private EditText mEtNewPassAgain;
    private TextView mTvChangePass;
    private Context mContext = this;

    /**
     * 显示
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ChangePassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        customTitleBar = findViewById(R.id.change_pass_titlebar);
        mEtOldPass = findViewById(R.id.et_old_pass);
        mEtNewPass = findViewById(R.id.et_new_pass);
        mEtNewPassAgain = findViewById(R.id.et_new_pass_again);
        mTvChangePass = findViewById(R.id.tv_change_phone_sure);
        // initViewClick is called only after every view has been looked up, because the listeners
        // use them.
        initViewClick();
    }

    @Override
    protected void initViewClick()
    {
        super.initViewClick();
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }

            @Override
            public void onRightClick()
            {

            }
        });
        mTvChangePass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in order and stop at the first failure with its own toast. For
                // example, if both the old and new fields are empty, only the old-password prompt
                // appears.
                String old = mEtOldPass.getText().toString().trim();
                if(TextUtils.isEmpty(old))
                {
                    ToastUtils.showShort("请输入老密码");
                    return;
                }
                String newPass = mEtNewPass.getText().toString().trim();
                if(TextUtils.isEmpty(newPass))
                {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                String newPassAgain = mEtNewPassAgain.getText().toString().trim();
                if(TextUtils.isEmpty(newPassAgain))
                {
                    ToastUtils.showShort("请再次输入新密码");
                    return;
                }
                // The comparison runs on trimmed text, so "abc " and "abc" count as equal.
                if(!newPass.equals(newPassAgain))
                {
                    ToastUtils.showShort("两次填写的密码不一致");
                    return;
                }
                Retrofit retrofit = RetrofitUtils.getRetrofit();
                // The arguments are the phone, the new password, the old password and "1", in that
                // order.
                Call<BaseDTO> call = retrofit.create(RetrofitService.class).changePass(UserUtils.getUser().getPhone(),newPass,old,"1");
                call.enqueue(new BaseCallback<BaseDTO>(mContext)
                {
                    @Override
                    public void onSuccess(Response<BaseDTO> response)
                    {
                        //修改密码成功后需要重新登录
                        EventBusManager.postEvent(new LogoutSuccessEvent());
                        // Sends the user to the login screen, because the old session no longer
                        // holds after the change.
                        IntentUtils.showLogin(mContext );
                        ToastUtils.showShort("修改成功");
                        // Finishing removes this screen from the back stack behind the login
                        // screen.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtils.showShort(msg);
                    }

                    // No loading view is shown for this request, so there is nothing to hide here.
                    @Override
                    public void onFinish()
                    {

                    }
                });
            }
        });
    }
}
