/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing a
 * single key. When nothing is saved, the defaults are delay 1, item count 2, tips needed true and
 * last dialog time 0. Setters use apply, so the write reaches disk in the background while later
 * reads in the process already see the new value.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved settings: the show delay in seconds (1 means no delay), the number of lizards, whether
 * the tips still have to be shown, and when the rate dialog was last shown.
 */
public class DelayPreference {
    private static final String NAME = "funny_settings";
    private static final String KEY_DELAY = "delay";
    private static final String KEY_ITEM_NUM = "item_num";
    private static final String KEY_NEED_TIPS = "need_show_tips";
    private static final String KEY_LAST_DIALOG = "last_dialog_time";

    /**
     * The preferences are fetched on each call; Android caches the instance per file name, so this
     * does not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getDelay(Context context) {
        return prefs(context).getInt(KEY_DELAY, 1);
    }

    public static void setDelay(Context context, int delay) {
        prefs(context).edit().putInt(KEY_DELAY, delay).apply();
    }

    public static int getItemNum(Context context) {
        return prefs(context).getInt(KEY_ITEM_NUM, 2);
    }

    public static void setItemNum(Context context, int num) {
        prefs(context).edit().putInt(KEY_ITEM_NUM, num).apply();
    }

    public static boolean needShowTips(Context context) {
        return prefs(context).getBoolean(KEY_NEED_TIPS, true);
    }

    public static void setNeedShowTips(Context context, boolean need) {
        prefs(context).edit().putBoolean(KEY_NEED_TIPS, need).apply();
    }

    public static long getLastDialogTime(Context context) {
        // 0 means no time has been saved yet; the unit is whatever setLastDialogTime was given.
        return prefs(context).getLong(KEY_LAST_DIALOG, 0);
    }

    public static void setLastDialogTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_DIALOG, time).apply();
    }
}
