/*
 * Hosts the funny panel as a screen the user cannot leave with Back. onCreate sets up the app, the
 * ad manager and the app recommender, then opens the panel through FunnyController and starts ads.
 * Ads are told whether FunnyService is inactive, meaning its window is neither shown nor waiting
 * on a delay. The lifecycle methods pause, resume and tear down the same pieces, and key events go
 * to the controller's handler when there is one.
 */
package com.galreria.funny;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galreria.ads.AdManager;
import com.galreria.apprec.AppRecommender;
import com.galreria.framework.ActivityEx;
import com.galreria.framework.KeyEventHandler;

/**
 * Just show funny panel, as control panel.
 */
public class FunnyActivity extends ActivityEx {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init app
        new Bootstrap();
        // init ads
        AdManager.init(this, !FunnyService.isActive());
        // init apprec
        AppRecommender.init(this);
        FunnyController.getInstance().openPanel();
        AdManager.getInstance().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked for a null instance here, whereas onCreate starts the manager without a check.
        AdManager adManager = AdManager.getInstance();
        if (adManager != null) {
            adManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager adManager = AdManager.getInstance();
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The panel's dialog is dismissed before ads and the recommender are destroyed, and super
        // runs last.
        FunnyController.getInstance().dismissDialogNow();
        AdManager.destroy();
        AppRecommender.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // prevent user go back
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyEventHandler eventHandler = FunnyController.getInstance().getKeyEventHandler();
        // When the controller supplies a handler, that handler alone decides and the activity's
        // default dispatch is skipped.
        return eventHandler != null ? eventHandler.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }
}
