/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry
 * serves for a plain JVM. Only the members the app calls; every call is recorded in memory in this
 * process and nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());
    private static boolean activityDurationTrack = true;

    private static void record(String entry) {
        RECORDS.add(entry);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("event " + eventId + " " + map + " " + value);
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void onResume(Context context) {
        record("resume " + (context == null ? "" : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        record("pause " + (context == null ? "" : context.getClass().getName()));
    }

    public static void openActivityDurationTrack(boolean track) {
        // This stub only stores the flag and nothing reads it, whereas the SDK uses it to decide
        // whether to track activity durations itself.
        activityDurationTrack = track;
    }
}
