/*
 * Brings up the launcher by starting a main-action intent in the home category. The new-task flag
 * lets any context start it, not just an activity, and a failed start is only printed to the log.
 */
package com.galreria.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Brings the home screen to the front, leaving the app running.
 */
public class HomeLauncher {
    private final Context context;

    public HomeLauncher(Context context) {
        this.context = context;
    }

    public void launchHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
