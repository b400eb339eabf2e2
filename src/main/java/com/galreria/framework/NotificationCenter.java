/*
 * Keeps a list of observers per notification id and calls each one's onNotification synchronously,
 * in registration order, when post runs; a controller registered twice for an id is called twice.
 */
package com.galreria.framework;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Hands each posted notification to the controllers registered for its id, at once.
 */
public class NotificationCenter {
    private final SparseArray<ArrayList<BaseController>> observers = new SparseArray<>();

    public static NotificationCenter getInstance() {
        return Environment.getInstance().notificationCenter;
    }

    public void register(BaseController observer, int id) {
        ArrayList<BaseController> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        list.add(observer);
    }

    public void post(int id, Object data) {
        ArrayList<BaseController> list = observers.get(id);
        if (list != null) {
            Notification notification = new Notification(id, data);
            // Iterating over a copy lets an observer register others during its callback without a
            // ConcurrentModificationException.
            for (BaseController observer : new ArrayList<>(list)) {
                observer.onNotification(notification);
            }
        }
    }
}
