package com.zennomex.yunshanhealth.custom.view;

import android.content.Context;

/**
 * One app-wide loading dialog: showLoading replaces any shown one, hideLoading closes it.
 */
public class YSHLoadingView {

    private static LoadingView sLoading;

    public static void showLoading(Context context) {
        hideLoading();
        sLoading = new LoadingView(context);
        sLoading.show();
    }

    public static void hideLoading() {
        if (sLoading != null) {
            sLoading.dismiss();
            sLoading = null;
        }
    }
}
