package com.galreria.framework.adapter;

/**
 * Ids of the messages that controllers register for and windows send.
 */
public class MessageIds {
    public static final int EXIT_FUNNY = 1001;
    public static final int OPEN_APP_SETTINGS = 1002;
    public static final int SHOW_FUNNY_PAGE = 1003;
    public static final int OPEN_ACTIVITY = 1004;
    public static final int PRELOAD_ADS = 1005;
    public static final int PUSH_HOME_PAGE = 1006;
    public static final int START_SERVICE = 1007;
    public static final int STOP_SERVICE = 1008;
    public static final int OPEN_FLOAT_SETTINGS = 1009;
}
