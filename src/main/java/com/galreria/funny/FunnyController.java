/*
 * Routes app messages and notifications into window, service, dialog, ad and permission actions.
 * The constructor subscribes to three notification ids and nine message ids and stores itself in
 * the static instance, so getInstance returns the controller built most recently. Synchronous
 * messages show the main window or shut everything down. Asynchronous ones open settings screens,
 * push the settings window, start or stop the background service and preload ads. Starting the
 * service requests the ad manager's permissions unless the tips dialog is shown instead, and a
 * PERMISSION_RESULT notification then either refreshes the main window's ads or shows a denied
 * dialog.
 */
package com.galreria.funny;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Message;

import com.galreria.ads.AdConfig;
import com.galreria.ads.AdManager;
import com.galreria.config.AdSwitch;
import com.galreria.framework.BaseController;
import com.galreria.framework.KeyEventHandler;
import com.galreria.framework.Notification;
import com.galreria.framework.NotificationCenter;
import com.galreria.framework.PermissionResult;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.framework.adapter.NotificationIds;
import com.galreria.framework.adapter.RequestCodes;
import com.galreria.utils.HomeLauncher;
import com.galreria.utils.SystemUtils;

import java.util.ArrayList;

/**
 * 界面控制类
 */
public class FunnyController extends BaseController {
  /**
   * Set by each constructor call, so it stays null until a controller has been constructed.
   */
  private static FunnyController instance;
  /**
   * Built on the first SHOW_FUNNY_PAGE and reused for every later one.
   */
  private MainWindow funnyPage;
  /**
   * Field initializers run after the superclass constructor, so this uses the context the base
   * class has set by then.
   */
  private HomeLauncher launcher = new HomeLauncher(context);

  /**
   * Cached rate-us dialog. dismissDialog sets it back to null, so the next maybeShowDialog builds
   * a fresh one.
   */
  private RateUsDialog dialog;

  public FunnyController() {
    NotificationCenter.getInstance().register(this, NotificationIds.PERMISSION_RETRY);
    NotificationCenter.getInstance().register(this, NotificationIds.DIALOG_STATE_CHANGED);
    NotificationCenter.getInstance().register(this, NotificationIds.PERMISSION_RESULT);
    registerMessage(MessageIds.EXIT_FUNNY);
    registerMessage(MessageIds.OPEN_APP_SETTINGS);
    registerMessage(MessageIds.SHOW_FUNNY_PAGE);
    registerMessage(MessageIds.OPEN_ACTIVITY);
    registerMessage(MessageIds.PRELOAD_ADS);
    registerMessage(MessageIds.PUSH_HOME_PAGE);
    registerMessage(MessageIds.START_SERVICE);
    registerMessage(MessageIds.STOP_SERVICE);
    registerMessage(MessageIds.OPEN_FLOAT_SETTINGS);
    instance = this;
  }

  static FunnyController getInstance() {
    return instance;
  }

  public void openPanel() {
    new FunnyPanel().open();
  }

  public void dismissDialogNow() {
    dismissDialog();
  }

  @Override
  public void onWindowExit(KeyEventHandler handler) {
    // Exiting while MainWindow is on top finishes the whole activity instead of letting the base
    // class pop a window.
    if (windowManager.getTopWindow() instanceof MainWindow) {
      environment.getActivity().finish();
    } else {
      super.onWindowExit(handler);
    }
  }

  @Override
  public boolean onKeyBack(KeyEventHandler handler) {
    // Only the root window can trigger leaving the app. In every case the base class still handles
    // the key, and its result is returned.
    if (getCurrentWindow() == windowManager.getRootWindow()) {
      if (FunnyService.isActive()) {
        launcher.launchHome();
      } else if (!maybeShowDialog()) {
        launcher.launchHome();
      }
    }
    return super.onKeyBack(handler);
  }

  @Override
  public Object handleMessageSync(Message msg) {
    // EXIT_FUNNY closes the rate dialog and stops the service without the closing ad before going
    // home. The base class still sees every message.
    if (msg.what == MessageIds.SHOW_FUNNY_PAGE) {
      showFunnyPage();
    } else if (msg.what == MessageIds.EXIT_FUNNY) {
      dismissDialog();
      stopFunnyService(false);
      launcher.launchHome();
    }
    return super.handleMessageSync(msg);
  }

  private void showFunnyPage() {
    if (funnyPage == null) {
      funnyPage = new MainWindow(context, this);
    }
    windowManager.showWindow(funnyPage);
  }

  private void pushHomePage() {
    // Skips the push when the settings window is already current, so repeated PUSH_HOME_PAGE
    // messages don't stack copies.
    if (!(getCurrentWindow() instanceof SettingsWindow)) {
      SettingsWindow page = new SettingsWindow(context, this);
      windowManager.pushWindow(page, true);
    }
  }

  private void startFunnyService() {
    boolean needTips = false;
    // The tips show once, since the flag is cleared right after, and only on the two ROMs checked
    // here. On that call permissions are not requested, but the service is started either way.
    if (DelayPreference.needShowTips(context) && (RomUtils.isVivo() || RomUtils.isOppo())) {
      // show tips
      FunnyUtils.showTipsDialog(context);
      DelayPreference.setNeedShowTips(context, false);
      needTips = true;
    }
    if (!needTips) {
      // request permissions
      requestPermissions();
    }
    try {
      Intent intent = new Intent();
      intent.setClassName(context.getPackageName(), FunnyService.class.getName());
      context.startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void stopFunnyService(boolean hideFloat) {
    // Only an explicit stop of a running service resets its state and shows a closeable ad for
    // scene 3 before stopping it.
    if (hideFloat && FunnyService.isActive()) {
      FunnyService.resetState();

      AdConfig adConfig = new AdConfig();
      adConfig.adType = 1;
      // The type starts at 1 and becomes 3 when AdSwitch is off. It falls back to 1 whenever a
      // permission is missing or the ad manager is disabled. For example, switch off with all
      // permissions and the manager enabled gives 3, and switch off with one permission missing
      // gives 1.
      if (!AdSwitch.isEnabled()) {
        adConfig.adType = 3;
      }
      if (!FunnyUtils.hasAllPermissions(context) || !AdManager.getInstance().isEnabled()) {
        adConfig.adType = 1;
      }
      adConfig.scene = 3;
      adConfig.showNow = true;
      adConfig.closeable = true;
      AdManager.getInstance().show(adConfig);
    }


    try {
      Intent intent = new Intent();
      intent.setClassName(context.getPackageName(), FunnyService.class.getName());
      // The service is named by class within this package, the same way as in startFunnyService.
      // Failures are only printed.
      context.stopService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void handleMessage(Message msg) {
    // OPEN_ACTIVITY is registered but takes no action here.
    if (msg.what == MessageIds.OPEN_ACTIVITY) {
      // nothing to do
    } else if (msg.what == MessageIds.OPEN_APP_SETTINGS) {
      SystemUtils.openAppSettings(context);
    } else if (msg.what == MessageIds.PUSH_HOME_PAGE) {
      pushHomePage();
    } else if (msg.what == MessageIds.START_SERVICE) {
      startFunnyService();
    } else if (msg.what == MessageIds.STOP_SERVICE) {
      stopFunnyService(true);
    } else if (msg.what == MessageIds.PRELOAD_ADS) {
      AdManager.getInstance().preload();
    } else if (msg.what == MessageIds.OPEN_FLOAT_SETTINGS) {
      WindowParamsFactory.openPermissionSettings(context);
    }
  }

  private boolean maybeShowDialog() {
    boolean show = false;
    long currentTime = System.currentTimeMillis();
    long lastTime = DelayPreference.getLastDialogTime(context);
    // A stored time of 0 or less means never shown. The wall clock goes on across reboots, and abs
    // keeps a stored time larger than the current one (a clock set back) from giving a negative gap.
    if (lastTime <= 0 || Math.abs(currentTime - lastTime) >= AlarmManager.INTERVAL_HALF_DAY) {
      if (dialog == null) {
        dialog = new RateUsDialog(context);
      }
      // The time is stored before showing, so a back key within the next half day goes straight
      // home. For example, a dialog last shown 13 h ago passes the 12 h interval, and one shown 11
      // h ago does not.
      DelayPreference.setLastDialogTime(context, System.currentTimeMillis());
      dialog.show();
      show = true;
    }
    return show;
  }

  private void dismissDialog() {
    // Works when there is no dialog or it is already hidden, and it always clears the reference.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  private void requestPermissions() {
    if (AdManager.getInstance().isEnabled()) {
      ArrayList<String> permissions = AdManager.getInstance().getPermissions();
      // Nothing is requested when the ad manager is disabled or lists no permissions. The cast
      // requires context to be an Activity.
      if (!permissions.isEmpty()) {
        String[] array = new String[permissions.size()];
        SystemUtils.requestPermissions((Activity) context, RequestCodes.PERMISSION, permissions.toArray(array));
      }
    }
  }

  private void retryPermissions() {
    requestPermissions();
  }

  private void updateDialog(boolean animating) {
    if (dialog != null) {
      dialog.setAnimating(animating);
    }
  }

  private void handlePermissionResult(PermissionResult result) {
    // Results with other request codes are ignored. Any denied entry shows the denied dialog. An
    // all-granted result, including an empty array, refreshes the main window's ads and informs
    // the ad manager.
    if (result != null && result.requestCode == RequestCodes.PERMISSION) {
      boolean allGranted = FunnyUtils.allGranted(result.grantResults);
      if (!allGranted) {
        FunnyUtils.showPermissionDeniedDialog(context);
      } else {
        funnyPage.refreshAds();
        AdManager.getInstance().onPermissionsGranted();
      }
    }
  }

  @Override
  public void onNotification(Notification notification) {
    // Base handling runs first. The cast of data depends on the id: a Boolean for the dialog state
    // and a PermissionResult for results.
    super.onNotification(notification);
    if (notification.id == NotificationIds.PERMISSION_RETRY) {
      retryPermissions();
    } else if (notification.id == NotificationIds.DIALOG_STATE_CHANGED) {
      updateDialog((Boolean) notification.data);
    } else if (notification.id == NotificationIds.PERMISSION_RESULT) {
      handlePermissionResult((PermissionResult) notification.data);
    }
  }

}
