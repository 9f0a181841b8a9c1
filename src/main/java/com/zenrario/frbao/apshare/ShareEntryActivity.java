/*
 * Adds nothing to the Umeng share callback activity it extends.
 */
package com.zenrario.frbao.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {

}
