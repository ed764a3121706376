// Stand-in for DownloadService of the update-app library (com.vector.update_app): here only the
// holder of DownloadCallback, which UpdateAppManager reports the download to.
package com.vector.update_app.service;

import android.app.Service;

import java.io.File;

public abstract class DownloadService extends Service {

    public interface DownloadCallback {
        void onStart();

        /** progress runs from 0 to 1; totalSize is in bytes. */
        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** Returns true to go on with installing the file. */
        boolean onFinish(File file);

        void onError(String msg);

        /** Called after onFinish returned true, the app being in the foreground. */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
