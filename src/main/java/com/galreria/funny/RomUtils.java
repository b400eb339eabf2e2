/*
 * Identifies the device's ROM family once and caches the result in static flags. detectRom checks
 * the families in a fixed order and stops at the first match, so at most one flag is ever true.
 * Some checks read a system property through the getprop command; most also match substrings of
 * the lowercased build manufacturer, model or fingerprint. Each public query calls detectRom
 * first, so callers need no setup. getRomName maps the flags to a label, and isAnyRom reports
 * whether any flag except isSmartisan is set.
 */
package com.galreria.funny;

import android.os.Build;
import android.util.Log;

import com.galreria.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    private static boolean isMiui = false;
    private static boolean isEmui = false;
    private static boolean isVivo = false;
    private static boolean isOppo = false;
    private static boolean isFlyme = false;
    private static boolean isSmartisan = false;
    private static boolean isLetv = false;
    private static boolean isLenovo = false;
    private static boolean is360 = false;
    private static boolean isCoolpad = false;
    private static boolean isZte = false;
    /**
     * Set before the checks run, so a detection that matches nothing is still never repeated.
     */
    private static boolean detected = false;

    // Reads a system property through the getprop command; null on failure
    private static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            // Starts a new process on every call and reads only the first line of its output. An
            // IOException yields null.
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            line = null;
            Log.w("RomUtils", "Unable to read sysprop " + name, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.w("RomUtils", "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }

    public static void detectRom() {
        if (!detected) {
            detected = true;

            // Null build fields become empty strings so the contains checks below cannot throw.
            // Lowercasing lets an upper-case manufacturer string match the lower-case substrings.
            final String manufacturer = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase();
            Log.i("pref", "manufacturer = " + manufacturer);
            final String model = (Build.MODEL == null ? "" : Build.MODEL).toLowerCase();
            final String finger = (Build.FINGERPRINT == null ? "" : Build.FINGERPRINT).toLowerCase();

            // Order matters: a device that would pass several checks gets only the flag of the
            // first one, because each match returns at once.
            isEmui = StringUtils.isNotEmpty(getProp("ro.build.version.emui")) || manufacturer.contains("huawei");
            if (isEmui) {
                Log.i("RomUtils", "sIsEMUI : " + isEmui);
                return;
            }

            isOppo = StringUtils.isNotEmpty(getProp("ro.build.version.opporom")) || manufacturer.contains("oppo");
            if (isOppo) {
                Log.i("RomUtils", "sIsOPPO : " + isOppo);
                return;
            }

            isVivo = StringUtils.isNotEmpty(getProp("ro.vivo.os.version")) || manufacturer.contains("vivo");
            if (isVivo) {
                Log.i("RomUtils", "sIsVIVO : " + isVivo);
                return;
            }

            isMiui = StringUtils.isNotEmpty(getProp("ro.miui.ui.version.name")) || manufacturer.contains("xiaomi");
            if (isMiui) {
                Log.i("RomUtils", "sIsMIUI : " + isMiui);
                return;
            }

            String displayId = getProp("ro.build.display.id");
            // The display id is upper-cased, unlike the build fields, because it is compared with
            // an upper-case substring.
            isFlyme = (StringUtils.isNotEmpty(displayId) && displayId.toUpperCase().contains("FLYME")) || manufacturer.contains("meizu");
            if (isFlyme) {
                Log.i("RomUtils", "sIsFlyMe : " + isFlyme);
                return;
            }

            // No system property is read here; only the manufacturer string decides.
            is360 = manufacturer.contains("qiku") || manufacturer.contains("360");
            if (is360) {
                Log.i("RomUtils", "sIs360 : " + is360);
                return;
            }

            // Two substring tests, each on both manufacturer and fingerprint, set the single isZte
            // flag.
            boolean isNubia = manufacturer.contains("nubia") || finger.contains("nubia");
            boolean isZteDevice = manufacturer.contains("zte") || finger.contains("zte");
            isZte = isNubia || isZteDevice;
            if (isZte) {
                Log.i("RomUtils", "sIsZTE : " + isZte);
                return;
            }

            isLenovo = StringUtils.isNotEmpty(getProp("ro.lenovo.lvp.version")) || manufacturer.contains("lenovo");
            if (isLenovo) {
                Log.i("RomUtils", "sIsLenovo : " + isLenovo);
                return;
            }

            // This is the one check that also reads the model string.
            isCoolpad = manufacturer.contains("coolpad") || model.contains("coolpad") || finger.contains("coolpad");
            if (isCoolpad) {
                Log.i("RomUtils", "sIsCoolpad : " + isCoolpad);
                return;
            }

            isSmartisan = StringUtils.isNotEmpty(getProp("ro.smartisan.version")) || manufacturer.contains("smartisan");
            if (isSmartisan) {
                Log.i("RomUtils", "sIsSmartisan : " + isSmartisan);
                return;
            }

            isLetv = StringUtils.isNotEmpty(getProp("ro.letv.eui")) || manufacturer.contains("letv");
            if (isLetv) {
                Log.i("RomUtils", "sIsLetv : " + isLetv);
                return;
            }
        }
    }

    public static boolean isMiui() {
        detectRom();
        return isMiui;
    }

    public static boolean isEmui() {
        detectRom();
        return isEmui;
    }

    public static boolean isVivo() {
        detectRom();
        return isVivo;
    }

    public static boolean isOppo() {
        detectRom();
        return isOppo;
    }

    public static boolean isFlyme() {
        detectRom();
        return isFlyme;
    }

    public static boolean isSmartisan() {
        detectRom();
        return isSmartisan;
    }

    public static boolean is360() {
        detectRom();
        return is360;
    }

    public static boolean isLetv() {
        detectRom();
        return isLetv;
    }

    public static boolean isLenovo() {
        detectRom();
        return isLenovo;
    }

    public static boolean isCoolpad() {
        detectRom();
        return isCoolpad;
    }

    public static boolean isZte() {
        detectRom();
        return isZte;
    }

    /**
     * Its order differs from detectRom's, but since at most one flag is set the label is the same.
     * With no match it returns UNKNOWN.
     */
    public static String getRomName() {
        if (isMiui()) {
            return "MIUI";
        }
        if (isEmui()) {
            return "EMUI";
        }
        if (isVivo()) {
            return "VIVO";
        }
        if (isOppo()) {
            return "OPPO";
        }
        if (isFlyme()) {
            return "FLYME";
        }
        if (isSmartisan()) {
            return "SMARTISAN";
        }
        if (is360()) {
            return "QIKU";
        }
        if (isLetv()) {
            return "LETV";
        }
        if (isLenovo()) {
            return "LENOVO";
        }
        if (isZte()) {
            return "ZTE";
        }
        if (isCoolpad()) {
            return "COOLPAD";
        }
        return "UNKNOWN";
    }

    /**
     * Leaves out isSmartisan, so a device detected only by that check returns false here while
     * getRomName returns SMARTISAN.
     */
    public static boolean isAnyRom() {
        return isMiui() || isEmui() || isFlyme() || is360() || isOppo() || isVivo() || isLetv() || isZte() || isLenovo() || isCoolpad();
    }
}
