/*
 * Runs the in-app update flow from a version record the caller has already fetched. check compares
 * the server version code with the installed one and shows a dialog, which cannot be cancelled
 * when the update is forced. The APK is then downloaded on a background thread into the external
 * or internal cache. Progress goes to a horizontal dialog on the main thread, and the file is
 * installed at once or after a second confirmation. All UI goes through updateListener and
 * mainHandler, so check must run on the main thread with an Activity context able to show dialogs.
 */
package com.zenrario.frbao.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.update.utils.NetWorkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 版本更新：比较服务端版本号与本机版本号，有新版本时提示下载，下载完成后安装。
 * 检测与下载的各个阶段通过OnUpdateListener通知。
 */
public class UpdateHelper {

    private Context mContext;
    // 下载完成后是否直接安装
    private boolean isAutoInstall;
    // 已是最新版本时是否提示
    private boolean isHintVersion;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper so the download thread can post progress and completion to the UI.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built-in listener that turns each stage into UI. onStartCheck does nothing because the info
     * arrives already fetched.
     */
    private OnUpdateListener updateListener = new OnUpdateListener() {
        @Override
        public void onStartCheck() {
        }

        @Override
        public void onFinishCheck(UpdateInfo newUpdateInfo) {
            // Only a strictly greater version code shows the dialog. An equal or unparsable one
            // counts as up to date.
            if (isNewVersion(newUpdateInfo)) {
                showUpdateDialog(newUpdateInfo);
            } else if (isHintVersion) {
                ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.update_is_newest));
            }
        }

        @Override
        public void onStartDownload() {
            // A new dialog is built for each download. Its maximum of 100 matches the percentage
            // computed in the download loop, and back cannot dismiss it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(mContext.getResources().getString(R.string.update_downloading));
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onFinshDownload() {
            // Null checks cover calls made before any download has started.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onDownloading(int progress) {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        }
    };

    private UpdateHelper(Builder builder) {
        this.mContext = builder.context;
        this.isAutoInstall = builder.isAutoInstall;
        this.isHintVersion = builder.isHintVersion;
    }

    /**
     * 检查更新信息
     */
    public void check(UpdateInfo info) {
        // Both stages run synchronously on the caller's thread; no network request happens here.
        updateListener.onStartCheck();
        updateListener.onFinishCheck(info);
    }

    /**
     * 服务端版本号大于本机版本号即为新版本
     */
    private boolean isNewVersion(UpdateInfo info) {
        try {
            // Any failure, such as missing package info or a null or non-numeric code, returns
            // false. Example: " 12 " trims and parses to 12, which beats an installed 11.
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            return Integer.parseInt(info.getVersionCode().trim()) > versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    private void showUpdateDialog(final UpdateInfo info) {
        StringBuilder message = new StringBuilder();
        if (info.getUpdateTips() != null) {
            message.append(info.getUpdateTips());
        }
        if (info.getChangeLog() != null) {
            // Tips and changelog are separated by a newline only when both are present.
            message.append(message.length() > 0 ? "\n" : "").append(info.getChangeLog());
        }
        // Only the string "1" marks a forced update, which makes back and outside touches unable
        // to cancel the dialog.
        boolean forced = "1".equals(info.getIsForced());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.update_new_version, info.getVersionName()))
                .setMessage(message.toString())
                .setCancelable(!forced)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining is announced through EventBus rather than through the listener.
                EventBus.getDefault().post(new NoticeEvent("TAG_UPDATE_APK_CANCEL"));
            }
        });
        builder.show();
    }

    private void download(final UpdateInfo info) {
        // Without a connection nothing starts: no progress dialog and no thread.
        if (!new NetWorkUtils(mContext).isConnected()) {
            ToastUtil.showError(mContext);
            return;
        }
        updateListener.onStartDownload();
        // The external cache can be null when storage is unavailable, hence the internal fallback.
        // The name joins package and version name, so a retry of the same version overwrites the
        // earlier file.
        final File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(),
                info.getPackageName() + "_" + info.getVersionName() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getApkUrl()).openConnection();
                    // Is -1 when the server sends no length; progress then stays at 0 until the
                    // end.
                    int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len, done = 0, lastProgress = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Multiplying as a long before dividing avoids int overflow on files over
                        // about 21 MB. Example: 5,000,000 of 20,000,000 bytes gives 25.
                        final int progress = total > 0 ? (int) (done * 100L / total) : 0;
                        // Posts only when the percentage changes, so at most 101 updates reach the
                        // main thread instead of one per 8 KB chunk.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateListener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    // Set only after the whole stream has been written and both streams closed.
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog always closes first, whether or not the download
                        // succeeded.
                        updateListener.onFinshDownload();
                        if (!success) {
                            ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.update_download_fail));
                        } else if (isAutoInstall) {
                            installApk(apk);
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setMessage(R.string.update_download_finish)
                                    .setPositiveButton(R.string.update_install, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            installApk(apk);
                                        }
                                    }).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Defaults are no automatic install and a toast when the app is already up to date.
     */
    public static class Builder {
        private Context context;
        private boolean isAutoInstall = false;
        private boolean isHintVersion = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isAutoInstall(boolean isAuto) {
            this.isAutoInstall = isAuto;
            return this;
        }

        public Builder isHintNewVersion(boolean isHint) {
            this.isHintVersion = isHint;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }
}
