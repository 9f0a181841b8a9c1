/*
 * Stand-in for the Qiyu customer-service SDK's options (com.qiyukf.unicorn.api.YSFOptions).
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
