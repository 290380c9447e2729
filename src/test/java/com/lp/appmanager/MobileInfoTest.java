/*
 * Exercises the MobileInfo module under Robolectric through ModuleHost. Each test starts the
 * module on an EntranceActivity page and shapes the fake device with Build shadows, secure
 * settings or packages added to the shadow package manager. It then calls one script method and
 * reads the JSON of the newest success callback, so results come from what the module reports
 * through its callback.
 */
package com.lp.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import com.uzmap.pkg.ModuleHost;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileInfoTest {
    /**
     * Building a host clears ModuleHost.lines, the static list that call() reads from, so each
     * test instance starts with no earlier callbacks.
     */
    private final ModuleHost host = new ModuleHost();
    private UZModule module;

    @Before
    public void setUp() throws Exception {
        module = host.start(MobileInfo.class.getName());
    }

    private JSONObject call(String method, JSONObject params) throws Exception {
        // last("success") searches the whole list from the end, so a method that reports no
        // success hands back an earlier call's result, or null if there was none.
        ModuleHost.call(module, method, params);
        return ModuleHost.last("success");
    }

    private void install(String packageName, int flags, byte[] cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = packageName + " app";
        // Left null, the package gets no signatures array at all.
        if (cert != null) {
            info.signatures = new Signature[]{new Signature(cert)};
        }
        shadowOf(module.context().getPackageManager()).installPackage(info);
    }

    @Test
    public void getmobileinfoAnswersFromTheDevice() throws Exception {
        Settings.Secure.putString(module.context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JSONObject ret = call("getmobileinfo", null);
        assertEquals("a1b2c3", ret.getString("androidId"));
        assertEquals(Build.VERSION.RELEASE, ret.getString("systemVersion"));
        assertEquals(module.context().getResources().getDisplayMetrics().widthPixels, ret.getInt("widht"));
        // The callback must hold exactly 14 keys, so adding or dropping any field fails here.
        assertEquals(14, ret.length());
    }

    @Test
    public void isEmulatorFollowsTheBuild() throws Exception {
        ShadowBuild.setFingerprint("google/walleye/walleye:8.1.0/OPM1/1:user/release-keys");
        ShadowBuild.setHardware("walleye");
        ShadowBuild.setProduct("walleye");
        ShadowBuild.setModel("Pixel 2");
        assertEquals(0, call("isEmulator", null).getInt("isEmulator"));
        // Only the hardware changes between the two calls, so the ranchu value alone must turn the
        // answer to 1.
        ShadowBuild.setHardware("ranchu");
        assertEquals(1, call("isEmulator", null).getInt("isEmulator"));
    }

    @Test
    public void isRootFollowsTheBuildTags() throws Exception {
        ShadowBuild.setTags("release-keys");
        assertEquals(0, call("isRoot", null).getInt("isRoot"));
        ShadowBuild.setTags("test-keys");
        assertEquals(1, call("isRoot", null).getInt("isRoot"));
    }

    @Test
    public void getappinfoDescribesThisApp() throws Exception {
        JSONObject ret = call("getappinfo", null);
        assertEquals("com.welsavel.zdl", ret.getString("appPackageName"));
        assertEquals("1.0", ret.getString("appVersion"));
    }

    @Test
    public void getappsignIsTheMd5OfTheSignature() throws Exception {
        byte[] cert = {1, 2, 3, 4, 5};
        install("com.example.signed", 0, cert);
        // BigInteger(1, ...) reads the digest as positive, and %032x pads to 32 hex digits. A
        // digest that starts with byte 0x0a therefore prints as "0a..." and not "a...".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
        assertEquals(md5, call("getappsign", new JSONObject().put("packageName", "com.example.signed")).getString("appSign"));

        // This passes only if the empty-name call itself reports success without appSign.
        // Otherwise call() would return the earlier line that has it.
        assertFalse(call("getappsign", new JSONObject().put("packageName", "")).has("appSign"));
        assertEquals("传递的包名不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getapplistListsUserAppsOnly() throws Exception {
        install("com.example.user", 0, null);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, null);
        // appList arrives as a string that holds a JSON array. Parsing it and printing it again
        // gives compact JSON, so the quoted key and value can be matched with no spaces between
        // them.
        String list = new JSONArray(call("getapplist", null).getString("appList")).toString();
        assertTrue(list, list.contains("\"packageName\":\"com.example.user\""));
        assertTrue(list, list.contains("com.example.user app"));
        // An app flagged FLAG_SYSTEM must be left out.
        assertFalse(list, list.contains("com.example.system"));
    }

    @Test
    public void getapplistsettingOpensTheAppSettings() throws Exception {
        call("getapplistsetting", null);
        Intent intent = shadowOf(module.activity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.welsavel.zdl", intent.getDataString());
        // The flag is checked with a mask, so other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
