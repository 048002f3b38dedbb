/*
 * Logcat helpers that write under one fixed tag and prefix each message with the calling file and
 * method, which buildLogMsg finds by walking the current stack.
 */
package com.utils;

import android.util.Log;

public class LogUtil {
    static final String TAG = "TownTAXI";

    public static final void e(String str) {
        Log.e(TAG, buildLogMsg(str));
    }

    public static final void w(String str) {
        Log.w(TAG, buildLogMsg(str));
    }

    public static final void i(String str) {
        Log.i(TAG, buildLogMsg(str));
    }

    public static final void d(String str) {
        Log.d(TAG, buildLogMsg(str));
    }

    public static final void v(String str) {
        Log.v(TAG, buildLogMsg(str));
    }

    private static String buildLogMsg(String message) {
        // Frame of the caller of the public log method
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        StringBuilder sb = new StringBuilder();
        // For a call to LogUtil.d("x") from onClick in SettingFragment.java, the result is
        // "[SettingFragment::onClick]x", with no space before the message.
        sb.append("[");
        sb.append(ste.getFileName().replace(".java", ""));
        sb.append("::");
        sb.append(ste.getMethodName());
        sb.append("]");
        sb.append(message);

        return sb.toString();
    }
}
