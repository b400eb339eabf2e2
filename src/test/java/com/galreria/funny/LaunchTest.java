/*
 * Checks that a plain launch makes a MainWindow the controller's current window, with the Start
 * label, visible rate and settings buttons, the hot-apps row and exactly one banner.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.funny.lizard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a FunnyTestBase subclass, so none of its static resets run before this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsMainWindow() {
        FunnyActivity activity = Robolectric.setupActivity(FunnyActivity.class);
        FunnyController controller = FunnyController.getInstance();
        assertTrue(controller.getCurrentWindow() instanceof MainWindow);
        MainWindow window = (MainWindow) controller.getCurrentWindow();
        FunnyButton start = window.findViewById(R.id.funny_button_start);
        // The label is the second child of the FunnyButton.
        assertEquals("Start", ((TextView) start.getChildAt(1)).getText().toString());
        assertTrue(window.findViewById(R.id.funny_button_rate_us).isShown());
        assertTrue(window.findViewById(R.id.funny_button_setting).isShown());
        assertTrue(window.findViewById(R.id.main_window_app_rec_hot_layout) != null);
        ViewGroup ads = window.findViewById(R.id.main_window_ad_container);
        assertEquals(1, ads.getChildCount());
    }
}
