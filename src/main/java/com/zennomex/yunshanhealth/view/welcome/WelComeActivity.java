/*
 * Launch screen that first requests storage permission. Once permission is granted, it shows an
 * intro pager on the first launch or sends the user on through toLogin. toLogin logs a saved user
 * in again with stored credentials. Otherwise, or when that login fails, it opens the main screen
 * and closes this one at once. The activity is registered on the event bus from onCreate until
 * onDestroy, and a LauncherAppEvent runs the same toLogin routing.
 */
package com.zennomex.yunshanhealth.view.welcome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.WelcomeViewPagerAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.event.LauncherAppEvent;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.PermissionUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.yanzhenjie.permission.Permission;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelComeActivity extends BaseActivity {

    private Context mContext = this;
    Handler handler = new Handler();
    private ViewPager mVP;
    private ImageView mIvWelPic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        UserUtils.getUser();
        mVP = (ViewPager) findViewById(R.id.vp_introduce);
        mIvWelPic=(ImageView)findViewById(R.id.iv_wel_pic);
        PermissionUtils.requestPermission(mContext, true, new PermissionUtils.IPermissionListener() {
            @Override
            public void onPermissionSuccess() {

                // The has_first flag is 0 only before the first granted launch and is set to 1
                // right away, so the pager shows once and later launches go straight to toLogin.
                if (SPUtils.getInstance(0).getInt("has_first",0) == 0) {
                    SPUtils.getInstance(0).put("has_first",1);
                    // The welcome picture is hidden so the intro pager takes its place.
                    mIvWelPic.setVisibility(View.GONE);
                    mVP.setAdapter(new WelcomeViewPagerAdapter(WelComeActivity.this));
                } else {
                    toLogin();
                }
            }

            @Override
            public void onPermissionFailure() {
            }
        }, Permission.Group.STORAGE);

        // Registration lets onLauncherAppEvent receive events until onDestroy unregisters this
        // activity.
        EventBusManager.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * A saved login is replayed before leaving; without one the main screen opens directly and
     * this activity finishes.
     */
    private void toLogin() {
        if (UserUtils.isLogin()) {
            login();
        } else {
            MainActivity.show(this);
            finish();
        }
    }

    private void login() {
        // Reuses the phone and password stored on the saved user, passing an empty string as the
        // third login argument.
        UserBean user = UserUtils.getUser();
        UserUtils.login(mContext, user.getPhone(), user.getPassword(), "", new UserUtils.LoginListener() {
            @Override
            public void loginSuccess(String message) {
                MainActivity.show(WelComeActivity.this);
                // MainActivity starts first; 2000 ms later, on this handler's thread, the success
                // event is posted and this screen finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusManager.postEvent(new LoginSuccessEvent());
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void loginFailure(String message) {
                // A failed login still opens the main screen, only without posting
                // LoginSuccessEvent.
                MainActivity.show(WelComeActivity.this);
                finish();
            }
        });
    }

    /**
     * Delivered on the main thread, so toLogin can start activities and finish this one directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLauncherAppEvent(LauncherAppEvent event) {
        toLogin();
    }
}
