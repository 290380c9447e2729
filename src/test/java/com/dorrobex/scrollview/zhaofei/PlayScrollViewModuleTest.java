/*
 * Drives the scroll-video module through a test host, calling its script methods by name and
 * reading the lines the host prints to check reported events, returned values and the views it
 * builds. Each test starts the module and registers the event listener first, so events such as
 * onPageSelected show up as success lines carrying evenType and the page index xh. Helpers build
 * page JSON, open a standard list of pages, find the RecyclerView and the page on screen, and feed
 * synthetic touches. Most calls then idle the host so playback and layout settle before asserting.
 */
package com.dorrobex.scrollview.zhaofei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorrobex.scrollview.music.MarqueeTextView;
import com.dorrobex.scrollview.widget.BDCloudVideoView;
import com.uzmap.pkg.ModuleHost;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayScrollViewModuleTest {
    /**
     * URL of the small video that the second page of open() overlays on the main player.
     */
    static final String SMALL = "https://example.com/s.mp4";
    /**
     * Seven overlay styles: the last button has no pic and is expected to be dropped, so six
     * overlays are built from this list.
     */
    static final String STYLES = "[{\"type\":\"button\",\"x\":10,\"y\":200,\"w\":40,\"h\":40,\"pic\":\"fs://like.png\",\"isRadius\":true},"
            + "{\"type\":\"button\",\"x\":60,\"y\":200,\"w\":40,\"h\":40,\"pic\":\"fs://share.png\",\"lineColor\":\"#fff\"},"
            + "{\"type\":\"text\",\"x\":10,\"y\":250,\"w\":200,\"h\":20,\"text\":\"hello\"},"
            + "{\"type\":\"seekBar\",\"x\":0,\"y\":280,\"w\":300,\"h\":4,\"progress\":30},"
            + "{\"type\":\"music\",\"x\":200,\"y\":300,\"pic\":\"fs://disc.png\"},"
            + "{\"type\":\"autoText\",\"x\":10,\"y\":320,\"w\":150,\"h\":20,\"text\":\"marquee\"},"
            + "{\"type\":\"button\",\"text\":\"no pic, dropped\"}]";

    /**
     * host.page is the view the module attaches its layout to, and the tests look for the module's
     * views there.
     */
    private final ModuleHost host = new ModuleHost();
    private UZModule module;

    @Before
    public void setUp() throws Exception {
        module = host.start(PlayScrollViewModule.class.getName());
        // Registering the listener first lets every test read page events from ModuleHost.lines.
        ModuleHost.call(module, "addEventListener", null);
    }

    @After
    public void tearDown() {
        // Resets the Glide singleton so image loads of one test do not carry into the next.
        Glide.tearDown();
    }

    static JSONObject page(String uid, String extra) throws Exception {
        return new JSONObject("{\"uid\":\"" + uid + "\",\"videoUrl\":\"https://example.com/" + uid + ".mp4\"" + extra + "}");
    }

    /**
     * Params go through toString and back so both a JSONObject and a String can be given; null
     * stays null. The one-second idle after each call lets posted work and playback settle.
     */
    void call(String method, Object params) throws Exception {
        ModuleHost.call(module, method, params == null ? null : new JSONObject(params.toString()));
        ModuleHost.idle(1000);
    }

    /** Three pages, the second with every style and a small video. */
    void open(int position) throws Exception {
        // Four pages are sent but the one with an empty uid is expected to be skipped, leaving
        // three at indices 0, 1 and 2; position picks among those, so open(2) shows uid "3".
        JSONArray pages = new JSONArray().put(page("1", "")).put(page("2", ",\"styles\":" + STYLES
                + ",\"smallVideo\":{\"x\":10,\"y\":10,\"w\":90,\"h\":160,\"volume\":1,\"videoUrl\":\"" + SMALL + "\"}"))
                .put(page("", "")).put(page("3", ""));
        call("openScrollVideo", new JSONObject().put("userData", pages).put("position", position));
    }

    /** The evenType values printed since the last call, with their xh. */
    static List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        for (String line : ModuleHost.lines) {
            // Only success lines that carry evenType count; substring(8) strips the
            // eight-character "success " prefix, leaving the JSON.
            if (line.startsWith("success ") && line.contains("evenType")) {
                JSONObject ret = new JSONObject(line.substring(8));
                events.add(ret.getString("evenType") + " " + ret.getInt("xh"));
            }
        }
        // Clearing the lines makes each call report only events since the previous one, which is
        // why tests call events() once just to discard earlier output.
        ModuleHost.lines.clear();
        return events;
    }

    RecyclerView list() {
        // The module's layout is the first child of host.page, and its first child is the
        // RecyclerView of pages.
        return (RecyclerView) ((ViewGroup) host.page.getChildAt(0)).getChildAt(0);
    }

    View currentPage() {
        // Takes the first attached child as the page on screen, which holds while one page fills
        // the list.
        return list().getChildAt(0);
    }

    static void touch(View view, int action, float x, float y, long downTime) {
        // A whole gesture shares one down time so the view treats its moves and up as one touch
        // stream.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 20, 20, down);
        touch(view, MotionEvent.ACTION_UP, 20, 20, down);
        // The half-second idle lets the gesture timeouts pass so the tap is delivered on its own.
        ModuleHost.idle(500);
    }

    /** A drag from (x0, y0) to (x1, y1) in 100 ms. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x0, y0, down);
        // Ten moves 10 ms apart, each a tenth of the way; from y 350 to 50 they step by 30.
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(10);
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, down);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1, down);
        // A second of idle lets the fling and page snap finish before events are read.
        ModuleHost.idle(1000);
    }

    /** A drag from y0 to y1 that stops before it is let go, so the page is chosen at once. */
    static void slowDrag(View view, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 160, y0, down);
        // A first short move of 30 px in the drag's direction, then a jump straight to y1.
        touch(view, MotionEvent.ACTION_MOVE, 160, y0 + Math.signum(y1 - y0) * 30, down);
        touch(view, MotionEvent.ACTION_MOVE, 160, y1, down);
        // Holding still for 300 ms and moving again to the same point leaves no speed at release,
        // so no fling decides the page. No idle follows, so a caller can chain drags before posted
        // work runs.
        SystemClock.sleep(300);
        touch(view, MotionEvent.ACTION_MOVE, 160, y1, down);
        touch(view, MotionEvent.ACTION_UP, 160, y1, down);
    }

    @Test
    public void openScrollVideoPlaysThePageAtPositionWithItsStyles() throws Exception {
        // Discards the lines printed by setUp before the open.
        events();
        open(1);
        // Opening reports the page as selected first, then as prepared, both with index 1.
        assertEquals("[onPageSelected 1, onPrepared 1]", events().toString());
        View page = currentPage();
        // The thumbnail is fully faded out once the video plays.
        assertEquals(0f, page.findViewById(R.id.mThumbBackground).getAlpha(), 0f);
        assertTrue(((BDCloudVideoView) page.findViewById(R.id.mVideoView)).isPlaying());
        RelativeLayout overlays = page.findViewById(R.id.mMainBtnsView);
        // Six kept styles plus the small player make seven overlays, in list order with the small
        // player last.
        assertEquals(7, overlays.getChildCount());
        assertTrue(overlays.getChildAt(0) instanceof ImageViewPlus);
        assertTrue(overlays.getChildAt(1) instanceof LineImageView);
        assertEquals("hello", ((TextView) overlays.getChildAt(2)).getText().toString());
        assertEquals(30, ((SeekBar) overlays.getChildAt(3)).getProgress());
        // The music style's disc is expected to be animating.
        assertTrue(overlays.getChildAt(4).findViewById(R.id.musiclayout).getAnimation() != null);
        assertTrue(overlays.getChildAt(5) instanceof MarqueeTextView);
        assertTrue(overlays.getChildAt(6) instanceof BDCloudVideoView);
        call("itemCount", null);
        // The page with an empty uid is not counted.
        assertEquals(3, ModuleHost.last("return").getInt("count"));
    }

    @Test
    public void openScrollVideoNeedsMinCountUsablePages() throws Exception {
        // Two usable pages against a minCount of 3 must fail with an error line and add no view.
        JSONArray pages = new JSONArray().put(page("1", "")).put(page("", "")).put(page("3", ""));
        call("openScrollVideo", new JSONObject().put("userData", pages).put("minCount", 3));
        assertEquals("error {\"status\":false} {\"msg\":\"userData size must be more than 3\"}", ModuleHost.lines.get(ModuleHost.lines.size() - 1));
        assertEquals(0, host.page.getChildCount());
    }

    @Test
    public void swipingPlaysTheNextPageAndReleasesTheLastOne() throws Exception {
        open(0);
        BDCloudVideoView first = currentPage().findViewById(R.id.mVideoView);
        events();
        // Dragging up from y 350 to 50 moves to the next page.
        drag(list(), 160, 350, 160, 50);
        assertTrue(events().contains("onPageSelected 1"));
        // The previous page's player is stopped once that page leaves the screen.
        assertFalse(first.isPlaying());
        assertTrue(((BDCloudVideoView) currentPage().findViewById(R.id.mVideoView)).isPlaying());
        drag(list(), 160, 50, 160, 350);
        assertTrue(events().contains("onPageSelected 0"));
    }

    @Test
    public void tapsOnAPageReachTheScript() throws Exception {
        open(1);
        RelativeLayout overlays = currentPage().findViewById(R.id.mMainBtnsView);
        events();
        // (200, 180) and the row y = 185 lie beside every overlay.
        long down = SystemClock.uptimeMillis();
        // A single tap: down and up, then half a second so no second tap follows.
        touch(overlays, MotionEvent.ACTION_DOWN, 200, 180, down);
        touch(overlays, MotionEvent.ACTION_UP, 200, 180, down);
        ModuleHost.idle(500);
        // Two taps 60 ms apart form a double tap.
        down = SystemClock.uptimeMillis();
        touch(overlays, MotionEvent.ACTION_DOWN, 200, 180, down);
        touch(overlays, MotionEvent.ACTION_UP, 200, 180, down);
        SystemClock.sleep(60);
        down = SystemClock.uptimeMillis();
        touch(overlays, MotionEvent.ACTION_DOWN, 200, 180, down);
        touch(overlays, MotionEvent.ACTION_UP, 200, 180, down);
        ModuleHost.idle(500);
        // Holding down for a second gives a long press before the up.
        touch(overlays, MotionEvent.ACTION_DOWN, 200, 180, SystemClock.uptimeMillis());
        ModuleHost.idle(1000);
        touch(overlays, MotionEvent.ACTION_UP, 200, 180, SystemClock.uptimeMillis());
        // A horizontal drag of 280 px to the left, then the same to the right.
        drag(overlays, 300, 185, 20, 185);
        drag(overlays, 20, 185, 300, 185);
        // Each gesture is reported once with page index 1, in the order performed.
        assertEquals("[onSingleTapUp 1, onDoubleTap 1, onLongPress 1, onMoveLeft 1, onMoveRight 1]", events().toString());

        // Clicks on the first button and on the text overlay.
        overlays.getChildAt(0).performClick();
        overlays.getChildAt(2).performClick();
        // Copied before events() clears the lines, so the click payload can still be checked.
        List<String> lines = new ArrayList<>(ModuleHost.lines);
        assertEquals("[onBtnClick 1, onTextClick 1]", events().toString());
        // The click payload carries the style that was clicked, here the first button with x 10.
        assertTrue(lines.get(0).contains("\"clickData\":{\"type\":\"button\",\"x\":10"));
    }

    @Test
    public void closingRightAfterASmallVideoPageStartsIsSafe() throws Exception {
        JSONArray pages = new JSONArray().put(page("1", ",\"smallVideo\":{\"videoUrl\":\"" + SMALL + "\"}")).put(page("2", ""));
        ModuleHost.call(module, "openScrollVideo", new JSONObject().put("userData", pages));
        // Runs main-thread tasks one by one until the page is selected, so the close comes while
        // the small player is still being set up rather than after a full idle.
        while (!ModuleHost.lines.toString().contains("onPageSelected")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        call("closeScrollVideo", null);
        // Nothing is left attached after the close.
        assertEquals(0, host.page.getChildCount());
    }

    @Test
    public void tappingTheSmallPlayerSwapsIt() throws Exception {
        open(1);
        View page = currentPage();
        BDCloudVideoView big = page.findViewById(R.id.mVideoView);
        ViewGroup rootVideo = page.findViewById(R.id.mRootVideo);
        ViewGroup overlays = page.findViewById(R.id.mMainBtnsView);
        // The small player is the last overlay, index 6.
        BDCloudVideoView small = (BDCloudVideoView) overlays.getChildAt(6);
        assertTrue(small.isPlaying());
        events();
        // Tapping the small player moves it into the main video slot and the big one into the
        // overlays; a tap on the big one, now small, swaps them back.
        tap(small);
        assertSame(small, rootVideo.getChildAt(0));
        assertSame(overlays, big.getParent());
        tap(big);
        assertSame(big, rootVideo.getChildAt(0));
        assertSame(overlays, small.getParent());
        // Each swap is reported as onSwitchPlayer for page 1.
        assertEquals("[onSwitchPlayer 1, onSwitchPlayer 1]", events().toString());
    }

    @Test
    public void playerCallsControlTheCurrentPage() throws Exception {
        // Before any open, player calls print a not-running error and isPlaying returns status
        // false; small-player calls give their own not-running message.
        call("pause", null);
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("openScrollVideo is no runing"));
        call("isPlaying", null);
        assertFalse(ModuleHost.last("return").getBoolean("status"));
        call("smallPause", null);
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("small video is no runing"));

        open(1);
        call("getDuration", null);
        // The reported duration equals the host's CLIP_MS constant.
        assertEquals(ModuleHost.CLIP_MS, ModuleHost.last("return").getInt("duration"));
        call("pause", null);
        call("isPlaying", null);
        assertFalse(ModuleHost.last("return").getBoolean("isPlaying"));
        call("play", null);
        // call idles a second after the seek while playing, so 4000 becomes 5000.
        call("seekTo", "{\"process\":4000}");
        call("getCurrentPosition", null);
        assertEquals(5000, ModuleHost.last("return").getInt("currentPosition"));
        // A seek far past the clip does not leave the position there: after the one-second idle it
        // reads 1000.
        call("seekTo", "{\"process\":90000}");
        call("getCurrentPosition", null);
        assertEquals(1000, ModuleHost.last("return").getInt("currentPosition"));
        call("setVolume", "{\"volume\":1}");
        // setVolume answers with a success line holding status true.
        assertTrue(ModuleHost.last("success").getBoolean("status"));

        // The small video on page 1 plays on its own and answers the small-player calls.
        call("smallIsPlaying", null);
        assertTrue(ModuleHost.last("return").getBoolean("isPlaying"));
        call("smallPause", null);
        call("smallIsPlaying", null);
        assertFalse(ModuleHost.last("return").getBoolean("isPlaying"));
        call("smallPlay", null);
        // Setting the small player's volume to 0 does not stop it.
        call("smallVolume", "{\"volume\":0}");
        call("smallIsPlaying", null);
        assertTrue(ModuleHost.last("return").getBoolean("isPlaying"));
    }

    @Test
    public void thePlayerReportsBufferingCompletionAndErrors() throws Exception {
        // A 3000 ms clip that prepares at once and stalls for 500 ms at 1000 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        info.scheduleBufferUnderrunAtOffset(1000, 500);
        // Page 0 (1.mp4) gets the stalling clip; page 2 (3.mp4) is set to fail with an
        // IOException.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/1.mp4"), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/3.mp4"), info);
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://example.com/3.mp4"), new java.io.IOException("bad"));
        events();
        open(0);
        // open idles one second and this three more: enough for 3000 ms of play plus the 500 ms
        // stall.
        ModuleHost.idle(3000);
        assertEquals("[onPageSelected 0, onPrepared 0, onBufferingStart 0, onBufferingEnd 0, onCompletion 0]", events().toString());
        call("isPlaying", null);
        // isPlaying still reports true after onCompletion.
        assertTrue(ModuleHost.last("return").getBoolean("isPlaying"));
        events();
        call("playSpecifiedItem", "{\"position\":2}");
        // The failing source reports onErrorVideo before the page-selected event.
        assertEquals("[onErrorVideo 2, onPageSelected 2]", events().toString());
    }

    @Test
    public void pagesCanBeHiddenShownAndClosed() throws Exception {
        // Each page call made before openScrollVideo must print the not-running message.
        for (String method : new String[]{"hideScrollVideo", "showScrollVideo", "closeScrollVideo", "itemCount", "delCurrentItem", "playSpecifiedItem"}) {
            call(method, null);
            assertTrue(method, ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("openScrollVideo is no runing"));
        }
        open(0);
        call("hideScrollVideo", null);
        // Hiding makes the module's layout invisible without removing it.
        assertEquals(View.INVISIBLE, host.page.getChildAt(0).getVisibility());
        call("showScrollVideo", null);
        assertEquals(View.VISIBLE, host.page.getChildAt(0).getVisibility());
        BDCloudVideoView player = currentPage().findViewById(R.id.mVideoView);
        call("closeScrollVideo", null);
        assertEquals(0, host.page.getChildCount());
        // Closing removes the layout and stops the page's player.
        assertFalse(player.isPlaying());
    }

    @Test
    public void closingThePageCleansTheModule() throws Exception {
        open(0);
        BDCloudVideoView player = currentPage().findViewById(R.id.mVideoView);
        // Taking the host through pause, stop and destroy must stop the page's player without
        // closeScrollVideo.
        host.controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void updateVideoStyleReplacesOverlaysButKeepsTheSmallPlayer() throws Exception {
        open(1);
        ViewGroup overlays = currentPage().findViewById(R.id.mMainBtnsView);
        View small = overlays.getChildAt(6);
        // An empty style list removes every overlay except the small player.
        call("updateVideoStyle", "{\"styles\":[]}");
        assertEquals(1, overlays.getChildCount());
        call("updateVideoStyle", "{\"styles\":[{\"type\":\"text\",\"text\":\"new\"}]}");
        assertEquals(2, overlays.getChildCount());
        // The small player stays first and the new styles follow it.
        assertSame(small, overlays.getChildAt(0));
        assertEquals("new", ((TextView) overlays.getChildAt(1)).getText().toString());
        events();
        ((View) overlays.getChildAt(1)).performClick();
        // The clicked text reports the page's data with the updated styles, so updateVideoStyle
        // also changes itemData.
        assertTrue(ModuleHost.lines.get(0).contains("\"itemData\":{\"uid\":\"2\""));
        assertTrue(ModuleHost.lines.get(0).contains("\"styles\":[{\"type\":\"text\",\"text\":\"new\"}]"));
    }

    @Test
    public void addVideoDataAppendsAPageThatCanBeReached() throws Exception {
        open(2);
        // An empty uid is refused with an error line.
        call("addVideoData", "{\"uid\":\"\",\"videoUrl\":\"https://example.com/x.mp4\"}");
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("uid or videoUrl is null"));
        // A JSONObject works as params too, since call goes through toString.
        call("addVideoData", page("4", ""));
        call("itemCount", null);
        assertEquals(4, ModuleHost.last("return").getInt("count"));
        events();
        // From the last page, index 2, an up-drag reaches the added page 3.
        drag(list(), 160, 350, 160, 50);
        assertTrue(events().contains("onPageSelected 3"));
    }

    @Test
    public void itemsCanBeDeletedAndJumpedTo() throws Exception {
        open(2);
        events();
        // Only indices 0 to 2 exist, so 3 prints the bounds error.
        call("playSpecifiedItem", "{\"position\":3}");
        assertTrue(ModuleHost.lines.get(0).contains("position 超过数组界限!"));
        // Deleting page 2 selects and prepares page 1.
        call("delCurrentItem", null);
        assertEquals("[onPageSelected 1, onPrepared 1]", events().toString());
        call("playSpecifiedItem", "{\"position\":0}");
        assertEquals("[onPageSelected 0, onPrepared 0]", events().toString());
        call("delCurrentItem", null);
        // After the first delete leaves one page, the second delete is refused and one page stays.
        call("delCurrentItem", null);
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("至少需要保留一条数据不被删除"));
        call("itemCount", null);
        assertEquals(1, ModuleHost.last("return").getInt("count"));
    }

    @Test
    public void anAdPageShowsADrawFeedAd() throws Exception {
        // Clearing the ad SDK's static config leaves no init in place, so the ad page (videoType
        // 1) reports onErrorVideo.
        ReflectionHelpers.setStaticField(TTAdSdk.class, "config", null);
        JSONArray pages = new JSONArray().put(page("1", ",\"videoType\":1")).put(page("2", ""));
        call("openScrollVideo", new JSONObject().put("userData", pages));
        assertEquals("[onPageSelected 0, onErrorVideo 0]", events().toString());
        call("closeScrollVideo", null);

        // An empty appId is refused; a non-empty one lets the ad page show its ad.
        call("sdkInit", "{\"appId\":\"\"}");
        assertTrue(ModuleHost.lines.get(ModuleHost.lines.size() - 1).contains("appId is null"));
        call("sdkInit", "{\"appId\":\"5001\"}");
        call("requestPermissionIfNecessary", null);
        events();
        call("openScrollVideo", new JSONObject().put("userData", pages));
        assertEquals("[onPageSelected 0, onAdShow 0]", events().toString());
        // Player calls on an ad page answer with a message instead of a state.
        call("isPlaying", null);
        assertEquals("Now it's advertising", ModuleHost.last("return").getString("msg"));
        ViewGroup rootVideo = currentPage().findViewById(R.id.mRootVideo);
        // The ad view sits in the page's video slot; clicking it reports onAdClicked, and three
        // seconds later onCompletion.
        rootVideo.getChildAt(0).performClick();
        ModuleHost.idle(3000);
        assertEquals("[onAdClicked 0, onCompletion 0]", events().toString());
    }

    @Test
    public void anAdThatArrivesAfterItsPageWasLeftIsDropped() throws Exception {
        JSONArray pages = new JSONArray().put(page("1", "")).put(page("2", ",\"videoType\":1")).put(page("3", ""));
        call("sdkInit", "{\"appId\":\"5001\"}");
        call("openScrollVideo", new JSONObject().put("userData", pages));
        events();
        // Swipes to the ad page and straight back without idling, so the ad answer comes after
        // page 0 is current again.
        slowDrag(list(), 450, 0);
        slowDrag(list(), 0, 450);
        ModuleHost.idle(1000);
        assertEquals("[onPageSelected 1, onPageSelected 0, onPrepared 0]", events().toString());
        // The late ad does not replace page 0's player, which still plays.
        assertTrue(((ViewGroup) currentPage().findViewById(R.id.mRootVideo)).getChildAt(0) instanceof BDCloudVideoView);
        call("isPlaying", null);
        assertTrue(ModuleHost.last("return").getBoolean("isPlaying"));
    }
}
