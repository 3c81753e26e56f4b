package com.lordavia.soundmeter.utils;

import android.content.Context;
import android.content.Intent;

import com.lordavia.soundmeter.application.BaseApplication;

/**
 * 应用内广播
 */
public class BroadcastHelper {
    /**
     * Receivers register for this action to learn that the user has rated the app.
     */
    public static final String ACTION_COMMENTED = "com.lordavia.soundmeter.ACTION_COMMENTED";

    /**
     * Tells the app's own receivers that the user has rated the app.
     */
    public static void sendCommentedBroadcast() {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(ACTION_COMMENTED);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
