/*
 * Receives Xiaomi push SDK callbacks: pass-through messages, notifications arriving or clicked,
 * command results and permission requests. Each handler logs the message and stores the topic,
 * alias, account, registration id or accept-time window it carries in instance fields. A
 * successful register result, with result code 0, uploads the registration id through
 * UploadPushClientIdUtil. Both onCommandResult and onReceiveRegisterResult perform that upload, so
 * it runs once for each of those callbacks that reports registration.
 */
package com.zennomex.yunshanhealth.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.zennomex.yunshanhealth.utils.UploadPushClientIdUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 小米推送的消息接收器，处理透传消息、通知消息以及命令的响应结果。
 * 注册成功后会将 regId 上传到服务器。
 */
public class XMPushReceive extends PushMessageReceiver {
    public static final String TAG = "XMPushReceive";
    /**
     * These fields hold the last values reported by the callbacks. Each callback overwrites them
     * and none are cleared.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * 接收服务器推送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        // Topic takes precedence. When a message carries both a topic and an alias, only mTopic is
        // updated.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * 接收服务器推送的通知消息，该方法会在用户手动点击通知后触发
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * 接收服务器推送的通知消息，该方法会在消息到达客户端时触发。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

    }

    /**
     * 客户端向服务器发送命令消息后返回的响应
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The size checks keep short argument lists from throwing, and missing arguments become
        // null. For example, a list of ["abc"] gives cmdArg1 "abc" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Putting the literal first means a null command matches nothing and falls to the final
        // branch. In every branch, only result code 0 changes state.
        if ("register".equals(command)) {
            // 注册客户端
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1; //获得Push服务端为当前设备生成的唯一标识,开发者可以将其上传到开发者服务器.
                LogUtils.aTag(TAG, "mRegId===" + mRegId);
                UploadPushClientIdUtil.uploadPushClientId(context, mRegId);
            }

        } else if ("set-alias".equals(command)) {
            // 设置别名
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // 取消别名
            if (message.getResultCode() == 0L) {
                // Unset also stores the returned argument, so after unset-alias mAlias holds the
                // alias that was removed rather than null.
                mAlias = cmdArg1;
            }

        } else if ("set-account".equals(command)) {
            // 设置账户
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            // 取消账户
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            // 订阅话题
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // 取消订阅话题
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // 设置接收时间段
            if (message.getResultCode() == 0L) {
                // accept-time reports two arguments: the first is stored as the start of the
                // window and the second as the end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            message.getReason();
        }
    }

    /**
     * 客户端向服务器发送注册命令的响应
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // This mirrors the register branch of onCommandResult. Only the first argument is used
        // here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtils.aTag(TAG, "mRegId===" + mRegId);
                UploadPushClientIdUtil.uploadPushClientId(context, mRegId);
            }

        } else {
            message.getReason();
        }
    }

    /**
     * 推送服务需要权限时回调
     */
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The SDK's own handling runs first, and then the requested permission names are logged.
        super.onRequirePermissions(context, permissions);
        Log.e(TAG, "onRequirePermissions is called. need permission" + arrayToString(permissions));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetVersion = context.getApplicationInfo().targetSdkVersion;
        }
    }

    /**
     * 将字符串数组格式化为用空格分隔的字符串，用于日志的显示
     */
    public String arrayToString(String[] args) {
        // Each argument is followed by a space and the result begins with one. For example,
        // ["a","b"] gives " a b ".
        String message = " ";
        for (String arg : args) {
            message += arg + " ";
        }
        return message;
    }

    /**
     * 获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // The hh pattern is a 12-hour clock, so 15:05:09 formats with hour 03 and no AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
