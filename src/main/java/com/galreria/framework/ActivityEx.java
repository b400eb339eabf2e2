package com.galreria.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.galreria.framework.adapter.NotificationIds;
import com.galreria.util.DisplayInfo;
import com.galreria.util.ResourceUtils;

/**
 * Base activity of the framework: sets up the resources, the display size, the event tracker and
 * a new Environment whose windows fill the activity.
 */
public class ActivityEx extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtils.init(this);
        DisplayInfo.init(this);
        EventTracker.init(this);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        Environment.setup(this, new WindowStack(container));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NotificationCenter.getInstance().post(NotificationIds.PERMISSION_RESULT,
                new PermissionResult(requestCode, grantResults));
    }
}
