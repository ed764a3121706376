// Stand-in for UpdateAppManager of the update-app library (com.vector.update_app): downloads the
// bean's APK through its HttpManager into its target path and reports to the DownloadCallback on
// the activity's UI thread.
package com.vector.update_app;

import android.app.Activity;
import android.net.Uri;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {

    public static void download(final Activity activity, UpdateAppBean bean,
                                final DownloadService.DownloadCallback callback) {
        String fileName = Uri.parse(bean.mApkFileUrl).getLastPathSegment();
        bean.mHttpManager.download(bean.mApkFileUrl, bean.mTargetPath, fileName, new HttpManager.FileCallback() {
            private boolean mMaxSet;

            @Override
            public void onBefore() {
                activity.runOnUiThread(() -> callback.onStart());
            }

            @Override
            public void onProgress(float progress, long total) {
                activity.runOnUiThread(() -> {
                    if (!mMaxSet) {
                        mMaxSet = true;
                        callback.setMax(total);
                    }
                    callback.onProgress(progress, total);
                });
            }

            @Override
            public void onError(String error) {
                activity.runOnUiThread(() -> callback.onError(error));
            }

            @Override
            public void onResponse(File file) {
                activity.runOnUiThread(() -> {
                    // true from onFinish lets the install go on; the activity is in the foreground.
                    if (callback.onFinish(file)) {
                        callback.onInstallAppAndAppOnForeground(file);
                    }
                });
            }
        });
    }
}
