/*
 * Shows a single shared prompt asking the user to log in. Its confirm button opens LoginActivity
 * with the given request code, and its cancel button only dismisses the prompt.
 */
package com.zennomex.yunshanhealth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zennomex.yunshanhealth.view.login.LoginActivity;

public class UnLoginDialogUtils {

    /**
     * Static, so repeated calls reuse one dialog while it is showing.
     */
    private static AlertDialog mAlertDialog;

    public static final int LOGIN_REQUESTCODE = 1234;

    public static void showUnLoginDialog(Context context) {
        showUnLoginDialog(context, "您还未登陆，请先登陆", -1);
    }

    public static void showUnLoginDialog(Context context, String msg, int requestCode) {
        showDialog(context, msg, requestCode);
    }

    public static void showDialog(final Context context, String msg, final int requestCode) {
        // A new dialog is built only when none exists or the last one is no longer showing. If one
        // is already visible, show() is called on it again, so the new msg and requestCode are
        // ignored.
        if (mAlertDialog == null || !mAlertDialog.isShowing())
            mAlertDialog = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null)
                                mAlertDialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null)
                                mAlertDialog.dismiss();
                            // The context is cast here, so the dialog must be created with an
                            // Activity; any other Context fails with a ClassCastException when
                            // confirm is tapped.
                            LoginActivity.show((Activity) context,requestCode);
                        }
                    })
                    .create();
        mAlertDialog.show();
    }
}
