/*
 * Routes integer message ids to one controller each. sendMessage posts an empty message to a
 * main-looper Handler, which looks up the receiver only when the message runs. sendMessageSync
 * looks it up and calls it on the caller's thread, returning its result. Registering a second
 * controller for an id replaces the first, and an id with no receiver is dropped or gives null.
 */
package com.galreria.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Sends messages to the controller registered for their id: later on the main thread through
 * handleMessage, or at once through handleMessageSync.
 */
public class MessageCenter {
    private final SparseArray<BaseController> receivers = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseController receiver = receivers.get(msg.what);
            if (receiver != null) {
                receiver.handleMessage(msg);
            }
        }
    };

    public static MessageCenter getInstance() {
        return Environment.getInstance().messageCenter;
    }

    void register(BaseController receiver, int id) {
        receivers.put(id, receiver);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public Object sendMessageSync(int what) {
        BaseController receiver = receivers.get(what);
        return receiver != null ? receiver.handleMessageSync(Message.obtain(handler, what)) : null;
    }
}
