/*
 * Stand-in for the cross-promotion service's tap listener (the service is not rebuilt here).
 */
package com.galreria.apprec;

public interface AppRecListener {
    void onAppRecClick(AppRecItem item);
}
