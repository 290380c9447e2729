/*
 * Tests the video download helper against a local HTTP server. A served file must end up as a file
 * named after the URL path, in a folder called video, with the same bytes; the same URL after the
 * server stops must report failure.
 */
package com.lp.LRKJShare.share.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.uzmap.pkg.ModuleHost;

@RunWith(RobolectricTestRunner.class)
public class DonwloadSaveVideoTest {
    /**
     * Whatever the callback hands back: a bitmap, a file or the string failed.
     */
    private final List<Object> results = new ArrayList<>();

    private void download(String url) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DonwloadSaveVideo().donwloadVideo(activity, url, new VideoDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                results.add(bitmap);
            }

            @Override
            public void onDownLoadSuccess(File file) {
                results.add(file);
            }

            @Override
            public void onDownLoadFailed() {
                results.add("failed");
            }
        });
        // Polls up to 100 times 50 ms, about five seconds, idling the host each time so callbacks
        // posted to the main thread run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ModuleHost.idle(0);
        }
        // On success and on failure alike, the last dialog shown must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aServedVideoIsSavedAndAnUnreachableOneFails() throws Exception {
        final byte[] video = "not really a video, but its bytes".getBytes("UTF-8");
        // Port 0 asks the system for a free port, read back later from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // The declared length matches the body, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.start();
        try {
            download("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
        } finally {
            server.stop(0);
        }
        File file = (File) results.get(0);
        assertEquals("clip.mp4", file.getName());
        assertEquals("video", file.getParentFile().getName());
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        results.clear();
        // The port is no longer listening, so the download must fail.
        download("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
        assertEquals("[failed]", results.toString());
    }
}
