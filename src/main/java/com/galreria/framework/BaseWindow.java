package com.galreria.framework;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galreria.util.ResourceUtils;

/**
 * A full-screen window of the activity, with an optional title bar above its content. Back and a
 * swipe to the right are passed to its host.
 */
public class BaseWindow extends FrameLayout implements KeyEventHandler {
    protected final WindowHost host;
    private TextView titleView;
    private boolean swipeGestureEnabled = true;
    private float downX;

    public BaseWindow(Context context, WindowHost host) {
        this(context, host, false);
    }

    /**
     * @param withoutTitle true for a window whose content fills it, with no title bar
     */
    public BaseWindow(Context context, WindowHost host, boolean withoutTitle) {
        super(context);
        this.host = host;
        setBackgroundColor(ResourceUtils.getColor(R.color.setting_item_bg_color));
        if (!withoutTitle) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(ResourceUtils.getColor(R.color.setting_item_title_color));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.setting_item_title_text));
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, getTitleHeight()));
        }
    }

    private int getTitleHeight() {
        return titleView == null ? 0 : ResourceUtils.getDimen(R.dimen.setting_item_height);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public ViewGroup getBaseLayer() {
        return this;
    }

    /**
     * Layout params that put content below the title bar.
     */
    public LayoutParams getContentLPForBaseLayer() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = getTitleHeight();
        return lp;
    }

    public void setEnableSwipeGesture(boolean enable) {
        swipeGestureEnabled = enable;
    }

    /**
     * Called when the window is shown again after the window of the given page closed.
     */
    protected void onPageShown(int fromPage) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                host.onKeyBack(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeGestureEnabled) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() - downX > getWidth() / 3) {
                host.onWindowExit(this);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
