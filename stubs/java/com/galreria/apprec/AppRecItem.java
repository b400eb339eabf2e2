/*
 * Stand-in for an app that the cross-promotion service recommends (the service is not rebuilt
 * here).
 */
package com.galreria.apprec;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppRecItem {
    public final String packageName;
    public final String title;
    private final Context context;

    public AppRecItem(Context context, String packageName, String title) {
        this.context = context;
        this.packageName = packageName;
        this.title = title;
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
