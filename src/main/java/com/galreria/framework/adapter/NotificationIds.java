package com.galreria.framework.adapter;

/**
 * Ids of the notifications posted through NotificationCenter.
 */
public class NotificationIds {
    public static final int PERMISSION_RETRY = 2001;
    public static final int DIALOG_STATE_CHANGED = 2002;
    public static final int PERMISSION_RESULT = 2003;
}
