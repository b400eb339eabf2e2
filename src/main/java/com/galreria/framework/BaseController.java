package com.galreria.framework;

import android.content.Context;
import android.os.Message;

/**
 * Controls the windows of the activity that set up the current Environment, and handles the
 * messages and notifications it registers for.
 */
public class BaseController implements WindowHost {
    protected final Environment environment = Environment.getInstance();
    protected final Context context = environment.getActivity();
    protected final WindowStack windowManager = environment.windowStack;

    protected void registerMessage(int id) {
        environment.messageCenter.register(this, id);
    }

    public void handleMessage(Message msg) {
    }

    public Object handleMessageSync(Message msg) {
        return null;
    }

    public void onNotification(Notification notification) {
    }

    /**
     * Back on a pushed window closes it; back on the root window is left to subclasses.
     */
    @Override
    public boolean onKeyBack(KeyEventHandler handler) {
        if (getCurrentWindow() != windowManager.getRootWindow()) {
            onWindowExit(handler);
        }
        return true;
    }

    @Override
    public void onWindowExit(KeyEventHandler handler) {
        windowManager.popWindow();
    }

    public BaseWindow getCurrentWindow() {
        return windowManager.getTopWindow();
    }

    public KeyEventHandler getKeyEventHandler() {
        return getCurrentWindow();
    }
}
