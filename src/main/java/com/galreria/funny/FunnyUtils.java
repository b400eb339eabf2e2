/*
 * Static helpers used by the controller and the renderer for several jobs: checking the ad
 * manager's permissions, evaluating grant results, launching the activity, showing two
 * single-button dialogs and reading images from assets. Images load by one of two paths. One
 * passes the asset bytes through Decoder before building the bitmap, and the other streams the
 * asset straight into BitmapFactory. Launch and I/O exceptions are caught and printed, ending in a
 * null result or no action rather than being thrown.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galreria.ads.AdManager;
import com.galreria.funny.lizard.R;
import com.galreria.utils.Decoder;
import com.galreria.utils.SystemUtils;
import com.galreria.utils.io.StreamUtils;
import com.galreria.widget.dialog.BaseDialog;
import com.galreria.widget.dialog.DialogListener;
import com.galreria.widget.dialog.GenericDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FunnyUtils {

  /**
   * Returns true when the ad manager lists no permissions. Otherwise the whole set goes to
   * SystemUtils.hasPermissions in one call.
   */
  public static boolean hasAllPermissions(Context context) {
    ArrayList<String> permissions = AdManager.getInstance().getPermissions();
    boolean hasPermission = true;
    if (!permissions.isEmpty()) {
      String[] array = new String[permissions.size()];
      hasPermission = SystemUtils.hasPermissions(context, permissions.toArray(array));
    }
    return hasPermission;
  }

  /**
   * Stops at the first denied entry. An empty array counts as all granted, and any value other
   * than PERMISSION_DENIED counts as granted.
   */
  public static boolean allGranted(int[] grantResults) {
    boolean granted = true;
    for (int grant : grantResults) {
      if (grant == PackageManager.PERMISSION_DENIED) {
        granted = false;
        break;
      }
    }
    return granted;
  }

  public static void openFunnyActivity(Context context) {
    Intent intent = new Intent();
    // NEW_TASK is needed when context is not an Activity. Launch failures are printed, not thrown.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClass(context, FunnyActivity.class);
    intent.putExtra("launch_info", "launch_from_internal");
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showTipsDialog(final Context context) {
    GenericDialog dialog = new GenericDialog(context);
    dialog.setDialogTitle(R.string.show_tips);
    // The Oppo check picks its own text, and every other caller gets the vivo text. The controller
    // calls this only on those two ROMs.
    dialog.setMessageText(RomUtils.isOppo() ? R.string.show_tips_for_oppo : R.string.show_tips_for_vivo);
    // The same id adds the button, makes it the default and is matched in the click listener.
    dialog.addButton(144470, R.string.yes);

    dialog.setDefaultButton(144470);
    dialog.setButtonListener(new DialogListener() {
      @Override
      public boolean onButtonClick(BaseDialog dialog, int which, Object data) {
        if (which == 144470) {
          // go to the settings to show float windows.
          if (RomUtils.isVivo()) {
            WindowParamsFactory.openPermissionSettings(context);
          }
        }
        return false;
      }
    });
    dialog.show();
  }

  public static void showPermissionDeniedDialog(final Context context) {
    GenericDialog dialog = new GenericDialog(context);
    dialog.setDialogTitle(R.string.permission_denied_dialog);
    dialog.setMessageText(R.string.permission_denied_dialog_msg);
    dialog.addButton(144470, R.string.yes);

    dialog.setDefaultButton(144470);
    dialog.setButtonListener(new DialogListener() {
      @Override
      public boolean onButtonClick(BaseDialog dialog, int which, Object data) {
        if (which == 144470) {
          // go to the settings to grant permissions.
          SystemUtils.openAppSettings(context);
        }
        return false;
      }
    });
    dialog.show();
  }

  /**
   * With storage true the asset goes through readAssetBytes, so it must hold Decoder-encoded data.
   * With false the raw asset is decoded. A missing or undecodable asset gives null either way.
   */
  public static Bitmap loadBitmap(Context context, String name, boolean storage) {
    Bitmap bitmap = null;
    if (storage) {
      byte[] data = readAssetBytes(context, name);
      if (data != null) {
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      }
    } else {
      InputStream is = null;
      try {
        is = context.getAssets().open(name);
        bitmap = BitmapFactory.decodeStream(is);
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        StreamUtils.closeQuietly(is);
      }
    }
    return bitmap;
  }

  public static byte[] readAssetBytes(Context context, String name) {
    byte[] buffer = null;
    InputStream is = null;
    try {
      is = context.getAssets().open(name);
      // Reads the whole stream, then passes it through Decoder.decode with Decoder.KEY. On
      // IOException the result is null, and the finally block still closes the stream.
      buffer = Decoder.decode(StreamUtils.readBytes(is), Decoder.KEY);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      StreamUtils.closeQuietly(is);
    }
    return buffer;
  }
}
