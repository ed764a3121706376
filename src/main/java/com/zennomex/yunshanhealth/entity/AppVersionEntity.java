package com.zennomex.yunshanhealth.entity;

/**
 * Latest app version on the server.
 */
public class AppVersionEntity {

    private int versionCode;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
