/*
 * Stand-in for the remote ad switch, which is not rebuilt here: ads are switched on.
 */
package com.galreria.config;

public class AdSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
