/*
 * Drives the back key and the rate dialog through FunnyActivity and checks the outcome of each
 * step. It covers a rate dialog or the home screen, the service stopped without an ad on exit, the
 * store page with its single logged event, and dialogs and singletons torn down on destroy. The
 * home screen is detected from the started-activity queue, and each read of that queue consumes
 * one entry.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galreria.ads.AdManager;
import com.galreria.apprec.AppRecommender;
import com.galreria.funny.lizard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class BackAndExitTest extends FunnyTestBase {

    private void back() {
        // Only a key release is sent; the test depends on the activity reacting to the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void assertWentHome() {
        Intent intent = nextActivity();
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    private static ImageView frameView(Dialog dialog) {
        // The content root's first child is BaseDialog's vertical root, and index 1 under it is
        // where BaseDialog puts its content container, below the title bar. The frame image is
        // expected as the first view in that container.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ImageView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void backShowsTheRateDialogThenGoesHomeWithinTwelveHours() {
        launch();
        back();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof RateUsDialog);
        assertTrue(dialog.isShowing());
        // A null next activity shows that the first back press opened the dialog instead of going
        // home.
        assertNull(nextActivity());

        dialog.dismiss();
        back();
        // The latest dialog is still the same object, so the second back press created no new
        // dialog and went home instead.
        assertEquals(dialog, latestDialog());
        assertWentHome();

        // Twelve hours on the wall clock since the dialog was shown.
        DelayPreference.setLastDialogTime(activity, DelayPreference.getLastDialogTime(activity) - AlarmManager.INTERVAL_HALF_DAY);
        // With the stored time moved back by half a day, the same dialog instance is shown again
        // rather than a new one.
        back();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backWhileTheServiceRunsGoesHome() {
        launch();
        click(R.id.funny_button_start);
        runStartedService();
        back();
        assertNull(latestDialog());
        assertWentHome();
    }

    @Test
    public void exitStopsTheServiceWithoutAnAdAndGoesHome() {
        launch();
        click(R.id.funny_button_start);
        runStartedService();
        back();
        // Consumes the home intent from the first back press, so assertWentHome below checks the
        // intent started by Exit.
        nextActivity();
        click(R.id.funny_button_rate_us);
        Dialog dialog = latestDialog();
        clickButton(dialog, "Exit");

        assertFalse(dialog.isShowing());
        assertEquals(FunnyService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // No ad is recorded, unlike a stop from the start button, which records one.
        assertNull(AdManager.getInstance().lastShown);
        assertWentHome();
    }

    @Test
    public void rateButtonAnimatesTheDialogAndYesOpensTheStorePageOnce() {
        launch();
        click(R.id.funny_button_rate_us);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        ImageView frame = frameView(dialog);
        assertEquals(R.drawable.rate_us_frame_2, shadowOf(frame.getDrawable()).getCreatedFromResId());
        // Advancing the main looper clock by 100 ms is enough to swap the frame from
        // rate_us_frame_2 to rate_us_frame_3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.rate_us_frame_3, shadowOf(frame.getDrawable()).getCreatedFromResId());

        clickButton(dialog, "Yes");
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), nextActivity().getDataString());
        click(R.id.funny_button_rate_us);
        clickButton(latestDialog(), "Yes");
        // Counts the rate_us_yes messages logged under the EventTracker tag across both Yes
        // clicks; only the first Yes logs one.
        int yes = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            yes += item.msg.equals("rate_us_yes") ? 1 : 0;
        }
        assertEquals(1, yes);
    }

    @Test
    public void destroyClosesTheDialogAndTheServices() {
        // The controller is built directly instead of with launch() so the test can destroy it.
        // The activity field is set so back() reaches this instance.
        ActivityController<FunnyActivity> controller = Robolectric.buildActivity(FunnyActivity.class).setup();
        activity = controller.get();
        back();
        Dialog dialog = latestDialog();
        controller.destroy();
        assertFalse(dialog.isShowing());
        // Destroying the activity leaves both singletons null.
        assertNull(AdManager.getInstance());
        assertNull(AppRecommender.getInstance());
    }
}
