/*
 * Registers a receiver at runtime for the screen-on and screen-off broadcasts and passes each one
 * to a single listener. requestScreenStateUpdate must be matched by stopScreenStateUpdate on the
 * same context, which unregisters the receiver.
 */
package com.zenrario.frbao.main.gesture.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮屏/锁屏
 */
public class ScreenObserver {

    private Context mContext;
    private BroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    public ScreenObserver(Context context) {
        mContext = context;
    }

    /**
     * 开始监听
     */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mScreenStateListener = listener;
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the two screen actions pass the filter, and each calls its own listener
                // method.
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    mScreenStateListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    mScreenStateListener.onScreenOff();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 停止监听
     */
    public void stopScreenStateUpdate() {
        // Calling stop again, or before any request, does nothing because the receiver reference
        // is cleared after unregistering.
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }
    }
}
