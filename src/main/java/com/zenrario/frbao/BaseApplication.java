/*
 * Application subclass that sets up the app's third-party SDKs and shared static state when the
 * process starts. The instance initializer registers share platform keys before onCreate runs.
 * onCreate then stores the singleton, reads a native key, sets up push and analytics, loads the
 * device id, channel and cookies, and finally starts the customer service SDK. Static fields hold
 * data shared across screens, and addActivity and deleteActivity maintain a list of open
 * activities.
 */
package com.zenrario.frbao;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.jni.BbjrJni;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.CookieUtils;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.qiyu.QYUtils;
import com.zenrario.frbao.tools.qiyu.UILImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;

public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    public static int statusBarHeight = 0;
    public static CookieStore cookieStore = null;

    /**
     * Open activities registered through addActivity; the ArrayList allows duplicates, and remove
     * drops only the first match.
     */
    public static List<Activity> activitys = new ArrayList<Activity>();

    public static String currentActivity = "";
    public static String modelName = "";
    public static String DEVICE_TOKEN = "";
    public static int investmentPositon = 0;

    public static String COUPON_IMAGE = "";

    public static String msgPhone = "";
    public static String urlTag = "";
    public static String isForced = "0";
    public static boolean isDownFinished = false;

    {

        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        //支付宝appid
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");

        // The initializer block runs at construction, before onCreate, so these keys and log
        // switches are in place when UMShareAPI.get is called.
        Config.DEBUG = false;
        com.umeng.socialize.utils.Log.LOG = false;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);
        // getInstance returns null until this line has run.
        sInstance = this;
        Constants.localKey = BbjrJni.getAppName();
        //初始化极光jpush
        JPushInterface.init(this);
        //禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);

        Global.saveOpenApp(true);
        DEVICE_TOKEN = GeneralUtils.getDeviceId(this);
        Constants.UMENG_CHANNEL_NAME = AnalyticsConfig.getChannel(this);

        cookieStore = CookieUtils.getInstance(this).getCookies();

        initOnlineService();
    }

    private void initOnlineService() {
        // 初始化七鱼
        if (!Unicorn.init(this, "YOUR_QIYU_APP_KEY", QYUtils.ysfOptions(), new UILImageLoader())) {
            // A failed init is only logged, and startup carries on without it.
            CMLog.w("qy", "init qiyu sdk error!");
        }
        // ImageLoader setup and QYUtils.context are done only in the main process, because
        // Application.onCreate also runs in every other process of the app.
        if (QYUtils.inMainProcess(this)) {
            QYUtils.context = getApplicationContext();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static synchronized BaseApplication getInstance() {
        return sInstance;
    }

    public void deleteActivity(Activity activity) {
        if (activity != null) {
            // Removes the first matching entry and then finishes the activity; a null argument
            // does nothing.
            activitys.remove(activity);
            activity.finish();
        }
    }

    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //退出登录
        Global.logoutApplication();
    }
}
