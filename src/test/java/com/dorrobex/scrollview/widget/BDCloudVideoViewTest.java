/*
 * Robolectric tests for the video view: one checks that each aspect-ratio mode resizes the inner
 * surface inside a fixed 320 by 320 frame, the other that a start issued before preparation is
 * held until the player is prepared.
 */
package com.dorrobex.scrollview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.uzmap.pkg.ModuleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BDCloudVideoViewTest {

    @Test
    public void aspectRatioSizesTheSurface() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BDCloudVideoView view = new BDCloudVideoView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(320, 320));
        View surface = view.getChildAt(0);
        // Each row is mode, expected width, expected height; 180 is 320 times 9/16 and 240 is 320
        // times 3/4.
        int[][] expected = {{3, 320, 320}, {4, 320, 180}, {5, 320, 240}};
        for (int[] mode : expected) {
            view.setAspectRatio(mode[0]);
            ModuleHost.idle(0);
            assertEquals("mode " + mode[0], mode[1], surface.getWidth());
            assertEquals("mode " + mode[0], mode[2], surface.getHeight());
        }
    }

    @Test
    public void startBeforePreparedPlaysOncePrepared() {
        // Every source gets a 5000 ms clip that takes 500 ms to prepare, so idling 600 ms gets
        // past preparation.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 500));
        BDCloudVideoView view = new BDCloudVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setVideoPath("https://example.com/v.mp4");
        view.seekTo(2000);
        view.start();
        assertFalse(view.isPlaying());
        ModuleHost.idle(600);
        assertTrue(view.isPlaying());
        // The seek to 2000 is kept through preparation, then the 100 ms of the idle left after it
        // adds 100, giving 2100.
        assertEquals(2100, view.getCurrentPosition());
        view.stopPlayback();
        assertFalse(view.isPlaying());
        // After stopPlayback a new start must prepare again before it plays.
        view.start();
        ModuleHost.idle(600);
        assertTrue(view.isPlaying());
    }
}
