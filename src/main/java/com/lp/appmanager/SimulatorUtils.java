/*
 * Guesses whether the app runs on an emulator by matching known substrings in the build
 * fingerprint, model, product and hardware names.
 */
package com.lp.appmanager;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a phone by its build properties.
 */
public class SimulatorUtils {

    public static boolean isSimulator(Context context) {
        // Any single match returns true, so a build needs none of the other markers.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("sdk_gphone")
                || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
