/*
 * Robolectric tests open the settings window from the main window's setting button and drive it.
 * Views are found either by their visible text or by ids equal to option values. Each test then
 * checks saved delay preferences, sent broadcasts, dialogs, launched activities and the ad
 * manager's last shown request. The FunnyController current window, the preferences,
 * AdManager.lastShown and the ProUtils flag are static or shared state, so call order within a
 * test matters.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galreria.ads.AdManager;
import com.galreria.ads.AdRequest;
import com.galreria.framework.ui.SettingItemView;
import com.galreria.funny.lizard.R;
import com.galreria.pro.ProUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends FunnyTestBase {

    /**
     * Casts the controller's current window, so the cast fails unless the click really switched to
     * the settings window.
     */
    private SettingsWindow openSettings() {
        click(R.id.funny_button_setting);
        return (SettingsWindow) FunnyController.getInstance().getCurrentWindow();
    }

    /**
     * Returns the first view whose text contains the given string, ignoring case, or null when
     * nothing matches.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Climbs from the matched text view up to its enclosing SettingItemView so the whole item is
     * clicked; the title must be present, or the loop dereferences null.
     */
    private static void clickItem(View root, String title) {
        View view = find(root, title);
        while (!(view instanceof SettingItemView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Robolectric records every broadcast the application sends, so this lists their actions
        // in order.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void settingsShowSavedValuesSaveChangesAndCloseOnBack() {
        launch();
        // The saved values are set before the window opens so the radio buttons must reflect them.
        DelayPreference.setDelay(activity, 30);
        DelayPreference.setItemNum(activity, 6);
        click(R.id.funny_button_start);
        runStartedService();
        assertFalse(hasFunnyView());

        click(R.id.funny_button_setting);
        SettingsWindow window = openSettings();
        assertTrue(find(window, "Settings") instanceof TextView);
        // The radio buttons are looked up by ids equal to their option values: 30 seconds of delay
        // and 6 items.
        assertTrue(((RadioButton) window.findViewById(30)).isChecked());
        assertTrue(((RadioButton) window.findViewById(6)).isChecked());

        // 0 s is saved as 1, and the running service shows the lizards at once.
        window.findViewById(1).performClick();
        idle();
        assertEquals(1, DelayPreference.getDelay(activity));
        assertTrue(hasFunnyView());

        // Picking 8 items both saves the count and must send the NUMCHANGED broadcast.
        window.findViewById(8).performClick();
        idle();
        assertEquals(8, DelayPreference.getItemNum(activity));
        assertTrue(broadcastActions().contains("com.mangd.funny.NUMCHANGED"));

        // Only a key-up back event is dispatched; it must return to the main window with its start
        // button visible.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(FunnyController.getInstance().getCurrentWindow() instanceof MainWindow);
        assertTrue(activity.findViewById(R.id.funny_button_start).isShown());
    }

    /**
     * The touch goes down at x 0 and up at the window's full width on the same row (y 100), a
     * full-width right swipe.
     */
    private static void swipeRight(View window) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, window.getWidth(), 100, 0));
    }

    @Test
    public void swipeClosesSettingsButNotTheMainWindow() {
        launch();
        MainWindow main = (MainWindow) FunnyController.getInstance().getCurrentWindow();
        // A swipe on the main window must not finish the activity, while on settings it returns to
        // the same main window instance.
        swipeRight(main);
        assertFalse(activity.isFinishing());
        swipeRight(openSettings());
        assertEquals(main, FunnyController.getInstance().getCurrentWindow());
        assertTrue(main.isShown());
    }

    @Test
    public void itemsOpenTheirDialogsAndLinks() throws Exception {
        launch();
        // The Tips item appears only after the manufacturer is set to OPPO and the app is
        // relaunched.
        assertNull(find(openSettings(), "Tips"));

        setManufacturer("OPPO");
        launch();
        SettingsWindow window = openSettings();
        clickItem(window, "Tips");
        Dialog tips = latestDialog();
        assertTrue(find(tips.getWindow().getDecorView(), activity.getString(R.string.show_tips_for_oppo)) != null);

        clickItem(window, WindowParamsFactory.getSummary());
        // The latest dialog is still the tips dialog, so this item opens no new dialog.
        assertEquals(tips, latestDialog());
        clickItem(window, "Rate app");
        assertTrue(latestDialog() instanceof RateUsDialog);
        assertTrue(latestDialog().isShowing());

        clickItem(window, "Privacy policy");
        Intent intent = nextActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.appmaker.example/privacy-policy/", intent.getDataString());

        // A checkbox item toggles even before a listener is set.
        SettingItemView checkItem = new SettingItemView(activity, 1, 1, "Check", null);
        checkItem.performClick();
        assertTrue(checkItem.getValue());
    }

    @Test
    public void returningFromPageFourAfterAChangeShowsAnAdUnlessActiveAndPro() {
        launch();
        SettingsWindow window = openSettings();
        // Showing page 4 with nothing changed shows no ad; after the change made with id 4, page 3
        // shows none and page 4 shows request type 1.
        window.onPageShown(4);
        assertNull(AdManager.getInstance().lastShown);

        window.findViewById(4).performClick();
        window.onPageShown(3);
        assertNull(AdManager.getInstance().lastShown);
        window.onPageShown(4);
        assertEquals(1, ((AdRequest) AdManager.getInstance().lastShown).type);

        // lastShown is cleared so that each later assertion sees only the ad shown by the next
        // call.
        AdManager.getInstance().lastShown = null;
        ProUtils.setProForTest(true);
        // Pro alone still gets the ad; only pro together with the running started service
        // suppresses it.
        window.onPageShown(4);
        assertTrue(AdManager.getInstance().lastShown != null);
        click(R.id.funny_button_start);
        runStartedService();
        AdManager.getInstance().lastShown = null;
        window.onPageShown(4);
        assertNull(AdManager.getInstance().lastShown);
    }
}
