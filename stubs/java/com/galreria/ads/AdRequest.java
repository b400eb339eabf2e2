/*
 * Stand-in for the ad service's ad request (the ad service is not rebuilt here).
 */
package com.galreria.ads;

public class AdRequest {
    public int type;
    public int style;
    public boolean forceRefresh;
    public boolean showImmediately;
}
