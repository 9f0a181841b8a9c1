/*
 * Helpers for the Unicorn customer-service SDK: building its options, checking whether the current
 * process is the app's main one, and opening the chat screen. inMainProcess finds this process's
 * entry by pid and compares its name with the package name. When it cannot tell, it reports true.
 */
package com.zenrario.frbao.tools.qiyu;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.zenrario.frbao.R;
import com.zenrario.frbao.main.MainActivity;

import java.util.List;

/**
 * 七鱼在线客服
 */
public class QYUtils {

    /**
     * 应用的Context，主进程初始化时设置
     */
    public static Context context;

    /**
     * 七鱼的设置：通知栏图标与点击通知打开的页面
     */
    public static YSFOptions ysfOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        // The launcher icon is also the notification small icon, and tapping a notification opens
        // MainActivity.
        options.statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher;
        options.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        return options;
    }

    /**
     * 是否在应用的主进程中（进程名与包名相同）
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or the process list may be unavailable; the loop is then skipped.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // Secondary processes carry a suffixed name such as package:remote, so only an
                    // exact match counts as the main process.
                    return packageName.equals(info.processName);
                }
            }
        }
        // Reached when no entry matches this pid. The process is then assumed to be the main one.
        return true;
    }

    /**
     * 打开在线客服
     */
    public static void consultService(Context context) {
        String title = context.getString(R.string.online_service_title);
        // The same title labels the chat screen and its ConsultSource; the source's other two
        // arguments are left null.
        Unicorn.openServiceActivity(context, title, new ConsultSource(null, title, null));
    }
}
