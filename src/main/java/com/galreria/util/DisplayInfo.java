package com.galreria.util;

import android.content.Context;

/**
 * Size of the screen, read when the activity starts.
 */
public class DisplayInfo {
    public static int screenWidth;

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
