/*
 * Stand-in for the Umeng share SDK's share callback activity
 * (com.umeng.socialize.media.ShareCallbackActivity). No share app calls back here, so it just
 * closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
