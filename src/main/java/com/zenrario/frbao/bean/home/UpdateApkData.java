/*
 * Wraps the one UpdateApkVersion value carried in an update response's result.
 */
package com.zenrario.frbao.bean.home;

public class UpdateApkData {
    private UpdateApkVersion version;

    public UpdateApkVersion getVersion() {
        return version;
    }

    public void setVersion(UpdateApkVersion version) {
        this.version = version;
    }
}
