/*
 * Tests the hot-apps row and the banner on the main window. Items are fed to AppRecommender as
 * though the server answered before launch, and the rows and the banner text are then read back
 * from the activity's views.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.apprec.AppRecItem;
import com.galreria.apprec.AppRecType;
import com.galreria.apprec.AppRecommender;
import com.galreria.funny.lizard.R;
import com.galreria.pro.ProUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class HotAppsTest extends FunnyTestBase {

    private void giveItems(AppRecItem... items) {
        // Delivers the items as the answer for the AppsHot list; tests call this before launch()
        // so the row is built from them.
        AppRecommender.onServerAnswer(AppRecType.AppsHot, new ArrayList<>(Arrays.asList(items)));
    }

    private ViewGroup row() {
        return activity.findViewById(R.id.main_window_app_rec_hot_layout);
    }

    private String banner() {
        ViewGroup ads = activity.findViewById(R.id.main_window_ad_container);
        // Asserts exactly one banner view before reading its text.
        assertEquals(1, ads.getChildCount());
        return ((TextView) ads.getChildAt(0)).getText().toString();
    }

    @Test
    public void rowShowsTheItemsAndTapsOpenTheirPages() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with the shadow package manager so the first item counts as
        // installed.
        shadowOf(context.getPackageManager()).installPackage(installed);
        giveItems(new AppRecItem(context, "com.example.installed", "Installed"),
                new AppRecItem(context, "com.example.other", "Other"));
        launch();

        assertEquals(2, row().getChildCount());
        assertEquals("Installed", ((TextView) row().getChildAt(0)).getText().toString());
        row().getChildAt(0).performClick();
        // Tapping the installed item opens a store search for the publisher instead of the item's
        // own details page.
        assertEquals("market://search?q=pub:ExampleStudio", nextActivity().getDataString());
        row().getChildAt(1).performClick();
        // Tapping the item that is not installed opens its store details page.
        assertEquals("market://details?id=com.example.other", nextActivity().getDataString());
    }

    @Test
    public void itemWithoutPackageIsIgnored() {
        giveItems(new AppRecItem(RuntimeEnvironment.getApplication(), "", "Nothing"));
        launch();
        // An item with an empty package still gets a view in the row, but tapping it starts
        // nothing.
        row().getChildAt(0).performClick();
        assertNull(nextActivity());
    }

    @Test
    public void bannerTypeFollowsPermissionsAndPro() {
        launch();
        // With neither permission granted, the banner reads Ad 1.
        assertEquals("Ad 1", banner());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh launch is used after granting, and its banner reads Ad 3.
        launch();
        assertEquals("Ad 3", banner());

        // Turning pro on and refreshing the current main window's ads switches the banner back to
        // Ad 1.
        ProUtils.setProForTest(true);
        ((MainWindow) FunnyController.getInstance().getCurrentWindow()).refreshAds();
        assertEquals("Ad 1", banner());
    }
}
