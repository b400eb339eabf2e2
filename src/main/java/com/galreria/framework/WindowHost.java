package com.galreria.framework;

/**
 * What a window asks of the one that hosts it.
 */
public interface WindowHost {
    /**
     * The back key was released on the window.
     */
    boolean onKeyBack(KeyEventHandler handler);

    /**
     * The window asks to be closed.
     */
    void onWindowExit(KeyEventHandler handler);
}
