/*
 * Shows the launch screen: it restores saved cookies, shows a cached advertisement image chosen by
 * login state and a new-user flag, and requests the user's state in the background when a token
 * exists. A daemon timer asks a main-thread handler to move on about two seconds in, and the
 * handler calls startHomeActivity. By then the state reply may have set isGetNetData, which picks
 * the guide, the main screen or the gesture-lock screen. The openMain flag is shared by the timer,
 * the handler and the ad click, so startHomeActivity runs at most once.
 */
package com.zenrario.frbao.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.home.AdvertisementImage;
import com.zenrario.frbao.bean.home.AdvertisementResponse;
import com.zenrario.frbao.bean.investment.immediate.CheckStateResponse;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.gesture.LoginLockActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.CookieUtils;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.SharePref;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：启动Launch（获取基本参数、广告欢迎页面）
 */
public class PageLoadingActivity extends BaseActivity {
    private Timer timer;
    /**
     * Elapsed-time counter in milliseconds. It starts at 1000, so with 1000 ms ticks the 3000
     * threshold is reached on the second tick, not the third.
     */
    private int time = 1000;// 计时器
    private int SECOND = 1000;
    /**
     * Set before the first navigation and by a tap on the ad. Once it is true, neither the timer
     * nor the handler opens the home screen.
     */
    private boolean openMain;
    /**
     * Result of the state check: 0 means no usable reply, 1 means the reply status was "0", and 2
     * means any other status. It is read only when the handler fires, so a later reply has no
     * effect on the choice.
     */
    private int isGetNetData = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageloading);
        requestInfo();

        //客户端-获取状态
        if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken()))
            UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());

        //用于计时器，进入首页操作
        startTime();
    }

    private void startTime() {
        //TimerTask1秒后执行一次，每隔1秒执行一次
        TimerTask task = new TimerTask() {
            public void run() {
                // The first tick runs after 1 s (time 2000) and the second after 2 s (time 3000 >=
                // 3000), so the handler is first asked at about two seconds.
                time += SECOND;
                // Ticks after the threshold keep asking the main-thread handler for the home
                // screen while openMain is false; the first navigation sets it, and onDestroy cancels.
                if (time >= SECOND * 3 && !openMain)
                    handler.sendEmptyMessage(0);
            }
        };
        // A daemon timer thread does not keep the process alive on its own.
        timer = new Timer(true);
        timer.schedule(task, SECOND, SECOND);// 1秒
    }


    /**
     * This handler is created with the activity on the main thread. So startHomeActivity runs on
     * the UI thread even though the message comes from the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!openMain) {
                openMain = true;
                startHomeActivity();
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) (event)).getTag();
            String result = ((NetResponseEvent) (event)).getResult();
            // The state reply is accepted only while this screen is the current activity.
            if (tag.equals(CheckStateResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName()))
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateResponse myState = GsonHelper.toType(result, CheckStateResponse.class);
                    if ("0".equals(myState.getStatus()))
                        isGetNetData = 1;
                    else
                        isGetNetData = 2;
                } else
                    isGetNetData = 0;
        }
    }

    /**
     * 读取Cookie并加载广告页
     */
    private void requestInfo() {
        try {
            // If loading the cookies throws, the main screen is started at once. The rest of this
            // method and the timer still run.
            BaseApplication.cookieStore = CookieUtils.getInstance(this).getCookies();
        } catch (Exception e) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        //广告页
        final ImageView ivAdvertisement = (ImageView) findViewById(R.id.personal_advertisement_iv);
        String result = Global.getAdvertisement();
        if (GeneralUtils.isNotNullOrZeroLenght(result)) {
            AdvertisementResponse advertisementResponse = GsonHelper.toType(result, AdvertisementResponse.class);
            final ArrayList<AdvertisementImage> imgList = (ArrayList<AdvertisementImage>) advertisementResponse.getResult().getImgList();

            // Logged-in users see the second image when the new-person flag is "1" and the third
            // when it is "0". For example, with three images and flag "0", imgList.get(2) is
            // shown. Logged-out users see the first image.
            if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken())) {
                if (GeneralUtils.isNotNullOrZeroSize(imgList) && imgList.size() >= 2) {
                    if ("1".equals(Global.getNewPerson()))
                        doAdvertisementImage(imgList.get(1), ivAdvertisement);
                }
                if (GeneralUtils.isNotNullOrZeroSize(imgList) && imgList.size() >= 3) {
                    if ("0".equals(Global.getNewPerson()))
                        doAdvertisementImage(imgList.get(2), ivAdvertisement);
                }
            } else {
                if (GeneralUtils.isNotNullOrZeroSize(imgList) && imgList.size() >= 1)
                    doAdvertisementImage(imgList.get(0), ivAdvertisement); // 未登录加载
            }
        }

        //360、pp渠道的启动帧处理
        ImageView ivLoadingIcon = (ImageView) findViewById(R.id.loading_icon_iv);
        // Every branch below leaves the icon invisible; only the image resource depends on the
        // channel name.
        ivLoadingIcon.setVisibility(View.INVISIBLE);
        if ("360".equals(Constants.UMENG_CHANNEL_NAME)) {
            ivLoadingIcon.setVisibility(View.INVISIBLE);
            ivLoadingIcon.setImageResource(R.mipmap.loading_icon);
        }
        if ("ppzs".equals(Constants.UMENG_CHANNEL_NAME)) {
            ivLoadingIcon.setVisibility(View.INVISIBLE);
            ivLoadingIcon.setImageResource(R.mipmap.pp_loading_icon);
        } else {
            ivLoadingIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 作用：运行主Activity 1.如果有手势密码且之前设置过，进入登录解锁
     * 2.若无手势密码直接进入
     */
    private void startHomeActivity() {
        Intent intent;
        // Values 0 (no reply) and 2 (non-zero status) take the same path. The guide opens when the
        // stored guide version differs from the current one, and the version is saved first so the
        // guide shows once per version; otherwise the main screen opens.
        if (isGetNetData == 0 || isGetNetData == 2) {
            intent = new Intent(this, MainActivity.class);
            // 首次打开（或引导页版本更新）先进入引导页
            if (Global.getUserGuide() != Constants.GUIDE_VERSION_CODE) {
                Global.saveUserGuide(Constants.GUIDE_VERSION_CODE);
                intent = new Intent(this, GuideActivity.class);
            }
            startActivity(intent);
        } else if (isGetNetData == 1) {
            //点击登录后才会触ERROR_LOGIN
            String lockading = SharePref.getString("IS_NEED_RELOGIN", "");
            // The gesture lock opens when all three hold: a token exists, a stored password exists
            // for the user name, and the password-state flag is set. It also opens when
            // IS_NEED_RELOGIN is "1".
            if (!Global.getUserToken().isEmpty() && Global.getLocalUserPsd(Global.getUserName()) != null && Global.getLocalUserPsdState()) {
                intent = new Intent(this, LoginLockActivity.class);
                intent.putExtra("PERSON_GESTURE_SET", "first");
                startActivity(intent);
            } else if (lockading.equals("1")) {
                intent = new Intent(this, LoginLockActivity.class);
                intent.putExtra("PERSON_GESTURE_SET", "first");
                startActivity(intent);
            } else {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
        // Finishing removes the splash from the back stack.
        finish();
    }

    /**
     * 加载广告页
     */
    private void doAdvertisementImage(final AdvertisementImage advertisementImage, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);

        ImageLoaderUtil.getInstance().initImage(this, advertisementImage.getImgUrl(), imageView, "");
        String eventType = advertisementImage.getEventType();

        // Only event types other than "1" get a click target. A non-empty web URL opens in a web
        // view and sets openMain, so the timer stops navigating; an empty URL removes the
        // listener.
        if (!"1".equals(eventType)) {
            //链接
            if (GeneralUtils.isNotNullOrZeroLenght(advertisementImage.getWebUrl())) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMain = true;
                        Intent intentNotice = new Intent(PageLoadingActivity.this, AdvertisementWebViewActivity.class);
                        intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, advertisementImage.getTitle());
                        intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, advertisementImage.getWebUrl());
                        startActivity(intentNotice);
                    }
                });

            } else
                imageView.setOnClickListener(null);
        }
    }
}
