/*
 * Holds one version-update record as plain strings: app and package name, version code and name,
 * download URL, change log, tips and a forced flag. Each field has one getter and one setter, and
 * neither checks nor converts anything. A null stays null, and versionCode is kept as text, so any
 * numeric comparison needs its own parsing.
 */
package com.zenrario.frbao.update;

/**
 * 版本更新信息
 */
public class UpdateInfo {
    private String appName;
    private String packageName;
    private String versionCode;
    private String versionName;
    private String apkUrl;
    private String changeLog;
    private String updateTips;
    /**
     * "1"为强制更新
     */
    private String isForced;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    /**
     * Returns the flag text unchanged. The field's note makes "1" the forced value, and nothing
     * here checks or normalises it.
     */
    public String getIsForced() {
        return isForced;
    }

    public void setIsForced(String isForced) {
        this.isForced = isForced;
    }
}
