/*
 * Common activity base that reports each screen's page start and end, and session resume and
 * pause, to MobclickAgent. It uses the subclass's simple class name as the page name. It also
 * offers empty setup hooks and shared key strings to subclasses.
 */
package com.zennomex.yunshanhealth.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zennomex.yunshanhealth.custom.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    /**
     * Resolves to the runtime subclass's name, for example BaseLoginRegisterActivity, so each
     * screen is tracked separately.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext = this;
    protected LoadingView mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty hooks that the base onCreate never calls, so a subclass must invoke them itself.
     */
    protected void initView() {
    }

    protected void initViewClick() {

    }

    protected void getBundleData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with onPageEnd in onPause, and both use the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    protected static final String BASE_BOOL_KEY = "bool_key";
    protected static final String ENTITY = "entity";
    protected static final String NAME = "name";
    protected static final String ID = "id_key";
    protected static final String BASE_ID = "id";
    protected static final String BASE_INFO = "info";


}
