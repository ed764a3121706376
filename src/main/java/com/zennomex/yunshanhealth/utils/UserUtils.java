/*
 * Keeps the logged-in user as a JSON record in SharedPreferences and mirrors it in a static cache
 * that isLogin and getUserId read. getUser loads the record and fills the cache, and saveUser
 * writes both. login and getUserInfo fetch a user from the server and pass it to saveUser. The
 * cache starts empty in each process, so getUser must run before isLogin or getUserId can see a
 * stored user.
 */
package com.zennomex.yunshanhealth.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.UserBean;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Response;

public class UserUtils {


    /**
     * In-memory copy of the stored user; null means logged out or not yet loaded.
     */
    private static UserBean mUserBean;

    private static final String USER_INFO = "user_info";
    private static com.blankj.utilcode.util.SPUtils sp;

    public static boolean isLogin() {
        return mUserBean != null && !TextUtils.isEmpty(mUserBean.getId());
    }

    public static UserBean getUser() {
        if (sp == null)
            sp = com.blankj.utilcode.util.SPUtils.getInstance("USER_INFO", 0);

        UserBean userBean;
        // The file is named by the literal "USER_INFO", while the key is the constant's value. A
        // missing key gives null, which Gson turns into a null bean.
        userBean = new Gson().fromJson(sp.getString(USER_INFO, null), UserBean.class);

        // After logout the stored JSON is the text null, so userBean is null here. In that case
        // the cache is left as it was, and an empty UserBean is returned instead of null.
        if (userBean != null)
            mUserBean = userBean;
        else
            userBean = new UserBean();

        // When a user was loaded, this is the same object as the cache, so edits to it followed by
        // refresh are persisted.
        return userBean;
    }

    public static String getUserId() {
        if (mUserBean != null && !TextUtils.isEmpty(mUserBean.getId())) {
            return mUserBean.getId();
        } else {
            return "0";
        }
    }

    public static void saveUser(UserBean userBean) {
        mUserBean = userBean;
        if (sp == null)
            sp = com.blankj.utilcode.util.SPUtils.getInstance("USER_INFO", 0);

        String userStr = new Gson().toJson(userBean);

        // The true flag writes with commit rather than apply, so the record is on disk when this
        // returns.
        sp.put(USER_INFO, userStr, true);
    }

    public static void refresh() {
        saveUser(mUserBean);
    }

    public static void logout() {
        // Gson serialises null as the text null, which getUser reads back as no user.
        saveUser(null);
    }

    public static void login(Context context, final String username, final String pass,String pusdId) {
        login(context, username, pass, pusdId, null);
    }
    public static void login(Context context, final String username, final String pass, String pusdId, final LoginListener listener) {
        // Empty fields are rejected locally with a toast and an empty failure message, and no
        // request is sent.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort( "请输入手机号");
            if (listener != null)
                listener.loginFailure("");
            return;

        } else if (TextUtils.isEmpty(pass)) {
            ToastUtils.showShort( "请输入密码");
            if (listener != null)
                listener.loginFailure("");
            return;

        }

        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .login(username, pass,pusdId,1, DeviceUtils.getModel(), DeviceUtils.getSDKVersionName(), AppUtils.getAppVersionName())
                .enqueue(new BaseCallback<BaseDTO<UserBean>>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO<UserBean>> response) {
                        UserBean userBean = response.body().getData();
                        // The typed password is stored with the user so that later getUserInfo
                        // refreshes can carry it over.
                        userBean.setPassword(pass);
                        UserUtils.saveUser(userBean);

                        if (listener != null)
                            listener.loginSuccess(username);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(msg);
                        if (listener != null)
                            listener.loginFailure(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public static void getUserInfo(Context context) {
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .getUserInfo(UserUtils.getUserId())
                .enqueue(new BaseCallback<BaseDTO<UserBean>>(context) {
                    @Override
                    public void onSuccess(Response<BaseDTO<UserBean>> response) {
                        UserBean userBean = response.body().getData();

                        // If the user logged out while the request was in flight, the fresh data
                        // is dropped rather than saved.
                        if (!isLogin()) return;
                        // The server bean replaces the cache, so the cached password is copied
                        // into it first.
                        userBean.setPassword(mUserBean.getPassword());
                        UserUtils.saveUser(userBean);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public interface LoginListener{
        void loginSuccess(String username);
        void loginFailure(String msg);
    }
}
