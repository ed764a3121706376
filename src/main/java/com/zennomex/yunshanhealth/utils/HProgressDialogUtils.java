/*
 * Keeps at most one progress dialog in a static field. showHorizontalProgressDialog replaces any
 * open dialog, setProgress updates it, and cancel dismisses it and clears the field.
 */
package com.zennomex.yunshanhealth.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One horizontal progress dialog (0-100) at a time, e.g. for the APK download.
 */
public class HProgressDialogUtils {

    private static ProgressDialog mProgressDialog;

    public static void showHorizontalProgressDialog(Activity activity, String title, boolean cancelable) {
        // Dismisses any dialog still open, so two never stack.
        cancel();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public static void setProgress(int progress) {
        // Ignores updates when no dialog is shown, for example after cancel.
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so that later setProgress calls do nothing and the dismissed dialog is never
            // reused.
            mProgressDialog = null;
        }
    }
}
