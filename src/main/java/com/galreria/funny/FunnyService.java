/*
 * Shows a FunnyView as an overlay window and keeps a foreground notification while it runs. A
 * start with no action adds the window, either at once or after the configured delay through a
 * Handler message, and posts the notification. Tapping the notification sends ACTION_CLOSE back to
 * the service, which then opens the funny activity. ActionReceiver receives broadcasts for delay,
 * count, color and notification changes. The static windowShown and delayPending flags are shared
 * with other classes through isActive and resetState; onDestroy unregisters the receiver and
 * removes the window and the notification.
 */
package com.galreria.funny;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.galreria.funny.lizard.R;
import com.galreria.util.StringUtils;

/**
 * Funny Service
 */
public class FunnyService extends Service {
    private static final String TAG = "FunnyService";
    private static final String ACTION_NOTIFICATION = "com.mangd.funny.NOTIFICATION";
    private static final String ACTION_CLOSE = "com.mangd.funny.STOPSERVICE";
    private static final String ACTION_NUM = "com.mangd.funny.NUMCHANGED";
    private static final String ACTION_COLOR = "com.mangd.funny.COLORCHANGED";
    private static final String ACTION_DELAY = "com.mangd.funny.DELAYCHANGED";
    private static final int NOTIFICATION_ID = 1000;
    private FunnyView funnyView;
    /**
     * Static so that isActive can read it without a service instance; set after the view is added
     * and cleared on failure or hide.
     */
    private static boolean windowShown = false;
    /**
     * True while a delayed show is scheduled; a delay of 1, hideFunnyWindow and resetState clear
     * it.
     */
    private static boolean delayPending = false;
    private WindowManager.LayoutParams windowParams;
    private ActionReceiver receiver;
    private Handler handler;
    private static final int DELAY_MSG = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the thread that runs onCreate, so the delayed show runs on that thread's
        // looper. DELAY_MSG calls showFunnyWindow with now=true, which skips the delay check.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DELAY_MSG) {
                    showFunnyWindow(true);
                }
            }
        };
        windowParams = WindowParamsFactory.createLayoutParams();
        registerActions();
    }

    private void registerActions() {
        // Reuses an existing receiver; unregisterActions sets the field back to null.
        if (receiver == null) {
            receiver = new ActionReceiver();
        }
        try {
            IntentFilter filter = new IntentFilter();
            // ACTION_CLOSE is not in the filter; it reaches the service only as a start command
            // from the notification.
            filter.addAction(ACTION_DELAY);
            filter.addAction(ACTION_NUM);
            filter.addAction(ACTION_COLOR);
            filter.addAction(ACTION_NOTIFICATION);
            getApplicationContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterActions() {
        if (receiver != null) {
            try {
                getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        Log.i(TAG, "onStartCommand action:" + action);
        // A start with no action shows the window and the notification, ACTION_CLOSE opens the
        // activity, and any other action is ignored. START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        if (StringUtils.isEmpty(action)) {
            showFunnyWindow(false);
            showForegroundNotification();
        } else if (ACTION_CLOSE.equals(action)) {
            FunnyUtils.openFunnyActivity(getApplicationContext());
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        unregisterActions();
        removeForeground();
        super.onDestroy();
    }

    private void removeForeground() {
        hideFunnyWindow();
        try {
            // stopForeground(true) removes the notification along with the foreground state, and
            // the cancel also clears the copy posted with notify.
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFunnyWindow(boolean now) {
        Log.i(TAG, "showFunnyWindow");
        // Does nothing when the view is already attached, so repeated start commands do not add it
        // twice.
        if (funnyView == null || funnyView.getParent() == null) {
            if (funnyView == null) {
                funnyView = new FunnyView(getApplicationContext());
            }
            if (!now) {
                int delay = DelayPreference.getDelay(getApplicationContext());
                // A stored delay of 1 means show at once; any other value is seconds to wait, so 5
                // schedules the show 5000 ms later.
                if (delay == 1) {
                    delayPending = false;
                } else { // delay to show
                    delayPending = true;
                    // A second start while a show is already scheduled keeps the original timer
                    // and shows no second toast.
                    if (!handler.hasMessages(DELAY_MSG)) {
                        handler.sendEmptyMessageDelayed(DELAY_MSG, delay * 1000);
                        Toast.makeText(getApplicationContext(), R.string.funny_show_delay_toast, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }
            // Drops any scheduled show, since the window is being added now.
            handler.removeMessages(DELAY_MSG);
            try {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.addView(funnyView, windowParams);
                windowShown = true;
            } catch (Exception e) {
                e.printStackTrace();
                windowShown = false;
                // If the overlay cannot be added, the service stops itself, and its onDestroy then
                // removes the receiver and the notification.
                stopSelf();
            }
        }
    }

    private void hideFunnyWindow() {
        Log.i(TAG, "hideFunnyWindow");
        windowShown = false;
        delayPending = false;
        handler.removeMessages(DELAY_MSG);
        if (funnyView != null && funnyView.getParent() != null) {
            try {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.removeView(funnyView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the reference means the next show builds a new FunnyView.
            funnyView = null;
        }
    }

    public static boolean isActive() {
        // True from the moment a delayed show is scheduled, not only while the window is visible.
        return (windowShown || delayPending);
    }

    /**
     * clear service states: window shown and delay pending
     */
    public static void resetState() {
        windowShown = false;
        delayPending = false;
    }

    private void showForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.funny_notification));
        builder.setAutoCancel(true);
        builder.setDefaults(16);
        builder.setOngoing(true);
        // add intent args
        Intent intent = new Intent(this, FunnyService.class);
        // The notification's tap intent starts this service again with ACTION_CLOSE, which
        // onStartCommand handles.
        intent.setAction(ACTION_CLOSE);
        builder.setContentIntent(PendingIntent.getService(this, 0, intent, 0));
        Notification notification = builder.build();
        try {
            startForeground(NOTIFICATION_ID, notification);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handle funny num config value changed
     */
    private void onNumChanged() {
        if (funnyView != null) {
            funnyView.refresh();
        }
    }

    /**
     * handle funny delay config value changed
     */
    private void onDelayChanged() {
        // Only a show that is still waiting is rescheduled, and the new delay counts from this
        // broadcast: a value of 10 gives 10000 ms from now. A value of 1 becomes 0, so the show
        // runs on the next pass of the loop.
        if (handler.hasMessages(DELAY_MSG)) {
            handler.removeMessages(DELAY_MSG);
            int delay = DelayPreference.getDelay(getApplicationContext());
            if (delay == 1) {
                delay = 0;
            }
            handler.sendEmptyMessageDelayed(DELAY_MSG, delay * 1000);
        }
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions are compared ignoring case; ACTION_NOTIFICATION is registered but not
            // handled here.
            if (ACTION_NUM.equalsIgnoreCase(action)) {
                onNumChanged();
            } else if (ACTION_COLOR.equalsIgnoreCase(action)) {
                // color changes are not handled by the service
            } else if (ACTION_DELAY.equalsIgnoreCase(action)) {
                onDelayChanged();
            }
        }
    }
}
