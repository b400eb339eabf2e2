package com.galreria.framework;

import android.app.Activity;

/**
 * What the framework of one activity shares: the activity, its window stack and its message and
 * notification centers. Each ActivityEx sets up a new one.
 */
public class Environment {
    private static Environment instance;
    private final Activity activity;
    final WindowStack windowStack;
    final MessageCenter messageCenter = new MessageCenter();
    final NotificationCenter notificationCenter = new NotificationCenter();

    private Environment(Activity activity, WindowStack windowStack) {
        this.activity = activity;
        this.windowStack = windowStack;
    }

    static void setup(Activity activity, WindowStack windowStack) {
        instance = new Environment(activity, windowStack);
    }

    public static Environment getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }
}
