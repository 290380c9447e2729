package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the APICloud engine's part for one page: starts EntranceActivity, creates the module named
 * by -Dmodule, calls each {"method", "params"} of -Dcalls (JSON, or a file holding it), lets the
 * main looper run -Didle ms after each call, and prints every callback and _sync result.
 * Robolectric's media player stands in for the phone's decoder: every source is a playable clip.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHost {
    /**
     * Length every source reports to the shadow media player: 10000 ms, i.e. 10 s.
     */
    public static final int CLIP_MS = 10000;
    /** Every line printed, for tests to read. */
    public static final List<String> lines = new ArrayList<>();

    public ActivityController<EntranceActivity> controller;
    public UZWebView page;

    public ModuleHost() {
        // Set before any module starts, so every source plays as a 10 s clip with a preparation
        // delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // lines is static and shared by all hosts, so each new host starts with an empty log.
        lines.clear();
    }

    public UZModule start(String moduleClass) throws Exception {
        controller = Robolectric.buildActivity(EntranceActivity.class).setup();
        // The page is taken as the first child of the content view, so EntranceActivity must put
        // its UZWebView there.
        page = (UZWebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // A module class needs a public constructor taking a UZWebView.
        return (UZModule) Class.forName(moduleClass).getConstructor(UZWebView.class).newInstance(page);
    }

    /** Calls jsmethod_name, or jsmethod_name_sync, and prints what reaches the script. */
    public static void call(UZModule module, String name, JSONObject params) throws Exception {
        // Every reply prints one line and the delete flag is ignored, so one context may answer
        // any number of times.
        UZModuleContext context = new UZModuleContext(params, module.activity(), (success, ret, err, delete) ->
                print(success ? "success " + ret : "error " + ret + " " + err));
        Method method;
        try {
            // The plain name wins. The _sync variant is tried only when it is missing, and if
            // neither exists NoSuchMethodException propagates.
            method = module.getClass().getMethod("jsmethod_" + name, UZModuleContext.class);
        } catch (NoSuchMethodException e) {
            method = module.getClass().getMethod("jsmethod_" + name + "_sync", UZModuleContext.class);
        }
        Object result = method.invoke(module, context);
        // Void methods come back from invoke as null, so only _sync results are printed.
        if (result != null) {
            print("return " + result);
        }
    }

    private static void print(String line) {
        System.out.println(line);
        lines.add(line);
    }

    /** The ret object of the last printed line that starts with prefix ("success", "error", "return"). */
    public static JSONObject last(String prefix) throws Exception {
        // Scans from the end so the newest match wins. The trailing space keeps a prefix from
        // matching a longer word.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(prefix + " ")) {
                // Throws ClassCastException if the printed value is not a JSON object, e.g. a
                // _sync method returning a number.
                return (JSONObject) new JSONTokener(lines.get(i).substring(prefix.length() + 1)).nextValue();
            }
        }
        return null;
    }

    public static void idle(long millis) {
        // Advances the main looper's clock, running posted tasks and delayed ones due within
        // millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws Exception {
        UZModule module = start(System.getProperty("module"));
        // Defaults to an empty array. A value naming an existing file is read as UTF-8; otherwise
        // it is parsed as JSON itself.
        String calls = System.getProperty("calls", "[]");
        if (new File(calls).isFile()) {
            calls = new String(Files.readAllBytes(new File(calls).toPath()), "UTF-8");
        }
        long idle = Long.getLong("idle", 1000);
        JSONArray list = new JSONArray(calls);
        // Runs whatever startup already queued before the first call.
        idle(0);
        for (int i = 0; i < list.length(); i++) {
            JSONObject call = list.getJSONObject(i);
            call(module, call.getString("method"), call.optJSONObject("params"));
            idle(idle);
        }
        // Finishing first lets pause, stop and destroy run with the activity marked as finishing.
        controller.get().finish();
        controller.pause().stop().destroy();
    }
}
