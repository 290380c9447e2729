// Stand-in for the APICloud engine's utilities that the modules call.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UZCoreUtil {
    static Context appContext;

    public static String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }

    /** "#RGB", "#RRGGBB" or "#AARRGGBB". */
    public static int parseColor(String color) {
        if (color.length() == 4) {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
