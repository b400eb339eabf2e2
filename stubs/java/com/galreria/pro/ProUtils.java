/*
 * Stand-in for billing, which is not rebuilt here: the user has not paid. Only a test's own call
 * to setProForTest changes that.
 */
package com.galreria.pro;

public class ProUtils {
    private static boolean pro = false;

    public static boolean isPro() {
        return pro;
    }

    public static void setProForTest(boolean isPro) {
        pro = isPro;
    }
}
