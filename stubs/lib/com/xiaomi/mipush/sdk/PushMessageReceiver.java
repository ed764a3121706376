// Stand-in for PushMessageReceiver of the Xiaomi push SDK (com.xiaomi.mipush.sdk): receives the
// broadcast com.xiaomi.mipush.RECEIVE_MESSAGE from the push service and passes the register result
// it carries (the only message sent) to onReceiveRegisterResult. Part of a plain stand-in for the
// push service.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegisterResult(context,
                (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /** Called when the push service lacks the given permissions. */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
