/*
 * Constant event names; EventTracker writes the string it is given to the log as is, so changing a
 * value changes what is logged.
 */
package com.galreria.framework.adapter;

/**
 * Names of the events logged through EventTracker.
 */
public class EventIds {
    public static final String START_FUNNY = "start_funny";
    public static final String STOP_FUNNY = "stop_funny";
    public static final String SETTINGS = "settings";
    public static final String SETTINGS_AD = "settings_ad";
    public static final String RATE_US = "rate_us";
    public static final String RATE_US_YES = "rate_us_yes";
    public static final String FUNNY_SUMMARY = "funny_summary";
}
