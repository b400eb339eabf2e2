package com.galreria.framework;

/**
 * The answer to a runtime permission request, posted as NotificationIds.PERMISSION_RESULT.
 */
public class PermissionResult {
    public final int requestCode;
    public final int[] grantResults;

    public PermissionResult(int requestCode, int[] grantResults) {
        this.requestCode = requestCode;
        this.grantResults = grantResults;
    }
}
