package com.galreria.framework;

/**
 * A notification posted through NotificationCenter: its id and the data that goes with it.
 */
public class Notification {
    public final int id;
    public final Object data;

    public Notification(int id, Object data) {
        this.id = id;
        this.data = data;
    }
}
