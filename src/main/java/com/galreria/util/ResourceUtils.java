/*
 * Holds the application's Resources in a static field so any code can read strings, colors,
 * dimensions and drawables by id once init has run; a getter called before init throws a
 * NullPointerException. It also builds two-color StateListDrawables for the pressed or checked
 * state.
 */
package com.galreria.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Reads the app's resources without a context at hand, once init has been given one.
 */
public class ResourceUtils {
    private static Resources resources;

    public static void init(Context context) {
        // Keeping the application context's resources means no activity is held beyond its life.
        resources = context.getApplicationContext().getResources();
    }

    public static String getString(int id) {
        return resources.getString(id);
    }

    public static int getColor(int id) {
        return resources.getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return resources.getColorStateList(id);
    }

    /**
     * getDimen and getDimensionPixelSize make the same call, rounding to whole pixels with at
     * least 1 for a nonzero size; getDimension returns the unrounded float.
     */
    public static int getDimen(int id) {
        return resources.getDimensionPixelSize(id);
    }

    public static int getDimensionPixelSize(int id) {
        return resources.getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return resources.getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return resources.getDrawable(id);
    }

    /**
     * A background of one colour that turns to the other while pressed.
     */
    public static Drawable createPressedDrawable(int colorId, int pressedColorId) {
        return createStateDrawable(android.R.attr.state_pressed, colorId, pressedColorId);
    }

    /**
     * A background of one colour that turns to the other while checked.
     */
    public static Drawable createCheckedDrawable(int colorId, int checkedColorId) {
        return createStateDrawable(android.R.attr.state_checked, colorId, checkedColorId);
    }

    private static Drawable createStateDrawable(int state, int colorId, int stateColorId) {
        StateListDrawable drawable = new StateListDrawable();
        // The state entry goes first because a StateListDrawable uses the first matching set, and
        // the empty set matches every state.
        drawable.addState(new int[]{state}, new ColorDrawable(getColor(stateColorId)));
        drawable.addState(new int[0], new ColorDrawable(getColor(colorId)));
        return drawable;
    }
}
