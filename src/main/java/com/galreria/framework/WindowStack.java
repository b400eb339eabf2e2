package com.galreria.framework;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The windows of the activity: the root window at the bottom, pushed windows above it, and only
 * the top one visible.
 */
public class WindowStack {
    private final FrameLayout container;
    private final ArrayList<BaseWindow> windows = new ArrayList<>();

    WindowStack(FrameLayout container) {
        this.container = container;
    }

    /**
     * Shows the window as the root, closing all others.
     */
    public void showWindow(BaseWindow window) {
        windows.clear();
        container.removeAllViews();
        window.setVisibility(View.VISIBLE);
        windows.add(window);
        container.addView(window);
    }

    public void pushWindow(BaseWindow window, boolean animated) {
        BaseWindow top = getTopWindow();
        if (top != null) {
            top.setVisibility(View.GONE);
        }
        windows.add(window);
        container.addView(window);
        if (animated) {
            window.startAnimation(AnimationUtils.loadAnimation(window.getContext(), android.R.anim.fade_in));
        }
    }

    /**
     * Closes the top window, unless it is the root, and tells the one below the page it came from.
     */
    public void popWindow() {
        int page = windows.size() - 1;
        if (page > 0) {
            container.removeView(windows.remove(page));
            BaseWindow top = getTopWindow();
            top.setVisibility(View.VISIBLE);
            top.onPageShown(page);
        }
    }

    public BaseWindow getTopWindow() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public BaseWindow getRootWindow() {
        return windows.isEmpty() ? null : windows.get(0);
    }
}
