/*
 * The home screen window. It inflates the main layout, sends the rate, settings and start buttons
 * to one click handler, fills an app recommendation strip and shows a banner ad. The start button
 * starts or stops a background service through MessageCenter messages. When starting, it first
 * checks overlay or toast-window permission. The button's look follows the service state read from
 * FunnyService.isActive.
 */
package com.galreria.funny;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galreria.ads.AdManager;
import com.galreria.apprec.AppRecHotLayout;
import com.galreria.apprec.AppRecItem;
import com.galreria.apprec.AppRecListener;
import com.galreria.apprec.AppRecType;
import com.galreria.apprec.AppRecommender;
import com.galreria.framework.BaseWindow;
import com.galreria.framework.EventTracker;
import com.galreria.framework.MessageCenter;
import com.galreria.framework.WindowHost;
import com.galreria.framework.adapter.EventIds;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.lizard.R;
import com.galreria.pro.ProUtils;
import com.galreria.util.AppUtils;
import com.galreria.util.ResourceUtils;
import com.galreria.util.StringUtils;

import java.util.ArrayList;

public class MainWindow extends BaseWindow implements View.OnClickListener {
    private FunnyButton startButton;
    private FrameLayout adContainer;
    private AppRecHotLayout appRecLayout;

    public MainWindow(Context context, WindowHost host) {
        super(context, host, true);
        setEnableSwipeGesture(false);
        initViews();
    }

    private void initViews() {
        View layout = View.inflate(getContext(), R.layout.main_window_layout, null);
        getBaseLayer().addView(layout, getContentLPForBaseLayer());

        View rateUs = layout.findViewById(R.id.funny_button_rate_us);
        rateUs.setOnClickListener(this);

        View setting = layout.findViewById(R.id.funny_button_setting);
        setting.setOnClickListener(this);

        startButton = layout.findViewById(R.id.funny_button_start);
        startButton.setOnClickListener(this);

        appRecLayout = layout.findViewById(R.id.main_window_app_rec_hot_layout);
        adContainer = layout.findViewById(R.id.main_window_ad_container);

        setupAppRec();
        loadAd();
        // Passing false makes the button show the service's current state, not the state it is
        // switching to.
        updateStartButton(FunnyService.isActive(), false);
    }

    private void setupAppRec() {
        appRecLayout.setAppRecListener(new AppRecListener() {
            @Override
            public void onAppRecClick(AppRecItem item) {
                if (item == null || StringUtils.isEmpty(item.packageName)) {
                    return;
                }
                // An installed app sends the user to the developer page instead of to that app's
                // own page.
                if (item.isInstalled()) {
                    AppUtils.openDeveloperPage(getContext(), "ExampleStudio");
                } else {
                    AppUtils.openAppPage(getContext(), item.packageName);
                }
            }
        });
        ArrayList<AppRecItem> items = AppRecommender.getInstance().getItems(AppRecType.AppsHot);
        appRecLayout.setupHotLayout(items);
    }

    private void loadAd() {
        // Clearing first means a second call through refreshAds replaces the banner instead of
        // adding another one.
        adContainer.removeAllViewsInLayout();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pro users get type 1 and others get 3, but missing permissions force 1 either way. For
        // example, a non-pro user without all permissions gets 1.
        int adType = ProUtils.isPro() ? 1 : 3;
        if (!FunnyUtils.hasAllPermissions(getContext())) {
            adType = 1;
        }
        AdManager.getInstance().showBanner(adType, adContainer, lp);
    }

    // With toState set, the button shows the state the service is about to switch to
    private void updateStartButton(boolean isRunning, boolean toState) {
        // The condition is isRunning == toState. A stopped service with toState false shows Start.
        // A running service with toState true also shows Start, because it is about to stop.
        if (!isRunning && !toState || isRunning && toState) {
            startButton.setButtonText(R.string.start);
            startButton.setButtonTextColor(ResourceUtils.getColor(R.color.funny_button_text_color_start));
            startButton.setBackgroundResource(R.drawable.funny_bt_border_start);
            startButton.setIconResource(R.drawable.main_funny_start);
        } else {
            startButton.setButtonText(R.string.stop);
            startButton.setButtonTextColor(ResourceUtils.getColor(R.color.funny_button_text_color_stop));
            startButton.setBackgroundResource(R.drawable.funny_bt_border_stop);
            startButton.setIconResource(R.drawable.main_funny_stop);
        }
    }

    private void toggleService() {
        // Permission checks run only when starting; stopping goes straight to the message below.
        final boolean isRunning = FunnyService.isActive();
        if (!isRunning) {
            boolean hasToastPermission = WindowParamsFactory.isPermissionGranted(getContext());
            // With neither overlay access nor the toast-window permission, only the guide is shown
            // and nothing starts.
            if (!canDrawOverlay() && !hasToastPermission) {
                WindowParamsFactory.showPermissionGuide(getContext());
                return;
            }
            // Reaching here means the overlay probe or the toast permission succeeded. Lacking the
            // toast permission still shows the guide while shouldShowGuide allows it.
            if (!hasToastPermission && WindowParamsFactory.shouldShowGuide()) {
                WindowParamsFactory.showPermissionGuide(getContext());
                return;
            }
        }
        // The button changes before the message is sent, so it shows the target state without
        // waiting for the service.
        updateStartButton(isRunning, true);
        if (isRunning) {
            EventTracker.getInstance().logEvent(EventIds.STOP_FUNNY);
            MessageCenter.getInstance().sendMessage(MessageIds.STOP_SERVICE);
        } else {
            EventTracker.getInstance().logEvent(EventIds.START_FUNNY);
            MessageCenter.getInstance().sendMessage(MessageIds.START_SERVICE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funny_button_start:
                toggleService();
                break;
            case R.id.funny_button_setting:
                EventTracker.getInstance().logEvent(EventIds.SETTINGS);
                MessageCenter.getInstance().sendMessage(MessageIds.PUSH_HOME_PAGE);
                break;
            case R.id.funny_button_rate_us:
                EventTracker.getInstance().logEvent(EventIds.RATE_US);
                new RateUsDialog(getContext()).show();
                break;
        }
    }

    /**
     * Re-runs loadAd so the banner type is worked out again from the current pro and permission
     * state.
     */
    public void refreshAds() {
        loadAd();
    }

    // Probes the overlay permission by briefly adding a tiny view to the window manager
    private boolean canDrawOverlay() {
        Context context = getContext();
        View view = new View(context);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        boolean hasPermission = false;
        try {
            WindowManager.LayoutParams params = WindowParamsFactory.createLayoutParams();
            params.width = 10;
            params.height = 10;
            windowManager.addView(view, params);
            // Set only if addView did not throw. The removal just after can itself throw and leave
            // the view attached.
            hasPermission = true;
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the removal inside the try failed, the view still has a parent and is removed again
        // here so it is not left on screen.
        if (view.getParent() != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasPermission;
    }
}
