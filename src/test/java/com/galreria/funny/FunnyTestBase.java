/*
 * Resets static app state before each test, then offers helpers that launch FunnyActivity, click
 * views, run the main looper, start the requested service and read overlays, dialogs and started
 * activities from Robolectric's shadows. Helpers that change the UI call idle afterwards so posted
 * work has run before a test asserts. The queue readers nextActivity and runStartedService pop an
 * entry, so each call sees the next one.
 */
package com.galreria.funny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galreria.apprec.AppRecommender;
import com.galreria.pro.ProUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches FunnyActivity as a user would and drives what the system does in between.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FunnyTestBase {
    /**
     * Set by launch(), or directly by tests that build their own controller; null before either.
     */
    protected FunnyActivity activity;

    /**
     * Service, pro flag, recommender and RomUtils flags are static and would otherwise carry over
     * from an earlier test.
     */
    @Before
    public void resetState() throws Exception {
        FunnyService.resetState();
        ProUtils.setProForTest(false);
        AppRecommender.destroy();
        // Overlay permission is granted by default; tests that need it missing turn it off after
        // this reset.
        ShadowSettings.setCanDrawOverlays(true);
        forgetRom();
    }

    /**
     * The device's maker, read again by RomUtils on its next check.
     */
    protected static void setManufacturer(String manufacturer) throws Exception {
        ShadowBuild.setManufacturer(manufacturer);
        forgetRom();
    }

    private static void forgetRom() throws Exception {
        // Every static field of primitive boolean type in RomUtils is cleared, whatever its name;
        // boxed Boolean fields are left alone.
        for (Field field : RomUtils.class.getDeclaredFields()) {
            if (field.getType() == boolean.class) {
                field.setAccessible(true);
                // setBoolean with a null target works only on static fields; an instance boolean
                // field here would throw.
                field.setBoolean(null, false);
            }
        }
    }

    protected FunnyActivity launch() {
        // Runs create, start and resume and makes the activity visible. Each call makes a new
        // instance and replaces the field.
        activity = Robolectric.setupActivity(FunnyActivity.class);
        return activity;
    }

    protected static void idle() {
        // Runs only the tasks due now on the main looper; delayed work needs idleFor to move the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String startButtonText() {
        FunnyButton button = activity.findViewById(com.galreria.funny.lizard.R.id.funny_button_start);
        // The label is read from the FunnyButton's second child as a TextView.
        return ((TextView) button.getChildAt(1)).getText().toString();
    }

    /**
     * Runs the service that the activity asked the system to start.
     */
    protected ServiceController<FunnyService> runStartedService() {
        // Pops the intent that the activity passed to startService; a second call returns the next
        // such intent.
        Intent intent = shadowOf(activity).getNextStartedService();
        ServiceController<FunnyService> controller = Robolectric.buildService(FunnyService.class, intent);
        // Flags 0 and start id 1; ServiceTest later sends a notification tap as start id 2.
        controller.create().startCommand(0, 1);
        return controller;
    }

    protected static List<View> overlays() {
        Context context = RuntimeEnvironment.getApplication();
        // Overlays are added through the application's window manager, so its shadow lists them.
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    protected static boolean hasFunnyView() {
        for (View view : overlays()) {
            if (view instanceof FunnyView) {
                return true;
            }
        }
        return false;
    }

    /**
     * The most recently shown dialog as tracked by Robolectric, or null when none was shown.
     */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The search covers the whole decor view, not just the content, so title text and button
        // labels both match.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // When several views match, the last one found in traversal order is clicked. An empty
        // result throws IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
        idle();
    }

    protected Intent nextActivity() {
        // Read from the application's shadow, so activities started from any context are included,
        // HomeLauncher among them; null when the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
