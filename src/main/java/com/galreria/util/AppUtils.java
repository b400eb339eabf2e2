/*
 * Builds market: URIs for an app's details page or a developer search and opens them in a new
 * task, and turns off a view's over-scroll effect.
 */
package com.galreria.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens store pages and tunes views.
 */
public class AppUtils {

    public static void openAppPage(Context context, String packageName) {
        openMarket(context, "market://details?id=" + packageName);
    }

    public static void openDeveloperPage(Context context, String developer) {
        openMarket(context, "market://search?q=pub:" + developer);
    }

    private static void openMarket(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disableOverScroll(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
