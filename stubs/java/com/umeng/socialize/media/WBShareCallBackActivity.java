/*
 * Stand-in for the Umeng share SDK's Weibo callback activity
 * (com.umeng.socialize.media.WBShareCallBackActivity). No Weibo app calls back here, so it just
 * closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
