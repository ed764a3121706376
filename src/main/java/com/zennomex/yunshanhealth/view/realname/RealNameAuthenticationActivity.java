/*
 * Lets the user submit a real name and ID card number. initView shows one of two panels depending
 * on whether the cached user already has a real name. On submit, both fields are checked for
 * non-empty text, the name is URL-encoded as UTF-8, and a Retrofit call sends it with the user id
 * and card number. A successful reply stores the plain name on the cached user, refreshes it and
 * closes the screen; a failure only shows the message.
 */
package com.zennomex.yunshanhealth.view.realname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.RealNameAuthBean;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Response;

public class RealNameAuthenticationActivity extends BaseActivity {

    private CustomTitleBar titleBar;
    private EditText mEtName;
    private EditText mEtCardNum;
    private TextView mTvSubmit;
    private LinearLayout mLLRealNameUnPerfect;
    private LinearLayout mLLRealNamePerfect;

    public static void show(Context context) {
        context.startActivity(new Intent(context, RealNameAuthenticationActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        // initView must run first, because the listeners are attached to titleBar and mTvSubmit,
        // which are looked up there.
        initView();
        initViewClick();
    }


    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.title_bar_real_name);
        mEtName = findViewById(R.id.et_real_name_name);
        mEtCardNum = findViewById(R.id.et_real_name_card_num);
        mTvSubmit = findViewById(R.id.tv_submit);
        mLLRealNameUnPerfect = findViewById(R.id.ll_real_name_unperfect);
        mLLRealNamePerfect = findViewById(R.id.ll_real_name_perfect);
        // A null or empty real name counts as not yet verified, so the input panel is shown; any
        // other value shows the completed panel instead.
        if (TextUtils.isEmpty(UserUtils.getUser().getRealName())) {
            mLLRealNameUnPerfect.setVisibility(View.VISIBLE);
            mLLRealNamePerfect.setVisibility(View.GONE);
        } else {
            mLLRealNameUnPerfect.setVisibility(View.GONE);
            mLLRealNamePerfect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViewClick() {
        super.initViewClick();
        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                // Only the left title button acts; it closes the screen without submitting, and
                // the right button is a no-op.
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRealNameInfo();
            }
        });
    }


    private void submitRealNameInfo() {
        // Trimmed before the check, so a name of only spaces is rejected the same as an empty one;
        // the card number below gets the same treatment.
        final String realName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        final String cardCode = mEtCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardCode)) {
            ToastUtils.showShort("请输入身份证号");
            return;
        }
        // Only the name is URL-encoded before sending, for example "a b" becomes "a+b"; the card
        // number goes out as typed after trimming.
        String name = "";
        try {
            name = URLEncoder.encode(realName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RetrofitUtils.getRetrofit().create(RetrofitService.class)
                .realName(UserUtils.getUserId(), name, cardCode)
                .enqueue(new BaseCallback<BaseDTO<RealNameAuthBean>>(mContext) {

                    @Override
                    public void onSuccess(Response<BaseDTO<RealNameAuthBean>> response) {
                        // Stores the unencoded realName, so the next visit to this screen sees a
                        // non-empty name and shows the completed panel; refresh runs after the
                        // change so the update is applied.
                        UserUtils.getUser().setRealName(realName);
                        UserUtils.refresh();
                        LogUtils.v(UserUtils.getUser());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failures leave the screen open with the entered values, so the user can
                        // correct them and submit again.
                        LogUtils.v(TAG, message);
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
