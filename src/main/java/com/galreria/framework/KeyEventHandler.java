package com.galreria.framework;

import android.view.KeyEvent;

/**
 * Receives the key events of the activity.
 */
public interface KeyEventHandler {
    boolean dispatchKeyEvent(KeyEvent event);
}
