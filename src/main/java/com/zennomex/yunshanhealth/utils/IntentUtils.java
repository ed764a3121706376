package com.zennomex.yunshanhealth.utils;

import android.content.Context;
import android.content.Intent;

import com.zennomex.yunshanhealth.view.login.LoginActivity;

public class IntentUtils {

    /**
     * Opens the activity of the given class.
     */
    public static void toClass(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Opens the login screen.
     */
    public static void showLogin(Context context) {
        LoginActivity.show(context);
    }
}
