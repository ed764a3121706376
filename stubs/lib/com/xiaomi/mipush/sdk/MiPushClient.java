// Stand-in for MiPushClient of the Xiaomi push SDK (com.xiaomi.mipush.sdk). This is a plain
// stand-in for the push service: registerPush uses no network; it gives the app a registration
// id (generated once per app id and kept) and hands the register result to the app's
// PushMessageReceiver by the broadcast com.xiaomi.mipush.RECEIVE_MESSAGE.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences preferences = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = preferences.getString("reg_id_" + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("reg_id_" + appId, regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage("register",
                Collections.singletonList(regId), 0, null);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }
}
