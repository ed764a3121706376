// Stand-in for HttpManager of the update-app library (com.vector.update_app): the network layer
// that the app supplies; UpdateAppManager downloads the update through download(...).
package com.vector.update_app;

import java.io.File;

public interface HttpManager {

    /** Downloads url into the file path/fileName, reporting through callback. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        /** progress runs from 0 to 1; total is the size in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
