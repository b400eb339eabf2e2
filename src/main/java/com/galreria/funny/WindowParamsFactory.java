package com.galreria.funny;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.galreria.framework.MessageCenter;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.lizard.R;
import com.galreria.util.ResourceUtils;
import com.galreria.utils.SystemUtils;
import com.galreria.widget.dialog.BaseDialog;
import com.galreria.widget.dialog.DialogListener;
import com.galreria.widget.dialog.GenericDialog;

/**
 * The overlay window that shows the lizards over other apps, and the permission it needs.
 */
public class WindowParamsFactory {

    /**
     * A full-screen translucent overlay that takes neither focus nor touches.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    public static boolean isPermissionGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Vendor ROMs keep the overlay permission in their own settings, so their users get the guide.
     */
    public static boolean shouldShowGuide() {
        return RomUtils.isAnyRom();
    }

    public static void showPermissionGuide(Context context) {
        GenericDialog dialog = new GenericDialog(context);
        dialog.setDialogTitle(R.string.float_window_permission);
        dialog.setMessageText(R.string.float_window_guide);
        dialog.addButton(144470, R.string.yes);
        dialog.setDefaultButton(144470);
        dialog.setButtonListener(new DialogListener() {
            @Override
            public boolean onButtonClick(BaseDialog dialog, int which, Object data) {
                if (which == 144470) {
                    MessageCenter.getInstance().sendMessage(MessageIds.OPEN_FLOAT_SETTINGS);
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Opens the system screen where this app is allowed to draw over other apps.
     */
    public static void openPermissionSettings(Context context) {
        SystemUtils.openPackageSettings(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    public static String getSummary() {
        return ResourceUtils.getString(R.string.float_window_permission);
    }
}
