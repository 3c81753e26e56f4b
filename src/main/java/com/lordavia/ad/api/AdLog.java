/*
 * Static wrappers over android.util.Log that use a shared default tag, where only debug output can
 * be switched off.
 */
package com.lordavia.ad.api;

import android.util.Log;

public class AdLog {
    public static boolean debugEnabled = true;
    public static void logDebug(String msg) {
        logDebugTagged("lordavia_tag",msg);
    }

    public static void logDebugTagged(String tag, String msg) {
        // Only debug logging checks this flag, so warnings and errors are written whatever its
        // value.
        if(debugEnabled)
            Log.d(tag, msg);
    }
    public static void logWarn(String msg) {
        Log.w("lordavia_tag",msg);
    }
    public static void logWarnTagged(String tag,String msg) {
        Log.w(tag,msg);
    }
    public static void logError(String msg,Throwable throwable){
        Log.e("lordavia_tag", msg, throwable);
    }

    public static void logErrorMessage(String msg){
        Log.e("lordavia_tag", msg);
    }
}
