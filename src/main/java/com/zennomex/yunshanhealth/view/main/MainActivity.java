/*
 * Hosts the app's four bottom tabs over a paged fragment container and keeps the tab bar and the
 * pager selection in step in both directions. It is the view side of MainContract: onCreate builds
 * tabs and fragments, registers for bus events, creates the presenter and then asks it for version
 * and common URL data. Presenter results show the new-member red packet dialog, broadcast a new
 * avatar, and offer an APK download that ends in an install permission request. A static tab
 * position is shared through getCurrentPos and setCurrentPos, and the back key returns to the home
 * tab before asking to exit.
 */
package com.zennomex.yunshanhealth.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.custom.view.NewPersonalExclusiveDialog;
import com.zennomex.yunshanhealth.entity.AppVersionEntity;
import com.zennomex.yunshanhealth.entity.NewMemberRedPacketEntity;
import com.zennomex.yunshanhealth.entity.YunShanTabEntity;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.event.LogoutSuccessEvent;
import com.zennomex.yunshanhealth.event.ShowMainTabPositionEvent;
import com.zennomex.yunshanhealth.event.UpdateUserAvatarEvent;
import com.zennomex.yunshanhealth.event.showFilterDialogEvent;
import com.zennomex.yunshanhealth.fragment.example.ExampleFragment;
import com.zennomex.yunshanhealth.fragment.main.MainHomeFragment;
import com.zennomex.yunshanhealth.fragment.mine.MineFragment;
import com.zennomex.yunshanhealth.fragment.shopping.ShoppingFragment;
import com.zennomex.yunshanhealth.sport.step.utils.SharedPreferencesUtils;
import com.zennomex.yunshanhealth.utils.BitmapUtils;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.FragmentViewPagerAdapter;
import com.zennomex.yunshanhealth.utils.HProgressDialogUtils;
import com.zennomex.yunshanhealth.utils.MyViewPager;
import com.zennomex.yunshanhealth.utils.UploadPushClientIdUtil;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.YunShanViewPager;
import com.zennomex.yunshanhealth.utils.http.UpdateAppHttpUtil;
import com.zennomex.yunshanhealth.utils.qr.ScanActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainContract.View {
    public static final String TAG = "MainActivity";
    //选择图片
    public static final int SELECT_IMAGE = 0x11;
    private Context mContext = this;
    private MainContract.Presenter mPresenter;//持有 Presenter
    /**
     * These four values are the indexes of the fragments added in initView and of the entries in
     * the title and icon arrays.
     */
    public final int MAIN_HOME_TAB = 0; //主页
    public static final int EXAMPLE_TAB = 1; //示例
    public static final int SHOPPING_TAB = 2; //商城
    public final int MINE_TAB = 3; //我的
    public static final int SCAN_RESULT = 1001;//扫码结果
    /**
     * Static, so it is shared by every instance and outlives this one; within this class it
     * changes on tab taps and through setCurrentPos, not on swipes.
     */
    private static int CURRENT_POS = 0; //当前页面位置

    private CommonTabLayout mTabLayout;//底部Tab菜单
    private YunShanViewPager mViewPager;
    private List<Fragment> mListFragments;//ViewPager所加载的fragment集合

    private SharedPreferencesUtils sp;
    private AlertDialog mAlertDialog;
    /**
     * Built on the first newer version and reused afterwards, so its confirm button keeps the
     * download URL of the entity from that first call.
     */
    private AlertDialog mAlertUpdateDialog;


    public static void show(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        EventBusManager.register(this);
        // mPresenter is assigned only in setPresenter, so initData on the next line depends on
        // this constructor having called back into it.
        new MainPresenter(this, this);//关联V到P层
        initData();
        UploadPushClientIdUtil.uploadPushClientId(mContext,"");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the tab highlight with the pager's page, since a tab tap that opens login
        // leaves the pager where it was.
        mTabLayout.setCurrentTab(mViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering events to this destroyed
        // activity.
        EventBusManager.unregister(this);

    }


    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.activity_main_tl);
        mViewPager = findViewById(R.id.activity_main_vp);
        // The field arrays declared at the end of the class are filled before onCreate runs; their
        // lengths and order must match the fragment list, e.g. index 3 is "我的" and MineFragment.
        int len = mTitles.length;
        //循环创建Tab
        for (int i = 0; i < len; ++i) {
            mTabEntities.add(new YunShanTabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mListFragments = new ArrayList<Fragment>();
        mainHomeFragment = MainHomeFragment.getInstance("首页");//首页Tab
        ExampleFragment exampleFragment = ExampleFragment.getInstance("示例报告");//示例Tab
        ShoppingFragment shoppingFragment = ShoppingFragment.getInstance("");//商城Tab
        mineFragment = MineFragment.getInstance("我的");//我的Tab

        mListFragments.add(mainHomeFragment);
        mListFragments.add(exampleFragment);
        mListFragments.add(shoppingFragment);
        mListFragments.add(mineFragment);

        // Created once and reused each time a red packet is shown.
        exclusiveDialog = new NewPersonalExclusiveDialog(mContext, R.style.dialog);
        //首页监听底部Tab点击事件
        mainHomeFragment.setHomeFragmentViewClickListener(new MainHomeFragment.MainHomeFragmentViewClickListener() {

            @Override
            public void onClickUserExampleListener() {
                //点击产品示例
                mViewPager.setCurrentItem(EXAMPLE_TAB);
            }

        });

        mTabLayout.setTabData(mTabEntities);
        // Keeps one page on each side of the current one alive, so at most three of the four
        // fragments are held at a time.
        mViewPager.setOffscreenPageLimit(1);
        new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, mListFragments);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                CURRENT_POS = pos;
                if (pos == EXAMPLE_TAB) {
                    //点击示例界面 通知显示筛选弹窗
                    EventBusManager.postEvent(new showFilterDialogEvent());
                }
                // Logged in, a Mine tap refreshes the red dot and switches the page; logged out,
                // it starts login for a result and the pager stays on its current page, e.g. page
                // 0.
                if (UserUtils.isLogin() && pos == MINE_TAB) {
                    //刷新是否有红点信息
                    mineFragment.requestRedDot();
                }
                if (!UserUtils.isLogin() && pos == MINE_TAB) {
                    LoginActivity.show((Activity)mContext, LoginActivity.LOGIN_REQUEST_CODE);
                }else{
                    mViewPager.setCurrentItem(pos);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes; this path does not touch
                // CURRENT_POS.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // mPresenter is not yet set while initView runs, but this task runs on the main thread
        // three seconds later, after onCreate has returned; it skips a finishing activity and only
        // searches when the user's red packet flag is 0.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this.isFinishing()) {
                    return;
                }
                if (UserUtils.getUser().getIsGetRedPacket() == 0) {
                    mPresenter.searchNewMemberRedPacket();
                }
            }
        }, 3000);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled scans, logins and image picks do nothing
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_RESULT) {

                if (data != null) {
                    data.getStringExtra(ScanActivity.SCAN_RESULT);
                }
            } else if (requestCode == LoginActivity.LOGIN_REQUEST_CODE) {
                // After login the home fragment updates its right text and the tab bar is reset to
                // the pager's page, because the Mine tap did not move the pager.
                mainHomeFragment.showRightText();
                mTabLayout.setCurrentTab(mViewPager.getCurrentItem());
            } else if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
                List<String> imgList = data.getStringArrayListExtra("select_result");
                Bitmap newBitMap = BitmapUtils.getBitmapByMaxSize(imgList.get(0), 400);
                String path = BitmapUtils.saveImgData(newBitMap, System.currentTimeMillis() + "tag", "");
                //调用接口提交头像
                mPresenter.updateAvatar(path);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Repeats the start-up red packet check and push client id upload for a login that happens
        // while this activity is alive.
        if (UserUtils.getUser().getIsGetRedPacket() == 0) {
            mPresenter.searchNewMemberRedPacket();
        }
        UploadPushClientIdUtil.uploadPushClientId(mContext,"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMainTabPositionEvent(ShowMainTabPositionEvent event) {
        // Moves both the tab bar and the pager to the posted index, which must be one of the four
        // tab indexes.
        mTabLayout.setCurrentTab(event.getPosition());
        mViewPager.setCurrentItem(event.getPosition());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccessEvent(LogoutSuccessEvent event) {
        LogUtils.aTag(TAG, "退出登录成功-----------------");

        // Returns to the home page before clearing the session, so the Mine page is not left on
        // screen.
        mViewPager.setCurrentItem(MAIN_HOME_TAB);

        UserUtils.logout();
    }


    /**
     * Gives the last position tapped or set, shared across all instances.
     */
    public static int getCurrentPos() {
        return CURRENT_POS;
    }

    public static void setCurrentPos(int CURRENT_POS) {
        MainActivity.CURRENT_POS = CURRENT_POS;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed: off the home page it goes to home and syncs the tab bar, on
        // home it asks whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != MAIN_HOME_TAB) {
                mViewPager.setCurrentItem(MAIN_HOME_TAB);
                mTabLayout.setCurrentTab(MAIN_HOME_TAB);
            } else {
                showDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showDialog() {
        // Built once and reused; both buttons dismiss it and only the confirm button finishes the
        // activity.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).setMessage("您确定要退出App吗?").setNegativeButton("再逛逛", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                            //退出程序
                            finish();
                        }
                    }).create();
        }
        mAlertDialog.show();
    }

    /**
     * Created in initView and shown by showRedPacketSuccess.
     */
    NewPersonalExclusiveDialog exclusiveDialog;

    @Override
    public void showRedPacketSuccess(NewMemberRedPacketEntity entity) {
        LogUtils.aTag(TAG, "新人红包弹窗");
        // A dialog needs a live window, so nothing is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        exclusiveDialog.show();
        exclusiveDialog.showViewData(entity);
        // The listener is replaced on each show and captures this entity, so a pick sends the id
        // of the packet last shown, e.g. id 7 is sent as "7".
        exclusiveDialog.setViewClickListener(new NewPersonalExclusiveDialog.ViewClickListener() {
            @Override
            public void clickPickListener() {
                mPresenter.pickRedPacket(UserUtils.getUserId(), entity.getId() + "");

            }
        });
    }

    @Override
    public void showRedPacketFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showPickRedPacketSuccess() {
        ToastUtils.showShort("领取成功");
    }

    @Override
    public void showPickRedPacketFailure(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showUpdateAvatarSuccess(String avatarUrl) {
        // Passes the new URL to other screens over the bus instead of updating a view here.
        EventBusManager.postEvent(new UpdateUserAvatarEvent(avatarUrl));
    }

    @Override
    public void showUpdateAvatarFailure() {

    }

    @Override
    public void updateApkVersion(AppVersionEntity versionEntity) {
        int curAppVersionCode = AppUtils.getAppVersionCode();
        LogUtils.v(TAG, curAppVersionCode);

        if (null == versionEntity) {
            return;
        }
        // Offers the update only when the server code is strictly greater, e.g. 12 against an
        // installed 11; an equal or lower code, or a null entity, shows nothing.
        if (versionEntity.getVersionCode() > curAppVersionCode) {
            if (isFinishing()) {
                return;
            }
            if (mAlertUpdateDialog == null) {
                mAlertUpdateDialog = new AlertDialog.Builder(mContext).setMessage("需要升级新版本么?").setNegativeButton("取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mAlertUpdateDialog != null) {
                                    mAlertUpdateDialog.dismiss();
                                }
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mAlertUpdateDialog != null) {
                                    mAlertUpdateDialog.dismiss();
                                }

                                onlyDownload(versionEntity.getDownloadUrl());
                            }
                        }).create();
            }
            mAlertUpdateDialog.show();

        }

    }

    @Override
    public void latestVersion() {

    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loadCommUrlSuccess() {

    }

    @Override
    public void loadCommUrlFailure(String msg) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        sp = new SharedPreferencesUtils(this);
        mPresenter.updateApkVersion();
        mPresenter.loadCommUrl();
    }

    /**
     * Chooses a target folder, then downloads the file at url with the custom HTTP manager,
     * showing progress in a horizontal dialog and handing the finished file to installApks.
     */
    public void onlyDownload(String url) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(url);
        String path = "";
        // Internal cache is used only when external storage is both not mounted and removable; any
        // other state tries the external folders.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {
            //第一种 在存储空间暂时无法使用时使用 此路径是系统缓存的路径
            path = getCacheDir().getAbsolutePath();
        } else {
            try {
                //第二种 此路径是应用在SDCard上的缓存路径
                path = getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(path)) {
                //第三种 此路径是SDCard上的公共下载目录
                path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        updateAppBean.setTargetPath(path);

        //设置自定义下载
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());
        UpdateAppManager.download(this, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(MainActivity.this, "下载进度", false);
                Log.d(TAG, "onStart() called");
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                // progress is multiplied by 100 and rounded, e.g. 0.375 becomes 38.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                Log.d(TAG, "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
            }

            @Override
            public void setMax(long totalSize) {
                Log.d(TAG, "setMax() called with: totalSize = [" + totalSize + "]");
            }

            @Override
            public boolean onFinish(File file) {
                // The progress dialog is closed on both finish and error so it never stays open.
                HProgressDialogUtils.cancel();
                Log.d(TAG, "onFinish() called with: file = [" + file.getAbsolutePath() + "]");
                installApks(file);
                return true;
            }

            @Override
            public void onError(String msg) {
                HProgressDialogUtils.cancel();
                Log.e(TAG, "onError() called with: msg = [" + msg + "]");
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                Log.d(TAG, "onInstallAppAndAppOnForeground() called with: file = [" + file + "]");
                return false;
            }
        });
    }

    /**
     * Requests the install permission for the downloaded file and reports the result with a short
     * toast.
     */
    private void installApks(File file) {
        //安装应用
        AndPermission.with(this)
                .install()
                .file(file)
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        ToastUtils.showShort("获取权限,开始安装");
                        // 安装应用
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        ToastUtils.showShort("权限被拒了");
                        // 用户不允许安装
                    }
                })
                .start();
    }

    /**
     * 首页Fragment
     */
    MainHomeFragment mainHomeFragment = null;
    /**
     * Set in initView and used for the red dot refresh on Mine tab taps.
     */
    MineFragment mineFragment;
    /**
     * tabLayout 的选项列表
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Created during construction on the main thread, so postDelayed tasks run on the UI thread.
     */
    private Handler mHandle = new Handler();

    /**
     * Order matches the tab index constants and the fragment list.
     */
    private String[] mTitles = {"首页", "示例", "商城", "我的"};
    /**
     * 图标（未选中）
     */
    private int[] mIconUnselectIds = {
            R.drawable.ic_app_main_home_unselect, R.drawable.ic_app_example_unselect, R.drawable.ic_app_shop_unselect, R.drawable.ic_app_mine_unselect
    };
    /**
     * 图标（选中）
     */
    private int[] mIconSelectIds = {
            R.drawable.ic_app_main_home_select, R.drawable.ic_app_example_select, R.drawable.ic_app_shop_select, R.drawable.ic_app_mine_select
    };
}
