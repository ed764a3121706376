/*
 * Login screen with two tabs, password and SMS code, that swaps the matching fragment into a
 * shared frame and underlines the active tab. onCreate inflates the layout, then initViews
 * registers this activity on the event bus, wires the tab clicks and shows the password fragment;
 * viewVisible and initViewClick follow. The activity closes when a LoginSuccessEvent arrives on
 * the main thread. onDestroy unregisters it from the bus, so the registration spans the activity's
 * whole life. Callers can open it plainly or for a result.
 */
package com.zennomex.yunshanhealth.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseLoginRegisterActivity;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.view.forget.pass.ForgetPassSendSMSCodeActivity;
import com.zennomex.yunshanhealth.view.register.RegisterActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆
 */

public class LoginActivity extends BaseLoginRegisterActivity {


    /**
     * Request code callers can pass to show(Activity, int); the login fragments set RESULT_OK when
     * login succeeds.
     */
    public static final int LOGIN_REQUEST_CODE = 1234;
    private LinearLayout mLLPassLogin;
    private View mViewPassBold;
    private View mViewPass;
    private LinearLayout mLLValideLogin;
    private View mViewValide;
    private View mViewValideBold;
    private FrameLayout mFLLoginTypeView;

    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens the screen for a result; the result code comes from the login fragments, which set
     * RESULT_OK before finishing.
     */
    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    private Context mContext = this;
    /**
     * Both fragments are built once with the activity, and the same instances are reused on every
     * tab switch.
     */
    private LoginPassFragment loginPassFragment = new LoginPassFragment();
    private LoginValideCodeFragment loginValideCodeFragment = new LoginValideCodeFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        viewVisible();
        initViewClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBusManager.unregister(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Registering here, before any login can complete, ensures that the success event posted
        // by either fragment reaches onLoginSuccessEvent.
        EventBusManager.register(this);
        mLLPassLogin = (LinearLayout) findViewById(R.id.ll_login_type_pass);
        mViewPassBold = findViewById(R.id.view_line_bold_pass);
        mViewPass = findViewById(R.id.view_line_pass);
        mLLValideLogin = (LinearLayout) findViewById(R.id.ll_login_type_valide_code);
        mViewValide = findViewById(R.id.view_line_valide_code);
        mViewValideBold = findViewById(R.id.view_line_bold_valide_code);
        mFLLoginTypeView = (FrameLayout) findViewById(R.id.login_frame_layout);

        mLLPassLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab shows its bold line and hides its thin one, and the other tab
                // does the reverse.
                mViewPassBold.setVisibility(View.VISIBLE);
                mViewPass.setVisibility(View.INVISIBLE);
                mViewValide.setVisibility(View.VISIBLE);
                mViewValideBold.setVisibility(View.INVISIBLE);
                loginPass();
            }
        });
        mLLValideLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPassBold.setVisibility(View.INVISIBLE);
                mViewPass.setVisibility(View.VISIBLE);
                mViewValide.setVisibility(View.INVISIBLE);
                mViewValideBold.setVisibility(View.VISIBLE);
                loginValideCode();
            }
        });
        // The password fragment is shown by default when the screen opens.
        loginPass();
    }


    /**
     * 密码登陆
     */
    private void loginPass() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (loginPassFragment == null) {
            loginPassFragment = new LoginPassFragment();
            Bundle bundle = new Bundle();
            loginPassFragment.setArguments(bundle);
            // replace removes whatever fragment currently sits in login_frame_layout, so only one
            // login form is present at a time.
            transaction.replace(R.id.login_frame_layout, loginPassFragment).commit();
        } else {
            transaction.replace(R.id.login_frame_layout, loginPassFragment).commit();
        }
    }

    /**
     * 登录使用手机验证方
     */
    private void loginValideCode() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (loginValideCodeFragment == null) {
            loginValideCodeFragment = new LoginValideCodeFragment();
            Bundle bundle = new Bundle();
            loginValideCodeFragment.setArguments(bundle);
            transaction.replace(R.id.login_frame_layout, loginValideCodeFragment).commit();
        } else {
            transaction.replace(R.id.login_frame_layout, loginValideCodeFragment).commit();

        }
    }

    /**
     * view的显隐
     */
    private void viewVisible() {
        // Hides the inherited verification-code row; SMS-code login is handled by
        // LoginValideCodeFragment instead.
        mRlVerificationCode.setVisibility(View.GONE);
    }

    /**
     * 初始化视图点击
     */
    @Override
    protected void initViewClick() {
        // The base class's click wiring runs first, then the inherited login, register and
        // forgot-password views are bound; the login click passes the trimmed phone and password
        // to the base class's login.
        super.initViewClick();
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mContext, mEtPhone
                        .getText().toString().trim(), mEtPass
                        .getText().toString().trim());
            }
        });

        mTvClickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.show(mContext);
            }
        });

        mTvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPassSendSMSCodeActivity.show(mContext);
            }
        });
    }

    /**
     * Runs on the main thread because finish must be called from the UI thread; the event comes
     * from either fragment's successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }
}
