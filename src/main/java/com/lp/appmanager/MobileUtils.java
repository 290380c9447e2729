/*
 * Reads device, SIM and network facts from Build, Settings, TelephonyManager, ConnectivityManager
 * and the network interfaces. Most getters turn null or a thrown exception into an empty string.
 * The exceptions are getSerial, which falls back to another value instead, and getProvidersName,
 * which has no catch; the network-type and screen helpers return what the platform reports
 * directly.
 */
package com.lp.appmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the phone. A value the device refuses to give comes back empty.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class MobileUtils {

    // When Build.getSerial throws an exception, such as for a missing permission, the older
    // Build.SERIAL field is returned instead.
    public static String getSerial() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return Build.SERIAL;
        }
    }

    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // A null from the telephony service and any exception both become empty strings.
    public static String getDeviceId(Context context) {
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return orEmpty(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProvidersName(Context context) {
        // Unlike the two getters above, exceptions here propagate, though a null operator name
        // still becomes empty.
        return orEmpty(telephony(context).getSimOperatorName());
    }

    private static InetAddress localAddress() throws Exception {
        // Walks the interfaces and their addresses in enumeration order and stops at the first
        // IPv4 address that is not loopback; returns null when none exists.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address;
                }
            }
        }
        return null;
    }

    /** The first non-loopback IPv4 address of the network interfaces. */
    public static String getLocalIpAddress() {
        try {
            InetAddress address = localAddress();
            return address == null ? "" : address.getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The hardware address of the interface that holds the local IP address. */
    public static String getLocalMacAddressFromIp() {
        try {
            // A missing address, interface or hardware address ends in an exception, which the
            // catch below turns into an empty string.
            byte[] mac = NetworkInterface.getByInetAddress(localAddress()).getHardwareAddress();
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                // Each byte prints as two lower-case hex digits with colons between them, so bytes
                // 0x02 and 0xAB give "02:ab"; negative bytes still print as two digits.
                text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The active connection as WIFI, 4G, 3G, 2G, or none. */
    public static String getNetworkTypeText(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other connected type, mobile or not, is named by its subtype: NR gives "5G", LTE
        // gives "4G", the five listed older types give "2G", and every other subtype, unknown ones
        // included, gives "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            default:
                return "3G";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // The default WebView user agent string for this device.
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    // True for the large and xlarge screen-size classes, found by masking screenLayout and
    // comparing it against LARGE.
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
