/*
 * Stand-in for the ad service, which is not rebuilt here: it logs each call and keeps the last
 * request shown; a banner is a plain placeholder view naming its type.
 */
package com.galreria.ads;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;
    private final boolean enabled;
    /**
     * The AdConfig or AdRequest last given to show.
     */
    public Object lastShown;

    private AdManager(boolean enabled) {
        this.enabled = enabled;
    }

    public static void init(Context context, boolean enabled) {
        Log.i(TAG, "init enabled=" + enabled);
        instance = new AdManager(enabled);
    }

    public static AdManager getInstance() {
        return instance;
    }

    public static void destroy() {
        Log.i(TAG, "destroy");
        instance = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The runtime permissions the ad service asks for; the manifest declares them.
     */
    public ArrayList<String> getPermissions() {
        return new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public void showBanner(int type, ViewGroup container, ViewGroup.LayoutParams lp) {
        Log.i(TAG, "showBanner type=" + type);
        TextView banner = new TextView(container.getContext());
        banner.setText("Ad " + type);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.GRAY);
        container.addView(banner, lp);
    }

    public void show(AdConfig config) {
        Log.i(TAG, "show adType=" + config.adType);
        lastShown = config;
    }

    public void show(AdRequest request) {
        Log.i(TAG, "show type=" + request.type);
        lastShown = request;
    }

    public void preload() {
        Log.i(TAG, "preload");
    }

    public void preload(int type) {
        Log.i(TAG, "preload type=" + type);
    }

    public void start() {
        Log.i(TAG, "start");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void onPermissionsGranted() {
        Log.i(TAG, "onPermissionsGranted");
    }
}
