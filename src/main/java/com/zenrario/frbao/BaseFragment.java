/*
 * Gives fragments the same EventBus registration as BaseActivity, bound to onCreate and onDestroy
 * rather than to the view, so a fragment whose view is gone but which is still alive keeps
 * receiving events through onEventMainThread.
 */
package com.zenrario.frbao;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrario.frbao.bean.BaseResponse;

import de.greenrobot.event.EventBus;

/**
 * 所有Fragment的父类：注册EventBus，网络返回和页面通知在onEventMainThread里收到。
 * 页面统计由各Fragment自己在onResume/onPause里做。
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; the empty base handler lets
        // subclasses that never override it register without error.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收网络返回（NetResponseEvent）和页面通知（NoticeEvent等），子类覆盖
     */
    public void onEventMainThread(BaseResponse event) throws Exception {
    }
}
