/*
 * Reads the app's package name, version name and signing-certificate digest through the
 * PackageManager.
 */
package com.lp.appmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Facts about an installed app.
 */
public class AppUtils {

    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** The MD5 of the package's first signing certificate, as lower-case hex. */
    public static String getSign(Context context, String packageName) throws Exception {
        byte[] cert = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        // BigInteger(1, ...) reads the 16-byte digest as unsigned, and %032x pads leading zeros,
        // so a digest starting with byte 0x0a still yields 32 digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
    }
}
