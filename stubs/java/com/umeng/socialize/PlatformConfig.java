/*
 * Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize): keeps the platform keys
 * the app sets; nothing is contacted.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> CONFIGS = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qzone", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        CONFIGS.put("sina", new String[]{appKey, appSecret});
    }

    public static void setAlipay(String appId) {
        CONFIGS.put("alipay", new String[]{appId});
    }
}
