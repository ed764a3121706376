/*
 * Wraps a LoadingView dialog. createLoadingDialog builds it, shows it and returns the handle, and
 * closeDialog dismisses that handle only when it is non-null and still showing.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows and closes a loading dialog with a message.
 */
public class WaitDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new LoadingView(context, msg);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
