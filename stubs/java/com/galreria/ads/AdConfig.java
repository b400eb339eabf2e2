/*
 * Stand-in for the ad service's ad configuration (the ad service is not rebuilt here).
 */
package com.galreria.ads;

public class AdConfig {
    public int adType;
    public int scene;
    public boolean showNow;
    public boolean closeable;
}
