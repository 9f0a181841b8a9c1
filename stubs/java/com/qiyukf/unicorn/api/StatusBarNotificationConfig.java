/*
 * Stand-in for the Qiyu customer-service SDK's notification settings
 * (com.qiyukf.unicorn.api.StatusBarNotificationConfig).
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
