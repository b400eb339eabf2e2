/*
 * Covers the start and stop flow of FunnyService from the main window. Starting shows the overlay
 * and the notification, and stopping removes them and records an ad. The tests also cover a
 * delayed overlay, the overlay-permission guide, the vivo tips dialog, and what the permission
 * results do to the settings screen and the banner.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.ads.AdConfig;
import com.galreria.ads.AdManager;
import com.galreria.framework.adapter.RequestCodes;
import com.galreria.funny.lizard.R;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ServiceTest extends FunnyTestBase {
    /**
     * The two permissions tied to the banner type; this test sends results for them in this order.
     */
    private static final String[] AD_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is the one posted under id 1000; null once it is removed.
        return shadowOf(manager).getNotification(1000);
    }

    @Test
    public void startShowsOverlayAndNotification() throws Exception {
        launch();
        click(R.id.funny_button_start);
        // The label changes to Stop on the click, before the service has run.
        assertEquals("Stop", startButtonText());
        ServiceController<FunnyService> service = runStartedService();

        assertTrue(FunnyService.isActive());
        assertTrue(hasFunnyView());
        Notification notification = notification();
        assertNotNull(notification);

        // A tap on the notification opens the panel again.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Feeding the tap's saved intent to the running service as a second start command makes it
        // open FunnyActivity.
        service.get().onStartCommand(tap, 0, 2);
        assertEquals(FunnyActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void stopRemovesOverlayAndShowsAd() {
        launch();
        click(R.id.funny_button_start);
        ServiceController<FunnyService> service = runStartedService();

        // A second click on the start button stops the service.
        click(R.id.funny_button_start);
        assertEquals("Start", startButtonText());
        assertEquals(FunnyService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // The stop records an AdConfig as the last shown ad, with type 1 and scene 3.
        AdConfig ad = (AdConfig) AdManager.getInstance().lastShown;
        assertEquals(1, ad.adType);
        assertEquals(3, ad.scene);
        // The overlay and the notification go only when the service is destroyed, so this call
        // must come before the checks below.
        service.destroy();

        assertFalse(FunnyService.isActive());
        assertFalse(hasFunnyView());
        assertNull(notification());
    }

    @Test
    public void savedDelayShowsOverlayLater() {
        launch();
        // The delay is saved before the click, so this start reads it.
        DelayPreference.setDelay(activity, 5);
        click(R.id.funny_button_start);
        runStartedService();

        assertTrue(FunnyService.isActive());
        // The service runs at once, but the overlay waits; a toast tells the user so.
        assertFalse(hasFunnyView());
        assertEquals(activity.getString(R.string.funny_show_delay_toast), ShadowToast.getTextOfLatestToast());
        // The overlay is attached once the main looper clock advances 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(hasFunnyView());
    }

    @Test
    public void withoutOverlayPermissionTheGuideOpensItsSettings() throws Exception {
        // Xiaomi is set before launch, and RomUtils flags are reset so the new maker is read.
        setManufacturer("Xiaomi");
        ShadowSettings.setCanDrawOverlays(false);
        launch();
        click(R.id.funny_button_start);

        assertEquals("Start", startButtonText());
        // Without overlay permission, no service is started and the label stays Start.
        assertNull(shadowOf(activity).getNextStartedService());
        clickButton(latestDialog(), "Yes");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
    }

    @Test
    public void tipsShowOnceOnVivoAndThatRunAsksNoPermissions() throws Exception {
        setManufacturer("vivo");
        launch();
        click(R.id.funny_button_start);
        Dialog tips = latestDialog();
        assertTrue(tips.isShowing());
        // The vivo tips appear on the first start, and that start requests no permissions.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ServiceController<FunnyService> service = runStartedService();

        click(R.id.funny_button_start);
        service.destroy();
        // The old tips dialog still responds after the stop and destroy; Yes opens the overlay
        // permission screen.
        clickButton(tips, "Yes");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        click(R.id.funny_button_start);
        // The third start shows no new dialog, so the tips appear once.
        assertEquals(tips, latestDialog());
        // This start requests permissions with RequestCodes.PERMISSION and also starts the
        // service.
        assertEquals(RequestCodes.PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void deniedPermissionsOpenAppSettingsAndGrantedOnesRefreshTheBanner() {
        launch();
        click(R.id.funny_button_start);
        // One grant and one denial make the activity show a dialog whose Yes opens this app's
        // details settings.
        activity.onRequestPermissionsResult(RequestCodes.PERMISSION, AD_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        clickButton(latestDialog(), "Yes");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity().getAction());

        // The grant is applied to the shadow as well, since the banner choice reads the actual
        // permission state, not just the result array.
        shadowOf(activity.getApplication()).grantPermissions(AD_PERMISSIONS);
        activity.onRequestPermissionsResult(RequestCodes.PERMISSION, AD_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ViewGroup ads = activity.findViewById(R.id.main_window_ad_container);
        assertEquals(1, ads.getChildCount());
        // After both are granted, the current main window's banner switches to Ad 3 without a
        // relaunch.
        assertEquals("Ad 3", ((TextView) ads.getChildAt(0)).getText().toString());
    }
}
