/*
 * Stand-in for the cross-promotion service's list types (the service is not rebuilt here).
 */
package com.galreria.apprec;

public enum AppRecType {
    AppsHot
}
