/*
 * Edits the signed-in user's nickname. The text field is prefilled from the locally stored user,
 * and the confirm button sends the trimmed text to the server. On success, the value the server
 * returns, not the typed text, is written into the stored user before the screen closes. A loading
 * view covers the request and is hidden in onFinish.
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
import com.zennomex.yunshanhealth.custom.view.YSHLoadingView;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangeNickNameActivity extends BaseActivity{

    private CustomTitleBar customTitleBar;
    private EditText mEtNickName;
    private TextView mTvChangeNickName;
    /**
     * Kept so the anonymous listeners can pass the activity as a Context.
     */
    private Context mContext = this;

    /**
     * 显示
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ChangeNickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);

        // initView also wires the click listeners, so the views are found before any listener is
        // set.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        customTitleBar = findViewById(R.id.change_nickname_titlebar);
        mEtNickName = findViewById(R.id.et_nickname);
        mTvChangeNickName = findViewById(R.id.tv_change_nickname_sure);
        // Expects a stored user to exist when this screen opens.
        mEtNickName.setText(UserUtils.getUser().getNickName());
        initViewClick();
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        customTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mTvChangeNickName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String nickName = mEtNickName.getText().toString().trim();
                // trim runs first, so input made only of whitespace is rejected before any request
                // is made.
                if(TextUtils.isEmpty(nickName))
                {
                    ToastUtils.showShort("请输入昵称");
                    return;
                }
                String encode = "";
                try
                {
                    // The name is URL-encoded as UTF-8 before sending. For example, "a b" goes out
                    // as "a+b".
                    encode = URLEncoder.encode(nickName,"UTF-8");
                } catch (UnsupportedEncodingException e)
                {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; if it did, encode would stay empty.
                    e.printStackTrace();
                }
                YSHLoadingView.showLoading(mContext);
                Retrofit retrofit = RetrofitUtils.getRetrofit();
                Call<BaseDTO<String>> call = retrofit.create(RetrofitService.class).changeNickName(UserUtils.getUserId(),encode);
                call.enqueue(new BaseCallback<BaseDTO<String>>(mContext)
                {
                    @Override
                    public void onSuccess(Response<BaseDTO<String>> response)
                    {
                        // The stored nickname is taken from the server's reply.
                        String data = response.body().getData();
                        UserBean user = UserUtils.getUser();
                        user.setNickName(data);
                        // Saving the updated bean keeps the local copy in step with the server.
                        UserUtils.saveUser(user);
                        ToastUtils.showShort("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onFinish()
                    {
                        // Runs from onFinish so the loading view shown before the call is hidden
                        // again.
                        YSHLoadingView.hideLoading();
                    }
                });
            }
        });
    }
}
