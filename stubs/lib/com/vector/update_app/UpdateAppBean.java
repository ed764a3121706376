// Stand-in for UpdateAppBean of the update-app library (com.vector.update_app): what to
// download, where to put it and which HttpManager to download it with.
package com.vector.update_app;

public class UpdateAppBean {

    String mApkFileUrl;
    String mTargetPath;
    HttpManager mHttpManager;

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        mApkFileUrl = apkFileUrl;
        return this;
    }

    public UpdateAppBean setTargetPath(String targetPath) {
        mTargetPath = targetPath;
        return this;
    }

    public UpdateAppBean setHttpManager(HttpManager httpManager) {
        mHttpManager = httpManager;
        return this;
    }
}
