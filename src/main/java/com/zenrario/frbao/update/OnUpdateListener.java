package com.zenrario.frbao.update;

/**
 * 更新监听
 */
public interface OnUpdateListener {
    /**
     * 开始检测
     */
    void onStartCheck();

    /**
     * 检测完成
     *
     * @param newUpdateInfo 最新的更新版本信息
     */
    void onFinishCheck(UpdateInfo newUpdateInfo);

    /**
     * 开始下载
     */
    void onStartDownload();

    /**
     * 下载结束
     */
    void onFinshDownload();

    /**
     * 下载进度
     */
    void onDownloading(int progress);
}
