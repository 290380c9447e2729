package com.lp.appmanager;

import android.os.Build;

import java.io.File;

/**
 * Tells a rooted phone by an su binary in the usual folders or a build signed with test-keys.
 */
public class RootCheckUtils {
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    public static boolean isRoot() {
        // Build.TAGS can be null, so it is checked before contains is called.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String folder : SU_FOLDERS) {
            // Only existence is tested. The su file is never run, and the first folder that has
            // one decides.
            if (new File(folder + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
