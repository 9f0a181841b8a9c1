/*
 * Gives every screen a shared lifecycle. onCreate records the class name as the current page in
 * BaseApplication, adds the activity to the application's page list and registers it on the
 * default EventBus, and onDestroy undoes the registration and the list entry. onResume and onPause
 * pair MobclickAgent page-start and page-end calls and session calls under the simple class name.
 * Subclasses receive every bus event through the single onEventMainThread(BaseResponse) hook, and
 * may call setImmerseLayout to draw under a translucent status bar.
 */
package com.zenrario.frbao;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.bean.BaseResponse;

import de.greenrobot.event.EventBus;

/**
 * 所有页面的父类：注册EventBus（网络返回和页面通知都在onEventMainThread里收到），
 * 记录当前页面，加入页面栈，页面统计，沉浸式状态栏。
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate so subclasses and anonymous listeners can use it as a Context; it is
     * null before onCreate runs.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Set again in onResume, because returning to a lower page would otherwise leave the name
        // of the page that was above it.
        BaseApplication.currentActivity = getClass().getName();
        BaseApplication.getInstance().addActivity(this);
        // The empty onEventMainThread below gives every subclass a handler, which EventBus 2
        // requires at register time; the matching unregister in onDestroy stops the bus from
        // holding and calling a destroyed page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.currentActivity = getClass().getName();
        // Start and end use the same simple name so each visit is counted as one pair; onPause
        // must keep mirroring this.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Takes this instance out of the list that addActivity filled, so finished pages do not
        // stay in it.
        BaseApplication.activitys.remove(this);
    }

    /**
     * 接收网络返回（NetResponseEvent）和页面通知（NoticeEvent等），子类覆盖
     */
    public void onEventMainThread(BaseResponse event) throws Exception {
    }

    /**
     * 沉浸式状态栏：状态栏透明，标题栏下移状态栏的高度
     */
    protected void setImmerseLayout(View view) {
        // The translucent status flag exists only from API 19; on older devices nothing changes
        // and statusBarHeight keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Stored in BaseApplication so other pages can pad their own top bar without measuring
            // again.
            BaseApplication.statusBarHeight = getStatusBarHeight(this);
            if (view != null) {
                // Only the top padding is set; any left, right or bottom padding the view had
                // becomes 0.
                view.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; getIdentifier returns 0 when it is absent, and the
        // method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
