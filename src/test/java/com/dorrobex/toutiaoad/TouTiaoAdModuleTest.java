/*
 * Drives the ad module through the test host, calling its methods by name after the sdkInit in
 * setUp. It checks the printed event lines, the containers the module adds to the host page, and
 * that each loaded ad can be shown only once. Each call idles four seconds so ad loading and timed
 * callbacks finish.
 */
package com.dorrobex.toutiaoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.ModuleHost;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdModuleTest {
    private final ModuleHost host = new ModuleHost();
    private UZModule module;

    @Before
    public void setUp() throws Exception {
        module = host.start(TouTiaoAdModule.class.getName());
        // Every test starts with an initialised SDK; sdkInit with an empty appId is tested on its
        // own.
        call("sdkInit", "{\"appId\":\"5001\"}");
    }

    private void call(String method, String params) throws Exception {
        ModuleHost.call(module, method, params == null ? null : new JSONObject(params));
        ModuleHost.idle(4000);
    }

    /** The evenType and adEvenType values printed since the last call to this method. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (String line : ModuleHost.lines) {
            // Matches evenType, EvenType or adEvenType with the quote, colon and quote after it;
            // for "evenType":"onAdLoad", parts[1] begins onAdLoad" and the text before that quote
            // is taken.
            String[] parts = line.split("(ad)?[eE]venType\":\"");
            if (parts.length > 1) {
                events.add(parts[1].substring(0, parts[1].indexOf('"')));
            }
        }
        ModuleHost.lines.clear();
        return events;
    }

    @Test
    public void sdkInitNeedsAnAppIdAndLoadsNeedInit() throws Exception {
        call("sdkInit", "{\"appId\":\"\"}");
        // A split limit of 3 keeps the message JSON whole as the third field of "error {status}
        // {msg}".
        assertEquals("{\"msg\":\"appId is null\"}", ModuleHost.lines.get(ModuleHost.lines.size() - 1).split(" ", 3)[2]);
        call("requestPermissionIfNecessary", null);
        // requestPermissionIfNecessary answers with success.
        assertTrue(ModuleHost.last("success").getBoolean("status"));
    }

    @Test
    public void everyLoadNeedsACodeId() throws Exception {
        for (String load : new String[]{"loadSplashAd", "loadBannerAd", "loadInteractionAd", "loadRewardedVideoAd", "loadFullScreenVideoAd"}) {
            ModuleHost.lines.clear();
            call(load, "{\"codeId\":\"\"}");
            assertEquals(load, "error {\"status\":false} {\"msg\":\"codeId is null\"}", ModuleHost.lines.get(0));
        }
    }

    @Test
    public void splashShowsInItsOwnContainerUntilClosed() throws Exception {
        events();
        call("loadSplashAd", "{\"codeId\":\"s1\"}");
        // Within the four-second idle the splash loads, shows and times out.
        assertEquals("[onAdLoad, onAdShow, onAdTimeOver]", events().toString());
        assertEquals(1, host.page.getChildCount());
        // The splash view is the first child of the container the module adds to the host page.
        View splash = ((ViewGroup) host.page.getChildAt(0)).getChildAt(0);
        splash.performClick();
        assertEquals("[onAdClicked]", events().toString());
        call("closeSplashAd", null);
        assertEquals(0, host.page.getChildCount());
        // A second close with no splash left prints an error.
        call("closeSplashAd", null);
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).startsWith("error"));
    }

    @Test
    public void bannerIsPlacedByRectAndClosed() throws Exception {
        events();
        call("loadBannerAd", "{\"codeId\":\"b1\",\"rect\":{\"x\":5,\"y\":10,\"w\":300,\"h\":50}}");
        assertEquals("[onAdLoad, onRenderSuccess, onAdShow]", events().toString());
        ViewGroup container = (ViewGroup) host.page.getChildAt(0);
        // The container takes its width and top from rect: w 300 and y 10.
        assertEquals(300, container.getWidth());
        assertEquals(10, container.getTop());
        call("loadBannerAd", "{\"codeId\":\"b2\"}");
        // A second load keeps a single banner container.
        assertEquals(1, host.page.getChildCount());
        call("closeBannerAd", null);
        assertEquals(0, host.page.getChildCount());
    }

    @Test
    public void closingBeforeTheAdArrivesIsSafe() throws Exception {
        // No idle between the calls, so each close runs before its ad arrives, and the later
        // callbacks must attach nothing.
        ModuleHost.call(module, "loadSplashAd", new JSONObject("{\"codeId\":\"s1\"}"));
        ModuleHost.call(module, "closeSplashAd", null);
        ModuleHost.call(module, "loadBannerAd", new JSONObject("{\"codeId\":\"b1\"}"));
        ModuleHost.call(module, "closeBannerAd", null);
        ModuleHost.idle(4000);
        assertEquals(0, host.page.getChildCount());
    }

    @Test
    public void interactionAdShowsInADialogOnce() throws Exception {
        call("showInteractionAd", null);
        // Showing before any load prints a not-running message.
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("loadInteractionAd not runing"));
        events();
        call("loadInteractionAd", "{\"codeId\":\"i1\"}");
        assertEquals("[onAdLoad, onRenderSuccess]", events().toString());
        call("showInteractionAd", null);
        assertEquals("[onAdShow]", events().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissing the dialog reports onAdDismiss once the host idles.
        dialog.dismiss();
        ModuleHost.idle(0);
        assertEquals("[onAdDismiss]", events().toString());
        // The ad is used up after one show.
        call("showInteractionAd", null);
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("loadInteractionAd not runing"));
    }

    @Test
    public void rewardedVideoRewardsOnce() throws Exception {
        events();
        call("loadRewardedVideoAd", "{\"codeId\":\"r1\",\"rewardName\":\"gold\",\"rewardAmount\":3}");
        call("showRewardedVideoAd", null);
        // The reward name and amount given at load come back in the reward event.
        assertTrue(ModuleHost.lines.toString().contains("\"rewardAmount\":3,\"rewardName\":\"gold\""));
        // The whole play happens inside the idle after show.
        assertEquals("[onAdLoad, onRewardVideoCached, onAdShow, onVideoComplete, onRewardVerify, onAdClose]", events().toString());
        call("showRewardedVideoAd", null);
        assertTrue(ModuleHost.lines.get(0).contains("loadRewardedVideoAd not runing"));
    }

    @Test
    public void fullScreenVideoPlaysOnce() throws Exception {
        events();
        call("loadFullScreenVideoAd", "{\"codeId\":\"f1\"}");
        call("showFullScreenVideoAd", null);
        assertEquals("[onAdLoad, onFullScreenVideoCached, onAdShow, onVideoComplete, onAdClose]", events().toString());
        // As with the rewarded ad, a second show needs a new load.
        call("showFullScreenVideoAd", null);
        assertTrue(ModuleHost.lines.get(0).contains("loadFullScreenVideoAd not runing"));
    }
}
